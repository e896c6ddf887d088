/*
 * Builds a request from a JDK HttpExchange by reading the method, the raw path, the decoded query
 * and the headers, then reading the whole body and parsing it by content type. A multipart body
 * becomes form fields and files, a URL-encoded body becomes form fields, and a body starting with
 * "{" becomes a JSON object. The lookup helpers turn empty strings and unparsable numbers into the
 * caller's default.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as DefaultHttpManager sends it: GET with query parameters, form POST, JSON POST,
 * headers (the token) and multipart upload. {@link #param} looks a name up in the JSON body, then
 * the form, then the query (the last value wins, so parameters a caller appends after a built URL
 * override the built ones).
 */
public class Request {

    /** One uploaded file of a multipart body. */
    public static class Part {
        public String name;
        public String fileName;
        public String contentType;
        public byte[] data;
    }

    public String method;
    public String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, String> headers = new HashMap<>();
    public final List<Part> files = new ArrayList<>();
    /** The JSON body when one was sent as an object, else null. */
    public JSONObject json;
    public String body = "";

    static Request read(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.method = exchange.getRequestMethod();
        r.path = exchange.getRequestURI().getRawPath();
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), r.query);
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) {
                // Names are lower-cased and only the first value of each header is kept, whereas
                // the JDK Headers object holds every value under a case-insensitive key.
                r.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        byte[] raw = readAll(exchange.getRequestBody());
        String type = r.header("content-type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            r.parseMultipart(raw, exchange.getRequestHeaders().getFirst("Content-Type"));
        } else {
            r.body = new String(raw, StandardCharsets.UTF_8);
            String trimmed = r.body.trim();
            if (type.contains("x-www-form-urlencoded")) {
                parseUrlEncoded(r.body, r.form);
            } else if (trimmed.startsWith("{")) {
                r.json = JSON.parseObject(trimmed);
            }
        }
        return r;
    }

    /** The user's token, sent in the "token" header (HeaderUtils.buildTokenHeader). */
    public String token() {
        return header("token");
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The named value from the JSON body, the form or the query; null when none has it. */
    public String param(String name) {
        if (json != null && json.containsKey(name) && json.get(name) != null) {
            return json.getString(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        return query.get(name);
    }

    public String param(String name, String defaultValue) {
        String v = param(name);
        return v == null || v.isEmpty() ? defaultValue : v;
    }

    public int intParam(String name, int defaultValue) {
        String v = param(name);
        if (v == null || v.isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Splits a multipart/form-data body: text parts go to the form, file parts to files. */
    private void parseMultipart(byte[] raw, String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = contentType.substring(at + 9).replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(raw, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String partHeaders = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(raw, dataStart, data, 0, data.length);
            String name = headerValue(partHeaders, "name");
            String fileName = headerValue(partHeaders, "filename");
            if (fileName == null) {
                form.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                Part part = new Part();
                part.name = name;
                part.fileName = fileName;
                part.data = data;
                for (String line : partHeaders.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                files.add(part);
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
