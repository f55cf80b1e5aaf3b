// Stand-in for the outside feed server, on 127.0.0.1. GET /page/N/LIST answers page N (from 1, 25 a
// page) of the files in folder DIR/LIST, sorted by name, as a JSON array of {id, video, downloads,
// image}; /files/LIST/NAME serves a file. A video's image is the file of its name plus ".jpg", and
// downloads counts how often it was served. Run: java -cp target/classes server.FeedServer DIR [PORT]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeedServer {

    public static HttpServer start(File root, int port) throws IOException {
        Map<String, Integer> served = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/page/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            int page = Integer.parseInt(parts[2]);
            String list = parts[3];
            File[] files = new File(root, list).listFiles((dir, name) -> !name.endsWith(".jpg"));
            Arrays.sort(files);
            StringBuilder json = new StringBuilder();
            for (int i = (page - 1) * 25; i < Math.min(files.length, page * 25); i++) {
                String path = list + "/" + files[i].getName();
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + path;
                json.append(json.length() == 0 ? "" : ",").append(String.format(
                        "{\"id\":\"%d\",\"video\":\"%s\",\"downloads\":\"%d\",\"image\":\"%s.jpg\"}",
                        i + 1, url, served.getOrDefault(path, 0), url));
            }
            send(exchange, 200, ("[" + json + "]").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(7);
            File file = new File(root, path);
            served.merge(path, 1, Integer::sum);
            send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        start(new File(args[0]), port);
        System.out.println("Feed server on http://127.0.0.1:" + port + "/page/");
    }
}
