package renterix.com.raworkapp_android.p4;

import android.content.Intent;
import android.widget.ListView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.p3.P34Session;
import renterix.com.raworkapp_android.view.activity.AddMaterialActivity;
import renterix.com.raworkapp_android.view.activity.AddMaterialTjActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Screens nothing in the app starts, opened as Android would by their intent: the materials of an
 * order (AddMaterial) and of a type (AddMaterialTj).
 */
@RunWith(RobolectricTestRunner.class)
public class StartedByIntentTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        P34Session.login(driver, "worker");
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private int rows(String listId) {
        ListView lv = (ListView) driver.find(listId);
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    @Test
    public void listsMaterialsOfAnOrderAndOfAType() throws Exception {
        driver.open(AddMaterialActivity.class, new Intent().putExtra("listck", "CK01").putExtra("orderno", "P3X003"));
        driver.waitFor(2000);
        // the catalogue's classes: 水管, 龙头, 开关
        assertEquals(driver.screen(), 3, rows("tv_classname"));
        driver.open(AddMaterialTjActivity.class, new Intent().putExtra("listck", "CK01").putExtra("secondFloorId", "T01"));
        driver.waitFor(2000);
        assertTrue(driver.screen(), rows("tv_classname") > 0);
    }
}
