/*
 * Stand-in for the app's wallpaper server, which can't be had here: serves a folder with one
 * sub-folder a category. GET /<Category> answers the JSON array of that sub-folder's file names,
 * GET /<Category>/<name> answers the file; anything else is 404.
 * By hand: java stubs/wallpaperserver/WallpaperServer.java FOLDER PORT
 */
package wallpaperserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class WallpaperServer {

    public static final AtomicInteger requests = new AtomicInteger();

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            File file = new File(folder, String.join(File.separator, path));
            byte[] body = null;
            if (path.length == 1 && !path[0].isEmpty() && file.isDirectory()) {
                String[] names = file.list();
                Arrays.sort(names);
                StringBuilder json = new StringBuilder("[");
                for (String name : names) {
                    json.append(json.length() > 1 ? "," : "").append('"').append(name.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                }
                body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.length == 2 && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }
}
