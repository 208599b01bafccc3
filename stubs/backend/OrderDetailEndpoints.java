// Stand-in for the company's server (not a library): the endpoints of the order detail screen and
// the screens it opens: order detail and workflow, rating, return visit, rework,
// withdrawal, supervision, instruction, fee settings, materials/quotation and payment.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Orders live in the store's top-level "orders" array (shared with OrdersEndpoints, which lists them), one
 * object per order with the field names of RepairsInfo.DataBean (orderno, ck, nextnode, ...).
 * The workflow nodes, fee settings and project setting are seeded under "orderdetail"; receipts of
 * material/service charges are kept there too.
 */
public final class OrderDetailEndpoints implements Module {

    private Backend b;

    @Override
    public void register(Backend b) {
        this.b = b;
        b.on("ServiceDetail", this::serviceDetail);
        b.on("ServiceWorkflow", this::serviceWorkflow);
        b.on("SetComment", this::setComment);
        b.on("ServicePraises", this::servicePraises);
        b.on("ReVisit", this::reVisit);
        b.on("Rework", this::rework);
        b.on("Countermand", this::countermand);
        b.on("Direct", this::direct);
        b.on("Instruct", this::instruct);
        b.on("GetServiceFeeSetting", this::getServiceFeeSetting);
        b.on("GetProjectSetting", this::getProjectSetting);
        b.on("AddSevrMaterials", this::addSevrMaterials);
        b.on("Paying", this::paying);
        b.on("AppUpdateServiceCharge", this::appUpdateServiceCharge);
        b.on("AppFillCharge", this::appFillCharge);
    }

    // ---- store helpers

    private JsonObject part() {
        JsonElement e = b.data().get("orderdetail");
        if (e == null || !e.isJsonObject()) {
            JsonObject o = new JsonObject();
            b.data().add("orderdetail", o);
            return o;
        }
        return e.getAsJsonObject();
    }

    private JsonArray partList(String name) {
        JsonObject p = part();
        JsonElement e = p.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            p.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** The order with this number, or null. */
    private JsonObject order(String orderno) {
        if (orderno == null || orderno.isEmpty()) {
            return null;
        }
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (orderno.equals(Backend.str(o, "orderno"))) {
                return o;
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static double num(String s) {
        try {
            return empty(s) ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The state name shown for a node, as the order lists name them. */
    static String stateName(String node) {
        if (node == null) {
            return "";
        }
        switch (node) {
            case "ACCEPT": return "待接单";
            case "GRAB": return "待抢单";
            case "ASSIGN": return "待派单";
            case "BEGIN": return "待进场";
            case "DONE": return "待结单";
            case "GOON": return "待继续";
            case "PAYING": return "待收费";
            case "REVIEW": return "待复核";
            case "PRAISE": return "待评价";
            case "REDO": return "待返工";
            case "INSTRUCT": return "待批示";
            case "SURVEY": return "待回访";
            case "CLOSED": return "待关闭";
            case "STOP": return "待中止";
            case "CHECK": return "待审查";
            case "END": return "已结束";
            default: return node;
        }
    }

    /** Moves an order to a node, keeping the node it left and the state name the lists show. */
    private static void moveTo(JsonObject order, String node) {
        order.addProperty("lastnode", Backend.str(order, "nextnode"));
        order.addProperty("nextnode", node);
        order.addProperty("statecode", node);
        order.addProperty("state", stateName(node));
        order.addProperty("statename", stateName(node));
    }

    /** Adds a line to the order's progress list (plist), newest last. */
    private static JsonObject addProgress(JsonObject order, String manager, String course, String note) {
        JsonElement e = order.get("plist");
        JsonArray plist;
        if (e == null || !e.isJsonArray()) {
            plist = new JsonArray();
            order.add("plist", plist);
        } else {
            plist = e.getAsJsonArray();
        }
        JsonObject p = new JsonObject();
        p.addProperty("idcourse", Backend.newId("C"));
        p.addProperty("orderno", Backend.str(order, "orderno"));
        p.addProperty("alarmtime", now());
        p.addProperty("manager", manager == null ? "" : manager);
        p.addProperty("coursepro", course);
        JsonArray postil = new JsonArray();
        if (!empty(note)) {
            postil.add(note);
        }
        p.add("postil", postil);
        plist.add(p);
        return p;
    }

    /** A success reply with a message of its own. */
    private static JsonObject done(String msg) {
        JsonObject o = Backend.ok(null);
        o.addProperty("Msg", msg);
        return o;
    }

    private static String userName(Request r) {
        JsonObject u = r.user();
        String n = u == null ? null : Backend.str(u, "Staffname");
        return n == null ? r.param("name") : n;
    }

    /** The order a request names, or a refusal: no session, no order number, unknown order. */
    private Object orderOf(Request r, String field) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        String no = r.param(field);
        if (empty(no)) {
            return Backend.fail("缺少工单号");
        }
        JsonObject o = order(no);
        if (o == null) {
            return Backend.fail("工单不存在");
        }
        return o;
    }

    // ---- detail and workflow

    /** ServiceDetail: the order as RepairsInfo.Data. */
    private Object serviceDetail(Request r) {
        Object o = orderOf(r, "orderno");
        return o instanceof JsonObject && ((JsonObject) o).has("WsCode") ? o : Backend.ok(o);
    }

    /**
     * ServiceWorkflow: the workflow nodes of a service type ("servtype"; all of them when IsAll is
     * true or no type is given), as ServiceWorkflowBean.Data.
     */
    private Object serviceWorkflow(Request r) {
        String servtype = r.param("servtype");
        boolean all = "true".equalsIgnoreCase(r.param("IsAll")) || empty(servtype);
        JsonArray out = new JsonArray();
        for (JsonElement e : partList("workflow")) {
            JsonObject n = e.getAsJsonObject();
            if (all || servtype.equals(Backend.str(n, "Idserv"))) {
                out.add(n);
            }
        }
        return Backend.ok(out);
    }

    // ---- rating

    /** SetComment: rates an order (appreciate 1-5, comments); the order is then commented. */
    private Object setComment(Request r) {
        Object o = orderOf(r, "orderno");
        if (!(o instanceof JsonObject) || ((JsonObject) o).has("WsCode")) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        int stars = (int) num(r.param("appreciate"));
        if (stars < 1 || stars > 5) {
            return Backend.fail("请选择评分");
        }
        if (empty(r.param("comments"))) {
            return Backend.fail("请输入评价内容");
        }
        if ("1".equals(Backend.str(order, "isComment"))) {
            return Backend.fail("该工单已评价");
        }
        JsonObject c = new JsonObject();
        c.addProperty("Attitude", String.valueOf(stars));
        c.addProperty("Timely", String.valueOf(stars));
        c.addProperty("Quality", String.valueOf(stars));
        c.addProperty("Hygiene", String.valueOf(stars));
        c.addProperty("Echorec", r.param("comments"));
        c.addProperty("Commentator", userName(r));
        c.addProperty("Curdate", now());
        order.add("comment", c);
        order.addProperty("isComment", "1");
        if ("PRAISE".equals(Backend.str(order, "nextnode"))) {
            moveTo(order, "END");
        }
        addProgress(order, userName(r), "评价", r.param("comments"));
        return done("评价成功");
    }

    /** ServicePraises: the rating of an order (GetCommentBean.Data). */
    private Object servicePraises(Request r) {
        Object o = orderOf(r, "orderno");
        if (!(o instanceof JsonObject) || ((JsonObject) o).has("WsCode")) {
            return o;
        }
        JsonElement c = ((JsonObject) o).get("comment");
        if (c == null || !c.isJsonObject()) {
            return Backend.fail("该工单暂无评价");
        }
        return Backend.ok(c);
    }

    // ---- node actions

    /** ReVisit: return visit of an order waiting for it (SURVEY); moves it to the next node sent. */
    private Object reVisit(Request r) {
        Object o = orderOf(r, "orderno");
        if (!(o instanceof JsonObject) || ((JsonObject) o).has("WsCode")) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        if (!"SURVEY".equals(Backend.str(order, "nextnode"))) {
            return Backend.fail("工单当前不在回访节点");
        }
        if (empty(r.param("echorec"))) {
            return Backend.fail("请填写回访内容");
        }
        JsonObject v = new JsonObject();
        v.addProperty("satisfy", r.param("satisfy"));
        v.addProperty("echorec", r.param("echorec"));
        v.addProperty("visitor", userName(r));
        v.addProperty("curdate", now());
        order.add("revisit", v);
        String next = r.param("nextnode");
        moveTo(order, empty(next) ? "CLOSED" : next);
        addProgress(order, userName(r), "回访", r.param("echorec"));
        return done("回访成功");
    }

    /** Rework: sends a visited or reviewed order back to work (node sent, GOON) with a reason. */
    private Object rework(Request r) {
        Object o = orderOf(r, "orderno");
        if (!(o instanceof JsonObject) || ((JsonObject) o).has("WsCode")) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        String node = Backend.str(order, "nextnode");
        if (!"SURVEY".equals(node) && !"REVIEW".equals(node) && !"CLOSED".equals(node)) {
            return Backend.fail("工单当前不能返工");
        }
        if (empty(r.param("reason"))) {
            return Backend.fail("请填写返工原因");
        }
        String next = r.param("nextnode");
        moveTo(order, empty(next) ? "GOON" : next);
        order.addProperty("reworkreason", r.param("reason"));
        addProgress(order, userName(r), "返工", r.param("reason"));
        return done("已返工");
    }

    /** Countermand: withdraws an order that is not finished yet; it ends. */
    private Object countermand(Request r) {
        Object o = orderOf(r, "orderno");
        if (!(o instanceof JsonObject) || ((JsonObject) o).has("WsCode")) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        if ("END".equals(Backend.str(order, "nextnode"))) {
            return Backend.fail("工单已结束，不能撤单");
        }
        if (empty(r.param("reason"))) {
            return Backend.fail("请填写撤单原因");
        }
        moveTo(order, "END");
        order.addProperty("state", "已撤单");
        order.addProperty("statename", "已撤单");
        order.addProperty("finaltime", now());
        order.addProperty("finalres", r.param("reason"));
        addProgress(order, userName(r), "撤单", r.param("reason"));
        return done("撤单成功");
    }

    /** Direct: a supervisor's note on one step (idcourse) of the order's progress. */
    private Object direct(Request r) {
        Object o = orderOf(r, "workpagerno");
        if (!(o instanceof JsonObject) || ((JsonObject) o).has("WsCode")) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        String note = r.param("indication");
        if (empty(note)) {
            return Backend.fail("请填写督导内容");
        }
        String course = r.param("idcourse");
        JsonElement pl = order.get("plist");
        if (pl != null && pl.isJsonArray()) {
            for (JsonElement e : pl.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (!empty(course) && course.equals(Backend.str(p, "idcourse"))) {
                    JsonElement ps = p.get("postil");
                    if (ps == null || !ps.isJsonArray()) {
                        ps = new JsonArray();
                        p.add("postil", ps);
                    }
                    ps.getAsJsonArray().add(userName(r) + "：" + note);
                    order.addProperty("ispostil", true);
                    return done("督导已保存");
                }
            }
        }
        return Backend.fail("未找到督导的处理节点");
    }

    /** Instruct: a leader's instruction on an order waiting for one (INSTRUCT); work goes on. */
    private Object instruct(Request r) {
        Object o = orderOf(r, "orderno");
        if (!(o instanceof JsonObject) || ((JsonObject) o).has("WsCode")) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        if (!"INSTRUCT".equals(Backend.str(order, "nextnode"))) {
            return Backend.fail("工单当前不在批示节点");
        }
        if (empty(r.param("reason"))) {
            return Backend.fail("请填写批示内容");
        }
        String next = r.param("nextnode");
        moveTo(order, empty(next) ? "GOON" : next);
        order.addProperty("instruction", r.param("reason"));
        addProgress(order, userName(r), "批示", r.param("reason"));
        return done("批示成功");
    }

    // ---- fees, materials and payment

    /** GetServiceFeeSetting: the three fee items (cate 0 material, 1 service, 2 other). */
    private Object getServiceFeeSetting(Request r) {
        return Backend.ok(partList("feeSettings"));
    }

    /** GetProjectSetting: whether cash is taken (onlineincash). */
    private Object getProjectSetting(Request r) {
        JsonElement s = part().get("projectSetting");
        return Backend.ok(s == null ? new JsonObject() : s);
    }

    /** A receipt reply (ChargingBean.Data). */
    private static JsonObject receiptData(String idreceipt) {
        JsonObject d = new JsonObject();
        d.addProperty("Idreceipt", idreceipt);
        return d;
    }

    /**
     * AddSevrMaterials: replaces the order's quotation with the materials sent (JSON MaterialsBean:
     * orderno, merchandise[], costfee, servfee, otherfee, total); the order then has fees.
     */
    private Object addSevrMaterials(Request r) {
        if (r.user() != null && empty(r.param("orderno"))) {
            return addConsumption(r);
        }
        Object o = orderOf(r, "orderno");
        if (!(o instanceof JsonObject) || ((JsonObject) o).has("WsCode")) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        JsonObject cost = costdetail(order);
        if (cost.has("payok") && cost.get("payok").getAsBoolean()) {
            return Backend.fail("工单已收费，不能修改明细");
        }
        JsonArray quotation = new JsonArray();
        double cfee = 0;
        double sfee = 0;
        JsonElement body = r.json();
        JsonElement mer = body.isJsonObject() ? body.getAsJsonObject().get("merchandise") : null;
        if (mer != null && mer.isJsonArray()) {
            for (JsonElement e : mer.getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                JsonObject q = new JsonObject();
                for (String k : new String[]{"idmerc", "mercimg", "idservice", "name", "baseunit"}) {
                    q.addProperty(k, Backend.str(m, k));
                }
                double how = num(Backend.str(m, "how"));
                if (how <= 0) {
                    return Backend.fail("数量必须大于0：" + Backend.str(m, "name"));
                }
                for (String k : new String[]{"how", "startprice", "servprice", "sprice", "costprice", "cprice"}) {
                    q.addProperty(k, num(Backend.str(m, k)));
                }
                q.addProperty("personally", m.has("personally") && m.get("personally").getAsBoolean());
                cfee += num(Backend.str(m, "cprice")) * how;
                sfee += num(Backend.str(m, "sprice")) * how;
                quotation.add(q);
            }
        }
        cost.add("quotation", quotation);
        // Lump fees (special charge) come as costfee/servfee/otherfee; else the lines' sums.
        double costfee = r.param("costfee") == null ? cfee : num(r.param("costfee"));
        double servfee = r.param("servfee") == null ? sfee : num(r.param("servfee"));
        double otherfee = num(r.param("otherfee"));
        double total = costfee + servfee + otherfee;
        order.addProperty("costfee", costfee);
        order.addProperty("servfee", servfee);
        order.addProperty("otherfee", otherfee);
        order.addProperty("total", total);
        cost.addProperty("total", total);
        order.addProperty("ispaid", total > 0);
        String id = Backend.str(cost, "idreceipt");
        if (empty(id)) {
            id = Backend.newId("R");
            cost.addProperty("idreceipt", id);
        }
        return Backend.ok(receiptData(id));
    }

    /**
     * AddSevrMaterials with no order (TypeCl opened without one): records the material and
     * service consumed from a store (ck); an empty list records nothing.
     */
    private Object addConsumption(Request r) {
        JsonElement body = r.json();
        JsonElement mer = body.isJsonObject() ? body.getAsJsonObject().get("merchandise") : null;
        if (mer == null || !mer.isJsonArray() || mer.getAsJsonArray().size() == 0) {
            return Backend.ok(null);
        }
        double total = 0;
        for (JsonElement e : mer.getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            double how = num(Backend.str(m, "how"));
            if (how <= 0) {
                return Backend.fail("数量必须大于0：" + Backend.str(m, "name"));
            }
            total += num(Backend.str(m, "startprice")) * how;
        }
        JsonObject c = new JsonObject();
        String id = Backend.newId("R");
        c.addProperty("idreceipt", id);
        c.addProperty("ck", r.param("ck"));
        c.addProperty("staff", userName(r));
        c.add("merchandise", mer);
        c.addProperty("total", total);
        c.addProperty("curdate", now());
        partList("consumptions").add(c);
        return Backend.ok(receiptData(id));
    }

    private static JsonObject costdetail(JsonObject order) {
        JsonElement c = order.get("costdetail");
        if (c == null || !c.isJsonObject()) {
            JsonObject n = new JsonObject();
            n.addProperty("payok", false);
            n.add("quotation", new JsonArray());
            order.add("costdetail", n);
            return n;
        }
        return c.getAsJsonObject();
    }

    /**
     * Paying: takes an order's fees (cash, or the payer's code in "authorize") and moves it on to
     * the node sent. Orders of no household (idhouse/idusers) cannot be charged.
     */
    private Object paying(Request r) {
        Object o = orderOf(r, "orderno");
        if (!(o instanceof JsonObject) || ((JsonObject) o).has("WsCode")) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        if (empty(Backend.str(order, "idhouse")) || empty(Backend.str(order, "idusers"))) {
            return Backend.fail("公区工单不支持结算");
        }
        JsonObject cost = costdetail(order);
        if (cost.has("payok") && cost.get("payok").getAsBoolean()) {
            return Backend.fail("工单已收费");
        }
        String code = r.param("authorize");
        String payway;
        if (empty(code)) {
            payway = "cash";
        } else if (code.length() < 2 || !Character.isDigit(code.charAt(0)) || !Character.isDigit(code.charAt(1))) {
            return Backend.fail("付款码无效");
        } else {
            payway = Integer.parseInt(code.substring(0, 2)) <= 15 ? "wechatpay" : "alipay";
        }
        cost.addProperty("payok", true);
        cost.addProperty("payway", payway);
        if (r.param("payment") != null) {
            cost.addProperty("total", num(r.param("payment")));
        }
        if (empty(Backend.str(cost, "idreceipt"))) {
            cost.addProperty("idreceipt", Backend.newId("R"));
        }
        String next = r.param("nextnode");
        if (!empty(next)) {
            moveTo(order, next);
        } else if ("PAYING".equals(Backend.str(order, "nextnode"))) {
            moveTo(order, "SURVEY");
        }
        addProgress(order, userName(r), "收费", payway);
        return done("收费成功");
    }

    /**
     * AppUpdateServiceCharge: opens a receipt for consumed material/service (JSON
     * ServiceChargeBean: orderno, authorize, service, material, payment); paid by AppFillCharge.
     */
    private Object appUpdateServiceCharge(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        double payment = num(r.param("payment"));
        if (payment < 0.01) {
            return Backend.fail("收费金额不能为空");
        }
        JsonObject rec = new JsonObject();
        String id = Backend.newId("R");
        rec.addProperty("idreceipt", id);
        rec.addProperty("orderno", r.param("orderno"));
        rec.addProperty("ck", r.param("ck"));
        rec.addProperty("authorize", r.param("authorize"));
        rec.addProperty("service", num(r.param("service")));
        rec.addProperty("material", num(r.param("material")));
        rec.addProperty("payment", payment);
        rec.addProperty("status", "WAIT");
        rec.addProperty("curdate", now());
        partList("receipts").add(rec);
        return Backend.ok(receiptData(id));
    }

    /** AppFillCharge: settles a receipt (OrderNo = idreceipt) with its pay way (CheckChargeBean). */
    private Object appFillCharge(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        String id = r.param("OrderNo");
        for (JsonElement e : partList("receipts")) {
            JsonObject rec = e.getAsJsonObject();
            if (id != null && id.equals(Backend.str(rec, "idreceipt"))) {
                if ("SUCCESS".equals(Backend.str(rec, "status"))) {
                    return Backend.fail("该收据已支付");
                }
                rec.addProperty("status", "SUCCESS");
                rec.addProperty("payway", r.param("PayWay"));
                JsonObject d = new JsonObject();
                d.addProperty("Status", "SUCCESS");
                return Backend.ok(d);
            }
        }
        return Backend.fail("收据不存在");
    }
}
