package renterix.com.raworkapp_android.p2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Scanner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the home feed, the elevator home and supervision rest on, at the backend stand-in:
 * who sees which order, which taking of an order is refused, and the list filters.
 */
public class OrderRulesTest {

    private Backend backend;
    private String adminAuth;
    private String workerAuth;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0, Paths.get("stubs/backend/data.json"));
        adminAuth = login("admin", "123456");
        workerAuth = login("worker", "654321");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void feedHoldsOpenOrdersAndThoseHandedToMe() throws Exception {
        JsonArray admin = post("ServiceActivities", "{\"Cks\":[\"CK01\",\"CK02\"],\"Auth\":\"" + adminAuth + "\"}")
                .getAsJsonArray("Data");
        assertTrue(has(admin, "P2BX001"));   // GRAB, open to all
        assertTrue(has(admin, "P2BX002"));   // ACCEPT, handed to admin
        assertFalse(has(admin, "P2BX004"));  // TRANSFER, handed to worker
        assertFalse(has(admin, "P2BX005"));  // already being worked on
        JsonArray onlyCk02 = post("ServiceActivities", "{\"Cks\":[\"CK02\"],\"Auth\":\"" + adminAuth + "\"}")
                .getAsJsonArray("Data");
        assertFalse(has(onlyCk02, "P2BX001"));
        assertTrue(has(onlyCk02, "P2BX003"));
        assertEquals(0, post("ServiceActivities", "{\"Cks\":[\"CK01\"]}").get("Code").getAsInt());
    }

    @Test
    public void anOrderIsGrabbedOnceAndReceivedOnlyByItsWorker() throws Exception {
        JsonObject first = form("Grabbing", "orderno=P2BX001&nextnode=BEGIN&Auth=" + workerAuth);
        assertEquals(1, first.get("Code").getAsInt());
        JsonObject second = form("Grabbing", "orderno=P2BX001&nextnode=BEGIN&Auth=" + adminAuth);
        assertEquals(0, second.get("Code").getAsInt());
        assertEquals("U002", order("P2BX001").get("worker").getAsString());
        assertEquals("BEGIN", order("P2BX001").get("nextnode").getAsString());

        // P2BX002 waits for admin, not for worker; nor can an order be received without a next node
        assertEquals(0, form("Receive", "orderno=P2BX002&nextnode=BEGIN&Auth=" + workerAuth).get("Code").getAsInt());
        assertEquals(0, form("Receive", "orderno=P2BX002&nextnode=&Auth=" + adminAuth).get("Code").getAsInt());
        assertEquals(1, form("Receive", "orderno=P2BX002&nextnode=BEGIN&Auth=" + adminAuth).get("Code").getAsInt());
        assertEquals("ACCEPT", order("P2BX002").get("lastnode").getAsString());
        assertEquals(0, form("Receive", "orderno=P2BX002&nextnode=BEGIN&Auth=" + adminAuth).get("Code").getAsInt());

        // taking over a transfer goes on at the node it was transferred from
        assertEquals(1, form("Receive", "orderno=P2BX004&nextnode=TRANSFER&Auth=" + workerAuth).get("Code").getAsInt());
        assertEquals("BEGIN", order("P2BX004").get("nextnode").getAsString());
    }

    @Test
    public void rejectNeedsAReasonAndSendsTheOrderBack() throws Exception {
        assertEquals(0, form("Reject", "orderno=P2BX003&nextnode=ASSIGN&reason=&Auth=" + adminAuth).get("Code").getAsInt());
        assertEquals(0, form("Reject", "orderno=P2BX003&nextnode=ASSIGN&reason=x&Auth=" + workerAuth).get("Code").getAsInt());
        assertEquals(1, form("Reject", "orderno=P2BX003&nextnode=ASSIGN&reason="
                + URLEncoder.encode("不在服务范围", "UTF-8") + "&Auth=" + adminAuth).get("Code").getAsInt());
        JsonObject o = order("P2BX003");
        assertEquals("ASSIGN", o.get("nextnode").getAsString());
        assertEquals("", o.get("worker").getAsString());
        assertEquals("不在服务范围", o.getAsJsonArray("rejects").get(0).getAsJsonObject().get("reason").getAsString());
    }

    @Test
    public void elevatorListAuditAndPaging() throws Exception {
        String q = "{\"Ck_list\":[\"CK01\",\"CK02\"],\"Nodes\":[\"CHECK\",\"ASSIGN\"],\"PageSize\":%d,\"PageIndex\":%d,\"Auth\":\"" + adminAuth + "\"}";
        int expected = 0;
        for (JsonElement e : backend.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("DT".equals(o.get("servtype").getAsString()) && o.get("ck").getAsString().matches("CK0[12]")
                    && o.get("nextnode").getAsString().matches("CHECK|ASSIGN")) {
                expected++;
            }
        }
        JsonObject all = post("ServiceDTList", String.format(q, 50, 1)).getAsJsonObject("Data");
        assertEquals(expected, all.get("Total").getAsInt());
        // list rows carry the field names of SampleBean's rows, newest first, a page at a time
        JsonArray rows = all.getAsJsonArray("RepairsList");
        assertTrue(has(pascalRows(rows), "P2DT001") && has(pascalRows(rows), "P2DT002") && !has(pascalRows(rows), "P2DT003"));
        for (int i = 1; i < rows.size(); i++) {
            String newer = rows.get(i - 1).getAsJsonObject().get("Curdate").getAsString();
            assertTrue(newer.compareTo(rows.get(i).getAsJsonObject().get("Curdate").getAsString()) >= 0);
        }
        JsonArray second = post("ServiceDTList", String.format(q, 1, 2)).getAsJsonObject("Data").getAsJsonArray("RepairsList");
        assertEquals(rows.get(1).getAsJsonObject().get("Orderno"), second.get(0).getAsJsonObject().get("Orderno"));
        assertEquals(0, post("ServiceDTList", String.format(q, 1, expected + 1)).getAsJsonObject("Data")
                .getAsJsonArray("RepairsList").size());

        assertEquals(0, form("Audit", "orderno=P2DT002&nextnode=ACCEPT&Auth=" + adminAuth).get("Code").getAsInt());
        assertEquals(1, form("Audit", "orderno=P2DT001&nextnode=ASSIGN&Auth=" + adminAuth).get("Code").getAsInt());
        assertEquals("ASSIGN", order("P2DT001").get("nextnode").getAsString());
    }

    @Test
    public void supervisionFilters() throws Exception {
        String base = "\"Ck_list\":[\"CK01\",\"CK02\",\"CK03\"],\"Terminal\":\"Super\",\"PageSize\":50,\"PageIndex\":1,\"Auth\":\"" + adminAuth + "\"";
        JsonArray all = rows("{" + base + "}");
        assertTrue(has(all, "P2BX004") && has(all, "P2BX006") && has(all, "P2DT001"));
        JsonArray waiting = rows("{" + base + ",\"Nodes\":[\"ACCEPT\"],\"Servtype\":\"BX\"}");
        assertTrue(has(waiting, "P2BX002") && !has(waiting, "P2BX001") && !has(waiting, "P2DT004"));
        JsonArray byWorker = rows("{" + base + ",\"Worker\":\"李维修\"}");
        assertTrue(has(byWorker, "P2BX004") && has(byWorker, "P2BX005") && !has(byWorker, "P2BX002"));
        JsonArray byKeyword = rows("{" + base + ",\"Keyword\":\"喷泉\"}");
        assertTrue(has(byKeyword, "P2BX006") && !has(byKeyword, "P2BX005"));
        JsonArray byDate = rows("{" + base + ",\"Stdate\":\"2024-06-05 00:00:00\",\"Endate\":\"2024-06-05 23:59:59\"}");
        assertTrue(has(byDate, "P2DT001") && has(byDate, "P2DT002") && !has(byDate, "P2DT003"));
        // outside supervision a user sees only the orders handed to them
        JsonArray mine = rows("{\"Ck_list\":[\"CK01\",\"CK02\",\"CK03\"],\"Terminal\":\"Mobile\",\"PageSize\":50,\"Auth\":\"" + workerAuth + "\"}");
        assertTrue(has(mine, "P2BX005") && !has(mine, "P2BX006"));
        // the worker filter of supervision lists the staff of one account set
        assertEquals(0, form("AllWorkers", "ck=&Auth=" + adminAuth).get("Code").getAsInt());
        JsonArray staff = form("AllWorkers", "ck=CK02&Auth=" + adminAuth).getAsJsonArray("Data");
        assertEquals(1, staff.size());
        assertEquals("张管理", staff.get(0).getAsJsonObject().get("Staffname").getAsString());
    }

    // ---- helpers

    /** The rows of a ServiceList page, with the store's field names again. */
    private JsonArray rows(String json) throws Exception {
        return pascalRows(post("ServiceList", json).getAsJsonObject("Data").getAsJsonArray("RepairsList"));
    }

    /** List rows (SampleBean names) as {orderno}. */
    private static JsonArray pascalRows(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject row = new JsonObject();
            row.add("orderno", e.getAsJsonObject().get("Orderno"));
            out.add(row);
        }
        return out;
    }

    private JsonObject order(String no) {
        for (JsonElement e : backend.list("orders")) {
            if (no.equals(e.getAsJsonObject().get("orderno").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + no);
    }

    private static boolean has(JsonArray rows, String no) {
        for (JsonElement e : rows) {
            if (no.equals(e.getAsJsonObject().get("orderno").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private String login(String name, String pwd) throws Exception {
        return form("AppLogin", "Conn=1001&Name=" + name + "&Pwd=" + pwd + "&DeviceCode=d-" + name)
                .getAsJsonObject("Data").get("Auth").getAsString();
    }

    private JsonObject form(String key, String body) throws Exception {
        return call(key, body, "application/x-www-form-urlencoded");
    }

    private JsonObject post(String key, String json) throws Exception {
        return call(key + "?conn=1001", json, "application/json; charset=utf-8");
    }

    private JsonObject call(String key, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/gateway/" + key).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
