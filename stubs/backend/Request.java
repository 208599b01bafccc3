// Stand-in for the company's server (not a library): one request to the backend stand-in.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request: its key, query/form/JSON parameters and body. */
public final class Request {
    private final Backend backend;
    private final String key;
    private final String rest;
    private final byte[] body;
    private final String contentType;
    private final Map<String, String> query = new LinkedHashMap<>();
    private final Map<String, String> form = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();
    private JsonElement json;

    Request(Backend backend, String key, String rest, String rawQuery, byte[] body, String contentType) {
        this.backend = backend;
        this.key = key;
        this.rest = rest == null ? "" : rest;
        this.body = body == null ? new byte[0] : body;
        this.contentType = contentType == null ? "" : contentType.toLowerCase();
        parseForm(rawQuery, query);
        String text = new String(this.body, StandardCharsets.UTF_8).trim();
        if (this.contentType.startsWith("multipart/")) {
            parseMultipart(contentType);
        } else if (this.contentType.contains("x-www-form-urlencoded")
                || (!this.contentType.contains("json") && !text.startsWith("{") && !text.startsWith("[")
                && text.contains("="))) {
            parseForm(text, form);
        }
    }

    /** The endpoint key: the last path segment (for the file service, the key before a stored file's name). */
    public String key() {
        return key;
    }

    /** The path after the endpoint key ("" mostly; the stored file's name for TaskImage/Filedown). */
    public String rest() {
        return rest;
    }

    /** A parameter from the query, a form body, or a JSON body's top-level field; names ignore case. */
    public String param(String name) {
        String v = find(query, name);
        if (v != null) {
            return v;
        }
        v = find(form, name);
        if (v != null) {
            return v;
        }
        JsonElement j = json();
        if (j.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    JsonElement val = e.getValue();
                    if (val == null || val.isJsonNull()) {
                        return null;
                    }
                    return val.isJsonPrimitive() ? val.getAsString() : val.toString();
                }
            }
        }
        return null;
    }

    /** The body parsed as JSON (JsonNull if not JSON). */
    public JsonElement json() {
        if (json == null) {
            json = JsonNull.INSTANCE;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    json = new JsonParser().parse(text);
                } catch (RuntimeException e) {
                    json = JsonNull.INSTANCE;
                }
            }
        }
        return json;
    }

    /** The raw body. */
    public byte[] body() {
        return body;
    }

    /** The bytes of a multipart file part (name ignores case), or null. */
    public byte[] file(String name) {
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** The file name sent with a multipart file part, or null. */
    public String fileName(String name) {
        return find(fileNames, name);
    }

    /** The signed-in user of the data file, found from the session fields the app sends; null if none. */
    public JsonObject user() {
        return backend.userOf(this);
    }

    /** Splits a multipart/form-data body: text parts go to the form, file parts to files. */
    private void parseMultipart(String type) {
        String boundary = null;
        for (String piece : type.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataStart = headEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next boundary
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                String partName = headerAttr(head, "name");
                String partFile = headerAttr(head, "filename");
                if (partName != null) {
                    if (partFile != null) {
                        files.put(partName, data);
                        fileNames.put(partName, partFile);
                    } else if (!form.containsKey(partName)) {
                        form.put(partName, new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        String low = head.toLowerCase();
        int i = 0;
        while ((i = low.indexOf(attr + "=\"", i)) >= 0) {
            // skip "filename=" when looking for "name="
            if (i > 0 && Character.isLetter(low.charAt(i - 1))) {
                i += attr.length();
                continue;
            }
            int from = i + attr.length() + 2;
            int to = head.indexOf('"', from);
            return to < 0 ? null : head.substring(from, to);
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String find(Map<String, String> map, String name) {
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = decode(k);
            if (!into.containsKey(k)) {
                into.put(k, decode(v));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
