/*
 * Registers the reactive IP resolver picked by the IpResolutionStrategy bean, and a web filter
 * that combines that resolver, the enrichment service and a String bean holding the attribute
 * name.
 */
package co.cyribex.spring.web.reactive;

import co.cyribex.spring.web.IpEnrichmentService;
import co.cyribex.spring.web.IpResolutionStrategy;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Spring Boot automatic configuration extension for Spring WebFlux (reactive Web).
 */
@Configuration
public class CyribexWebFluxConfiguration {

    @Bean
    public ReactiveIpAddressResolver reactiveIpAddressResolver(IpResolutionStrategy strategy) {
        // X_FORWARDED selects the forwarded-header resolver and SIMPLE the simple one; each call
        // to this method builds a new instance.
        return switch (strategy) {
            case X_FORWARDED -> new XForwardedReactiveIpAddressResolver();
            case SIMPLE -> new SimpleReactiveIpAddressResolver();
        };
    }

    @Bean
    public CyribexWebFilter cyribexWebFilter(IpEnrichmentService enrichmentService,
                                                   ReactiveIpAddressResolver resolver, String attributeName) {
        // The attribute name is injected by type, so the context must supply it as a String bean.
        return new CyribexWebFilter(enrichmentService, resolver, attributeName);
    }
}
