/*
 * Resolves the client IP of each reactive request, asks the enrichment service for data on that IP
 * together with the request's User-Agent header, and stores any result as an exchange attribute
 * before handing the exchange to the rest of the chain. The lookup runs inside a Mono, so the
 * resolver and service are called only once the returned Mono is subscribed.
 */
package co.cyribex.spring.web.reactive;

import co.cyribex.spring.web.IpEnrichmentService;

import org.springframework.http.HttpHeaders;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;

import reactor.core.publisher.Mono;

/**
 * WebFilter to resolve IP–address and attach the information on the request.
 */
public class CyribexWebFilter implements WebFilter {

    private final IpEnrichmentService enrichmentService;
    private final ReactiveIpAddressResolver ipAddressResolver;
    private final String attributeName;

    /**
     * Builds an instance of the filter to be used in a reactive context.
     */
    public CyribexWebFilter(IpEnrichmentService enrichmentService,
                               ReactiveIpAddressResolver ipAddressResolver, String attributeName) {
        this.enrichmentService = enrichmentService;
        this.ipAddressResolver = ipAddressResolver;
        this.attributeName = attributeName;
    }

    @Override
    public Mono<Void> filter(ServerWebExchange exchange, WebFilterChain chain) {
        // If the resolver or service throws, the returned Mono ends with that error and the
        // downstream chain is never subscribed.
        return Mono.fromCallable(() -> {
            String ipAddress = ipAddressResolver.resolve(exchange);
            HttpHeaders headers = exchange.getRequest().getHeaders();
            String userAgent = headers.getFirst(HttpHeaders.USER_AGENT);
            // The header value is read before the lambda, so the supplier only returns it; it is
            // null when the request has no User-Agent.
            return enrichmentService.enrichIpAddress(ipAddress, () -> userAgent);
        }).doOnNext(ipInfo -> {
            if (ipInfo != null) {
                // Downstream handlers can read the enrichment result under the configured
                // attribute name.
                exchange.getAttributes().put(attributeName, ipInfo);
            }
        }).then(chain.filter(exchange));
    }
}
