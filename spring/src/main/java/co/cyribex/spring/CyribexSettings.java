package co.cyribex.spring;

import java.time.Duration;

import lombok.Getter;
import lombok.Setter;

/**
 * Settings for the Cyribex client; with only the API key set, the defaults give a working client
 */
@Getter
@Setter
public class CyribexSettings {

    private String apiKey;

    private String apiUrl;

    private Duration timeout = Duration.ofMillis(1000);

    private CacheSettings cache = new CacheSettings();

    /**
     * Settings for the cache of Cyribex API responses
     */
    @Getter
    @Setter
    public static class CacheSettings {

        private boolean enabled = true;

        private long maxSize = 100000;

        private int initialCapacity = 16;

        private int concurrencyLevel = 4;

        private Duration expireAfter = Duration.ofSeconds(3600);
    }
}
