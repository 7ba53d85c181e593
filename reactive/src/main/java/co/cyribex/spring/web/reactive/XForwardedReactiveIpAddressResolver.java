package co.cyribex.spring.web.reactive;

import org.springframework.util.StringUtils;
import org.springframework.web.server.ServerWebExchange;

/**
 * Resolver that uses the first entry of {@code X-Forwarded-For}, the client's address as the
 * first proxy saw it, and the remote address when the header is missing or blank.
 */
public class XForwardedReactiveIpAddressResolver extends SimpleReactiveIpAddressResolver {

    @Override
    public String resolve(ServerWebExchange exchange) {
        String forwardedFor = exchange.getRequest().getHeaders().getFirst("X-Forwarded-For");
        return StringUtils.hasText(forwardedFor) ? forwardedFor.split(",")[0].trim() : super.resolve(exchange);
    }
}
