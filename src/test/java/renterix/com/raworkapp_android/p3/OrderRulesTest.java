package renterix.com.raworkapp_android.p3;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/**
 * The server rules the P3/P4 screens rest on: no session is refused, an action must find the
 * order at its node, a dispatch without a worker offers the order to a role, a finish needs the
 * customer's signature, the counts keep the positions the app sums for "all".
 */
public class OrderRulesTest {

    private Backend b;
    private String auth;

    @Before
    public void setUp() throws Exception {
        b = Backend.start(0, Paths.get("stubs/backend/data.json"));
        auth = Backend.str(b.openSession(b.findUser("Name", "worker"), "rules"), "Auth");
    }

    @After
    public void tearDown() {
        b.stop();
    }

    private JsonObject post(String key, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + b.port() + "/gateway/" + key).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bo.write(buf, 0, n);
            }
        }
        return new JsonParser().parse(bo.toString("UTF-8")).getAsJsonObject();
    }

    private JsonObject json(String key, String body) throws Exception {
        return post(key, body, "application/json; charset=utf-8");
    }

    private JsonObject form(String key, String body) throws Exception {
        return post(key, body, "application/x-www-form-urlencoded");
    }

    private JsonObject order(String orderno) {
        for (com.google.gson.JsonElement e : b.list("orders")) {
            if (orderno.equals(Backend.str(e.getAsJsonObject(), "orderno"))) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(orderno);
    }

    private String node(String orderno) {
        return Backend.str(order(orderno), "nextnode");
    }

    @Test
    public void refusesWithoutSessionAndAtAnotherNode() throws Exception {
        assertEquals("登录已失效，请重新登录", form("KeepOn", "orderno=P3X004&reason=x&nextnode=DONE").get("Msg").getAsString());
        assertEquals("工单不存在", form("KeepOn", "orderno=NOPE&reason=x&Auth=" + auth).get("Msg").getAsString());
        // entering an order that is already in work, or finishing one waiting for entry
        assertEquals(0, json("Entrance", "{\"Orderno\":\"P3X003\",\"Img\":[\"a.png\"],\"Auth\":\"" + auth + "\"}").get("Code").getAsInt());
        assertEquals(0, json("Finish", "{\"orderno\":\"P3X002\",\"result\":\"x\",\"signimg\":\"s.png\",\"Auth\":\"" + auth + "\"}").get("Code").getAsInt());
        assertEquals("BEGIN", node("P3X002"));
        assertEquals("DONE", node("P3X003"));
    }

    @Test
    public void aFinishNeedsTheSignatureAndKeepsTheFees() throws Exception {
        assertEquals("请客户签名", json("Finish", "{\"orderno\":\"P3X003\",\"result\":\"done\",\"Auth\":\"" + auth + "\"}").get("Msg").getAsString());
        JsonObject ok = json("Finish", "{\"orderno\":\"P3X003\",\"result\":\"done\",\"signimg\":\"s.png\",\"img\":[\"f.png\"],"
                + "\"costfee\":12.5,\"servfee\":20,\"otherfee\":0,\"total\":32.5,\"nextnode\":\"PAYING\",\"Auth\":\"" + auth + "\"}");
        assertEquals(1, ok.get("Code").getAsInt());
        JsonObject o = order("P3X003");
        assertEquals("PAYING", o.get("nextnode").getAsString());
        assertEquals(32.5, o.get("total").getAsDouble(), 0.001);
        assertEquals("f.png", o.getAsJsonArray("finishimg").get(0).getAsString());
    }

    @Test
    public void aDispatchWithoutAWorkerOffersTheOrderToARole() throws Exception {
        assertEquals("请选择工人或角色", json("Appoint", "{\"Orderno\":\"P3X001\",\"Auth\":\"" + auth + "\"}").get("Msg").getAsString());
        assertEquals(1, json("Appoint", "{\"Orderno\":\"P3X001\",\"Roleid\":\"R02\",\"Nextnode\":\"GRAB\",\"Auth\":\"" + auth + "\"}").get("Code").getAsInt());
        JsonObject o = order("P3X001");
        assertEquals("GRAB", o.get("nextnode").getAsString());
        assertEquals("R02", o.get("grabrole").getAsString());
    }

    @Test
    public void theCountsKeepTheAppsPositions() throws Exception {
        JsonArray counts = json("ServiceNum", "{\"ck_list\":[\"CK01\"],\"Auth\":\"" + auth + "\"}").getAsJsonArray("Data");
        // the app sums positions 3, 5, 6, 7, 8, 10, 12, 14 and 17 for "all"
        String[] summed = {"BEGIN", "DONE", "PAYING", "SURVEY", "GOON", "REDO", "INSTRUCT", "CLOSED", "END"};
        int[] at = {3, 5, 6, 7, 8, 10, 12, 14, 17};
        for (int i = 0; i < at.length; i++) {
            assertEquals(summed[i], counts.get(at[i]).getAsJsonObject().get("Statecode").getAsString());
        }
        assertEquals("ALL", counts.get(0).getAsJsonObject().get("Statecode").getAsString());
        // the worker's orders waiting for entry: P2BX005, P3X002, P3X007
        assertEquals(3, counts.get(3).getAsJsonObject().get("Statenum").getAsInt());
    }
}
