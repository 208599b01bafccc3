package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The backend stand-in over HTTP, with the shipped data file. */
public class BackendTest {

    private Backend backend;
    private final OkHttpClient client = new OkHttpClient();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0, Paths.get("stubs/backend/data.json"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + backend.port() + path;
    }

    private JsonObject post(String path, RequestBody body) throws Exception {
        try (Response r = client.newCall(new Request.Builder().url(url(path)).post(body).build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    private JsonObject login(String name, String pwd) throws Exception {
        return post("/gw/AppLogin", new FormBody.Builder().add("Conn", "1001").add("Name", name)
                .add("Pwd", pwd).add("SoftCode", "csc").add("DeviceCode", "dev1").build());
    }

    @Test
    public void signInGivesSessionThatStateAcceptsAndLogoutEnds() throws Exception {
        JsonObject reply = login("worker", "654321");
        assertEquals(1, reply.get("Code").getAsInt());
        JsonObject d = reply.getAsJsonObject("Data");
        assertEquals("CK01", d.getAsJsonArray("Orgs").get(0).getAsJsonObject()
                .getAsJsonArray("Conns").get(0).getAsJsonObject().get("Code").getAsString());
        assertEquals("R02", d.getAsJsonArray("Roles").get(0).getAsJsonObject().get("Idrole").getAsString());

        FormBody state = new FormBody.Builder().add("UserCode", d.get("Code").getAsString())
                .add("accesstokens", d.get("AccessTokens").getAsString()).add("Auth", d.get("Auth").getAsString()).build();
        assertEquals(1, post("/gw/AppLoginState", state).get("WsCode").getAsInt());
        post("/gw/AppLogout", state);
        assertEquals(0, post("/gw/AppLoginState", state).get("WsCode").getAsInt());
    }

    @Test
    public void wrongPasswordIsRefusedWithMsg() throws Exception {
        JsonObject reply = login("admin", "nope");
        assertEquals(0, reply.get("Code").getAsInt());
        assertFalse(reply.get("Msg").getAsString().isEmpty());
    }

    @Test
    public void menuReplyListsOnlyTheRolesMenus() throws Exception {
        JsonObject d = login("worker", "654321").getAsJsonObject("Data");
        JsonObject reply = post("/gw/GetUserMenuApp", new FormBody.Builder().add("UserCode", d.get("Code").getAsString())
                .add("Auth", d.get("Auth").getAsString()).add("idrole", "R02").build());
        Set<String> codes = new HashSet<>();
        for (JsonElement module : reply.getAsJsonArray("Data")) {
            for (JsonElement m : module.getAsJsonObject().getAsJsonArray("Pagemenu")) {
                codes.add(m.getAsJsonObject().get("Menucode").getAsString());
            }
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("GDCL", "KHFW", "SBSS", "XJXS", "TXL")), codes);
        // A role the user lacks is refused.
        JsonObject other = post("/gw/GetUserMenuApp", new FormBody.Builder()
                .add("Auth", d.get("Auth").getAsString()).add("idrole", "R01").build());
        assertEquals(0, other.get("Code").getAsInt());
    }

    @Test
    public void uploadedImageComesBackFromTaskImage() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        JsonObject book = new JsonObject();
        book.addProperty("Data", Base64.getEncoder().encodeToString(png));
        book.addProperty("Ck", "CK01");
        // FileDataUrl + ImageApi, as the app glues them.
        JsonObject reply = post("/FileDataUrlIdImageApi",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), book.toString()));
        String file = reply.getAsJsonObject("Data").get("File").getAsString();
        for (String path : new String[]{"/FileDataUrlIdTaskImage" + file, "/FileDataUrlId/TaskImage/" + file}) {
            try (Response r = client.newCall(new Request.Builder().url(url(path)).build()).execute()) {
                assertEquals(200, r.code());
                assertArrayEquals(png, r.body().bytes());
            }
        }
        try (Response r = client.newCall(new Request.Builder().url(url("/FileDataUrlId/TaskImage/none.jpg")).build()).execute()) {
            assertEquals(404, r.code());
        }
    }

    @Test
    public void unknownKeyIs404() throws Exception {
        try (Response r = client.newCall(new Request.Builder().url(url("/gw/NoSuchKey")).build()).execute()) {
            assertEquals(404, r.code());
            assertTrue(r.body().string().contains("unknown endpoint NoSuchKey"));
        }
    }
}
