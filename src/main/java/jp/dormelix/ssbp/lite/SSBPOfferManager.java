/*
 * Turns a stored beacon offer into either a system notification or an in-app popup.
 * processBeaconOffer checks the stored TSsbpOffer, parses it into SSBPOfferData, and filters out
 * offers that are unusable or expired. showOffer then picks the path. When the app is in the
 * background or the offer asks for push style, it posts a "show" analytics event and queues the
 * notification build on a shared two-thread pool. Otherwise it starts a popup or dialog activity.
 * The static popup flag is shared by all instances and blocks a second foreground popup until it
 * is cleared through setOfferPopupDisplayStatus.
 */
package jp.dormelix.ssbp.lite;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.dormelix.ssbp.core.SSBPDateTime;
import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.db.TSsbpBeacon;
import jp.dormelix.ssbp.core.db.TSsbpOffer;
import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.model.SSBPOfferData;
import jp.dormelix.ssbp.lite.analytics.SSBPAnalyticsData;
import jp.dormelix.ssbp.lite.analytics.SSBPAnalyticsManager;
import jp.dormelix.ssbp.lite.analytics.SSBPNotificationReceiver;
import jp.dormelix.ssbp.lite.push.SSBPNotificationUtil;
import jp.dormelix.ssbp.lite.view.SSBPOfferDialogActivity;
import jp.dormelix.ssbp.lite.view.SSBPOfferPopupActivity;
import jp.dormelix.ssbp.sdk.R;

/**
 * SSBPOfferManager for handle and process the related task to display offer(s).
 */
public class SSBPOfferManager {

    public static final String INTENT_EXTRA_OFFER_DATA = "intent_extra_offer_data";

    /**
     * The constant TAG.
     */
    public static final String TAG = SSBPOfferManager.class.getSimpleName() + " - ";
    /**
     * Shared by every instance. It is read without a lock in showOffer and written here through
     * the synchronized setter. While it is true, foreground offers are dropped rather than queued.
     */
    public static boolean mbIsOfferPopupShowing = false;
    public Context mContext;
    public TSsbpBeacon mBeacon;
    public TSsbpOffer mOffer;
    public SSBPAnalyticsManager mAnalyticsManager;
    /**
     * All managers share one pool of two threads. showNotification downloads images, so it runs
     * here and not on the caller's thread.
     */
    public static ExecutorService mNotificationCreateThreadPool = Executors.newFixedThreadPool(2);

    /**
     * Creates a manager which holds the context, beacon data and offer data.
     *
     * @param context the context
     * @param beacon  the {@link TSsbpBeacon}
     * @param offer   the {@link TSsbpOffer}
     */
    public SSBPOfferManager(Context context, TSsbpBeacon beacon, TSsbpOffer offer) {
        mContext = context;
        mBeacon = beacon;
        mOffer = offer;
        mAnalyticsManager = SSBPAnalyticsManager.getInstance(context);
    }

    /**
     * This method is used to creates and display a notification for an received offer in
     * a device.
     *
     * @param offer the {@link SSBPOfferData}
     */
    private void showNotification(SSBPOfferData offer) {
        // The notification id comes from joining beacon major and minor as text, so major 12 and
        // minor 345 give "12345" and id 12345. The same beacon therefore reuses one id, so a newer
        // offer replaces its earlier notification. The id is also the PendingIntent request code.
        // If the joined text is not an int, such as 65535 and 65535 giving "6553565535", which is
        // above Integer.MAX_VALUE, parsing fails and a random id is used instead.
        int id;
        try {
            String idStr = String.format("%s%s", mBeacon.major, mBeacon.minor);
            id = Integer.parseInt(idStr);
        } catch (Exception e) {
            Random rand = new Random();
            id = rand.nextInt();
            LogUtil.e(e.getMessage());
        }

        // Any failure while building or posting, including a null design, is logged and swallowed.
        // This runs on a pool thread, so there is no caller to report to.
        try {
            String channelName = SSBPUtility.getString(mContext,
                    "offer_notification_channel_name", "SSBP Beacon Offer");

            NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(mContext, "ssbp_beacon_offer");

            // Designs "1" and "2" get the custom-view layout with images, and every other design
            // gets the plain text notification. showOffer applies the same split to choose popup
            // versus dialog.
            if (offer.design.equalsIgnoreCase("1") || offer.design.equalsIgnoreCase("2")) {
                createExpandedNotification(notificationBuilder, offer, id);
            } else {
                createNormalNotification(notificationBuilder, offer, id);
            }

            NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // From Android O a notification only shows when its channel exists, so the channel is
            // created with the same id the builder used. Repeating the call with an existing id
            // keeps the user's channel settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel =
                    new NotificationChannel("ssbp_beacon_offer", channelName, importance);
                assert notificationManager != null;
                notificationManager.createNotificationChannel(notificationChannel);
            }

            assert notificationManager != null;
            notificationManager.notify(id, notificationBuilder.build());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Builds a collapsed view (title, description, thumbnail) and an expanded view whose layout
     * and large image depend on the video flag. Images are downloaded synchronously here, which is
     * why this runs on the pool rather than the caller's thread.
     */
    private void createExpandedNotification(NotificationCompat.Builder notificationBuilder,
                                            SSBPOfferData offer, int id) {
        RemoteViews notificationView;
        RemoteViews notificationCompactView =
            new RemoteViews(mContext.getPackageName(), R.layout.sdk_notification_collapsed);

        URL bigImgUrl = null;
        // Only a video value of exactly "1" (any case) picks the video layout with imageL, while
        // an empty or other value picks the image layout with imageS. A malformed URL leaves
        // bigImgUrl null, which later falls back to the gray bitmap.
        if (TextUtils.isEmpty(offer.video) || !offer.video.equalsIgnoreCase("1")) {
            notificationView = new RemoteViews(mContext.getPackageName(), R.layout.sdk_notification_image_expanded);
            try {
                bigImgUrl = new URL(offer.imageS);
            } catch (MalformedURLException e) {
                LogUtil.e(e.getMessage());
            }
        } else {
            notificationView = new RemoteViews(mContext.getPackageName(), R.layout.sdk_notification_video_expanded);
            try {
                bigImgUrl = new URL(offer.imageL);
            } catch (MalformedURLException e) {
                LogUtil.e(e.getMessage());
            }
        }

        URL imageIconUrl = null;
        try {
            imageIconUrl = new URL(offer.thumb);
        } catch (MalformedURLException e) {
            LogUtil.e(e.getMessage());
        }

        notificationView.setTextViewText(R.id.sdk_tv_title, offer.title);
        notificationView.setTextViewText(R.id.sdk_tv_content, offer.desc);
        notificationView.setTextViewText(R.id.sdk_btn_action, offer.navi);

        // A missing URL and an IOException during download both yield the 1x1 gray placeholder.
        try {
            Bitmap bitmap = bigImgUrl != null ?
                decodeUrl(bigImgUrl) :
                getGrayBitmap();
            notificationView.setImageViewBitmap(R.id.sdk_iv_notification, bitmap);
        } catch (IOException e) {
            LogUtil.e("EXCEPTION", e);
            Bitmap bitmap = getGrayBitmap();
            notificationView.setImageViewBitmap(R.id.sdk_iv_notification, bitmap);
        }
        notificationCompactView.setTextViewText(R.id.sdk_tv_title, offer.title);
        notificationCompactView.setTextViewText(R.id.sdk_tv_content, offer.desc);
        try {
            Bitmap bitmap = imageIconUrl != null ?
                decodeUrl(imageIconUrl) :
                getGrayBitmap();
            notificationCompactView.setImageViewBitmap(R.id.sdk_iv_notification, bitmap);
        } catch (IOException e) {
            LogUtil.e("EXCEPTION", e);
            Bitmap bitmap = getGrayBitmap();
            notificationCompactView.setImageViewBitmap(R.id.sdk_iv_notification, bitmap);
        }

        // Both intents are keyed by the notification id. With FLAG_UPDATE_CURRENT, a repeat offer
        // from the same beacon refreshes the extras of the existing tap intent.
        PendingIntent tapIntent = SSBPNotificationReceiver
            .getTapPendingIntent(mContext, id, PendingIntent.FLAG_UPDATE_CURRENT, offer);
        PendingIntent deleteIntent = SSBPNotificationReceiver
            .getDeletePendingIntent(mContext, id, 0, offer);

        // Only the expanded view's action button is wired to the tap intent. A tap on the
        // collapsed view reaches it through setContentIntent.
        notificationView.setOnClickPendingIntent(R.id.sdk_btn_action, tapIntent);
        notificationBuilder
            .setSmallIcon(R.drawable.sdk_ic_local_notifications)
            .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
            .setContentTitle(offer.title)
            .setContentText(offer.desc)
            .setTicker(offer.title)
            .setAutoCancel(true)
            .setContentIntent(tapIntent)
            .setDeleteIntent(deleteIntent)
            .setCustomHeadsUpContentView(notificationCompactView)
            .setCustomContentView(notificationCompactView)
            .setCustomBigContentView(notificationView);
    }

    /**
     * Opens the URL's connection and decodes the whole stream, and try-with-resources closes the
     * stream even when decoding throws. BitmapFactory returns null for data it cannot decode
     * rather than throwing.
     */
    private Bitmap decodeUrl(URL url) throws IOException {
        try (InputStream in = url.openConnection().getInputStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Placeholder used whenever an image URL is missing or its download fails: one pixel filled
     * with the SDK gray colour.
     */
    private Bitmap getGrayBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(ContextCompat.getColor(mContext, R.color.sdkColorGray));
        return bitmap;
    }

    /**
     * Text-only notification. DEFAULT_ALL and PRIORITY_HIGH give sound, vibration and heads-up
     * display on devices before Android O, where the channel importance does not apply.
     */
    private void createNormalNotification(NotificationCompat.Builder notificationBuilder,
                                          SSBPOfferData offer, int id) {
        PendingIntent tapIntent = SSBPNotificationReceiver
            .getTapPendingIntent(mContext, id, PendingIntent.FLAG_UPDATE_CURRENT, offer);

        PendingIntent deleteIntent = SSBPNotificationReceiver
            .getDeletePendingIntent(mContext, id, 0, offer);

        notificationBuilder
            .setSmallIcon(R.drawable.sdk_ic_local_notifications)
            .setContentTitle(offer.title)
            .setContentText(offer.desc)
            .setTicker(offer.title)
            .setAutoCancel(true)
            .setContentIntent(tapIntent)
            .setDeleteIntent(deleteIntent)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH);
    }

    /**
     * Queues showNotification on the shared pool and returns at once. With two threads, at most
     * two notifications are built at a time and the rest wait in the queue.
     */
    private void createNotification(final SSBPOfferData offer) {
        mNotificationCreateThreadPool.execute(() -> showNotification(offer));
    }

    /**
     * This method is used to create and return an instance of {@link SSBPOfferManager} for
     * further process.
     *
     * @param context the context
     * @param beacon  the {@link TSsbpBeacon}
     * @param offer   the {@link TSsbpOffer}
     * @return the instance {@link SSBPOfferManager}
     */
    public static SSBPOfferManager getInstance(Context context, TSsbpBeacon beacon,
                                               TSsbpOffer offer) {
        // Each call returns a new manager, and no instance is cached.
        return new SSBPOfferManager(context, beacon, offer);
    }

    /**
     * Sets whether an offer popup is currently being displayed.
     *
     * @param isShowing the boolean
     */
    public static synchronized void setOfferPopupDisplayStatus(boolean isShowing) {
        mbIsOfferPopupShowing = isShowing;
    }

    /**
     * This method is used to show up an SDK offer.
     *
     * @param offer the {@link SSBPOfferData}
     */
    private boolean showOffer(SSBPOfferData offer) {
        // Set before branching, so the analytics event and the popup or notification carry the
        // same UTC timestamp.
        offer.receivedAt = SSBPUtility.makeUTCDateToString(new Date());
        // Background state or a push-style offer takes the notification path even while a popup is
        // showing. True is returned once the work is queued, not once the notification appears.
        if (SSBPNotificationUtil.isAppIsInBackground(mContext) || offer.isPushStyleEnabled()) {
            // Create analytics data
            SSBPAnalyticsData.Builder analyticsData =
                new SSBPAnalyticsData.Builder()
                    .setMessageId(offer.offerId)
                    .setType("offer")
                    .setAction("show")
                    .setReceivedAt(offer.receivedAt);
            mAnalyticsManager.postEvent(analyticsData);

            // Create and display notification
            createNotification(offer);
        } else {
            // Only the foreground path checks the flag. A second offer while a popup is open is
            // dropped and false is returned.
            if (mbIsOfferPopupShowing) {
                LogUtil.w(TAG, "Offer not displayed because an another offer is " +
                    "currently displayed and viewing. ");
                return false;
            }

            if (offer.design.equalsIgnoreCase("1") || offer.design.equalsIgnoreCase("2")) {
                mContext.startActivity(
                    SSBPOfferPopupActivity.getIntent(mContext, offer)
                );
            } else {
                mContext.startActivity(
                    SSBPOfferDialogActivity.getIntent(mContext, offer)
                );
            }
            // Set after starting the activity. It stays true until a caller passes false to
            // setOfferPopupDisplayStatus, and until then every foreground offer is refused.
            setOfferPopupDisplayStatus(true);
        }
        return true;
    }

    /**
     * This method is used to convert the stored offer to SDK offer data and display it.
     *
     * @return the boolean
     */
    public boolean processBeaconOffer() {
        // Returns false for a missing offer or missing text or type, meaning nothing was shown.
        if (mOffer == null) {
            LogUtil.w(TAG, "Show offer-popup failed. Offer is null !");
            return false;
        }

        if (TextUtils.isEmpty(mOffer.offerTexts) || TextUtils.isEmpty(mOffer.getOfferType())) {
            LogUtil.w(TAG, "Show offer-popup failed. OfferText data is empty !");
            return false;
        }

        SSBPOfferData offer = new SSBPOfferData();
        offer.parseFromOffer(mOffer);

        // Design "-1" and an empty design stop here with false, so neither reaches showOffer.
        if (TextUtils.isEmpty(offer.design) || offer.design.equalsIgnoreCase("-1")) {
            return false;
        }

        // Only offers whose action is "giftee" and that carry a resExpiresAt date are checked.
        // Both dates are compared in "yyyy-MM-dd" form, so the time of day plays no part.
        if (!TextUtils.isEmpty(offer.offerAction) &&
            offer.offerAction.equalsIgnoreCase("giftee") &&
            !TextUtils.isEmpty(offer.resExpiresAt)) {

            Date expiresAt = SSBPDateTime
                .convertDateStringToDate(offer.resExpiresAt, "yyyy-MM-dd");

            // When compareDateWithDate reports true, the offer is skipped yet true is returned, so
            // callers treat the expired giftee offer as handled rather than failed.
            if (SSBPDateTime
                .compareDateWithDate(expiresAt, SSBPDateTime.getCurrentDate("yyyy-MM-dd"))) {
                LogUtil.w(TAG, "Ignoring giftee offer. Offer expired on " + expiresAt);
                return true;
            }
        }

        // Show the offer
        return showOffer(offer);
    }
}
