// A stand-in for the web document store (http://data.webstore.example/reader.php and writer.php),
// which cannot be had. It keeps each document as a UTF-8 file of its name in FOLDER.
// Start:  java stubs/WebStoreServer.java PORT FOLDER
// and run the program with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so its requests
// come here (with the absolute URL in the request line; the path suffix is matched).
//   POST .../reader.php  body filename=NAME            -> 200 and the stored text (empty if unknown)
//   POST .../writer.php  body filename=NAME&data=TEXT  -> stores the URL-decoded TEXT as NAME

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class WebStoreServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path folder = Paths.get(args[1]);
        Files.createDirectories(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> handle(exchange, folder));
        server.start();
        System.out.println("WebStoreServer on port " + server.getAddress().getPort() + ", folder " + folder.toAbsolutePath());
    }

    private static void handle(HttpExchange exchange, Path folder) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String name = form.get("filename");
            if (!"POST".equals(exchange.getRequestMethod()) || name == null || name.isEmpty()
                    || (!path.endsWith("/reader.php") && !path.endsWith("/writer.php"))) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            // Only the last part of the name is used, so nothing is read or written outside FOLDER.
            Path file = folder.resolve(Paths.get(name).getFileName().toString());
            if (path.endsWith("/writer.php")) {
                String data = form.getOrDefault("data", "");
                Files.write(file, data.getBytes(StandardCharsets.UTF_8));
                exchange.sendResponseHeaders(200, -1);
            } else {
                byte[] body = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** Decodes an application/x-www-form-urlencoded body. */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
