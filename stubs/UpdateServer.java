/*
 * Stand-in for the maker's update server, which cannot be had here; it is not part of Oxpus.
 * Answers GET /oxpus/version.zip with the current text of FILE (the version text, e.g.
 * "0.86beta"), read anew on each request. Listens on loopback only.
 *
 *   java stubs/UpdateServer.java PORT FILE
 *
 * The program reaches it through the JVM's proxy settings, -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT (see README.md).
 */
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpServer;

public class UpdateServer {

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java stubs/UpdateServer.java PORT FILE");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        Path file = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            int status;
            // Through a proxy the request line holds the whole URL; its path is what counts.
            if ("GET".equals(exchange.getRequestMethod())
                    && "/oxpus/version.zip".equals(exchange.getRequestURI().getPath())
                    && Files.isReadable(file)) {
                body = Files.readAllBytes(file);
                status = 200;
            } else {
                body = "not found\n".getBytes();
                status = 404;
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("UpdateServer on 127.0.0.1:" + port + ", serving " + file);
    }
}
