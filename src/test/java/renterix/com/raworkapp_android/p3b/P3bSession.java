package renterix.com.raworkapp_android.p3b;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * What the P3b tests share: the session prefs the app's own login leaves (server address of the
 * in-process backend, the user's codes, a session opened in the backend), the extras an order
 * list puts when it opens an order's detail, and a look at an order in the backend's store.
 */
final class P3bSession {

    private P3bSession() {
    }

    /** Signs the user in as LoginActivity would after a successful AppLogin. */
    static void login(AppDriver driver, String userName) throws Exception {
        Backend b = driver.backend();
        JsonObject user = b.findUser("Name", userName);
        JsonObject session = b.openSession(user, "p3b-device");
        JsonObject org = b.list("companies").get(0).getAsJsonObject();
        String ck = org.getAsJsonArray("Conns").get(0).getAsJsonObject().get("Code").getAsString();
        JsonObject role = b.list("roles").get(1).getAsJsonObject();
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        sps.putPrimitiveString("Service", "127.0.0.1:" + b.port());
        sps.putPrimitiveString("Gateway", "gateway");
        sps.putPrimitiveString("Conn", "1001");
        sps.putPrimitiveString("FilesService", "127.0.0.1:" + b.port());
        sps.putString("userlogin", "1");
        sps.putPrimitiveString("name", Backend.str(user, "Name"));
        sps.putPrimitiveString("devicecode", "p3b-device");
        sps.putString("code", Backend.str(user, "Code"));
        sps.putString("exitcode", Backend.str(user, "UserCode"));
        sps.putString("Ck", ck);
        sps.putString("idroles", Backend.str(role, "Idrole"));
        sps.putString("rolename", Backend.str(role, "Rolename"));
        sps.putString("auth", Backend.str(session, "Auth"));
        sps.putString("accesstokens", Backend.str(session, "AccessTokens"));
        sps.commit();
    }

    /** The extras an order list row puts for TaskDetailsActivity (TaskSildPageFgAdapter's set). */
    static Intent orderExtras(AppDriver driver, String orderno) throws Exception {
        JsonObject o = order(driver, orderno);
        return new Intent()
                .putExtra("title", Backend.str(o, "title"))
                .putExtra("tv_state_name", Backend.str(o, "statename"))
                .putExtra("listck", Backend.str(o, "ck"))
                .putExtra("position", 0)
                .putExtra("invitecate", Backend.str(o, "assister"))
                .putExtra("nextnode", Backend.str(o, "nextnode"))
                .putExtra("address", Backend.str(o, "address"))
                .putExtra("partyuser", Backend.str(o, "partyuser"))
                .putExtra("property", Backend.str(o, "property"))
                .putExtra("servtype", Backend.str(o, "servtype"))
                .putExtra("outime", Backend.str(o, "outime"))
                .putExtra("orderno", orderno);
    }

    /** The order as the backend's store holds it now. */
    static JsonObject order(AppDriver driver, String orderno) throws Exception {
        for (JsonElement e : driver.backend().list("orders")) {
            if (orderno.equals(Backend.str(e.getAsJsonObject(), "orderno"))) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderno);
    }
}
