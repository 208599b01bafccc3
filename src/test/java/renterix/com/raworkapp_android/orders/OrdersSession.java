package renterix.com.raworkapp_android.orders;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumSet;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the orders, order detail and finish tests share: the session prefs the app's own login leaves (server address of the
 * in-process backend, the user's codes and the login reply, a session opened in the backend), the
 * extras an order row puts for its action screens, and a look at an order in the store.
 */
public final class OrdersSession {

    private OrdersSession() {
    }

    /** Signs the user in as LoginActivity would after a successful AppLogin. */
    public static void login(AppDriver driver, String userName) throws Exception {
        Backend b = driver.backend();
        JsonObject user = b.findUser("Name", userName);
        JsonObject session = b.openSession(user, "orders-device");
        JsonObject role = b.list("roles").get(1).getAsJsonObject();
        // the login reply that the lists read the user's departments from
        String usermessage = "{\"Code\":1,\"WsCode\":1,\"Data\":{\"Name\":\"" + userName + "\",\"Code\":\""
                + Backend.str(user, "Code") + "\",\"Orgs\":[{\"Code\":\"ORG01\",\"Name\":\"瑞安物业\",\"Conns\":"
                + "[{\"Code\":\"CK01\",\"Name\":\"阳光花园\"}]}],\"Roles\":[{\"Idrole\":\"R02\",\"Rolename\":\"[02]维修员\"}]}}";
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        sps.putPrimitiveString("Service", "127.0.0.1:" + b.port());
        sps.putPrimitiveString("Gateway", "gateway");
        sps.putPrimitiveString("Conn", "1001");
        sps.putPrimitiveString("FilesService", "127.0.0.1:" + b.port());
        sps.putString("userlogin", "1");
        sps.putPrimitiveString("name", Backend.str(user, "Name"));
        sps.putPrimitiveString("devicecode", "orders-device");
        sps.putString("code", Backend.str(user, "Code"));
        sps.putString("exitcode", Backend.str(user, "UserCode"));
        sps.putString("Ck", "CK01");
        sps.putString("CkName", "阳光花园");
        sps.putString("idroles", Backend.str(role, "Idrole"));
        sps.putString("rolename", Backend.str(role, "Rolename"));
        sps.putString("auth", Backend.str(session, "Auth"));
        sps.putString("accesstokens", Backend.str(session, "AccessTokens"));
        sps.putString("usermessage", usermessage);
        sps.commit();
        // the file service address MainActivity writes at its start
        DBManagerSingletonUtil.getDBManager().update("FileDataUrl", "http://127.0.0.1:" + b.port() + "/FileDataUrlId");
    }

    /** Grants the camera/storage/voice permissions and writes a small photo the gallery can pick. */
    public static Uri photo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        File png = File.createTempFile("site", ".png");
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF43A047);
        try (FileOutputStream o = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return Uri.fromFile(png);
    }

    /** The extras an order row puts for a node action screen (TaskSildPageFgAdapter's set). */
    public static Intent rowExtras(AppDriver driver, String orderno, String nextnode) throws Exception {
        JsonObject o = order(driver, orderno);
        return new Intent()
                .putExtra("orderno", orderno)
                .putExtra("listck", Backend.str(o, "ck"))
                .putExtra("ck", Backend.str(o, "ck"))
                .putExtra("nextnode", nextnode)
                .putExtra("version", "20240601")
                .putExtra("servtype", Backend.str(o, "servtype"))
                .putExtra("state", Backend.str(o, "nextnode"))
                .putExtra("title", Backend.str(o, "title"))
                .putExtra("tv_state_name", Backend.str(o, "statename"))
                .putExtra("position", 0)
                .putExtra("address", Backend.str(o, "address"))
                .putExtra("partyuser", Backend.str(o, "partyuser"))
                .putExtra("property", Backend.str(o, "property"))
                .putExtra("outime", Backend.str(o, "outime"));
    }

    /** The extras an order list row puts for the order's detail (TaskDetailsActivity). */
    public static Intent detailExtras(AppDriver driver, String orderno) throws Exception {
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

    /** Draws a stroke on a view (a signature pad). */
    public static void sign(android.view.View pad) {
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 90, 70, 0));
    }

    /**
     * Holds the record button past the shortest clip kept (a second) and lets go; the clip then
     * fails to open in the player, as one the device cannot read does.
     */
    public static void recordAnUnplayableClip(AppDriver driver) throws Exception {
        View button = driver.find("voice_recording");
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1500);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        driver.waitFor(1500);
        ListView voices = (ListView) driver.find("lv_voice");
        String path = ((FileBean) voices.getAdapter().getItem(0)).getFile().getAbsolutePath();
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unsupported clip"));
    }

    /** A device's MediaPlayer: stop() outside the states that allow it throws, as the native player does. */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void _stop() {
            if (!EnumSet.of(State.PREPARED, State.STARTED, State.PAUSED, State.PLAYBACK_COMPLETED, State.STOPPED).contains(getState())) {
                throw new IllegalStateException("stop called in state " + getState());
            }
            super._stop();
        }
    }

    /** The order as the backend's store holds it now. */
    public static JsonObject order(AppDriver driver, String orderno) throws Exception {
        for (JsonElement e : driver.backend().list("orders")) {
            if (orderno.equals(Backend.str(e.getAsJsonObject(), "orderno"))) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderno);
    }

    public static String node(AppDriver driver, String orderno) throws Exception {
        return Backend.str(order(driver, orderno), "nextnode");
    }
}
