/*
 * Stands in for the app's content server (data_source/remote/api/RemoteApi.kt), which cannot be
 * had: it serves the API's five GET paths on loopback from a folder of JSON and image files.
 *
 *   azulejar/panel                          <dir>/panel.json
 *   azulejar/azulejo/{language_code}        <dir>/azulejo/{language_code}.json
 *   azulejar/media/panel_images/{filename}  <dir>/media/panel_images/{filename}
 *   azulejar/media/images/{filename}        <dir>/media/images/{filename}
 *   azulejar/panel/lastUpdateTime           <dir>/lastUpdateTime.json (a JSON string)
 *
 * A malformed parameter (a language code that is not a code, a file name with a slash or "..")
 * answers 400; an unknown path or a missing file 404; a method other than GET 405.
 *
 * In-process: ContentServer.start(dir) binds 127.0.0.1 on a free port; getBaseUrl() gives
 * "http://127.0.0.1:PORT/" for the system property azulejar.baseUrl; close() stops it.
 * ContentServer.startForApp(dir) starts one for the whole JVM and sets that property.
 * Alone: java stubs/content-server/com/zalnobex/content_server/ContentServer.java stubs/content [port]
 */
package com.zalnobex.content_server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

public final class ContentServer implements AutoCloseable {

    public static final String BASE_URL_PROPERTY = "azulejar.baseUrl";

    private static final Pattern LANGUAGE_CODE = Pattern.compile("[A-Za-z]{2,3}(-[A-Za-z]{2})?");

    private final HttpServer server;
    private final File dir;

    private ContentServer(File dir, int port) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves dir on 127.0.0.1 at any free port. */
    public static ContentServer start(File dir) throws IOException {
        return new ContentServer(dir, 0);
    }

    /**
     * Serves dir for the app: unless the system property azulejar.baseUrl is already set (by an
     * earlier caller in this JVM), starts a server, points the property at it and leaves it running
     * until the JVM ends. Returns the property's value.
     */
    public static synchronized String startForApp(File dir) throws IOException {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl == null) {
            baseUrl = start(dir).getBaseUrl();
            System.setProperty(BASE_URL_PROPERTY, baseUrl);
        }
        return baseUrl;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, null, "text/plain");
                return;
            }
            // the raw path, so an encoded slash (%2F) stays inside its segment
            String[] rawSegments = exchange.getRequestURI().getRawPath().split("/", -1);
            String[] segments = new String[rawSegments.length];
            for (int i = 0; i < rawSegments.length; i++) segments[i] = URLDecoder.decode(rawSegments[i], StandardCharsets.UTF_8);
            // segments[0] is the empty text before the leading slash
            if (segments.length < 3 || !segments[0].isEmpty() || !"azulejar".equals(segments[1])) {
                send(exchange, 404, null, "text/plain");
                return;
            }
            File file = null;
            if (segments.length == 3 && "panel".equals(segments[2])) {
                file = new File(dir, "panel.json");
            } else if (segments.length == 4 && "panel".equals(segments[2]) && "lastUpdateTime".equals(segments[3])) {
                file = new File(dir, "lastUpdateTime.json");
            } else if (segments.length == 4 && "azulejo".equals(segments[2])) {
                if (!LANGUAGE_CODE.matcher(segments[3]).matches()) {
                    send(exchange, 400, null, "text/plain");
                    return;
                }
                file = new File(dir, "azulejo/" + segments[3] + ".json");
            } else if (segments.length == 5 && "media".equals(segments[2])
                    && ("panel_images".equals(segments[3]) || "images".equals(segments[3]))) {
                if (segments[4].isEmpty() || segments[4].contains("/") || segments[4].contains("\\") || segments[4].contains("..")) {
                    send(exchange, 400, null, "text/plain");
                    return;
                }
                file = new File(dir, "media/" + segments[3] + "/" + segments[4]);
            }
            if (file == null || !file.isFile()) {
                send(exchange, 404, null, "text/plain");
                return;
            }
            String name = file.getName();
            String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                    : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                    : "application/octet-stream";
            send(exchange, 200, Files.readAllBytes(file.toPath()), type);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        if (body == null) body = new byte[0];
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/content");
        ContentServer server = new ContentServer(dir, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving " + dir.getAbsolutePath() + " at " + server.getBaseUrl());
    }
}
