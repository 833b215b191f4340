// Stand-in for the team's servers (config, sign-in and loyalty), which can't be had here: a small
// HTTP server on the JDK's built-in one. GET serves the files under data/ beside this file (the
// query is ignored); POST is recorded (path and body, printed) and answered 200.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    public static final int PORT = 8585;

    /** Each POST as "path body", and each GET's path. */
    public final List<String> posts = new CopyOnWriteArrayList<>(), gets = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public StubServer(Path root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] answer = new byte[0];
            int status = 200;
            if ("POST".equals(exchange.getRequestMethod())) {
                String post = path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("POST " + post);
                posts.add(post);
            } else {
                gets.add(path);
                Path file = root.resolve(path.substring(1)).normalize();
                if (file.startsWith(root) && Files.isRegularFile(file)) {
                    answer = Files.readAllBytes(file);
                } else {
                    status = 404;
                }
            }
            exchange.getResponseHeaders().set("Cache-Control", "no-store");
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
    }

    /** Starts on localhost, serving stubs/server/data. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer(Paths.get("stubs/server/data").toAbsolutePath().normalize());
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stub server on http://localhost:" + PORT + "/");
    }
}
