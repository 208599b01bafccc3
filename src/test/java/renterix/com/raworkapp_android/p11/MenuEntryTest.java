package renterix.com.raworkapp_android.p11;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.model.bean.GetUserMenuBean;

import static org.junit.Assert.assertEquals;

/** From the app's start: sign in, then each P11 menu (and the HC menu of P12) opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuEntryTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void theMenusOpenTheirScreens() throws Exception {
        driver.login("admin", "123456");
        driver.waitFor(1500);
        String[][] menus = {{"OA审批", "OAListActivity"}, {"请假审批", "ReqLeaveListActivity"},
                {"委托代理", "AskLeaveActivity"}, {"出库申请", "GoodsListActivity"},
                {"材料审核", "GoodsApplyListActivity"}, {"通讯录", "PersonalBookActivity"}};
        for (String[] m : menus) {
            openMenu(m[0]);
            driver.waitFor(800);
            assertEquals(m[0], m[1], driver.top().getClass().getSimpleName());
            driver.back();
            driver.waitFor(300);
            assertEquals("MainActivity", driver.top().getClass().getSimpleName());
        }
    }

    @Test
    public void theCameraMapOfItsEnterprise() throws Exception {
        driver.login("admin", "123456", "90101001");
        driver.waitFor(1500);
        openMenu("监控地图");
        assertEquals("CameraMapActivity", driver.top().getClass().getSimpleName());
    }

    /** Turns the home menu pager to the page that holds the menu and taps it there. */
    private void openMenu(String name) throws Exception {
        ViewPager pager = menuPager(driver.top().getWindow().getDecorView());
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            driver.settle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                GridView grid = (GridView) pager.getChildAt(c);
                java.lang.reflect.Field f = grid.getAdapter().getClass().getDeclaredField("mCurIndex");
                f.setAccessible(true);
                if (f.getInt(grid.getAdapter()) != page) {
                    continue;
                }
                for (int k = 0; k < grid.getAdapter().getCount(); k++) {
                    GetUserMenuBean.DataBean.PagemenuBean m = (GetUserMenuBean.DataBean.PagemenuBean) grid.getAdapter().getItem(k);
                    if (name.equals(m.getMenuname())) {
                        grid.performItemClick(grid.getAdapter().getView(k, null, grid), k, k);
                        driver.settle();
                        driver.waitFor(800);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no menu " + name);
    }

    private static ViewPager menuPager(View v) {
        if (v instanceof ViewPager && ((ViewPager) v).getChildCount() > 0 && ((ViewPager) v).getChildAt(0) instanceof GridView) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = menuPager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
