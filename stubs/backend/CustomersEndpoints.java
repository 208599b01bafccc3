// Stand-in for the company's server (not a library): the endpoints of customers, leases, ending a
// lease and transfers. Households live in ChargingEndpoints' list ("charging"."households", read by AppHouseHoldInfo);
// this part's seed households are added to it at start. Fee items and receivables are this part's.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.str;

/** Customers, leases, unlease and transfers. Seed under "customers"; rooms from "workorders". */
public class CustomersEndpoints implements Module {

    static final String RELOGIN = "登录已失效，请重新登录";

    private Backend b;

    @Override
    public void register(Backend b) {
        this.b = b;
        // this part's customers join the households that AppHouseHoldInfo answers from
        for (JsonElement e : list("households")) {
            JsonObject h = e.getAsJsonObject();
            if (household(str(h, "IDHouse"), str(h, "IDUser")) == null) {
                households().add(h.deepCopy());
            }
        }
        b.on("GetHouseProList", r -> lookup(r, "housePros"));
        b.on("GetHouseStateList", r -> lookup(r, "houseStates"));
        b.on("GetHouseUserProList", r -> lookup(r, "userPros"));
        b.on("GetAuxiliaryList", r -> lookup(r, "auxiliaries"));
        b.on("GetAreaObjList", this::getAreaObjList);
        b.on("GetIsLeaseSingle", this::getIsLeaseSingle);
        b.on("GetMaxIdusers", this::getMaxIdusers);
        b.on("UpdUserHouseBase", this::updUserHouseBase);
        b.on("GetUserBaseFeesByUser", this::getUserBaseFeesByUser);
        b.on("GetAllPayOnList", this::getAllPayOnList);
        b.on("SelHouseUserPage", this::selHouseUserPage);
        b.on("LeaseSingle", this::leaseSingle);
        b.on("UndoLeaseSingle", this::undoLeaseSingle);
        b.on("GenerateNewUserPayon", this::generateNewUserPayon);
        b.on("TransferSingle", r -> transfer(r, true));
        b.on("RentOutSingle", r -> transfer(r, false));
    }

    // ---- store helpers

    private JsonObject part(String key) {
        JsonElement p = b.data().get(key);
        if (p == null || !p.isJsonObject()) {
            p = new JsonObject();
            b.data().add(key, p);
        }
        return p.getAsJsonObject();
    }

    private static JsonArray arr(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(name, e);
        }
        return e.getAsJsonArray();
    }

    JsonArray list(String name) {
        return arr(part("customers"), name);
    }

    /** The households of every room (ChargingEndpoints' list). */
    JsonArray households() {
        return arr(part("charging"), "households");
    }

    JsonObject household(String idhouse, String idusers) {
        for (JsonElement e : households()) {
            JsonObject h = e.getAsJsonObject();
            if (eq(idhouse, str(h, "IDHouse")) && eq(idusers, str(h, "IDUser"))) {
                return h;
            }
        }
        return null;
    }

    /** The room of the shared room list, or null. */
    JsonObject room(String idhouse) {
        JsonElement h = part("workorders").get("houses");
        if (h != null && h.isJsonArray()) {
            for (JsonElement e : h.getAsJsonArray()) {
                if (eq(idhouse, str(e.getAsJsonObject(), "IDHouse"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    static double num(JsonObject o, String f) {
        String s = str(o, f);
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JsonObject body(Request r) {
        return r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
    }

    /** A new contract file number, kept with what it records. */
    private String archive(String kind, JsonObject what) {
        String no = kind + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", list("archives").size() + 1);
        JsonObject a = new JsonObject();
        a.addProperty("idarchive", no);
        a.addProperty("kind", kind);
        a.addProperty("createtime", now());
        a.add("data", what.deepCopy());
        list("archives").add(a);
        return no;
    }

    // ---- lists

    /** A code list (the app asks for these without a session). */
    private Object lookup(Request r, String name) {
        return ok(list(name));
    }

    /** Form IDArea ⇒ the area's fee objects (ListOfAreaObjBean). */
    private Object getAreaObjList(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : list("areaObjs")) {
            if (empty(r.param("IDArea")) || eq(r.param("IDArea"), str(e.getAsJsonObject(), "idarea"))) {
                out.add(e);
            }
        }
        return ok(out);
    }

    /** Form idhouse, idusers ⇒ Data "true" when the customer may check in (holds no lease). */
    private Object getIsLeaseSingle(Request r) {
        JsonObject h = household(r.param("idhouse"), r.param("idusers"));
        if (h == null) {
            return fail("客户不存在");
        }
        boolean leased = h.has("leased") && h.get("leased").getAsBoolean();
        JsonObject o = ok(String.valueOf(!leased));
        o.addProperty("Msg", leased ? "该客户已入住" : "可以入住");
        return o;
    }

    /** Form idhouse ⇒ the next free customer number of the room ("<idhouse>-NN"). */
    private Object getMaxIdusers(Request r) {
        String idhouse = r.param("idhouse");
        if (empty(idhouse) || room(idhouse) == null) {
            return fail("房间不存在");
        }
        int max = 0;
        for (JsonElement e : households()) {
            String id = str(e.getAsJsonObject(), "IDUser");
            if (eq(idhouse, str(e.getAsJsonObject(), "IDHouse")) && id != null && id.startsWith(idhouse + "-")) {
                try {
                    max = Math.max(max, Integer.parseInt(id.substring(idhouse.length() + 1)));
                } catch (NumberFormatException ignored) {
                    // a number of another form
                }
            }
        }
        return ok(String.format("%s-%02d", idhouse, max + 1));
    }

    /** JSON UpdUserInfoBean ⇒ changes the customer's house data. */
    private Object updUserHouseBase(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject h = household(r.param("idhouse"), r.param("idusers"));
        if (h == null) {
            return fail("客户不存在");
        }
        if (empty(r.param("username"))) {
            return fail("客户名称不能为空");
        }
        h.addProperty("username", r.param("username"));
        h.addProperty("HouseHoldName", r.param("username"));
        h.addProperty("Address", r.param("address"));
        h.addProperty("Build", Double.parseDouble(empty(r.param("forbuild")) ? "0" : r.param("forbuild")));
        for (String f : new String[]{"idhpro", "pright", "curpro", "mappro", "stdate", "endate"}) {
            if (r.param(f) != null) {
                h.addProperty(f, r.param(f));
            }
        }
        return ok(null);
    }

    /** Form idhouse, idusers ⇒ the customer's fee items (ResultOfListOfUserBaseFeesItem). */
    private Object getUserBaseFeesByUser(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject h = household(r.param("idhouse"), r.param("idusers"));
        JsonArray out = new JsonArray();
        for (JsonElement e : list("fees")) {
            JsonObject f = e.getAsJsonObject();
            if (eq(r.param("idhouse"), str(f, "idhouse")) && eq(r.param("idusers"), str(f, "idusers"))) {
                JsonObject o = f.deepCopy();
                if (h != null) {
                    o.addProperty("address", str(h, "Address"));
                    o.addProperty("username", str(h, "username"));
                    o.addProperty("company", str(h, "company"));
                }
                out.add(o);
            }
        }
        return ok(out);
    }

    /** Form idhouse, idusers, stime ⇒ the customer's unpaid receivables ending on or after stime. */
    private Object getAllPayOnList(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        String stime = r.param("stime");
        String from = empty(stime) || stime.length() < 10 ? "" : stime.substring(0, 10);
        JsonArray out = new JsonArray();
        for (JsonElement e : list("payons")) {
            JsonObject p = e.getAsJsonObject();
            String end = str(p, "endtime");
            if (eq(r.param("idhouse"), str(p, "idhouse")) && eq(r.param("idusers"), str(p, "idusers"))
                    && num(p, "payoff") < num(p, "payon") && (end == null || end.compareTo(from) >= 0)) {
                out.add(p);
            }
        }
        return ok(out);
    }

    /** Form pageSize, pageIndex, keyword, idarea (area+building+unit+room) ⇒ a page of customers. */
    private Object selHouseUserPage(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        String key = r.param("keyword");
        String area = r.param("idarea");
        JsonArray all = new JsonArray();
        for (JsonElement e : households()) {
            JsonObject h = e.getAsJsonObject();
            JsonObject room = room(str(h, "IDHouse"));
            String place = room == null ? "" : str(room, "IDArea") + str(room, "IDBuiling") + str(room, "PartName");
            if (!empty(area) && !(place + str(h, "IDHouse")).startsWith(area)
                    && !(place + (room == null ? "" : str(room, "RoomNo"))).startsWith(area)) {
                continue;
            }
            String name = str(h, "username");
            if (!empty(key) && !(String.valueOf(name) + str(h, "HouseHoldName") + str(h, "Address")
                    + str(h, "TelCode1") + str(h, "IDUser")).contains(key)) {
                continue;
            }
            JsonObject u = new JsonObject();
            u.addProperty("idhouse", str(h, "IDHouse"));
            u.addProperty("idcustomer", str(h, "IDUser"));
            u.addProperty("idusers", str(h, "IDUser"));
            u.addProperty("username", name);
            u.addProperty("address", str(h, "Address"));
            u.addProperty("telcode1", str(h, "TelCode1"));
            u.addProperty("telcode2", str(h, "TelCode2"));
            u.addProperty("indate", str(h, "indate"));
            u.addProperty("forbuild", num(h, "Build"));
            u.addProperty("company", str(h, "company"));
            u.addProperty("usernote", str(h, "mappro"));
            all.add(u);
        }
        int size = parse(r.param("pageSize"), 10);
        int index = Math.max(1, parse(r.param("pageIndex"), 1));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            page.add(all.get(i));
        }
        JsonObject o = ok(page);
        o.addProperty("PageIndex", index);
        o.addProperty("PageTotal", (all.size() + size - 1) / Math.max(1, size));
        o.addProperty("TotalCount", all.size());
        return o;
    }

    static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    // ---- leases

    /** Puts a customer's fee items on its account (replacing items of the same object). */
    private void putFees(String idhouse, String idusers, JsonArray items) {
        if (items == null) {
            return;
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            stopFee(idhouse, idusers, str(item, "objcode"), null);
            JsonObject f = item.deepCopy();
            f.addProperty("idhouse", idhouse);
            f.addProperty("idusers", idusers);
            list("fees").add(f);
        }
    }

    /** Ends a fee item of a customer: removed, or given the end date. */
    private void stopFee(String idhouse, String idusers, String objcode, String endate) {
        JsonArray fees = list("fees");
        for (int i = fees.size() - 1; i >= 0; i--) {
            JsonObject f = fees.get(i).getAsJsonObject();
            if (eq(idhouse, str(f, "idhouse")) && eq(idusers, str(f, "idusers")) && eq(objcode, str(f, "objcode"))) {
                if (endate == null) {
                    fees.remove(i);
                } else {
                    f.addProperty("edudate", endate);
                    f.addProperty("stopped", true);
                }
            }
        }
    }

    /** JSON LeaseSingleData: checks in, signs or renews a lease with its fee items. */
    private Object leaseSingle(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject d = body(r);
        String idhouse = str(d, "idhouse");
        String idusers = str(d, "idusers");
        if (room(idhouse) == null) {
            return fail("房间不存在");
        }
        if (empty(idusers) || empty(str(d, "username"))) {
            return fail("请填写客户账号和简称");
        }
        if (empty(str(d, "stdate")) || empty(str(d, "endate")) || str(d, "endate").compareTo(str(d, "stdate")) <= 0) {
            return fail("合同期限不正确");
        }
        JsonObject h = household(idhouse, idusers);
        if (h == null) {
            h = new JsonObject();
            h.addProperty("IDHouse", idhouse);
            h.addProperty("IDUser", idusers);
            households().add(h);
        }
        h.addProperty("HouseHoldName", str(d, "username"));
        h.addProperty("username", str(d, "username"));
        h.addProperty("company", str(d, "company"));
        h.addProperty("TelCode1", str(d, "telcode"));
        h.addProperty("Address", str(d, "address"));
        h.addProperty("Build", num(d, "buildsize"));
        for (String f : new String[]{"stdate", "endate", "indate", "mappro", "curpro", "idhpro", "pright", "auxiliary"}) {
            h.addProperty(f, str(d, f) == null ? "" : str(d, f));
        }
        h.addProperty("leased", true);
        putFees(idhouse, idusers, d.has("objectitems") && d.get("objectitems").isJsonArray() ? d.getAsJsonArray("objectitems") : null);
        String no = archive("HT", d);
        JsonObject o = ok(null);
        o.addProperty("Msg", no);
        return o;
    }

    /** JSON UndoLeaseSingleBean: ends a lease on unleasedate, stops the fee items and receivables named. */
    private Object undoLeaseSingle(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject d = body(r);
        JsonObject h = household(str(d, "idhouse"), str(d, "idusers"));
        if (h == null) {
            return fail("客户不存在");
        }
        String date = str(d, "unleasedate");
        if (empty(date)) {
            return fail("请选择退租日期");
        }
        h.addProperty("leased", false);
        h.addProperty("endate", date.length() >= 10 ? date : date + " 00:00:00");
        if (d.has("objitems") && d.get("objitems").isJsonArray()) {
            for (JsonElement e : d.getAsJsonArray("objitems")) {
                stopFee(str(d, "idhouse"), str(d, "idusers"), str(e.getAsJsonObject(), "objcode"), date);
            }
        }
        if (d.has("keyitems") && d.get("keyitems").isJsonArray()) {
            for (JsonElement e : d.getAsJsonArray("keyitems")) {
                JsonObject k = e.getAsJsonObject();
                JsonObject p = payon(str(d, "idhouse"), str(d, "idusers"), k);
                if (p != null) {
                    list("payons").remove(p);
                }
            }
        }
        String no = archive("TZ", d);
        JsonObject o = ok(null);
        o.addProperty("Msg", no);
        return o;
    }

    /** The stored receivable a key item (idchild or objcode with pay year/month) names. */
    private JsonObject payon(String idhouse, String idusers, JsonObject key) {
        for (JsonElement e : list("payons")) {
            JsonObject p = e.getAsJsonObject();
            if (eq(idhouse, str(p, "idhouse")) && eq(idusers, str(p, "idusers"))
                    && (eq(str(key, "idchild"), str(p, "idchild"))
                    || (eq(str(key, "objcode"), str(p, "objcode")) && num(key, "payyear") == num(p, "payyear")
                    && num(key, "paymonth") == num(p, "paymonth")))) {
                return p;
            }
        }
        return null;
    }

    /**
     * JSON GeneratePayonData ⇒ the receivables a new customer's fee items make from StDate to EnDate
     * (one a month for at most a year: the monthly fee, or price times quantity).
     */
    private Object generateNewUserPayon(Request r) {
        JsonObject d = body(r);
        String st = str(d, "StDate");
        if (empty(st) || st.length() < 7) {
            return fail("请设置合同起始日期");
        }
        String en = empty(str(d, "EnDate")) ? "2100-12-31" : str(d, "EnDate");
        JsonArray out = new JsonArray();
        JsonArray items = d.has("ObjItems") && d.get("ObjItems").isJsonArray() ? d.getAsJsonArray("ObjItems") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            double fee = num(it, "BaseFee") > 0 ? num(it, "BaseFee") : num(it, "BasePrice") * Math.max(1, num(it, "How"));
            Calendar c = Calendar.getInstance();
            c.set(Integer.parseInt(st.substring(0, 4)), Integer.parseInt(st.substring(5, 7)) - 1, 1);
            for (int m = 0; m < 12; m++) {
                String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
                if (month.compareTo(en.substring(0, 7)) > 0) {
                    break;
                }
                JsonObject p = new JsonObject();
                p.addProperty("idhouse", str(d, "IdHouse"));
                p.addProperty("idusers", str(d, "IdUsers"));
                p.addProperty("payyear", c.get(Calendar.YEAR));
                p.addProperty("paymonth", c.get(Calendar.MONTH) + 1);
                p.addProperty("curyear", c.get(Calendar.YEAR));
                p.addProperty("curmonth", c.get(Calendar.MONTH) + 1);
                p.addProperty("objcode", str(it, "ObjCode"));
                p.addProperty("objname", str(it, "ObjName"));
                p.addProperty("idchild", str(it, "IdChild"));
                p.addProperty("payon", Math.round(fee * 100) / 100.0);
                p.addProperty("payoff", 0);
                p.addProperty("startime", month + "-01");
                c.add(Calendar.MONTH, 1);
                c.add(Calendar.DAY_OF_MONTH, -1);
                p.addProperty("endtime", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                c.add(Calendar.DAY_OF_MONTH, 1);
                p.addProperty("baseprice", num(it, "BasePrice"));
                p.addProperty("baseunit", str(it, "BaseUnit"));
                p.addProperty("how", num(it, "How"));
                p.addProperty("mnytype", str(it, "MnyType"));
                p.addProperty("taxratio", num(it, "TaxRatio"));
                p.addProperty("idexpress", str(it, "IdExpress"));
                p.addProperty("idformula", str(it, "IdFormula"));
                p.addProperty("actived", true);
                out.add(p);
            }
        }
        return ok(out);
    }

    /**
     * JSON TransferSingleData: the new customer takes over the room (transfer: the old one leaves,
     * its fee items stop and its receivables named move over; rent out: the old one stays).
     */
    private Object transfer(Request r, boolean owner) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject d = body(r);
        String idhouse = str(d, "idhouse");
        JsonObject from = household(idhouse, str(d, "from_idusers"));
        if (from == null) {
            return fail("原客户不存在");
        }
        String to = str(d, "to_idusers");
        if (empty(to) || empty(str(d, "to_username"))) {
            return fail("请填写新客户");
        }
        if (eq(to, str(d, "from_idusers"))) {
            return fail("新客户不能与原客户相同");
        }
        JsonObject h = household(idhouse, to);
        if (h == null) {
            h = new JsonObject();
            h.addProperty("IDHouse", idhouse);
            h.addProperty("IDUser", to);
            households().add(h);
        }
        h.addProperty("HouseHoldName", str(d, "to_username"));
        h.addProperty("username", str(d, "to_username"));
        h.addProperty("company", str(d, "to_company"));
        h.addProperty("TelCode1", str(d, "to_telcode"));
        h.addProperty("Address", str(from, "Address"));
        h.addProperty("Build", num(d, "buildsize") > 0 ? num(d, "buildsize") : num(from, "Build"));
        h.addProperty("stdate", str(d, "to_stdate"));
        h.addProperty("endate", str(d, "to_endate"));
        h.addProperty("indate", empty(str(d, "to_indate")) ? str(d, "to_stdate") : str(d, "to_indate"));
        h.addProperty("auxiliary", str(d, "to_auxiliary"));
        h.addProperty("mappro", empty(str(d, "mappro")) ? (owner ? "业主" : "租户") : str(d, "mappro"));
        for (String f : new String[]{"idhpro", "pright", "curpro"}) {
            h.addProperty(f, str(from, f) == null ? "" : str(from, f));
        }
        if (!owner) {
            h.addProperty("curpro", "出租");
        }
        h.addProperty("leased", true);
        putFees(idhouse, to, d.has("to_objectitems") && d.get("to_objectitems").isJsonArray() ? d.getAsJsonArray("to_objectitems") : null);
        String stop = str(d, "to_stdate");
        if (d.has("from_objectitems") && d.get("from_objectitems").isJsonArray()) {
            for (JsonElement e : d.getAsJsonArray("from_objectitems")) {
                stopFee(idhouse, str(from, "IDUser"), str(e.getAsJsonObject(), "objcode"), stop);
            }
        }
        if (d.has("from_payonitems") && d.get("from_payonitems").isJsonArray()) {
            for (JsonElement e : d.getAsJsonArray("from_payonitems")) {
                JsonObject p = payon(idhouse, str(from, "IDUser"), e.getAsJsonObject());
                if (p != null) {
                    p.addProperty("idusers", to);
                }
            }
        }
        if (owner) {
            from.addProperty("leased", false);
            from.addProperty("endate", stop);
            from.addProperty("transferred", to);
            // the old owner leaves the room's customer list; the archive keeps the record
            households().remove(from);
        }
        String no = archive(owner ? "ZY" : "CZ", d);
        JsonObject o = ok(null);
        o.addProperty("Msg", no);
        return o;
    }
}
