// Stand-in for the company's server (not a library): the endpoints of meter reading, door-to-door
// charging, deposits and temporary charges, online orders, receipts and invoices, refusals to pay
// and temporary fees. The pay provider is a plain stand-in: a scanned pay code is accepted when it
// has the form of one (18 digits, WeChat 10-15 or Alipay 25-30 first), an online order is paid
// when its record says so.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.str;

/** Meters, door-to-door charging, payments and invoices. Seed under "charging"; rooms from "workorders". */
public class ChargingEndpoints implements Module {

    private static final String RELOGIN = "登录已失效，请重新登录";

    private Backend b;

    @Override
    public void register(Backend b) {
        this.b = b;
        b.on("AppSelectSearchRoom", this::appSelectSearchRoom);
        b.on("AppLikeSearchRoom", this::appLikeSearchRoom);
        b.on("AppHouseHoldInfo", this::appHouseHoldInfo);
        b.on("AppGetMeterDigitalSingle", this::appGetMeterDigitalSingle);
        b.on("AppMeterDigitalSingle", this::appMeterDigitalSingle);
        b.on("AppGetAUsersByMeterHistory", this::meterHistory);
        b.on("AppGetAUsersByMeterDelayInfo", r -> arrears(r, true));
        b.on("AppArrearageInfo", r -> arrears(r, false));
        b.on("AppUpdateMeterDesposit", this::appUpdateMeterDesposit);
        b.on("AppCharging", this::appCharging);
        b.on("AppUserAmountRemain", this::appUserAmountRemain);
        b.on("AppAdvanceItems", r -> items(r, "advanceItems"));
        b.on("AppTmpItems", r -> items(r, "tmpItems"));
        b.on("AppAdvanceCharge", r -> singleCharge(r, true));
        b.on("AppTmpCharge", r -> singleCharge(r, false));
        b.on("AppTmpChargeMutil", this::appTmpChargeMutil);
        b.on("AppGetRefuse", this::appGetRefuse);
        b.on("AppGetRefuseMesg", this::appGetRefuseMesg);
        b.on("AppInsRefuse", this::appInsRefuse);
        b.on("AppQRCharge", this::appQRCharge);
        b.on("GetInvoiceConfig", r -> ok(part().has("invoiceConfig") ? part().get("invoiceConfig") : new JsonObject()));
        b.on("AppPullTicket", r -> pullTicket(r, false));
        b.on("AppPullTicketDiy", r -> pullTicket(r, true));
        b.on("AppRecordByHouseHold", this::appRecordByHouseHold);
        b.on("AppRecordByCashier", this::appRecordByCashier);
        b.on("AppRecordByHouseHoldOnline", this::appRecordByHouseHoldOnline);
        b.on("AppCheckCharge", this::appCheckCharge);
        b.on("AppFillCharge", this::appFillCharge);
        b.on("GetTempFees", r -> r.user() == null ? fail(RELOGIN) : ok(list("tempFees")));
        b.on("GetCustomerByQR", this::getCustomerByQR);
        b.on("TempFeeRecord", this::tempFeeRecord);
        // the meter OCR cloud service the photo reading calls (its host set by "BDOcrHost")
        new MeterOcr().register(b);
    }

    // ---- store helpers

    private JsonObject part() {
        JsonElement p = b.data().get("charging");
        if (p == null || !p.isJsonObject()) {
            p = new JsonObject();
            b.data().add("charging", p);
        }
        return p.getAsJsonObject();
    }

    private JsonArray list(String name) {
        JsonElement e = part().get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            part().add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** The rooms of the shared room list (seeded by OrdersEndpoints). */
    private JsonArray rooms() {
        JsonElement p = b.data().get("workorders");
        JsonElement h = p != null && p.isJsonObject() ? p.getAsJsonObject().get("houses") : null;
        return h != null && h.isJsonArray() ? h.getAsJsonArray() : new JsonArray();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double num(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? 0 : num(e.getAsString());
    }

    /** Money rounded half up to cents. */
    static double money(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    /** The household id a request names, whichever of the app's spellings it uses. */
    static String idUser(Request r) {
        String v = r.param("idusers");
        if (empty(v)) {
            v = r.param("iduser");
        }
        return empty(v) ? null : v;
    }

    private JsonObject body(Request r) {
        return r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String name) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonArray()) {
                return e.getValue().getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    /**
     * The pay provider's check of a scanned pay code: 18 digits starting 10-15 (WeChat) or 25-30
     * (Alipay). Returns the pay way, or null for anything else.
     */
    static String payWayOf(String code) {
        if (code == null || !code.matches("\\d{18}")) {
            return null;
        }
        int head = Integer.parseInt(code.substring(0, 2));
        if (head >= 10 && head <= 15) {
            return "weixin";
        }
        if (head >= 25 && head <= 30) {
            return "alipay";
        }
        return null;
    }

    /** What a meter reading costs: (new - last) * rate units at the unit price, in cents. */
    static double meterFee(double lread, double nread, double mrate, double price) {
        return money((nread - lread) * (mrate <= 0 ? 1 : mrate) * price);
    }

    // ---- rooms and households

    private List<JsonObject> households(String idhouse) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("households")) {
            if (eq(idhouse, str(e.getAsJsonObject(), "IDHouse"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private List<JsonObject> unpaid(String idhouse, String idusers) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("bills")) {
            JsonObject bill = e.getAsJsonObject();
            if (eq(idhouse, str(bill, "idhouse")) && (idusers == null || eq(idusers, str(bill, "idusers")))
                    && !(bill.has("paid") && bill.get("paid").getAsBoolean())) {
                out.add(bill);
            }
        }
        return out;
    }

    private int refusals(String idhouse) {
        int n = 0;
        for (JsonElement e : list("refusals")) {
            if (eq(idhouse, str(e.getAsJsonObject(), "Idhouse"))) {
                n++;
            }
        }
        return n;
    }

    /** A room of the shared list with the owner, arrears and refusals of this part. */
    private JsonObject room(JsonObject h) {
        JsonObject o = h.deepCopy();
        String id = str(h, "IDHouse");
        double delay = 0;
        for (JsonObject bill : unpaid(id, null)) {
            delay += num(bill, "fdelay");
        }
        o.addProperty("Delay", money(delay));
        o.addProperty("RefuseNum", refusals(id));
        List<JsonObject> hs = households(id);
        if (!hs.isEmpty()) {
            o.addProperty("UserName", str(hs.get(0), "HouseHoldName"));
        }
        return o;
    }

    /** Form Area, Building ⇒ the building's rooms by unit, with their arrears (UnitHouseBean). */
    private Object appSelectSearchRoom(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        Map<String, JsonObject> units = new LinkedHashMap<>();
        for (JsonElement e : rooms()) {
            JsonObject h = e.getAsJsonObject();
            if (!eq(r.param("Area"), str(h, "IDArea")) || !eq(r.param("Building"), str(h, "IDBuiling"))) {
                continue;
            }
            JsonObject u = units.computeIfAbsent(str(h, "PartName"), k -> {
                JsonObject n = new JsonObject();
                n.addProperty("PartName", k);
                n.add("Rooms", new JsonArray());
                return n;
            });
            u.getAsJsonArray("Rooms").add(room(h));
        }
        if (units.isEmpty()) {
            return fail("该楼栋暂无房间");
        }
        JsonArray out = new JsonArray();
        units.values().forEach(out::add);
        return ok(out);
    }

    /** Form KeyWords ⇒ the rooms whose address or number holds them (LikeSearchRoomsBean). */
    private Object appLikeSearchRoom(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        String key = r.param("KeyWords");
        if (empty(key)) {
            return fail("请输入要搜索的内容");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : rooms()) {
            JsonObject h = e.getAsJsonObject();
            if (String.valueOf(str(h, "Address")).contains(key.trim()) || eq(key.trim(), str(h, "RoomNo"))) {
                out.add(room(h));
            }
        }
        return out.size() == 0 ? fail("未找到搜索地址") : ok(out);
    }

    /** Form idhouse ⇒ the room's households (HouseHoldInfoBean). */
    private Object appHouseHoldInfo(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        List<JsonObject> hs = households(r.param("idhouse"));
        if (hs.isEmpty()) {
            return fail("该房间暂无住户信息");
        }
        JsonArray out = new JsonArray();
        hs.forEach(h -> out.add(h.deepCopy()));
        return ok(out);
    }

    // ---- meters

    private List<JsonObject> meters(String idhouse, String idusers) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("meters")) {
            JsonObject m = e.getAsJsonObject();
            if (eq(idhouse, str(m, "idhouse")) && (idusers == null || eq(idusers, str(m, "idusers")))) {
                out.add(m);
            }
        }
        return out;
    }

    /** The room's households with their meters and last readings (ParmSingleBean.Data). */
    private JsonArray meterData(String idhouse) {
        JsonArray out = new JsonArray();
        for (JsonObject h : households(idhouse)) {
            JsonObject u = new JsonObject();
            u.addProperty("idusers", str(h, "IDUser"));
            u.addProperty("username", str(h, "HouseHoldName"));
            JsonArray items = new JsonArray();
            for (JsonObject m : meters(idhouse, str(h, "IDUser"))) {
                JsonObject i = new JsonObject();
                for (String f : new String[]{"objcode", "objname", "idchild", "baseunit", "baseprice", "mbit", "mrate", "lread", "startime"}) {
                    i.addProperty(f, str(m, f));
                }
                i.addProperty("nread", "0.0");
                i.addProperty("how", "0");
                i.addProperty("payon", "0");
                i.addProperty("endtime", now().substring(0, 10));
                items.add(i);
            }
            u.add("items", items);
            out.add(u);
        }
        return out;
    }

    /** JSON MeterParmSingleBean (idhouse) ⇒ the room's meters to read. */
    private Object appGetMeterDigitalSingle(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonArray d = meterData(r.param("idhouse"));
        return d.size() == 0 ? fail("该房间暂无抄表信息") : ok(d);
    }

    /**
     * JSON DigitalSingleBean (idhouse, idusers, meters [objcode, idchild, lread, nread]): saves the
     * readings. A reading below the last one is refused; an unread meter (0) is skipped. Each
     * reading becomes a bill of (new - last) * rate * price and a history point.
     */
    private Object appMeterDigitalSingle(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        String idhouse = r.param("idhouse");
        String idusers = idUser(r);
        JsonArray sent = arr(body(r), "meters");
        if (sent.size() == 0) {
            return fail("没有要上传的读数");
        }
        List<Object[]> todo = new ArrayList<>();
        for (JsonElement e : sent) {
            JsonObject s = e.getAsJsonObject();
            JsonObject m = null;
            for (JsonObject c : meters(idhouse, idusers)) {
                if (eq(str(s, "objcode"), str(c, "objcode")) && eq(str(s, "idchild"), str(c, "idchild"))) {
                    m = c;
                }
            }
            if (m == null) {
                return fail("未找到表计：" + str(s, "objname"));
            }
            double nread = num(s, "nread");
            double lread = num(m, "lread");
            if (nread == 0) {
                continue;
            }
            if (nread < lread) {
                return fail(str(m, "objname") + "本次读数(" + nread + ")不能小于上次读数(" + lread + ")");
            }
            todo.add(new Object[]{m, nread});
        }
        if (todo.isEmpty()) {
            return fail("请先录入本次读数");
        }
        Calendar c = Calendar.getInstance();
        for (Object[] t : todo) {
            JsonObject m = (JsonObject) t[0];
            double nread = (Double) t[1];
            double lread = num(m, "lread");
            double how = (nread - lread) * (num(m, "mrate") <= 0 ? 1 : num(m, "mrate"));
            double fee = meterFee(lread, nread, num(m, "mrate"), num(m, "baseprice"));
            JsonObject bill = new JsonObject();
            bill.addProperty("idbill", Backend.newId("B"));
            bill.addProperty("idhouse", idhouse);
            bill.addProperty("idusers", idusers);
            bill.addProperty("objcode", str(m, "objcode"));
            bill.addProperty("objname", str(m, "objname"));
            bill.addProperty("idchild", str(m, "idchild"));
            bill.addProperty("payyear", c.get(Calendar.YEAR));
            bill.addProperty("paymonth", c.get(Calendar.MONTH) + 1);
            bill.addProperty("curyear", c.get(Calendar.YEAR));
            bill.addProperty("curmonth", c.get(Calendar.MONTH) + 1);
            bill.addProperty("lread", lread);
            bill.addProperty("nread", nread);
            bill.addProperty("baseprice", num(m, "baseprice"));
            bill.addProperty("baseunit", str(m, "baseunit"));
            bill.addProperty("how", (int) Math.round(how));
            bill.addProperty("payon", fee);
            bill.addProperty("reduce", 0);
            bill.addProperty("attach", 0);
            bill.addProperty("fine", 0);
            bill.addProperty("payoff", 0);
            bill.addProperty("fdelay", fee);
            bill.addProperty("startime", str(m, "startime").substring(0, 10) + " 00:00:00");
            bill.addProperty("endtime", now());
            bill.addProperty("locked", 0);
            bill.addProperty("paid", false);
            list("bills").add(bill);
            JsonObject h = new JsonObject();
            h.addProperty("idhouse", idhouse);
            h.addProperty("idusers", idusers);
            h.addProperty("objcode", str(m, "objcode"));
            h.addProperty("objname", str(m, "objname"));
            h.addProperty("month", c.get(Calendar.MONTH) + 1);
            h.addProperty("oldcount", lread);
            h.addProperty("newcount", nread);
            h.addProperty("checktime", now());
            h.addProperty("reader", str(user, "Staffname"));
            list("readings").add(h);
            m.addProperty("lread", String.valueOf(nread));
            m.addProperty("startime", now().substring(0, 10));
        }
        JsonObject reply = ok(meterData(idhouse));
        reply.addProperty("Msg", "上传成功" + todo.size() + "块表");
        return reply;
    }

    /** JSON InformationBean (idhouse, iduser, objcodes) ⇒ per meter kind its readings by month (GetHistoryBean). */
    private Object meterHistory(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        List<String> codes = new ArrayList<>();
        for (JsonElement e : arr(body(r), "objcodes")) {
            codes.add(e.getAsString());
        }
        Map<String, JsonObject> kinds = new LinkedHashMap<>();
        for (JsonElement e : list("readings")) {
            JsonObject h = e.getAsJsonObject();
            if (!eq(r.param("idhouse"), str(h, "idhouse")) || (idUser(r) != null && !eq(idUser(r), str(h, "idusers")))
                    || (!codes.isEmpty() && !codes.contains(str(h, "objcode")))) {
                continue;
            }
            JsonObject k = kinds.computeIfAbsent(str(h, "objcode"), x -> {
                JsonObject n = new JsonObject();
                n.addProperty("Objname", str(h, "objname"));
                n.add("Item", new JsonArray());
                return n;
            });
            JsonObject i = new JsonObject();
            i.addProperty("Curmonth", num(h, "month"));
            i.addProperty("Oldcount", num(h, "oldcount"));
            i.addProperty("Newcount", num(h, "newcount"));
            k.getAsJsonArray("Item").add(i);
        }
        if (kinds.isEmpty()) {
            return fail("暂无抄表记录");
        }
        JsonArray out = new JsonArray();
        kinds.values().forEach(out::add);
        return ok(out);
    }

    // ---- arrears and charging

    /** A bill as the app lists it (MeterDelayInfoBean item). */
    private static JsonObject billRow(JsonObject bill) {
        JsonObject o = bill.deepCopy();
        o.remove("paid");
        o.remove("idbill");
        o.addProperty("select", false);
        o.addProperty("objcheck", false);
        o.addProperty("msg", "");
        o.addProperty("yearmonth", str(bill, "payyear") + "-" + String.format("%02d", (int) num(bill, "paymonth")));
        return o;
    }

    /**
     * AppArrearageInfo / AppGetAUsersByMeterDelayInfo, JSON MeterBean (idhouse, iduser[, objcode
     * list]) ⇒ the unpaid bills by fee kind with their sums (MeterDelayInfoBean); none is a success too.
     */
    private Object arrears(Request r, boolean byCodes) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        List<String> codes = new ArrayList<>();
        if (byCodes) {
            for (JsonElement e : arr(body(r), "objcode")) {
                codes.add(e.getAsString());
            }
        }
        Map<String, JsonObject> kinds = new LinkedHashMap<>();
        double total = 0;
        for (JsonObject bill : unpaid(r.param("idhouse"), idUser(r))) {
            if (!codes.isEmpty() && !codes.contains(str(bill, "objcode"))) {
                continue;
            }
            JsonObject k = kinds.computeIfAbsent(str(bill, "objcode"), x -> {
                JsonObject n = new JsonObject();
                n.addProperty("objcode", x);
                n.addProperty("objname", str(bill, "objname"));
                n.addProperty("fdelay", 0);
                n.add("Item", new JsonArray());
                n.addProperty("isChildOnly", false);
                n.addProperty("adapterjcheck", false);
                n.addProperty("objcheck", false);
                return n;
            });
            k.addProperty("fdelay", money(num(k, "fdelay") + num(bill, "fdelay")));
            k.getAsJsonArray("Item").add(billRow(bill));
            total += num(bill, "fdelay");
        }
        JsonObject d = new JsonObject();
        d.addProperty("fdelay", money(total));
        JsonArray items = new JsonArray();
        kinds.values().forEach(items::add);
        d.add("Item", items);
        JsonObject out = ok(d);
        if (kinds.isEmpty()) {
            // a success with no bills, which the screens show as nothing owed
            out.addProperty("Msg", "该住户暂无欠费");
        }
        return out;
    }

    /** The unpaid bills that the items sent name (objcode, idchild, payyear, paymonth), or null if one is gone. */
    private List<JsonObject> named(String idhouse, String idusers, JsonArray items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            JsonObject found = null;
            for (JsonObject bill : unpaid(idhouse, idusers)) {
                if (eq(str(i, "objcode"), str(bill, "objcode")) && eq(str(i, "idchild"), str(bill, "idchild"))
                        && (int) num(i, "payyear") == (int) num(bill, "payyear")
                        && (int) num(i, "paymonth") == (int) num(bill, "paymonth") && !out.contains(bill)) {
                    found = bill;
                    break;
                }
            }
            if (found == null) {
                return null;
            }
            out.add(found);
        }
        return out;
    }

    private static double sum(List<JsonObject> bills) {
        double s = 0;
        for (JsonObject bill : bills) {
            s += num(bill, "fdelay");
        }
        return money(s);
    }

    /** Books a receipt for the cashier: one line per bill or item; returns it. */
    private JsonObject receipt(Request r, String idhouse, String idusers, String payway, String payman,
                               List<JsonObject> lines) {
        JsonObject user = r.user();
        JsonObject rec = new JsonObject();
        String id = Backend.newId("R");
        String no = String.valueOf(System.currentTimeMillis() % 1000000000L);
        rec.addProperty("idreceipt", id);
        rec.addProperty("ReceiptNo", "SJ" + no);
        rec.addProperty("SerialNo", "LS" + no);
        rec.addProperty("IdHouse", idhouse);
        rec.addProperty("idusers", idusers);
        JsonObject h = null;
        for (JsonObject x : households(idhouse)) {
            if (idusers == null || eq(idusers, str(x, "IDUser"))) {
                h = x;
            }
        }
        rec.addProperty("Address", h == null ? "" : str(h, "Address"));
        rec.addProperty("UserName", payman != null ? payman : h == null ? "" : str(h, "HouseHoldName"));
        rec.addProperty("TelCode1", h == null ? "" : str(h, "TelCode1"));
        rec.addProperty("TelCode2", h == null ? "" : str(h, "TelCode2"));
        rec.addProperty("IsReceipt", 0);
        rec.addProperty("CreateDate", now());
        rec.addProperty("Payway", payway);
        rec.addProperty("Cashier", user == null ? "" : str(user, "UserCode"));
        rec.addProperty("ck", r.param("ck"));
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonObject l : lines) {
            JsonObject i = new JsonObject();
            i.addProperty("SerialNo", "LS" + no);
            i.addProperty("ReceiptNo", "SJ" + no);
            i.addProperty("CreateDate", now());
            i.addProperty("StartDate", str(l, "startime"));
            i.addProperty("EndDate", str(l, "endtime"));
            i.addProperty("ObjCode", str(l, "objcode"));
            i.addProperty("ObjName", str(l, "objname"));
            i.addProperty("Cate", str(l, "cate") == null ? "应收" : str(l, "cate"));
            i.addProperty("IDChild", str(l, "idchild"));
            i.addProperty("TaxValue", "0");
            i.addProperty("Notes", r.param("notes") == null ? "" : r.param("notes"));
            i.addProperty("Amount", money(num(l, "fdelay")));
            total += num(l, "fdelay");
            items.add(i);
        }
        rec.add("Items", items);
        rec.addProperty("Total", money(total));
        list("receipts").add(rec);
        return rec;
    }

    private static JsonObject idreceipt(JsonObject rec) {
        JsonObject d = new JsonObject();
        d.addProperty("Idreceipt", str(rec, "idreceipt"));
        return d;
    }

    /**
     * JSON AppCharging: pays the bills named in item, in cash (payway "cash") or by a scanned pay
     * code (authorize). The total sent must equal their arrears less the derate.
     */
    private Object appCharging(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject body = body(r);
        String idhouse = r.param("idhouse");
        String idusers = idUser(r);
        JsonArray items = arr(body, "item");
        if (items.size() == 0) {
            return fail("请选择收费项目");
        }
        List<JsonObject> bills = named(idhouse, idusers, items);
        if (bills == null) {
            return fail("账单已变更，请刷新后重试");
        }
        double due = money(sum(bills) - num(r.param("deratetotal") == null ? "0" : r.param("deratetotal")));
        double paid = money(num(r.param("paytotal") == null ? "0" : r.param("paytotal")));
        if (Math.abs(due - paid) > 0.001) {
            return fail("收费金额(" + paid + ")与欠费金额(" + due + ")不符");
        }
        String payway = "cash".equals(r.param("payway")) && empty(r.param("authorize")) ? "cash" : payWayOf(r.param("authorize"));
        if (payway == null) {
            return fail("付款码无效，请重新扫码");
        }
        for (JsonObject bill : bills) {
            bill.addProperty("paid", true);
        }
        JsonObject rec = receipt(r, idhouse, idusers, payway, r.param("payman"), bills);
        if (!"cash".equals(payway)) {
            online(idhouse, idusers, "上门收费", paid, payway, WRITTEN_OFF, bills).addProperty("idreceipt", str(rec, "idreceipt"));
        }
        return ok(idreceipt(rec));
    }

    /** JSON AppChargingBean (idhouse, idusers, authorize, objcode list, paytotal): pays the meter bills of those kinds by pay code. */
    private Object appUpdateMeterDesposit(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        List<String> codes = new ArrayList<>();
        for (JsonElement e : arr(body(r), "objcode")) {
            codes.add(e.getAsString());
        }
        List<JsonObject> bills = new ArrayList<>();
        for (JsonObject bill : unpaid(r.param("idhouse"), idUser(r))) {
            if (codes.isEmpty() || codes.contains(str(bill, "objcode"))) {
                bills.add(bill);
            }
        }
        if (bills.isEmpty()) {
            return fail("该住户暂无欠费");
        }
        double paid = money(num(r.param("paytotal") == null ? "0" : r.param("paytotal")));
        if (Math.abs(sum(bills) - paid) > 0.001) {
            return fail("收费金额(" + paid + ")与欠费金额(" + sum(bills) + ")不符");
        }
        String payway = payWayOf(r.param("authorize"));
        if (payway == null) {
            return fail("付款码无效，请重新扫码");
        }
        bills.forEach(bill -> bill.addProperty("paid", true));
        JsonObject rec = receipt(r, r.param("idhouse"), idUser(r), payway, r.param("payman"), bills);
        online(r.param("idhouse"), idUser(r), "抄表收费", paid, payway, WRITTEN_OFF, bills).addProperty("idreceipt", str(rec, "idreceipt"));
        return ok(idreceipt(rec));
    }

    /** JSON (idhouse, idusers) ⇒ the household's prepaid balances [{Objcode, Account}]. */
    private Object appUserAmountRemain(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (eq(r.param("idhouse"), str(a, "idhouse")) && (idUser(r) == null || eq(idUser(r), str(a, "idusers")))) {
                JsonObject o = new JsonObject();
                o.addProperty("Objcode", str(a, "Objcode"));
                o.addProperty("Account", String.valueOf(money(num(a, "Account"))));
                out.add(o);
            }
        }
        return ok(out);
    }

    /** AppAdvanceItems / AppTmpItems ⇒ Data {Objs [{Objcode, Objname, PayPrice}]}. */
    private Object items(Request r, String name) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        if (empty(r.param("idhouse"))) {
            return fail("请选择房间");
        }
        JsonObject d = new JsonObject();
        d.add("Objs", list(name).deepCopy());
        return ok(d);
    }

    private JsonObject line(String objcode, String objname, double amount, String cate) {
        JsonObject l = new JsonObject();
        l.addProperty("objcode", objcode);
        l.addProperty("objname", objname);
        l.addProperty("fdelay", amount);
        l.addProperty("cate", cate);
        l.addProperty("startime", now().substring(0, 10));
        l.addProperty("endtime", now().substring(0, 10));
        return l;
    }

    /**
     * AppAdvanceCharge / AppTmpCharge, JSON AppTmpChargeData (idhouse, idusers, authorize, objcode,
     * objname, paytotal): one item paid by pay code; a deposit goes onto the household's balance.
     */
    private Object singleCharge(Request r, boolean deposit) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        double amount = money(num(r.param("paytotal") == null ? "0" : r.param("paytotal")));
        if (amount <= 0) {
            return fail("请输入收费金额");
        }
        if (empty(r.param("objcode"))) {
            return fail("请选择收费项目");
        }
        String payway = payWayOf(r.param("authorize"));
        if (payway == null) {
            return fail("付款码无效，请重新扫码");
        }
        String idhouse = r.param("idhouse");
        String idusers = idUser(r);
        if (deposit) {
            JsonObject acc = null;
            for (JsonElement e : list("accounts")) {
                JsonObject a = e.getAsJsonObject();
                if (eq(idhouse, str(a, "idhouse")) && eq(idusers, str(a, "idusers")) && eq(r.param("objcode"), str(a, "Objcode"))) {
                    acc = a;
                }
            }
            if (acc == null) {
                acc = new JsonObject();
                acc.addProperty("idhouse", idhouse);
                acc.addProperty("idusers", idusers);
                acc.addProperty("Objcode", r.param("objcode"));
                acc.addProperty("Account", 0);
                list("accounts").add(acc);
            }
            acc.addProperty("Account", money(num(acc, "Account") + amount));
        }
        List<JsonObject> lines = new ArrayList<>();
        lines.add(line(r.param("objcode"), r.param("objname"), amount, deposit ? "预存" : "临时"));
        JsonObject rec = receipt(r, idhouse, idusers, payway, r.param("payman"), lines);
        online(idhouse, idusers, deposit ? "预存" : "临时收费", amount, payway, WRITTEN_OFF, new ArrayList<>())
                .addProperty("idreceipt", str(rec, "idreceipt"));
        return ok(idreceipt(rec));
    }

    /** JSON AppTmpChargeMutilData (Items [{Objcode, Objname, Amount}], Amount = their sum): several temporary charges by pay code. */
    private Object appTmpChargeMutil(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonArray items = arr(body(r), "Items");
        List<JsonObject> lines = new ArrayList<>();
        double sum = 0;
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            double a = money(num(i, "Amount"));
            if (a > 0) {
                lines.add(line(str(i, "Objcode"), str(i, "Objname"), a, "临时"));
                sum += a;
            }
        }
        if (lines.isEmpty()) {
            return fail("请输入收费金额");
        }
        double amount = money(num(r.param("Amount") == null ? "0" : r.param("Amount")));
        if (Math.abs(money(sum) - amount) > 0.001) {
            return fail("收费金额(" + amount + ")与各项合计(" + money(sum) + ")不符");
        }
        String payway = payWayOf(r.param("Authorize"));
        if (payway == null) {
            return fail("付款码无效，请重新扫码");
        }
        JsonObject rec = receipt(r, r.param("Idhouse"), idUser(r), payway, r.param("Payman"), lines);
        online(r.param("Idhouse"), idUser(r), "临时收费", amount, payway, WRITTEN_OFF, new ArrayList<>())
                .addProperty("idreceipt", str(rec, "idreceipt"));
        return ok(idreceipt(rec));
    }

    // ---- online orders: Orderstatus in the codes that the app's row reads (HouseHoldOnlineAdapter)

    /** Waiting for the payer. */
    private static final String WAITING = ">0";
    /** Written off (paid, its bills paid and a receipt booked). */
    private static final String WRITTEN_OFF = "11";

    /** Paid at the provider, not yet written off (the row's two codes for it). */
    private static boolean toWriteOff(String status) {
        return ">>".equals(status) || "1>".equals(status);
    }

    /** Records an online order of the household; bills are those it pays. */
    private JsonObject online(String idhouse, String idusers, String desc, double amount, String payway, String status,
                              List<JsonObject> bills) {
        JsonObject o = new JsonObject();
        o.addProperty("Orderno", "WX" + System.currentTimeMillis() + (int) (Math.random() * 100));
        o.addProperty("idhouse", idhouse);
        o.addProperty("idusers", idusers);
        o.addProperty("Orderdate", now());
        o.addProperty("Orderdesc", desc);
        o.addProperty("Orderamount", money(amount));
        o.addProperty("Orderstatus", status);
        o.addProperty("Payway", payway);
        List<JsonObject> hs = households(idhouse);
        o.addProperty("Address", hs.isEmpty() ? "" : str(hs.get(0), "Address"));
        JsonArray ids = new JsonArray();
        bills.forEach(bill -> ids.add(str(bill, "idbill")));
        o.add("bills", ids);
        list("online").add(o);
        return o;
    }

    private JsonObject onlineOrder(String orderno) {
        for (JsonElement e : list("online")) {
            if (eq(orderno, str(e.getAsJsonObject(), "Orderno"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** JSON AppQRChargeBean (item, paytotal): an order the payer pays by scanning its QR code; it waits for them. */
    private Object appQRCharge(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        List<JsonObject> bills = named(r.param("idhouse"), idUser(r), arr(body(r), "item"));
        if (bills == null || bills.isEmpty()) {
            return fail(bills == null ? "账单已变更，请刷新后重试" : "请选择收费项目");
        }
        double paid = money(num(r.param("paytotal") == null ? "0" : r.param("paytotal")));
        if (Math.abs(sum(bills) - paid) > 0.001) {
            return fail("收费金额(" + paid + ")与欠费金额(" + sum(bills) + ")不符");
        }
        JsonObject o = online(r.param("idhouse"), idUser(r), "分享账单", paid, "native", WAITING, bills);
        o.addProperty("payman", r.param("payman"));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, 2);
        o.addProperty("ExpTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
        o.addProperty("QrCode", "weixin://wxpay/bizpayurl?pr=" + str(o, "Orderno"));
        JsonObject d = new JsonObject();
        // the app shows the code as a Base64 PNG
        d.addProperty("QrCode", qrPng(str(o, "QrCode")));
        d.addProperty("OrderNo", str(o, "Orderno"));
        d.addProperty("ExpTime", str(o, "ExpTime"));
        return ok(d);
    }

    /** The QR code of a text as a Base64 PNG (zxing encodes it, 8 pixels a module). */
    static String qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
            int scale = 8;
            int quiet = 4;
            int w = (m.getWidth() + 2 * quiet) * scale;
            int h = (m.getHeight() + 2 * quiet) * scale;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int mx = x / scale - quiet;
                    int my = y / scale - quiet;
                    boolean dark = mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my);
                    raw.write(dark ? 0 : 255);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteBuffer head = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 0)
                    .put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(png, "IHDR", head.array());
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                raw.writeTo(d);
            }
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** JSON idhouse, iduser, pageIndex, pageSize ⇒ that page of the household's online orders, newest first. */
    private Object appRecordByHouseHoldOnline(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : list("online")) {
            JsonObject o = e.getAsJsonObject();
            if (eq(r.param("idhouse"), str(o, "idhouse")) && (idUser(r) == null || eq(idUser(r), str(o, "idusers")))) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"Orderno", "Orderdate", "Orderdesc", "Orderstatus", "Payway", "Address"}) {
                    row.addProperty(f, str(o, f));
                }
                row.addProperty("Orderamount", num(o, "Orderamount"));
                // paid by the payer: to be written off, or written off
                row.addProperty("Success", toWriteOff(str(o, "Orderstatus")) || WRITTEN_OFF.equals(str(o, "Orderstatus")) ? 1 : 0);
                out.add(row);
            }
        }
        List<JsonElement> rows = new ArrayList<>();
        out.forEach(rows::add);
        rows.sort((x, y) -> String.valueOf(str(y.getAsJsonObject(), "Orderdate")).compareTo(String.valueOf(str(x.getAsJsonObject(), "Orderdate"))));
        int index = Math.max(1, (int) num(r.param("pageIndex") == null ? "1" : r.param("pageIndex")));
        int size = (int) num(r.param("pageSize") == null ? "10" : r.param("pageSize"));
        size = size <= 0 ? 10 : size;
        JsonArray sorted = new JsonArray();
        rows.stream().skip((long) (index - 1) * size).limit(size).forEach(sorted::add);
        return sorted.size() == 0 ? fail(rows.isEmpty() ? "暂无线上订单" : "没有更多数据了") : ok(sorted);
    }

    private static JsonObject status(String s) {
        JsonObject d = new JsonObject();
        d.addProperty("Status", s);
        return d;
    }

    /** Form OrderNo ⇒ Data {Status}, the provider's word for the order: NOTPAY, FINISHED (paid, not written off) or SUCCESS. */
    private Object appCheckCharge(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject o = onlineOrder(r.param("OrderNo"));
        if (o == null) {
            return fail("订单不存在");
        }
        String s = str(o, "Orderstatus");
        return ok(status(WRITTEN_OFF.equals(s) ? "SUCCESS" : toWriteOff(s) ? "FINISHED" : "NOTPAY"));
    }

    /**
     * Form OrderNo, PayWay: writes off a paid online order (its bills paid, a receipt booked).
     * Numbers that are not online orders are order-charge receipts of OrderDetailEndpoints ("orderdetail"."receipts"),
     * settled as OrderDetailEndpoints does.
     */
    private Object appFillCharge(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        String id = r.param("OrderNo");
        JsonObject o = onlineOrder(id);
        if (o == null) {
            return fillOrderReceipt(id, r.param("PayWay"));
        }
        if (WRITTEN_OFF.equals(str(o, "Orderstatus"))) {
            return ok(status("SUCCESS"));
        }
        if (!toWriteOff(str(o, "Orderstatus"))) {
            return fail("用户尚未支付");
        }
        List<JsonObject> bills = new ArrayList<>();
        for (JsonElement idbill : arr(o, "bills")) {
            for (JsonElement e : list("bills")) {
                if (eq(idbill.getAsString(), str(e.getAsJsonObject(), "idbill"))) {
                    bills.add(e.getAsJsonObject());
                }
            }
        }
        bills.forEach(bill -> bill.addProperty("paid", true));
        JsonObject rec = receipt(r, str(o, "idhouse"), str(o, "idusers"), str(o, "Payway"), str(o, "payman"), bills);
        o.addProperty("idreceipt", str(rec, "idreceipt"));
        o.addProperty("Orderstatus", WRITTEN_OFF);
        return ok(status("SUCCESS"));
    }

    /** OrderDetailEndpoints' settling of an order-charge receipt (OrderNo = idreceipt). */
    private Object fillOrderReceipt(String id, String payway) {
        JsonElement p = b.data().get("orderdetail");
        JsonElement list = p != null && p.isJsonObject() ? p.getAsJsonObject().get("receipts") : null;
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject rec = e.getAsJsonObject();
                if (eq(id, str(rec, "idreceipt"))) {
                    if ("SUCCESS".equals(str(rec, "status"))) {
                        return fail("该收据已支付");
                    }
                    rec.addProperty("status", "SUCCESS");
                    rec.addProperty("payway", payway);
                    return ok(status("SUCCESS"));
                }
            }
        }
        return fail("收据不存在");
    }

    // ---- receipts and invoices

    private JsonObject receiptById(String id) {
        for (JsonElement e : list("receipts")) {
            if (eq(id, str(e.getAsJsonObject(), "idreceipt"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * AppPullTicket (IdReceipt, Phone or Email) / AppPullTicketDiy (also Title, Taxcode...): issues
     * the e-invoice of a receipt once, sent to the phone or mail given.
     */
    private Object pullTicket(Request r, boolean diy) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject rec = receiptById(r.param("IdReceipt"));
        if (rec == null) {
            return fail("收据不存在");
        }
        String phone = r.param("Phone");
        String email = r.param("Email");
        if (empty(phone) && empty(email)) {
            return fail("请输入手机号或邮箱");
        }
        if (!empty(phone) && !phone.trim().matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        if (!empty(email) && !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("邮箱格式不正确");
        }
        if (diy && empty(r.param("Title"))) {
            return fail("请输入发票抬头");
        }
        if ((int) num(rec, "IsReceipt") == 1) {
            return fail("该收据已开具发票");
        }
        JsonObject inv = new JsonObject();
        for (String f : new String[]{"Phone", "Email", "Notes", "Title", "Taxcode", "Address", "Telcode", "Bankname", "Account"}) {
            if (!empty(r.param(f))) {
                inv.addProperty(f, r.param(f).trim());
            }
        }
        inv.addProperty("Title", empty(r.param("Title")) ? str(rec, "UserName") : r.param("Title"));
        inv.addProperty("Date", now());
        rec.add("Invoice", inv);
        rec.addProperty("IsReceipt", 1);
        JsonObject reply = ok(status("SUCCESS"));
        reply.addProperty("Msg", "开票成功，发票将发送至" + (empty(email) ? phone : email));
        return reply;
    }

    private static JsonObject receiptRow(JsonObject rec) {
        JsonObject o = rec.deepCopy();
        o.remove("Invoice");
        return o;
    }

    private Object pageOf(List<JsonObject> rows, Request r, String emptyMsg) {
        rows.sort((x, y) -> String.valueOf(str(y, "CreateDate")).compareTo(String.valueOf(str(x, "CreateDate"))));
        int index = Math.max(1, (int) num(r.param("pageIndex") == null ? "1" : r.param("pageIndex")));
        int size = (int) num(r.param("pageSize") == null ? "10" : r.param("pageSize"));
        size = size <= 0 ? 10 : size;
        int from = (index - 1) * size;
        if (from >= rows.size()) {
            return fail(rows.isEmpty() ? emptyMsg : "没有更多数据了");
        }
        JsonArray out = new JsonArray();
        for (JsonObject rec : rows.subList(from, Math.min(rows.size(), from + size))) {
            out.add(receiptRow(rec));
        }
        return ok(out);
    }

    /** Form idhouse, iduser, pageIndex, pagesize ⇒ the household's receipts, newest first. */
    private Object appRecordByHouseHold(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("receipts")) {
            JsonObject rec = e.getAsJsonObject();
            if (eq(r.param("idhouse"), str(rec, "IdHouse")) && (idUser(r) == null || eq(idUser(r), str(rec, "idusers")))) {
                rows.add(rec);
            }
        }
        return pageOf(rows, r, "暂无缴费记录");
    }

    /** Form BeginDate, EndDate (yyyy-MM-dd), pageIndex, pageSize ⇒ the receipts the signed-in cashier booked then. */
    private Object appRecordByCashier(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        String from = r.param("BeginDate");
        String to = r.param("EndDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("receipts")) {
            JsonObject rec = e.getAsJsonObject();
            String day = String.valueOf(str(rec, "CreateDate"));
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            if (eq(str(user, "UserCode"), str(rec, "Cashier"))
                    && (empty(from) || day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                    && (empty(to) || day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0)) {
                rows.add(rec);
            }
        }
        return pageOf(rows, r, "暂无收缴记录");
    }

    // ---- refusals

    /** JSON AppPostRefuse (Idhouse, Iduser) ⇒ the household's refusals [{Refuseid, Mesge, Createtime}]. */
    private Object appGetRefuse(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : list("refusals")) {
            JsonObject f = e.getAsJsonObject();
            if (eq(r.param("Idhouse"), str(f, "Idhouse")) && (idUser(r) == null || eq(idUser(r), str(f, "Iduser")))) {
                JsonObject o = new JsonObject();
                o.addProperty("Refuseid", str(f, "Refuseid"));
                o.addProperty("Mesge", str(f, "Mesge"));
                o.addProperty("Createtime", str(f, "Createtime"));
                out.add(o);
            }
        }
        return out.size() == 0 ? fail("暂无拒缴记录") : ok(out);
    }

    /** ⇒ the reasons a household may give [{refuseid, mesge, topmesge}]. */
    private Object appGetRefuseMesg(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        return ok(list("refuseReasons"));
    }

    /** JSON AppInsRefuseBean (Refuseid, Remarks, Idhouse, Iduser): records a refusal with a known reason. */
    private Object appInsRefuse(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        if (empty(r.param("Idhouse"))) {
            return fail("请选择房间");
        }
        JsonObject reason = null;
        for (JsonElement e : list("refuseReasons")) {
            if (eq(r.param("Refuseid"), str(e.getAsJsonObject(), "refuseid"))) {
                reason = e.getAsJsonObject();
            }
        }
        if (reason == null) {
            return fail("请选择拒缴原因");
        }
        JsonObject f = new JsonObject();
        f.addProperty("Refuseid", str(reason, "refuseid"));
        String remarks = r.param("Remarks");
        f.addProperty("Mesge", str(reason, "mesge"));
        f.addProperty("Remarks", empty(remarks) ? "" : remarks);
        f.addProperty("Createtime", empty(r.param("Createtime")) ? now() : r.param("Createtime"));
        f.addProperty("Idhouse", r.param("Idhouse"));
        f.addProperty("Iduser", idUser(r));
        f.addProperty("Recorder", str(user, "Staffname"));
        list("refusals").add(f);
        JsonObject reply = ok(list("refuseReasons"));
        reply.addProperty("Msg", "登记成功");
        return reply;
    }

    // ---- temporary fees on a customer's account

    /** Form idissue ⇒ Data: the customer whose badge carries it (CustomerInfo). */
    private Object getCustomerByQR(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        for (JsonElement e : list("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (eq(r.param("idissue"), str(c, "idissue"))) {
                if (c.has("isvalid") && !c.get("isvalid").getAsBoolean()) {
                    return fail("该客户码已失效");
                }
                return ok(c.deepCopy());
            }
        }
        return fail("未找到该客户");
    }

    /** JSON TempFeeRecordData (idissue, idhouse, idusers, objcode, objname, amount): a bill on the customer's account. */
    private Object tempFeeRecord(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        if (empty(r.param("idhouse")) || empty(idUser(r))) {
            return fail("请先扫描客户码");
        }
        if (empty(r.param("objcode"))) {
            return fail("请选择费用项目");
        }
        double amount = money(num(r.param("amount") == null ? "0" : r.param("amount")));
        if (amount <= 0) {
            return fail("请输入正确的金额");
        }
        Calendar c = Calendar.getInstance();
        JsonObject bill = new JsonObject();
        bill.addProperty("idbill", Backend.newId("B"));
        bill.addProperty("idhouse", r.param("idhouse"));
        bill.addProperty("idusers", idUser(r));
        bill.addProperty("objcode", r.param("objcode"));
        bill.addProperty("objname", r.param("objname"));
        bill.addProperty("idchild", r.param("idissue"));
        bill.addProperty("payyear", c.get(Calendar.YEAR));
        bill.addProperty("paymonth", c.get(Calendar.MONTH) + 1);
        bill.addProperty("curyear", c.get(Calendar.YEAR));
        bill.addProperty("curmonth", c.get(Calendar.MONTH) + 1);
        bill.addProperty("how", 1);
        bill.addProperty("baseprice", amount);
        bill.addProperty("payon", amount);
        bill.addProperty("fdelay", amount);
        bill.addProperty("startime", now());
        bill.addProperty("endtime", now());
        bill.addProperty("locked", 0);
        bill.addProperty("paid", false);
        bill.addProperty("recorder", str(user, "Staffname"));
        list("bills").add(bill);
        JsonObject reply = ok(null);
        reply.addProperty("Msg", "挂账成功");
        return reply;
    }
}
