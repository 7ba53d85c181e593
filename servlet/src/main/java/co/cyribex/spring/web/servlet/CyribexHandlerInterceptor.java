package co.cyribex.spring.web.servlet;

import co.cyribex.api.client.model.IpInfo;
import co.cyribex.spring.web.IpEnrichmentService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;

/**
 * A {@link HandlerInterceptor} that enriches the current request with
 * {@link co.cyribex.api.client.model.IpInfo}
 * information stored as a request attribute.
 *
 * <p>The IP information is stored under the attribute name passed to the constructor,
 * and only when the enrichment returns a result.</p>
 */
public class CyribexHandlerInterceptor implements HandlerInterceptor {

    private final IpEnrichmentService enrichmentService;

    private final IpAddressResolver ipAddressResolver;

    private final String attributeName;

    public CyribexHandlerInterceptor(IpEnrichmentService enrichmentService, IpAddressResolver ipAddressResolver,
            String attributeName) {
        this.enrichmentService = enrichmentService;
        this.ipAddressResolver = ipAddressResolver;
        this.attributeName = attributeName;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        String ipAddress = ipAddressResolver.resolve(request);
        // The User-Agent is passed as a supplier, so the header is read only if the service
        // invokes it.
        IpInfo ipInfo = enrichmentService.enrichIpAddress(ipAddress, () -> request.getHeader("User-Agent"));

        // A null result leaves the attribute unset; handlers must treat its absence as no
        // information.
        if (ipInfo != null) {
            request.setAttribute(attributeName, ipInfo);
        }

        // Always continues the chain, even when no information was found.
        return true;
    }

}
