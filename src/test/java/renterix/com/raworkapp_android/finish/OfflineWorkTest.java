/*
 * Drives one worker's offline session under Robolectric. Each test turns the network off by giving
 * the shadow ConnectivityManager a null active network. Site entries and offline finishes then
 * land as JSON under the "EnterAndWorkActivity" key of the "user" preferences. Handing back the
 * NetworkInfo saved in setUp brings the device back online for a sync. setUp signs in as "worker"
 * and reads that network before any test clears it, so restoring `online` always restores the
 * signed-in connection. The other tests cover a finish refused for lack of an entry, an
 * unreachable file host and a clip that will not play.
 */
package renterix.com.raworkapp_android.finish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.EnterAndWorkActivity;
import renterix.com.raworkapp_android.view.activity.FinishOfflineActivity;
import renterix.com.raworkapp_android.view.activity.OfflineTaskInfoActivity;
import renterix.com.raworkapp_android.view.activity.OfflineWorkActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Without a network, enter the site and finish an order (both kept on the device), see it
 * in the offline list and its cached detail, then send both steps once the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineWorkTest {

    private final AppDriver driver = new AppDriver(System.out);
    private ConnectivityManager cm;
    /**
     * Captured in setUp while the device is still connected; tests put this same object back to
     * come online again.
     */
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        OrdersSession.login(driver, "worker");
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read after signing in and before any test nulls it, so it holds the connected state that
        // tests later restore.
        online = cm.getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        // The progress dialog is dismissed before the driver stops, so a dialog left open by a
        // sync is closed while its screen still exists.
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    /**
     * Returns the raw cache string, or null when nothing was ever cached; after a full sync the
     * first test expects "[]", an emptied array rather than a removed key.
     */
    private String cache() {
        return new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user").getString("EnterAndWorkActivity", null);
    }

    /** Does the camera's part: writes a photo where the screen asked for it, then answers. */
    private void takePhoto(Activity screen) throws Exception {
        // getDeclaredField looks only at the screen's own runtime class, not its superclasses, so
        // a screen that lacks cameraSavePath makes this throw NoSuchFieldException and fails the
        // test.
        Field f = screen.getClass().getDeclaredField("cameraSavePath");
        f.setAccessible(true);
        File file = (File) f.get(screen);
        // The screen has only chosen the path, so the parent folders may not exist yet.
        file.getParentFile().mkdirs();
        // A 40x40 ARGB_8888 bitmap filled with one colour and written as a PNG at quality 100
        // gives the screen a real image it can decode.
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFFFB8C00);
        try (FileOutputStream o = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // RESULT_OK with no data intent is how a camera answers after writing to the requested
        // path, so the screen must read the file itself.
        driver.result(Activity.RESULT_OK, null);
    }

    @Test
    public void worksAnOrderOfflineThenSendsIt() throws Exception {
        Uri photo = OrdersSession.photo();
        // With no active network the app treats the device as offline, so the submit below is
        // cached instead of sent.
        shadowOf(cm).setActiveNetworkInfo(null);

        // enter the site offline: kept on the device
        driver.open(EnterAndWorkActivity.class, OrdersSession.rowExtras(driver, "P3X007", "DONE")
                .putExtra("newswo", "1").putExtra("implement", "").putExtra("Takeapic", false));
        driver.click("iv_pictures");
        driver.click("activity_accept_select_img_type_photos");
        // The gallery's answer carries the photo Uri as the intent data.
        driver.result(Activity.RESULT_OK, new Intent().setData(photo));
        driver.click("bt_submit");
        assertEquals("无网络状态、离线缓存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(cache().contains("P3X007"));
        // The order on the backend is still at BEGIN, which shows that nothing was sent while
        // offline.
        assertEquals("BEGIN", OrdersSession.node(driver, "P3X007"));

        // the offline list and the cached detail
        driver.open(OfflineWorkActivity.class, null);
        // Exactly one entry is cached, so the list shows one row.
        assertEquals(1, ((ListView) driver.find("orgsper_lv")).getAdapter().getCount());
        driver.tapText("9号楼电表箱门坏");
        assertTrue(driver.top() instanceof OfflineTaskInfoActivity);
        assertEquals("9号楼电表箱门坏", ((TextView) driver.find("tv_offline_title")).getText().toString());
        // Back from the cached detail to the offline list, where the finish button is pressed.
        driver.tap("iv_back");

        // finish offline: a photo and the result
        driver.tap("btn_tbb");
        assertTrue(driver.top() instanceof FinishOfflineActivity);
        driver.tap("bt_submit");
        // A submit with no photo is refused with the photo_upload string, so a photo is required
        // before the result text counts.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.photo_upload), ShadowToast.getTextOfLatestToast());
        driver.tap("iv_pictures");
        takePhoto(driver.top());
        driver.type("et_deal_content", "已更换合页");
        driver.tap("bt_submit");
        // A successful offline finish returns to the list, and its result text is merged into the
        // same cache entry.
        assertTrue(driver.top() instanceof OfflineWorkActivity);
        assertTrue(cache().contains("已更换合页"));

        // back online: the entry is sent, then the finish's photo, and the customer signs
        shadowOf(cm).setActiveNetworkInfo(online);
        driver.tap("btn_tb");
        driver.waitFor(3000);
        // The entry step is sent first: the order moves to DONE and carries the one entry photo.
        assertEquals("DONE", OrdersSession.node(driver, "P3X007"));
        assertEquals(1, OrdersSession.order(driver, "P3X007").getAsJsonArray("entryimg").size());
        // The finish step waits for the customer's signature; confirming it sends the result and
        // the finish photo.
        OrdersSession.sign(driver.find("signatureviewq"));
        driver.tap("activity_accept_select_img_type_take");
        driver.waitFor(3000);
        JsonObject o = OrdersSession.order(driver, "P3X007");
        assertEquals("SURVEY", o.get("nextnode").getAsString());
        assertEquals("已更换合页", o.get("result").getAsString());
        assertEquals(1, o.getAsJsonArray("finishimg").size());
        // Once both steps are sent, the cache is left as an empty JSON array.
        assertEquals("[]", cache());
    }

    @Test
    public void finishingOfflineAnOrderNotEnteredOfflineIsRefused() throws Exception {
        OrdersSession.photo();
        // the order list's download left the detail, but the site was not entered offline
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        // The detail cache key is "TaskDetailsActivity" plus the order number, holding the order
        // wrapped as the backend's ok reply, so the detail screen can load offline.
        sps.putString("TaskDetailsActivity" + "P3B001", Backend.ok(OrdersSession.order(driver, "P3B001")).toString());
        sps.commit();
        shadowOf(cm).setActiveNetworkInfo(null);
        driver.open(TaskDetailsActivity.class, OrdersSession.detailExtras(driver, "P3B001"));
        // Gives the detail screen time to load from that cache before its offline button is used.
        driver.waitFor(1500);
        driver.click("bt_submit_offline");
        Activity finish = driver.top();
        assertTrue(finish instanceof FinishOfflineActivity);

        // a press on the record button, then a photo and the result
        driver.tap("voice_recording");
        driver.tap("iv_pictures");
        takePhoto(finish);
        driver.type("et_deal_content", "已更换水管");
        driver.tap("bt_submit");
        // Without an offline entry for P3B001 the finish has nothing to merge into, so it is
        // refused, the screen stays open and no cache is written.
        assertEquals("获取缓存信息出错，无法离线结单，请重新进入或者缓存尝试", ShadowToast.getTextOfLatestToast());
        assertFalse(finish.isFinishing());
        assertNull(cache());
    }

    @Test
    public void aPhotoTheFileHostCannotTakeStopsTheSyncAtOnce() throws Exception {
        Uri photo = OrdersSession.photo();
        shadowOf(cm).setActiveNetworkInfo(null);
        driver.open(EnterAndWorkActivity.class, OrdersSession.rowExtras(driver, "P3X007", "DONE")
                .putExtra("newswo", "1").putExtra("implement", "").putExtra("Takeapic", false));
        driver.click("iv_pictures");
        driver.click("activity_accept_select_img_type_photos");
        driver.result(Activity.RESULT_OK, new Intent().setData(photo));
        driver.click("bt_submit");

        // back online, but nothing answers at the file host
        DBManagerSingletonUtil.getDBManager().update("FileDataUrl", "http://127.0.0.1:1/FileDataUrlId");
        shadowOf(cm).setActiveNetworkInfo(online);
        driver.open(OfflineWorkActivity.class, null);
        long start = System.currentTimeMillis();
        driver.tap("btn_tb");
        assertTrue(System.currentTimeMillis() - start < 20000);
        assertEquals("图片读取失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The failed entry stays cached for a later attempt.
        assertTrue(cache().contains("P3X007"));
    }

    @Test
    @Config(shadows = OrdersSession.DevicePlayer.class)
    public void aClipThatFailsToPlayWhenFinishingOfflineSaysSoAndTheScreenStays() throws Exception {
        Uri photo = OrdersSession.photo();
        shadowOf(cm).setActiveNetworkInfo(null);
        driver.open(EnterAndWorkActivity.class, OrdersSession.rowExtras(driver, "P3X007", "DONE")
                .putExtra("newswo", "1").putExtra("implement", "").putExtra("Takeapic", false));
        driver.click("iv_pictures");
        driver.click("activity_accept_select_img_type_photos");
        driver.result(Activity.RESULT_OK, new Intent().setData(photo));
        driver.click("bt_submit");
        driver.open(OfflineWorkActivity.class, null);
        driver.tap("btn_tbb");
        OrdersSession.recordAnUnplayableClip(driver);
        // Tapping the first clip in lv_voice plays it; a failure shows play_error and must leave
        // FinishOfflineActivity on top.
        driver.item("lv_voice", 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof FinishOfflineActivity);
    }
}
