// Stand-in for the app's content server, which these machines cannot reach. It answers, from a
// data folder named on its command line:
//  - POST /NAME (form fields): rows of NAME.tsv whose columns named like a posted field match it,
//    as {"status":"true","data":{KEY:[{other columns}]}}, KEY being NAME without its digits;
//    {"status":"false"} when no row matches;
//  - GET /PATH: the file files/PATH (the chapters' PDFs under the download and fallback bases);
//  - GET / and so the connectivity probe, when the JVM's proxy setting points at this server.
// Each request is logged on one line. Usage: java -cp target/classes stubs.ContentServer DATA [PORT]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ContentServer {
    public static final int PORT = 18089;

    private final File data;

    private ContentServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : PORT);
    }

    public static HttpServer start(File data, int port) throws IOException {
        ContentServer content = new ContentServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", content::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "content-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.out.println("content server on http://localhost:" + port + "/ serving " + data);
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        int status;
        byte[] body;
        if (exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            line += " " + form;
            File table = new File(data, path.substring(1) + ".tsv");
            status = path.indexOf('/', 1) < 0 && table.isFile() ? 200 : 404;
            body = (status == 200 ? answer(table, path.substring(1).replaceAll("[0-9]+$", ""), form) : "").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/")) {
            status = 200;
            body = "ok".getBytes(StandardCharsets.UTF_8);
        } else {
            File files = new File(data, "files").getCanonicalFile();
            File file = new File(files, path).getCanonicalFile();
            status = file.isFile() && file.toPath().startsWith(files.toPath()) ? 200 : 404;
            body = status == 200 ? Files.readAllBytes(file.toPath()) : new byte[0];
        }
        System.out.println(line + " -> " + status + " (" + body.length + " bytes)");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String answer(File table, String key, Map<String, String> form) throws IOException {
        List<String> lines = Files.readAllLines(table.toPath(), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split("\t");
        StringBuilder rows = new StringBuilder();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t");
            boolean match = cells.length == columns.length;
            StringBuilder row = new StringBuilder();
            for (int i = 0; match && i < columns.length; i++) {
                if (form.containsKey(columns[i])) {
                    match = form.get(columns[i]).equals(cells[i]);
                } else {
                    row.append(row.length() == 0 ? "{" : ",").append(quote(columns[i])).append(':').append(quote(cells[i]));
                }
            }
            if (match) {
                rows.append(rows.length() == 0 ? "" : ",").append(row).append('}');
            }
        }
        if (rows.length() == 0) {
            return "{\"status\":\"false\",\"data\":{}}";
        }
        return "{\"status\":\"true\",\"data\":{" + quote(key) + ":[" + rows + "]}}";
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
