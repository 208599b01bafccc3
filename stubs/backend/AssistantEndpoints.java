// Stand-in for the company's server (not a library): the endpoints of attendance (rules, clock-in,
// day and month records, reissue requests), activity tracks, and the AI assistant's text
// recognition. The recognition is a plain stand-in for a language service: it finds the intent of
// a sentence by its words (repair, inspection, payment) and the house by an address it names.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.str;

/** Attendance, tracks, AI assistant. Seed under "assistant". */
public class AssistantEndpoints implements Module {

    private static final String RELOGIN = "登录已失效，请重新登录";
    /** How far from the rule's point a constrained clock-in may be (metres). */
    private static final double CLOCK_RANGE_M = 100;

    private Backend b;

    @Override
    public void register(Backend b) {
        this.b = b;
        b.on("GetAttendanceRule", this::getAttendanceRule);
        b.on("AttendanceClock", this::attendanceClock);
        b.on("AttendanceDay", this::attendanceDay);
        b.on("MyAttendance", this::myAttendance);
        b.on("ReissueApply", this::reissueApply);
        b.on("UploadTracks", this::uploadTracks);
        b.on("QueryTracks", this::queryTracks);
        b.on("RecognizeTextApp", this::recognizeTextApp);
    }

    // ---- attendance

    /** Form ck + session ⇒ Data {Constraints, Longitude, Latitude}. */
    private Object getAttendanceRule(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject rule = rule(r.param("ck"));
        if (rule == null) {
            return fail("该项目没有考勤规则");
        }
        JsonObject d = new JsonObject();
        d.addProperty("Constraints", rule.get("Constraints").getAsBoolean());
        d.addProperty("Longitude", str(rule, "Longitude"));
        d.addProperty("Latitude", str(rule, "Latitude"));
        return ok(d);
    }

    /** Form clockstate (1 on duty, 2 off duty), longitude, latitude, placedesc, ck + session. */
    private Object attendanceClock(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonObject rule = rule(r.param("ck"));
        if (rule == null) {
            return fail("该项目没有考勤规则");
        }
        String state = r.param("clockstate");
        if (!"1".equals(state) && !"2".equals(state)) {
            return fail("打卡类型有误");
        }
        if (rule.get("Constraints").getAsBoolean()) {
            double d = distance(toDouble(r.param("latitude")), toDouble(r.param("longitude")),
                    toDouble(str(rule, "Latitude")), toDouble(str(rule, "Longitude")));
            if (Double.isNaN(d) || d > CLOCK_RANGE_M) {
                return fail("不在考勤范围内，请到指定地点打卡");
            }
        }
        String today = day(new Date());
        JsonObject rec = record(str(user, "Code"), today, true);
        String key = "1".equals(state) ? "on" : "off";
        if (!Backend.str(rec, key + "dutymy").isEmpty()) {
            return fail("今天已打过" + ("1".equals(state) ? "上班" : "下班") + "卡");
        }
        if ("2".equals(state) && Backend.str(rec, "ondutymy").isEmpty()) {
            return fail("请先打上班卡");
        }
        String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
        rec.addProperty(key + "dutymy", time);
        rec.addProperty(key + "placedesc", r.param("placedesc") == null ? "" : r.param("placedesc"));
        rec.addProperty(key + "longitude", r.param("longitude"));
        rec.addProperty(key + "latitude", r.param("latitude"));
        String duty = str(rule, "1".equals(state) ? "onduty" : "offduty");
        // 0 normal, 1 late, 2 left early
        String st = "1".equals(state) ? (time.compareTo(duty) > 0 ? "1" : "0") : (time.compareTo(duty) < 0 ? "2" : "0");
        rec.addProperty(key + "state", st);
        JsonObject reply = ok(null);
        reply.addProperty("Msg", "0".equals(st) ? "打卡成功" : ("1".equals(st) ? "打卡成功，您迟到了" : "打卡成功，您早退了"));
        return reply;
    }

    /** Form day (yyyy-MM-dd), ck + session ⇒ the day's duty times and my clock-ins. */
    private Object attendanceDay(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonObject rule = rule(r.param("ck"));
        if (rule == null) {
            return fail("该项目没有考勤规则");
        }
        String day = r.param("day");
        if (day == null || parseDay(day) == null) {
            return fail("日期有误");
        }
        day = day(parseDay(day));
        JsonObject rec = record(str(user, "Code"), day, false);
        JsonObject d = new JsonObject();
        d.addProperty("onduty", str(rule, "onduty"));
        d.addProperty("offduty", str(rule, "offduty"));
        for (String k : new String[]{"on", "off"}) {
            String my = rec == null ? "" : Backend.str(rec, k + "dutymy");
            d.addProperty(k + "dutymy", my);
            d.addProperty(k + "state", my.isEmpty() ? "3" : str(rec, k + "state"));
            d.addProperty(k + "placedesc", rec == null ? "" : Backend.str(rec, k + "placedesc"));
        }
        return ok(d);
    }

    /** Form Month (yyyy-M-1), ck + session ⇒ normal / late / absent counts of the month so far. */
    private Object myAttendance(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        Date first = parseDay(r.param("Month"));
        if (first == null) {
            return fail("月份有误");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(first);
        c.set(Calendar.DAY_OF_MONTH, 1);
        int month = c.get(Calendar.MONTH);
        String today = day(new Date());
        int normal = 0;
        JsonArray late = new JsonArray();
        JsonArray absent = new JsonArray();
        for (; c.get(Calendar.MONTH) == month && day(c.getTime()).compareTo(today) <= 0; c.add(Calendar.DATE, 1)) {
            int dow = c.get(Calendar.DAY_OF_WEEK);
            String day = day(c.getTime());
            JsonObject rec = record(str(user, "Code"), day, false);
            boolean clocked = rec != null && !Backend.str(rec, "ondutymy").isEmpty();
            if (clocked && "1".equals(str(rec, "onstate"))) {
                JsonObject l = new JsonObject();
                l.addProperty("day", day);
                l.addProperty("late", day + " " + str(rec, "ondutymy"));
                late.add(l);
            } else if (clocked) {
                normal++;
            } else if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY && day.compareTo(today) < 0
                    && !reissued(str(user, "Code"), day)) {
                JsonObject a = new JsonObject();
                a.addProperty("day", day);
                a.addProperty("late", day + " " + str(rule(r.param("ck")), "onduty"));
                absent.add(a);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("normal_num", normal);
        d.addProperty("late_num", late.size());
        d.addProperty("absence_num", absent.size());
        d.add("lateday", late);
        d.add("absenceday", absent);
        return ok(d);
    }

    /** Form applydate, reason + session: asks to reissue a missed clock-in. */
    private Object reissueApply(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        String date = r.param("applydate");
        String reason = r.param("reason");
        if (isEmpty(date) || parseDay(date) == null) {
            return fail("请输入补卡时间");
        }
        if (isEmpty(reason)) {
            return fail("请输入补卡原因");
        }
        if (day(parseDay(date)).compareTo(day(new Date())) > 0) {
            return fail("不能为以后的日期补卡");
        }
        if (reissued(str(user, "Code"), day(parseDay(date)))) {
            return fail("该日已申请补卡");
        }
        JsonObject a = new JsonObject();
        a.addProperty("code", str(user, "Code"));
        a.addProperty("applydate", date);
        a.addProperty("day", day(parseDay(date)));
        a.addProperty("reason", reason);
        a.addProperty("state", "待审批");
        a.addProperty("curdate", now());
        list("reissues").add(a);
        JsonObject reply = ok(null);
        reply.addProperty("Msg", "补卡申请已提交");
        return reply;
    }

    private boolean reissued(String code, String day) {
        for (JsonElement e : list("reissues")) {
            JsonObject a = e.getAsJsonObject();
            if (code.equals(str(a, "code")) && day.equals(str(a, "day"))) {
                return true;
            }
        }
        return false;
    }

    /** The day's record of a user, made when asked for (and absent). */
    private JsonObject record(String code, String day, boolean make) {
        for (JsonElement e : list("clocks")) {
            JsonObject o = e.getAsJsonObject();
            if (code.equals(str(o, "code")) && day.equals(str(o, "day"))) {
                return o;
            }
        }
        if (!make) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("day", day);
        o.addProperty("ondutymy", "");
        o.addProperty("offdutymy", "");
        list("clocks").add(o);
        return o;
    }

    private JsonObject rule(String ck) {
        for (JsonElement e : list("rules")) {
            if (ck != null && ck.equals(str(e.getAsJsonObject(), "ck"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- tracks

    /**
     * JSON UploadTracksBean: Tracks [{PlaceDesc, Longitude, Latitude, Interval, CollectTime, IsStart}]:
     * a point that is a start opens a new line; the others go on the line before them, or on my last line.
     */
    private Object uploadTracks(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonElement t = r.json().isJsonObject() ? r.json().getAsJsonObject().get("Tracks") : null;
        if (t == null || !t.isJsonArray() || t.getAsJsonArray().size() == 0) {
            return fail("没有采集到轨迹");
        }
        String code = str(user, "Code");
        JsonObject line = null;
        for (JsonElement e : t.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (isEmpty(str(p, "Longitude")) || isEmpty(str(p, "Latitude"))) {
                continue;
            }
            // a point marked IsStart opens a new line; the others go on the line before them
            boolean start = p.has("IsStart") && p.get("IsStart").getAsBoolean();
            if (line == null || start) {
                line = start ? null : lastLine(code);
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("IdStaff", code);
                line.addProperty("IdRoadline", list("tracks").size() + 1);
                line.addProperty("RoadName", str(user, "Staffname") + " " + (isEmpty(str(p, "CollectTime")) ? now() : str(p, "CollectTime")));
                line.add("Tracks", new JsonArray());
                list("tracks").add(line);
            }
            JsonObject tp = new JsonObject();
            tp.addProperty("IdStaff", code);
            tp.addProperty("IdRoadline", line.get("IdRoadline").getAsInt());
            tp.addProperty("PlaceDesc", str(p, "PlaceDesc"));
            tp.addProperty("Longitude", str(p, "Longitude"));
            tp.addProperty("Latitude", str(p, "Latitude"));
            tp.addProperty("Interval", str(p, "Interval"));
            tp.addProperty("UploadTime", isEmpty(str(p, "CollectTime")) ? now() : str(p, "CollectTime"));
            line.getAsJsonArray("Tracks").add(tp);
        }
        if (line == null) {
            return fail("轨迹点没有经纬度");
        }
        JsonObject reply = ok(null);
        reply.addProperty("Msg", "轨迹已上传");
        return reply;
    }

    private JsonObject lastLine(String code) {
        JsonArray all = list("tracks");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (code.equals(str(all.get(i).getAsJsonObject(), "IdStaff"))) {
                return all.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    /** JSON QueryTracksBean: StDate, EnDate ⇒ my roadlines with a point in the range. */
    private Object queryTracks(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        // the history calendar sends its day unpadded (yyyy-M-d)
        Date sd = parseDay(r.param("StDate"));
        Date ed = parseDay(r.param("EnDate"));
        String st = sd == null ? r.param("StDate") : day(sd);
        String en = ed == null ? r.param("EnDate") : day(ed);
        JsonArray out = new JsonArray();
        for (JsonElement e : list("tracks")) {
            JsonObject line = e.getAsJsonObject();
            if (!str(user, "Code").equals(str(line, "IdStaff"))) {
                continue;
            }
            for (JsonElement p : line.getAsJsonArray("Tracks")) {
                String t = str(p.getAsJsonObject(), "UploadTime");
                // a date-only end holds the whole day
                if ((isEmpty(st) || t.compareTo(st) >= 0)
                        && (isEmpty(en) || t.substring(0, Math.min(t.length(), en.length())).compareTo(en) <= 0)) {
                    out.add(line);
                    break;
                }
            }
        }
        if (out.size() == 0) {
            JsonObject reply = ok(out);
            reply.addProperty("Msg", "暂无轨迹");
            return reply;
        }
        return ok(out);
    }

    // ---- AI assistant

    /**
     * JSON AIRequestTextBean {ck, sessionid, istext, content, context, knownparameters} ⇒
     * AIResponsesBean {sessionId, replyText, intent, stage, slots, canExecute, cameraAction,
     * photoIntent}. A repair takes turns: the sentence names the fault (and the house), the reply
     * asks to confirm, and a "确认" makes it executable; the session keeps the slots between turns.
     */
    private Object recognizeTextApp(Request r) {
        String text = r.param("content") == null ? "" : r.param("content").trim();
        JsonObject session = find(list("aisessions"), "sessionId", r.param("sessionid"));
        if (session == null) {
            session = new JsonObject();
            session.addProperty("sessionId", Backend.newId("S"));
            session.add("slots", new JsonObject());
            list("aisessions").add(session);
        }
        JsonObject slots = session.getAsJsonObject("slots");
        String intent = str(session, "intent");
        JsonObject reply = new JsonObject();
        reply.addProperty("sessionId", str(session, "sessionId"));
        boolean confirm = text.startsWith("确认") || text.startsWith("是") || text.startsWith("好的") || text.startsWith("提交");
        if ("repair".equals(intent) && confirm && slots.has("idhouse") && slots.has("cate")) {
            reply.addProperty("intent", "repair");
            reply.addProperty("stage", "execute");
            reply.addProperty("canExecute", true);
            reply.addProperty("replyText", "好的，正在为您提交报修。");
            reply.add("slots", slots.deepCopy());
            return reply;
        }
        if (text.contains("巡检") || text.contains("巡查")) {
            intent = "inspection_query";
            slots.addProperty("feature", "OSI");
            reply.addProperty("stage", "select_task");
            reply.addProperty("replyText", "好的，为您查询巡检任务。");
        } else if (text.contains("缴费") || text.contains("收费") || text.contains("交费")) {
            intent = "payment";
            reply.addProperty("stage", "payment_select_owner");
            reply.addProperty("replyText", "请说出要缴费的业主地址。");
        } else if (text.contains("修") || text.contains("坏") || text.contains("漏") || text.contains("不亮")
                || "repair".equals(intent)) {
            intent = "repair";
            if (!"repair".equals(str(session, "intent")) || !slots.has("summary")) {
                slots.addProperty("summary", text);
            }
            JsonObject type = serviceTypeNamedIn(text);
            if (type != null) {
                String servtype = str(type, "servtype");
                String idtype = str(type, "idtype");
                slots.addProperty("cate", idtype.startsWith(servtype) ? idtype : servtype + idtype);
                slots.addProperty("servclass", str(type, "servicetype"));
            }
            JsonObject house = houseNamedIn(text, r.param("ck"));
            if (house != null) {
                slots.addProperty("idhouse", str(house, "Idhouse"));
                slots.addProperty("idusers", str(house, "Idusers"));
                slots.addProperty("username", str(house, "Partyuser"));
                slots.addProperty("mobile", str(house, "Telcode"));
                slots.addProperty("address", str(house, "Address"));
            }
            if (!slots.has("idhouse")) {
                reply.addProperty("stage", "ask_address");
                reply.addProperty("replyText", "请告诉我报修的地址房号。");
            } else if (!slots.has("cate")) {
                reply.addProperty("stage", "ask_type");
                reply.addProperty("replyText", "请说明是什么坏了，比如水管、电路、门锁。");
            } else {
                reply.addProperty("stage", "confirm");
                reply.addProperty("replyText", "将为" + str(slots, "address") + "报修" + str(slots, "servclass")
                        + "：" + str(slots, "summary") + "。确认提交吗？");
            }
        } else {
            intent = "unknown";
            reply.addProperty("replyText", text.isEmpty() ? "请说出您要办理的事情，比如报修、巡检或缴费。"
                    : "抱歉，我没有听懂，您可以说“报修”“巡检”或“缴费”。");
        }
        session.addProperty("intent", intent);
        reply.addProperty("intent", intent);
        reply.addProperty("canExecute", false);
        reply.add("slots", slots.deepCopy());
        return reply;
    }

    /** The final-level service type of the report part's seed that the sentence names. */
    private JsonObject serviceTypeNamedIn(String text) {
        JsonElement report = b.data().get("report");
        if (report == null || !report.isJsonObject() || !report.getAsJsonObject().has("servicetypes")) {
            return null;
        }
        for (JsonElement e : report.getAsJsonObject().getAsJsonArray("servicetypes")) {
            JsonElement subs = e.getAsJsonObject().get("servicelist");
            if (subs == null || !subs.isJsonArray()) {
                continue;
            }
            for (JsonElement s : subs.getAsJsonArray()) {
                String name = str(s.getAsJsonObject(), "servicetype");
                if (name != null && text.contains(name)) {
                    return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The house of the report part's seed whose address (or its part after the estate) the sentence names. */
    private JsonObject houseNamedIn(String text, String ck) {
        JsonElement report = b.data().get("report");
        if (report == null || !report.isJsonObject() || !report.getAsJsonObject().has("houses")) {
            return null;
        }
        for (JsonElement e : report.getAsJsonObject().getAsJsonArray("houses")) {
            JsonObject h = e.getAsJsonObject();
            String addr = str(h, "Address");
            if ((ck == null || ck.equals(str(h, "Ck"))) && addr != null
                    && (text.contains(addr) || text.contains(addr.replaceAll("^\\D+", "")))) {
                return h;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray a, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : a) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- helpers

    private JsonObject part() {
        JsonElement p = b.data().get("assistant");
        if (p == null || !p.isJsonObject()) {
            p = new JsonObject();
            b.data().add("assistant", p);
        }
        return p.getAsJsonObject();
    }

    private JsonArray list(String name) {
        JsonObject p = part();
        JsonElement e = p.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            p.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** Metres between two points on the earth. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static Date parseDay(String s) {
        if (isEmpty(s)) {
            return null;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
            f.setLenient(false);
            return f.parse(s.trim().length() > 10 ? s.trim().substring(0, 10) : s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
