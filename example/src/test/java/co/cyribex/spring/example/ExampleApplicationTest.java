/*
 * Runs the whole example app on each web stack against a stub API server on a free port and calls
 * it over real HTTP, checking which address is looked up and that crawlers get no information.
 */
package co.cyribex.spring.example;

import co.cyribex.api.server.CyribexApiServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.web.reactive.server.WebTestClient;

class ExampleApplicationTest {

    @ParameterizedTest
    @ValueSource(strings = {"servlet", "reactive"})
    void everyRequestCarriesCallersIpInfoButCrawlers(String stack) throws Exception {
        HttpServer api = CyribexApiServer.start(0);
        try (ConfigurableApplicationContext app = SpringApplication.run(ExampleApplication.class, "--server.port=0",
                "--spring.main.web-application-type=" + stack, "--cyribex.api-key=test",
                "--cyribex.api-url=http://localhost:" + api.getAddress().getPort())) {
            WebTestClient client = WebTestClient.bindToServer()
                .baseUrl("http://127.0.0.1:" + app.getEnvironment().getProperty("local.server.port")).build();
            // The first X-Forwarded-For entry, trimmed of its space, is the one looked up.
            client.get().uri("/").header("X-Forwarded-For", "203.0.113.7 , 10.0.0.1").exchange()
                .expectBody().jsonPath("$.ip").isEqualTo("203.0.113.7").jsonPath("$.type").isEqualTo("IPv4");
            // Without the header the caller's own address is looked up.
            client.get().uri("/").exchange().expectBody().jsonPath("$.ip").isEqualTo("127.0.0.1");
            // Googlebot contains bot, so no lookup happens and the body is empty.
            client.get().uri("/").header("User-Agent", "Googlebot/2.1").exchange().expectBody().isEmpty();
        } finally {
            api.stop(0);
        }
    }
}
