// Stand-in for the company's server (not a library): the orders endpoints (order lists' counts, node
// actions on an order: enter, dispatch, invite, transfer, hang up, review, resume, stop, close,
// escalate, offline download; order query by house or number; the request lists).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Works on the store's shared "orders" (field names of RepairsInfo.DataBean). Its own seeds are
 * under "workorders": orders added to the shared list at start ("orders"), the estate's areas with their
 * buildings ("areas") and its houses ("houses"). The workflow (ServiceWorkflow), the detail
 * (ServiceDetail), the list (ServiceList) and receive/grab/reject are OrderDetailEndpoints' and HomeEndpoints'.
 */
public final class OrdersEndpoints implements Module {

    /** The order of the counts ServiceNum sends: the app sums fixed positions for "ALL". */
    static final String[] COUNT_NODES = {"ALL", "ACCEPT", "ASSIGN", "BEGIN", "GRAB", "DONE", "PAYING",
            "SURVEY", "GOON", "REVIEW", "REDO", "PAUSE", "INSTRUCT", "STOP", "CLOSED", "CHECK", "PRAISE",
            "END", "TRANSFER", "REPORT"};

    private Backend b;

    @Override
    public void register(Backend b) {
        this.b = b;
        // The seed orders under "workorders" join the shared list; their dates may be given relative to the
        // server's start ("-26h", "-3d"), as the app lists the last week's orders by default
        JsonArray orders = b.list("orders");
        for (JsonElement e : seed("orders")) {
            if (find(b, Backend.str(e.getAsJsonObject(), "orderno")) == null) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                for (String f : new String[]{"curdate", "curdateto"}) {
                    o.addProperty(f, relativeDate(Backend.str(o, f)));
                }
                orders.add(o);
            }
        }
        b.on("ServiceNum", this::serviceNum);
        b.on("WorkerList", this::workerList);
        b.on("Appoint", this::appoint);
        b.on("Invite", this::invite);
        b.on("Change", this::change);
        b.on("HangUp", r -> step(r, "挂起", new String[]{"DONE"}, "reason", "GOON"));
        b.on("Review", r -> step(r, "复核", new String[]{"REVIEW"}, "reason", "DONE"));
        b.on("KeepOn", r -> step(r, "继续", new String[]{"GOON", "PAUSE"}, "reason", "DONE"));
        b.on("Stop", this::stop);
        b.on("Close", r -> step(r, "关闭", new String[]{"ASSIGN", "CHECK", "CLOSED"}, "reason", "END"));
        b.on("Report", r -> step(r, "升级", new String[]{"DONE", "GOON"}, "reason", "INSTRUCT"));
        b.on("Entrance", this::entrance);
        b.on("ServiceEdit", this::serviceEdit);
        b.on("AreaInfo", this::areaInfo);
        b.on("SelectSearchRoom", this::selectSearchRoom);
        b.on("HouseSeverList", r -> query(r, "idhouse"));
        b.on("WorkernoSeverList", r -> query(r, "workpagerno"));
        b.on("Requestlist", r -> requestList(r, null));
        b.on("RequestListQT", r -> requestList(r, "QT"));
        b.on("RequestListQY", r -> requestList(r, "QY"));
    }

    // ---- store helpers

    private JsonArray seed(String name) {
        JsonElement p = b.data().get("workorders");
        if (p != null && p.isJsonObject()) {
            JsonElement e = p.getAsJsonObject().get(name);
            if (e != null && e.isJsonArray()) {
                return e.getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    /** "-26h" / "-3d" as a time that long before now (yyyy-MM-dd HH:mm:ss); other text as is. */
    static String relativeDate(String v) {
        if (v == null || !v.matches("-\\d+[hd]")) {
            return v;
        }
        long n = Long.parseLong(v.substring(1, v.length() - 1));
        long ms = v.endsWith("h") ? n * 3600_000L : n * 86400_000L;
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - ms));
    }

    /** The order with this number in the shared list, or null. */
    static JsonObject find(Backend b, String orderno) {
        if (orderno == null || orderno.isEmpty()) {
            return null;
        }
        for (JsonElement e : b.list("orders")) {
            if (orderno.equals(Backend.str(e.getAsJsonObject(), "orderno"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String name(JsonObject user) {
        return Backend.str(user, "Staffname");
    }

    /** The order a request names (any case of "orderno"), or a refusal reply. */
    private Object orderOf(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        String no = r.param("orderno");
        if (HomeEndpoints.empty(no)) {
            return Backend.fail("缺少工单号");
        }
        JsonObject o = find(b, no);
        return o == null ? Backend.fail("工单不存在") : o;
    }

    private static boolean refused(Object o) {
        return !(o instanceof JsonObject) || ((JsonObject) o).has("WsCode");
    }

    private static boolean among(String node, String[] nodes) {
        for (String n : nodes) {
            if (n.equals(node)) {
                return true;
            }
        }
        return false;
    }

    /** The next node sent (ignoring the text "null"), else the default. */
    private static String next(Request r, String dflt) {
        String n = r.param("nextnode");
        return HomeEndpoints.empty(n) ? dflt : n;
    }

    // ---- counts

    /** ServiceNum: the user's orders of the departments sent, counted by node (GetTaskNumBean). */
    private Object serviceNum(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        List<String> cks = HomeEndpoints.strings(r, "ck_list");
        String servtype = r.param("servtype");
        String keyword = r.param("keyword");
        String st = r.param("stdate");
        String en = r.param("endate");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String n : COUNT_NODES) {
            counts.put(n, 0);
        }
        int all = 0;
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!HomeEndpoints.isWorker(o, user)
                    || (!cks.isEmpty() && !cks.contains(Backend.str(o, "ck")))
                    || (!HomeEndpoints.empty(servtype) && !servtype.equals(Backend.str(o, "servtype")))
                    || (!HomeEndpoints.empty(keyword) && !HomeEndpoints.contains(o, keyword))) {
                continue;
            }
            String cur = Backend.str(o, "curdate");
            if ((!HomeEndpoints.empty(st) && (cur == null || cur.compareTo(st) < 0))
                    || (!HomeEndpoints.empty(en) && (cur == null || cur.compareTo(en) > 0))) {
                continue;
            }
            String node = Backend.str(o, "nextnode");
            if (counts.containsKey(node)) {
                counts.put(node, counts.get(node) + 1);
            }
            all++;
        }
        counts.put("ALL", all);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject n = new JsonObject();
            n.addProperty("State", "ALL".equals(c.getKey()) ? "全部" : OrderDetailEndpoints.stateName(c.getKey()));
            n.addProperty("Statecode", c.getKey());
            n.addProperty("Statenum", c.getValue());
            out.add(n);
        }
        return Backend.ok(out);
    }

    // ---- workers and dispatch

    /** WorkerList: the staff of a department by role (WorkerListAllBean / WorkerIdRoleListBean). */
    private Object workerList(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        String ck = r.param("ck");
        if (HomeEndpoints.empty(ck)) {
            return Backend.fail("请先指定账套");
        }
        Map<String, JsonObject> roles = new LinkedHashMap<>();
        for (JsonElement e : b.users()) {
            JsonObject u = e.getAsJsonObject();
            if (!HomeEndpoints.inDepartment(u, ck)) {
                continue;
            }
            String idrole = HomeEndpoints.first(u.get("Roles"));
            JsonObject role = roles.get(idrole);
            if (role == null) {
                role = new JsonObject();
                role.addProperty("Idrole", idrole);
                role.addProperty("Rolename", roleName(idrole));
                role.add("Workers", new JsonArray());
                roles.put(idrole, role);
            }
            JsonObject w = new JsonObject();
            w.addProperty("Idstaff", HomeEndpoints.userCode(u));
            w.addProperty("Staffname", name(u));
            w.addProperty("Idrole", idrole);
            w.addProperty("Rolename", roleName(idrole));
            w.addProperty("Avatar", Backend.str(u, "Avatar"));
            w.addProperty("Contacttel", Backend.str(u, "Phone"));
            w.addProperty("Online", true);
            w.addProperty("Working", busy(HomeEndpoints.userCode(u)));
            role.getAsJsonArray("Workers").add(w);
        }
        if (roles.isEmpty()) {
            return Backend.fail("该账套下没有工人");
        }
        JsonArray out = new JsonArray();
        roles.values().forEach(out::add);
        return Backend.ok(out);
    }

    private String roleName(String idrole) {
        for (JsonElement e : b.list("roles")) {
            if (idrole != null && idrole.equals(Backend.str(e.getAsJsonObject(), "Idrole"))) {
                return Backend.str(e.getAsJsonObject(), "Rolename");
            }
        }
        return idrole;
    }

    private boolean busy(String code) {
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (code != null && code.equals(Backend.str(o, "worker")) && "DONE".equals(Backend.str(o, "nextnode"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appoint: dispatches an order waiting for it (ASSIGN) to a worker (Workerid), or, with no
     * worker, offers it to a role (Roleid) to grab. JSON AppAppointData.
     */
    private Object appoint(Request r) {
        Object o = orderOf(r);
        if (refused(o)) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        if (!"ASSIGN".equals(Backend.str(order, "nextnode"))) {
            return Backend.fail("该工单已派单");
        }
        String workerid = r.param("Workerid");
        String roleid = r.param("Roleid");
        if (!HomeEndpoints.empty(workerid)) {
            JsonObject w = b.userByCode(workerid);
            if (w == null) {
                return Backend.fail("工人不存在");
            }
            HomeEndpoints.move(order, next(r, "ACCEPT"));
            order.addProperty("worker", HomeEndpoints.userCode(w));
            order.addProperty("workername", name(w));
            order.addProperty("workers", name(w));
            order.addProperty("invitecate", "ASSIGN");
            HomeEndpoints.progress(order, "派单给" + name(w), r.user());
            return HomeEndpoints.okMsg("派单成功");
        }
        if (HomeEndpoints.empty(roleid)) {
            return Backend.fail("请选择工人或角色");
        }
        HomeEndpoints.move(order, "GRAB");
        order.addProperty("worker", "");
        order.addProperty("grabrole", roleid);
        order.addProperty("invitecate", "GRAB");
        HomeEndpoints.progress(order, "发布抢单：" + roleName(roleid), r.user());
        return HomeEndpoints.okMsg("已发布抢单");
    }

    /** Invite: adds helpers (Staffs[{Staffid, Staffname}]) to an unfinished order (JSON InviteBean). */
    private Object invite(Request r) {
        Object o = orderOf(r);
        if (refused(o)) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        if (among(Backend.str(order, "nextnode"), new String[]{"END", "SURVEY", "CLOSED", "PAYING"})) {
            return Backend.fail("工单已完成，不能邀请");
        }
        JsonElement body = r.json();
        JsonElement staffs = body.isJsonObject() ? body.getAsJsonObject().get("Staffs") : null;
        if (staffs == null || !staffs.isJsonArray() || staffs.getAsJsonArray().size() == 0) {
            return Backend.fail("请选择协助人员");
        }
        JsonArray infos = order.has("inviteInfos") && order.get("inviteInfos").isJsonArray()
                ? order.getAsJsonArray("inviteInfos") : new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement e : staffs.getAsJsonArray()) {
            String id = Backend.str(e.getAsJsonObject(), "Staffid");
            JsonObject u = b.userByCode(id);
            if (u == null) {
                return Backend.fail("人员不存在：" + id);
            }
            if (id.equals(Backend.str(order, "worker"))) {
                return Backend.fail("不能邀请工单的处理人");
            }
            JsonObject i = new JsonObject();
            i.addProperty("idstaff", HomeEndpoints.userCode(u));
            i.addProperty("staffname", name(u));
            i.addProperty("contacttel", Backend.str(u, "Phone"));
            infos.add(i);
            names.add(name(u));
        }
        order.add("inviteInfos", infos);
        order.addProperty("assister", String.join(",", names));
        HomeEndpoints.progress(order, "邀请协助：" + String.join(",", names), r.user());
        return HomeEndpoints.okMsg("邀请成功");
    }

    /** Change: transfers an order in work to another worker (workerid), who has to accept it. */
    private Object change(Request r) {
        Object o = orderOf(r);
        if (refused(o)) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        if (!among(Backend.str(order, "nextnode"), new String[]{"BEGIN", "DONE", "GOON"})) {
            return Backend.fail("工单当前不能转单");
        }
        JsonObject w = b.userByCode(r.param("workerid"));
        if (w == null) {
            return Backend.fail("请选择接收人");
        }
        if (HomeEndpoints.userCode(w).equals(Backend.str(order, "worker"))) {
            return Backend.fail("不能转给自己");
        }
        HomeEndpoints.move(order, next(r, "ACCEPT"));
        order.addProperty("worker", HomeEndpoints.userCode(w));
        order.addProperty("workername", name(w));
        order.addProperty("workers", name(w));
        order.addProperty("invitecate", "TRANSFER");
        HomeEndpoints.progress(order, "转单给" + name(w), r.user());
        return HomeEndpoints.okMsg("转单成功");
    }

    /**
     * A node step: the order must be at one of the nodes; the text field is required; the order
     * moves to the node sent (else the default), with the text kept in its progress.
     */
    private Object step(Request r, String what, String[] from, String field, String dflt) {
        Object o = orderOf(r);
        if (refused(o)) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        if (!among(Backend.str(order, "nextnode"), from)) {
            return Backend.fail("工单当前状态不能" + what);
        }
        String text = r.param(field);
        if (HomeEndpoints.empty(text)) {
            return Backend.fail("请填写" + what + "原因");
        }
        HomeEndpoints.move(order, next(r, dflt));
        order.addProperty("lastreason", text);
        HomeEndpoints.progress(order, what + "：" + text, r.user());
        return HomeEndpoints.okMsg(what + "成功");
    }

    /** Stop: terminates an order in work with a reason of at most 40 characters; it ends. */
    private Object stop(Request r) {
        Object o = orderOf(r);
        if (refused(o)) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        if (!among(Backend.str(order, "nextnode"), new String[]{"BEGIN", "DONE", "GOON", "STOP"})) {
            return Backend.fail("工单当前状态不能终止");
        }
        String reason = r.param("endreason");
        if (HomeEndpoints.empty(reason)) {
            return Backend.fail("请填写终止原因");
        }
        if (reason.length() > 40) {
            return Backend.fail("终止原因不能超过40字");
        }
        HomeEndpoints.move(order, next(r, "END"));
        order.addProperty("finalres", reason);
        order.addProperty("finaltime", HomeEndpoints.now());
        HomeEndpoints.progress(order, "终止：" + reason, r.user());
        return HomeEndpoints.okMsg("终止成功");
    }

    // ---- entering and offline download

    /** Entrance: arrival on site of an order waiting for it (BEGIN), with at least one photo. */
    private Object entrance(Request r) {
        Object o = orderOf(r);
        if (refused(o)) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        if (!"BEGIN".equals(Backend.str(order, "nextnode"))) {
            return Backend.fail("工单当前不在待进场状态");
        }
        JsonElement body = r.json();
        JsonElement img = body.isJsonObject() ? body.getAsJsonObject().get("Img") : null;
        if (img == null || !img.isJsonArray() || img.getAsJsonArray().size() == 0) {
            return Backend.fail("请上传现场照片");
        }
        order.add("entryimg", img.deepCopy());
        JsonElement voice = body.getAsJsonObject().get("Voice");
        if (voice != null && voice.isJsonArray()) {
            order.add("curvoice", voice.deepCopy());
        }
        order.addProperty("entrytime", HomeEndpoints.now());
        order.addProperty("offline", false);
        HomeEndpoints.move(order, next(r, "DONE"));
        HomeEndpoints.progress(order, "进场", r.user());
        return HomeEndpoints.okMsg("进场成功");
    }

    /**
     * ServiceEdit: marks an order as taken offline (offline=true) or back online (the offline
     * screen's sync, before its Entrance/Finish); an ended order is refused.
     */
    private Object serviceEdit(Request r) {
        Object o = orderOf(r);
        if (refused(o)) {
            return o;
        }
        JsonObject order = (JsonObject) o;
        if ("END".equals(Backend.str(order, "nextnode"))) {
            return Backend.fail("工单状态已经变更");
        }
        boolean offline = "true".equalsIgnoreCase(r.param("offline"));
        order.addProperty("offline", offline);
        HomeEndpoints.progress(order, offline ? "下载离线作业" : "离线作业同步", r.user());
        return HomeEndpoints.okMsg(offline ? "下载成功" : "同步成功");
    }

    // ---- query by house or number

    /** AreaInfo: the areas of a department with their buildings (AreaInfosBean). */
    private Object areaInfo(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        String ck = r.param("ck");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed("areas")) {
            JsonObject a = e.getAsJsonObject();
            if (HomeEndpoints.empty(ck) || ck.equals(Backend.str(a, "ck"))) {
                JsonObject c = a.deepCopy();
                c.remove("ck");
                out.add(c);
            }
        }
        if (out.size() == 0) {
            return Backend.fail("暂无区域信息");
        }
        return Backend.ok(out);
    }

    /** SelectSearchRoom: the rooms of a building, by unit (UnitHouseBean). */
    private Object selectSearchRoom(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        String area = r.param("Area");
        String build = r.param("Building");
        Map<String, JsonObject> units = new LinkedHashMap<>();
        for (JsonElement e : seed("houses")) {
            JsonObject h = e.getAsJsonObject();
            if (!Backend.str(h, "IDArea").equals(area) || !Backend.str(h, "IDBuiling").equals(build)) {
                continue;
            }
            String part = Backend.str(h, "PartName");
            JsonObject u = units.get(part);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("PartName", part);
                u.add("Rooms", new JsonArray());
                units.put(part, u);
            }
            u.getAsJsonArray("Rooms").add(h.deepCopy());
        }
        if (units.isEmpty()) {
            return Backend.fail("该楼栋暂无房间");
        }
        JsonArray out = new JsonArray();
        units.values().forEach(out::add);
        return Backend.ok(out);
    }

    /**
     * HouseSeverList / WorkernoSeverList: the orders of a house (idhouse) or whose number holds
     * the text sent (workpagerno), newest first, paged (HouseSeverListBean).
     */
    private Object query(Request r, String field) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        String v = r.param(field);
        if (HomeEndpoints.empty(v)) {
            return Backend.fail("idhouse".equals(field) ? "请选择房间" : "请输入工单号");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            boolean hit = "idhouse".equals(field) ? v.equals(Backend.str(o, "idhouse"))
                    : (contains(Backend.str(o, "workpagerno"), v) || contains(Backend.str(o, "orderno"), v));
            if (hit) {
                rows.add(o);
            }
        }
        HomeEndpoints.newestFirst(rows);
        int size = HomeEndpoints.number(r, "pageSize", 10);
        int from = Math.max(0, (HomeEndpoints.number(r, "pageIndex", 1) - 1) * size);
        JsonArray list = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            JsonObject o = rows.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("Orderno", Backend.str(o, "orderno"));
            row.addProperty("Title", Backend.str(o, "title"));
            row.addProperty("Ck", Backend.str(o, "ck"));
            row.addProperty("Curdate", Backend.str(o, "curdate"));
            row.addProperty("Partyuser", Backend.str(o, "partyuser"));
            String state = Backend.str(o, "statename");
            row.addProperty("Statename", HomeEndpoints.empty(state) ? OrderDetailEndpoints.stateName(Backend.str(o, "nextnode")) : state);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("List", list);
        return rows.isEmpty() ? Backend.fail("暂无工单") : Backend.ok(data);
    }

    private static boolean contains(String s, String part) {
        return s != null && s.contains(part);
    }

    /**
     * Requestlist / RequestListQT / RequestListQY: every order of the departments (of one service
     * type for QT/QY; of the sent nodes if any), newest first, paged (SampleBean).
     */
    private Object requestList(Request r, String servtype) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        List<String> cks = HomeEndpoints.strings(r, "Ck_list");
        String type = servtype != null ? servtype : r.param("Servtype");
        // a state tab (the stopped or the zero-completed requests) sends its node
        List<String> nodes = HomeEndpoints.strings(r, "Nodes");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if ((cks.isEmpty() || cks.contains(Backend.str(o, "ck")))
                    && (HomeEndpoints.empty(type) || type.equals(Backend.str(o, "servtype")))
                    && (nodes.isEmpty() || nodes.contains(Backend.str(o, "nextnode")))) {
                rows.add(o);
            }
        }
        HomeEndpoints.newestFirst(rows);
        JsonObject reply = HomeEndpoints.page(rows, HomeEndpoints.number(r, "PageIndex", 1), HomeEndpoints.number(r, "PageSize", 10), "暂无工单");
        // an empty page is refused: the lists then show their empty view, or past the last page
        // tell that there is no more
        if (reply.getAsJsonObject("Data").getAsJsonArray("RepairsList").size() == 0) {
            return Backend.fail("暂无工单");
        }
        // the rows also go to the feed's row adapter, which needs how the order came ("" for none)
        for (JsonElement e : reply.getAsJsonObject("Data").getAsJsonArray("RepairsList")) {
            JsonObject row = e.getAsJsonObject();
            if (Backend.str(row, "Invitecate") == null) {
                row.addProperty("Invitecate", "");
            }
            if (HomeEndpoints.empty(Backend.str(row, "Statename"))) {
                row.addProperty("Statename", OrderDetailEndpoints.stateName(Backend.str(row, "Nextnode")));
            }
        }
        return reply;
    }
}
