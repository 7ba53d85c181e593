package co.cyribex.spring.web.servlet;

import jakarta.servlet.http.HttpServletRequest;

/**
 * Simple resolver that always uses {@link HttpServletRequest#getRemoteAddr()}.
 */
public class SimpleIpAddressResolver implements IpAddressResolver {

    @Override
    public String resolve(HttpServletRequest request) {
        // Behind a proxy this is the proxy's address, not the client's.
        return request.getRemoteAddr();
    }
}
