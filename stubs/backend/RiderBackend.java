// Stand-in for the rider backend: a small HTTP server on 127.0.0.1 answering POST /api.php?ctl=NAME
// the way the app's ApiService calls it, and GET /attachs/NAME with the stored pictures. State lives
// in memory (Store), seeded from /backend/seed.json and the pictures in /backend/attachs/.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the server and turns each request into (ctl, params, uploaded file) for the Store.
 */
public class RiderBackend {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /**
     * While set, every API call is answered 503 with no body, as a backend that is down.
     */
    public static volatile boolean down;

    /**
     * Starts a server with fresh seeded state on the given port (0 = any free port) and returns
     * the bound port. Its threads are daemons, so a test JVM can exit.
     */
    public static int start(int port) {
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            Store store = new Store();
            server.createContext("/api.php", exchange -> handle(exchange, store));
            server.createContext("/attachs/", exchange -> serveFile(exchange, store));
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "rider-backend");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return server.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the server alone on args[0] (default 8080) until the process is stopped.
     */
    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Rider backend stand-in listening at http://127.0.0.1:" + port + "/");
        new CountDownLatch(1).await();
    }

    /**
     * One uploaded file part of a multipart request.
     */
    static class Upload {
        final String name;
        final String fileName;
        final byte[] bytes;

        Upload(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static void handle(HttpExchange exchange, Store store) throws IOException {
        if (down) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        JsonObject answer;
        try {
            Map<String, String> params = new HashMap<>();
            parseUrlEncoded(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Upload upload = null;
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                upload = parseMultipart(body, boundary(type), params);
            } else {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
            }
            String ctl = params.getOrDefault("ctl", "");
            answer = store.call(ctl, params, upload);
            System.out.println(ctl + " -> " + answer.get("error").getAsString() + " "
                    + answer.get("message").getAsString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = Store.fail("500", "服务器错误");
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Answers GET /attachs/NAME with the bytes stored under NAME (an upload or a seeded picture).
     */
    private static void serveFile(HttpExchange exchange, Store store) throws IOException {
        byte[] bytes = store.file(exchange.getRequestURI().getPath().substring("/attachs/".length()));
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (bytes != null) {
                os.write(bytes);
            }
        }
    }

    /**
     * Adds the pairs of an application/x-www-form-urlencoded text (or a raw query) to params.
     */
    private static void parseUrlEncoded(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(contentType);
        if (!m.find()) {
            throw new IllegalArgumentException("multipart without boundary");
        }
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    /**
     * Puts the text parts into params and returns the (last) file part, or null.
     */
    private static Upload parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Upload upload = null;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headerEnd = indexOf(body, headEnd, start);
            if (headerEnd < 0) {
                break;
            }
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                upload = new Upload(name, fileName, content);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return upload;
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
