// Stand-in for the company's server (not a library): the endpoints of the equipment ledger
// (specs, devices, attachments, maintenance and repair records, repair reports) and of the
// quality checks (schedules, check items, rectifications).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.str;

/** Equipment records and quality checks. Seed under "equipment". */
public class EquipmentEndpoints implements Module {

    private static final String RELOGIN = "登录已失效，请重新登录";

    private Backend b;

    @Override
    public void register(Backend b) {
        this.b = b;
        b.on("GetSpecs", this::getSpecs);
        b.on("GetEquipList", this::getEquipList);
        b.on("GetEquipmentInfo", this::getEquipmentInfo);
        b.on("GetEquipmentRepairNum", this::getEquipmentRepairNum);
        b.on("GetAttach", this::getAttach);
        b.on("GetKpmethodList", this::getKpmethodList);
        b.on("CurTaskExecDetails", this::curTaskExecDetails);
        b.on("GetFxmethodList", this::getFxmethodList);
        b.on("GetEquipQuery", this::getEquipQuery);
        b.on("GetSevrRolesStaff", this::getSevrRolesStaff);
        b.on("EquipBehalf", r -> report(r, false));
        b.on("EquipOneSelf", r -> report(r, true));
        b.on("GetExecStateNum", this::getExecStateNum);
        b.on("ScheduleListPage", this::scheduleListPage);
        b.on("ScheduleSingle", this::scheduleSingle);
        b.on("ScheduleList", r -> items(r, false));
        b.on("RectifyList", r -> items(r, true));
        b.on("SchedulesDetails", this::schedulesDetails);
        b.on("SchedulesDetailsInfo", this::schedulesDetailsInfo);
        b.on("ExamineSchedules", this::examineSchedules);
        b.on("SubmitRectify", this::submitRectify);
    }

    // ---- store helpers

    private JsonArray seed(String name) {
        JsonElement p = b.data().get("equipment");
        if (p == null || !p.isJsonObject()) {
            p = new JsonObject();
            b.data().add("equipment", p);
        }
        JsonElement e = p.getAsJsonObject().get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            p.getAsJsonObject().add(name, e);
        }
        return e.getAsJsonArray();
    }

    private static JsonObject byField(JsonArray list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The strings of a JSON array field of the body, or of a comma list. */
    private static List<String> strings(Request r, String name) {
        List<String> out = new ArrayList<>();
        JsonElement j = r.json();
        if (j.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonArray()) {
                    for (JsonElement v : e.getValue().getAsJsonArray()) {
                        out.add(v.getAsString());
                    }
                    return out;
                }
            }
        }
        String v = r.param(name);
        if (!empty(v)) {
            for (String s : v.split(",")) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static <T> List<T> page(List<T> rows, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    // ---- equipment ledger

    /** The projects a request asks about: ck_list, else ck. */
    private List<String> cks(Request r) {
        List<String> cks = strings(r, "ck_list");
        if (cks.isEmpty() && !empty(r.param("ck"))) {
            cks.add(r.param("ck"));
        }
        return cks;
    }

    private List<JsonObject> equips(List<String> cks, String idspecs, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed("equips")) {
            JsonObject q = e.getAsJsonObject();
            if (!cks.isEmpty() && !cks.contains(str(q, "ck"))) {
                continue;
            }
            if (idspecs != null && !idspecs.equals(str(q, "idspecs"))) {
                continue;
            }
            if (!empty(keyword) && !(contains(q, "equipment", keyword) || contains(q, "equipnumber", keyword)
                    || contains(q, "useplace", keyword))) {
                continue;
            }
            out.add(q);
        }
        return out;
    }

    private static boolean contains(JsonObject o, String field, String keyword) {
        String v = str(o, field);
        return v != null && v.contains(keyword.trim());
    }

    /** JSON PostEquipListBean ⇒ Data [{idspecs, specdesc, specsnum}]: the specs with devices in the projects. */
    private Object getSpecs(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        List<String> cks = cks(r);
        String keyword = r.param("keyword");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed("specs")) {
            JsonObject s = e.getAsJsonObject();
            int n = equips(cks, str(s, "idspecs"), keyword).size();
            if (n == 0 && !empty(keyword)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("idspecs", str(s, "idspecs"));
            o.addProperty("specdesc", str(s, "specdesc"));
            o.addProperty("specsnum", n);
            out.add(o);
        }
        return ok(out);
    }

    /** JSON PostEquipListBean (idspecs, ck_list, keyword, pageIndex, pageSize) ⇒ Data {total, pcount, equiplist}. */
    private Object getEquipList(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        List<JsonObject> all = equips(cks(r), r.param("idspecs"), r.param("keyword"));
        int size = Math.max(1, num(r.param("pageSize"), 10));
        List<JsonObject> rows = page(all, num(r.param("pageIndex"), 1), size);
        if (rows.isEmpty()) {
            return fail(all.isEmpty() ? "暂无设备" : "没有更多数据了");
        }
        JsonArray list = new JsonArray();
        for (JsonObject q : rows) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"idequip", "ck", "equipment", "equipnumber", "useplace", "idspecs", "idvariety"}) {
                o.addProperty(f, str(q, f));
            }
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", all.size());
        d.addProperty("pcount", (all.size() + size - 1) / size);
        d.add("equiplist", list);
        return ok(d);
    }

    private JsonObject equip(Request r) {
        return byField(seed("equips"), "idequip", r.param("idequip"));
    }

    /** Form idequip, ck ⇒ Data: the device's record. */
    private Object getEquipmentInfo(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject q = equip(r);
        if (q == null) {
            return fail("未找到该设备");
        }
        return ok(q.deepCopy());
    }

    /** Form ck, idfacility ⇒ Data: how many repair orders the device got today. */
    private Object getEquipmentRepairNum(Request r) {
        String id = r.param("idfacility");
        String today = now().substring(0, 10);
        int n = 0;
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            String date = str(o, "curdate");
            if (id != null && id.equals(str(o, "idequip")) && date != null && date.startsWith(today)) {
                n++;
            }
        }
        return ok(n);
    }

    /** Form idequip ⇒ Data [{Filename, Filetype (01 image, 02 PDF), Fileurl}]. */
    private Object getAttach(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : seed("attachs")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("idequip") && str(a, "idequip").equals(r.param("idequip"))) {
                JsonObject o = a.deepCopy();
                o.remove("idequip");
                out.add(o);
            }
        }
        return out.size() == 0 ? fail("暂无附件") : ok(out);
    }

    /** Rows grouped by the month of their Createtime, newest month first: Data {Total, Timequery [{Show, listName}]}. */
    private Object byMonth(List<JsonObject> rows, String listName, int pageIndex) {
        if (rows.isEmpty()) {
            return fail("暂无记录");
        }
        if (pageIndex > 1) {
            return fail("没有更多数据了");
        }
        rows.sort((x, y) -> String.valueOf(str(y, "Createtime")).compareTo(String.valueOf(str(x, "Createtime"))));
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (JsonObject o : rows) {
            String t = str(o, "Createtime");
            String month = t == null || t.length() < 7 ? "" : t.substring(0, 7);
            months.computeIfAbsent(month, k -> new JsonArray()).add(o);
        }
        JsonArray tq = new JsonArray();
        for (JsonArray a : months.values()) {
            JsonObject m = new JsonObject();
            m.addProperty("Show", false);
            m.add(listName, a);
            tq.add(m);
        }
        JsonObject d = new JsonObject();
        d.addProperty("Total", rows.size());
        d.add("Timequery", tq);
        return ok(d);
    }

    /** Form idequip, pageIndex ⇒ the device's maintenance records by month (GetKpmListBean). */
    private Object getKpmethodList(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed("maintenance")) {
            JsonObject m = e.getAsJsonObject();
            if (String.valueOf(r.param("idequip")).equals(str(m, "Idequip"))) {
                rows.add(m.deepCopy());
            }
        }
        return byMonth(rows, "Kpme", num(r.param("pageIndex"), 1));
    }

    /** Form idevent, idtarget ⇒ Data [GsmCurTaskExecItem]: the steps done for the device in that task. */
    private Object curTaskExecDetails(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : seed("execs")) {
            JsonObject x = e.getAsJsonObject();
            if (String.valueOf(r.param("idevent")).equals(str(x, "idevent"))
                    && (empty(r.param("idtarget")) || r.param("idtarget").equals(str(x, "idtarget")))) {
                out.add(x.deepCopy());
            }
        }
        return out.size() == 0 ? fail("暂无执行记录") : ok(out);
    }

    /** Form idequip, pageIndex ⇒ the device's repair orders by month (GetFxmethodList). */
    private Object getFxmethodList(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (String.valueOf(r.param("idequip")).equals(str(o, "idequip"))) {
                JsonObject f = new JsonObject();
                f.addProperty("Orderno", str(o, "orderno"));
                f.addProperty("Idequip", str(o, "idequip"));
                f.addProperty("Method", str(o, "servclass"));
                f.addProperty("Context", str(o, "content"));
                f.addProperty("Createtime", str(o, "curdate"));
                f.addProperty("Servtype", str(o, "servtype"));
                f.addProperty("Address", str(o, "address"));
                f.addProperty("Partyuser", str(o, "partyuser"));
                rows.add(f);
            }
        }
        return byMonth(rows, "Fxme", num(r.param("pageIndex"), 1));
    }

    /** Form idequip ⇒ Data {idequip, equipment, longitude, latitude, useplace, sertype tree, serurge}. */
    private Object getEquipQuery(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject q = equip(r);
        if (q == null) {
            return fail("未找到该设备");
        }
        JsonObject d = new JsonObject();
        for (String f : new String[]{"idequip", "equipment", "longitude", "latitude", "useplace"}) {
            d.addProperty(f, str(q, f));
        }
        d.add("sertype", seed("sertype").deepCopy());
        d.add("serurge", seed("serurge").deepCopy());
        return ok(d);
    }

    /** Form idtype, ck ⇒ Data [{Idstaff, Staffname, Avatar, Finish_num, Server_num, Grade}]: who serves that type. */
    private Object getSevrRolesStaff(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        String idtype = r.param("idtype");
        if (empty(idtype)) {
            return fail("请先选择报修类型");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : seed("staff")) {
            JsonObject s = e.getAsJsonObject();
            JsonElement types = s.get("idtypes");
            boolean serves = false;
            if (types != null && types.isJsonArray()) {
                for (JsonElement t : types.getAsJsonArray()) {
                    serves |= idtype.equals(t.getAsString());
                }
            }
            if (serves) {
                JsonObject o = s.deepCopy();
                o.remove("idtypes");
                out.add(o);
            }
        }
        return out.size() == 0 ? fail("该类型暂无维修人员") : ok(out);
    }

    /**
     * EquipBehalf / EquipOneSelf, JSON EquipBehalfBean: a repair order for the device in the shared
     * order list. On behalf it waits for dispatch (or goes to the chosen worker); by oneself the
     * reporter is its worker.
     */
    private Object report(Request r, boolean oneSelf) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonObject q = equip(r);
        if (q == null) {
            return fail("未找到该设备");
        }
        String content = r.param("content");
        if (empty(content)) {
            return fail("请填写报修内容");
        }
        if (!oneSelf && empty(r.param("idtype"))) {
            return fail("请选择报修类型");
        }
        String staff = str(user, "Staffname");
        String worker = oneSelf ? staff : (empty(r.param("worker")) ? "" : r.param("worker"));
        String no = "SB" + System.currentTimeMillis() % 100000000L;
        JsonObject o = new JsonObject();
        o.addProperty("orderno", "P" + no);
        o.addProperty("workpagerno", no);
        o.addProperty("ck", empty(r.param("ck")) ? str(q, "ck") : r.param("ck"));
        o.addProperty("lastnode", "ACCEPT");
        o.addProperty("nextnode", worker.isEmpty() ? "ASSIGN" : "BEGIN");
        o.addProperty("version", "1");
        o.addProperty("title", str(q, "equipment") + "报修");
        o.addProperty("content", content);
        o.addProperty("curdate", now());
        o.addProperty("curdateto", now());
        o.addProperty("servclass", "设备报修");
        o.addProperty("property", "公共");
        o.addProperty("servtype", empty(r.param("servtype")) ? "BX" : r.param("servtype"));
        o.addProperty("idtype", empty(r.param("idtype")) ? "" : r.param("idtype"));
        o.addProperty("grade", empty(r.param("grade")) ? "" : r.param("grade"));
        o.addProperty("address", str(q, "useplace"));
        o.addProperty("partyuser", staff);
        o.addProperty("telcode", str(user, "Phone"));
        o.addProperty("outime", "24");
        o.addProperty("avatar", "");
        o.addProperty("client", str(user, "Phone"));
        o.addProperty("clientos", "员工APP");
        o.addProperty("accepter", staff);
        o.addProperty("worker", worker);
        o.addProperty("ispaid", false);
        o.addProperty("assister", "");
        o.addProperty("inviter", staff);
        o.addProperty("invitecate", worker.isEmpty() ? "ASSIGN" : "BEGIN");
        o.addProperty("idequip", str(q, "idequip"));
        JsonElement img = r.json().isJsonObject() ? r.json().getAsJsonObject().get("img") : null;
        o.add("img", img != null && img.isJsonArray() ? img.deepCopy() : new JsonArray());
        JsonElement voice = r.json().isJsonObject() ? r.json().getAsJsonObject().get("voice") : null;
        o.add("voice", voice != null && voice.isJsonArray() ? voice.deepCopy() : new JsonArray());
        o.add("curimg", new JsonArray());
        o.add("plist", new JsonArray());
        b.list("orders").add(o);
        JsonObject reply = ok(null);
        reply.addProperty("Msg", oneSelf ? "提交成功，请前往处理" : "报修成功，工单号" + no);
        return reply;
    }

    // ---- quality checks

    private static final String[][] STATES = {{"", "全部"}, {"00", "计划中"}, {"01", "检查中"}, {"02", "整改中"}, {"99", "已完成"}};

    private List<JsonObject> schedules(String ck) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed("schedules")) {
            JsonObject s = e.getAsJsonObject();
            if (empty(ck) || ck.equals(str(s, "ck"))) {
                out.add(s);
            }
        }
        return out;
    }

    private static JsonArray details(JsonObject s) {
        JsonElement d = s.get("details");
        if (d == null || !d.isJsonArray()) {
            d = new JsonArray();
            s.add("details", d);
        }
        return d.getAsJsonArray();
    }

    /**
     * A schedule's state from its items: all done "99"; a rectification open "02"; any item
     * checked "01"; else planned "00".
     */
    static String scheduleState(JsonObject s) {
        boolean all = true;
        boolean any = false;
        boolean recti = false;
        for (JsonElement e : details(s)) {
            String st = str(e.getAsJsonObject(), "State");
            all &= "99".equals(st);
            any |= !"00".equals(st);
            recti |= "02".equals(st);
        }
        if (details(s).size() > 0 && all) {
            return "99";
        }
        return recti ? "02" : any ? "01" : "00";
    }

    /** The share of the items checked, in percent. */
    static double taskProcess(JsonObject s) {
        int n = details(s).size();
        int done = 0;
        for (JsonElement e : details(s)) {
            if (!"00".equals(str(e.getAsJsonObject(), "State"))) {
                done++;
            }
        }
        return n == 0 ? 0 : done * 100.0 / n;
    }

    /** The share of the schedule's days passed, in percent (0 before StDate, 100 after EnDate). */
    static double dateProcess(JsonObject s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            long st = f.parse(str(s, "StDate")).getTime();
            long en = f.parse(str(s, "EnDate")).getTime() + 24L * 3600 * 1000;
            long now = System.currentTimeMillis();
            if (now <= st) {
                return 0;
            }
            if (now >= en) {
                return 100;
            }
            return (now - st) * 100.0 / (en - st);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Form ck ⇒ Data [{State, Statecode, Statenum}]: all, planned, checking, rectifying, finished. */
    private Object getExecStateNum(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        List<JsonObject> all = schedules(r.param("ck"));
        JsonArray out = new JsonArray();
        for (String[] st : STATES) {
            int n = 0;
            for (JsonObject s : all) {
                if (st[0].isEmpty() || st[0].equals(scheduleState(s))) {
                    n++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("State", st[1]);
            o.addProperty("Statecode", st[0]);
            o.addProperty("Statenum", n);
            out.add(o);
        }
        return ok(out);
    }

    /** Form ck, ExecState (none = all), pageIndex, pageSize ⇒ Data {Schedulelist}. */
    private Object scheduleListPage(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        String state = r.param("ExecState");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : schedules(r.param("ck"))) {
            if (empty(state) || state.equals(scheduleState(s))) {
                rows.add(s);
            }
        }
        List<JsonObject> pg = page(rows, num(r.param("pageIndex"), 1), Math.max(1, num(r.param("pageSize"), 10)));
        if (pg.isEmpty()) {
            return fail(rows.isEmpty() ? "暂无排程" : "没有更多数据了");
        }
        JsonArray list = new JsonArray();
        for (JsonObject s : pg) {
            JsonObject o = new JsonObject();
            o.addProperty("IdSchedule", str(s, "IdSchedule"));
            o.addProperty("Schedesc", str(s, "Schedesc"));
            o.addProperty("StDate", str(s, "StDate"));
            o.addProperty("EnDate", str(s, "EnDate"));
            o.addProperty("Process", taskProcess(s));
            o.addProperty("State", scheduleState(s));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("Schedulelist", list);
        return ok(d);
    }

    private JsonObject schedule(Request r) {
        return byField(seed("schedules"), "IdSchedule", r.param("IdSchedule"));
    }

    /** Form IdSchedule ⇒ Data {IdSchedule, IdTasks, Schedesc, State, TaskProcess, DateProcess, Time}. */
    private Object scheduleSingle(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject s = schedule(r);
        if (s == null) {
            return fail("未找到该排程");
        }
        JsonObject d = new JsonObject();
        d.addProperty("IdSchedule", str(s, "IdSchedule"));
        d.addProperty("IdTasks", str(s, "IdTasks"));
        d.addProperty("Schedesc", str(s, "Schedesc"));
        d.addProperty("State", scheduleState(s));
        d.addProperty("TaskProcess", taskProcess(s));
        d.addProperty("DateProcess", dateProcess(s));
        d.addProperty("Time", str(s, "StDate") + " 至 " + str(s, "EnDate"));
        return ok(d);
    }

    /** The schedule's items, or those with a rectification notice. */
    private List<JsonObject> itemsOf(JsonObject s, boolean rectify) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : details(s)) {
            JsonObject d = e.getAsJsonObject();
            if (!rectify || d.has("Rectify")) {
                out.add(d);
            }
        }
        return out;
    }

    /** ScheduleList / RectifyList: form idSchedule, pageIndex, pageSize ⇒ Data {Details [{IdSchedule, IdSchDetail, Itemdesc, State}]}. */
    private Object items(Request r, boolean rectify) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject s = schedule(r);
        if (s == null) {
            return fail("未找到该排程");
        }
        List<JsonObject> all = itemsOf(s, rectify);
        List<JsonObject> pg = page(all, num(r.param("pageIndex"), 1), Math.max(1, num(r.param("pageSize"), 10)));
        if (pg.isEmpty()) {
            return fail(all.isEmpty() ? (rectify ? "暂无整改通知" : "暂无检查项") : "没有更多数据了");
        }
        JsonArray list = new JsonArray();
        for (JsonObject d : pg) {
            JsonObject o = new JsonObject();
            o.addProperty("IdSchedule", str(s, "IdSchedule"));
            o.addProperty("IdSchDetail", str(d, "IdSchDetail"));
            o.addProperty("Itemdesc", str(d, "Itemdesc"));
            o.addProperty("State", rectify ? str(d.getAsJsonObject("Rectify"), "State") : str(d, "State"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("Details", list);
        return ok(data);
    }

    /** The item at pageIndex (1-based) of the schedule's items or rectifications; a refusal past either end. */
    private Object itemAt(Request r, boolean rectify) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject s = schedule(r);
        if (s == null) {
            return fail("未找到该排程");
        }
        List<JsonObject> all = itemsOf(s, rectify);
        int i = num(r.param("pageIndex"), 1);
        if (i < 1 || i > all.size()) {
            return fail(rectify ? "没有更多整改通知了" : "没有更多检查项了");
        }
        return all.get(i - 1);
    }

    private static JsonArray arr(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /** Form idSchedule, pageIndex ⇒ Data: one check item (SchedulesDetailsBean). */
    private Object schedulesDetails(Request r) {
        Object found = itemAt(r, false);
        if (!(found instanceof JsonObject) || ((JsonObject) found).has("WsCode")) {
            return found;
        }
        JsonObject d = (JsonObject) found;
        JsonObject o = new JsonObject();
        for (String f : new String[]{"Itemdesc", "Taskdesc", "Keyindex", "Attention", "Record", "State"}) {
            o.addProperty(f, str(d, f) == null ? "" : str(d, f));
        }
        o.add("Refer_img", arr(d, "Refer_img"));
        o.add("Scene_img", arr(d, "Scene_img"));
        return ok(o);
    }

    /** Form idSchedule, pageIndex ⇒ Data: one rectification notice (SchDetaInfoBean). */
    private Object schedulesDetailsInfo(Request r) {
        Object found = itemAt(r, true);
        if (!(found instanceof JsonObject) || ((JsonObject) found).has("WsCode")) {
            return found;
        }
        JsonObject d = (JsonObject) found;
        JsonObject rec = d.getAsJsonObject("Rectify");
        JsonObject o = new JsonObject();
        o.addProperty("Idschdetail", str(d, "IdSchDetail"));
        for (String f : new String[]{"Itemdesc", "Taskdesc", "Keyindex", "Standards", "Attention", "Record"}) {
            o.addProperty(f, str(d, f) == null ? "" : str(d, f));
        }
        // a decimal number, as the server keeps it ("10.0")
        o.addProperty("Score", String.valueOf(num(str(d, "Score"), 0) * 1.0));
        for (String f : new String[]{"Limited", "Question", "Opinions", "State"}) {
            o.addProperty(f, str(rec, f) == null ? "" : str(rec, f));
        }
        o.addProperty("IsAudits", rec.has("IsAudits") && rec.get("IsAudits").getAsBoolean());
        o.add("Refer_img", arr(d, "Scene_img"));
        o.add("Scene_img", arr(rec, "Scene_img"));
        return ok(o);
    }

    private JsonObject detail(Request r) {
        for (JsonElement e : seed("schedules")) {
            JsonObject d = byField(details(e.getAsJsonObject()), "IdSchDetail", r.param("idschdetail"));
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * JSON ExamineSchedulesBean (idschdetail, record, img): checks an item. A record saying
     * "不合格" opens a rectification notice (item "02"); any other record passes it ("99").
     */
    private Object examineSchedules(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonObject d = detail(r);
        if (d == null) {
            return fail("未找到该检查项");
        }
        if (!"00".equals(str(d, "State"))) {
            return fail("该检查项已检查");
        }
        String record = r.param("record");
        if (empty(record)) {
            return fail("请填写检查记录");
        }
        d.addProperty("Record", record);
        d.add("Scene_img", r.json().getAsJsonObject().has("img") && r.json().getAsJsonObject().get("img").isJsonArray()
                ? r.json().getAsJsonObject().get("img").deepCopy() : new JsonArray());
        d.addProperty("Checker", str(user, "Staffname"));
        d.addProperty("Checktime", now());
        if (record.contains("不合格")) {
            d.addProperty("State", "02");
            JsonObject rec = new JsonObject();
            rec.addProperty("State", "00");
            rec.addProperty("Question", record);
            rec.addProperty("Limited", now().substring(0, 10));
            rec.addProperty("Opinions", "");
            rec.addProperty("IsAudits", false);
            rec.add("Scene_img", new JsonArray());
            d.add("Rectify", rec);
            JsonObject reply = ok(null);
            reply.addProperty("Msg", "检查不合格，已生成整改通知");
            return reply;
        }
        d.addProperty("State", "99");
        JsonObject reply = ok(null);
        reply.addProperty("Msg", "检查提交成功");
        return reply;
    }

    /** JSON ExamineSchedulBean (idschdetail, rectifydesc, img): the rectification is done and waits for audit ("01"). */
    private Object submitRectify(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject d = detail(r);
        if (d == null || !d.has("Rectify")) {
            return fail("未找到该整改通知");
        }
        JsonObject rec = d.getAsJsonObject("Rectify");
        if (!"00".equals(str(rec, "State"))) {
            return fail("该整改通知已提交");
        }
        String desc = r.param("rectifydesc");
        if (empty(desc)) {
            return fail("请填写整改说明");
        }
        JsonElement img = r.json().isJsonObject() ? r.json().getAsJsonObject().get("img") : null;
        if (img == null || !img.isJsonArray() || img.getAsJsonArray().size() == 0) {
            return fail("请上传整改照片");
        }
        rec.addProperty("Opinions", desc);
        rec.add("Scene_img", img.deepCopy());
        rec.addProperty("State", "01");
        rec.addProperty("Submittime", now());
        JsonObject reply = ok(null);
        reply.addProperty("Msg", "整改提交成功");
        return reply;
    }
}
