package renterix.com.raworkapp_android.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * JSON to beans and back, over one shared Gson. Text that is not the expected JSON gives
 * null, which the callers check.
 */
public class GsonUtil {
    private static final String TAG = "GsonUtil";
    private static final Gson gson = new Gson();

    private GsonUtil() {
    }

    /**
     * Bean or request object to JSON
     */
    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * JSON to a bean of the given class
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        if (gsonString == null) {
            return null;
        }
        try {
            return gson.fromJson(gsonString, cls);
        } catch (JsonParseException e) {
            Log.e(TAG, "not a " + cls.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * JSON text to a list (or other generic type) given by the TypeToken
     */
    public static <T> T GsonStrToList(String gsonString, TypeToken<T> typeToken) {
        if (gsonString == null) {
            return null;
        }
        try {
            return gson.fromJson(gsonString, typeToken.getType());
        } catch (JsonParseException e) {
            Log.e(TAG, "not a " + typeToken + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * An already parsed value (a map or list out of a looser bean, or JSON text) to the
     * type given by the TypeToken
     */
    public static <T> T GsonToList(Object object, TypeToken<T> typeToken) {
        if (object == null) {
            return null;
        }
        String json = object instanceof String ? (String) object : gson.toJson(object);
        return GsonStrToList(json, typeToken);
    }
}
