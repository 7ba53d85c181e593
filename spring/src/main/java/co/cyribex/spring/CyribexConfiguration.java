package co.cyribex.spring;

import co.cyribex.api.client.CyribexClient;
import co.cyribex.api.client.CyribexConfig;
import co.cyribex.api.client.cache.InMemoryCache;
import co.cyribex.spring.web.IpEnrichmentService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;

/**
 * Spring configuration for Cyribex client
 */
@Configuration
public class CyribexConfiguration {

    /**
     * Creates a memory cache for Cyribex API responses
     * 
     * @param settings the Cyribex settings
     * @return the memory cache or null if caching is disabled
     */
    @Bean
    public InMemoryCache cyribexCache(CyribexSettings settings) {
        // Returning null makes Spring register no usable cache, so the client bean's optional
        // parameter receives null and the client is built without a cache.
        if (!settings.getCache().isEnabled()) {
            return null;
        }

        CyribexSettings.CacheSettings cacheConfig = settings.getCache();

        return InMemoryCache.builder()
            .concurrencyLevel(cacheConfig.getConcurrencyLevel())
            .expireAfter(cacheConfig.getExpireAfter().toMillis())
            .initialCapacity(cacheConfig.getInitialCapacity())
            .maximumSize(cacheConfig.getMaxSize())
            .build();
    }

    /**
     * Creates the Cyribex client from the Cyribex settings
     *
     * @param settings the Cyribex settings
     * @param cache    the cache instance (optional)
     * @return the configured Cyribex client
     */
    @Bean
    public CyribexClient cyribexClient(
            CyribexSettings settings,
            @Autowired(required = false) InMemoryCache cache) {

        // Validate that an API key is provided
        if (!StringUtils.hasText(settings.getApiKey())) {
            // A null, empty or whitespace-only key fails bean creation, which stops the
            // application context from starting.
            throw new IllegalStateException(
                "Cyribex API key is required. Please configure CyribexSettings with a valid API key."
            );
        }

        // One timeout feeds both limits; the int cast overflows past about 24.8 days of
        // milliseconds.
        CyribexConfig.CyribexConfigBuilder configBuilder = CyribexConfig.builder()
            .apiKey(settings.getApiKey())
            .connectionTimeout((int) settings.getTimeout().toMillis())
            .socketTimeout((int) settings.getTimeout().toMillis());

        // A blank URL keeps the client's default base URL.
        if (StringUtils.hasText(settings.getApiUrl())) {
            configBuilder.baseUrl(settings.getApiUrl());
        }

        CyribexConfig config = configBuilder.build();

        if (cache != null) {
            return new CyribexClient(config, cache);
        } else {
            return new CyribexClient(config);
        }
    }

    /**
     * Creates the service that enriches web requests with IP information
     *
     * @param client the Cyribex client
     * @return the enrichment service
     */
    @Bean
    public IpEnrichmentService ipEnrichmentService(CyribexClient client) {
        return new IpEnrichmentService(client);
    }
}
