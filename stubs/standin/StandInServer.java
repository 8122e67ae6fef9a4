package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the servers the code calls under its *.example hosts (alive ping, network-monitor upload, and the
 * speech recognition and translation endpoints of SpeechEndpoints). One plain-Java HTTP server on the loopback address, on a free port.
 * <p>
 * The setting that points the code's hosts at it is the JVM's standard HTTP proxy, {@code http.proxyHost} /
 * {@code http.proxyPort}: {@link #start()} sets them to this server, OkHttp's default ProxySelector then sends every
 * plain-http request for a *.example host here as an absolute-URI request (loopback and localhost stay direct).
 * Unset, the code's own hosts stand. Each endpoint answers with content computed from the request it received.
 * <p>
 * Adding an endpoint: {@code add("host.example/path", exchange -> Reply.text(200, ...))}, or in {@link #addDefaults}.
 */
public final class StandInServer {

    /** A request as the endpoint received it. */
    public static final class Exchange {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Exchange(HttpExchange ex, byte[] body) {
            URI uri = ex.getRequestURI();
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            this.method = ex.getRequestMethod();
            this.host = uri.getHost() != null ? uri.getHost() : hostHeader.replaceAll(":\\d+$", "");
            this.path = uri.getPath();
            this.query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            this.headers = ex.getRequestHeaders();
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** A parameter of the query string, or of an url-encoded form body. */
        public String param(String name) {
            String value = formValue(query, name);
            return value != null ? value : formValue(new String(body, StandardCharsets.UTF_8), name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** An endpoint's answer. */
    public static final class Reply {
        final int code;
        final String contentType;
        final byte[] body;

        public Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply text(int code, String text) {
            return new Reply(code, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Endpoint {
        Reply answer(Exchange exchange) throws IOException;
    }

    private static StandInServer instance;

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, BlockingQueue<Exchange>> received = new ConcurrentHashMap<>();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        // requests are answered in parallel (a sentence's last part waits for the parts still on their way)
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        addDefaults();
    }

    /** Starts the server once per JVM, points the proxy settings at it and forgets earlier requests. */
    public static synchronized StandInServer start() {
        try {
            if (instance == null) {
                instance = new StandInServer();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("http.proxyHost", instance.server.getAddress().getAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(instance.server.getAddress().getPort()));
        instance.received.clear();
        return instance;
    }

    public void add(String hostAndPath, Endpoint endpoint) {
        endpoints.put(hostAndPath, endpoint);
    }

    /** The next request that reached host/path, waiting up to the given seconds; null if none came. */
    public Exchange next(String hostAndPath, long seconds) throws InterruptedException {
        return queue(hostAndPath).poll(seconds, TimeUnit.SECONDS);
    }

    /** How many requests reached host/path and were not taken by {@link #next}. */
    public int count(String hostAndPath) {
        return queue(hostAndPath).size();
    }

    private BlockingQueue<Exchange> queue(String hostAndPath) {
        return received.computeIfAbsent(hostAndPath, k -> new LinkedBlockingQueue<>());
    }

    private void addDefaults() {
        // Alive ping and speech statistics (GeneralSetting.PING_BACK_URL): echoes what was declared.
        // Short speech recognition on the same path: the query is encoded, cmd=speechreco (SpeechEndpoints).
        add("speech.voicevendor.example/index.cgi", ex -> {
            StandInServer.Reply speech = SpeechEndpoints.shortAsr(ex);
            if (speech != null) {
                return speech;
            }
            if (!"speechstatistics".equals(ex.param("cmd"))) {
                return Reply.text(400, "unknown cmd " + ex.param("cmd"));
            }
            return Reply.text(200, "ok " + ex.param("type") + " " + ex.param("pname") + " " + ex.param("ctime"));
        });
        // Network-monitor upload (ReportTask): a form whose "data" is the report's JSON; answers with the count of
        // url summaries it read.
        add("monitor.example/api_monitor.gif", ex -> {
            String data = ex.param("data");
            if (!"POST".equals(ex.method) || data == null || !data.startsWith("{")) {
                return Reply.text(400, "no report data");
            }
            Matcher m = Pattern.compile("\"realUrl\"").matcher(data);
            int urls = 0;
            while (m.find()) {
                urls++;
            }
            return Reply.text(200, "received " + urls + " urls");
        });
        SpeechEndpoints.addTo(this);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Exchange exchange = new Exchange(ex, readAll(ex.getRequestBody()));
            String key = exchange.host + exchange.path;
            Endpoint endpoint = endpoints.get(key);
            Reply reply = endpoint != null ? endpoint.answer(exchange) : Reply.text(404, "no stand-in for " + key);
            queue(key).add(exchange);
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String formValue(String form, String name) {
        Map<String, String> values = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.putIfAbsent(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return values.get(name);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
