/*
 * Turns taps and swipe-dismissals of offer notifications into analytics events. The two static
 * factories build broadcast PendingIntents aimed at this receiver, each carrying an action string
 * and the SSBPOfferData as a parcelable extra. onReceive reads these back, fills an
 * SSBPAnalyticsData.Builder with the offer id, type and receipt time, sets the action and posts
 * the event through the SSBPAnalyticsManager singleton. A tap also launches the offer's own
 * intent.
 */
package jp.dormelix.ssbp.lite.analytics;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.HashMap;

import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.model.SSBPOfferData;

public class SSBPNotificationReceiver extends BroadcastReceiver {
    public static final String TAG = SSBPNotificationReceiver.class.getSimpleName();

    public static final String TAB_NOTIFICATION_ACTION = "jp.dormelix.ssbp.TAB_NOTIFICATION",
            REMOVE_BY_SWIPE_NOTIFICATION_ACTION = "jp.dormelix.ssbp.REMOVE_BY_SWIPE_NOTIFICATION";
    public static final String EXTRA_DATA = "EXTRA_DATA";

    /**
     * FLAG_IMMUTABLE is always added to the caller's flags. The requestCode keeps PendingIntents
     * for different offers apart, because intents that differ only in their extras would otherwise
     * match the same PendingIntent.
     */
    public static PendingIntent getTapPendingIntent(Context context, int requestCode, int flags, SSBPOfferData data) {
        Intent tabIntent = new Intent(context, SSBPNotificationReceiver.class);
        tabIntent.setAction(TAB_NOTIFICATION_ACTION);
        tabIntent.putExtra(EXTRA_DATA, data);

        return PendingIntent.getBroadcast(context, requestCode, tabIntent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getDeletePendingIntent(Context context, int requestCode, int flags, SSBPOfferData data) {
        Intent removeIntent = new Intent(context, SSBPNotificationReceiver.class);
        removeIntent.setAction(REMOVE_BY_SWIPE_NOTIFICATION_ACTION);
        removeIntent.putExtra(EXTRA_DATA, data);

        return PendingIntent.getBroadcast(context, requestCode, removeIntent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action is dropped before the analytics manager is created.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        SSBPAnalyticsManager analyticsManager = SSBPAnalyticsManager.getInstance(context);
        SSBPOfferData data = intent.getParcelableExtra(EXTRA_DATA);
        Intent intentReq = null;

        if (data != null) {
            intentReq = data.getOfferIntent(context);
        } else {
            intentReq = new Intent();
        }

        // Without offer data, the builder keeps a null message id, type and receipt time.
        SSBPAnalyticsData.Builder builder = new SSBPAnalyticsData.Builder();

        if(data != null){
            builder.setMessageId(data.offerId)
                    .setType(SSBPAnalyticsManager.ANALYTICS_TYPE_OFFER)
                    .setReceivedAt(data.receivedAt);
        }

        switch (intent.getAction()) {
            case TAB_NOTIFICATION_ACTION:
                // Gson renders a null offer as the text null in this log line.
                String dataTab = new Gson().toJson(data);
                LogUtil.d(String.format("[%s],[%s],[Data=%s]", TAG, "TAB_ACTION", dataTab));

                // A tap with no offer data posts no event and starts no intent.
                if (data != null) {
                    SSBPOfferData finalData = data;

                    builder.setAction(SSBPAnalyticsManager.ANALYTICS_ACTION_TAP)
                            .setParams(new HashMap<String, String>() {{
                                // A video offer (video equal to 1, in any case) reports its
                                // videoUrl under url. Otherwise, type url or dlink puts the
                                // offer's url under that key, and any other type leaves the map
                                // empty, so params becomes {}.
                                if (finalData.video.equalsIgnoreCase("1")) {
                                    String url = finalData.videoUrl;
                                    put("url", url);
                                } else {
                                    switch (finalData.type) {
                                        case "url":
                                            put("url", finalData.url);
                                            break;
                                        case "dlink":
                                            put("dlink", finalData.url);
                                            break;
                                    }
                                }
                            }});

                    analyticsManager.postEvent(builder);
                }

                if (data != null && intentReq != null) {
                    context.startActivity(intentReq);
                }
                break;
            case REMOVE_BY_SWIPE_NOTIFICATION_ACTION:
                String strData = new Gson().toJson(data);
                LogUtil.d(String.format("[%s],[%s],[Data=%s]", TAG, "REMOVE_BY_SWIPE_ACTION", strData));

                // A swipe posts swipeout even when no offer data arrived; that event then has no
                // message id or type.
                builder.setAction(SSBPAnalyticsManager.ANALYTICS_ACTION_SWIPEOUT);
                analyticsManager.postEvent(builder);

                break;
            default:
                LogUtil.d(String.format("[%s],[%s]", TAG, "Fire with not action"));
                break;
        }

    }
}
