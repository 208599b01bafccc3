// Stand-in for the company's server (not a library): the finish endpoints (finishing an order, online
// or from the offline cache; the material catalogue: types, materials by service type or by type,
// a material's detail with its services).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Works on the store's shared "orders". The catalogue is seeded under "finish": "materialTypes"
 * ({idtype, servtype, servicetype, typedesc}) and "materials" ({idmerc, idtype, idclass,
 * classname, servtype, servdesc, childtype, childname, merctrade, merchandise, mercimg,
 * startprice, baseunit, instruction, imgs, server[]}). Quotation, fee settings and payment
 * (AddSevrMaterials, GetServiceFeeSetting, GetProjectSetting, Paying) are OrderDetailEndpoints'.
 */
public final class FinishEndpoints implements Module {

    private Backend b;

    @Override
    public void register(Backend b) {
        this.b = b;
        b.on("Finish", this::finish);
        b.on("GetMaterialsType", this::materialsType);
        b.on("ServiceMaters", this::serviceMaters);
        b.on("GetMaterialsInfo", this::materialsInfo);
        b.on("GetMaterialsList", r -> byClass(r, null));
        b.on("TypeMaterialsList", r -> byClass(r, r.param("Idtype")));
    }

    private JsonArray seed(String name) {
        JsonElement p = b.data().get("finish");
        if (p != null && p.isJsonObject()) {
            JsonElement e = p.getAsJsonObject().get(name);
            if (e != null && e.isJsonArray()) {
                return e.getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    private static JsonArray array(JsonElement body, String name) {
        JsonElement e = body.isJsonObject() ? body.getAsJsonObject().get(name) : null;
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ---- finish

    /**
     * Finish: an order in work (DONE) is finished with its result, photos, signature, voice,
     * helpers' hours and fees (JSON FinishBean); it moves to the node sent (CLOSED by default).
     */
    private Object finish(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        JsonObject order = OrdersEndpoints.find(b, r.param("orderno"));
        if (order == null) {
            return Backend.fail("工单不存在");
        }
        if (!"DONE".equals(Backend.str(order, "nextnode"))) {
            return Backend.fail("工单当前不在待结单状态");
        }
        if (HomeEndpoints.empty(r.param("result"))) {
            return Backend.fail("请填写处理结果");
        }
        if (HomeEndpoints.empty(r.param("signimg"))) {
            return Backend.fail("请客户签名");
        }
        JsonElement body = r.json();
        JsonArray img = array(body, "img");
        order.addProperty("result", r.param("result"));
        order.add("finishimg", img.deepCopy());
        order.addProperty("signimg", r.param("signimg"));
        order.add("finvoice", array(body, "voice").deepCopy());
        order.add("invitehours", array(body, "invitehours").deepCopy());
        JsonArray quotation = array(body, "quotation");
        if (quotation.size() > 0) {
            order.add("finishquotation", quotation.deepCopy());
        }
        for (String fee : new String[]{"costfee", "servfee", "otherfee", "total"}) {
            if (r.param(fee) != null) {
                try {
                    order.addProperty(fee, Double.parseDouble(r.param(fee)));
                } catch (NumberFormatException e) {
                    return Backend.fail("金额格式错误");
                }
            }
        }
        order.addProperty("donetime", HomeEndpoints.now());
        order.addProperty("offline", false);
        String next = r.param("nextnode");
        HomeEndpoints.move(order, HomeEndpoints.empty(next) ? "CLOSED" : next);
        HomeEndpoints.progress(order, "结单：" + r.param("result"), user);
        return HomeEndpoints.okMsg("结单成功");
    }

    // ---- catalogue

    /** GetMaterialsType: the material types (GetMaterialsTypeBean). */
    private Object materialsType(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : seed("materialTypes")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("idtype", Backend.str(t, "idtype"));
            o.addProperty("servtype", Backend.str(t, "servtype"));
            o.addProperty("servicetype", Backend.str(t, "servicetype"));
            out.add(o);
        }
        return Backend.ok(out);
    }

    /** A material as the list rows read it (ListypeBean). */
    private static JsonObject row(JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"idmerc", "idtype", "servtype", "servdesc", "childtype", "childname",
                "merctrade", "mercimg"}) {
            o.addProperty(k, Backend.str(m, k));
        }
        o.add("startprice", m.get("startprice"));
        return o;
    }

    /** The materials grouped by class ({idclass, classname, listype[]}), of one type when given. */
    private JsonArray classes(String idtype, String servtype) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : seed("materials")) {
            JsonObject m = e.getAsJsonObject();
            if ((!HomeEndpoints.empty(idtype) && !idtype.equals(Backend.str(m, "idtype")))
                    || (!HomeEndpoints.empty(servtype) && !servtype.equals(Backend.str(m, "servtype")))) {
                continue;
            }
            String idclass = Backend.str(m, "idclass");
            JsonObject g = groups.get(idclass);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("idclass", idclass);
                g.addProperty("classname", Backend.str(m, "classname"));
                g.add("listype", new JsonArray());
                groups.put(idclass, g);
            }
            g.getAsJsonArray("listype").add(row(m));
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return out;
    }

    /** ServiceMaters: the materials of a service type, by type and class (ServiceMatersBean). */
    private Object serviceMaters(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        String servtype = r.param("servtype");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed("materialTypes")) {
            JsonObject t = e.getAsJsonObject();
            JsonArray subitems = classes(Backend.str(t, "idtype"), servtype);
            if (subitems.size() == 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("idtype", Backend.str(t, "idtype"));
            o.addProperty("typedesc", Backend.str(t, "typedesc"));
            o.add("subitems", subitems);
            out.add(o);
        }
        if (out.size() == 0) {
            return Backend.fail("该服务类型暂无物料");
        }
        return Backend.ok(out);
    }

    /** GetMaterialsList / TypeMaterialsList: the materials by class, all or of one type. */
    private Object byClass(Request r, String idtype) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        JsonArray out = classes(idtype, null);
        if (out.size() == 0) {
            return Backend.fail("暂无物料");
        }
        return Backend.ok(out);
    }

    /** GetMaterialsInfo: one material with its services (GetMaterialsInfoBean). */
    private Object materialsInfo(Request r) {
        if (r.user() == null) {
            return Backend.fail("登录已失效，请重新登录");
        }
        String id = r.param("idmerc");
        for (JsonElement e : seed("materials")) {
            JsonObject m = e.getAsJsonObject();
            if (id != null && id.equals(Backend.str(m, "idmerc"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"idmerc", "merctrade", "merchandise", "instruction", "baseunit"}) {
                    o.addProperty(k, Backend.str(m, k));
                }
                o.add("startprice", m.get("startprice"));
                o.add("imgs", m.has("imgs") ? m.get("imgs").deepCopy() : new JsonArray());
                o.add("server", m.has("server") ? m.get("server").deepCopy() : new JsonArray());
                return Backend.ok(o);
            }
        }
        return Backend.fail("物料不存在");
    }
}
