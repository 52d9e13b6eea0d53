// Stand-in for the game's anti-addiction server (not available here): plain HTTP on 127.0.0.1.
// new AntiServer(port, minutes): port 0 picks one; minutes is the play time allowed
package anti;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AntiServer {
    public final HttpServer http;
    private final long allowedMillis;
    private final Map<String, Boolean> verified = new ConcurrentHashMap<>();// uid -> isAdult
    private long playStart;

    public AntiServer(int port, double minutes) throws IOException {
        allowedMillis = (long) (minutes * 60 * 1000);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/auth/Query", ex -> {
            Boolean isAdult = verified.get(form(ex).get("uid"));
            answer(ex, isAdult == null ? data(2, false) : data(1, isAdult));
        });
        http.createContext("/auth/Check", ex -> answer(ex, check(form(ex))));
        http.createContext("/auth/Playtime", ex -> answer(ex, data(playtime(), false)));
        http.start();
    }

    /** A name, and a resident ID number: 17 digits then a digit or X, its birth date yyyyMMdd at 7-14. */
    private String check(Map<String, String> params) {
        String idNum = params.getOrDefault("idNum", "");
        if (params.getOrDefault("name", "").isEmpty()) {
            return "{\"code\":1,\"msg\":\"name is empty\"}";
        }
        if (!idNum.matches("\\d{17}[\\dX]")) {
            return "{\"code\":1,\"msg\":\"ID number must be 17 digits then a digit or X\"}";
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(idNum.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return "{\"code\":1,\"msg\":\"ID number has no valid birth date\"}";
        }
        boolean isAdult = !birth.plusYears(18).isAfter(LocalDate.now());
        verified.put(params.get("uid"), isAdult);
        return data(1, isAdult);
    }

    /** 0 while the play time, counted from the first request, is within the allowed minutes; else 1. */
    private synchronized int playtime() {
        if (playStart == 0) {
            playStart = System.currentTimeMillis();
        }
        return System.currentTimeMillis() - playStart < allowedMillis ? 0 : 1;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void answer(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static String data(int status, boolean isAdult) {
        return "{\"code\":0,\"data\":{\"status\":" + status + ",\"isAdult\":" + isAdult + "}}";
    }
}
