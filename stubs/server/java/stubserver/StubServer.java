/*
 * Stand-in of the app's backend for this machine: an in-memory HTTP server (JDK com.sun.net.httpserver
 * and Gson) that answers the endpoints the app calls, in the forms HttpClientHelper sends them.
 */
package stubserver;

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
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Transport of the stand-in: routing, the form and multipart bodies, the response envelope, uploaded
 * files and generated images. The endpoints and their state live in {@link Backend}.
 */
public class StubServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Backend backend;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        backend = new Backend(baseUrl);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start on port " + port, e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[stub server] " + s.baseUrl() + " (seed member "
                + s.backend.seedMobile() + ", invite code " + s.seedUserID() + ")");
    }

    /** Base URL such as http://127.0.0.1:PORT/ (the value for -Dyjm.server). */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to mobile for type ("1" register … "7" pay password), or null. */
    public String smsCode(String mobile, String type) {
        synchronized (backend) {
            return backend.sms.get(mobile + "#" + type);
        }
    }

    /** The seed member's userID, which a new user gives as invite code. */
    public long seedUserID() {
        return backend.seedUserID();
    }

    /** Golden-bean balance of the user with this mobile, or null. */
    public Double golden(String mobile) {
        synchronized (backend) {
            Backend.User u = backend.byMobile(mobile);
            return u == null ? null : u.golden;
        }
    }

    /** Diamond balance of the user with this mobile, or null. */
    public Double masonry(String mobile) {
        synchronized (backend) {
            Backend.User u = backend.byMobile(mobile);
            return u == null ? null : u.masonry;
        }
    }

    /** Test hook: adds golden beans and diamonds to the balances of the user with this mobile (a new user's check-in and red envelopes give too few to pay an order). */
    public void credit(String mobile, double golden, double masonry) {
        synchronized (backend) {
            Backend.User u = backend.byMobile(mobile);
            u.golden += golden;
            u.masonry += masonry;
        }
    }

    /** orderStatus of an order (1 unpaid … 6 closed), or null. */
    public Integer orderStatus(long orderID) {
        synchronized (backend) {
            JsonObject o = backend.order(orderID);
            return o == null ? null : o.get("orderStatus").getAsInt();
        }
    }

    /** Ships a paid order (status 2 to 3) with a waybill, as the shop's back office would. */
    public boolean shipOrder(long orderID) {
        synchronized (backend) {
            return backend.ship(orderID);
        }
    }

    /** The user's record as get_user_info gives it (headUrl, nickName, sex, parentQrCode …; unset ones absent), or null. */
    public JsonObject userDO(String mobile) {
        synchronized (backend) {
            Backend.User u = backend.byMobile(mobile);
            return u == null ? null : backend.userDO(u);
        }
    }

    /** Pay password of the user with this mobile, or null. */
    public String payPassword(String mobile) {
        synchronized (backend) {
            Backend.User u = backend.byMobile(mobile);
            return u == null ? null : u.payPwd;
        }
    }

    /** Sets the app version that check_version offers (the seed's is 1), as a new release would. */
    public void appVersion(int version) {
        synchronized (backend) {
            backend.seed.getAsJsonObject("appVersion").addProperty("version", version);
        }
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/").substring(1);
            Map<String, String> form = new HashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), form);
            byte[] body = readAll(ex.getRequestBody());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] file = null;
            String fileName = null;
            if (ctype != null && ctype.startsWith("multipart/form-data")) {
                Object[] f = parseMultipart(body, ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", ""), form);
                file = (byte[]) f[0];
                fileName = (String) f[1];
            } else if (body.length > 0) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            }
            Backend.Page page;
            synchronized (backend) {
                page = backend.page(path, form);
            }
            if (page != null) {
                send(ex, 200, page.type, page.body);
                return;
            }
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            JsonObject p;
            if (form.containsKey("data")) {
                JsonElement d = JsonParser.parseString(form.get("data"));
                p = d.getAsJsonObject().has("p") ? d.getAsJsonObject().getAsJsonObject("p") : new JsonObject();
            } else {
                p = new JsonObject();
                for (Map.Entry<String, String> e : form.entrySet()) {
                    if (!e.getKey().equals("ts") && !e.getKey().equals("ticket")) p.addProperty(e.getKey(), e.getValue());
                }
            }
            String json;
            synchronized (backend) {
                json = backend.call(path, new Backend.Req(p, form.get("ticket"), file, fileName));
            }
            if (json == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such path: /" + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go into form; returns {bytes, filename} of the part named "file". */
    private static Object[] parseMultipart(byte[] body, String boundary, Map<String, String> form) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Object[] file = new Object[2];
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                file[0] = content;
                file[1] = fileName;
            } else if (name != null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return file;
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A small solid-colour PNG whose colour follows the image's name, so Glide has a real image. */
    static byte[] png(String name) throws IOException {
        int w = 64, h = 64, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + w * 3) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
