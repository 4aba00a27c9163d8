// Stand-in for the app's servers, for tests and local runs: serves the dealer, lead and sign-up APIs and the card processor on one loopback port.
package com.daltelin.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start in-process with {@code StandInServer.start(port)} and end with {@link #stop()}, or run
 * {@code java -cp target/test-classes com.daltelin.standin.StandInServer [port]} (default 18080)
 * from the project root. State lives in memory, seeded from stubs/server/data.json.
 */
public final class StandInServer {

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final State state;
    private final List<Api> apis = new ArrayList<>();

    interface Api {
        /** The reply, or null when the request is not for this API. */
        Reply handle(Req r) throws IOException;
    }

    private StandInServer(int port) throws IOException {
        state = new State(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        apis.add(new DealerApi(state));
        apis.add(new LeadApi(state));
        apis.add(new SignUpApi(state));
        apis.add(new CardApi(state));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Billing switch for tests: card tokens and plan payments are refused until this is true. */
    public void setCardPaymentsAccepted(boolean accepted) {
        synchronized (state) {
            state.cardPaymentsAccepted = accepted;
        }
    }

    /** For tests: sets a key of a seeded dealer (e.g. "status_id", "dealer_source"), as billing or an admin would. */
    public void setDealerField(long dealerId, String key, Object value) {
        synchronized (state) {
            state.dealer(dealerId).put(key, value);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + port);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply = null;
        try {
            Req r = new Req(ex);
            synchronized (state) {
                for (Api api : apis) {
                    reply = api.handle(r);
                    if (reply != null) break;
                }
            }
            if (reply == null) reply = Reply.json(404, State.obj("data", null, "message", "No encontrado"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(400, State.obj("data", null, "message", "Solicitud inválida"));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** One request: method, decoded path, query values by name, headers and body. */
    static final class Req {
        final String method;
        final String path;
        final String base;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final byte[] body;
        private final HttpExchange ex;
        private String[] args;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            base = "http://" + ex.getRequestHeaders().getFirst("Host");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("[&?]")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    query.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            body = ex.getRequestBody().readAllBytes();
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** Matches method and path; each "*" segment is captured for {@link #arg} and {@link #id}. */
        boolean is(String m, String pattern) {
            if (!method.equals(m)) return false;
            String[] p = pattern.split("/"), s = path.split("/");
            if (p.length != s.length) return false;
            List<String> found = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) found.add(s[i]);
                else if (!p[i].equals(s[i])) return false;
            }
            args = found.toArray(new String[0]);
            return true;
        }

        String arg(int i) {
            return args[i];
        }

        long id(int i) {
            return Long.parseLong(args[i]);
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> qs(String name) {
            return query.getOrDefault(name, new ArrayList<>());
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> json() {
            Object o = body.length == 0 ? null : Json.parse(new String(body, StandardCharsets.UTF_8));
            return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(Object data) {
            return json(200, State.obj("data", data));
        }
    }
}
