/*
 * A stand-in for the app's check server, which can't be had here: on the JDK alone, it answers
 * GET /check with {"url": URL} when started with a URL, and with {} without one.
 * Run: java stubs/CheckServer.java PORT [URL]. Tests start it in-process.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class CheckServer {

    public static HttpServer start(int port, String url) throws IOException {
        final byte[] body = (url == null ? "{}"
                : "{\"url\": \"" + url.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}").getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/check", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("check server on port " + args[0]);
    }
}
