// Stand-in for the company's server (not a library): the report endpoints (creating work orders:
// for a customer, in a public area, self-reported, garbage / septic / outsourced work, equipment
// and elevator repairs; service types in two levels, owners by address or name, staff to assign).
// New orders go into the store's shared "orders" array (the shape HomeEndpoints and OrderDetailEndpoints read); its seeds are
// under "report": service types per service, houses, the workflow's ZERO (create) nodes and the staff who
// serve those types (added to EquipmentEndpoints' staff store, which GetSevrRolesStaff reads).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/** Creating work orders over the shared "orders" store. */
public class ReportEndpoints implements Module {

    private final AtomicInteger serial = new AtomicInteger();
    private Backend b;

    @Override
    public void register(Backend b) {
        this.b = b;
        b.on("ServiceTypes", r -> serviceTypes(r, r.param("servtype")));
        b.on("GetServClass", r -> serviceTypes(r, "BX"));
        b.on("GetServClassQT", r -> serviceTypes(r, "QT"));
        b.on("GetServClassQY", r -> serviceTypes(r, "QY"));
        b.on("GetAddress", this::getAddress);
        b.on("GetSelAddress", this::getAddress);
        b.on("Create", r -> create(r, null));
        b.on("BehalfRepairs", r -> create(r, "BX"));
        b.on("BehalfRepairsQT", r -> create(r, "QT"));
        b.on("BehalfRepairsQY", r -> create(r, "QY"));
        b.on("OneselfRepairs", r -> create(r, "BX"));
        b.on("InsServiceQT", r -> create(r, "QT"));
        b.on("InsServiceQY", r -> create(r, "QY"));
        // The create screens start from the workflow's ZERO node: this part adds it to the workflow store.
        JsonElement orderdetail = b.data().get("orderdetail");
        if (orderdetail != null && orderdetail.isJsonObject()) {
            JsonElement wf = orderdetail.getAsJsonObject().get("workflow");
            if (wf != null && wf.isJsonArray()) {
                for (JsonElement n : seed("workflow")) {
                    wf.getAsJsonArray().add(n.deepCopy());
                }
            }
        }
        // The staff who serve this part's types: EquipmentEndpoints' GetSevrRolesStaff answers from "equipment"/"staff".
        JsonObject equipment = b.data().has("equipment") && b.data().get("equipment").isJsonObject()
                ? b.data().getAsJsonObject("equipment") : new JsonObject();
        b.data().add("equipment", equipment);
        if (!equipment.has("staff") || !equipment.get("staff").isJsonArray()) {
            equipment.add("staff", new JsonArray());
        }
        for (JsonElement s : seed("staff")) {
            equipment.getAsJsonArray("staff").add(s.deepCopy());
        }
    }

    // ---- store

    JsonArray seed(String name) {
        JsonElement report = b.data().get("report");
        if (report != null && report.isJsonObject()) {
            JsonElement e = report.getAsJsonObject().get(name);
            if (e != null && e.isJsonArray()) {
                return e.getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject reply = Backend.ok(data);
        reply.addProperty("Msg", msg);
        return reply;
    }

    // ---- look-ups

    /** GetServClass: the service's first-level types, each with its second-level servicelist. */
    private Object serviceTypes(Request r, String servtype) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : seed("servicetypes")) {
            JsonObject t = e.getAsJsonObject();
            if (empty(servtype) || servtype.equals(Backend.str(t, "servtype"))) {
                out.add(t.deepCopy());
            }
        }
        if (out.size() == 0) {
            return Backend.fail("该服务暂无服务类型");
        }
        return Backend.ok(out);
    }

    /** GetSelAddress (form address) / GetAddress (partyuser, telcode): the project's houses that match. */
    private Object getAddress(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        String ck = r.param("ck");
        String address = r.param("address");
        String user = r.param("partyuser");
        String tel = r.param("telcode");
        if (empty(address) && empty(user) && empty(tel)) {
            return Backend.fail("请输入地址或业主姓名");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : seed("houses")) {
            JsonObject h = e.getAsJsonObject();
            if (!empty(ck) && !ck.equals(Backend.str(h, "Ck"))) {
                continue;
            }
            if ((!empty(address) && String.valueOf(Backend.str(h, "Address")).contains(address.trim()))
                    || (!empty(user) && String.valueOf(Backend.str(h, "Partyuser")).contains(user.trim()))
                    || (!empty(tel) && tel.trim().equals(Backend.str(h, "Telcode")))) {
                JsonObject o = h.deepCopy();
                o.remove("Ck");
                out.add(o);
            }
        }
        if (out.size() == 0) {
            return Backend.fail("未查询到相关业主信息");
        }
        return Backend.ok(out);
    }

    // ---- writes

    /** The second-level type name of an idtype, or null. */
    private String typeName(String idtype) {
        for (JsonElement e : seed("servicetypes")) {
            JsonObject t = e.getAsJsonObject();
            JsonElement l = t.get("servicelist");
            if (l != null && l.isJsonArray()) {
                for (JsonElement s : l.getAsJsonArray()) {
                    if (idtype != null && idtype.equals(Backend.str(s.getAsJsonObject(), "idtype"))) {
                        return Backend.str(t, "servicetype") + "-" + Backend.str(s.getAsJsonObject(), "servicetype");
                    }
                }
            }
            if (idtype != null && idtype.equals(Backend.str(t, "idtype"))) {
                return Backend.str(t, "servicetype");
            }
        }
        return null;
    }

    /**
     * Create and the other report keys: a new order of the body's fields (BehalfRepairsTFBean,
     * OneselfRepairsBean, EquipBehalfBean) at the node sent (else ASSIGN, waiting to be dispatched);
     * a worker sent in the body gets it straight away (ACCEPT).
     */
    private Object create(Request r, String fixedServtype) {
        JsonObject user = r.user();
        if (user == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        String servtype = fixedServtype != null && empty(r.param("servtype")) ? fixedServtype : r.param("servtype");
        if (empty(servtype)) {
            return Backend.fail("请选择服务模块");
        }
        // the reports on a customer's behalf send the first-level type in the module's place
        for (JsonElement e : seed("servicetypes")) {
            if (servtype.equals(Backend.str(e.getAsJsonObject(), "idtype"))) {
                servtype = Backend.str(e.getAsJsonObject(), "servtype");
            }
        }
        String content = r.param("content");
        if (empty(content)) {
            return Backend.fail("请填写报修内容");
        }
        String ck = r.param("ck");
        if (empty(ck)) {
            return Backend.fail("请选择所属项目");
        }
        JsonObject body = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        String idtype = !empty(r.param("property")) ? r.param("property") : r.param("idtype");
        String no = servtype + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + serial.incrementAndGet();
        JsonObject o = new JsonObject();
        o.addProperty("orderno", "P5" + no);
        o.addProperty("workpagerno", no);
        o.addProperty("ck", ck);
        o.addProperty("lastnode", "ZERO");
        String worker = r.param("worker");
        String next = r.param("nextnode");
        if (empty(next)) {
            next = empty(worker) ? "ASSIGN" : "ACCEPT";
        }
        o.addProperty("nextnode", next);
        o.addProperty("statecode", next);
        o.addProperty("state", OrderDetailEndpoints.stateName(next));
        o.addProperty("statename", OrderDetailEndpoints.stateName(next));
        o.addProperty("version", empty(r.param("version")) ? "1" : r.param("version"));
        String type = typeName(idtype);
        o.addProperty("title", type != null ? type : content.length() > 20 ? content.substring(0, 20) : content);
        o.addProperty("content", content);
        o.addProperty("curdate", now());
        o.addProperty("curdateto", now());
        o.addProperty("servclass", empty(r.param("servclass")) ? "PE" : r.param("servclass"));
        o.addProperty("property", empty(r.param("idhouse")) ? "公共场地" : "个人");
        o.addProperty("servtype", servtype);
        o.addProperty("idtype", idtype == null ? "" : idtype);
        o.addProperty("typedesc", type == null ? "" : type);
        String address = !empty(r.param("address")) ? r.param("address") : r.param("useplace");
        o.addProperty("address", address == null ? "" : address);
        String party = r.param("partyuser");
        o.addProperty("partyuser", empty(party) ? Backend.str(user, "Staffname") : party);
        o.addProperty("telcode", empty(r.param("telcode")) ? Backend.str(user, "Phone") : r.param("telcode"));
        o.addProperty("idhouse", empty(r.param("idhouse")) ? "" : r.param("idhouse"));
        o.addProperty("idusers", empty(r.param("idusers")) ? "" : r.param("idusers"));
        o.addProperty("idequip", empty(r.param("idequip")) ? "" : r.param("idequip"));
        o.addProperty("equipment", empty(r.param("equipment")) ? "" : r.param("equipment"));
        o.addProperty("grade", empty(r.param("grade")) ? "" : r.param("grade"));
        o.addProperty("outime", "2");
        o.addProperty("avatar", "");
        o.addProperty("client", Backend.str(user, "Phone"));
        o.addProperty("clientos", "员工APP");
        o.addProperty("accepter", "");
        o.addProperty("worker", empty(worker) ? "" : worker);
        o.addProperty("ispaid", false);
        o.addProperty("assister", "");
        o.addProperty("inviter", Backend.str(user, "Staffname"));
        o.addProperty("invitecate", empty(worker) ? "" : "ASSIGN");
        JsonElement img = body.get("img");
        o.add("img", img != null && img.isJsonArray() ? img : new JsonArray());
        o.add("curimg", img != null && img.isJsonArray() ? img.deepCopy() : new JsonArray());
        JsonElement voice = body.get("voice");
        o.add("curvoice", voice != null && voice.isJsonArray() ? voice : new JsonArray());
        JsonElement mer = body.get("merchandise");
        JsonObject cost = new JsonObject();
        cost.addProperty("payok", false);
        cost.add("quotation", mer != null && mer.isJsonArray() ? mer : new JsonArray());
        o.add("costdetail", cost);
        o.add("entryimg", new JsonArray());
        o.add("finishimg", new JsonArray());
        o.add("finvoice", new JsonArray());
        o.add("inviteInfos", new JsonArray());
        o.add("plist", new JsonArray());
        HomeEndpoints.progress(o, "报修", user);
        b.list("orders").add(o);
        JsonObject d = new JsonObject();
        d.addProperty("Orderno", Backend.str(o, "orderno"));
        return ok("提交成功", d);
    }
}
