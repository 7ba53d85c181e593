package co.cyribex.api.client;

import co.cyribex.api.client.cache.InMemoryCache;
import co.cyribex.api.client.model.IpInfo;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Stand-in for the Cyribex client library, which cannot be had: looks IPs up over HTTP at
 * {@link CyribexConfig#getBaseUrl()}, through the cache when it has one.
 */
public class CyribexClient {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final CyribexConfig config;
    private final InMemoryCache cache;
    private final HttpClient http;

    public CyribexClient(CyribexConfig config) {
        this(config, null);
    }

    public CyribexClient(CyribexConfig config, InMemoryCache cache) {
        this.config = config;
        this.cache = cache;
        this.http = HttpClient.newBuilder()
            .connectTimeout(Duration.ofMillis(config.getConnectionTimeout()))
            .build();
    }

    /**
     * Looks the IP up; a non-2xx answer throws an {@link IllegalStateException} with the server's message.
     */
    public IpInfo lookup(String ip) {
        IpInfo info = cache == null ? null : cache.get(ip);
        if (info != null) {
            return info;
        }
        URI uri = URI.create(config.getBaseUrl() + "/" + encode(ip) + "?key=" + encode(config.getApiKey()));
        HttpRequest request = HttpRequest.newBuilder(uri)
            .timeout(Duration.ofMillis(config.getSocketTimeout()))
            .build();
        try {
            HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() / 100 != 2) {
                throw new IllegalStateException("Cyribex API answered " + response.statusCode() + ": " + response.body());
            }
            info = MAPPER.readValue(response.body(), IpInfo.class);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (cache != null) {
            cache.put(ip, info);
        }
        return info;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
