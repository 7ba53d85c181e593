package co.cyribex.api.client.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the Cyribex client library's answer: the IP and its type, {@code IPv4} or {@code IPv6}.
 */
@Getter
@Setter
public class IpInfo {

    private String ip;
    private String type;
}
