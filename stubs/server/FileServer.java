package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the two remote servers the app downloads from (the house-ads server behind
 * https://ads.example/ and the theme-image server behind https://storage.googleapis.com/fancykeyboard/):
 * a small HTTP file server on this machine's loopback address that serves one folder, path for path,
 * and answers 404 for what is not there. Point the app at it with the system properties
 * fancy.adsBase / fancy.storageBase set to {@link #base()}.
 */
public final class FileServer implements AutoCloseable {
    private final HttpServer server;

    public FileServer(File root) throws IOException {
        this(root, 0);
    }

    public FileServer(File root, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The server's address, ending in a slash. */
    public String base() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /** Serves a folder until stopped: {@code java -cp target/classes server.FileServer FOLDER PORT}. */
    public static void main(String[] args) throws IOException {
        FileServer server = new FileServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " at " + server.base());
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
