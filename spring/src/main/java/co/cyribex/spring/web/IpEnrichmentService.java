package co.cyribex.spring.web;

import co.cyribex.api.client.CyribexClient;
import co.cyribex.api.client.model.IpInfo;

import java.util.function.Supplier;
import java.util.regex.Pattern;

/**
 * Looks up the IP information of a request's client, skipping crawlers
 */
public class IpEnrichmentService {

    private static final Pattern CRAWLER = Pattern.compile("bot|crawler|spider", Pattern.CASE_INSENSITIVE);

    private final CyribexClient client;

    public IpEnrichmentService(CyribexClient client) {
        this.client = client;
    }

    /**
     * @return the IP information, or null for a crawler's user agent, which costs no look-up
     */
    public IpInfo enrichIpAddress(String ipAddress, Supplier<String> userAgent) {
        String agent = userAgent.get();
        if (agent != null && CRAWLER.matcher(agent).find()) {
            return null;
        }
        return client.lookup(ipAddress);
    }
}
