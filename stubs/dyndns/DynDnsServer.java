/*
 * Stand-in for the DynDNS service: a small HTTP server for the update request of
 * unnamed.DynDNSClient.
 * Start it with its port and the accounts as login:password:host, for example
 *   java -cp target/classes dyndns.DynDnsServer 8245 user:secret:phone.example.org
 * It checks the Basic credentials and the host, records the caller's address for the host and
 * answers "good <ip>", "badauth" or "nohost".
 */
package dyndns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DynDnsServer {

    /** host -> address recorded for it */
    public static final Map<String, String> addresses = new ConcurrentHashMap<>();
    /** every answer given, in order */
    public static final List<String> answers = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws IOException {
        List<String> accounts = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            accounts.add(args[i]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/nic/update", exchange -> answer(exchange, update(exchange, accounts)));
        server.start();
        System.out.println("DynDNS stand-in listens on http://127.0.0.1:" + args[0] + "/nic/update");
    }

    private static String update(HttpExchange exchange, List<String> accounts) {
        String host = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("hostname=")) {
                host = pair.substring("hostname=".length());
            }
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String credentials = "";
        if (auth != null && auth.startsWith("Basic ")) {
            credentials = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        }
        boolean known = false;
        for (String account : accounts) {
            if (account.substring(0, account.lastIndexOf(':')).equals(credentials)) {
                known = true;
                if (account.substring(account.lastIndexOf(':') + 1).equals(host)) {
                    String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
                    addresses.put(host, ip);
                    return "good " + ip;
                }
            }
        }
        return known ? "nohost" : "badauth";
    }

    private static void answer(HttpExchange exchange, String answer) throws IOException {
        answers.add(answer);
        System.out.println("DynDNS stand-in: " + exchange.getRequestURI() + " -> " + answer);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
