/*
 * Robolectric tests of the customer screen for one seeded room: saving edits, refusing unchanged
 * or empty data, a missing room, and a refused check-in. Each test logs in through a new
 * AppDriver. Some read the backend's stored household afterwards to see what was kept. openRoom,
 * text and household are static and non-private, so LeaseFlowTest uses them too.
 */
package renterix.com.raworkapp_android.customers;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.view.activity.OwnerInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A household's customers and house data, seen and edited on OwnerInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class CustomerInfoTest {

    /** The room of the seed (9号楼2单元201) as EnergyActivity hands it over in "roomStr". */
    public static final String ROOM = "{\"IDHouse\":\"H0903\",\"IDArea\":\"A01\",\"IDBuiling\":\"B09\",\"PartName\":\"2\",\"RoomNo\":\"201\",\"Address\":\"阳光花园9号楼2单元201\"}";

    /**
     * Assigned anew in setUp, so no driver is shared between tests.
     */
    AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver(System.out);
        ReportPatrolSession.login(d, "admin", "123456");
    }

    @After
    public void tearDown() {
        d.stop();
    }

    /** Opens the customer screen of the seed room, as the KHXX menu does after picking it. */
    static void openRoom(AppDriver d) {
        // The screen gets the "ck" value and the room JSON, and the wait lets its loading finish
        // before the asserts.
        d.open(OwnerInfoActivity.class, new Intent().putExtra("ck", "CK01").putExtra("roomStr", ROOM));
        d.waitFor(1500);
    }

    public static String text(AppDriver d, String id) {
        // The cast also works for input fields, because EditText extends TextView; a view of
        // another type throws ClassCastException.
        return ((TextView) d.find(id)).getText().toString();
    }

    /** Household record of the store. */
    static JsonObject household(AppDriver d, String idusers) throws Exception {
        // Scans the charging households in order and returns the first one whose IDUser matches,
        // or null if none does; LeaseFlowTest relies on null to show a household was removed.
        for (com.google.gson.JsonElement e : d.backend().data().getAsJsonObject("charging").getAsJsonArray("households")) {
            if (idusers.equals(Backend.str(e.getAsJsonObject(), "IDUser"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void editCustomerName() throws Exception {
        openRoom(d);
        assertEquals("何业主", text(d, "et_owner_username"));
        assertEquals("住宅", text(d, "tv_owner_prodesc"));
        assertEquals("自用", text(d, "tv_owner_statedesc"));
        // bt_edit switches the screen into editing; the second click saves.
        d.click("bt_edit");
        d.type("et_owner_username", "何先生");
        d.type("et_owner_build", "92.5");
        d.click("bt_edit");
        d.waitFor(1500);
        assertEquals("修改用户信息成功", ShadowToast.getTextOfLatestToast());
        JsonObject h = household(d, "H0903-01");
        assertEquals("何先生", Backend.str(h, "username"));
        // The area typed as "92.5" must be stored as a number, checked within 0.001.
        assertEquals(92.5, h.get("Build").getAsDouble(), 0.001);
        // the reloaded screen shows the stored data, the room's list of customers the new name
        assertEquals("何先生", text(d, "et_owner_username"));
        assertEquals("何先生", text(d, "tv_owner_name"));
    }

    @Test
    public void emptyNameIsRefusedAndUnchangedDataNotSent() throws Exception {
        openRoom(d);
        // Two clicks with nothing typed leave the data unchanged, so the screen only shows a toast
        // and sends nothing.
        d.click("bt_edit");
        d.click("bt_edit");
        assertEquals("数据前后一致，不作保存。", ShadowToast.getTextOfLatestToast());
        d.click("bt_edit");
        // An empty name makes the save fail, and the stored name stays as it was.
        d.type("et_owner_username", "");
        d.click("bt_edit");
        d.waitFor(1500);
        assertEquals("修改用户信息失败", ShadowToast.getTextOfLatestToast());
        assertEquals("何业主", Backend.str(household(d, "H0903-01"), "username"));
    }

    @Test
    public void editTwiceWithoutRoomDataKeepsTheScreen() throws Exception {
        // Without "roomStr" the screen shows a toast about the missing room data instead of
        // loading.
        d.open(OwnerInfoActivity.class, new Intent().putExtra("ck", "CK01"));
        d.waitFor(500);
        assertEquals("缺少房屋数据", ShadowToast.getTextOfLatestToast());
        d.click("bt_edit");
        d.click("bt_edit");
        // Toggling edit with no room loaded must not close the screen or leave it.
        assertTrue(d.top() instanceof OwnerInfoActivity);
    }

    @Test
    public void checkInRefusedForLeasedCustomer() throws Exception {
        openRoom(d);
        d.click("bt_check_in");
        d.waitFor(1500);
        // The toast is also the assertion message, so a failure shows the text that actually
        // appeared.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("已办理过"));
        assertTrue(d.top() instanceof OwnerInfoActivity);
    }
}
