package renterix.com.raworkapp_android.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact list helper of the address book screens.
 */
public class TestUtils {

    private TestUtils() {
    }

    /**
     * A copy of the screen's contact list, for the pinyin sorting that runs on another thread
     * while the screen may refill its own list
     */
    public static <T> List<T> contactList(Activity activity, List<T> contacts) {
        if (contacts == null) {
            return new ArrayList<>();
        }
        synchronized (contacts) {
            return new ArrayList<>(contacts);
        }
    }
}
