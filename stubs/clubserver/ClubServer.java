// Stand-in for the club's server, which can't be had here: a small HTTP server on the JDK's
// com.sun.net.httpserver with Gson. It serves every XxxMobile/XxxMobileService.svc/Method path the
// app calls under /mobile/ (JSON body in, Result envelope plus payload out, computed from the
// in-memory state in Club), and it is also the file storage: objects that the OSS SDK puts, gets,
// copies and deletes through the JVM's proxy setting, and the image urls the app shows.
package clubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ClubServer {
    /** One server call: the JSON body in, the reply (a Result envelope with its payload) out. */
    public interface Handler {
        JsonObject handle(JsonObject body) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Handler> methods = new HashMap<>();
    /** Stored objects by key (the object's path without the bucket). */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    public final Club club;

    public ClubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        club = new Club(this);
        // Each module registers the methods of its part of the club.
        for (Module m : Club.modules(club)) {
            m.register(this);
        }
    }

    /** A part of the club's server: registers its methods by name. */
    public interface Module {
        void register(ClubServer server);
    }

    public void on(String method, Handler handler) {
        methods.put(method, handler);
    }

    public ClubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base url the app calls: UrlUtil.ServiceUrl's form, ending in "/mobile/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/mobile/";
    }

    /** The url under which a stored object is served back. */
    public String objectUrl(String key) {
        return "http://127.0.0.1:" + port() + "/" + key;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ClubServer server = new ClubServer(port).start();
        System.out.println("Club server stand-in at " + server.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/mobile/") && path.contains(".svc/")) {
                String method = path.substring(path.lastIndexOf('/') + 1);
                byte[] in = readAll(ex.getRequestBody());
                JsonObject body = in.length == 0 ? new JsonObject()
                        : JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
                Handler h = methods.get(method);
                JsonObject reply = h == null ? Club.fail(4, "未知的服务: " + method) : h.handle(body);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                serveObject(ex, path);
            }
        } catch (Club.Refusal r) {
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(r.reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Object storage: PUT stores, GET/HEAD serve, DELETE removes, a PUT with x-oss-copy-source copies. */
    private void serveObject(HttpExchange ex, String path) throws IOException {
        String key = path.startsWith("/") ? path.substring(1) : path;
        String verb = ex.getRequestMethod();
        if ("PUT".equals(verb)) {
            String copy = ex.getRequestHeaders().getFirst("x-oss-copy-source");
            byte[] data = readAll(ex.getRequestBody());
            if (copy != null) {
                byte[] from = find(copy.startsWith("/") ? copy.substring(1) : copy);
                if (from == null) {
                    send(ex, 404, "application/xml", ossError("NoSuchKey"));
                    return;
                }
                objects.put(key, from);
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(from)) + "\"");
                send(ex, 200, "application/xml", ("<CopyObjectResult><ETag>\"" + Integer.toHexString(java.util.Arrays.hashCode(from))
                        + "\"</ETag><LastModified>2026-01-01T00:00:00.000Z</LastModified></CopyObjectResult>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            objects.put(key, data);
            ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(data)) + "\"");
            send(ex, 200, "text/plain", new byte[0]);
        } else if ("DELETE".equals(verb)) {
            objects.remove(key);
            send(ex, 204, "text/plain", null);
        } else {
            byte[] data = find(key);
            if (data == null) {
                send(ex, 404, "application/xml", ossError("NoSuchKey"));
            } else if ("HEAD".equals(verb)) {
                ex.getResponseHeaders().add("Content-Length", String.valueOf(data.length));
                send(ex, 200, contentType(key), null);
            } else {
                send(ex, 200, contentType(key), data);
            }
        }
    }

    /**
     * Finds an object by its key, with or without a leading bucket name; an image-processing
     * suffix ("@200h_200W_0e" and the like) is ignored: the stored picture is served as it is.
     */
    public byte[] find(String key) {
        if (key.indexOf('@') > 0) {
            key = key.substring(0, key.indexOf('@'));
        }
        byte[] data = objects.get(key);
        int slash = key.indexOf('/');
        if (data == null && slash > 0) {
            data = objects.get(key.substring(slash + 1));
        }
        return data;
    }

    public void putObject(String key, byte[] data) {
        objects.put(key, data);
    }

    private static byte[] ossError(String code) {
        return ("<Error><Code>" + code + "</Code><Message>" + code + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static String contentType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (data == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Turns a bean-like object into the JSON the app parses. */
    public static JsonElement json(Object o) {
        return GSON.toJsonTree(o);
    }
}
