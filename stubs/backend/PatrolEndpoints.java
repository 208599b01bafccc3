// Stand-in for the company's server (not a library): the patrol endpoints (inspection and patrol
// tasks: counts, lists, route points, steps, finishing, locks, a device's coming tasks).
// Tasks live under "patrol": {"tasks": [...]} of the data file; each task holds its points ("targets")
// and each point its steps ("steps"). A point's device (idtarget) is its record in the equipment
// ledger, "equipment"."equips". Progress and states are worked out from the steps done.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Inspection and patrol tasks over the store's "patrol" tasks. */
public class PatrolEndpoints implements Module {

    /** State codes of tasks and points, and the names the lists show. */
    static final String WAITING = "00";
    static final String WORKING = "01";
    static final String FINISH = "02";

    private Backend b;

    @Override
    public void register(Backend b) {
        this.b = b;
        b.on("GetTaskNum", this::getTaskNum);
        b.on("GetTaskList", this::getTaskList);
        b.on("GetTaskTargetList", this::getTaskTargetList);
        b.on("GetTaskInfo", this::getTaskInfo);
        b.on("TaskShareSetting", this::taskShareSetting);
        b.on("FinishTask", this::finishTask);
        b.on("NoStepsFinishTask", this::noStepsFinishTask);
        b.on("GetCurTaskList", this::getCurTaskList);
        b.on("GetCurTaskInfo", this::getCurTaskInfo);
        b.on("GetTaskEquipList", this::getTaskEquipList);
        // Seeded tasks are planned relative to the server's day: "today-2 08:00:00" is two days ago.
        for (JsonElement e : tasks()) {
            JsonObject t = e.getAsJsonObject();
            String d = Backend.str(t, "curdate");
            if (d != null && d.startsWith("today")) {
                int sp = d.indexOf(' ');
                int shift = sp > 5 ? Integer.parseInt(d.substring(5, sp)) : 0;
                Date day = new Date(System.currentTimeMillis() + shift * 86400000L);
                t.addProperty("curdate", new SimpleDateFormat("yyyy-MM-dd").format(day) + d.substring(sp));
            }
        }
    }

    // ---- store

    JsonArray tasks() {
        JsonElement patrol = b.data().get("patrol");
        if (patrol == null || !patrol.isJsonObject()) {
            patrol = new JsonObject();
            b.data().add("patrol", patrol);
        }
        JsonElement t = patrol.getAsJsonObject().get("tasks");
        if (t == null || !t.isJsonArray()) {
            t = new JsonArray();
            patrol.getAsJsonObject().add("tasks", t);
        }
        return t.getAsJsonArray();
    }

    JsonObject task(String idevent) {
        for (JsonElement e : tasks()) {
            if (idevent != null && idevent.equals(Backend.str(e.getAsJsonObject(), "idevent"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray arr(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            o.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    static JsonObject target(JsonObject task, String idtarget) {
        for (JsonElement e : arr(task, "targets")) {
            if (idtarget != null && idtarget.equals(Backend.str(e.getAsJsonObject(), "idtarget"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The ledger's record of a point's device ("equipment"."equips" by idequip), empty when it has none. */
    JsonObject device(String idtarget) {
        JsonElement equipment = b.data().get("equipment");
        if (equipment != null && equipment.isJsonObject()) {
            for (JsonElement e : arr(equipment.getAsJsonObject(), "equips")) {
                if (idtarget != null && idtarget.equals(Backend.str(e.getAsJsonObject(), "idequip"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }

    static boolean flag(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A point's progress in percent: its steps done, or done as a whole when it has none. */
    static double progress(JsonObject target) {
        JsonArray steps = arr(target, "steps");
        if (steps.size() == 0) {
            return target.has("done") ? 100 : 0;
        }
        int done = 0;
        for (JsonElement s : steps) {
            if (FINISH.equals(Backend.str(s.getAsJsonObject(), "state"))) {
                done++;
            }
        }
        return 100.0 * done / steps.size();
    }

    /** A task's progress: all its points' steps done (a point without steps counts as one). */
    static double taskProgress(JsonObject task) {
        double units = 0;
        double done = 0;
        for (JsonElement e : arr(task, "targets")) {
            JsonObject t = e.getAsJsonObject();
            int n = Math.max(1, arr(t, "steps").size());
            units += n;
            done += progress(t) * n / 100.0;
        }
        return units == 0 ? 0 : 100.0 * done / units;
    }

    static String stateOf(double progress) {
        return progress <= 0 ? WAITING : progress >= 100 ? FINISH : WORKING;
    }

    static String stateName(String code) {
        return WAITING.equals(code) ? "等待处理" : WORKING.equals(code) ? "正在处理" : "处理完成";
    }

    /** The code the app compares a lock holder with (the user's Code, sps "code"). */
    static String staffCode(JsonObject user) {
        String c = Backend.str(user, "Code");
        return c != null ? c : Backend.str(user, "UserCode");
    }

    /** Whether the user may work on the task: shared, unowned or held by them. */
    static boolean mayWork(JsonObject lockable, JsonObject user) {
        String staff = Backend.str(lockable, "idstaff");
        return !lockable.has("share") || flag(lockable, "share") || empty(staff) || staff.equals(staffCode(user));
    }

    private List<String> ckList(Request r) {
        List<String> cks = new ArrayList<>();
        JsonElement body = r.json();
        JsonElement l = body.isJsonObject() ? body.getAsJsonObject().get("Ck_list") : null;
        if (l != null && l.isJsonArray()) {
            for (JsonElement e : l.getAsJsonArray()) {
                cks.add(e.getAsString());
            }
        } else if (!empty(r.param("ck"))) {
            cks.add(r.param("ck"));
        }
        return cks;
    }

    /** Tasks of the request's feature, projects and date range (stdate..endate on curdate). */
    private List<JsonObject> select(Request r) {
        String feature = r.param("Feature");
        List<String> cks = ckList(r);
        String from = r.param("Stdate");
        String to = r.param("Endate");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : tasks()) {
            JsonObject t = e.getAsJsonObject();
            String date = String.valueOf(Backend.str(t, "curdate"));
            if ((!empty(feature) && !feature.equals(Backend.str(t, "feature")))
                    || (!cks.isEmpty() && !cks.contains(Backend.str(t, "ck")))
                    || (!empty(from) && date.compareTo(from) < 0)
                    || (!empty(to) && date.compareTo(to) > 0)) {
                continue;
            }
            out.add(t);
        }
        return out;
    }

    // ---- lists

    /** JSON PostTaskNumBean ⇒ Data [{State, Statecode, Statenum}]: all, waiting, working, done. */
    private Object getTaskNum(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        int[] n = new int[3];
        List<JsonObject> sel = select(r);
        for (JsonObject t : sel) {
            n[Integer.parseInt(stateOf(taskProgress(t)))]++;
        }
        JsonArray data = new JsonArray();
        data.add(count("全部", "", sel.size()));
        data.add(count("待处理", WAITING, n[0]));
        data.add(count("处理中", WORKING, n[1]));
        data.add(count("已完成", FINISH, n[2]));
        return Backend.ok(data);
    }

    private static JsonObject count(String state, String code, int num) {
        JsonObject o = new JsonObject();
        o.addProperty("State", state);
        o.addProperty("Statecode", code);
        o.addProperty("Statenum", num);
        return o;
    }

    /** JSON GetTaskListB (Feature, State, Stdate, Endate, Sort, PageIndex, PageSize, Ck_list) ⇒ Data.Curtaskinfo. */
    private Object getTaskList(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        String state = r.param("State");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : select(r)) {
            if (empty(state) || state.equals(stateOf(taskProgress(t)))) {
                rows.add(t);
            }
        }
        // Sort 0: newest first; 1: oldest first.
        boolean asc = "1".equals(r.param("Sort"));
        rows.sort((x, y) -> {
            int c = String.valueOf(Backend.str(x, "curdate")).compareTo(String.valueOf(Backend.str(y, "curdate")));
            return asc ? c : -c;
        });
        int size = number(r.param("PageSize"), 10);
        int index = Math.max(1, number(r.param("PageIndex"), 1));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
            JsonObject t = rows.get(i);
            double p = taskProgress(t);
            JsonObject o = new JsonObject();
            o.addProperty("Idevent", Backend.str(t, "idevent"));
            o.addProperty("Worktask", Backend.str(t, "worktask"));
            o.addProperty("Ck", Backend.str(t, "ck"));
            o.addProperty("Curdate", Backend.str(t, "curdate"));
            o.addProperty("State", stateName(stateOf(p)));
            o.addProperty("Specdesc", Backend.str(t, "specdesc"));
            o.addProperty("Variety", Backend.str(t, "variety"));
            o.addProperty("Progress", p);
            o.addProperty("Idstaff", Backend.str(t, "idstaff"));
            o.addProperty("Share", !t.has("share") || flag(t, "share"));
            page.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("Curtaskinfo", page);
        JsonObject reply = Backend.ok(data);
        if (page.size() == 0) {
            reply.addProperty("Msg", "暂无任务");
        }
        return reply;
    }

    /** A point as the route list sends it (GetTaskTargetListBean.EquipBean / GetTaskEquipListBean). */
    private JsonObject point(JsonObject task, JsonObject t) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"idtarget", "idactivity", "specdesc", "idstaff", "taketask"}) {
            o.addProperty(k, Backend.str(t, k));
        }
        JsonObject q = device(Backend.str(t, "idtarget"));
        for (String k : new String[]{"equipment", "equipnumber", "useplace", "longitude", "latitude"}) {
            o.addProperty(k, Backend.str(q, k));
        }
        o.addProperty("featuredesc", Backend.str(q, "idvariety"));
        o.addProperty("ck", Backend.str(task, "ck"));
        o.addProperty("idevent", Backend.str(task, "idevent"));
        o.addProperty("idroute", Backend.str(task, "idroute"));
        o.add("order", t.has("order") ? t.get("order") : new JsonPrimitive(0));
        double p = progress(t);
        o.addProperty("progress", p);
        o.addProperty("state", stateOf(p));
        o.addProperty("issubset", arr(t, "steps").size() > 1);
        o.addProperty("parallel", flag(t, "parallel"));
        o.addProperty("share", !t.has("share") || flag(t, "share"));
        return o;
    }

    /** Form ck, idevent ⇒ Data: the task with its points (equip). */
    private Object getTaskTargetList(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        JsonObject task = task(r.param("idevent"));
        if (task == null) {
            return Backend.fail("任务不存在");
        }
        JsonObject d = new JsonObject();
        for (String k : new String[]{"idstaff", "ck", "idplan", "idroute", "idevent", "worktask", "taskpro",
                "idspecs", "specdesc", "idactivity", "variety", "curdate"}) {
            d.addProperty(k, Backend.str(task, k));
        }
        double p = taskProgress(task);
        d.addProperty("progress", p);
        d.addProperty("state", stateOf(p));
        d.addProperty("parallel", flag(task, "parallel"));
        d.addProperty("share", !task.has("share") || flag(task, "share"));
        JsonArray equip = new JsonArray();
        for (JsonElement e : arr(task, "targets")) {
            equip.add(point(task, e.getAsJsonObject()));
        }
        d.add("equip", equip);
        return Backend.ok(d);
    }

    /**
     * Form idevent, idroute and idtarget (one point) or pageIndex (the route's points one by one,
     * from 0) ⇒ Data {total, pageIndex, idevent, idequip, idactivity, equipment.., taskInfo: steps}.
     */
    private Object getTaskInfo(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        JsonObject task = task(r.param("idevent"));
        if (task == null) {
            return Backend.fail("任务不存在");
        }
        JsonArray targets = arr(task, "targets");
        int index = -1;
        String idtarget = r.param("idtarget");
        for (int i = 0; i < targets.size(); i++) {
            if (!empty(idtarget) && idtarget.equals(Backend.str(targets.get(i).getAsJsonObject(), "idtarget"))) {
                index = i;
            }
        }
        if (index < 0) {
            index = empty(idtarget) ? number(r.param("pageIndex"), 0) : -1;
        }
        if (index < 0 || index >= targets.size()) {
            return Backend.fail("巡检点不存在");
        }
        JsonObject t = targets.get(index).getAsJsonObject();
        JsonObject d = new JsonObject();
        d.addProperty("total", targets.size());
        d.addProperty("pageIndex", index);
        d.addProperty("idevent", Backend.str(task, "idevent"));
        d.addProperty("idequip", Backend.str(t, "idtarget"));
        d.addProperty("idactivity", Backend.str(t, "idactivity"));
        JsonObject q = device(Backend.str(t, "idtarget"));
        d.addProperty("equipment", Backend.str(q, "equipment"));
        d.addProperty("equipnumber", Backend.str(q, "equipnumber"));
        d.addProperty("useplace", Backend.str(q, "useplace"));
        JsonArray steps = arr(t, "steps");
        JsonArray summary = new JsonArray();
        for (JsonElement e : steps) {
            JsonObject s = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("idactivity", Backend.str(t, "idactivity"));
            p.addProperty("idproccess", Backend.str(s, "idproccess"));
            p.addProperty("proccessdesc", Backend.str(s, "proccessdesc"));
            p.addProperty("isState", FINISH.equals(Backend.str(s, "state")) ? FINISH : WAITING);
            summary.add(p);
        }
        JsonArray info = new JsonArray();
        for (JsonElement e : steps) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("idactivity", Backend.str(t, "idactivity"));
            s.addProperty("idevent", Backend.str(task, "idevent"));
            s.addProperty("issubset", steps.size() > 1);
            if (!s.has("state")) {
                s.addProperty("state", WAITING);
            }
            for (String k : new String[]{"proccessdesc", "referencestd", "str_attach", "manipulation", "dcollect",
                    "controltype", "control", "unitofmeas", "details", "result"}) {
                if (Backend.str(s, k) == null) {
                    s.addProperty(k, "");
                }
            }
            arr(s, "photo");
            arr(s, "attach");
            arr(s, "conclusion");
            s.add("proccess", summary);
            info.add(s);
        }
        d.add("taskInfo", info);
        return Backend.ok(d);
    }

    // ---- writes

    /** JSON AppTaskShareData: Cate "task" or "target" (idequip), Share false locks to the user, true frees. */
    private Object taskShareSetting(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        JsonObject task = task(r.param("idevent"));
        if (task == null) {
            return Backend.fail("任务不存在");
        }
        JsonObject what = task;
        if ("target".equals(r.param("Cate"))) {
            what = target(task, r.param("idequip"));
            if (what == null) {
                return Backend.fail("巡检点不存在");
            }
        }
        boolean share = "true".equalsIgnoreCase(r.param("Share"));
        String me = staffCode(user);
        String holder = Backend.str(what, "idstaff");
        boolean locked = what.has("share") && !flag(what, "share") && !empty(holder);
        if (locked && !me.equals(holder)) {
            return Backend.fail("已被其他人锁定");
        }
        if (!share && what == task && FINISH.equals(stateOf(taskProgress(task)))) {
            return Backend.fail("任务已完成");
        }
        what.addProperty("share", share);
        what.addProperty("idstaff", share ? "" : me);
        JsonObject reply = Backend.ok(null);
        reply.addProperty("Msg", share ? "解锁成功" : "锁定成功");
        return reply;
    }

    /** The task and point a finish request names, or a failure reply. */
    private Object workable(Request r, JsonObject user) {
        JsonObject task = task(r.param("idevent"));
        if (task == null) {
            return Backend.fail("任务不存在");
        }
        JsonObject t = target(task, r.param("idequip"));
        if (t == null) {
            return Backend.fail("巡检点不存在");
        }
        if (!mayWork(task, user) || !mayWork(t, user)) {
            return Backend.fail("任务已被其他人锁定");
        }
        return new JsonObject[]{task, t};
    }

    /** JSON InsepctionInforCommitBean: one step (idproccess) of a point done with its result and photos. */
    private Object finishTask(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        Object w = workable(r, user);
        if (!(w instanceof JsonObject[])) {
            return w;
        }
        JsonObject t = ((JsonObject[]) w)[1];
        String id = r.param("idproccess");
        for (JsonElement e : arr(t, "steps")) {
            JsonObject s = e.getAsJsonObject();
            if (id != null && id.equals(Backend.str(s, "idproccess"))) {
                if (FINISH.equals(Backend.str(s, "state"))) {
                    return Backend.fail("该步骤已提交");
                }
                JsonElement body = r.json();
                JsonElement photo = body.isJsonObject() ? body.getAsJsonObject().get("photo") : null;
                if (flag(s, "takeapic") && (photo == null || !photo.isJsonArray() || photo.getAsJsonArray().size() == 0)) {
                    return Backend.fail("该步骤需要拍照");
                }
                s.addProperty("state", FINISH);
                s.addProperty("result", r.param("result"));
                s.addProperty("manipulation", r.param("manipulation"));
                s.addProperty("dcollect", r.param("dcollect"));
                s.add("photo", photo != null && photo.isJsonArray() ? photo : new JsonArray());
                s.addProperty("staff", Backend.str(user, "Staffname"));
                s.addProperty("donetime", now());
                return done("提交成功");
            }
        }
        return Backend.fail("步骤不存在");
    }

    /** JSON NoStepsFinishTaskBean: a point without steps done, normal or not, with a result. */
    private Object noStepsFinishTask(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        Object w = workable(r, user);
        if (!(w instanceof JsonObject[])) {
            return w;
        }
        JsonObject t = ((JsonObject[]) w)[1];
        boolean normal = "true".equalsIgnoreCase(r.param("isnormal"));
        if (!normal && empty(r.param("result"))) {
            return Backend.fail("请填写异常情况");
        }
        JsonObject d = new JsonObject();
        d.addProperty("isnormal", normal);
        d.addProperty("result", r.param("result"));
        d.addProperty("staff", Backend.str(user, "Staffname"));
        d.addProperty("donetime", now());
        t.add("done", d);
        for (JsonElement e : arr(t, "steps")) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("state", FINISH);
            s.addProperty("isnormal", normal);
            s.addProperty("result", r.param("result"));
        }
        return done("提交成功");
    }

    private static JsonObject done(String msg) {
        JsonObject reply = Backend.ok(null);
        reply.addProperty("Msg", msg);
        return reply;
    }

    // ---- a device's tasks

    /** Form idequip, ck, pageIndex, pageSize, sort ⇒ Data {Total, Curtasklist}: the tasks that visit the device. */
    private Object getCurTaskList(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        String idequip = r.param("idequip");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : tasks()) {
            JsonObject t = e.getAsJsonObject();
            if (target(t, idequip) != null) {
                rows.add(t);
            }
        }
        boolean desc = "1".equals(r.param("sort"));
        rows.sort((x, y) -> {
            int c = String.valueOf(Backend.str(x, "curdate")).compareTo(String.valueOf(Backend.str(y, "curdate")));
            return desc ? -c : c;
        });
        int size = number(r.param("pageSize"), 10);
        int index = Math.max(1, number(r.param("pageIndex"), 1));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
            JsonObject t = rows.get(i);
            String code = stateOf(taskProgress(t));
            JsonObject o = new JsonObject();
            o.addProperty("Idevent", Backend.str(t, "idevent"));
            o.addProperty("Worktask", Backend.str(t, "worktask"));
            o.addProperty("Feature", Backend.str(t, "feature"));
            o.addProperty("Curdate", Backend.str(t, "curdate"));
            o.addProperty("State", stateName(code));
            o.addProperty("Statecode", code);
            page.add(o);
        }
        if (rows.isEmpty()) {
            return Backend.fail("该设备暂无任务");
        }
        JsonObject d = new JsonObject();
        d.addProperty("Total", rows.size());
        d.add("Curtasklist", page);
        return Backend.ok(d);
    }

    /** Form idequip ⇒ Data {Equipment, Equipnumber, Useplace}. */
    private Object getCurTaskInfo(Request r) {
        String idequip = r.param("idequip");
        for (JsonElement e : tasks()) {
            if (target(e.getAsJsonObject(), idequip) != null) {
                JsonObject t = device(idequip);
                JsonObject d = new JsonObject();
                d.addProperty("Equipment", Backend.str(t, "equipment"));
                d.addProperty("Equipnumber", Backend.str(t, "equipnumber"));
                d.addProperty("Useplace", Backend.str(t, "useplace"));
                return Backend.ok(d);
            }
        }
        return Backend.fail("设备不存在");
    }

    /** Form idevent, idroute, pageIndex, pageSize ⇒ Data {total, pcount, curtaskinfo}: the route's points. */
    private Object getTaskEquipList(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        JsonObject task = task(r.param("idevent"));
        if (task == null) {
            return Backend.fail("任务不存在");
        }
        JsonArray targets = arr(task, "targets");
        int size = number(r.param("pageSize"), 10);
        int index = Math.max(1, number(r.param("pageIndex"), 1));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < targets.size() && i < index * size; i++) {
            page.add(point(task, targets.get(i).getAsJsonObject()));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", targets.size());
        d.addProperty("pcount", (targets.size() + size - 1) / size);
        d.add("curtaskinfo", page);
        return Backend.ok(d);
    }

    static int number(String s, int dflt) {
        try {
            return s == null ? dflt : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
