package co.cyribex.spring.boot.autoconfigure;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.convert.DurationUnit;

/**
 * Cyribex properties under {@code cyribex.*}; a bare number is milliseconds for the timeout and
 * seconds for the cache expiry.
 */
@Getter
@Setter
@ConfigurationProperties("cyribex")
public class CyribexProperties {

  private String apiKey;

  private String apiUrl;

  private Duration timeout = Duration.ofMillis(1000);

  private Cache cache = new Cache();

  /**
   * Cache properties under {@code cyribex.cache.*}.
   */
  @Getter
  @Setter
  public static class Cache {

    private boolean enabled = true;

    private long maxSize = 100000;

    private int initialCapacity = 16;

    private int concurrencyLevel = 4;

    @DurationUnit(ChronoUnit.SECONDS)
    private Duration expireAfter = Duration.ofSeconds(3600);
  }
}
