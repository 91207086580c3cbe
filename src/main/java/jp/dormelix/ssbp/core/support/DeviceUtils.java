package jp.dormelix.ssbp.core.support;

import android.content.Context;
import android.os.BatteryManager;

import java.util.Locale;

/**
 * Device facts sent with the device info: system locale and battery level.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The system locale as a language tag, for example "ja-JP". */
    public static String getSystemLocale() {
        return Locale.getDefault().toLanguageTag();
    }

    /** The battery level in percent (0 to 100). */
    public static Integer getBatteryPercentage(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (manager == null) return 0;
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
