// Stand-in for Baidu AI Cloud's meter OCR service (aip.baidubce.com: its OAuth token endpoint
// /oauth/2.0/token and the meter reader /rest/2.0/ocr/v1/meter), which this build can't reach; the
// app's "BDOcrHost" setting points at this server. It is no recognizer: a photo "shows" the next
// entry of the queue "charging"."ocrReadings" (a string, or an array of strings for a photo with several
// numbers), put there by a test or the run's seed; with nothing queued it reads no numbers. Tokens are
// issued to the clients of "charging"."ocrClients" and kept in "charging"."ocrTokens".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.UUID;

import static backend.Backend.str;

/** The OCR service's two endpoints, registered by ChargingEndpoints under their last path segments. */
public class MeterOcr implements Module {

    /** A token lasts 30 days, as the cloud's do. */
    static final long EXPIRES_IN = 2592000L;

    private Backend b;

    @Override
    public void register(Backend b) {
        this.b = b;
        b.on("token", this::token);
        b.on("meter", this::meter);
    }

    private JsonArray list(String name) {
        JsonElement p = b.data().get("charging");
        if (p == null || !p.isJsonObject()) {
            p = new JsonObject();
            b.data().add("charging", p);
        }
        JsonElement e = p.getAsJsonObject().get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            p.getAsJsonObject().add(name, e);
        }
        return e.getAsJsonArray();
    }

    private static JsonObject oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o;
    }

    private static JsonObject apiError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        return o;
    }

    /** grant_type=client_credentials, client_id, client_secret ⇒ {access_token, expires_in, ...}. */
    private Object token(Request r) {
        if (!"client_credentials".equals(r.param("grant_type"))) {
            return Backend.status(400, oauthError("unsupported_grant_type", "The authorization grant type is not supported"));
        }
        String id = r.param("client_id");
        JsonObject client = null;
        for (JsonElement e : list("ocrClients")) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "client_id"))) {
                client = e.getAsJsonObject();
            }
        }
        if (client == null) {
            return Backend.status(401, oauthError("invalid_client", "unknown client id"));
        }
        if (!String.valueOf(r.param("client_secret")).equals(str(client, "client_secret"))) {
            return Backend.status(401, oauthError("invalid_client", "Client authentication failed"));
        }
        long now = System.currentTimeMillis() / 1000;
        String token = "24." + UUID.randomUUID().toString().replace("-", "") + "." + EXPIRES_IN + "." + now;
        JsonObject t = new JsonObject();
        t.addProperty("access_token", token);
        t.addProperty("client_id", id);
        t.addProperty("issued", now);
        list("ocrTokens").add(t);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("expires_in", EXPIRES_IN);
        o.addProperty("scope", "public brain_all_scope brain_ocr_meter");
        o.addProperty("session_key", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("session_secret", UUID.randomUUID().toString().replace("-", ""));
        return o;
    }

    /** access_token (query), image (Base64 form field) ⇒ {log_id, words_result_num, words_result[{words}]}. */
    private Object meter(Request r) {
        String token = r.param("access_token");
        JsonObject issued = null;
        for (JsonElement e : list("ocrTokens")) {
            if (token != null && token.equals(str(e.getAsJsonObject(), "access_token"))) {
                issued = e.getAsJsonObject();
            }
        }
        if (issued == null) {
            return apiError(110, "Access token invalid or no longer valid");
        }
        if (System.currentTimeMillis() / 1000 - issued.get("issued").getAsLong() >= EXPIRES_IN) {
            return apiError(111, "Access token expired");
        }
        String image = r.param("image");
        if (image == null || image.trim().isEmpty()) {
            return apiError(216101, "not enough param");
        }
        try {
            if (Base64.getMimeDecoder().decode(image).length == 0) {
                return apiError(216200, "empty image");
            }
        } catch (IllegalArgumentException e) {
            return apiError(216201, "image format error");
        }
        // what the photo shows: the next queued entry
        JsonArray words = new JsonArray();
        JsonArray queue = list("ocrReadings");
        if (queue.size() > 0) {
            JsonElement next = queue.remove(0);
            if (next.isJsonArray()) {
                for (JsonElement w : next.getAsJsonArray()) {
                    words.add(line(w.getAsString()));
                }
            } else if (!next.isJsonNull()) {
                words.add(line(next.getAsString()));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("log_id", Math.abs(UUID.randomUUID().getMostSignificantBits() % 10000000000000000L));
        o.addProperty("words_result_num", words.size());
        o.add("words_result", words);
        return o;
    }

    private static JsonObject line(String words) {
        JsonObject w = new JsonObject();
        w.addProperty("words", words);
        return w;
    }
}
