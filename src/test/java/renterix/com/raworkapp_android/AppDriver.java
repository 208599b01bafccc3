package renterix.com.raworkapp_android;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import backend.Backend;
import renterix.com.raworkapp_android.utils.DBManager;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the app under Robolectric: launches the manifest's launcher activity,
 * follows each started activity, result and service like the system would, and runs script commands
 * (start, click, tap, longclick, clicktext, type, item, swipe, back, wait, screen, shot), printing what each did.
 */
public class AppDriver {

    /** One running activity, and who waits for its result. */
    static class Entry {
        ActivityController<? extends Activity> controller;
        Entry caller;
        Intent intent;
        int requestCode = -1;

        Activity activity() {
            return controller.get();
        }
    }

    /** The time of a phone's frame. */
    private static final Duration FRAME = Duration.ofMillis(16);

    private final List<Entry> stack = new ArrayList<>();
    private final PrintStream out;
    private Backend backend;
    /** The caller of the last unhandled request for a result, and that request. */
    private Entry pending;
    private Intent pendingIntent;
    /** The started services by class name, each created once as the system keeps it. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    public AppDriver(PrintStream out) {
        this.out = out;
    }

    /** The backend stand-in, started in-process on the port of -Dbackend.port (a free one if unset). */
    public Backend backend() throws Exception {
        if (backend == null) {
            int port = Integer.parseInt(System.getProperty("backend.port", "0"));
            String data = System.getProperty("backend.data", "stubs/backend/data.json");
            backend = Backend.start(port, Paths.get(data));
            out.println("backend on 127.0.0.1:" + backend.port());
            // the settings naming outside hosts point at this machine: the OCR cloud, the feedback
            // host, the assistant's recognition and the map tiles at the stand-in, the fixed
            // camera address where no camera listens
            DBManager settings = DBManagerSingletonUtil.getDBManager();
            String host = "127.0.0.1:" + backend.port();
            settings.update("BDOcrHost", "http://" + host);
            settings.update("TEST_SERVICES", host);
            settings.update("RecognizeTextApp", "http://" + host + "/RecognizeTextApp");
            settings.update("TDTTileHost", "http://" + host + "/");
            settings.update("HKCameraIP", "127.0.0.1");
        }
        return backend;
    }

    public void stop() {
        // the replies on their way are delivered first, not to the next run's screens
        settle();
        closeStack();
        for (ServiceController<? extends Service> s : services.values()) {
            s.destroy();
        }
        services.clear();
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        // FileProvider keeps the storage roots of the first test that shared a photo: each test has its own
        try {
            Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every activity (as when the app is swiped away); the backend and the stored data stay. */
    public void closeAll() {
        settle();
        closeStack();
        pending = null;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Destroys the running activities: the top one is paused and stopped first, the others are stopped already. */
    private void closeStack() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                ActivityController<? extends Activity> c = stack.get(i).controller;
                (i == stack.size() - 1 ? c.pause().stop() : c).destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        stack.clear();
    }

    /**
     * Answers the request of the last activity started for a result that no screen of the app
     * handles (a system picker or the camera), as that screen would: delivers the result to the
     * caller.
     */
    public void result(int resultCode, Intent data) {
        if (pending == null) {
            throw new IllegalStateException("no request waits for a result");
        }
        Entry caller = pending;
        Intent request = pendingIntent;
        pending = null;
        if (stack.contains(caller)) {
            shadowOf(caller.activity()).receiveResult(request, resultCode, data);
        }
        frames();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    // ---------- commands ----------

    /** Runs one script line; returns false (and says why) when the command fails. */
    public boolean run(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return true;
        }
        if (line.contains("${port}")) {
            try {
                line = line.replace("${port}", String.valueOf(backend().port()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        String[] p = line.split("\\s+", 3);
        out.println("> " + line);
        try {
            switch (p[0]) {
                case "start":
                    start();
                    break;
                case "click":
                    click(p[1]);
                    break;
                case "tap":
                    tap(p[1]);
                    break;
                case "longclick":
                    longClick(p[1]);
                    break;
                case "clicktext":
                    clickText(line.substring("clicktext".length()).trim());
                    break;
                case "type":
                    type(p[1], p.length > 2 ? p[2] : "");
                    break;
                case "item":
                    item(p[1], Integer.parseInt(p[2]));
                    break;
                case "swipe":
                    swipe(p[1], "left".equals(p[2]));
                    break;
                case "back":
                    back();
                    break;
                case "wait":
                    waitFor(p.length > 1 ? Long.parseLong(p[1]) : 2000);
                    break;
                case "screen":
                    out.print(screen());
                    break;
                case "shot":
                    shot(new File(p[1]));
                    break;
                default:
                    out.println("  unknown command " + p[0]);
                    return false;
            }
            out.println("  ok, top: " + (top() == null ? "none" : top().getClass().getSimpleName()));
            return true;
        } catch (Throwable e) {
            out.println("  failed: " + e + (e.getCause() == null ? "" : "\n  cause: " + e.getCause()));
            return false;
        }
    }

    /** Launches the activity that the manifest names as launcher. */
    public Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        String name;
        if (!found.isEmpty()) {
            name = found.get(0).activityInfo.name;
        } else {
            name = launcherFromManifest(app);
        }
        Intent intent = new Intent(main).setComponent(new ComponentName(app, name));
        launch(intent, null, -1);
        frames();
        return top();
    }

    private String launcherFromManifest(Application app) {
        try {
            String text = new String(java.nio.file.Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
            int at = text.indexOf("android.intent.category.LAUNCHER");
            int act = text.lastIndexOf("<activity android:name=\"", at);
            String n = text.substring(act + 24, text.indexOf('"', act + 24));
            return n.startsWith(".") ? app.getPackageName() + n : n;
        } catch (Exception e) {
            throw new IllegalStateException("no launcher activity", e);
        }
    }

    /** Opens an activity directly, as another app or a notification would. */
    public <T extends Activity> T open(Class<T> cls, Intent extras) {
        Intent intent = extras == null ? new Intent() : new Intent(extras);
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), cls));
        launch(intent, stack.isEmpty() ? null : stack.get(stack.size() - 1), -1);
        frames();
        return cls.cast(top());
    }

    /** The enterprise number that the login screen seeds (DEFAULT_ENTERPRISE_NUM of dbmanager). */
    public static final String CONN = "1001";

    /** {@link #login(String, String, String)} with the default enterprise number. */
    public Activity login(String user, String pwd) throws Exception {
        return login(user, pwd, CONN);
    }

    /**
     * Signs in as a user of the backend's data file through the app's own screens: the launcher,
     * on a first run the privacy rule and the welcome, the login settings pointed at the backend,
     * then the login form. Returns MainActivity; throws with the screen's content when it fails.
     */
    public Activity login(String user, String pwd, String conn) throws Exception {
        String server = "127.0.0.1:" + backend().port();
        if (stack.isEmpty()) {
            start();
        }
        if (isTop("PrivacyRuleActivity")) {
            click("button_OK");
        }
        // the welcome's animation (5 s of the main looper), then the splash's 1 s timer
        for (int i = 0; i < 100 && !isTop("LoginActivity") && !isTop("MainActivity"); i++) {
            waitFor(500);
        }
        if (isTop("MainActivity")) {
            return top();
        }
        if (!isTop("LoginActivity")) {
            throw new IllegalStateException("no login screen\n" + screen());
        }
        click("tv_login_setting");
        type("et_service", server);
        type("et_platform", conn);
        // the file host's row shows after a long press on the title and a tap on "set up"
        longClick("tv_title");
        click("tv_title_right");
        type("et_fileid", server);
        click("btn_preserve");
        click("tv_popup_sure");
        type("ra_username", user);
        type("ra_password", pwd);
        if (!((CompoundButton) find("cb_agree")).isChecked()) {
            click("cb_agree");
        }
        click("login_bt");
        for (int i = 0; i < 100 && !isTop("MainActivity"); i++) {
            waitFor(100);
        }
        if (!isTop("MainActivity")) {
            throw new IllegalStateException("login failed\n" + screen());
        }
        return top();
    }

    private boolean isTop(String simpleName) {
        Activity a = top();
        return a != null && a.getClass().getSimpleName().equals(simpleName);
    }

    public void click(String idName) {
        View v = find(idName);
        if (!v.performClick()) {
            v.callOnClick();
        }
        frames();
    }

    public void longClick(String idName) {
        find(idName).performLongClick();
        frames();
    }

    /**
     * Drags a finger across a pager or a paged list, to the left (the next page) or to the right,
     * and lets its scroll settle in the frames that follow.
     */
    public void swipe(String idName, boolean left) {
        View v = find(idName);
        int w = v.getWidth();
        int h = Math.max(v.getHeight(), 2);
        if (w == 0) {
            throw new IllegalStateException(idName + " is not laid out");
        }
        float from = left ? w * 0.9f : w * 0.1f;
        float to = left ? w * 0.1f : w * 0.9f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, h / 2f, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, h / 2f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, h / 2f, 0));
        frames();
    }

    /**
     * Taps the view of that id that a person sees, as a finger does: scrolls the view into the
     * window and touches the centre of its visible part. Fails when no such view is visible there.
     */
    public void tap(String idName) {
        int id = find(idName).getId();
        tap(idName, v -> v.getId() == id);
    }

    /** Taps the text that a person sees, as {@link #tap(String)} does. */
    public void tapText(String text) {
        tap(text, showing(text));
    }

    /** Taps the view of the given id in the row (its parent) that shows the text: the row's radio, say. */
    public void tapBeside(String text, int id) {
        tap(text, v -> v.getId() == id && v.getParent() instanceof View
                && !matching((View) v.getParent(), showing(text), new ArrayList<View>()).isEmpty());
    }

    public void tap(String what, Predicate<View> match) {
        frame();
        for (View root : windows()) {
            for (View v : matching(root, match, new ArrayList<View>())) {
                lay(root);
                if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
                    continue;
                }
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                lay(root);
                Rect shown = new Rect();
                if (v.getGlobalVisibleRect(shown)) {
                    float x = shown.exactCenterX();
                    float y = shown.exactCenterY();
                    long t = SystemClock.uptimeMillis();
                    root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                    // a list acts on the tap once its row has shown pressed
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
                    frames();
                    return;
                }
            }
        }
        throw new IllegalStateException(what + " is not visible on the screen");
    }

    /** Runs a frame: a window just shown is attached and laid out, so that its views know where they are. */
    private void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        settle();
    }

    /**
     * Runs the frames that a phone draws after a command: the clock moves on a frame at a time and
     * each window is drawn, so that what scrolls in draw passes (a pager settling on its page)
     * goes on until a frame moves nothing.
     */
    private void frames() {
        settle();
        List<Integer> last = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            settle();
            List<Integer> now = new ArrayList<>();
            for (View root : windows()) {
                if (root.getWidth() > 0 && root.getHeight() > 0 && root.isDirty()) {
                    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                }
                for (View v : matching(root, x -> true, new ArrayList<View>())) {
                    now.add(v.getScrollX());
                    now.add(v.getScrollY());
                }
            }
            if (now.equals(last)) {
                break;
            }
            last = now;
        }
        // what the last frame posted (a pager's end of scroll) runs in the next
        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        settle();
    }

    private static Predicate<View> showing(String text) {
        return v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    private static List<View> matching(View v, Predicate<View> match, List<View> found) {
        if (match.test(v)) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            matching(((ViewGroup) v).getChildAt(i), match, found);
        }
        return found;
    }

    private static void lay(View root) {
        int w = root.getWidth() > 0 ? root.getWidth() : root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getHeight() > 0 ? root.getHeight() : root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        // a frame: scrolls that run (a pager turning to its page) move on
        root.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
    }

    /** Clicks the text that a person sees: not one on a page off screen (a pager's other pages). */
    public void clickText(String text) {
        View v = null;
        frame();
        for (View root : windows()) {
            for (View f : matching(root, showing(text), new ArrayList<View>())) {
                if (v == null && f.isShown()) {
                    lay(root);
                    f.requestRectangleOnScreen(new Rect(0, 0, f.getWidth(), f.getHeight()), true);
                    lay(root);
                    v = f.getGlobalVisibleRect(new Rect()) ? f : null;
                }
            }
        }
        if (v == null) {
            throw new IllegalStateException("no view shows \"" + text + "\" on the screen");
        }
        View target = v;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int pos = list.getPositionForView(target);
                list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
                frames();
                return;
            }
            target = (View) target.getParent();
        }
        (target == null ? v : target).performClick();
        frames();
    }

    public void type(String idName, String text) {
        View v = find(idName);
        if (!(v instanceof TextView)) {
            throw new IllegalStateException(idName + " is a " + v.getClass().getSimpleName());
        }
        ((TextView) v).setText(text);
        frames();
    }

    /**
     * Picks a row of the list shown: lays its window out at the window's size, scrolls the list to
     * the row if it is not among the rows shown (as the list does for a finger) and a row out of
     * sight into the window, then clicks it.
     */
    public void item(String listIdName, int position) {
        frame();
        View v = find(listIdName);
        View root = v.getRootView();
        lay(root);
        View row;
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
                list.setSelection(position);
                lay(root);
            }
            row = list.getChildAt(position - list.getFirstVisiblePosition());
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            if (rv.findViewHolderForAdapterPosition(position) == null) {
                rv.scrollToPosition(position);
                lay(root);
            }
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            row = h == null ? null : h.itemView;
        } else {
            throw new IllegalStateException(listIdName + " is no list");
        }
        if (row == null) {
            throw new IllegalStateException("no row " + position + " of " + listIdName + " on the screen");
        }
        if (!row.getGlobalVisibleRect(new Rect())) {
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            lay(root);
        }
        if (v instanceof AdapterView) {
            ((AdapterView<?>) v).performItemClick(row, position, ((AdapterView<?>) v).getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        frames();
    }

    public void back() {
        Activity a = top();
        if (a == null) {
            throw new IllegalStateException("no activity");
        }
        a.onBackPressed();
        frames();
    }

    /** Lets pending HTTP calls and timers finish, running the main looper meanwhile, then the frames. */
    public void waitFor(long ms) {
        long step = 20;
        for (long t = 0; t < ms; t += step) {
            try {
                Thread.sleep(step / 4);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
        }
        frames();
    }

    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("  screen: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
        List<View> roots = windows();
        for (int i = 0; i < roots.size(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(roots.get(i), texts);
            String where = a != null && roots.get(i) == a.getWindow().getDecorView() ? "  texts: " : "  window: ";
            sb.append(where).append(texts).append('\n');
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("  last toast: ").append(toast).append('\n');
        }
        return sb.toString();
    }

    /**
     * Draws the top activity into a PNG with its dialogs and popups over it, dimmed behind them as
     * the system does (needs the test's graphics mode NATIVE).
     */
    public void shot(File file) throws Exception {
        List<View> roots = windows();
        if (roots.isEmpty()) {
            throw new IllegalStateException("nothing shown");
        }
        View base = roots.get(roots.size() - 1);
        int w = base.getWidth() > 0 ? base.getWidth() : 720;
        int h = base.getHeight() > 0 ? base.getHeight() : 1280;
        base.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        base.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        base.draw(canvas);
        // the other windows, oldest first, placed by their gravity
        for (int i = roots.size() - 2; i >= 0; i--) {
            View r = roots.get(i);
            ViewGroup.LayoutParams lp = r.getLayoutParams();
            int gravity = Gravity.CENTER;
            int x = Integer.MIN_VALUE;
            int y = Integer.MIN_VALUE;
            if (lp instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
                if ((wlp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawARGB((int) (255 * wlp.dimAmount), 0, 0, 0);
                }
                if (wlp.gravity != 0) {
                    gravity = Gravity.getAbsoluteGravity(wlp.gravity, View.LAYOUT_DIRECTION_LTR);
                }
                // a drop-down or an overlay stands where its offsets put it
                x = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? wlp.x : x;
                y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? wlp.y : y;
            }
            int ws = lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT
                    ? View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST);
            r.measure(ws, View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            int rw = r.getMeasuredWidth();
            int rh = r.getMeasuredHeight();
            r.layout(0, 0, rw, rh);
            x = x != Integer.MIN_VALUE ? x : (w - rw) / 2;
            y = y != Integer.MIN_VALUE ? y : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? h - rh : (h - rh) / 2;
            canvas.save();
            canvas.translate(x, y);
            r.draw(canvas);
            canvas.restore();
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream fo = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        out.println("  wrote " + file);
    }

    // ---------- finding views ----------

    /**
     * The windows of the top activity, the newest (a dialog or popup) first and its own window last,
     * under the windows over other apps (a service's overlay), which stay over every screen.
     * A dialog shown in onCreate is added before the activity's window, and a screen brought back
     * to the front is older than the screens under it, so windows are matched to the activity by
     * their context, those of no activity by their order; the other screens' own windows stay under it.
     */
    List<View> windows() {
        List<View> result = new ArrayList<>();
        List<View> overlays = new ArrayList<>();
        Activity a = top();
        View decor = a == null ? null : a.getWindow().getDecorView();
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        boolean afterTop = decor == null;
        List<View> screens = new ArrayList<>();
        for (Entry e : stack) {
            screens.add(e.activity().getWindow().peekDecorView());
        }
        for (String n : g.getViewRootNames()) {
            View r = g.getRootView(n);
            if (r == null || r == decor) {
                afterTop = afterTop || r == decor;
                continue;
            }
            boolean overlay = ((WindowManager.LayoutParams) r.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW;
            Activity owner = activityOf(r.getContext());
            if (r.isShown() && overlay) {
                overlays.add(0, r);
            } else if (r.isShown() && !screens.contains(r) && (owner == a || afterTop && owner == null)) {
                result.add(0, r);
            }
        }
        if (decor != null) {
            result.add(decor);
        }
        result.addAll(0, overlays);
        return result;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int own = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        int id = own != 0 ? own : app.getResources().getIdentifier(idName, "id", "android");
        if (id == 0) {
            throw new IllegalStateException("no id " + idName);
        }
        for (View root : windows()) {
            // the newest window with a view of that id; of its views of that id (a pager's pages), the visible one
            List<View> found = matching(root, v -> v.getId() == id, new ArrayList<View>());
            for (View v : found) {
                if (v.isShown() && v.getGlobalVisibleRect(new Rect())) {
                    return v;
                }
            }
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        throw new IllegalStateException("no view " + idName + " on " + (top() == null ? "no screen" : top().getClass().getSimpleName()));
    }

    private void collectTexts(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                texts.add(t.toString());
            } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
                texts.add("[" + ((EditText) v).getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), texts);
            }
        }
    }

    // ---------- the system's part ----------

    private void launch(Intent intent, Entry caller, int requestCode) {
        Entry e = new Entry();
        e.caller = requestCode >= 0 ? caller : null;
        e.intent = intent;
        e.requestCode = requestCode;
        Class<? extends Activity> cls = activityClass(intent);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 && toFront(cls, intent)) {
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                Entry old = stack.remove(stack.size() - 1);
                old.controller.pause().stop().destroy();
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == cls) {
                    while (stack.size() > i) {
                        Entry old = stack.remove(stack.size() - 1);
                        old.controller.pause().stop().destroy();
                    }
                    break;
                }
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.controller.pause();
        }
        e.controller = Robolectric.buildActivity(cls, intent);
        stack.add(e);
        out.println("  started " + cls.getSimpleName());
        try {
            e.controller.setup();
        } catch (RuntimeException crash) {
            // the screen crashed while opening: it is gone, the one below shows again
            stack.remove(e);
            if (below != null) {
                below.controller.resume();
            }
            throw new AppCrash(cls.getSimpleName() + " crashed while opening", crash);
        }
        if (below != null && !below.activity().isFinishing()) {
            below.controller.stop();
        }
    }

    /**
     * Brings the running activity of that class to the front and hands it the intent through
     * onNewIntent, as the system does for FLAG_ACTIVITY_REORDER_TO_FRONT; false when none runs.
     */
    private boolean toFront(Class<? extends Activity> cls, Intent intent) {
        for (Entry e : stack) {
            if (e.activity().getClass() == cls) {
                Entry top = stack.get(stack.size() - 1);
                top.controller.pause();
                if (e != top) {
                    stack.remove(e);
                    stack.add(e);
                    e.controller.restart();
                }
                e.controller.newIntent(intent).resume();
                out.println("  brought " + cls.getSimpleName() + " to the front");
                if (e != top && !top.activity().isFinishing()) {
                    top.controller.stop();
                }
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (ri == null) {
                throw new IllegalStateException("no activity for " + intent);
            }
            ActivityInfo ai = ri.activityInfo;
            c = new ComponentName(ai.packageName, ai.name);
        }
        try {
            return (Class<? extends Activity>) Class.forName(c.getClassName());
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException("no class " + c.getClassName());
        }
    }

    /** Runs the main looper and follows started and finished activities until nothing changes. */
    public void settle() {
        long deadline = System.currentTimeMillis() + 5000;
        for (int round = 0; round < 50; round++) {
            // what a reply that ended before this pass posted is run by it
            boolean busy = httpBusy();
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Application app = RuntimeEnvironment.getApplication();
            Entry topEntry = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (topEntry != null) {
                ShadowActivity.IntentForResult ifr = shadowOf(topEntry.activity()).getNextStartedActivityForResult();
                if (ifr != null) {
                    Intent plain = shadowOf(app).getNextStartedActivity();
                    if (plain != null && plain != ifr.intent && !plain.filterEquals(ifr.intent)) {
                        startOrSkip(plain, topEntry, -1);
                    }
                    startOrSkip(ifr.intent, topEntry, ifr.requestCode);
                    changed = true;
                }
            }
            if (!changed) {
                Intent plain = shadowOf(app).getNextStartedActivity();
                if (plain != null) {
                    startOrSkip(plain, topEntry, -1);
                    changed = true;
                }
            }
            Intent service = changed ? null : shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
            }
            service = changed ? null : shadowOf(app).getNextStoppedService();
            if (service != null && services.containsKey(service.getComponent().getClassName())) {
                out.println("  stopped " + service.getComponent().getShortClassName());
                services.remove(service.getComponent().getClassName()).destroy();
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                Entry e = stack.get(i);
                if (e.activity().isFinishing() || e.activity().isDestroyed()) {
                    finish(e, i == stack.size() - 1);
                    changed = true;
                }
            }
            if (!changed) {
                // the local server answers at once: let running calls deliver before going on
                if ((busy || httpBusy()) && System.currentTimeMillis() < deadline) {
                    pause(5);
                    round--;
                    continue;
                }
                return;
            }
        }
    }

    private static boolean httpBusy() {
        okhttp3.Dispatcher d = renterix.com.raworkapp_android.utils.OkHttpSingletonUtil.getInstance().dispatcher();
        return d.runningCallsCount() + d.queuedCallsCount() > 0;
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** An activity of the app threw while it was being opened. */
    public static class AppCrash extends RuntimeException {
        AppCrash(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** Creates a started service once, as the system does, and hands it each start. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> s = services.get(name);
        if (s == null) {
            try {
                s = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no class " + name);
            }
            services.put(name, s);
            out.println("  started " + intent.getComponent().getShortClassName());
        }
        s.startCommand(0, 1);
    }

    private void startOrSkip(Intent intent, Entry caller, int requestCode) {
        if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction()) && caller != null) {
            // the system's page where the user lets the app draw over other apps: the user allows
            // it and goes back, the caller stops, comes back and gets the page's (empty) result
            out.println("  overlay permission allowed");
            caller.controller.pause().stop();
            ShadowSettings.setCanDrawOverlays(true);
            caller.controller.restart();
            if (requestCode >= 0) {
                shadowOf(caller.activity()).receiveResult(intent, Activity.RESULT_CANCELED, null);
            }
            caller.controller.resume();
            return;
        }
        try {
            launch(intent, caller, requestCode);
        } catch (AppCrash crash) {
            throw crash;
        } catch (IllegalStateException ex) {
            out.println("  not started: " + ex.getMessage());
            if (requestCode >= 0 && caller != null) {
                pending = caller;
                pendingIntent = intent;
            }
        }
    }

    private void finish(Entry e, boolean wasTop) {
        stack.remove(e);
        Activity a = e.activity();
        out.println("  finished " + a.getClass().getSimpleName());
        if (!a.isDestroyed()) {
            e.controller.pause();
        }
        if (e.caller != null && stack.contains(e.caller)) {
            ShadowActivity sa = shadowOf(a);
            shadowOf(e.caller.activity()).receiveResult(e.intent, sa.getResultCode(), sa.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            Entry next = stack.get(stack.size() - 1);
            if (!next.activity().isFinishing()) {
                next.controller.restart();
                next.controller.resume();
            }
        }
        if (!a.isDestroyed()) {
            e.controller.stop().destroy();
        }
    }
}
