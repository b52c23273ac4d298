// Stand-in for the app's server (not the real server): a small HTTP server on the loopback address
// that answers POST /api/{method} (JSON, and multipart for editfundpayment), the operator's
// POST /operator/declareresult and GET /banner/N.png, from the state in StandInState.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private final HttpServer http;
    private final StandInState state;
    private final File dir;

    private StandInServer(HttpServer http, StandInState state, File dir) {
        this.http = http;
        this.state = state;
        this.dir = dir;
    }

    public static StandInServer start(int port, String seedPath) throws IOException {
        File seed = new File(seedPath).getAbsoluteFile();
        String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        StandInState state = new StandInState(new Gson().fromJson(text, JsonObject.class));
        // The server listens on the loopback address only, so only programs on the same machine
        // can reach it. A real app server is reached by users' devices over the network.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(http, state, seed.getParentFile());
        http.createContext("/", server::handle);
        http.start();
        state.base = server.url();
        return server;
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public String sentOtp(String mobile) {
        return state.sentOtp(mobile);
    }

    public void declareResult(String gameId, String openPana, String closePana) {
        String error = state.declareResult(gameId, openPana, closePana);
        if (error != null) throw new IllegalArgumentException(error);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/seed.json");
        StandInState.User u = server.state.firstUser();
        System.out.println("Stand-in server at " + server.url());
        System.out.println("Seeded login: mobile " + u.mobile + ", password " + u.password);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = ex.getRequestMethod().equals("POST");
            if (!post && path.matches("/banner/\\w+\\.png")) {
                File file = new File(new File(dir, "banner"), path.substring(8));
                if (file.isFile()) send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
                else send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else if (post && path.equals("/operator/declareresult")) {
                JsonObject q = json(read(ex));
                String close = StandInState.s(q, "close_pana");
                String error = state.declareResult(StandInState.s(q, "game_id"), StandInState.s(q, "open_pana"),
                        close.isEmpty() ? null : close);
                answer(ex, error == null ? StandInState.ok("Result declared") : StandInState.fail(error));
            } else if (post && path.equals("/api/editfundpayment")) {
                Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), read(ex));
                byte[] id = parts.get("fund_request_id");
                answer(ex, state.uploadSlip(id == null ? "" : new String(id, StandardCharsets.UTF_8).trim(),
                        parts.get("payment_slip")));
            } else if (post && path.startsWith("/api/")) {
                answer(ex, state.call(path.substring(5), json(read(ex))));
            } else {
                answer(ex, null);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", StandInState.fail("Server error").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange ex, JsonObject a) throws IOException {
        if (a == null) send(ex, 404, "application/json", StandInState.fail("Not found").toString().getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/json; charset=utf-8", a.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The JSON body as an object; an empty object when it is not one. */
    private static JsonObject json(byte[] body) {
        try {
            JsonObject o = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            return o == null ? new JsonObject() : o;
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** multipart/form-data parts by name, split on the boundary from the Content-Type header. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return parts;
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // Searching from -2 lets the first delimiter match without its leading CRLF.
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0) - 2;
        while (pos >= -2) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headersEnd = indexOf(body, blank, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) break;
            Matcher m = PART_NAME.matcher(new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, headersEnd + 4, next));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) if (data[i + j] != target[j]) continue outer;
            return i;
        }
        return -1;
    }
}
