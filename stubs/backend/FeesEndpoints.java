// Stand-in for the company's server (not a library): the endpoints of fee reductions, refunds and
// account adjustments on a household's receivables, of customer badges (long-term codes, kept in
// ChargingEndpoints' "customers" list that GetCustomerByQR reads; this part's seed badges join it at start) and
// of entry passes and their entry/exit log.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.str;

/** Reductions, refunds, adjustments, customer badges and entry passes. Seed under "fees". */
public class FeesEndpoints implements Module {

    private static final String RELOGIN = CustomersEndpoints.RELOGIN;

    private Backend b;

    @Override
    public void register(Backend b) {
        this.b = b;
        for (JsonElement e : list("badges")) {
            if (badge(str(e.getAsJsonObject(), "idissue")) == null) {
                customers().add(e.deepCopy());
            }
        }
        dateSeed("arrears", false);
        dateSeed("paid", true);
        b.on("GetBaseObjByHouse", this::getBaseObjByHouse);
        b.on("GetUserArrears", r -> arrears(r, true));
        b.on("GetAccountApply", r -> arrears(r, false));
        b.on("DerateCorpList", r -> ok(list("derateCorps")));
        b.on("GetDerateCauseList", r -> ok(list("derateCauses")));
        b.on("AppGetRepayCauseList", r -> ok(list("repayCauses")));
        b.on("GetAccountCause", r -> ok(list("accountCauses")));
        b.on("InsFeesDerate", this::insFeesDerate);
        b.on("AppGetRefundSum", this::appGetRefundSum);
        b.on("AppGetPayTimeLimit", r -> ok(part().get("payTimeLimit")));
        b.on("AppGetPrestoreAccount", this::appGetPrestoreAccount);
        b.on("GetPayWayList", r -> ok(list("payWays")));
        b.on("AppRefundApplySingle", this::appRefundApplySingle);
        b.on("GetFinanceBalanceTime", r -> ok(str(part(), "balanceTime")));
        b.on("AccountApplySingle", this::accountApplySingle);
        b.on("GetLongTerms", this::getLongTerms);
        b.on("DisableLongTerm", this::disableLongTerm);
        b.on("ReadUserPassInfo", this::readUserPassInfo);
        b.on("RecordUserPassLog", this::recordUserPassLog);
        b.on("GetUserPassLogList", this::getUserPassLogList);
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

    private JsonObject part() {
        return part("fees");
    }

    private static JsonArray arr(JsonObject o, String name) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonArray()) {
                return e.getValue().getAsJsonArray();
            }
        }
        JsonArray a = new JsonArray();
        o.add(name, a);
        return a;
    }

    JsonArray list(String name) {
        return arr(part(), name);
    }

    private JsonArray customers() {
        return badges(b);
    }

    /** The badges: ChargingEndpoints' "customers" (OfficeEndpoints' AddLongTerm adds to them too). */
    static JsonArray badges(Backend b) {
        JsonElement p = b.data().get("charging");
        if (p == null || !p.isJsonObject()) {
            p = new JsonObject();
            b.data().add("charging", p);
        }
        return arr(p.getAsJsonObject(), "customers");
    }

    private JsonObject badge(String idissue) {
        for (JsonElement e : customers()) {
            if (CustomersEndpoints.eq(idissue, str(e.getAsJsonObject(), "idissue"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A field of an object by name ignoring case. */
    private static String field(JsonObject o, String name) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue().isJsonNull() ? null : e.getValue().getAsString();
            }
        }
        return null;
    }

    private static double num(JsonObject o, String name) {
        String s = field(o, name);
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double money(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private JsonObject body(Request r) {
        return r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
    }

    /** What is still owed on a receivable: its "fdelay" (the app's remaining amount, the bound of a reduction). */
    static double owed(JsonObject a) {
        return money(num(a, "fdelay"));
    }

    /** The stored receivable an item names: by idchild, else objcode with pay year and month. */
    private JsonObject receivable(JsonArray in, String idhouse, String idusers, JsonObject key) {
        for (JsonElement e : in) {
            JsonObject a = e.getAsJsonObject();
            if (!CustomersEndpoints.eq(idhouse, str(a, "idhouse")) || !CustomersEndpoints.eq(idusers, str(a, "idusers"))) {
                continue;
            }
            String child = field(key, "idchild");
            if (!CustomersEndpoints.empty(child) ? child.equals(str(a, "idchild"))
                    : CustomersEndpoints.eq(field(key, "objcode"), str(a, "objcode")) && num(key, "payyear") == num(a, "payyear")
                    && num(key, "paymonth") == num(a, "paymonth")) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject receipt(String msg, String idreceipt) {
        JsonObject d = new JsonObject();
        d.addProperty("Idreceipt", idreceipt);
        JsonObject o = ok(d);
        o.addProperty("Msg", msg);
        return o;
    }

    private String nextNo(String prefix, String list) {
        return prefix + String.format("%04d", list(list).size() + 1);
    }

    // ---- arrears, reductions and adjustments

    /** Form idhouse, idusers ⇒ the fee objects the household has receivables of (BaseObjResult). */
    private Object getBaseObjByHouse(Request r) {
        Map<String, JsonObject> objs = new LinkedHashMap<>();
        for (JsonElement e : list("arrears")) {
            JsonObject a = e.getAsJsonObject();
            if (CustomersEndpoints.eq(r.param("idhouse"), str(a, "idhouse")) && CustomersEndpoints.eq(r.param("idusers"), str(a, "idusers"))) {
                objs.computeIfAbsent(str(a, "objcode"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("objcode", k);
                    o.addProperty("objname", str(a, "objname"));
                    o.addProperty("objtype", a.has("objtype") && a.get("objtype").getAsBoolean());
                    return o;
                });
            }
        }
        JsonArray out = new JsonArray();
        objs.values().forEach(out::add);
        return ok(out);
    }

    /**
     * GetUserArrears (JSON GetUserArrearsBean: objcodes) / GetAccountApply (form objcode): the
     * household's unpaid receivables of the objects, whose period meets stime..etime.
     */
    private Object arrears(Request r, boolean json) {
        java.util.List<String> objs = new java.util.ArrayList<>();
        if (json) {
            for (JsonElement e : arr(body(r), "objcodes")) {
                objs.add(e.getAsString());
            }
        } else if (!CustomersEndpoints.empty(r.param("objcode"))) {
            objs.add(r.param("objcode"));
        }
        String st = day(r.param("stime"));
        String et = dayEnd(r.param("etime"));
        JsonArray out = new JsonArray();
        for (JsonElement e : list("arrears")) {
            JsonObject a = e.getAsJsonObject();
            if (!CustomersEndpoints.eq(r.param("idhouse"), str(a, "idhouse")) || !CustomersEndpoints.eq(r.param("idusers"), str(a, "idusers"))
                    || (!objs.isEmpty() && !objs.contains(str(a, "objcode"))) || owed(a) <= 0) {
                continue;
            }
            if ((st != null && String.valueOf(str(a, "endtime")).compareTo(st) < 0)
                    || (et != null && String.valueOf(str(a, "startime")).compareTo(et + " 23:59:59") > 0)) {
                continue;
            }
            out.add(a);
        }
        return ok(out);
    }

    /** A date the app sends ("2024-6-5", "2024-06", "2024-06-05 08:00:00") as "yyyy-MM-dd"; null if none. */
    static String day(String s) {
        if (CustomersEndpoints.empty(s)) {
            return null;
        }
        String[] p = s.trim().split("[- :/]");
        try {
            int y = Integer.parseInt(p[0]);
            int m = p.length > 1 ? Integer.parseInt(p[1]) : 1;
            int d = p.length > 2 ? Integer.parseInt(p[2]) : (s.trim().length() <= 7 ? 0 : 1);
            // a month alone ("2024-6") stands for its whole month: day 00 sorts before its first day
            return String.format("%04d-%02d-%02d", y, m, d);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The end of a period the app sends: a month alone ("2024-6") runs to its last day. */
    static String dayEnd(String s) {
        String d = day(s);
        return d != null && d.endsWith("-00") ? d.substring(0, 8) + "31" : d;
    }

    /** Fills the periods of seed records given as months ago ("ago") from today. */
    private void dateSeed(String name, boolean paid) {
        for (JsonElement e : list(name)) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("ago")) {
                continue;
            }
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
            c.add(java.util.Calendar.MONTH, -a.get("ago").getAsInt());
            int y = c.get(java.util.Calendar.YEAR);
            int m = c.get(java.util.Calendar.MONTH) + 1;
            a.addProperty("payyear", y);
            a.addProperty("paymonth", m);
            a.addProperty("curyear", y);
            a.addProperty("curmonth", m);
            a.addProperty("startime", String.format("%04d-%02d-01 00:00:00", y, m));
            a.addProperty("endtime", String.format("%04d-%02d-%02d 23:59:59", y, m, c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));
            a.addProperty("createtime", String.format("%04d-%02d-01 08:00:00", y, m));
            if (paid) {
                a.addProperty("curday", String.format("%04d-%02d-05 10:00:00", y, m));
            }
            a.remove("ago");
            if (!paid && num(a, "fdelay") == 0) {
                a.addProperty("fdelay", money(num(a, "payon") + num(a, "fine") + num(a, "attach") - num(a, "reduce") - num(a, "payoff")));
            }
        }
    }

    /** JSON InsFeesDerateData: a reduction of the receivables in Billspayon, each by its Total. */
    private Object insFeesDerate(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject d = body(r);
        String idhouse = field(d, "Idhouse");
        String idusers = field(d, "Idusers");
        if (CustomersEndpoints.empty(field(d, "Cause"))) {
            return fail("请选择减免原因");
        }
        JsonArray items = arr(d, "Billspayon");
        if (items.size() == 0) {
            return fail("请选择减免的费用");
        }
        // check all first: no reduction goes beyond what is owed
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject a = receivable(list("arrears"), idhouse, idusers, it);
            if (a == null) {
                return fail("费用不存在");
            }
            if (num(it, "Total") <= 0 || num(it, "Total") - owed(a) > 0.001) {
                return fail(str(a, "objname") + "减免金额超出欠费");
            }
        }
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject a = receivable(list("arrears"), idhouse, idusers, it);
            a.addProperty("reduce", money(num(a, "reduce") + num(it, "Total")));
            a.addProperty("fdelay", money(num(a, "fdelay") - num(it, "Total")));
        }
        String no = nextNo("JM", "derates");
        JsonObject rec = d.deepCopy();
        rec.addProperty("Billno", no);
        list("derates").add(rec);
        return receipt("申请成功", no);
    }

    /** JSON AccountApplySingleData: changes the period, amount and tax rate of receivables. */
    private Object accountApplySingle(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject d = body(r);
        String idhouse = field(d, "idhouse");
        String idusers = field(d, "idusers");
        JsonArray items = arr(d, "details");
        if (items.size() == 0) {
            return fail("请选择调账的费用");
        }
        String balance = day(str(part(), "balanceTime"));
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject a = receivable(list("arrears"), idhouse, idusers, it);
            if (a == null) {
                return fail("费用不存在");
            }
            if (balance != null && day(field(it, "stime")) != null && day(field(it, "stime")).compareTo(balance) <= 0) {
                return fail("起始日期不能早于最后结账日期" + balance);
            }
            if (num(it, "payon") < 0) {
                return fail("应缴金额不能小于0");
            }
        }
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject a = receivable(list("arrears"), idhouse, idusers, it);
            // the remaining amount follows the change of the amount due
            a.addProperty("fdelay", money(num(a, "fdelay") + num(it, "payon") - num(a, "payon")));
            a.addProperty("payon", money(num(it, "payon")));
            a.addProperty("taxratio", num(it, "taxratio"));
            a.addProperty("startime", field(it, "stime"));
            a.addProperty("endtime", field(it, "etime"));
        }
        String no = nextNo("TZ", "adjusts");
        JsonObject rec = d.deepCopy();
        rec.addProperty("idreceipt", no);
        list("adjusts").add(rec);
        return receipt("申请成功", no);
    }

    // ---- refunds

    /** JSON RefundData (idHouse, idUsers, stime, etime) ⇒ paid receivables that can be refunded, and their receipts. */
    private Object appGetRefundSum(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        String st = day(r.param("stime"));
        String et = dayEnd(r.param("etime"));
        JsonArray rows = new JsonArray();
        Map<String, JsonObject> sums = new LinkedHashMap<>();
        for (JsonElement e : list("paid")) {
            JsonObject p = e.getAsJsonObject();
            if (!CustomersEndpoints.eq(r.param("idHouse"), str(p, "idhouse")) || !CustomersEndpoints.eq(r.param("idUsers"), str(p, "idusers"))
                    || num(p, "payoff") - num(p, "repay") <= 0.001) {
                continue;
            }
            String cur = String.valueOf(str(p, "curday"));
            if ((st != null && cur.compareTo(st) < 0) || (et != null && cur.compareTo(et + " 23:59:59") > 0)) {
                continue;
            }
            rows.add(p);
            JsonObject s = sums.computeIfAbsent(str(p, "idreceipt"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("idreceipt", k);
                o.addProperty("curday", str(p, "curday"));
                o.addProperty("startime", str(p, "startime"));
                o.addProperty("endtime", str(p, "endtime"));
                return o;
            });
            for (String f : new String[]{"payon", "fine", "fdelay", "payoff", "attach", "reduce", "curpay", "repay"}) {
                s.addProperty(f, money(num(s, f) + num(p, f)));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", rows);
        JsonArray sumInfo = new JsonArray();
        sums.values().forEach(sumInfo::add);
        data.add("sumInfo", sumInfo);
        return ok(data);
    }

    /** Form idhouse, idusers ⇒ the household's pre-store accounts. */
    private Object appGetPrestoreAccount(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("prestore")) {
            JsonObject p = e.getAsJsonObject();
            if (CustomersEndpoints.eq(r.param("idhouse"), str(p, "idhouse")) && CustomersEndpoints.eq(r.param("idusers"), str(p, "idusers"))) {
                out.add(p);
            }
        }
        return ok(out);
    }

    /**
     * JSON RefundApplySingleData: refunds each detail's amount of its paid receivable; the part
     * "account" goes back to the pre-store accounts, the rest ("payment") by the pay way.
     */
    private Object appRefundApplySingle(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject d = body(r);
        String idhouse = field(d, "idhouse");
        String idusers = field(d, "idusers");
        if (CustomersEndpoints.empty(field(d, "payway"))) {
            return fail("请选择退款方式");
        }
        JsonArray details = arr(d, "details");
        double sum = 0;
        for (JsonElement e : details) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = receivable(list("paid"), idhouse, idusers, it);
            if (p == null) {
                return fail("收费记录不存在");
            }
            if (num(it, "amount") < 0 || num(it, "amount") - (num(p, "payoff") - num(p, "repay")) > 0.001) {
                return fail(str(p, "objname") + "退款金额超出已缴金额");
            }
            sum += num(it, "amount");
        }
        if (sum <= 0) {
            return fail("退款金额应大于0");
        }
        if (Math.abs(money(sum) - num(d, "total")) > 0.001
                || Math.abs(money(num(d, "total") - num(d, "account")) - num(d, "payment")) > 0.001
                || num(d, "payment") < 0) {
            return fail("退款金额不一致");
        }
        for (JsonElement e : details) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = receivable(list("paid"), idhouse, idusers, it);
            p.addProperty("repay", money(num(p, "repay") + num(it, "amount")));
        }
        for (JsonElement e : arr(d, "accounts")) {
            JsonObject acc = e.getAsJsonObject();
            for (JsonElement s : list("prestore")) {
                JsonObject p = s.getAsJsonObject();
                if (CustomersEndpoints.eq(idhouse, str(p, "idhouse")) && CustomersEndpoints.eq(idusers, str(p, "idusers"))
                        && CustomersEndpoints.eq(field(acc, "objcode"), str(p, "objcode")) && num(acc, "amount") > 0) {
                    p.addProperty("account", money(num(p, "account") + num(acc, "amount")));
                }
            }
        }
        String no = nextNo("TF", "refunds");
        JsonObject rec = d.deepCopy();
        rec.addProperty("idrefund", no);
        list("refunds").add(rec);
        return receipt("申请成功", no);
    }

    // ---- customer badges

    /** JSON ApplyForLongItem (Stdate, Endate, Valid, PageIndex, PageSize) ⇒ a page of the project's badges. */
    private Object getLongTerms(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        String ck = r.param("Ck");
        String valid = r.param("Valid");
        String st = day(r.param("Stdate"));
        String et = day(r.param("Endate"));
        JsonArray all = new JsonArray();
        for (JsonElement e : customers()) {
            JsonObject c = e.getAsJsonObject();
            boolean v = !c.has("isvalid") || c.get("isvalid").getAsBoolean();
            if ((!CustomersEndpoints.empty(ck) && !CustomersEndpoints.eq(ck, str(c, "connkey")))
                    || (!CustomersEndpoints.empty(valid) && ("1".equals(valid) || "true".equalsIgnoreCase(valid)) != v)
                    || (st != null && String.valueOf(str(c, "endate")).compareTo(st) < 0)
                    || (et != null && String.valueOf(str(c, "stdate")).compareTo(et + " 23:59:59") > 0)) {
                continue;
            }
            all.add(c);
        }
        int size = Math.max(1, CustomersEndpoints.parse(r.param("PageSize"), 10));
        int index = Math.max(1, CustomersEndpoints.parse(r.param("PageIndex"), 1));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            page.add(all.get(i));
        }
        JsonObject o = ok(page);
        o.addProperty("PageIndex", index);
        o.addProperty("PageTotal", (all.size() + size - 1) / size);
        o.addProperty("TotalCount", all.size());
        return o;
    }

    /** Form idissue ⇒ voids the badge. */
    private Object disableLongTerm(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject c = badge(r.param("idissue"));
        if (c == null) {
            return fail("未找到该客户码");
        }
        if (c.has("isvalid") && !c.get("isvalid").getAsBoolean()) {
            return fail("该客户码已作废");
        }
        c.addProperty("isvalid", false);
        JsonObject o = ok(CustomersEndpoints.now());
        o.addProperty("Msg", "作废成功");
        return o;
    }

    // ---- entry passes

    private JsonObject holder(String idcustomer) {
        for (JsonElement e : list("passHolders")) {
            if (CustomersEndpoints.eq(idcustomer, str(e.getAsJsonObject(), "idcustomer"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Form idcustomer, ck, time ⇒ the pass holder of a scanned code. */
    private Object readUserPassInfo(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject h = holder(r.param("idcustomer"));
        if (h == null) {
            return fail("未找到通行人员信息");
        }
        if (!CustomersEndpoints.empty(r.param("ck")) && !CustomersEndpoints.eq(r.param("ck"), str(h, "ck"))) {
            return fail("该通行码不属于本项目");
        }
        JsonObject d = new JsonObject();
        for (String f : new String[]{"Username", "Cardcode", "Telcode", "Address"}) {
            d.addProperty(f, str(h, f));
        }
        return ok(d);
    }

    /** Form idcustomer, ck, comeout, status, temperature, notes...: records an entry or exit. */
    private Object recordUserPassLog(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject h = holder(r.param("idcustomer"));
        if (h == null) {
            return fail("未找到通行人员信息");
        }
        JsonObject log = new JsonObject();
        log.addProperty("ck", CustomersEndpoints.empty(r.param("ck")) ? str(h, "ck") : r.param("ck"));
        log.addProperty("idcustomer", r.param("idcustomer"));
        log.addProperty("Username", str(h, "Username"));
        log.addProperty("Cardcode", str(h, "Cardcode"));
        log.addProperty("Address", str(h, "Address"));
        log.addProperty("Telcode", str(h, "Telcode"));
        log.addProperty("Comeout", "true".equals(r.param("comeout")) ? "出" : "进");
        log.addProperty("Status", "0".equals(r.param("status")) || CustomersEndpoints.empty(r.param("status")) ? "正常" : "异常");
        log.addProperty("Createtime", CustomersEndpoints.now());
        double t = 0;
        try {
            t = Double.parseDouble(r.param("temperature"));
        } catch (RuntimeException ignored) {
            // no temperature taken
        }
        log.addProperty("Temperature", t);
        log.addProperty("Notes", r.param("notes"));
        list("passLogs").add(log);
        JsonObject d = new JsonObject();
        for (String f : new String[]{"Username", "Cardcode", "Telcode", "Address"}) {
            d.addProperty(f, str(h, f));
        }
        JsonObject o = ok(d);
        o.addProperty("Msg", "登记成功");
        return o;
    }

    /** Form ck, pageSize, pageIndex ⇒ the entry point's log, newest first. */
    private Object getUserPassLogList(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonArray all = new JsonArray();
        JsonArray logs = list("passLogs");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (CustomersEndpoints.empty(r.param("ck")) || CustomersEndpoints.eq(r.param("ck"), str(logs.get(i).getAsJsonObject(), "ck"))) {
                all.add(logs.get(i));
            }
        }
        int size = Math.max(1, CustomersEndpoints.parse(r.param("pageSize"), 10));
        int index = Math.max(1, CustomersEndpoints.parse(r.param("pageIndex"), 1));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            page.add(all.get(i));
        }
        JsonObject d = new JsonObject();
        d.add("Userpasslog", page);
        return ok(d);
    }
}
