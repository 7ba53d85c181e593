package co.cyribex.spring.web.servlet;

import co.cyribex.spring.web.IpEnrichmentService;
import co.cyribex.spring.web.IpResolutionStrategy;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Spring MVC configuration for the Cyribex integration.
 *
 * <p>Registers the following beans:</p>
 * <ul>
 * <li>{@link IpAddressResolver} - resolves IP addresses from requests</li>
 * <li>{@link CyribexHandlerInterceptor} - enriches each request with
 *     {@link co.cyribex.api.client.model.IpInfo} information</li>
 * <li>{@link WebMvcConfigurer} - registers the interceptor with the Spring MVC infrastructure</li>
 * </ul>
 */
@Configuration
public class CyribexWebMvcConfiguration {

    @Bean
    public IpAddressResolver ipAddressResolver(IpResolutionStrategy strategy) {
        // The switch expression has no default, so a new IpResolutionStrategy constant fails
        // compilation until it is mapped here.
        return switch (strategy) {
        case X_FORWARDED -> new XForwardedIpAddressResolver();
        case SIMPLE -> new SimpleIpAddressResolver();
        };
    }

    /**
     * attributeName is injected by type String, so the context must supply a resolvable String
     * bean for it.
     */
    @Bean
    public CyribexHandlerInterceptor cyribexHandlerInterceptor(IpEnrichmentService enrichmentService,
            IpAddressResolver resolver, String attributeName) {
        return new CyribexHandlerInterceptor(enrichmentService, resolver, attributeName);
    }

    @Bean
    public WebMvcConfigurer cyribexWebMvcConfigurer(CyribexHandlerInterceptor interceptor) {
        return new WebMvcConfigurer() {
            @Override
            public void addInterceptors(InterceptorRegistry registry) {
                // No path patterns are given, so the interceptor runs for every request handled by
                // Spring MVC.
                registry.addInterceptor(interceptor);
            }
        };
    }
}
