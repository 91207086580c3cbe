/*
 * Shows push and local notifications and routes push payloads to ad loading or campaign fetching.
 * onMessageReceived stores the activity class and resource ids on the shared singleton.
 * sendNotification then chooses by foreground state between posting a notification, saving the
 * payload for later and loading at once; a posted notification's tap opens mClass with the payload
 * as a JSON string extra. That activity passes its intent or saved state to
 * onPushReceivedFromBackGround or onPushReceivedFromForeGround, and onPushReceivedFromSilent
 * replays a saved payload. Each route ends in the same split: type ad goes to
 * SSBPAdsManager.loadAdsByPush, and another non-empty type goes to
 * SSBPScannerManager.getPushCampaign.
 */
package jp.dormelix.ssbp.lite.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.ads.SSBPAdsManager;
import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.lite.SSBPScannerManager;
import jp.dormelix.ssbp.lite.SSBPSdkIF;

import org.json.JSONObject;

public class SSBPNotification {

    public final static String TAG = SSBPNotification.class.getSimpleName() + " - ";

    /**
     * Key for the JSON payload string in the notification's content intent, and the first key
     * looked up in a saved instance state.
     */
    public final static String EXTRA_DATA = "SSBPDataPush";

    /**
     * Activity opened by notification taps. onMessageReceived sets it, and while it is null
     * sendNotification does nothing, so local notifications depend on an earlier onMessageReceived
     * call on this singleton.
     */
    public Class<?> mClass;

    /**
     * Copied in from onMessageReceived; createPushNotification uses the app icon as the small icon
     * and the app name string for the channel name and description.
     */
    public int res_id_icon_app = 0;
    public int res_id_string_app_name = 0;
    public int res_id_icon_notification = 0;
    public int notificationColor = Color.BLUE;

    /**
     * Posts a notification built from the title and body in data; tapping it opens mClass with the
     * whole map serialized as a JSON string under EXTRA_DATA.
     */
    private void createPushNotification(final Context context, final Map<String, String> data) {
        // Open the activity in between
        Intent intent = new Intent(context, mClass);
        intent.putExtra(EXTRA_DATA, new JSONObject(data).toString());

        LogUtil.e(TAG + "createPushNotification");

        // CLEAR_TOP with SINGLE_TOP delivers the intent to a running instance of mClass as a new
        // intent instead of creating another instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The same id serves as the notification id and as the PendingIntent request code, so each
        // notification gets its own content intent.
        int notifyId = getNotifyId();
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        long[] vibrationPattern = {500, 500, 500, 500, 500};

        String CHANNEL_ID = "4565";// The id of the channel.
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels are required from Android O on. Creating a channel whose id already exists
        // updates only its name and description, so this step runs for every notification.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getResources().getString(res_id_string_app_name) + " notification";
            String description = context.getResources().getString(res_id_string_app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mNotifyMgr.createNotificationChannel(mChannel);
        }

        Notification.Builder notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setWhen(System.currentTimeMillis());

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setSmallIcon(res_id_icon_app);
        } else {
            notificationBuilder.setSmallIcon(res_id_icon_app);
        }
        notificationBuilder.setContentTitle(data.get("title"));
        notificationBuilder.setContentText(data.get("body"));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setVibrate(vibrationPattern);
        notificationBuilder.setSound(soundUri);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationBuilder.setChannelId(CHANNEL_ID);

        // CANCEL_CURRENT replaces any earlier PendingIntent with the same request code, so the
        // extra carries the current payload. FLAG_IMMUTABLE is added only from Android M, where
        // the constant exists.
        int piFlags = PendingIntent.FLAG_CANCEL_CURRENT;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            piFlags |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pi = PendingIntent.getActivity(context, notifyId, intent, piFlags);
        notificationBuilder.setContentIntent(pi);

        Notification notification = notificationBuilder.build();

        mNotifyMgr.notify(notifyId, notification);

    }

    /**
     * Lazily created shared instance; mClass and the resource fields set by one caller are seen by
     * every later caller.
     */
    public static SSBPNotification instance = null;

    public static SSBPNotification getInstance() {
        if (instance == null) {
            instance = new SSBPNotification();
        }
        return instance;
    }

    /**
     * Formats the current day of month, hour, minute and second as digits and parses them. For
     * example, the 15th at 13:04:05 gives 15130405, and the largest value, 31235959, fits in an
     * int. Ids repeat each month, and two notifications built in the same second share one id, so
     * the later one replaces the earlier.
     */
    private int getNotifyId() {
        Calendar cal = GregorianCalendar.getInstance();
        String dateFormat = "ddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.JAPAN);
        return Integer.parseInt(sdf.format(cal.getTime()));
    }

    /**
     * isMainProcess returns false for any non-null context, so initializeApp runs whenever a
     * context is given; any exception is printed and ignored.
     */
    private void initializeFirebaseApp(Context context) {
        try {
            if (!isMainProcess(context)) {
                FirebaseApp.initializeApp(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the payload that savePushSilent stored under the package name plus a fixed suffix. A
     * blank or missing entry gives null, as does an exception caught here.
     */
    private JSONObject loadPushSilent(Context context) {
        JSONObject json = null;
        try {
            String key = context.getPackageName() + "KEY_DATA_PUSH_SILENT";

            String data = SSBPUtility.storeString(context, key);
            if (data != null && data.trim().length() > 0) {
                LogUtil.e(TAG + "loadPushSilent - data=" + data);

                json = SSBPNotificationUtil.StringToJsonObject(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * optString returns "" for a missing pushId, adType or adSize. A missing type gives null, so
     * onLoadPush does nothing.
     */
    private void onLoadBundleData(Context context, JSONObject json) {
        try {
            String pushId = json.optString("pushId");
            String type = json.optString("type", null);
            String adType = json.optString("adType");
            String adSize = json.optString("adSize");

            onLoadPush(context, pushId, type, adType, adSize);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on type: ad (in any case) loads ads with the id, ad type and ad size; any other
     * non-null type fetches the push campaign by id; null does nothing.
     */
    private void onLoadPush(Context context, String pushId, String type, String adType, String adSize) {
        String log = TAG + "onLoadPush - context=" + context + " - pushId=" + pushId + " - type=" + type
                + " - adType=" + adType + " - adSize=" + adSize;

        if (type != null) {
            if (type.equalsIgnoreCase("ad")) {
                SSBPAdsManager.getInstance(context).loadAdsByPush(pushId, adType, adSize);
            } else {
                SSBPScannerManager scannerManager = SSBPScannerManager.getInstance(context);

                scannerManager.getPushCampaign(pushId);
            }
        }
    }

    /**
     * Stores the four routing fields as JSON for onPushReceivedFromSilent. org.json's put drops a
     * key whose value is null, so absent fields are omitted and later read back as empty strings.
     * A null map stores an empty string, which loadPushSilent treats as nothing saved.
     */
    private void savePushSilent(Context context, Map<String, String> data) {
        LogUtil.e(TAG + "savePushSilent - data=" + data);

        try {
            String key = context.getPackageName() + "KEY_DATA_PUSH_SILENT";

            if (data != null) {
                String pushId = data.get("pushId");
                String type = data.get("type");
                String adType = data.get("adType");
                String adSize = data.get("adSize");

                JSONObject json = new JSONObject();
                json.put("pushId", pushId);
                json.put("type", type);
                json.put("adType", adType);
                json.put("adSize", adSize);

                SSBPUtility.storeString(context, json.toString(), key);

            } else {
                SSBPUtility.storeString(context, "", key);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same dispatch as onLoadPush on the raw map values; it is used in the foreground
     * when the payload lacks a title or body key.
     */
    private void showForeGroundPush(Context context, Map<String, String> data) {
        String pushId = data.get("pushId");
        String type = data.get("type");
        String adType = data.get("adType");
        String adSize = data.get("adSize");

        if (type != null) {
            if (type.equalsIgnoreCase("ad")) {
                SSBPAdsManager.getInstance(context).loadAdsByPush(pushId, adType, adSize);
            } else {
                SSBPScannerManager scannerManager = SSBPScannerManager.getInstance(context);

                scannerManager.getPushCampaign(pushId);
            }
        }
    }


    /**
     * Cancels every notification this app has posted, not only those created here.
     */
    public void clearAllNotification(final Context context) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancelAll();
    }

    /**
     * The activity class and resource ids are stored even when the message is then dropped; mFrom
     * and mTo become the title and body.
     */
    public void onMessageReceived(Context context, String mFrom, String mTo, Map<String, String> data,
                                  Class<?> typeClass, int res_icon_app, int res_id_string_app_name,
                                  int res_id_icon_notification, int notificationColor) {

        this.mClass = typeClass;
        this.res_id_icon_app = res_icon_app;
        this.res_id_string_app_name = res_id_string_app_name;
        this.res_id_icon_notification = res_id_icon_notification;
        this.notificationColor = notificationColor;

        if (data != null && data.size() > 0) {
            // A message is handled only when SSBPSdkIF.CloudMessageType is 2 and push is enabled
            // on SSBPSdkIF.
            int CPCType = SSBPSdkIF.CloudMessageType;
            if (CPCType != 2) {
                return;
            }

            SSBPSdkIF sdkIF = SSBPSdkIF.getInstance(context);
            boolean isPush = sdkIF.getPush();
            if (!isPush) {
                return;
            }

            // check message
            Map<String, String> msg = new HashMap<>();
            // This test is always true here, so msg is the caller's map itself, and the title and
            // body puts change that map.
            if (data.size() > 0) {
                msg = data;
            }

            if (mFrom != null && mFrom.trim().length() > 0) {
                msg.put("title", mFrom);
            }

            if (mTo != null && mTo.trim().length() > 0) {
                msg.put("body", mTo);
            }

            String log = TAG + "onMessageReceived - data=" + msg;

            // false marks a remote push, which sendNotification saves instead of showing when the
            // app is in the background.
            sendNotification(context, msg, false);
        }
    }

    /**
     * With no saved state, the launch intent's extras are read; otherwise the saved bundle is
     * read, so a recreated activity dispatches its stored payload again.
     */
    public void onPushReceivedFromBackGround(Activity activity, Bundle savedInstanceState) {
        initializeFirebaseApp(activity);

        if (savedInstanceState == null) {
            Bundle extras = activity.getIntent().getExtras();

            String log = TAG + "onPushReceivedFromBackGround - extras=" + extras;

            if (extras != null) {
                try {
                    String dataPush = extras.getString(EXTRA_DATA);

                    log = TAG + "onPushReceivedFromBackGround - data=" + dataPush;

                    // A JSON string under EXTRA_DATA comes from a notification built by
                    // createPushNotification; otherwise the push fields are read as separate
                    // extras, and a missing type makes onLoadPush do nothing.
                    if (dataPush != null && dataPush.trim().length() > 0) {
                        JSONObject json = SSBPNotificationUtil.StringToJsonObject(dataPush);
                        if (json != null) {
                            onLoadBundleData(activity, json);
                        }
                    } else {
                        String pushId = extras.getString("pushId");
                        String type = extras.getString("type");
                        String adType = extras.getString("adType");
                        String adSize = extras.getString("adSize");

                        if (pushId != null) {
                            // check badge on icon app
                            SSBPNotificationUtil.checkBadge(activity, pushId);
                        }

                        onLoadPush(activity, pushId, type, adType, adSize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            String saveDataPush = savedInstanceState.getString(EXTRA_DATA);

            if (saveDataPush == null) {
                // Falls back to the saveSSBPDataPush key when the saved state has no EXTRA_DATA.
                saveDataPush = savedInstanceState.getString("saveSSBPDataPush");
            }

            LogUtil.e(TAG + "onPushReceivedFromBackGround - data=" + saveDataPush);

            if (saveDataPush != null) {
                JSONObject json = SSBPNotificationUtil.StringToJsonObject(saveDataPush);
                if (json != null) {
                    try {
                        String pushId = json.optString("pushId");

                        // check badge on icon app
                        SSBPNotificationUtil.checkBadge(activity, pushId);

                        onLoadBundleData(activity, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Serves an already running activity that receives a notification intent; when
     * StringToJsonObject returns null, nothing is loaded.
     */
    public void onPushReceivedFromForeGround(Context context, Intent intent) {
        String data = intent.getStringExtra(EXTRA_DATA);
        JSONObject dataPush = SSBPNotificationUtil.StringToJsonObject(data);

        String log = TAG + "onPushReceivedFromForeGround - dataPush=" + dataPush;

        if (dataPush != null) {
            onLoadBundleData(context, dataPush);
        }
    }

    /**
     * Replays a payload that savePushSilent saved while the app was in the background.
     */
    public void onPushReceivedFromSilent(Context context) {
        JSONObject json = loadPushSilent(context);
        if (json != null) {
            try {
                if (json.length() > 0) {

                    String log = TAG + "onPushReceivedFromSilent - data=" + json;

                    String pushId = json.optString("pushId");
                    // optString gives an empty string for a missing type, so the trim check below
                    // skips the dispatch.
                    String type = json.optString("type");
                    String adType = json.optString("adType");
                    String adSize = json.optString("adSize");

                    if (type != null && type.trim().length() > 0) {
                        if (type.equalsIgnoreCase("ad")) {
                            SSBPAdsManager.getInstance(context).loadAdsByPush(pushId, adType, adSize);
                        } else {
                            SSBPScannerManager scannerManager = SSBPScannerManager.getInstance(context);

                            scannerManager.getPushCampaign(pushId);
                        }

                        // The stored payload is cleared only after a dispatch, so an entry without
                        // a type stays stored.
                        savePushSilent(context, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the notification only when SSBPSdkIF's use-notification setting is on; the public
     * sendNotification overload below skips that check.
     */
    public void sendLocalNotification(Context context, String title, String message, String typeScreen) {
        String log = TAG + "sendLocalNotification - title=" + title + " - message=" + message + " - typeScreen=" + typeScreen;

        LogUtil.e(log);

        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("body", message);
        data.put("typeScreen", typeScreen);

        // get value use notification from SSBPSdkIF
        SSBPSdkIF sdkIF = SSBPSdkIF.getInstance(context);
        boolean useNotification = sdkIF.getUseNotification();

        if (useNotification) {
            sendNotification(context, data, true);
        }
    }

    public void sendNotification(Context context, String title, String message, String typeScreen) {
        String log = TAG + "sendNotification - title=" + title + " - message=" + message +
                " - typeScreen=" + typeScreen;

        LogUtil.e(log);

        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("body", message);
        data.put("typeScreen", typeScreen);

        // true marks a local push, which is shown as a notification even in the background.
        sendNotification(context, data, true);
    }

    /**
     * Chooses by app state. In the background, a local push is shown and a remote push is saved
     * for onPushReceivedFromSilent. In the foreground, a map with both title and body keys is
     * shown even if their values are null, and any other map is dispatched at once. Local pushes
     * always carry both keys, so they are always shown.
     */
    private void sendNotification(Context context, Map<String, String> data, boolean isLocalPush) {
        String log = TAG + "sendNotification - data=" + data + " - mClass=" + mClass;

        try {
            if (mClass != null) {
                // check running app
                boolean background = SSBPNotificationUtil.isAppIsInBackground(context);
                if (background) {
                    LogUtil.e(TAG + "sendNotification - isAppIsInBackground - isLocalPush=" + isLocalPush);

                    if (isLocalPush) {
                        createPushNotification(context, data);
                    } else {
                        savePushSilent(context, data);
                    }
                } else {
                    LogUtil.e(TAG + "sendNotification - isAppIsInForeground");

                    if (data.containsKey("title") && data.containsKey("body")) {
                        createPushNotification(context, data);
                    } else {
                        showForeGroundPush(context, data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isMainProcess(Context context) {
        if (context == null) return true;
        return false;
    }
}
