package co.cyribex.api.client.cache;

import co.cyribex.api.client.model.IpInfo;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import lombok.Builder;

/**
 * Stand-in for the Cyribex client library's cache of look-ups by IP, on Guava's cache.
 */
public class InMemoryCache {

    private final Cache<String, IpInfo> cache;

    @Builder
    private InMemoryCache(int concurrencyLevel, long expireAfter, int initialCapacity, long maximumSize) {
        this.cache = CacheBuilder.newBuilder()
            .concurrencyLevel(concurrencyLevel)
            .expireAfterWrite(expireAfter, TimeUnit.MILLISECONDS)
            .initialCapacity(initialCapacity)
            .maximumSize(maximumSize)
            .build();
    }

    public IpInfo get(String ip) {
        return cache.getIfPresent(ip);
    }

    public void put(String ip, IpInfo info) {
        cache.put(ip, info);
    }
}
