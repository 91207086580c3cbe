/*
 * Builds and posts push notifications and keeps a stored badge count for the app. An instance
 * holds a Context and posts either an inbox-style notification, played with the bundled raw
 * "notification" sound, or a big-picture notification when an image URL matches a web URL and its
 * bitmap downloads. The static badge helpers keep two values under keys prefixed with the package
 * name: a JSON object keyed by push id, and a separate integer count. checkBadge reads the JSON,
 * drops one id and writes both values back, so the count follows the number of stored ids.
 */
package jp.dormelix.ssbp.lite.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.logger.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SSBPNotificationUtil {

    public static final boolean USE_PUSH_BADGE_FROM_DATA = true;
    /**
     * Separate ids mean a big-picture notification replaces only an earlier big-picture one, and a
     * small one replaces only an earlier small one.
     */
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final int NOTIFICATION_ID = 100;

    /**
     * Ends in " - " so log text can be appended directly, as checkBadgeRead does.
     */
    public static String TAG = SSBPNotificationUtil.class.getSimpleName() + " - ";

    public Context mContext;

    public SSBPNotificationUtil(Context context) {
        mContext = context;
    }

    /**
     * Never returns null: null input or malformed JSON gives the empty object created first, and a
     * parse failure only prints its stack trace.
     */
    public static JSONObject StringToJsonObject(String jsonString) {
        JSONObject json = new JSONObject();
        if (jsonString != null) {
            try {
                json = new JSONObject(jsonString);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static void checkBadge(Context context, String deletePushId){
        // 全部をプッシュバッジのリストに入った時点で一旦保持
        JSONObject badgeJson = loadPushBadgeData(context);
        // A blank or whitespace-only id skips removal, and an id not in the object is ignored.
        if(deletePushId != null && deletePushId.trim().length() > 0){
            if(badgeJson.has(deletePushId)) badgeJson.remove(deletePushId);
        }
        loadPushBadgeNumber(context);
        // The count is the number of ids left after removal; for example, stored ids "a" and "b"
        // with deletePushId "a" store 1.
        savePushBadgeNumber(context, badgeJson.length());
        savePushBadgeData(context, badgeJson);
    }

    /**
     * Works from the launcher badge value in SSBPBadgeUtils, not from the stored count, and leaves
     * the stored count unchanged. A badge of 3 becomes 2; a badge of 1 or 0 gives 0 or less and is
     * cleared.
     */
    public static void checkBadgeRead(Context context) {
        int currentBadgeCount = SSBPBadgeUtils.getBadgeNumber(context) - 1;
        LogUtil.e(TAG+"checkBadgeRead - badge="+currentBadgeCount);
        if (currentBadgeCount <= 0) SSBPBadgeUtils.clearBadge(context);
        else SSBPBadgeUtils.setBadge(context, currentBadgeCount);
    }

    /**
     * Resets the launcher badge and the stored count to 0 but leaves the stored per-push JSON as
     * it is.
     */
    public static void clearBadge(Context context){
        SSBPBadgeUtils.clearBadge(context);
        savePushBadgeNumber(context,0);
    }

    /**
     * cancelAll removes every notification this app has posted, whichever id it used.
     */
    public static void clearNotifications(final Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager!= null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Blocking download on the calling thread. Returns null on any IOException, including a
     * malformed URL, and the connection is disconnected in finally on every path.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Parses with the default locale and time zone; any string that does not fit the pattern
     * returns 0, which the notification builders then use as the shown time.
     */
    public static long getTimeMilliSec(String timeStamp) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = df.parse(timeStamp);
            long milliseconds = (date == null) ? 0 : date.getTime();
            return milliseconds;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Defaults to true and becomes false only when some process at IMPORTANCE_FOREGROUND lists
     * this package in its package list.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : appProcess.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }
        return isInBackground;
    }

    public static JSONObject loadPushBadgeData(Context context){
        JSONObject userProfile = new JSONObject();
        String SSPSAGENT_NOTIFICATION_PUSH_BADGE_DATA_KEY = context.getPackageName() + "KEY_APP_SSBP_NOTIFICATION_PUSH_BADGE_DATA";
        // The two-argument storeString reads the value; savePushBadgeData uses the three-argument
        // form, with value then key, to write it.
        String jsonString = SSBPUtility.storeString(context, SSPSAGENT_NOTIFICATION_PUSH_BADGE_DATA_KEY);
        // Nothing stored, or only whitespace, gives an empty JSON object.
        if(jsonString != null && jsonString.trim().length() > 0){
            userProfile = StringToJsonObject(jsonString);
            if(userProfile == null) userProfile = new JSONObject();
        }
        return userProfile;
    }

    public static int loadPushBadgeNumber(Context context) {
        String SSPSAGENT_NOTIFICATION_USE_PUSH_BADGE_FROM_DATA_KEY = context.getPackageName() + "KEY_APP_SSBP_NOTIFICATION_PUSH_BADGE_NUMBER";
        // Defaults to 0 when no count has been stored.
        return SSBPUtility.getInteger(context, SSPSAGENT_NOTIFICATION_USE_PUSH_BADGE_FROM_DATA_KEY, 0);
    }

    /**
     * Plays res/raw/notification through a Ringtone; any exception, including from a null
     * Ringtone, is caught and printed so posting still completes.
     */
    private void playNotificationSound() {
        try {
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + mContext.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void savePushBadgeData(Context context, JSONObject data){
        String SSPSAGENT_NOTIFICATION_PUSH_BADGE_DATA_KEY = context.getPackageName() + "KEY_APP_SSBP_NOTIFICATION_PUSH_BADGE_DATA";
        // A null object is stored as a null string, and a later load then returns an empty object.
        String dataString = data!=null?data.toString():null;
        SSBPUtility.storeString(context, dataString, SSPSAGENT_NOTIFICATION_PUSH_BADGE_DATA_KEY);
    }

    public static void savePushBadgeNumber(Context context, int number) {
        // Negative counts are clamped, so -2 is stored as 0.
        if (number < 0) number = 0;

        String SSPSAGENT_NOTIFICATION_USE_PUSH_BADGE_FROM_DATA_KEY = context.getPackageName() + "KEY_APP_SSBP_NOTIFICATION_PUSH_BADGE_NUMBER";
        SSBPUtility.storeInteger(context, number, SSPSAGENT_NOTIFICATION_USE_PUSH_BADGE_FROM_DATA_KEY);
    }

    private void showBigNotification(Bitmap bitmap, NotificationCompat.Builder mBuilder, int smallIcon, String title,
                                     String message, String timeStamp, int iconResId, PendingIntent resultPendingIntent, Uri alarmSound) {
        // The summary strips HTML from the message, while the content text below keeps the raw
        // message.
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmap);
        Notification notification;
        // Later setWhen and setSmallIcon calls override the earlier ones, so the shown time is the
        // parsed timestamp (0 on parse failure) and the small icon is iconResId; the large icon is
        // decoded from the smallIcon resource.
        notification = mBuilder.setSmallIcon(smallIcon).setTicker(title).setWhen(0).setAutoCancel(true).setContentTitle(title).setContentIntent(resultPendingIntent)
                .setSound(alarmSound).setStyle(bigPictureStyle).setWhen(getTimeMilliSec(timeStamp)).setSmallIcon(iconResId)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), smallIcon)).setContentText(message).build();

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID_BIG_IMAGE, notification);
        }
    }

    /**
     * Passes no image URL, so this entry always takes the small-notification path.
     */
    public void showNotificationMessage(String channelId, final String title, final String message, final String timeStamp, final int iconResId, final Intent intent) {
        showNotificationMessage(channelId, title, message, timeStamp, iconResId, intent, null);
    }

    private void showNotificationMessage(String channelId, final String title, final String message, final String timeStamp, final int iconResId, final Intent intent, String imageUrl) {
        // A null or empty message returns before anything is built or posted.
        if (TextUtils.isEmpty(message)) return;

        // Sets the flags on the caller's Intent object itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent that matches
        // this intent, so only the newest notification's tap carries the current extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, channelId);
        Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + mContext.getPackageName() + "/raw/notification");
        if (TextUtils.isEmpty(imageUrl)) {
            showSmallNotification(mBuilder, iconResId, title, message, timeStamp, iconResId, resultPendingIntent, alarmSound);
            // The sound is played by hand only on this path; the image path relies on the
            // builder's setSound alone.
            playNotificationSound();
        } else if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
            Bitmap bitmap = getBitmapFromURL(imageUrl);
            if (bitmap != null) {
                showBigNotification(bitmap, mBuilder, iconResId, title, message, timeStamp, iconResId, resultPendingIntent, alarmSound);
            } else {
                // Falls back to the small style when the download or decode gives no bitmap.
                showSmallNotification(mBuilder, iconResId, title, message, timeStamp, iconResId, resultPendingIntent, alarmSound);
            }
        }
    }

    private void showSmallNotification(NotificationCompat.Builder mBuilder, int smallIcon, String title, String message,
                                       String timeStamp, int iconResId, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // The inbox style holds the whole message as its single line.
        inboxStyle.addLine(message);
        Notification notification = mBuilder.setSmallIcon(smallIcon).setTicker(title).setWhen(0).setAutoCancel(true).setContentTitle(title)
                .setContentIntent(resultPendingIntent).setSound(alarmSound).setStyle(inboxStyle).setWhen(getTimeMilliSec(timeStamp))
                .setSmallIcon(iconResId).setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), smallIcon)).setContentText(message).build();
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }
}
