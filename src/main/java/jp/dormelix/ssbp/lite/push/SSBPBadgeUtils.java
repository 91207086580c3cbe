package jp.dormelix.ssbp.lite.push;

import android.content.Context;

/**
 * The count of unread SDK notifications shown as the app's badge, kept in the "ssbp" preferences.
 */
public final class SSBPBadgeUtils {

    public static final String KEY_BADGE_NUMBER = "ssbp_badge_number";

    private SSBPBadgeUtils() {
    }

    public static int getBadgeNumber(Context context) {
        return context.getSharedPreferences("ssbp", Context.MODE_PRIVATE).getInt(KEY_BADGE_NUMBER, 0);
    }

    public static void setBadge(Context context, int count) {
        context.getSharedPreferences("ssbp", Context.MODE_PRIVATE).edit().putInt(KEY_BADGE_NUMBER, count).apply();
    }

    public static void clearBadge(Context context) {
        setBadge(context, 0);
    }
}
