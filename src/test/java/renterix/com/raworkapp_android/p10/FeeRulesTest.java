package renterix.com.raworkapp_android.p10;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.p6.P56Session;

import static org.junit.Assert.assertEquals;

/**
 * The rules the P9/P10 applications rest on, as the server checks them for any client: no
 * reduction beyond what is owed, a refund whose parts add up, no adjustment in a closed period,
 * a lease with a real term, no transfer to the same customer, no request without a session.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeRulesTest {

    AppDriver d;
    String tokens;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver(System.out);
        JsonObject login = P56Session.login(d, "admin", "123456");
        tokens = "\"accesstokens\":\"" + Backend.str(login, "AccessTokens") + "\"";
    }

    @After
    public void tearDown() {
        d.stop();
    }

    private JsonObject post(String key, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + d.backend().port() + "/gw/" + key).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bo.write(buf, 0, n);
            }
        }
        return new JsonParser().parse(new String(bo.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void refused(String msg, JsonObject reply) {
        assertEquals(reply.toString(), 0, reply.get("Code").getAsInt());
        assertEquals(msg, Backend.str(reply, "Msg"));
    }

    private static final String HOUSE = "\"idhouse\":\"H0903\",\"idusers\":\"H0903-01\"";

    @Test
    public void reductionBeyondWhatIsOwedIsRefused() throws Exception {
        refused("物业管理费减免金额超出欠费", post("InsFeesDerate", "{" + tokens + ",\"Idhouse\":\"H0903\",\"Idusers\":\"H0903-01\","
                + "\"Cause\":\"低保户\",\"Billspayon\":[{\"Idchild\":\"AR0931\",\"Total\":223.76}]}"));
        refused("请选择减免原因", post("InsFeesDerate", "{" + tokens + ",\"Idhouse\":\"H0903\",\"Idusers\":\"H0903-01\","
                + "\"Billspayon\":[{\"Idchild\":\"AR0931\",\"Total\":10}]}"));
        // without a session nothing is written
        refused("登录已失效，请重新登录", post("InsFeesDerate", "{\"Idhouse\":\"H0903\",\"Idusers\":\"H0903-01\","
                + "\"Cause\":\"低保户\",\"Billspayon\":[{\"Idchild\":\"AR0931\",\"Total\":10}]}"));
        assertEquals(null, d.backend().data().getAsJsonObject("p10").get("derates"));
        assertEquals(223.75, d.backend().data().getAsJsonObject("p10").getAsJsonArray("arrears").get(0)
                .getAsJsonObject().get("fdelay").getAsDouble(), 0.001);
    }

    @Test
    public void refundPartsMustAddUp() throws Exception {
        String details = ",\"details\":[{\"idchild\":\"PD0931\",\"amount\":100}]";
        // total 100, 30 back to the pre-store account: 70 is paid out
        refused("退款金额不一致", post("AppRefundApplySingle", "{" + tokens + "," + HOUSE + ",\"payway\":\"现金\""
                + details + ",\"total\":100,\"account\":30,\"payment\":100}"));
        refused("物业管理费退款金额超出已缴金额", post("AppRefundApplySingle", "{" + tokens + "," + HOUSE + ",\"payway\":\"现金\""
                + ",\"details\":[{\"idchild\":\"PD0931\",\"amount\":300}],\"total\":300,\"account\":0,\"payment\":300}"));
        JsonObject ok = post("AppRefundApplySingle", "{" + tokens + "," + HOUSE + ",\"payway\":\"现金\"" + details
                + ",\"total\":100,\"account\":30,\"payment\":70,\"accounts\":[{\"objcode\":\"WYF\",\"amount\":30}]}");
        assertEquals(1, ok.get("Code").getAsInt());
        // the 30 went back to the pre-store account (100 before)
        assertEquals(130, d.backend().data().getAsJsonObject("p10").getAsJsonArray("prestore").get(0)
                .getAsJsonObject().get("account").getAsDouble(), 0.001);
    }

    @Test
    public void adjustmentInAClosedPeriodIsRefused() throws Exception {
        refused("起始日期不能早于最后结账日期2020-12-31", post("AccountApplySingle", "{" + tokens + "," + HOUSE
                + ",\"details\":[{\"idchild\":\"AR0931\",\"payon\":100,\"stime\":\"2020-12-01 00:00:00\",\"etime\":\"2020-12-31 00:00:00\"}]}"));
    }

    @Test
    public void leaseAndTransferRules() throws Exception {
        refused("合同期限不正确", post("LeaseSingle", "{" + tokens + "," + HOUSE + ",\"username\":\"何业主\","
                + "\"stdate\":\"2031-01-01 00:00:00\",\"endate\":\"2030-12-31 00:00:00\"}"));
        refused("新客户不能与原客户相同", post("TransferSingle", "{" + tokens + ",\"idhouse\":\"H0903\",\"from_idusers\":\"H0903-01\","
                + "\"to_idusers\":\"H0903-01\",\"to_username\":\"何业主\"}"));
        refused("请选择退租日期", post("UndoLeaseSingle", "{" + tokens + "," + HOUSE + "}"));
    }
}
