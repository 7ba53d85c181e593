package co.cyribex.spring.web.servlet;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.util.StringUtils;

/**
 * Resolver that uses the first entry of {@code X-Forwarded-For}, the client's address as the
 * first proxy saw it, and {@link HttpServletRequest#getRemoteAddr()} when the header is missing or blank.
 */
public class XForwardedIpAddressResolver extends SimpleIpAddressResolver {

    @Override
    public String resolve(HttpServletRequest request) {
        String forwardedFor = request.getHeader("X-Forwarded-For");
        return StringUtils.hasText(forwardedFor) ? forwardedFor.split(",")[0].trim() : super.resolve(request);
    }
}
