/*
 * Exercises three custom views on a bare Activity that Robolectric builds and sets up anew for
 * each test instance. BaseAdapter is tested through a minimal subclass inside a ListView, and
 * ExpandTextView both alone and inside a SlideLayout row. SignatureView is checked writing a
 * picture under a TemporaryFolder. The layout helper measures and places views at exact sizes
 * before any assertion, so rows and text lines exist. The touch helper dispatches events directly
 * and idles the main looper after each one.
 */
package renterix.com.raworkapp_android.base;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.view.custom.SignatureView;
import renterix.com.raworkapp_android.view.custom.SlideLayout;
import renterix.com.raworkapp_android.view.custom.launcher.ExpandTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared list adapter binding rows, the folding title of the order rows and the signature
 * pad saving a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseViewsTest {
    /**
     * JUnit creates the folder before each test and deletes it afterwards, so saved files don't
     * leak between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Rows of item_header; the last row's text is marked, as handleItem is told. */
    static class LetterAdapter extends BaseAdapter {
        /**
         * Uses the same layout for every view type and marks the last row, so both position and
         * isLastItem can be read back from the text.
         */
        LetterAdapter(Activity context) {
            super(context);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_header;
        }

        @Override
        public void handleItem(int viewType, int position, Object item, ViewHolder holder, boolean isLastItem) {
            TextView tv = holder.get(R.id.tv_header);
            // With data A, B, C, row 0 reads "0:A" and row 2 reads "2:C end".
            tv.setText(position + ":" + item + (isLastItem ? " end" : ""));
        }
    }

    @Test
    public void baseAdapterBindsEachRowThroughHandleItemAndReusesRows() {
        ListView list = new ListView(activity);
        activity.setContentView(list);
        LetterAdapter adapter = new LetterAdapter(activity);
        list.setAdapter(adapter);
        // A mutable list, so the identity check below compares the very object passed in.
        List<String> data = new ArrayList<>(Arrays.asList("A", "B", "C"));
        adapter.setData(data);
        // 800 px of height is enough for all three rows to be created as children.
        layout(list, 400, 800);

        assertEquals(3, list.getChildCount());
        assertEquals("0:A", rowText(list, 0));
        assertEquals("2:C end", rowText(list, 2));
        // The adapter keeps the given list rather than a copy.
        assertSame(data, adapter.getData());

        // a recycled row is bound again with the new item, its views found once
        View row = list.getChildAt(0);
        TextView cached = row.findViewById(R.id.tv_header);
        // Binding position 1 into row 0's view returns that same view, and the TextView looked up
        // earlier now shows "1:B"; so the holder reuses its views instead of inflating new ones.
        View again = adapter.getView(1, row, list);
        assertSame(row, again);
        assertEquals("1:B", cached.getText().toString());

        // A null list counts as empty rather than failing.
        adapter.setData(null);
        assertEquals(0, adapter.getCount());
    }

    private static String rowText(ListView list, int i) {
        // The child index matches the data position only while the list sits unscrolled at its
        // top.
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_header)).getText().toString();
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the content asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void expandTextViewFoldsLongTextAndTogglesIt() {
        ExpandTextView view = new ExpandTextView(activity);
        TextView content = view.findViewById(R.id.contentText);
        // room for about ten characters per line
        int width = (int) Math.ceil(content.getPaint().measureText("一二三四五六七八九十"));
        String longText = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三";
        // No intent and no row are given, so only folding is tested here.
        view.setText(longText, null, null);
        layout(view, width, 1000);

        // The toggle is the view's second child.
        TextView toggle = (TextView) view.getChildAt(1);
        assertEquals(ExpandTextView.FOLD_LINES, content.getMaxLines());
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(activity.getString(R.string.expand_text_open), toggle.getText().toString());

        // Expanding lifts the line limit to Integer.MAX_VALUE and swaps the toggle's label.
        toggle.performClick();
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
        assertEquals(activity.getString(R.string.expand_text_close), toggle.getText().toString());

        // a new (short) text in the same recycled view starts folded and needs no switch
        view.setText("一二三", null, null);
        layout(view, width, 1000);
        assertEquals(View.GONE, toggle.getVisibility());
        assertEquals("一二三", content.getText().toString());
    }

    @Test
    public void expandTextViewTapClosesAnOpenRowMenuBeforeOpeningTheIntent() {
        // The FrameLayout parent supplies layout params only; the row is not attached to it.
        SlideLayout row = (SlideLayout) activity.getLayoutInflater().inflate(R.layout.task_page_item, new FrameLayout(activity), false);
        ExpandTextView title = row.findViewById(R.id.work_title);
        Intent details = new Intent("details");
        title.setText("8号楼厨房水管爆裂", details, row);
        layout(row, 600, 2000);
        TextView content = title.findViewById(R.id.contentText);

        // Opening the menu by code puts the row in the state a swipe would leave.
        row.openMenu();
        assertTrue(row.isOpen());
        // The first tap only closes the open menu; getNextStartedActivity returning null shows no
        // activity was started.
        content.performClick();
        assertFalse(row.isOpen());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the menu closed, the same tap starts the intent passed to setText.
        content.performClick();
        assertEquals("details", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void signatureViewSavesTheStrokesOnlyOnceSomethingIsDrawn() throws Exception {
        SignatureView pad = new SignatureView(activity);
        File unsized = new File(tmp.getRoot(), "none.png");
        try {
            // A pad that was never measured or laid out has no size; save throws IOException and
            // leaves no file.
            pad.save(unsized.getPath());
            fail("a pad without size has nothing to save");
        } catch (IOException expected) {
            assertFalse(unsized.exists());
        }

        // 300 x 150 px gives the pad a surface to draw on.
        layout(pad, 300, 150);
        assertFalse(pad.getSigstatus());
        // One stroke of down, move and up is enough to flip the signed flag.
        touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
        touch(pad, MotionEvent.ACTION_MOVE, 80, 60);
        touch(pad, MotionEvent.ACTION_UP, 150, 100);
        assertTrue(pad.getSigstatus());

        // The sign/today folders don't exist in the fresh temp folder, so the assertions show save
        // creates them.
        File file = new File(tmp.getRoot(), "sign/today/sign.png");
        pad.save(file.getPath());
        assertTrue(file.isFile());
        assertTrue(file.length() > 0);

        // Clearing resets the signed flag.
        pad.clear();
        assertFalse(pad.getSigstatus());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and meta state is 0; the event goes back to the pool once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Runs whatever the view posted while handling the event before the next assertion.
        ShadowLooper.idleMainLooper();
    }
}
