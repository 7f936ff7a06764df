/*
 * Stand-in for the game's announcement server, which can't be had here: a plain HTTP server on
 * this machine's loopback that answers GET /dashbanner/ with the announcement in dashbanner.json
 * beside this file (or the file named second). Start, from the project's folder:
 * java stubs/server/DashbannerServer.java PORT [FILE]
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class DashbannerServer {

    public static void main(String[] args) throws Exception {
        Path announcement = Path.of(args.length > 1 ? args[1] : "stubs/server/dashbanner.json");
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/dashbanner/", exchange -> {
            byte[] body = Files.readAllBytes(announcement);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Announcement server on http://127.0.0.1:" + args[0] + "/dashbanner/");
    }
}
