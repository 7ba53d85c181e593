package co.cyribex.spring.web.servlet;

import jakarta.servlet.http.HttpServletRequest;

/**
 * Strategy for resolving the IP address from an HTTP servlet request.
 */
@FunctionalInterface
public interface IpAddressResolver {

    /**
     * Resolves the IP address from the given HTTP servlet request.
     *
     * @param request the HTTP servlet request
     * @return the resolved IP address
     */
    String resolve(HttpServletRequest request);
}
