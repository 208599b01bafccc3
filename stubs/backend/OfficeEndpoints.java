// Stand-in for the company's server (not a library): the endpoints of OA circulation items, leave
// and entrusted-agent applications, goods outbound requests and the staff address book.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.str;

/** OA, leave/agent applications, goods outbound, address book. Seed under "office". */
public class OfficeEndpoints implements Module {

    private static final String RELOGIN = "登录已失效，请重新登录";

    private Backend b;

    @Override
    public void register(Backend b) {
        this.b = b;
        // OA
        b.on("GetWaitFilesList", r -> filesList(r, "wait"));
        b.on("GetCompletedFilesList", r -> filesList(r, "done"));
        b.on("GetSubFilesList", r -> filesList(r, "sub"));
        b.on("GetFileDetail", this::getFileDetail);
        b.on("SubApproval", this::subApproval);
        b.on("GetDepartmentList", r -> ok(list("departments")));
        b.on("GetStaffByDep", this::getStaffByDep);
        b.on("CreateFile", this::createFile);
        b.on("CreateLeaveOA", this::createLeaveOA);
        // leave / agent applications
        b.on("GetHealthType", this::getHealthType);
        b.on("GetAllLeaveList", this::getAllLeaveList);
        b.on("HealthSubApproval", this::healthSubApproval);
        b.on("DelLeave", this::delLeave);
        b.on("CreateLeave", this::createLeave);
        b.on("UpdLeave", this::updLeave);
        b.on("AddLongTerm", this::addLongTerm);
        // GetAddress / GetSelAddress (the customer search) are the report part's (ReportEndpoints)
        // goods outbound
        b.on("GetGoodsTypeList", r -> ok(byCk(list("goodstypes"), r.param("ck"))));
        b.on("GetGoodsList", this::getGoodsList);
        b.on("GetDepartList", r -> ok(list("departs")));
        b.on("GetCauseList", r -> ok(byCk(list("causes"), r.param("ck"))));
        b.on("GetMProList", r -> ok(list("mpros")));
        b.on("AddGoodsApply", this::addGoodsApply);
        b.on("GetGoodsApplyList", this::getGoodsApplyList);
        b.on("GetGoodsScheduleList", this::getGoodsScheduleList);
        b.on("GoodsAuditSingle", this::goodsAuditSingle);
        b.on("CancelApply", this::cancelApply);
        // address book
        b.on("GetMePhoneList", this::getMePhoneList);
        b.on("GetPhoneList", this::getPhoneList);
        b.on("SyncPhoneList", this::syncPhoneList);
    }

    // ---- OA circulation items

    /** JSON RequestFilesData: stdate, endate, fileClass, pageIndex, pageSize + session. */
    private Object filesList(Request r, String which) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        String me = str(user, "Code");
        String fileClass = r.param("fileClass");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("files")) {
            JsonObject f = e.getAsJsonObject();
            if (!inRange(str(f, "creatime"), r.param("stdate"), r.param("endate"))
                    || (!isEmpty(fileClass) && !fileClass.equals(str(f, "fileClass")))) {
                continue;
            }
            String role = null;
            if ("sub".equals(which)) {
                if (me.equals(str(f, "authorcode"))) {
                    role = "S";
                }
            } else {
                JsonObject mine = approverOf(f, me, null);
                boolean open = mine != null && isEmpty(str(mine, "isagree")) && "2".equals(str(f, "state"));
                if (mine != null && ("wait".equals(which) ? open : !open)) {
                    role = str(mine, "role");
                }
            }
            if (role != null) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"idfile", "idshow", "version", "filetitle", "statedesc", "creatime"}) {
                    row.addProperty(k, str(f, k));
                }
                row.addProperty("state", toInt(str(f, "state"), 0));
                row.addProperty("draft", "1".equals(str(f, "state")));
                row.addProperty("workrole", role);
                rows.add(row);
            }
        }
        rows.sort((x, y) -> String.valueOf(str(y, "creatime")).compareTo(String.valueOf(str(x, "creatime"))));
        return page(rows, r.param("pageIndex"), r.param("pageSize"));
    }

    /** JSON OAFileDetailData: idfile + session. */
    private Object getFileDetail(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonObject f = find(list("files"), "idfile", r.param("idfile"));
        if (f == null) {
            return fail("文件不存在");
        }
        JsonObject d = f.deepCopy();
        d.addProperty("estimate", str(f, "estimate"));
        return ok(d);
    }

    /** JSON SubApprovalData: idfile, isagree (1/0), workrole (A/R), notes + session. */
    private Object subApproval(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonObject f = find(list("files"), "idfile", r.param("idfile"));
        if (f == null) {
            return fail("文件不存在");
        }
        String role = r.param("workrole");
        JsonObject mine = approverOf(f, str(user, "Code"), role);
        if (mine == null) {
            return fail("您不是该文件的审批人或知会人");
        }
        if (!isEmpty(str(mine, "isagree")) || !"2".equals(str(f, "state"))) {
            return fail("该文件已处理");
        }
        boolean agree = "1".equals(r.param("isagree"));
        if ("A".equals(role) && isEmpty(r.param("notes"))) {
            return fail("请输入审核意见");
        }
        mine.addProperty("isagree", agree ? "1" : "0");
        mine.addProperty("viewpoint", r.param("notes") == null ? "" : r.param("notes"));
        mine.addProperty("signtime", now());
        if ("A".equals(role)) {
            boolean all = true;
            for (JsonElement e : f.getAsJsonArray("approver1")) {
                all &= "1".equals(str(e.getAsJsonObject(), "isagree"));
            }
            if (!agree || all) {
                f.addProperty("state", agree ? "3" : "4");
                f.addProperty("statedesc", agree ? "审批通过" : "审批不通过");
                f.addProperty("finished", agree ? "是" : "否");
                f.addProperty("closetime", now());
                JsonObject leave = "Leave".equals(str(f, "module")) ? find(list("leaves"), "idapplyfor", str(f, "orderno")) : null;
                if (leave != null && "TOOA".equals(str(leave, "nextnode"))) {
                    audited(leave, agree, str(user, "Staffname"), r.param("notes"));
                }
            }
        }
        return msg(ok(now()), agree ? ("A".equals(role) ? "审批通过" : "已阅读") : "已驳回");
    }

    /** Form ck, orgcode: the staff of a department. */
    private Object getStaffByDep(Request r) {
        String org = r.param("orgcode");
        JsonArray out = new JsonArray();
        for (JsonElement e : list("staff")) {
            if (org != null && org.equals(str(e.getAsJsonObject(), "orgcode"))) {
                out.add(e.deepCopy());
            }
        }
        return out.size() == 0 ? msg(ok(out), "该部门没有员工") : ok(out);
    }

    /** JSON ApplyByFlow: a new circulation item from an order (Module Service) or an application. */
    private Object createFile(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonObject flow = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        String err = checkFlow(flow);
        if (err != null) {
            return fail(err);
        }
        JsonObject leave = null;
        if ("Leave".equals(str(flow, "Module"))) {
            leave = find(list("leaves"), "idapplyfor", str(flow, "OrderNo"));
            if (leave == null) {
                return fail("申请不存在");
            }
            if (!"CHECK".equals(str(leave, "nextnode")) && !"AUDITING".equals(str(leave, "nextnode"))) {
                return fail("该申请当前状态不能提交OA审批");
            }
        }
        JsonObject f = newFile(flow, user);
        if (leave != null) {
            leave.addProperty("nextnode", "TOOA");
            leave.addProperty("nextstate", "审批中");
            leave.addProperty("idoafile", str(f, "idfile"));
        }
        return msg(ok(str(f, "idfile")), "提交成功");
    }

    /** JSON CreateLeaveOAData {leaveinfo, applyflowinfo}: a new application straight to OA. */
    private Object createLeaveOA(Request r) {
        JsonObject user = r.user();
        JsonObject body = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        JsonObject info = obj(body, "leaveinfo");
        JsonObject flow = obj(body, "applyflowinfo");
        if (user == null) {
            user = b.userByCode(str(flow, "UserCode"));
        }
        if (user == null) {
            return fail(RELOGIN);
        }
        String err = checkFlow(flow);
        if (err == null) {
            err = checkLeave(info);
        }
        if (err != null) {
            return fail(err);
        }
        JsonObject leave = newLeave(info, user);
        flow.addProperty("OrderNo", str(leave, "idapplyfor"));
        flow.addProperty("Module", "Leave");
        JsonObject f = newFile(flow, user);
        leave.addProperty("nextnode", "TOOA");
        leave.addProperty("nextstate", "审批中");
        leave.addProperty("idoafile", str(f, "idfile"));
        return msg(ok(str(leave, "idapplyfor")), "提交成功");
    }

    private String checkFlow(JsonObject flow) {
        if (isEmpty(str(flow, "Title")) || isEmpty(str(flow, "Content"))) {
            return "标题和内容不能为空";
        }
        if (isEmpty(str(flow, "ResponseId")) || b.userByCode(str(flow, "ResponseId")) == null
                && find(list("staff"), "idstaff", str(flow, "ResponseId")) == null) {
            return "负责人不存在";
        }
        if (isEmpty(str(flow, "Estimate"))) {
            return "请选择要求完成的时间";
        }
        return null;
    }

    private JsonObject newFile(JsonObject flow, JsonObject user) {
        JsonArray files = list("files");
        JsonObject f = new JsonObject();
        f.addProperty("idfile", Backend.newId("F"));
        f.addProperty("idshow", "OA" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", files.size() + 1));
        f.addProperty("version", "1");
        f.addProperty("idworkflow", str(flow, "WorkFlowId"));
        f.addProperty("fileClass", "A");
        f.addProperty("filetitle", str(flow, "Title"));
        f.addProperty("fcontent", str(flow, "Content"));
        f.addProperty("filedigest", str(flow, "Subject"));
        f.addProperty("module", str(flow, "Module"));
        f.addProperty("orderno", str(flow, "OrderNo"));
        f.addProperty("connkey", str(flow, "ck"));
        f.addProperty("authorcode", str(user, "Code"));
        f.addProperty("author", str(user, "Staffname"));
        f.addProperty("reportercode", str(user, "Code"));
        f.addProperty("reporter", str(user, "Staffname"));
        f.addProperty("sendto", str(flow, "Sendto"));
        f.addProperty("branch", str(flow, "Branch"));
        f.addProperty("toagency", str(flow, "ToAgency"));
        f.addProperty("tooffice", str(flow, "ToOffice"));
        f.addProperty("responseid", str(flow, "ResponseId"));
        f.addProperty("response", str(flow, "Response"));
        f.addProperty("estimate", str(flow, "Estimate"));
        f.addProperty("creatime", now());
        f.addProperty("curdate", now());
        f.addProperty("state", "2");
        f.addProperty("statedesc", "审批中");
        JsonArray a1 = new JsonArray();
        JsonObject ap = new JsonObject();
        ap.addProperty("workcode", str(flow, "ResponseId"));
        ap.addProperty("approver", str(flow, "Response"));
        ap.addProperty("isagree", "");
        ap.addProperty("viewpoint", "");
        ap.addProperty("signorder", "1");
        a1.add(ap);
        f.add("approver1", a1);
        f.add("approver2", new JsonArray());
        files.add(f);
        return f;
    }

    /** The approver entry of a user in a file (role A: approver1, R: approver2, null: either). */
    private static JsonObject approverOf(JsonObject f, String code, String role) {
        String[][] lists = {{"approver1", "A"}, {"approver2", "R"}};
        for (String[] l : lists) {
            if (role != null && !role.equals(l[1]) || !f.has(l[0]) || !f.get(l[0]).isJsonArray()) {
                continue;
            }
            for (JsonElement e : f.getAsJsonArray(l[0])) {
                JsonObject a = e.getAsJsonObject();
                if (code != null && code.equals(str(a, "workcode"))) {
                    a.addProperty("role", l[1]);
                    return a;
                }
            }
        }
        return null;
    }

    // ---- leave / entrusted-agent applications

    /** Form ck + session: the application types of a project. */
    private Object getHealthType(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonArray types = byCk(list("healthtypes"), r.param("ck"));
        return types.size() == 0 ? msg(ok(types), "该项目没有请假类型") : ok(types);
    }

    /** JSON ApplyForLeaveData: Typecode, Stime, Etime, Nextnode, PageIndex, PageSize, Ck + session. */
    private Object getAllLeaveList(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        String me = str(user, "Code");
        String ck = r.param("Ck");
        String node = r.param("Nextnode");
        String type = r.param("Typecode");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("leaves")) {
            JsonObject l = e.getAsJsonObject();
            if ((me.equals(str(l, "idapplicant")) || me.equals(str(l, "idstaffs")))
                    && (isEmpty(ck) || ck.equals(str(l, "ck")))
                    && (isEmpty(node) || node.equals(str(l, "nextnode")))
                    && (isEmpty(type) || type.equals(str(l, "typecode")))
                    && inRange(str(l, "curdate"), r.param("Stime"), r.param("Etime"))) {
                rows.add(l);
            }
        }
        rows.sort((x, y) -> String.valueOf(str(y, "curdate")).compareTo(String.valueOf(str(x, "curdate"))));
        return page(rows, r.param("PageIndex"), r.param("PageSize"));
    }

    /** JSON AuditLeaveData: idapplyfor, nextnode, passok, notes + session. */
    private Object healthSubApproval(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonObject l = find(list("leaves"), "idapplyfor", r.param("idapplyfor"));
        if (l == null) {
            return fail("申请不存在");
        }
        if (!str(user, "Code").equals(str(l, "idstaffs"))) {
            return fail("您不是该申请的审核人");
        }
        String node = str(l, "nextnode");
        if (!("AUDITING".equals(node) || "CHECK".equals(node)) || !node.equals(r.param("nextnode"))) {
            return fail("该申请状态已变更，请刷新");
        }
        if (isEmpty(r.param("notes"))) {
            return fail("请输入审核原因");
        }
        boolean pass = "true".equals(r.param("passok"));
        l.addProperty("lastnode", node);
        l.addProperty("laststate", str(l, "nextstate"));
        l.addProperty("auditor", str(user, "Staffname"));
        if (pass && "AUDITING".equals(node) && !isEmpty(str(l, "isapproval"))) {
            // needs the OA approval flow of its type: accepted, to be sent to OA
            l.addProperty("nextnode", "CHECK");
            l.addProperty("nextstate", "受理中");
            l.addProperty("notes", r.param("notes"));
        } else {
            audited(l, pass, str(user, "Staffname"), r.param("notes"));
        }
        return msg(ok(now()), pass ? "审核通过" : "已驳回");
    }

    private static void audited(JsonObject l, boolean pass, String approver, String notes) {
        l.addProperty("nextnode", "AUDITED");
        l.addProperty("nextstate", "已审核");
        l.addProperty("auditing", false);
        l.addProperty("passok", pass);
        l.addProperty("passokdesc", pass ? "审核通过" : "审核不通过");
        l.addProperty("approver", approver);
        l.addProperty("notes", notes == null ? "" : notes);
    }

    /** Form idapplyfor, ck + session: the applicant withdraws an application under audit. */
    private Object delLeave(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonObject l = find(list("leaves"), "idapplyfor", r.param("idapplyfor"));
        if (l == null) {
            return fail("申请不存在");
        }
        if (!str(user, "Code").equals(str(l, "idapplicant"))) {
            return fail("只有申请人可以删除");
        }
        if (!"AUDITING".equals(str(l, "nextnode"))) {
            return fail("该申请已审核，不能删除");
        }
        l.addProperty("nextnode", "CANCEL");
        l.addProperty("nextstate", "已撤销");
        l.addProperty("auditing", false);
        l.addProperty("passokdesc", "已撤销");
        return msg(ok(now()), "删除成功");
    }

    /** JSON CreateLeaveData + session. */
    private Object createLeave(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonObject info = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        String err = checkLeave(info);
        if (err != null) {
            return fail(err);
        }
        JsonObject l = newLeave(info, user);
        return msg(ok(str(l, "idapplyfor")), "提交成功");
    }

    /** JSON CreateLeaveData with idapplyfor + session: the applicant edits it while under audit. */
    private Object updLeave(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonObject info = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        JsonObject l = find(list("leaves"), "idapplyfor", str(info, "idapplyfor"));
        if (l == null) {
            return fail("申请不存在");
        }
        if (!str(user, "Code").equals(str(l, "idapplicant"))) {
            return fail("只有申请人可以修改");
        }
        if (!"AUDITING".equals(str(l, "nextnode"))) {
            return fail("该申请已审核，不能修改");
        }
        String err = checkDates(str(info, "stdate"), str(info, "endate"));
        if (err == null && isEmpty(str(info, "causeof"))) {
            err = "请假事由不能为空";
        }
        if (err != null) {
            return fail(err);
        }
        for (String k : new String[]{"causeof", "stdate", "endate"}) {
            l.addProperty(k, str(info, k));
        }
        return msg(ok(now()), "保存成功");
    }

    private String checkLeave(JsonObject info) {
        if (isEmpty(str(info, "ck"))) {
            return "请选择项目";
        }
        if (isEmpty(str(info, "idhouse")) || isEmpty(str(info, "idusers"))) {
            return "请搜索并选择客户或地址";
        }
        if (type(str(info, "ck"), str(info, "typecode")) == null) {
            return "请假类型不存在";
        }
        if (isEmpty(str(info, "causeof"))) {
            return "请假事由不能为空";
        }
        return checkDates(str(info, "stdate"), str(info, "endate"));
    }

    private static String checkDates(String st, String en) {
        Date s = parse(st);
        Date e = parse(en);
        if (s == null || e == null) {
            return "请假时间不能为空";
        }
        return s.after(e) ? "请检查起止时间" : null;
    }

    private JsonObject newLeave(JsonObject info, JsonObject user) {
        JsonObject t = type(str(info, "ck"), str(info, "typecode"));
        JsonObject l = new JsonObject();
        l.addProperty("idapplyfor", Backend.newId("L"));
        for (String k : new String[]{"typecode", "idhouse", "address", "idusers", "username", "causeof", "stdate",
                "endate", "ck", "signature"}) {
            l.addProperty(k, str(info, k) == null ? "" : str(info, k));
        }
        l.addProperty("applytype", str(t, "applytype"));
        l.addProperty("idworkflow", str(t, "idworkflow"));
        l.addProperty("isapproval", str(t, "idworkflow"));
        l.addProperty("idstaffs", str(t, "idstaffs"));
        l.addProperty("auditor", str(t, "approver"));
        l.addProperty("idapplicant", str(user, "Code"));
        l.addProperty("applicant", str(user, "Staffname"));
        l.addProperty("curdate", now());
        l.addProperty("notes", "");
        l.addProperty("nextnode", "AUDITING");
        l.addProperty("nextstate", "审核中");
        l.addProperty("state", "1");
        l.addProperty("auditing", true);
        l.addProperty("passok", false);
        l.addProperty("passokdesc", "");
        list("leaves").add(l);
        return l;
    }

    private JsonObject type(String ck, String typecode) {
        for (JsonElement e : list("healthtypes")) {
            JsonObject t = e.getAsJsonObject();
            if (typecode != null && typecode.equals(str(t, "typecode")) && (ck == null || ck.equals(str(t, "ck")))) {
                return t;
            }
        }
        return null;
    }

    /**
     * JSON AddLongTermData: a long-term pass (a customer badge) for a customer, valid expday days;
     * it joins FeesEndpoints' badges (ChargingEndpoints' "customers"), which GetLongTerms lists and GetCustomerByQR reads.
     */
    private Object addLongTerm(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        int days = toInt(r.param("expday"), 0);
        if (isEmpty(r.param("idhouse")) || isEmpty(r.param("idusers"))) {
            return fail("请搜索并选择客户或地址");
        }
        if (days <= 0) {
            return fail("请检查有效期填写");
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        JsonObject p = new JsonObject();
        p.addProperty("connkey", r.param("ck"));
        for (String k : new String[]{"idhouse", "idusers", "address", "username"}) {
            p.addProperty(k, r.param(k));
        }
        p.addProperty("idcustomer", Backend.newId("C"));
        p.addProperty("idissue", Backend.newId("QR"));
        p.addProperty("qrcode", "data:image/png;base64," + ChargingEndpoints.qrPng(str(p, "idissue")));
        p.addProperty("stdate", f.format(c.getTime()));
        c.add(Calendar.DATE, days);
        p.addProperty("endate", f.format(c.getTime()));
        p.addProperty("creator", str(user, "Staffname"));
        p.addProperty("isvalid", true);
        FeesEndpoints.badges(b).add(p);
        return msg(ok(str(p, "idcustomer")), "长期通行证已生成");
    }

    // ---- goods outbound

    /** Form ck, idtype, material (keyword). */
    private Object getGoodsList(Request r) {
        String type = r.param("idtype");
        String word = r.param("material");
        JsonArray out = new JsonArray();
        for (JsonElement e : byCk(list("goods"), r.param("ck"))) {
            JsonObject g = e.getAsJsonObject();
            if ((isEmpty(type) || type.equals(str(g, "idtype")))
                    && (isEmpty(word) || String.valueOf(str(g, "material")).contains(word))) {
                out.add(g);
            }
        }
        return out.size() == 0 ? msg(ok(out), "该分类下没有物料") : ok(out);
    }

    /** JSON AddGoodsApplyData: ck, iddepart, classdesc, causedesc, approver, auditor, cashier, infos[]. */
    private Object addGoodsApply(Request r) {
        JsonObject body = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        JsonObject applicant = b.findUser("Name", str(body, "cashier"));
        if (applicant == null) {
            return fail(RELOGIN);
        }
        if (isEmpty(str(body, "iddepart"))) {
            return fail("请选择部门");
        }
        if (isEmpty(str(body, "causedesc"))) {
            return fail("请选择原因");
        }
        JsonArray infos = body.has("infos") && body.get("infos").isJsonArray() ? body.getAsJsonArray("infos") : new JsonArray();
        if (infos.size() == 0) {
            return fail("材料数据为空");
        }
        JsonObject depart = find(list("departs"), "iddepart", str(body, "iddepart"));
        String id = "GA" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (list("applies").size() + 1);
        StringBuilder content = new StringBuilder();
        for (JsonElement e : infos) {
            JsonObject i = e.getAsJsonObject();
            JsonObject g = find(list("goods"), "idgoods", str(i, "idgoods"));
            double how = Math.abs(i.get("iohow").getAsDouble());
            if (g == null) {
                return fail("物料不存在：" + str(i, "material"));
            }
            if (how <= 0) {
                return fail("出库数量不能为0");
            }
            if (how > g.get("surplus").getAsDouble()) {
                return fail(str(g, "material") + "库存不足");
            }
            if (isEmpty(str(i, "iduseto"))) {
                return fail("请选择用途");
            }
        }
        for (JsonElement e : infos) {
            JsonObject i = e.getAsJsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("idapply", id);
            for (String k : new String[]{"idtype", "idgoods", "material", "mtype", "unitname", "iduseto", "notes"}) {
                s.addProperty(k, str(i, k));
            }
            s.addProperty("price", i.get("price").getAsDouble());
            s.addProperty("ioprice", i.get("ioprice").getAsDouble());
            s.addProperty("iohow", i.get("iohow").getAsDouble());
            s.addProperty("fees", i.get("fees").getAsDouble());
            JsonObject use = find(list("mpros"), "iduseto", str(i, "iduseto"));
            s.addProperty("usetodesc", str(use, "useto"));
            s.addProperty("iddepart", str(body, "iddepart"));
            s.addProperty("departdesc", str(depart, "department"));
            s.addProperty("muser", str(applicant, "Staffname"));
            s.addProperty("curdate", now());
            s.addProperty("auditstate", "待审核");
            s.addProperty("auditing", true);
            s.addProperty("inuse", true);
            list("schedules").add(s);
            content.append(str(i, "material")).append(" x").append(fmt(Math.abs(i.get("iohow").getAsDouble())))
                    .append(str(i, "unitname") == null ? "" : str(i, "unitname")).append("；");
        }
        JsonObject a = new JsonObject();
        a.addProperty("idapply", id);
        a.addProperty("ck", str(body, "ck"));
        a.addProperty("classdesc", str(body, "classdesc"));
        a.addProperty("causedesc", str(body, "causedesc"));
        a.addProperty("contentxt", content.toString());
        a.addProperty("approver", str(body, "approver"));
        a.addProperty("auditor", str(body, "auditor"));
        a.addProperty("operator1", str(applicant, "Code"));
        a.addProperty("cashier", str(applicant, "Staffname"));
        a.addProperty("curdate", now());
        a.addProperty("sysdate", now());
        a.addProperty("auditstate", "待审核");
        a.addProperty("executestate", "未出库");
        a.addProperty("valid", "有效");
        a.addProperty("auditing", true);
        a.addProperty("passok", false);
        a.addProperty("payok", false);
        a.addProperty("inuse", true);
        list("applies").add(a);
        return msg(ok(id), "申请成功，单号" + id);
    }

    /** JSON GoodsApplyListData: ck, stime, etime, inuse ("" all, "0" withdrawn, "1" valid). */
    private Object getGoodsApplyList(Request r) {
        String inuse = r.param("inuse");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : byCk(list("applies"), r.param("ck"))) {
            JsonObject a = e.getAsJsonObject();
            boolean valid = a.get("inuse").getAsBoolean();
            if ((isEmpty(inuse) || ("1".equals(inuse) == valid))
                    && inRange(str(a, "curdate"), r.param("stime"), r.param("etime"))) {
                rows.add(a);
            }
        }
        rows.sort((x, y) -> String.valueOf(str(y, "curdate")).compareTo(String.valueOf(str(x, "curdate"))));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out.size() == 0 ? msg(ok(out), "暂无申请记录") : ok(out);
    }

    /** JSON GoodsScheduleListData: idapply. */
    private Object getGoodsScheduleList(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("schedules")) {
            if (String.valueOf(r.param("idapply")).equals(str(e.getAsJsonObject(), "idapply"))) {
                out.add(e);
            }
        }
        return out.size() == 0 ? fail("没有申请明细") : ok(out);
    }

    /** JSON GoodsAuditSingleData: idapply, auditpass, comment + session. */
    private Object goodsAuditSingle(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonObject a = find(list("applies"), "idapply", r.param("idapply"));
        if (a == null) {
            return fail("申请不存在");
        }
        if (!a.get("auditing").getAsBoolean() || !a.get("inuse").getAsBoolean()) {
            return fail("该申请已处理");
        }
        if (!isEmpty(str(a, "auditor")) && !str(user, "Code").equals(str(a, "auditor"))) {
            return fail("您不是该申请的审核人");
        }
        boolean pass = "true".equals(r.param("auditpass"));
        a.addProperty("auditing", false);
        a.addProperty("passok", pass);
        a.addProperty("auditstate", pass ? "已通过" : "已驳回");
        a.addProperty("auditime", now());
        a.addProperty("notes", r.param("comment"));
        for (JsonElement e : list("schedules")) {
            JsonObject s = e.getAsJsonObject();
            if (str(a, "idapply").equals(str(s, "idapply"))) {
                s.addProperty("auditing", false);
                s.addProperty("passok", pass);
                s.addProperty("auditstate", str(a, "auditstate"));
                JsonObject g = pass ? find(list("goods"), "idgoods", str(s, "idgoods")) : null;
                if (g != null) {
                    // the goods leave the warehouse
                    g.addProperty("surplus", g.get("surplus").getAsDouble() - Math.abs(s.get("iohow").getAsDouble()));
                }
            }
        }
        if (pass) {
            a.addProperty("executestate", "已出库");
        }
        return msg(ok(now()), pass ? "审核通过" : "已驳回");
    }

    /** JSON CancelApplyData: idapply, notes + session: the applicant withdraws a request under audit. */
    private Object cancelApply(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonObject a = find(list("applies"), "idapply", r.param("idapply"));
        if (a == null) {
            return fail("申请不存在");
        }
        if (!str(user, "Code").equals(str(a, "operator1"))) {
            return fail("只有申请人可以撤销");
        }
        if (!a.get("auditing").getAsBoolean() || !a.get("inuse").getAsBoolean()) {
            return fail("该申请已处理，不能撤销");
        }
        a.addProperty("inuse", false);
        a.addProperty("auditing", false);
        a.addProperty("valid", "已撤销");
        a.addProperty("auditstate", "已撤销");
        a.addProperty("notes", r.param("notes"));
        for (JsonElement e : list("schedules")) {
            JsonObject s = e.getAsJsonObject();
            if (str(a, "idapply").equals(str(s, "idapply"))) {
                s.addProperty("inuse", false);
                s.addProperty("auditing", false);
                s.addProperty("auditstate", "已撤销");
            }
        }
        return msg(ok(now()), "撤销申请成功");
    }

    // ---- address book

    /** Form session: my contacts ⇒ Data {Stafflistdiy}. */
    private Object getMePhoneList(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonObject d = new JsonObject();
        d.add("Stafflistdiy", book(str(user, "Code")).deepCopy());
        return ok(d);
    }

    /** Form session: the company directory ⇒ Data {Orglist, Orgstaffs, Stafflist}. */
    private Object getPhoneList(Request r) {
        if (r.user() == null) {
            return fail(RELOGIN);
        }
        JsonArray orgs = new JsonArray();
        JsonArray orgStaffs = new JsonArray();
        JsonArray staff = new JsonArray();
        for (JsonElement e : list("departments")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("child")) {
                JsonObject o = new JsonObject();
                o.addProperty("Orgcode", str(c.getAsJsonObject(), "orgcode"));
                o.addProperty("Organize", str(c.getAsJsonObject(), "organize"));
                orgs.add(o);
            }
        }
        for (JsonElement e : list("staff")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject os = new JsonObject();
            os.addProperty("Orgcode", str(s, "orgcode"));
            os.addProperty("Idstaff", str(s, "idstaff"));
            orgStaffs.add(os);
            JsonObject st = new JsonObject();
            st.addProperty("Idstaff", str(s, "idstaff"));
            st.addProperty("Staffname", str(s, "staffname"));
            st.addProperty("Orgcode", str(s, "orgcode"));
            st.addProperty("Organize", str(s, "organize"));
            st.addProperty("Rolename", str(s, "rolename"));
            st.addProperty("Avatar", str(s, "avatar"));
            st.addProperty("Contact_tel", str(s, "contact_tel"));
            st.addProperty("Email", str(s, "email"));
            st.addProperty("Address", str(s, "address"));
            staff.add(st);
        }
        JsonObject d = new JsonObject();
        d.add("Orglist", orgs);
        d.add("Orgstaffs", orgStaffs);
        d.add("Stafflist", staff);
        return ok(d);
    }

    /** JSON SyncPhoneListBean: stafflist [{idstaff, ..., state ins/upd/del}] + session. */
    private Object syncPhoneList(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail(RELOGIN);
        }
        JsonElement list = r.json().isJsonObject() ? r.json().getAsJsonObject().get("stafflist") : null;
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return fail("请添加联系人");
        }
        JsonArray book = book(str(user, "Code"));
        int n = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            String id = str(s, "idstaff");
            String state = str(s, "state");
            JsonObject have = find(book, "Idstaff", id);
            if (isEmpty(id)) {
                continue;
            }
            if ("del".equals(state)) {
                if (have != null) {
                    book.remove(have);
                    n++;
                }
                continue;
            }
            if (have == null) {
                if (!"ins".equals(state)) {
                    continue;
                }
                have = new JsonObject();
                book.add(have);
            }
            have.addProperty("Idstaff", id);
            have.addProperty("Staffname", str(s, "staffname"));
            have.addProperty("Organize", str(s, "organize"));
            have.addProperty("Rolename", str(s, "rolename"));
            have.addProperty("Avatar", str(s, "avatar"));
            String tel1 = str(s, "contact_tel1") != null ? str(s, "contact_tel1") : str(s, "telphone");
            have.addProperty("Contact_tel1", tel1);
            have.addProperty("Contact_tel2", str(s, "contact_tel2"));
            have.addProperty("Special_tel", str(s, "special_tel"));
            have.addProperty("Email", str(s, "email"));
            have.addProperty("Address", str(s, "address"));
            n++;
        }
        return msg(ok(null), n == 0 ? "没有变更" : "同步成功");
    }

    private JsonArray book(String code) {
        JsonObject p = part();
        JsonElement books = p.get("phonebooks");
        if (books == null || !books.isJsonObject()) {
            books = new JsonObject();
            p.add("phonebooks", books);
        }
        JsonElement mine = books.getAsJsonObject().get(code);
        if (mine == null || !mine.isJsonArray()) {
            mine = new JsonArray();
            books.getAsJsonObject().add(code, mine);
        }
        return mine.getAsJsonArray();
    }

    // ---- helpers

    private JsonObject part() {
        JsonElement p = b.data().get("office");
        if (p == null || !p.isJsonObject()) {
            p = new JsonObject();
            b.data().add("office", p);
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

    /** The records of a project (those without "ck" belong to every project). */
    private static JsonArray byCk(JsonArray all, String ck) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            String c = str(e.getAsJsonObject(), "ck");
            if (c == null || isEmpty(ck) || ck.equals(c)) {
                out.add(e);
            }
        }
        return out;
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

    private static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A page of rows: {Code, WsCode, Msg, PageIndex, PageTotal, TotalCount, Data}. */
    private static JsonObject page(List<JsonObject> rows, String index, String size) {
        int s = Math.max(1, toInt(size, 10));
        int i = Math.max(1, toInt(index, 1));
        JsonArray data = new JsonArray();
        for (int k = (i - 1) * s; k < rows.size() && k < i * s; k++) {
            data.add(rows.get(k).deepCopy());
        }
        JsonObject reply = ok(data);
        reply.addProperty("PageIndex", i);
        reply.addProperty("PageTotal", (rows.size() + s - 1) / s);
        reply.addProperty("TotalCount", rows.size());
        if (data.size() == 0) {
            reply.addProperty("Msg", i > 1 ? "没有更多数据了" : "暂无数据");
        }
        return reply;
    }

    /** True when the time (yyyy-MM-dd...) lies within [st, en]; open ends pass. */
    private static boolean inRange(String t, String st, String en) {
        if (t == null) {
            return true;
        }
        return (isEmpty(st) || t.compareTo(st) >= 0) && (isEmpty(en) || t.compareTo(en) <= 0);
    }

    private static Date parse(String s) {
        if (isEmpty(s)) {
            return null;
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(f);
                sdf.setLenient(false);
                return sdf.parse(s.trim());
            } catch (ParseException ignored) {
                // next form
            }
        }
        return null;
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static JsonObject msg(JsonObject reply, String msg) {
        reply.addProperty("Msg", msg);
        return reply;
    }

    private static int toInt(String s, int dflt) {
        try {
            return s == null ? dflt : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
