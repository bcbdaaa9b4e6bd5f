package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telrenex.common.tools.ApiUrls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (its auth centre and its business API), which can't be had here.
 * A small HTTP server on the JDK's com.sun.net.httpserver: it loads an in-memory {@link Model} from
 * seed.json, serves each endpoint that ApiUrls names at the path ApiUrls gives it, computes every
 * answer from the model and the request, and changes the model on every write. Answers have the
 * app's shape: "result" ("success" or "error"), "message", and the fields or "data" the app reads.
 * Run alone: main(port), 0 = any free port; it prints its base URL.
 */
public class BackendServer {
    /**
     * One endpoint: returns the answer object, serialised as JSON (a byte[] is sent as it is).
     */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /**
     * One request: the JSON body (or the form fields of a multipart body), the files of a multipart
     * body, and the path segments after the endpoint's path.
     */
    public static class Call {
        public final JsonObject body;
        public final List<String> pathParams;
        public final Map<String, byte[]> files;

        Call(JsonObject body, List<String> pathParams, Map<String, byte[]> files) {
            this.body = body;
            this.pathParams = pathParams;
            this.files = files;
        }

        public String str(String name) {
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        public int integer(String name) {
            String value = str(name);
            return value == null || value.isEmpty() ? 0 : (int) Double.parseDouble(value);
        }

        public double num(String name) {
            String value = str(name);
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        }

        public List<String> list(String name) {
            List<String> values = new ArrayList<>();
            JsonElement value = body.get(name);
            if (value != null && value.isJsonArray()) {
                for (JsonElement element : value.getAsJsonArray()) {
                    values.add(element.getAsString());
                }
            }
            return values;
        }

        public String path(int index) {
            return index < pathParams.size() ? pathParams.get(index) : null;
        }
    }

    static final Gson GSON = new Gson();

    public final Model model;
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        model = Model.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        new AuthApi(this);
        new StoreApi(this);
        new DeliveryApi(this);
        new OrderDetailApi(this);
        new PartReturnApi(this);
        new PrizeApi(this);
        new PlaceApi(this);
        new SettlementApi(this);
        new SalaryApi(this);
        new MessageApi(this);
        server.start();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void on(ApiUrls api, Handler handler) {
        onPath(api.path, handler);
    }

    public void onPath(String path, Handler handler) {
        routes.put("/" + path, handler);
    }

    public static Map<String, Object> success() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "success");
        answer.put("message", "成功");
        return answer;
    }

    public static Map<String, Object> success(Object data) {
        Map<String, Object> answer = success();
        answer.put("data", data);
        return answer;
    }

    public static Map<String, Object> error(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "error");
        answer.put("message", message);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        List<String> params = new ArrayList<>();
        Handler handler = routes.get(path);
        // GET endpoints carry their ids as path segments after the endpoint's path.
        for (String prefix = path; handler == null && prefix.lastIndexOf('/') > 0; ) {
            params.add(0, prefix.substring(prefix.lastIndexOf('/') + 1));
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            handler = routes.get(prefix);
        }
        byte[] answer;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            if (handler == null) {
                status = 404;
                answer = GSON.toJson(error("没有这个接口：" + path)).getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, byte[]> files = new LinkedHashMap<>();
                JsonObject body = readBody(exchange, files);
                Object result;
                synchronized (model) {
                    result = handler.handle(new Call(body, params, files));
                }
                if (result instanceof byte[]) {
                    answer = (byte[]) result;
                    type = "application/octet-stream";
                } else {
                    answer = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = GSON.toJson(error("服务器异常：" + e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static JsonObject readBody(HttpExchange exchange, Map<String, byte[]> files) throws IOException {
        byte[] bytes = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            return readMultipart(bytes, contentType.substring(contentType.indexOf("boundary=") + 9), files);
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    /**
     * Form fields go into the returned object, file parts into files under their field name.
     */
    private static JsonObject readMultipart(byte[] bytes, String boundary, Map<String, byte[]> files) {
        JsonObject fields = new JsonObject();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(bytes, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(bytes, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(bytes, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(bytes, headersEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                files.put(name, content);
            } else {
                fields.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return fields;
    }

    private static int indexOf(byte[] bytes, byte[] part, int from) {
        outer:
        for (int i = from; i <= bytes.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (bytes[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println(server.baseUrl());
    }
}
