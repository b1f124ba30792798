package courierapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the courier platform's REST API (base path /business-app/api/), which can't be had
 * here: an HTTPS server on 127.0.0.1 whose state (see {@link CourierData}) is loaded afresh from
 * courier-api.json on every start.
 * <p>
 * In-process: {@code CourierApiServer s = CourierApiServer.start(0); s.url(); ... s.stop();}.
 * Alone: {@code mvn -q -f stubs/courier-api/pom.xml compile exec:java [-Dcourier.api.port=PORT]}.
 * System properties: courier.api.port (main, default 8443), courier.api.keystore (default
 * target/courier-api.p12 of this module), courier.api.data (a data file instead of the class-path one).
 */
public final class CourierApiServer {

    public static final String BASE_PATH = "/business-app/api/";
    private static final String KEY_STORE = "courier-api.p12";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Pattern ORDER = Pattern.compile("couriers/order/(\\d+)/(info|process-action)");
    private static final Pattern REPORT = Pattern.compile("couriers/courier-order-reports/(\\d+)");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpsServer server;
    private final ExecutorService executor;
    private final CourierData data;

    private CourierApiServer(int port, Path keyStore, JsonObject json) throws IOException, GeneralSecurityException {
        data = new CourierData(json);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                // The app's client speaks TLS 1.0-1.2 with a few suites; of those an RSA key can
                // serve TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, so TLS 1.2 and that suite stay on.
                SSLParameters p = ssl.getDefaultSSLParameters();
                p.setProtocols(new String[]{"TLSv1.3", "TLSv1.2"});
                Set<String> suites = new LinkedHashSet<>(List.of(p.getCipherSuites()));
                suites.add("TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA");
                p.setCipherSuites(suites.toArray(new String[0]));
                params.setSSLParameters(p);
            }
        });
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "courier-api");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext(BASE_PATH, this::handle);
        server.start();
    }

    /** Starts a server with fresh state on 127.0.0.1 (port 0: any free port). */
    public static CourierApiServer start(int port) {
        return start(port, keyStore());
    }

    public static CourierApiServer start(int port, Path keyStore) {
        try {
            return new CourierApiServer(port, keyStore, loadData());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot use the key store " + keyStore, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL, e.g. https://127.0.0.1:8443/business-app/api/ */
    public String url() {
        return "https://127.0.0.1:" + getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("courier.api.port", "8443"));
        CourierApiServer s = start(port);
        System.out.println("Courier API stand-in listening at " + s.url());
    }

    private static JsonObject loadData() throws IOException {
        String file = System.getProperty("courier.api.data");
        try (InputStream in = file != null ? Files.newInputStream(Path.of(file))
                : CourierApiServer.class.getResourceAsStream("/courier-api.json")) {
            if (in == null) throw new IOException("courier-api.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The key store the build makes: beside the classes (target/), else under the working directory. */
    private static Path keyStore() {
        String property = System.getProperty("courier.api.keystore");
        if (property != null) return Path.of(property);
        List<Path> candidates = new ArrayList<>();
        try {
            Path code = Path.of(CourierApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            candidates.add(code.getParent().resolve(KEY_STORE));
        } catch (Exception ignored) {
            // no code source location: only the working-directory candidates remain
        }
        for (String dir : new String[]{"target", "stubs/courier-api/target", "../stubs/courier-api/target"}) {
            candidates.add(Path.of(dir, KEY_STORE));
        }
        return candidates.stream().filter(Files::isRegularFile).findFirst().orElseThrow(() -> new IllegalStateException(
                "No " + KEY_STORE + " found in " + candidates + "; build stubs/courier-api or set -Dcourier.api.keystore"));
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject json = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String path = ex.getRequestURI().getRawPath().substring(BASE_PATH.length());
            synchronized (data) {
                reply = route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), json,
                        ex.getRequestHeaders().getFirst("App-Auth-Token"));
            }
        } catch (CourierData.ApiError e) {
            code = e.code;
            reply = error(code, e.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            reply = error(code, "Bad request: " + e);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement route(String method, String path, Map<String, List<String>> q, JsonObject body, String token) {
        String call = method + " " + path;
        switch (call) {
            case "POST couriers/account/sign-in":
                return data.signIn(CourierData.str(body, "username"), CourierData.str(body, "password"), CourierData.str(body, "account"));
            case "POST couriers/app":
                return data.registerApp(body);
            case "GET couriers/app/langs":
                return data.langs(data.courier(token), first(q, "deviceLocale"));
            case "POST couriers/app/langs/update":
                return data.updateLang(data.courier(token), CourierData.str(body, "lang"));
            default:
        }
        CourierData.Courier c = data.requireCourier(token);
        switch (call) {
            case "POST couriers/account/sign-out":
                return data.signOut(token);
            case "GET couriers/account/info":
                return data.accountInfo(c);
            case "GET couriers/account/company-addresses":
                return data.companyAddresses(c);
            case "POST couriers/account/position":
                return data.position(c, body);
            case "GET couriers/tasks/active":
                return data.activeTasks(c);
            case "GET couriers/tasks/unassigned":
                List<Integer> ids = new ArrayList<>();
                for (String id : q.getOrDefault("company_addresses[]", List.of())) ids.add(Integer.parseInt(id));
                return data.unassignedTasks(c, ids);
            case "GET couriers/tasks/archived":
                return data.archivedTasks(c, Integer.parseInt(first(q, "year")), Integer.parseInt(first(q, "month")),
                        Integer.parseInt(q.getOrDefault("limit", List.of("20")).get(0)),
                        Integer.parseInt(q.getOrDefault("offset", List.of("0")).get(0)));
            case "GET couriers/courier-order-reports":
                return data.stats(c, Long.parseLong(first(q, "dateFrom")), Long.parseLong(first(q, "dateTo")));
            case "GET couriers/notifications/active":
                return GSON.toJsonTree(data.notifications(c));
            case "POST couriers/notifications/accept":
                return data.acceptNotification(c, CourierData.str(body, "notificationId"));
            default:
        }
        Matcher m = ORDER.matcher(path);
        if (m.matches() && method.equals(m.group(2).equals("info") ? "GET" : "POST")) {
            int id = Integer.parseInt(m.group(1));
            if (m.group(2).equals("info")) return data.orderInfo(c, id);
            JsonObject extra = body.getAsJsonObject("data");
            Integer value = extra != null && extra.has("value") ? extra.get("value").getAsInt() : null;
            return data.processAction(c, id, CourierData.str(body, "status"), value);
        }
        m = REPORT.matcher(path);
        if (m.matches() && method.equals("GET")) return data.orderReport(c, Integer.parseInt(m.group(1)));
        throw new CourierData.ApiError(404, "No endpoint " + call);
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new TreeMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return q;
    }

    private static String first(Map<String, List<String>> q, String key) {
        List<String> v = q.get(key);
        return v == null ? null : v.get(0);
    }

    private static JsonObject error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        return e;
    }
}
