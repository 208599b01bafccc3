package renterix.com.raworkapp_android.assistant;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The AI assistant, opened by the floating button over the home screen: a repair by text, then a
 * payment and an inspection, whose screens bring the same chat back to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class AIAssistantTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void aRepairSaidInTwoTurnsIsFiled() throws Exception {
        driver.login("admin", "123456");
        // the home screen asks for its permissions; once allowed, the floating button shows
        driver.clickText("同意");
        driver.tap("iv_float_button");
        assertEquals("AIAssistantActivity", driver.top().getClass().getSimpleName());
        // the community the request is for
        driver.waitFor(1000);
        driver.clickText("阳光花园");
        driver.tapText("发送");
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());
        driver.type("et_user_input", "3号楼2单元302水管漏水了");
        driver.tapText("发送");
        driver.waitFor(2000);
        // the reply asking to confirm shows under the question
        String screen = driver.screen();
        assertTrue(screen, screen.contains("3号楼2单元302水管漏水了, 将为阳光花园3号楼2单元302报修水管"));
        JsonObject session = driver.backend().data().getAsJsonObject("assistant").getAsJsonArray("aisessions").get(0).getAsJsonObject();
        assertEquals("H0302", Backend.str(session.getAsJsonObject("slots"), "idhouse"));
        int orders = driver.backend().list("orders").size();

        driver.type("et_user_input", "确认");
        driver.tapText("发送");
        driver.waitFor(2000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonArray all = driver.backend().list("orders");
        assertEquals(orders + 1, all.size());
        JsonObject o = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("3号楼2单元302水管漏水了", Backend.str(o, "content"));
        assertEquals("赵业主", Backend.str(o, "partyuser"));

        // the filed repair closed the chat; a new one asks for a payment and an inspection, whose
        // screens bring this chat back to the front
        driver.tap("iv_float_button");
        driver.waitFor(1000);
        driver.clickText("阳光花园");
        Activity chat = driver.top();
        for (String ask : new String[] {"我要缴费", "我要巡检"}) {
            driver.type("et_user_input", ask);
            driver.tapText("发送");
            driver.waitFor(2000);
            assertSame(chat, driver.top());
        }
        screen = driver.screen();
        assertTrue(screen, screen.contains("请说出要缴费的业主地址。") && screen.contains("好的，为您查询巡检任务。"));
    }

    @Test
    public void aRepairConfirmedBeforeItsWorkflowIsKnownIsNotFiled() throws Exception {
        driver.login("admin", "123456");
        driver.clickText("同意");
        driver.tap("iv_float_button");
        driver.waitFor(1000);
        driver.clickText("阳光花园");
        // the workflow of the repair's service type has not come
        driver.backend().data().getAsJsonObject("orderdetail").add("workflow", new JsonArray());
        driver.type("et_user_input", "3号楼2单元302水管漏水了");
        driver.tapText("发送");
        driver.waitFor(2000);
        int orders = driver.backend().list("orders").size();

        driver.type("et_user_input", "确认");
        driver.tapText("发送");
        driver.waitFor(2000);
        assertEquals("服务流程加载中，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, driver.backend().list("orders").size());
        assertEquals("AIAssistantActivity", driver.top().getClass().getSimpleName());
    }
}
