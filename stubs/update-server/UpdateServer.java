/*
 * Stand-in for the app's update server, which cannot be had here: a small HTTP
 * server on 127.0.0.1 that serves the files of a folder. Its www/ folder holds
 * the version description SplashActivity reads and a placeholder APK at the URL
 * that description names. Start it from the repository's root with
 * `java stubs/update-server/UpdateServer.java [port]` (8000 by default); tests
 * start it in-process, on a folder of their own if they like.
 */
package update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {
    public static final int PORT = 8000;
    private final HttpServer server;

    public UpdateServer(final Path root, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 8);
        server.createContext("/", (HttpExchange exchange) -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
    }

    public UpdateServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        Path root = Paths.get("stubs/update-server/www").toAbsolutePath().normalize();
        new UpdateServer(root, port).start();
        System.out.println("update server stand-in on 127.0.0.1:" + port + " serving " + root);
    }
}
