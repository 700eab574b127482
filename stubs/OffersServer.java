// Stand-in for the app's offers backend (https://offers.example/), which cannot be reached here: a
// small working server, in plain JDK code, with the two endpoints that WebService calls.
//   java stubs/OffersServer.java PORT [OFFERS_FILE]
// GET  get_offers.php  answers {"status":1,"offers":[...]} with the JSON array in OFFERS_FILE
//                      (stubs/offers.json by default, read on each call), or status 0 when it holds none.
// POST add_token.php   keeps the form field device_token and answers {"message": ...}; an empty
//                      token gets 422 with {"message": ..., "errors": {"device_token": [...]}}.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OffersServer {

    static final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path offersFile = Path.of(args.length > 1 ? args[1] : "stubs/offers.json");
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/get_offers.php", exchange -> {
            String offers = Files.readString(offersFile, StandardCharsets.UTF_8).trim();
            if (offers.isEmpty() || offers.replaceAll("\\s", "").equals("[]")) {
                send(exchange, 200, "{\"status\":0,\"offers\":[]}");
            } else {
                send(exchange, 200, "{\"status\":1,\"offers\":" + offers + "}");
            }
        });
        server.createContext("/add_token.php", exchange -> {
            String token = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "device_token");
            if (!exchange.getRequestMethod().equals("POST")) {
                send(exchange, 405, "{\"message\":\"Method not allowed\"}");
            } else if (token == null || token.isBlank()) {
                send(exchange, 422, "{\"message\":\"The given data was invalid.\","
                        + "\"errors\":{\"device_token\":[\"The device token field is required.\"]}}");
            } else {
                boolean added = tokens.add(token);
                System.out.println("device token " + (added ? "added: " : "already known: ") + token);
                send(exchange, 200, added ? "{\"message\":\"Token added\"}" : "{\"message\":\"Token already registered\"}");
            }
        });
        server.start();
        System.out.println("Offers stand-in listening on http://localhost:" + port + "/");
    }

    static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static void send(HttpExchange exchange, int code, String json) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
