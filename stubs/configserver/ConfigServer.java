package configserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's config server, which this project does not have: a small HTTP server on
 * 127.0.0.1 for BaseRequestService's form POST. It reads the form field "params" (the
 * BaseParamsObject JSON) and answers from its data file (config-server.json):
 * - a package the data file does not list gets 404;
 * - a package whose posted base_json_tag is already the data file's tag gets an empty answer;
 * - otherwise a PropertyObject JSON: the data file's defaults, overridden by the package's own
 *   entry, with the data file's version and tag, and base_json_url pointing back at this server.
 * A missing or unreadable "params" gets 400.
 */
public class ConfigServer implements Closeable {

    private final JsonObject mData;
    private final HttpServer mServer;
    private final List<JsonObject> mRequests = new ArrayList<>();

    public ConfigServer(Path dataFile) throws IOException {
        mData = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/config", this::handle);
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/config";
    }

    /** The params of each request received so far. */
    public synchronized List<JsonObject> requests() {
        return new ArrayList<>(mRequests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject params;
        try (InputStream in = exchange.getRequestBody()) {
            params = JsonParser.parseString(formField(new String(in.readAllBytes(), StandardCharsets.UTF_8), "params")).getAsJsonObject();
        } catch (RuntimeException e) {
            answer(exchange, 400, "");
            return;
        }
        synchronized (this) {
            mRequests.add(params);
        }
        JsonObject packages = mData.getAsJsonObject("packages");
        String pkgName = params.has("pkg_name") ? params.get("pkg_name").getAsString() : "";
        if (!packages.has(pkgName)) {
            answer(exchange, 404, "");
        } else if (params.has("base_json_tag") && params.get("base_json_tag").getAsInt() == mData.get("tag").getAsInt()) {
            answer(exchange, 200, "");
        } else {
            JsonObject property = mData.getAsJsonObject("defaults").deepCopy();
            for (Map.Entry<String, com.google.gson.JsonElement> entry : packages.getAsJsonObject(pkgName).entrySet()) {
                property.add(entry.getKey(), entry.getValue());
            }
            property.add("version_info", mData.get("version_info"));
            property.add("base_json_tag", mData.get("tag"));
            property.addProperty("base_json_url", url());
            answer(exchange, 200, property.toString());
        }
    }

    @Override
    public void close() {
        mServer.stop(0);
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        throw new IllegalArgumentException("no form field " + name);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
