/*
 * Stand-in for the app's data server (Global.URL_BIBLE and Global.URL_DICT, host bible.example),
 * which cannot be had here. A JDK-only HTTP server that answers
 *   GET /data/bible/xml/<code>.zip  with <data folder>/bible/<code>.xml zipped on the fly
 *   GET /data/dict/xml/<code>.zip   with <data folder>/dict/<code>.xml zipped on the fly
 * and 404 when there is no such file. Point the app at it with the JVM's proxy settings
 * http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
 *
 * Run: java stubs/DataServer.java <port, 0 for any free one> <data folder>
 * It prints "listening on <port>" once it serves.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DataServer {
    private static final Pattern DATA_PATH = Pattern.compile("/data/(bible|dict)/xml/([A-Za-z0-9_]+)\\.zip");

    public static void main(String[] args) throws IOException {
        Path dataFolder = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> serve(exchange, dataFolder));
        server.start();
        System.out.println("listening on " + server.getAddress().getPort());
        System.out.flush();
    }

    private static void serve(HttpExchange exchange, Path dataFolder) throws IOException {
        Matcher matcher = DATA_PATH.matcher(exchange.getRequestURI().getPath());
        Path xml = matcher.matches() ? dataFolder.resolve(matcher.group(1)).resolve(matcher.group(2) + ".xml") : null;
        if (xml == null || !Files.isRegularFile(xml)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream body = exchange.getResponseBody(); ZipOutputStream zip = new ZipOutputStream(body)) {
            zip.putNextEntry(new ZipEntry(xml.getFileName().toString()));
            Files.copy(xml, zip);
            zip.closeEntry();
        }
    }
}
