package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server (not to be had): a small working server on loopback that
 * answers the URLs the app's *Api builders make at the OnAirConsts hosts (one base URL, the Java
 * system property "qicaiyun.server"). Content comes from stubserver/data.json; what the app writes
 * is kept in memory by {@link Store}. Handlers sit in a table keyed by path, registered by one
 * class per module (a static register(StubServer) called from the constructor, see
 * {@link StartHandlers}); a key ending in "/*" serves every path under it.
 *
 * Run on its own: java -cp classes:fastjson.jar stubserver.StubServer [port]
 */
public class StubServer {

    /** Answers one request; returns the JSON body (usually {code, message, data}), or byte[] for a picture. */
    public interface Handler {
        Object handle(Request request, Store store);
    }

    private final HttpServer server;
    private final Store store;
    private final ExecutorService executor;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        StartHandlers.register(this);
        LiveHandlers.register(this);
        CircleHandlers.register(this);
        UserHandlers.register(this);
        NewTimesHandlers.register(this);
        NewsHandlers.register(this);
        AudioHandlers.register(this);
        QicaiyunHandlers.register(this);
        QiCaiHaoHandlers.register(this);
    }

    /** Starts on loopback at the given port (0 = a free one), with the shipped data. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port, Store.load());
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's hosts are built from (the value for "qicaiyun.server"). */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Adds the handler of one path (the path as the app's builders produce it, after the host). */
    public void handle(String path, Handler handler) {
        handlers.put(normalize(path), handler);
    }

    /** The handler of the path, else of the longest registered "prefix/*" the path starts with. */
    private Handler find(String path) {
        Handler exact = handlers.get(path);
        if (exact != null) {
            return exact;
        }
        String best = null;
        for (String key : handlers.keySet()) {
            if (key.endsWith("/*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : handlers.get(best);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        try {
            Request request = Request.read(exchange);
            Handler handler = find(normalize(request.path));
            Object result;
            if (handler == null) {
                status = 404;
                result = Store.fail(404, "no such path: " + request.path);
            } else {
                result = handler.handle(request, store);
            }
            if (result instanceof byte[]) {
                bytes = (byte[]) result;
                type = "image/png";
            } else {
                String body = result instanceof String ? (String) result
                        : JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect);
                // Links in the data file are written as "{base}…" and answered at this server.
                String host = request.header("host");
                bytes = body.replace("{base}", "http://" + (host == null ? "localhost:" + getPort() : host) + "/")
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            JSONObject error = Store.fail(500, String.valueOf(e));
            bytes = error.toJSONString().getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8866;
        StubServer s = start(port);
        System.out.println("stub server at " + s.getBaseUrl() + " (-Dqicaiyun.server=" + s.getBaseUrl() + ")");
    }
}
