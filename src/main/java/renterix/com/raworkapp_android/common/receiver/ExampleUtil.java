/*
 * Returns an identifier for this device: the system ANDROID_ID when it has text, otherwise a
 * random 32-character hex id that is made once and kept in the private "push_device" preferences.
 * isEmpty treats null and whitespace-only strings the same, and getRegistrationID reads no state
 * at all.
 */
package renterix.com.raworkapp_android.common.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 推送相关的设备工具：设备号和推送注册号
 */
public class ExampleUtil {

    private static final String PREFS = "push_device";
    private static final String KEY_DEVICE_ID = "device_id";

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 设备号：系统的 ANDROID_ID；取不到时用本机首次生成并保存的编号，所以同一安装始终不变
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY_DEVICE_ID, null);
        if (isEmpty(id)) {
            // A random UUID string is 36 characters long and includes four hyphens, so removing
            // them leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }

    /**
     * 推送注册号：本版本没有推送通道，尚未注册时与推送 SDK 一样返回空串
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
