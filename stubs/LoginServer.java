// A stand-in for the provider's login server, a licence / sign-in service that can't be had here.
// It always refuses: it reads the app's sign-in request and answers with a refusal, never "Authenticated".
// Run: java stubs/LoginServer.java [port]   (port 22459 by default; serves /vpnapi/login/user?signup=...)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 22459;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/vpnapi/login/user", LoginServer::signUp);
        server.start();
        System.out.println("Login server stand-in on http://127.0.0.1:" + port + "/vpnapi/login/");
    }

    static void signUp(HttpExchange exchange) throws IOException {
        String pin = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null && query.startsWith("signup=")) {
            try {
                String json = new String(Base64.getMimeDecoder().decode(
                        URLDecoder.decode(query.substring(7), StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                Matcher field = Pattern.compile("\"(\\w+)\":\"([^\"]*)\"").matcher(json);
                while (field.find()) {
                    System.out.println(field.group(1) + " = " + field.group(2));
                    if (field.group(1).equals("pin")) pin = field.group(2);
                }
            } catch (IllegalArgumentException e) {
                pin = null;
            }
        }
        if (pin == null) {
            exchange.sendResponseHeaders(400, -1);
        } else {
            String reason = "PIN " + pin + " is not valid";
            byte[] body = ("{\"wkdcuj\":\"" + Base64.getEncoder().encodeToString(reason.getBytes(StandardCharsets.UTF_8))
                    + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
