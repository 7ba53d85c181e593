/*
 * Boots CyribexAutoConfiguration in an ApplicationContextRunner and checks what it gives: the
 * cyribex.* properties reach CyribexSettings with their duration units, lookups go to
 * cyribex.api-url and are cached only when enabled, and a missing or blank key changes start-up.
 */
package co.cyribex.spring.boot.autoconfigure;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import co.cyribex.api.client.CyribexClient;
import co.cyribex.api.server.CyribexApiServer;
import co.cyribex.spring.CyribexSettings;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class CyribexAutoConfigurationTest {

  private final ApplicationContextRunner runner = new ApplicationContextRunner()
      .withConfiguration(AutoConfigurations.of(CyribexAutoConfiguration.class));

  @Test
  void clientLooksUpAtApiUrlThroughCacheWhenEnabled() throws Exception {
    // Each pass starts its own stub server and context, since withPropertyValues returns a new
    // runner and leaves the field unchanged.
    for (boolean cached : new boolean[] {true, false}) {
      HttpServer server = CyribexApiServer.start(0);
      // A bare 1500 binds as milliseconds, and a bare 60 binds as seconds because of the
      // @DurationUnit on the cache expiry.
      runner.withPropertyValues("cyribex.api-key=test", "cyribex.timeout=1500", "cyribex.cache.expire-after=60",
          "cyribex.api-url=http://localhost:" + server.getAddress().getPort(), "cyribex.cache.enabled=" + cached)
          .run(context -> {
            CyribexSettings settings = context.getBean(CyribexSettings.class);
            assertThat(settings.getTimeout()).isEqualTo(Duration.ofMillis(1500));
            assertThat(settings.getCache().getExpireAfter()).isEqualTo(Duration.ofSeconds(60));
            CyribexClient client = context.getBean(CyribexClient.class);
            assertThat(client.lookup("2001:db8::7").getType()).isEqualTo("IPv6");
            // With the server stopped, the next lookup can succeed only from the cache.
            server.stop(0);
            if (cached) {
              assertThat(client.lookup("2001:db8::7").getIp()).isEqualTo("2001:db8::7");
            } else {
              // With the cache off, the lookup must reach the stopped server, so it has to throw.
              assertThatThrownBy(() -> client.lookup("2001:db8::7")).isNotNull();
            }
          });
    }
  }

  @Test
  void missingKeyConfiguresNothingAndBlankKeyStopsStartUp() {
    // With no key the context still starts but holds no client, while a key of one space stops
    // start-up.
    runner.run(context -> assertThat(context).hasNotFailed().doesNotHaveBean(CyribexClient.class));
    runner.withPropertyValues("cyribex.api-key= ").run(context -> assertThat(context).getFailure()
        .rootCause().hasMessageStartingWith("Cyribex API key is required"));
  }
}
