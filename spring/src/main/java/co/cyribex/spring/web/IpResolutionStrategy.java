package co.cyribex.spring.web;

/**
 * How the client's IP address is taken from a request
 */
public enum IpResolutionStrategy {
    X_FORWARDED,
    SIMPLE
}
