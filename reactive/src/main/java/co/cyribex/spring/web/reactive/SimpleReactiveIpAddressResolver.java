package co.cyribex.spring.web.reactive;

import org.springframework.web.server.ServerWebExchange;

/**
 * Simple resolver that always uses the host address of the request's remote address.
 */
public class SimpleReactiveIpAddressResolver implements ReactiveIpAddressResolver {

    @Override
    public String resolve(ServerWebExchange exchange) {
        // Behind a proxy this is the proxy's address, not the client's.
        return exchange.getRequest().getRemoteAddress().getAddress().getHostAddress();
    }
}
