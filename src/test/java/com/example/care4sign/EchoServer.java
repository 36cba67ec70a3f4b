package com.example.care4sign;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A server for the tests: it sets a session cookie and answers with the request's method, body
 * and Cookie header, or with a fixed reply when one is given.
 */
class EchoServer {
    final String url;
    private final HttpServer http;

    EchoServer() throws IOException {
        this(null);
    }

    EchoServer(String reply) throws IOException {
        // Port 0 gives a free port, read back below to build the url.
        http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // With no fixed reply, the text echoes the request. A request without cookies shows
            // "cookie=null".
            String text = reply != null ? reply : exchange.getRequestMethod() + " " + body + " cookie="
                    + exchange.getRequestHeaders().getFirst("Cookie");
            // Every reply sets the session cookie, so the next request shows whether the client
            // sends it back.
            exchange.getResponseHeaders().add("Set-Cookie", "session=abc; Path=/");
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        url = "http://localhost:" + http.getAddress().getPort() + "/";
    }

    void stop() {
        http.stop(0);
    }
}
