/*
 * Runs the example app with both the servlet and reactive Cyribex configurations imported, and
 * returns each request's looked-up IP information as JSON from a single handler.
 */
package co.cyribex.spring.example;

import co.cyribex.api.client.model.IpInfo;
import co.cyribex.spring.web.IpResolutionStrategy;
import co.cyribex.spring.web.reactive.CyribexWebFluxConfiguration;
import co.cyribex.spring.web.servlet.CyribexWebMvcConfiguration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestAttribute;
import org.springframework.web.bind.annotation.RestController;

/**
 * Example application: answers {@code GET /} with the caller's IP information, on the servlet
 * stack by default or the reactive one with {@code --spring.main.web-application-type=reactive}.
 */
@SpringBootApplication
@Import({CyribexWebMvcConfiguration.class, CyribexWebFluxConfiguration.class})
@RestController
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public IpResolutionStrategy ipResolutionStrategy(
            @Value("${example.ip-resolution:X_FORWARDED}") IpResolutionStrategy strategy) {
        return strategy;
    }

    @Bean
    public String attributeName() {
        // Same name as the request attribute the handler below reads.
        return "ipInfo";
    }

    @GetMapping("/")
    public IpInfo ipInfo(@RequestAttribute(required = false) IpInfo ipInfo) {
        return ipInfo;
    }
}
