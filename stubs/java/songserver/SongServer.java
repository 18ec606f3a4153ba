// Song server standing in for the song host (https://songs.example/, which can't be had): a plain
// HTTP file server answering GET /<name>.mp3 from a folder of songs, 404 for anything else.
// The app reaches it with -Dsongs.url=http://127.0.0.1:<port>/ .
package songserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SongServer {

    /** Serves dir on 127.0.0.1:port (0 = any free port); stop it with server.stop(0). */
    public static HttpServer start(int port, final File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            File file = new File(dir, name);
            if (!"GET".equals(exchange.getRequestMethod())
                    || !name.matches("[A-Za-z0-9][A-Za-z0-9._-]*\\.mp3") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/songs");
        HttpServer server = start(port, dir);
        System.out.println("Serving " + dir.getAbsolutePath() + " at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
