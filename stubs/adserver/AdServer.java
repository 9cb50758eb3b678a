// Stand-in for the SDK's ad server, not the real one: it serves the ads of a JSON file on this machine.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the SDK's form posts by their "action", from a JSON object: its plain fields (such as
 * nextmessagecheck) go with every answer, those of "install" with the install answer, and
 * getmessage / getdemomessage take the next ad of "ads", the first whose adchannel starts with the
 * asked one (banner ads only when asked for). Every answer names this server as the host; a
 * string value starting with "/" is a path on it. GET serves a small image for a path naming an
 * image and a small page otherwise. Each request's fields are recorded and printed.
 */
public class AdServer {

    private final HttpServer server;
    private final JSONObject common = new JSONObject();
    private final JSONObject install;
    private final List<JSONObject> ads = new ArrayList<JSONObject>();
    private final List<Map<String, String>> requests =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public AdServer(JSONObject config) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        for (Iterator<String> names = config.keys(); names.hasNext(); ) {
            String name = names.next();
            if (!name.equals("install") && !name.equals("ads")) {
                common.put(name, config.get(name));
            }
        }
        install = config.optJSONObject("install");
        JSONArray list = config.optJSONArray("ads");
        for (int i = 0; list != null && i < list.length(); i++) {
            ads.add(list.getJSONObject(i));
        }
    }

    public static AdServer load(String path) throws IOException, JSONException {
        return new AdServer(new JSONObject(new String(Files.readAllBytes(Paths.get(path)),
                StandardCharsets.UTF_8)));
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Queues one more ad. */
    public synchronized void add(JSONObject ad) {
        ads.add(ad);
    }

    /** The fields of each request so far, with "method" and "path". */
    public List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<Map<String, String>>(requests);
        }
    }

    /** The posts so far with that action. */
    public List<Map<String, String>> posts(String action) {
        List<Map<String, String>> posts = new ArrayList<Map<String, String>>();
        for (Map<String, String> request : requests()) {
            if (action.equals(request.get("action"))) {
                posts.add(request);
            }
        }
        return posts;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("method", exchange.getRequestMethod());
        fields.put("path", exchange.getRequestURI().getPath());
        byte[] body;
        String type;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                fields.putAll(form(exchange.getRequestBody()));
                body = answer(fields.get("action"), fields.get("adchannel")).toString()
                        .getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            } else if (fields.get("path").matches(".*(image|\\.png|\\.jpg|\\.gif).*")) {
                body = image();
                type = "image/png";
            } else {
                body = ("<html><body><h1>" + fields.get("path") + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
                type = "text/html";
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        requests.add(fields);
        System.out.println("[ad server stand-in] " + fields);
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(zipped);
            gzip.write(body);
            gzip.close();
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized JSONObject answer(String action, String adchannel) throws JSONException {
        JSONObject answer = new JSONObject();
        copy(common, answer);
        if ("install".equals(action) && install != null) {
            copy(install, answer);
        } else if ("getmessage".equals(action) || "getdemomessage".equals(action)) {
            for (Iterator<JSONObject> queued = ads.iterator(); queued.hasNext(); ) {
                JSONObject ad = queued.next();
                String channel = ad.optString("adchannel");
                if (adchannel != null ? channel.startsWith(adchannel) : !channel.startsWith("banner")) {
                    queued.remove();
                    copy(ad, answer);
                    break;
                }
            }
        }
        answer.put("host", url());
        return answer;
    }

    private void copy(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> names = from.keys(); names.hasNext(); ) {
            String name = names.next();
            Object value = from.get(name);
            to.put(name, value instanceof String && ((String) value).startsWith("/")
                    ? url() + ((String) value).substring(1) : value);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    /** A plain orange square. */
    private static byte[] image() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, Color.ORANGE.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
