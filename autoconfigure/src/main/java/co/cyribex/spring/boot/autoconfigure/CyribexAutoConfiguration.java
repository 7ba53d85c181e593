package co.cyribex.spring.boot.autoconfigure;

import co.cyribex.api.client.CyribexClient;
import co.cyribex.spring.CyribexConfiguration;
import co.cyribex.spring.CyribexSettings;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * Spring Boot auto-configuration for Cyribex.
 * <p>
 * This auto-configuration is activated when:
 * <ul>
 * <li>The Cyribex client is on the classpath</li>
 * <li>An API key is provided in the configuration</li>
 * </ul>
 * <p>
 * Configure via application properties:
 * 
 * <pre>
 * cyribex.api-key=YOUR_API_KEY
 * cyribex.timeout=1000
 * cyribex.cache.enabled=true
 * cyribex.cache.max-size=100000
 * cyribex.cache.expire-after=3600
 * </pre>
 */
@AutoConfiguration
@ConditionalOnClass(CyribexClient.class)
@ConditionalOnProperty(prefix = "cyribex", name = "api-key", matchIfMissing = false)
@EnableConfigurationProperties(CyribexProperties.class)
@Import(CyribexConfiguration.class)
public class CyribexAutoConfiguration {

  /**
   * Configure CyribexSettings from Spring Boot properties.
   *
   * @param properties the Cyribex properties from application.yml/properties
   * @return configured CyribexSettings bean
   */
  @Bean
  public CyribexSettings cyribexSettings(CyribexProperties properties) {
    // Each property is copied by hand into a new settings object, so a property added to
    // CyribexProperties has no effect until it is also copied here. Values pass through
    // unchanged, with no checks or defaults applied in this method.
    final CyribexSettings settings = new CyribexSettings();
    settings.setApiKey(properties.getApiKey());
    settings.setTimeout(properties.getTimeout());
    settings.setApiUrl(properties.getApiUrl());

    // Cache options are copied field by field into a separate CacheSettings object instead of
    // reusing the properties' cache object, so all five cache fields must be listed.
    final CyribexSettings.CacheSettings cacheSettings = new CyribexSettings.CacheSettings();
    cacheSettings.setEnabled(properties.getCache().isEnabled());
    cacheSettings.setMaxSize(properties.getCache().getMaxSize());
    cacheSettings.setInitialCapacity(properties.getCache().getInitialCapacity());
    cacheSettings.setConcurrencyLevel(properties.getCache().getConcurrencyLevel());
    cacheSettings.setExpireAfter(properties.getCache().getExpireAfter());
    settings.setCache(cacheSettings);

    return settings;
  }
}
