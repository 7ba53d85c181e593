package co.cyribex.api.client;

import lombok.Builder;
import lombok.Getter;

/**
 * Stand-in for the Cyribex client library's settings: key, timeouts in milliseconds and the
 * API's base URL, which defaults to the stub server on this machine.
 */
@Getter
@Builder
public class CyribexConfig {

    private final String apiKey;
    private final int connectionTimeout;
    private final int socketTimeout;
    @Builder.Default
    private final String baseUrl = "http://localhost:8089";
}
