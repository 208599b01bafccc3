// Stand-in for the company's server (not a library): the endpoints of the start and the shell
// (sign-in, session, password, version, menus, notices, feedback, avatar) and the file service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.str;

/** Start, login, shell and "me"; the file service. */
public class StartEndpoints implements Module {

    /** How long an SMS code for a password reset stays valid. */
    private static final long CODE_VALID_MS = 10 * 60 * 1000L;

    private final Random random = new Random();
    private Backend b;

    @Override
    public void register(Backend b) {
        this.b = b;
        b.on("AppLogin", this::appLogin);
        b.on("AppLoginState", this::appLoginState);
        b.on("AppLogout", this::appLogout);
        b.on("AppUpdUserPwd", this::appUpdUserPwd);
        b.on("AppPassPwdCode", this::appPassPwdCode);
        b.on("AppPassGetPwd", this::appPassGetPwd);
        b.on("CheckVersion", this::checkVersion);
        b.on("GetUserMenuApp", this::getUserMenuApp);
        b.on("CommunityNotice", this::communityNotice);
        b.on("SetFeedback", this::setFeedback);
        b.on("ModifyAvatar", this::modifyAvatar);
        b.onFile("ImageApi", this::imageApi);
        b.onFile("VoiceApi", this::voiceApi);
        b.onFile("TaskImage", this::fileDown);
        b.onFile("Filedown", this::fileDown);
    }

    // ---- sign-in and session

    /** Form Conn, Name, Pwd, SoftCode, DeviceCode, RegistrationId. */
    private Object appLogin(Request r) {
        String name = r.param("Name");
        String pwd = r.param("Pwd");
        if (isEmpty(name) || isEmpty(pwd)) {
            return fail("请输入账号和密码");
        }
        JsonObject user = b.findUser("Name", name);
        if (user == null || !pwd.equals(str(user, "Pwd"))) {
            return fail("账号或密码错误");
        }
        // One session per user: signing in elsewhere ends the older one.
        endSessions(user);
        JsonObject session = b.openSession(user, r.param("DeviceCode"));
        System.out.println("backend signed in " + name + " on device " + r.param("DeviceCode"));
        return ok(loginData(user, session));
    }

    /** Form platform, Conn, UserCode, ck, accesstokens, devicecode, name, Auth. */
    private Object appLoginState(Request r) {
        JsonObject session = b.sessionOf(r);
        if (session == null || isEmpty(r.param("Auth")) || isEmpty(r.param("accesstokens"))
                || !r.param("Auth").equals(str(session, "Auth"))
                || !r.param("accesstokens").equals(str(session, "AccessTokens"))) {
            return fail("该账号已在其他设备登录，请重新登录");
        }
        JsonObject user = b.findUser("UserCode", str(session, "UserCode"));
        JsonObject named = b.userByCode(r.param("UserCode"));
        if (user == null || (named != null && named != user)) {
            return fail("该账号已在其他设备登录，请重新登录");
        }
        return ok(loginData(user, session));
    }

    private Object appLogout(Request r) {
        b.closeSession(r);
        return msg(ok(null), "退出成功");
    }

    /** The login reply's Data: the user, its companies' projects and its roles, and the session. */
    private JsonObject loginData(JsonObject user, JsonObject session) {
        JsonObject d = new JsonObject();
        d.addProperty("Name", str(user, "Name"));
        d.addProperty("Code", str(user, "Code"));
        d.addProperty("UserCode", str(user, "UserCode"));
        d.addProperty("Auth", str(session, "Auth"));
        d.addProperty("AccessTokens", str(session, "AccessTokens"));
        d.addProperty("Avatar", str(user, "Avatar") == null ? "" : str(user, "Avatar"));
        d.addProperty("Phone", str(user, "Phone"));
        // Orgs: each company holding one of the user's projects (Cks), with just those projects.
        List<String> cks = strings(user.get("Cks"));
        JsonArray orgs = new JsonArray();
        for (JsonElement e : b.list("companies")) {
            JsonObject company = e.getAsJsonObject();
            JsonArray conns = new JsonArray();
            JsonElement all = company.get("Conns");
            if (all != null && all.isJsonArray()) {
                for (JsonElement c : all.getAsJsonArray()) {
                    if (cks.contains(str(c.getAsJsonObject(), "Code"))) {
                        conns.add(c.deepCopy());
                    }
                }
            }
            if (conns.size() > 0) {
                JsonObject org = new JsonObject();
                org.addProperty("Code", str(company, "Code"));
                org.addProperty("Name", str(company, "Name"));
                org.add("Conns", conns);
                orgs.add(org);
            }
        }
        d.add("Orgs", orgs);
        JsonArray roles = new JsonArray();
        for (String id : strings(user.get("Roles"))) {
            JsonObject role = role(id);
            if (role != null) {
                JsonObject o = new JsonObject();
                o.addProperty("Idrole", id);
                o.addProperty("Rolename", str(role, "Rolename"));
                roles.add(o);
            }
        }
        d.add("Roles", roles);
        return d;
    }

    // ---- passwords

    /** Form Conn, UserCode, Code, ..., oldpwd, newpwd, Auth. */
    private Object appUpdUserPwd(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail("登录已失效，请重新登录");
        }
        String oldPwd = r.param("oldpwd");
        String newPwd = r.param("newpwd");
        if (oldPwd == null || !oldPwd.equals(str(user, "Pwd"))) {
            return fail("原密码错误");
        }
        if (isEmpty(newPwd)) {
            return fail("新密码不能为空");
        }
        user.addProperty("Pwd", newPwd);
        endSessions(user);
        return msg(ok(status("1")), "密码修改成功，请重新登录");
    }

    /** Form Platform, Phone: makes a reset code; no SMS is sent, the code goes to stdout. */
    private Object appPassPwdCode(Request r) {
        String phone = r.param("Phone");
        if (isEmpty(phone)) {
            return fail("请输入手机号");
        }
        JsonObject user = b.findUser("Phone", phone);
        if (user == null) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        JsonArray codes = b.list("pwdcodes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (phone.equals(str(codes.get(i).getAsJsonObject(), "Phone"))) {
                codes.remove(i);
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("Phone", phone);
        c.addProperty("Code", code);
        c.addProperty("Time", System.currentTimeMillis());
        codes.add(c);
        System.out.println("backend SMS code for " + phone + ": " + code);
        return msg(ok(status("1")), "验证码已发送");
    }

    /** Form Platform, Phone, Code, NewPwd. */
    private Object appPassGetPwd(Request r) {
        String phone = r.param("Phone");
        String code = r.param("Code");
        String newPwd = r.param("NewPwd");
        JsonObject user = b.findUser("Phone", phone);
        if (user == null) {
            return fail("该手机号未注册");
        }
        JsonArray codes = b.list("pwdcodes");
        JsonObject found = null;
        for (JsonElement e : codes) {
            JsonObject c = e.getAsJsonObject();
            if (phone.equals(str(c, "Phone"))) {
                found = c;
            }
        }
        if (found == null || code == null || !code.equals(str(found, "Code"))) {
            return fail("验证码错误");
        }
        if (System.currentTimeMillis() - found.get("Time").getAsLong() > CODE_VALID_MS) {
            codes.remove(found);
            return fail("验证码已过期，请重新获取");
        }
        if (isEmpty(newPwd)) {
            return fail("新密码不能为空");
        }
        codes.remove(found);
        user.addProperty("Pwd", newPwd);
        endSessions(user);
        return msg(ok(status("1")), "密码已重置，请重新登录");
    }

    // ---- version, menus, notices, feedback, avatar

    /** JSON UpDataBean {Version, Os, Echotext} ⇒ Data {NewVersion, Url, VInfo}. */
    private Object checkVersion(Request r) {
        JsonElement v = b.data().get("version");
        if (v == null || !v.isJsonObject()) {
            return fail("无版本信息");
        }
        JsonObject version = v.getAsJsonObject();
        int current = toInt(r.param("Version"), 0);
        int latest = toInt(str(version, "Version"), 0);
        JsonObject d = new JsonObject();
        d.addProperty("NewVersion", latest > current);
        d.addProperty("Version", latest);
        d.addProperty("Url", str(version, "Url"));
        d.addProperty("VInfo", str(version, "VInfo"));
        return ok(d);
    }

    /** Form session + idrole ⇒ Data [{Mname, Modulecode, Modulename, Pagemenu [{Menucode, Menuname, ...}]}]. */
    private Object getUserMenuApp(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail("登录已失效，请重新登录");
        }
        String idrole = r.param("idrole");
        JsonObject role = role(idrole);
        if (role == null || !strings(user.get("Roles")).contains(idrole)) {
            return fail("没有该角色的权限");
        }
        JsonElement menus = role.get("Menus");
        boolean all = menus != null && menus.isJsonPrimitive() && "all".equals(menus.getAsString());
        List<String> codes = strings(menus);
        // Modules in catalogue order, each with the role's menus of that module.
        Map<String, JsonObject> modules = new LinkedHashMap<>();
        for (JsonElement e : b.list("menus")) {
            JsonObject m = e.getAsJsonObject();
            if (!all && !codes.contains(str(m, "Menucode"))) {
                continue;
            }
            String mc = str(m, "Modulecode");
            JsonObject module = modules.get(mc);
            if (module == null) {
                module = new JsonObject();
                module.addProperty("Mname", str(m, "Modulename"));
                module.addProperty("Modulecode", mc);
                module.addProperty("Modulename", str(m, "Modulename"));
                module.add("Pagemenu", new JsonArray());
                modules.put(mc, module);
            }
            module.getAsJsonArray("Pagemenu").add(m.deepCopy());
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : modules.values()) {
            data.add(m);
        }
        return ok(data);
    }

    /** Form platform, Auth, PageIndex, PageSize ⇒ the newest notices, one page. */
    private Object communityNotice(Request r) {
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement e : b.list("notices")) {
            notices.add(e.getAsJsonObject());
        }
        notices.sort((x, y) -> String.valueOf(str(y, "PressDate")).compareTo(String.valueOf(str(x, "PressDate"))));
        int size = Math.max(1, toInt(r.param("PageSize"), 10));
        int index = Math.max(1, toInt(r.param("PageIndex"), 1));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < notices.size() && i < index * size; i++) {
            page.add(notices.get(i).deepCopy());
        }
        JsonObject reply = ok(page);
        reply.addProperty("PageIndex", index);
        reply.addProperty("PageTotal", (notices.size() + size - 1) / size);
        reply.addProperty("TotalCount", notices.size());
        return reply;
    }

    /** Form feedback, version, tel + session. */
    private Object setFeedback(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail("登录已失效，请重新登录");
        }
        String text = r.param("feedback");
        if (isEmpty(text)) {
            return fail("请填写反馈内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("UserCode", str(user, "UserCode"));
        f.addProperty("Name", str(user, "Name"));
        f.addProperty("Feedback", text);
        f.addProperty("Version", r.param("version"));
        f.addProperty("Tel", r.param("tel"));
        f.addProperty("Time", now());
        b.list("feedbacks").add(f);
        return msg(ok(null), "感谢您的反馈");
    }

    /** Form AvatarUrl + session: the new avatar address is kept on the user. */
    private Object modifyAvatar(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail("登录已失效，请重新登录");
        }
        String url = r.param("AvatarUrl");
        if (isEmpty(url)) {
            return fail("头像地址为空");
        }
        user.addProperty("Avatar", url);
        return msg(ok(null), "头像修改成功");
    }

    // ---- file service

    /** JSON Book {Data: base64, Ck, Tab, Name} ⇒ Data {File}. */
    private Object imageApi(Request r) {
        String data = r.param("Data");
        if (isEmpty(data)) {
            return fail("没有图片数据");
        }
        if (data.startsWith("data:") && data.contains(",")) {
            data = data.substring(data.indexOf(',') + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return fail("图片数据有误");
        }
        String file = b.storeFile(bytes, r.param("Name"), r.param("Ck"), ".jpg");
        JsonObject d = new JsonObject();
        d.addProperty("File", file);
        return ok(d);
    }

    /** Multipart ck + chunk (the recording) ⇒ {File} at the top level. */
    private Object voiceApi(Request r) {
        byte[] bytes = r.file("chunk");
        String name = r.fileName("chunk");
        if (bytes == null) {
            bytes = r.body();
            name = r.param("Name");
        }
        if (bytes.length == 0) {
            return fail("没有录音数据");
        }
        String file = b.storeFile(bytes, name, r.param("ck"), ".amr");
        JsonObject reply = msg(ok(null), "成功");
        reply.remove("Data");
        reply.addProperty("File", file);
        return reply;
    }

    /** TaskImage/<file> and Filedown/<file>: the stored bytes. */
    private Object fileDown(Request r) {
        String name = r.rest().isEmpty() ? r.param("file") : r.rest();
        byte[] bytes = b.fileBytes(name);
        if (bytes == null) {
            return Backend.status(404, fail("文件不存在: " + name));
        }
        return bytes;
    }

    // ---- helpers

    private JsonObject role(String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : b.list("roles")) {
            if (id.equals(str(e.getAsJsonObject(), "Idrole"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void endSessions(JsonObject user) {
        JsonArray sessions = b.list("sessions");
        for (int i = sessions.size() - 1; i >= 0; i--) {
            if (str(user, "UserCode").equals(str(sessions.get(i).getAsJsonObject(), "UserCode"))) {
                sessions.remove(i);
            }
        }
    }

    private static JsonObject status(String s) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", s);
        return o;
    }

    private static JsonObject msg(JsonObject reply, String msg) {
        reply.addProperty("Msg", msg);
        return reply;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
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
