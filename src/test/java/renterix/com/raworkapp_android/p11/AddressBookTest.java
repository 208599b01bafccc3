package renterix.com.raworkapp_android.p11;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.view.activity.BookInfoEditActivity;
import renterix.com.raworkapp_android.view.activity.PersonalBookActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My address book (TXL → PersonalBookActivity → AddBookInfoActivity), adding from the company
 * directory (AddBookActivity) and editing or deleting a contact (BookInfoEditActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void signIn() throws Exception {
        P11Session.login(driver, "admin");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void seeAContactAndAddTheWholeDirectory() throws Exception {
        driver.open(PersonalBookActivity.class, null);
        driver.waitFor(1500);
        assertEquals(1, ((RecyclerView) driver.find("rv_main")).getAdapter().getItemCount());
        // a search by pinyin initial finds the contact
        driver.type("et_search", "w");
        driver.waitFor(2000);
        assertEquals(View.VISIBLE, driver.find("rv_serchmain").getVisibility());
        assertEquals(1, ((RecyclerView) driver.find("rv_serchmain")).getAdapter().getItemCount());
        driver.type("et_search", "");
        driver.waitFor(1000);
        driver.item("rv_main", 0);
        assertEquals("AddBookInfoActivity", driver.top().getClass().getSimpleName());
        assertEquals("13800000003", ((TextView) driver.find("tv_phone1")).getText().toString());
        driver.back();

        driver.click("tv_title_left");
        driver.waitFor(1500);
        assertEquals("AddBookActivity", driver.top().getClass().getSimpleName());
        driver.click("btn_preserve");
        assertEquals(driver.top().getString(renterix.com.raworkapp_android.R.string.please_add_contacts),
                ShadowToast.getTextOfLatestToast());
        driver.click("checkbox");
        driver.click("btn_preserve");
        driver.waitFor(1500);
        assertEquals("PersonalBookActivity", driver.top().getClass().getSimpleName());
        assertEquals(4, book().size());
        assertEquals(4, ((RecyclerView) driver.find("rv_main")).getAdapter().getItemCount());
    }

    @Test
    public void editThenDeleteAContact() throws Exception {
        Intent edit = new Intent().putExtra("idstaff", "E003").putExtra("name", "王客服")
                .putExtra("department", "客服部").putExtra("rolename", "客服")
                .putExtra("contact_tel1", "13800000003").putExtra("intent_type", 10);
        driver.open(BookInfoEditActivity.class, edit);
        driver.type("et_dh1", "1380000");
        driver.click("btn_preserve");
        assertTrue(book().toString().contains("13800000003"));
        driver.type("et_dh1", "13911112222");
        driver.click("btn_preserve");
        driver.waitFor(1000);
        JsonObject c = book().get(0).getAsJsonObject();
        assertEquals("13911112222", Backend.str(c, "Contact_tel1"));

        driver.open(BookInfoEditActivity.class, edit);
        driver.click("tv_delete");
        driver.waitFor(1000);
        if (book().size() > 0) {
            driver.clickText("确认");
            driver.waitFor(1000);
        }
        assertEquals(0, book().size());
    }

    private JsonArray book() throws Exception {
        return driver.backend().data().getAsJsonObject("p11").getAsJsonObject("phonebooks").getAsJsonArray("E001");
    }
}
