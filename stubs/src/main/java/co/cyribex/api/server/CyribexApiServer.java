package co.cyribex.api.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Cyribex API server, which cannot be had: {@code GET /{ip}?key=K} answers the
 * IP's type, 403 without a key and 400 for a path that is not an IP literal.
 * Run it with {@code java CyribexApiServer.java [port]} (default 8089).
 */
public class CyribexApiServer {

    private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    /**
     * Starts the server on the loopback address; port 0 takes a free port.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", CyribexApiServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String ip = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        String key = "";
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("key=")) {
                key = URLDecoder.decode(param.substring(4), StandardCharsets.UTF_8);
            }
        }
        if (key.isBlank()) {
            send(exchange, 403, "{\"message\":\"API key is missing\"}");
            return;
        }
        try {
            // Only a dotted quad of octets 0-255, or a form that starts with a hex digit or ':' and
            // holds a ':', reaches InetAddress; it parses both without a name look-up.
            if (!ip.matches(OCTET + "(\\." + OCTET + "){3}|\\p{XDigit}*:[\\p{XDigit}:.]*")) {
                throw new UnknownHostException(ip);
            }
            String type = InetAddress.getByName(ip) instanceof Inet4Address ? "IPv4" : "IPv6";
            send(exchange, 200, "{\"ip\":\"" + ip + "\",\"type\":\"" + type + "\"}");
        } catch (UnknownHostException e) {
            send(exchange, 400, "{\"message\":\"Not an IP address\"}");
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
