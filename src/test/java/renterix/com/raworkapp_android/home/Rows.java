package renterix.com.raworkapp_android.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import renterix.com.raworkapp_android.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Finds the rows of the home lists (task_xListView) and the orders of the stand-in's store. */
final class Rows {

    private Rows() {
    }

    /** The list row (or the notices footer) that shows this text, or null. */
    static View row(AppDriver driver, String text) {
        driver.waitFor(300);
        ListView list = (ListView) driver.find("task_xListView");
        // the list scrolled a screen at a time, as a finger does
        for (int p = 0; p < list.getCount(); p = Math.max(p + 1, list.getLastVisiblePosition() + 1)) {
            list.setSelection(p);
            driver.waitFor(40);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Taps a button of a row (by id name) and lets its requests finish. */
    static void click(AppDriver driver, View row, String button) {
        assertNotNull(row);
        View b = row.findViewById(id(button));
        assertEquals(button + " shown", View.VISIBLE, b.getVisibility());
        b.performClick();
        driver.waitFor(1500);
    }

    static int id(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    /** An order of the stand-in's store. */
    static JsonObject order(AppDriver driver, String no) throws Exception {
        for (JsonElement e : driver.backend().list("orders")) {
            if (no.equals(e.getAsJsonObject().get("orderno").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + no);
    }

    /** Signs in through the app's screens and closes MainActivity's first-run permission prompt. */
    static void signIn(AppDriver driver, String conn) throws Exception {
        driver.login("admin", "123456", conn);
        driver.waitFor(1500);
        if (driver.screen().contains("同意")) {
            driver.clickText("取消");
        }
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
