/*
 * Exercises the personal address book after OfficeSession.login signs in as admin. It covers
 * listing, pinyin search, opening a contact, adding the whole company directory, editing a phone
 * number, deleting by long press and the department filter. book() returns the backend's phonebook
 * array for E001. Tests assert against that array, and one adds to it before opening
 * PersonalBookActivity. Screens are opened with driver.open and left with back, and each step
 * waits a fixed time for its requests before reading an adapter or the activity on top.
 */
package renterix.com.raworkapp_android.office;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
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
import renterix.com.raworkapp_android.view.activity.PersonalBookActivity;

import static org.junit.Assert.assertEquals;

/**
 * My address book (TXL → PersonalBookActivity → AddBookInfoActivity), adding from the company
 * directory (AddBookActivity) and editing or deleting a contact (BookInfoEditActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void signIn() throws Exception {
        OfficeSession.login(driver, "admin");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void seeAContactAndAddTheWholeDirectory() throws Exception {
        driver.open(PersonalBookActivity.class, null);
        driver.waitFor(1500);
        // The stored book starts with one contact, so rv_main starts with one row.
        assertEquals(1, ((RecyclerView) driver.find("rv_main")).getAdapter().getItemCount());
        // a search by pinyin initial finds the contact
        driver.type("et_search", "w");
        driver.waitFor(2000);
        // While et_search holds text, results show in rv_serchmain; clearing the text brings back
        // rv_main for the item tap.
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
        // Saving with nothing checked is refused with the top activity's please_add_contacts
        // string.
        driver.click("btn_preserve");
        assertEquals(driver.top().getString(renterix.com.raworkapp_android.R.string.please_add_contacts),
                ShadowToast.getTextOfLatestToast());
        // After the "checkbox" view is checked, saving returns to PersonalBookActivity with four
        // contacts in both the stored book and rv_main.
        driver.click("checkbox");
        driver.click("btn_preserve");
        driver.waitFor(1500);
        assertEquals("PersonalBookActivity", driver.top().getClass().getSimpleName());
        assertEquals(4, book().size());
        assertEquals(4, ((RecyclerView) driver.find("rv_main")).getAdapter().getItemCount());
    }

    @Test
    public void editThenDeleteAContact() throws Exception {
        driver.open(PersonalBookActivity.class, null);
        driver.waitFor(1500);
        driver.item("rv_main", 0);
        driver.tap("tv_title_right");
        assertEquals("BookInfoEditActivity", driver.top().getClass().getSimpleName());
        // A seven-digit number gives the phone_num_incorrect toast; the eleven-digit one is then
        // saved and stored as Contact_tel1.
        driver.type("et_dh1", "1380000");
        driver.click("btn_preserve");
        assertEquals(driver.top().getString(renterix.com.raworkapp_android.R.string.phone_num_incorrect),
                ShadowToast.getTextOfLatestToast());
        driver.type("et_dh1", "13911112222");
        driver.tap("btn_preserve");
        driver.waitFor(1000);
        assertEquals("13911112222", Backend.str(book().get(0).getAsJsonObject(), "Contact_tel1"));
        // back on the contact's page, which shows the new number
        assertEquals("13911112222", ((TextView) driver.find("tv_phone1")).getText().toString());
        driver.back();

        // a long press on the contact offers to delete it
        RecyclerView rv = (RecyclerView) driver.find("rv_main");
        // The long press on the first row offers tv_delete, and deleting it leaves the stored book
        // empty.
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        driver.tap("tv_delete");
        driver.waitFor(1000);
        assertEquals(0, book().size());
    }

    @Test
    public void aContactPickedInADepartmentIsTheOneOpened() throws Exception {
        // A deep copy of the first contact, with department 工程部 and its own number, is appended
        // before the screen opens, so the department pick can be told apart by that number.
        JsonObject zhang = book().get(0).getAsJsonObject().deepCopy();
        zhang.addProperty("Idstaff", "E001");
        zhang.addProperty("Staffname", "张管理");
        zhang.addProperty("Organize", "工程部");
        zhang.addProperty("Contact_tel1", "13800000001");
        book().add(zhang);
        driver.open(PersonalBookActivity.class, null);
        driver.waitFor(1500);
        // the company directory leaves the departments for the filter
        driver.click("tv_title_left");
        driver.waitFor(1500);
        driver.back();
        // lin_pop_menu opens the filter and lin_depsearch the department list; the first row under
        // 工程部 must open the added contact, whose phone is 13800000001.
        driver.click("lin_pop_menu");
        driver.click("lin_depsearch");
        driver.clickText("工程部");
        driver.item("lv_dep", 0);
        assertEquals("AddBookInfoActivity", driver.top().getClass().getSimpleName());
        assertEquals("13800000001", ((TextView) driver.find("tv_phone1")).getText().toString());
    }

    @Test
    public void theDepartmentViewLeavesOutADeletedContact() throws Exception {
        driver.open(PersonalBookActivity.class, null);
        driver.waitFor(1500);
        driver.click("lin_pop_menu");
        // The single stored contact gives one department; after it is deleted and the menu is
        // reopened, the department list must be empty.
        assertEquals(1, ((ListView) driver.find("lv_dep")).getAdapter().getCount());
        driver.click("lin_pop_menu");
        RecyclerView rv = (RecyclerView) driver.find("rv_main");
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        driver.tap("tv_delete");
        driver.waitFor(1000);
        driver.click("lin_pop_menu");
        assertEquals(0, ((ListView) driver.find("lv_dep")).getAdapter().getCount());
    }

    private JsonArray book() throws Exception {
        // The book is read at office → phonebooks → E001 in the backend data.
        return driver.backend().data().getAsJsonObject("office").getAsJsonObject("phonebooks").getAsJsonArray("E001");
    }
}
