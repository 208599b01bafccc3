// Stand-in for the company's server (not a library): the home endpoints (home order feed, receive /
// grab / reject, elevator (DT) orders, audit, supervision list, workers, service classes, urgency).
// Orders live in the store's shared "orders" array, with the field names of the app's order beans
// (ServiceActivitiesBean.DataBean / RepairsInfo.DataBean); its own seeds are under "home". The
// workflow nodes (ServiceWorkflow) and the order detail (ServiceDetail) are OrderDetailEndpoints'.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Home feed, order taking, DT orders and supervision over the shared "orders" store. */
public class HomeEndpoints implements Module {

    /** Nodes whose orders wait in the home feed: open for grabbing, or handed to one worker. */
    static final String GRAB = "GRAB";
    static final String ACCEPT = "ACCEPT";
    static final String TRANSFER = "TRANSFER";

    private Backend b;

    @Override
    public void register(Backend b) {
        this.b = b;
        b.on("ServiceActivities", this::serviceActivities);
        b.on("Receive", r -> take(r, false));
        b.on("Grabbing", r -> take(r, true));
        b.on("Reject", this::reject);
        b.on("ServiceDTList", this::serviceDTList);
        b.on("Audit", this::audit);
        b.on("ServiceList", this::serviceList);
        b.on("AllWorkers", this::allWorkers);
        b.on("GetServiceClassList", r -> signedIn(r) == null ? Backend.fail("登录已失效，请重新登录")
                : Backend.ok(seed("servclasses")));
        b.on("GetServUrgencyList", r -> signedIn(r) == null ? Backend.fail("登录已失效，请重新登录")
                : Backend.ok(seed("urgency")));
    }

    // ---- store helpers

    /** An array of its own seeds ("home": {name: [...]}), empty if absent. */
    JsonArray seed(String name) {
        JsonElement home = b.data().get("home");
        if (home != null && home.isJsonObject()) {
            JsonElement e = home.getAsJsonObject().get(name);
            if (e != null && e.isJsonArray()) {
                return e.getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    JsonObject order(String orderno) {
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

    /** The user of the request's session (or named by its UserCode), or null. */
    JsonObject signedIn(Request r) {
        return r.user();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    /** A string list from a JSON array parameter (body field, any case); empty if absent. */
    static List<String> strings(Request r, String name) {
        List<String> out = new ArrayList<>();
        String v = r.param(name);
        if (empty(v)) {
            return out;
        }
        JsonElement e;
        try {
            e = new JsonParser().parse(v);
        } catch (RuntimeException ex) {
            out.add(v);
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement i : e.getAsJsonArray()) {
                if (!i.isJsonNull() && !i.getAsString().isEmpty()) {
                    out.add(i.getAsString());
                }
            }
        } else if (e.isJsonPrimitive()) {
            out.add(e.getAsString());
        }
        return out;
    }

    static int number(Request r, String name, int dflt) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static String userCode(JsonObject u) {
        String c = Backend.str(u, "UserCode");
        return c != null ? c : Backend.str(u, "Code");
    }

    /** True if the order is handed to this user (worker is their code, login name or staff name). */
    static boolean isWorker(JsonObject order, JsonObject user) {
        String w = Backend.str(order, "worker");
        if (empty(w)) {
            return false;
        }
        for (String f : new String[]{"UserCode", "Code", "Name", "Staffname"}) {
            if (w.equals(Backend.str(user, f))) {
                return true;
            }
        }
        return false;
    }

    /** Appends a progress entry to the order's plist (shown by the detail screens). */
    static void progress(JsonObject order, String what, JsonObject user) {
        JsonArray plist = order.has("plist") && order.get("plist").isJsonArray()
                ? order.getAsJsonArray("plist") : new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("alarmtime", now());
        p.addProperty("coursepro", what);
        p.addProperty("manager", Backend.str(user, "Staffname"));
        p.addProperty("orderno", Backend.str(order, "orderno"));
        plist.add(p);
        order.add("plist", plist);
    }

    /** Moves an order to its next node, keeping the node it leaves as lastnode and the state names. */
    static void move(JsonObject order, String nextnode) {
        order.addProperty("lastnode", Backend.str(order, "nextnode"));
        order.addProperty("nextnode", nextnode);
        order.addProperty("statecode", nextnode);
        order.addProperty("state", OrderDetailEndpoints.stateName(nextnode));
        order.addProperty("statename", OrderDetailEndpoints.stateName(nextnode));
    }

    // ---- home feed

    /** Orders waiting for the user in the given departments: open to grab, or handed to them to accept. */
    Object serviceActivities(Request r) {
        JsonObject user = signedIn(r);
        if (user == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        List<String> cks = strings(r, "Cks");
        JsonArray out = new JsonArray();
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!cks.isEmpty() && !cks.contains(Backend.str(o, "ck"))) {
                continue;
            }
            String node = Backend.str(o, "nextnode");
            boolean open = GRAB.equals(node);
            boolean mine = (ACCEPT.equals(node) || TRANSFER.equals(node)) && isWorker(o, user);
            if (open || mine) {
                // The feed names how the order came to the user: open to grab, or assigned / transferred.
                JsonObject row = row(o);
                if (empty(Backend.str(row, "invitecate"))) {
                    row.addProperty("invitecate", open ? GRAB : TRANSFER.equals(node) ? TRANSFER : "ASSIGN");
                }
                out.add(row);
            }
        }
        JsonObject reply = Backend.ok(out);
        if (out.size() == 0) {
            reply.addProperty("Msg", "暂无待处理工单");
        }
        return reply;
    }

    /**
     * Receive (accept) or grab an order; it moves on to the node sent (the workflow node's button).
     * The order must still wait where the app saw it: a grab needs GRAB, a receive ACCEPT/TRANSFER
     * with the user as worker (or GRAB).
     */
    Object take(Request r, boolean grab) {
        JsonObject user = signedIn(r);
        if (user == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        JsonObject o = order(r.param("orderno"));
        if (o == null) {
            return Backend.fail("工单不存在");
        }
        String next = r.param("nextnode");
        if (empty(next)) {
            return Backend.fail("缺少下一节点");
        }
        String node = Backend.str(o, "nextnode");
        if (grab) {
            if (!GRAB.equals(node)) {
                return Backend.fail("手慢了，该工单已被抢");
            }
        } else {
            if (!(ACCEPT.equals(node) || TRANSFER.equals(node) || GRAB.equals(node))) {
                return Backend.fail("该工单已不是待接单状态");
            }
            if (!GRAB.equals(node) && !isWorker(o, user)) {
                return Backend.fail("该工单不是派给您的");
            }
        }
        if (TRANSFER.equals(node) && TRANSFER.equals(next)) {
            // Taking over a transferred order: it goes on at the node it was transferred from.
            String back = Backend.str(o, "lastnode");
            next = empty(back) || TRANSFER.equals(back) ? "BEGIN" : back;
        }
        move(o, next);
        o.addProperty("worker", userCode(user));
        o.addProperty("workername", Backend.str(user, "Staffname"));
        o.addProperty("accepter", userCode(user));
        o.addProperty("receivetime", empty(r.param("receivetime")) ? now() : r.param("receivetime"));
        if (!empty(r.param("property"))) {
            o.addProperty("idtype", r.param("property"));
        }
        if (!empty(r.param("grade"))) {
            o.addProperty("grade", r.param("grade"));
        }
        progress(o, grab ? "抢单" : "接单", user);
        return okMsg(grab ? "抢单成功" : "接单成功");
    }

    static JsonObject okMsg(String msg) {
        JsonObject reply = Backend.ok(null);
        reply.addProperty("Msg", msg);
        return reply;
    }

    /**
     * Reject an order handed to the user, or one open to grab: it goes back to the node sent (its
     * last node, ASSIGN when none), without worker; the reason is kept with the order.
     */
    Object reject(Request r) {
        JsonObject user = signedIn(r);
        if (user == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        JsonObject o = order(r.param("orderno"));
        if (o == null) {
            return Backend.fail("工单不存在");
        }
        if (empty(r.param("reason"))) {
            return Backend.fail("请填写拒单原因");
        }
        String node = Backend.str(o, "nextnode");
        if (!GRAB.equals(node) && (!(ACCEPT.equals(node) || TRANSFER.equals(node)) || !isWorker(o, user))) {
            return Backend.fail("该工单不在您的待接单中");
        }
        String back = empty(r.param("nextnode")) ? "ASSIGN" : r.param("nextnode");
        move(o, back);
        o.addProperty("worker", "");
        o.addProperty("workername", "");
        JsonArray rejects = o.has("rejects") && o.get("rejects").isJsonArray() ? o.getAsJsonArray("rejects") : new JsonArray();
        JsonObject rj = new JsonObject();
        rj.addProperty("user", userCode(user));
        rj.addProperty("reason", r.param("reason"));
        rj.addProperty("time", now());
        rejects.add(rj);
        o.add("rejects", rejects);
        progress(o, "拒单：" + r.param("reason"), user);
        return okMsg("拒单成功");
    }

    // ---- lists (SampleBean replies)

    /**
     * An order as the feed sends it (ServiceActivitiesBean.DataBean: the store's own field names);
     * photos kept as bare file names go out as the rows' photo objects, as the report's ("00").
     */
    static JsonObject row(JsonObject o) {
        JsonObject row = o.deepCopy();
        row.remove("plist");
        row.remove("rejects");
        JsonElement img = row.get("img");
        if (img != null && img.isJsonArray()) {
            JsonArray photos = new JsonArray();
            for (JsonElement p : img.getAsJsonArray()) {
                if (p.isJsonPrimitive()) {
                    JsonObject photo = new JsonObject();
                    photo.add("img", p);
                    photo.addProperty("imgstate", "00");
                    photo.addProperty("orderno", Backend.str(o, "orderno"));
                    p = photo;
                }
                photos.add(p);
            }
            row.add("img", photos);
        }
        return row;
    }

    /** The same with the first letter of every field name in capitals (SampleBean.DataBean.RepairsListBean). */
    static JsonElement pascal(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement i : e.getAsJsonArray()) {
                a.add(pascal(i));
            }
            return a;
        }
        if (!e.isJsonObject()) {
            return e;
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            String k = f.getKey();
            out.add(k.isEmpty() ? k : Character.toUpperCase(k.charAt(0)) + k.substring(1), pascal(f.getValue()));
        }
        return out;
    }

    static JsonObject page(List<JsonObject> rows, int pageIndex, int pageSize, String emptyMsg) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        for (int i = from; i < rows.size() && i < from + pageSize; i++) {
            out.add(pascal(row(rows.get(i))));
        }
        JsonObject data = new JsonObject();
        data.add("RepairsList", out);
        data.addProperty("Total", rows.size());
        JsonObject reply = Backend.ok(data);
        if (out.size() == 0) {
            reply.addProperty("Msg", emptyMsg);
        }
        return reply;
    }

    /** Newest first by curdate. */
    static void newestFirst(List<JsonObject> rows) {
        rows.sort((a, c) -> {
            String x = Backend.str(a, "curdate");
            String y = Backend.str(c, "curdate");
            return (y == null ? "" : y).compareTo(x == null ? "" : x);
        });
    }

    /** Elevator (DT) orders of the departments at the given nodes (CHECK / ASSIGN), paged. */
    Object serviceDTList(Request r) {
        if (signedIn(r) == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        List<String> cks = strings(r, "Ck_list");
        List<String> nodes = strings(r, "Nodes");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!"DT".equals(Backend.str(o, "servtype"))) {
                continue;
            }
            if (!cks.isEmpty() && !cks.contains(Backend.str(o, "ck"))) {
                continue;
            }
            if (!nodes.isEmpty() && !nodes.contains(Backend.str(o, "nextnode"))) {
                continue;
            }
            rows.add(o);
        }
        newestFirst(rows);
        return page(rows, number(r, "PageIndex", 1), number(r, "PageSize", 10), "暂无电梯工单");
    }

    /** Audit (approve) an order waiting at CHECK: it moves on to the node given (the CHECK node's button). */
    Object audit(Request r) {
        JsonObject user = signedIn(r);
        if (user == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        JsonObject o = order(r.param("orderno"));
        if (o == null) {
            return Backend.fail("工单不存在");
        }
        if (!"CHECK".equals(Backend.str(o, "nextnode"))) {
            return Backend.fail("该工单已审核");
        }
        String next = r.param("nextnode");
        if (empty(next)) {
            return Backend.fail("缺少下一节点");
        }
        move(o, next);
        progress(o, "审核通过", user);
        return okMsg("审核成功");
    }

    /**
     * Order list with filters: departments (Ck_list), nodes, worker (name or code), service type,
     * keyword, creation date range; paged, newest first. Terminal "Super" (supervision) sees every
     * order of the departments, other terminals only the user's own.
     */
    Object serviceList(Request r) {
        JsonObject user = signedIn(r);
        if (user == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        boolean supervise = "Super".equals(r.param("Terminal"));
        List<String> cks = strings(r, "Ck_list");
        if (cks.isEmpty() && !empty(r.param("Ck"))) {
            cks.add(r.param("Ck"));
        }
        List<String> nodes = strings(r, "Nodes");
        String worker = r.param("Worker");
        String servtype = r.param("Servtype");
        String keyword = r.param("Keyword");
        // the worker filter is a staff name (supervision) or a user code
        JsonObject staff = empty(worker) ? null : b.findUser("Staffname", worker);
        if (staff == null && !empty(worker)) {
            staff = b.userByCode(worker);
        }
        String st = r.param("Stdate");
        String en = r.param("Endate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!cks.isEmpty() && !cks.contains(Backend.str(o, "ck"))) {
                continue;
            }
            if (!nodes.isEmpty() && !nodes.contains(Backend.str(o, "nextnode"))) {
                continue;
            }
            if (!supervise && !isWorker(o, user)) {
                continue;
            }
            if (!empty(worker) && !worker.equals(Backend.str(o, "worker"))
                    && !(staff != null && isWorker(o, staff))) {
                continue;
            }
            if (!empty(servtype) && !servtype.equals(Backend.str(o, "servtype"))) {
                continue;
            }
            if (!empty(keyword) && !contains(o, keyword)) {
                continue;
            }
            String cur = Backend.str(o, "curdate");
            if (!empty(st) && (cur == null || cur.compareTo(st) < 0)) {
                continue;
            }
            if (!empty(en) && (cur == null || cur.compareTo(en) > 0)) {
                continue;
            }
            rows.add(o);
        }
        newestFirst(rows);
        JsonObject reply = page(rows, number(r, "PageIndex", 1), number(r, "PageSize", 10), "暂无工单");
        // the order lists take "no rows" from a refusal with its message: none at all, or no more
        if (reply.getAsJsonObject("Data").getAsJsonArray("RepairsList").size() == 0) {
            return Backend.fail(rows.isEmpty() ? "暂无工单" : "没有更多工单了");
        }
        return reply;
    }

    static boolean contains(JsonObject o, String keyword) {
        for (String f : new String[]{"orderno", "title", "content", "address", "partyuser", "property"}) {
            String v = Backend.str(o, f);
            if (v != null && v.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Staff of a department (the users whose orgs hold the ck), for the supervision worker filter. */
    Object allWorkers(Request r) {
        if (signedIn(r) == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        String ck = r.param("ck");
        if (empty(ck)) {
            return Backend.fail("请先指定账套");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : b.users()) {
            JsonObject u = e.getAsJsonObject();
            if (!inDepartment(u, ck)) {
                continue;
            }
            JsonObject w = new JsonObject();
            w.addProperty("Idstaff", userCode(u));
            w.addProperty("Staffname", Backend.str(u, "Staffname"));
            w.addProperty("Avatar", Backend.str(u, "Avatar"));
            w.addProperty("Contacttel", Backend.str(u, "Phone"));
            String idrole = first(u.get("Roles"));
            w.addProperty("Idrole", idrole);
            w.addProperty("Rolename", roleName(idrole));
            w.addProperty("Online", true);
            w.addProperty("Working", busy(userCode(u)));
            out.add(w);
        }
        if (out.size() == 0) {
            return Backend.fail("该账套下没有工人");
        }
        return Backend.ok(out);
    }

    /** True if the user works in the department (ck among the user's Cks). */
    static boolean inDepartment(JsonObject u, String ck) {
        JsonElement cks = u.get("Cks");
        if (cks == null || !cks.isJsonArray()) {
            return false;
        }
        for (JsonElement c : cks.getAsJsonArray()) {
            if (ck.equals(c.getAsString())) {
                return true;
            }
        }
        return false;
    }

    static String first(JsonElement list) {
        return list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0
                ? list.getAsJsonArray().get(0).getAsString() : null;
    }

    /** The name of a role of the data file ("roles"), or null. */
    String roleName(String idrole) {
        for (JsonElement e : b.list("roles")) {
            if (idrole != null && idrole.equals(Backend.str(e.getAsJsonObject(), "Idrole"))) {
                return Backend.str(e.getAsJsonObject(), "Rolename");
            }
        }
        return null;
    }

    /** A worker is busy while an order of theirs is between entering and finishing. */
    boolean busy(String code) {
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (code != null && code.equals(Backend.str(o, "worker")) && "DONE".equals(Backend.str(o, "nextnode"))) {
                return true;
            }
        }
        return false;
    }
}
