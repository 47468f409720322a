/*
 * Replacement for the app's ad-config backend (the host in TTConfig.ADV_HOST): a small HTTP server,
 * bound to 127.0.0.1 only, that answers the paths of cn.vellavex.ttlib.http.api.TTApi from JSON data
 * files and appends each report it receives to a records file.
 *
 * Every answer is the envelope of the app's BaseModel, {"code":200,"msg":"ok","data":...}, with the
 * content of the path's data file as data. The files are read on each request, so an edit changes
 * the next answer. A report (the InfoView POST, or any other POST with a body) is appended to the
 * records file as one line: time, tab, method and path, tab, the body with its line breaks turned
 * into spaces.
 *
 * Standalone: java stubs/server/adconfig/AdConfigServer.java <port> <dataDir> <recordsFile>
 * In-process: AdConfigServer.start(port, dataDir, recordsFile), then getPort() and stop().
 */
package adconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

public class AdConfigServer {

    /**
     * The data file that answers each "METHOD path" of TTApi. InfoView maps to null: it is a report,
     * answered with null data.
     */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("GET /LR_WaterMark/AppData/GetAllAdList", "adverts.json");
        ROUTES.put("POST /Browser/AdApi/GetAppSet", "settings.json");
        ROUTES.put("GET /Browser/AppApi/GetWebViewH5", "intercepts.json");
        ROUTES.put("POST /Api/AppApi/Agreement", "policy.json");
        ROUTES.put("POST /LR_WaterMark/AppData/InfoView", null);
    }

    private final HttpServer http;
    private final File dataDir;
    private final File recordsFile;

    private AdConfigServer(HttpServer http, File dataDir, File recordsFile) {
        this.http = http;
        this.dataDir = dataDir;
        this.recordsFile = recordsFile;
    }

    /**
     * Starts the server on 127.0.0.1; port 0 picks a free port (see getPort).
     */
    public static AdConfigServer start(int port, File dataDir, File recordsFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AdConfigServer server = new AdConfigServer(http, dataDir, recordsFile);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Query parameters are ignored: the app sends none.
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            int status = 200;
            String answer;
            if (!ROUTES.containsKey(route)) {
                status = 404;
                answer = envelope(404, "not found", "null");
            } else {
                String fileName = ROUTES.get(route);
                if (fileName == null || body.length > 0) {
                    record(route, body);
                }
                File dataFile = fileName == null ? null : new File(dataDir, fileName);
                if (dataFile == null) {
                    answer = envelope(200, "ok", "null");
                } else if (!dataFile.isFile()) {
                    status = 500;
                    answer = envelope(500, "no data file " + fileName, "null");
                } else {
                    String data = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
                    answer = envelope(200, "ok", data.trim());
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private static String envelope(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + data + "}";
    }

    private synchronized void record(String route, byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.UTF_8).replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ');
        String line = Instant.now() + "\t" + route + "\t" + text + "\n";
        Files.write(recordsFile.toPath(), line.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }


    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: java stubs/server/adconfig/AdConfigServer.java <port> <dataDir> <recordsFile>");
            System.exit(2);
        }
        AdConfigServer server = start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("ad-config server on http://127.0.0.1:" + server.getPort() + "/ (data "
                + args[1] + ", records " + args[2] + ")");
    }
}
