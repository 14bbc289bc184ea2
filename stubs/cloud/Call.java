/*
 * Stand-in for the app's clouds (see CloudServer): one request as the areas read it, and the answer
 * that they give.
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {

    /** An answer: the HTTP status and its body. */
    public static class Reply {
        public final int status;
        public final byte[] body;
        public final String type;

        public Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        /** A 200 answer of JSON (or plain) text. */
        public static Reply ok(String text) {
            return status(200, text);
        }

        public static Reply status(int status, String text) {
            return new Reply(status, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    public final String method;
    public final String path;
    /** The query's fields and the form's fields (url-encoded or multipart) in one map. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The files of a multipart form, by field name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final byte[] body;
    public final String userAgent;

    /** A form POST that one area makes to another inside the server. */
    Call(String path, Map<String, String> fields) {
        method = "POST";
        this.path = path;
        userAgent = null;
        body = new byte[0];
        params.putAll(fields);
    }

    Call(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
        body = readAll(exchange.getRequestBody());
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9));
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** A field of the query or the form; "" when it was not sent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** The body as text (a JSON body, say). */
    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    private void parseForm(String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), decode(value));
        }
    }

    /** Some clients send '+' and '%' unencoded (YkanIRInterfaceImpl's GET): keep what can't be decoded. */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    private void parseMultipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            Matcher m = PART_NAME.matcher(part.substring(0, split));
            if (!m.find()) {
                continue;
            }
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(2) != null) {
                files.put(m.group(1), bytes);
            } else {
                params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
