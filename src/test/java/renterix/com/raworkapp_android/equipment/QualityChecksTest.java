/*
 * Robolectric tests of QualityActivity, which setUp opens after signing in, and the screens it
 * leads to. QualityInfoActivity shows a schedule with an items tab and a rectifications tab;
 * QualContActivity examines an item and RectiContActivity rectifies one. After driving the
 * screens, tests read the backend's schedule JSON through item() to check each State. Some tests
 * swap a backend handler, read by reflection from Backend's private handlers map, for one that
 * answers late, then leave the screen before the reply. pull() and shownPage() reproduce a
 * finger's pull to refresh and lay out notice pages so their views can be reached.
 */
package renterix.com.raworkapp_android.equipment;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallQuarBackData;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.view.activity.QualityActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Schedules by state, one schedule's items and rectifications, checking an item, rectifying. */
@RunWith(RobolectricTestRunner.class)
public class QualityChecksTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        ReportPatrolSession.login(driver, "admin", "123456");
        driver.open(QualityActivity.class, null);
        driver.waitFor(1500);
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private JsonObject item(String idSchDetail) throws Exception {
        // Searches each schedule's details for the IdSchDetail given and returns the first match,
        // or null; the object returned is the backend's own, so tests also change backend state
        // through it.
        for (JsonElement s : driver.backend().data().getAsJsonObject("equipment").getAsJsonArray("schedules")) {
            JsonObject d = ReportPatrolSession.find(s.getAsJsonObject().getAsJsonArray("details"), "IdSchDetail", idSchDetail);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /** Opens the schedule of the given row of the "all" tab. */
    private void openSchedule(int row) {
        // Taps a row of the "all" list; the schedule screen must open before the wait for its
        // data.
        driver.item("task_xListView", row);
        assertEquals("QualityInfoActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1500);
    }

    /** The list of the info screen's tab shown (items or rectifications). */
    private ListView shownList() {
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) driver.find("mVp");
        // The list is taken from the current page's fragment, because both tabs' pages use the id
        // task_xListView.
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.task_xListView);
    }

    @Test
    public void countsSchedulesByStateAndShowsOne() throws Exception {
        TabLayout tabs = (TabLayout) driver.find("mTb");
        // Five state tabs; only tabs 0, 1, 3 and 4 are checked here.
        assertEquals(5, tabs.getTabCount());
        assertEquals("全部(3)", tabs.getTabAt(0).getText().toString());
        assertEquals("计划中(1)", tabs.getTabAt(1).getText().toString());
        assertEquals("整改中(1)", tabs.getTabAt(3).getText().toString());
        assertEquals("已完成(1)", tabs.getTabAt(4).getText().toString());
        ListView all = (ListView) driver.find("task_xListView");
        assertEquals(3, all.getAdapter().getCount());
        openSchedule(0);
        // the schedule's head (its list rows use the same ids)
        String shown = driver.screen();
        assertTrue(shown.contains("6月品质巡查"));
        assertTrue(shown.contains(driver.top().getString(R.string.planned)));
        // The planned schedule shows 0% progress and two items.
        assertEquals("0%", ((TextView) driver.find("per_pronum")).getText().toString());
        assertEquals(2, shownList().getAdapter().getCount());
    }

    @Test
    public void examinesAnItemAndAFailedCheckOpensARectification() throws Exception {
        openSchedule(0);
        driver.item("task_xListView", 0);
        assertEquals("QualContActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        // without a record the server refuses
        driver.click("tv_submit");
        driver.waitFor(1000);
        assertEquals("请填写检查记录", ShadowToast.getTextOfLatestToast());
        assertEquals("00", Backend.str(item("SD7011"), "State"));
        RecyclerView pages = (RecyclerView) driver.find("recyup_view");
        // Laid out by hand at 1080 by 4000 so the first page exists as child 0 to type the record
        // into.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 4000);
        ((TextView) pages.getChildAt(0).findViewById(R.id.dcollect)).setText("地面有污渍，不合格");
        driver.click("tv_submit");
        driver.waitFor(1000);
        driver.click("tv_popup_sure");
        JsonObject d = item("SD7011");
        assertEquals("02", Backend.str(d, "State"));
        assertEquals("00", Backend.str(d.getAsJsonObject("Rectify"), "State"));
        assertEquals("QualityInfoActivity", driver.top().getClass().getSimpleName());
        // back on the schedules, "all" lists them again and one opens
        driver.back();
        driver.waitFor(1500);
        // The row text includes its number, "2." followed by two spaces, as the list shows it.
        driver.tapText("2.  5月品质巡查");
        assertEquals("QualityInfoActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void anExaminationAnsweredByAnEmptyReplyLeavesNoProgressDialog() throws Exception {
        // ExamineSchedules is answered with status 200 and an empty body; afterwards the screen
        // dump must show no further window, meaning the progress dialog was closed.
        driver.backend().on("ExamineSchedules", r -> Backend.status(200, ""));
        openSchedule(0);
        driver.item("task_xListView", 0);
        driver.waitFor(1000);
        driver.click("tv_submit");
        driver.waitFor(1000);
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }

    @Test
    public void anExaminationWithTheServerDownIsNotReportedDone() throws Exception {
        openSchedule(0);
        driver.item("task_xListView", 0);
        driver.waitFor(1000);
        // With the backend stopped, the submit ends in the connection_timedout toast.
        driver.backend().stop();
        driver.click("tv_submit");
        driver.waitFor(1500);
        assertEquals(driver.top().getString(R.string.connection_timedout), ShadowToast.getTextOfLatestToast());
    }

    /** The items reload that an examination asks for, answered after the user has left the schedule. */
    @Test
    @SuppressWarnings("unchecked")
    public void itemsAnsweredAfterLeavingTheScheduleAreDropped() throws Exception {
        openSchedule(0);
        // Reads Backend's private handlers map to keep the original ScheduleList handler, then
        // puts a wrapper in its place that answers 300 ms late.
        Field f = Backend.class.getDeclaredField("handlers");
        f.setAccessible(true);
        final Backend.Handler items = ((java.util.Map<String, Backend.Handler>) f.get(driver.backend())).get("ScheduleList");
        driver.backend().on("ScheduleList", r -> {
            Thread.sleep(300);
            return items.handle(r);
        });
        // what QualContActivity does after an examination, then back before the items are in
        CallQuarBackData.showCallBack("");
        driver.back();
        driver.waitFor(1000);
        assertEquals("QualityActivity", driver.top().getClass().getSimpleName());
    }

    /** Lays out the notice pages and gives the one shown. */
    private View shownPage() {
        RecyclerView pages = (RecyclerView) driver.find("recyup_view");
        // Measured and laid out at 1080 by 4000 so child 0, the page shown, exists.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 4000);
        return pages.getChildAt(0);
    }

    @Test
    public void aPhotoOfOneNoticeIsNotSubmittedWithTheNext() throws Exception {
        // Gives SD7022 a copy of SD7021's rectification so the schedule has two notices; deepCopy
        // keeps the two from sharing one JSON object.
        item("SD7022").add("Rectify", item("SD7021").getAsJsonObject("Rectify").deepCopy());
        openSchedule(1);
        ((TabLayout) driver.find("mTb")).getTabAt(1).select();
        driver.waitFor(1500);
        ListView notices = shownList();
        // The row view is built from the adapter and clicked directly, so the click does not
        // depend on the list having been laid out.
        notices.performItemClick(notices.getAdapter().getView(0, null, notices), 0, 0);
        driver.settle();
        driver.waitFor(1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shownPage().findViewById(R.id.iv_pictures).performClick();
        driver.settle();
        Activity a = driver.top();
        // The private pictureUri of the screen on top is where the camera would write; a 40 by 30
        // PNG written there and a RESULT_OK result stand in for taking a photo.
        Field f = a.getClass().getDeclaredField("pictureUri");
        f.setAccessible(true);
        try (OutputStream out = a.getContentResolver().openOutputStream((Uri) f.get(a))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        driver.result(Activity.RESULT_OK, null);
        driver.waitFor(1000);
        // the next notice, with its own text but no photo of its own
        driver.click("tv_next");
        driver.waitFor(1000);
        ((TextView) shownPage().findViewById(R.id.dcollectzg)).setText("已登记");
        driver.click("tv_submit");
        driver.waitFor(1000);
        assertEquals("请上传整改照片", ShadowToast.getTextOfLatestToast());
        assertEquals("00", Backend.str(item("SD7022").getAsJsonObject("Rectify"), "State"));
    }

    @Test
    public void submitsARectificationOnlyWithAPhoto() throws Exception {
        openSchedule(1);
        ((TabLayout) driver.find("mTb")).getTabAt(1).select();
        driver.waitFor(1500);
        ListView notices = shownList();
        // Schedule row 1 has one rectification notice.
        assertEquals(1, notices.getAdapter().getCount());
        notices.performItemClick(notices.getAdapter().getView(0, null, notices), 0, 0);
        driver.settle();
        assertEquals("RectiContActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        RecyclerView pages = (RecyclerView) driver.find("recyup_view");
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 4000);
        View page = pages.getChildAt(0);
        ((TextView) page.findViewById(R.id.dcollectzg)).setText("已修剪枯枝");
        driver.click("tv_submit");
        driver.waitFor(1000);
        assertEquals("请上传整改照片", ShadowToast.getTextOfLatestToast());
        // a photo from the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        page.findViewById(R.id.iv_pictures).performClick();
        driver.settle();
        Activity a = driver.top();
        Field f = a.getClass().getDeclaredField("pictureUri");
        f.setAccessible(true);
        // The same camera step as in the test above: a 40 by 30 PNG is written to the screen's
        // pictureUri, then RESULT_OK.
        Uri uri = (Uri) f.get(a);
        try (OutputStream out = a.getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        driver.result(Activity.RESULT_OK, null);
        driver.waitFor(1000);
        driver.click("tv_submit");
        driver.waitFor(1000);
        driver.click("tv_popup_sure");
        JsonObject rec = item("SD7021").getAsJsonObject("Rectify");
        // After submit and confirm: State "01", the typed opinion, and one scene image whose file
        // the backend holds.
        assertEquals("01", Backend.str(rec, "State"));
        assertEquals("已修剪枯枝", Backend.str(rec, "Opinions"));
        assertEquals(1, rec.getAsJsonArray("Scene_img").size());
        assertTrue(driver.backend().fileBytes(rec.getAsJsonArray("Scene_img").get(0).getAsString()) != null);
    }

    /** Pulls the list shown down from its top, as a finger does to refresh it. */
    private void pull() {
        // The same gesture as a finger: down at y = 10, ten 60 px moves, and up at y = 610, 600 px
        // in all.
        View v = driver.find("refresh_layout");
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + i * 60, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, 610, 0));
    }

    @Test
    public void aRefreshThatFindsNoPlannedScheduleEmptiesTheList() throws Exception {
        ((TabLayout) driver.find("mTb")).getTabAt(1).select();
        driver.waitFor(1000);
        ListView planned = (ListView) driver.find("task_xListView");
        // The planned tab shows its one schedule before the data changes.
        assertEquals(1, planned.getChildCount());
        // meanwhile the planned schedule's first item is checked
        item("SD7011").addProperty("State", "01");
        pull();
        driver.waitFor(1500);
        assertEquals(0, planned.getChildCount());
        assertTrue(driver.screen().contains(driver.top().getString(R.string.nodata_temporary)));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void leavingTheSchedulesBeforeARefreshIsAnsweredDoesNotCrash() throws Exception {
        // the schedules come a while after they are asked for
        Field f = Backend.class.getDeclaredField("handlers");
        f.setAccessible(true);
        final Backend.Handler schedules = ((Map<String, Backend.Handler>) f.get(driver.backend())).get("ScheduleListPage");
        driver.backend().on("ScheduleListPage", r -> {
            Thread.sleep(500);
            return schedules.handle(r);
        });
        pull();
        driver.back();
        driver.waitFor(1500);
        assertFalse(driver.top() instanceof QualityActivity);
    }
}
