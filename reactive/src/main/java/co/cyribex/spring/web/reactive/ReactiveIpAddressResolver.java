package co.cyribex.spring.web.reactive;

import org.springframework.web.server.ServerWebExchange;

/**
 * A resolver to get the current client's IP address.
 */
@FunctionalInterface
public interface ReactiveIpAddressResolver {

    /**
     * Resolves to a string representation of an IP address.
     */
    String resolve(ServerWebExchange exchange);
}
