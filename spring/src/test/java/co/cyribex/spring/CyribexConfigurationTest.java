/*
 * Builds a plain Spring context from CyribexConfiguration and settings holding only a key and the
 * stub server's URL, then checks that IpEnrichmentService looks up ordinary callers and returns
 * null for crawlers.
 */
package co.cyribex.spring;

import static org.assertj.core.api.Assertions.assertThat;

import co.cyribex.api.server.CyribexApiServer;
import co.cyribex.spring.web.IpEnrichmentService;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class CyribexConfigurationTest {

    @Test
    void importWithKeyOnlyGivesClientThatSkipsCrawlers() throws Exception {
        HttpServer server = CyribexApiServer.start(0);
        CyribexSettings settings = new CyribexSettings();
        settings.setApiKey("test");
        settings.setApiUrl("http://localhost:" + server.getAddress().getPort());
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            // Both registrations must come before refresh, which builds the beans.
            context.registerBean(CyribexSettings.class, () -> settings);
            context.register(CyribexConfiguration.class);
            context.refresh();
            IpEnrichmentService service = context.getBean(IpEnrichmentService.class);
            assertThat(service.enrichIpAddress("198.51.100.4", () -> "Mozilla/5.0").getType()).isEqualTo("IPv4");
            // A null user agent is not treated as a crawler and still leads to a lookup.
            assertThat(service.enrichIpAddress("198.51.100.5", () -> null).getType()).isEqualTo("IPv4");
            // Each agent holds bot, crawler or spider somewhere, matched without regard to case.
            for (String crawler : new String[] {"Googlebot/2.1", "Some CRAWLER", "Baiduspider"}) {
                assertThat(service.enrichIpAddress("198.51.100.4", () -> crawler)).isNull();
            }
        } finally {
            server.stop(0);
        }
    }
}
