/*
 * Stand-in for the app's server, which can't be had here. Run: java stubs/StandInServer.java RATE [PORT]
 * It listens on 127.0.0.1 (port 8080 unless given) and serves the control info, pointing the speed
 * test back at itself; a download file of RATE KB/s times five seconds, sent at RATE KB/s; an upload
 * sink that reads at RATE KB/s; feedback, checked and printed as "feedback <json>"; the two policy
 * pages; and the MRAID script.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Registers every handler on one loopback HttpServer with a cached thread pool, then prints the
 * listening line last, which App.startServer polls its log for, so the handlers exist before the
 * app sends requests. The static rate, in bytes per second, is shared by the download and upload
 * handlers through pace, which sleeps until elapsed time catches up with the bytes moved: at RATE
 * 2048, rate is 2,097,152, the download is 10,485,760 bytes, and 1,048,576 bytes take at least
 * half a second.
 */
public class StandInServer {
    static long rate;

    public static void main(String[] args) throws IOException {
        rate = Long.parseLong(args[0]) * 1024;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        String base = "http://127.0.0.1:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        page(server, "/appOss", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"downloadUrl\":\"" + base
                + "/download\",\"uploadUrl\":\"" + base + "/upload\"}}");
        page(server, "/privacy.html", "<html><body><h1>隐私政策</h1><p>本应用只在测速时访问网络。</p></body></html>");
        page(server, "/user.html", "<html><body><h1>用户协议</h1><p>测速结果仅供参考。</p></body></html>");
        page(server, "/mraid.js", "window.mraid = {getVersion: function () { return '3.0'; }};");
        server.createContext("/download", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                long size = rate * 5;
                exchange.sendResponseHeaders(200, size);
                OutputStream out = exchange.getResponseBody();
                byte[] chunk = new byte[8192];
                long start = System.nanoTime();
                for (long sent = 0; sent < size; pace(sent, start)) {
                    int n = (int) Math.min(chunk.length, size - sent);
                    out.write(chunk, 0, n);
                    sent += n;
                }
                out.close();
            }
        });
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                byte[] chunk = new byte[8192];
                long start = System.nanoTime();
                long received = 0;
                for (int n; (n = in.read(chunk)) != -1; pace(received, start)) {
                    received += n;
                }
                reply(exchange, "{\"code\":200,\"msg\":\"received " + received + " bytes\"}");
            }
        });
        server.createContext("/feedback", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                boolean ok = exchange.getRequestMethod().equals("POST") && body.matches(
                        "(?s)\\{(?=.*\"appId\":\")(?=.*\"channel\":\")(?=.*\"content\":\"[^\"])(?=.*\"mjVersion\":\\d)(?=.*\"deviceNumber\":\").*\\}");
                if (ok) {
                    System.out.println("feedback " + body);
                }
                reply(exchange, ok ? "{\"code\":200,\"msg\":\"ok\"}" : "{\"code\":400,\"msg\":\"反馈内容不完整\"}");
            }
        });
        server.start();
        System.out.println("listening on " + base + " at " + args[0] + " KB/s");
    }

    static void page(HttpServer server, String path, final String text) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, text);
            }
        });
    }

    static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text.startsWith("<") ? "text/html; charset=utf-8"
                : text.startsWith("{") ? "application/json; charset=utf-8" : "application/javascript");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * Waits until bytes have taken as long as they would at the link rate.
     */
    static void pace(long bytes, long start) {
        long ahead = bytes * 1_000_000_000L / rate - (System.nanoTime() - start);
        if (ahead > 0) {
            try {
                Thread.sleep(ahead / 1_000_000, (int) (ahead % 1_000_000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
