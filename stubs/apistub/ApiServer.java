/*
 * Stand-in for the app's web API, which cannot be had here: a small JDK-only HTTP server on this
 * machine. It reads a data file, one tab-separated record a line ("city id name",
 * "district id name cityId", "category id name", "ad id title cityId"), and answers
 *   GET /index?city=ID  {"cities":[[id,name]...],"categories":[[id,name]...],"districts":[[id,name]...]}
 *                       with the districts of city ID only,
 *   GET /myads?city=ID  [[id,title]...], the ads of city ID.
 * Run: java apistub.ApiServer PORT DATA_FILE
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public final class ApiServer {
    private final List<String[]> records = new ArrayList<>();
    private final HttpServer server;

    public ApiServer(int port, Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                records.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(Integer.parseInt(args[0]), Paths.get(args[1]));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String city = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("city=")) {
                city = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        String body = null;
        if (path.equals("/index")) {
            body = "{\"cities\":" + rows("city", null) + ",\"categories\":" + rows("category", null)
                    + ",\"districts\":" + rows("district", city) + "}";
        } else if (path.equals("/myads")) {
            body = rows("ad", city);
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * [[id,name]...] of the records of a kind; with a city, only those whose fourth field is it.
     */
    private String rows(String kind, String city) {
        StringJoiner rows = new StringJoiner(",", "[", "]");
        for (String[] record : records) {
            if (record[0].equals(kind) && (city == null || record.length > 3 && record[3].equals(city))) {
                rows.add("[" + quote(record[1]) + "," + quote(record[2]) + "]");
            }
        }
        return rows.toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
