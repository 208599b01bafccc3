/*
 * Tests the material-editing screen that changes an order's quotation, reached from the charge
 * screen or opened directly with listck and servtype or finalQuotation extras. Tests navigate with
 * AppDriver, force layout passes where popup or list rows must exist before typing or clicking,
 * and check toasts, field text, row counts and the lines handed back to the charge screen. The
 * cases are an edit refused for an order finished on an earlier day, a price typed starting with
 * its decimal point, a temporary plus two catalogue materials returned as four lines, and a
 * cleared quantity counted up.
 */
package renterix.com.raworkapp_android.finish;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.model.bean.RepairsInfo;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.view.activity.AddMaterialWlActivity;
import renterix.com.raworkapp_android.view.activity.MaterEditActivity;
import renterix.com.raworkapp_android.view.activity.OrderPayingActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Edit an order's quotation from its charge screen: a temporary material (priced, named
 * once) and catalogue materials, all shown and handed back to the charge screen's list.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterEditTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        OrdersSession.login(driver, "worker");
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    /** Lays out the window that holds the view, as the system would. */
    private void layout(String idInWindow) {
        View root = driver.find(idInWindow).getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, Math.max(root.getMeasuredHeight(), 1000));
        driver.settle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, Math.max(root.getMeasuredHeight(), 1000));
    }

    @Test
    public void aQuotationOfAnEarlierDayCannotBeEdited() throws Exception {
        // P3B005 as seeded counts as finished on an earlier day; the add-material link is refused
        // with a toast and the charge screen stays on top.
        driver.open(TaskDetailsActivity.class, OrdersSession.detailExtras(driver, "P3B005"));
        driver.waitFor(1500);
        driver.click("bt_settlement");
        driver.waitFor(1500);
        driver.click("tv_add_material");
        assertEquals("超时无法修改", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof OrderPayingActivity);
    }

    @Test
    public void aTemporaryPriceBegunWithItsPointIsTaken() throws Exception {
        // Opened directly with only the extras the screen reads, skipping the detail and charge
        // screens.
        driver.open(MaterEditActivity.class, new Intent().putExtra("listck", "CK01").putExtra("servtype", "BX"));
        // The title's right action adds a temporary material row in a popup; layout then gives the
        // popup's list real rows.
        driver.click("tv_title_right");
        layout("lv_cus_mer");
        // an unpriced row shows its field's hint
        assertEquals("", ((TextView) driver.find("cus_m_price")).getText().toString());
        // ".5" as typed: its point comes first
        driver.type("cus_m_price", ".");
        driver.type("cus_m_price", ".5");
        driver.click("back");
        // taken: the popup closes
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }

    @Test
    public void addsATemporaryAndACatalogueMaterial() throws Exception {
        // finished today
        OrdersSession.order(driver, "P3B005").addProperty("donetime",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        driver.open(TaskDetailsActivity.class, OrdersSession.detailExtras(driver, "P3B005"));
        driver.waitFor(1500);
        driver.click("bt_settlement");
        assertTrue(driver.top() instanceof OrderPayingActivity);
        driver.waitFor(1500);
        driver.click("tv_add_material");
        assertTrue(driver.top() instanceof MaterEditActivity);

        // a temporary material needs a price
        driver.click("tv_title_right");
        // Confirming a temporary row with no price is refused, since its total would be zero.
        driver.click("back");
        assertEquals("任一物料的总价不能为零", ShadowToast.getTextOfLatestToast());
        // The popup must be laid out before typing, or its name and price fields would have no
        // rows to find.
        layout("lv_cus_mer");
        driver.type("cus_mer_name", "防水胶");
        driver.type("cus_s_price", "25");
        driver.click("back");

        // a material of the catalogue, quantity 1
        driver.click("bt_add_material_activity");
        assertTrue(driver.top() instanceof AddMaterialWlActivity);
        driver.waitFor(1500);
        layout("tv_classname");
        driver.clickText("伟星");
        driver.waitFor(1500);
        driver.click("btnIncrease");
        driver.click("bt_submit");
        assertTrue(driver.top() instanceof MaterEditActivity);
        // and a second one: the four lines are drawn from the list's top
        driver.click("bt_add_material_activity");
        driver.waitFor(1500);
        layout("tv_classname");
        driver.clickText("九牧");
        driver.waitFor(1500);
        driver.click("btnIncrease");
        driver.click("bt_submit");
        // Four rows are the order's own line, the temporary material and the two catalogue
        // materials; a first child at top 0 shows the list was not scrolled.
        layout("recy_view");
        RecyclerView rows = (RecyclerView) driver.find("recy_view");
        assertEquals(4, rows.getChildCount());
        assertEquals(0, rows.getChildAt(0).getTop());

        // This hands the edited list back, and the charge screen becomes top again with all four
        // lines.
        driver.click("bt_ivba");
        assertTrue(driver.top() instanceof OrderPayingActivity);
        // the order's line, the temporary one and the catalogue ones (named by their service)
        ListView lines = (ListView) driver.find("lv_sum");
        assertEquals(4, lines.getAdapter().getCount());
        StringBuilder names = new StringBuilder();
        // Each name gets a trailing comma, so the contains checks below match a whole name and not
        // only its prefix.
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            names.append(((RepairsInfo.DataBean.CostdetailBean.QuotationBean) lines.getAdapter().getItem(i)).getName()).append(',');
        }
        assertTrue(names.toString(), names.toString().contains("防水胶,") && names.toString().contains("水管更换,"));
    }

    @Test
    public void aClearedQuantityCountsUpFromNought() throws Exception {
        // One quotation line is passed as a JSON array: idmerc M101, idservice S101, how 2, cprice
        // 10, sprice 20.
        driver.open(MaterEditActivity.class, new Intent().putExtra("listck", "CK01").putExtra("finalQuotation",
                "[{\"idmerc\":\"M101\",\"idservice\":\"S101\",\"name\":\"PPR水管\",\"how\":2,\"cprice\":10,\"sprice\":20}]"));
        layout("recy_view");
        driver.click("re_goto_info");
        // With the field cleared, pressing add must give 1, counting from 0 instead of failing on
        // empty text or continuing from the old 2.
        driver.type("merchandise_num", "");
        driver.click("tv_add");
        assertEquals("1", ((TextView) driver.find("merchandise_num")).getText().toString());
    }
}
