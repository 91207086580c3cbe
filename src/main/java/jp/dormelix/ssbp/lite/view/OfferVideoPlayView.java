/*
 * Shows an offer's video as an HLS stream in a panel sized to the screen width, with a close
 * control. Offer data arrives in the intent extra that getIntent builds. A missing video URL or
 * any exception during setup finishes the activity with RESULT_CANCELED. Closing posts a "close"
 * analytics event and, when lp is "1", first starts the offer's landing intent. On destroy the
 * popup-display flag is cleared and the offer fields are sent as a local broadcast.
 */
package jp.dormelix.ssbp.lite.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.brightcove.player.view.BrightcovePlayer;

import java.util.HashMap;

import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.model.SSBPOfferData;
import jp.dormelix.ssbp.lite.SSBPOfferManager;
import jp.dormelix.ssbp.lite.analytics.SSBPAnalyticsData;
import jp.dormelix.ssbp.lite.analytics.SSBPAnalyticsManager;
import jp.dormelix.ssbp.sdk.R;

public class OfferVideoPlayView extends BrightcovePlayer {
    public LinearLayout mCloseLayout;
    public RelativeLayout mMainView;
    public BrightcoveExoPlayerVideoView mBrightCoveVideoView;
    public SSBPOfferData mOfferData;

    public static Intent getIntent(Context context, SSBPOfferData offerData) {
        Intent intent = new Intent(context, OfferVideoPlayView.class);
        intent.putExtra("intent_extra_offer_data", offerData);
        // NEW_TASK lets this intent be started from a non-Activity context such as a service or
        // receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_offer_video_play_view);

        mOfferData = getIntent().getParcelableExtra("intent_extra_offer_data");
        mMainView = findViewById(R.id.sdk_cl_main_view);
        mBrightCoveVideoView = findViewById(R.id.sdk_brightcove_video_view);
        mCloseLayout = findViewById(R.id.sdk_ll_close);

        mCloseLayout.setOnClickListener(closeBtnClickListener);
        // Touches outside the window do not finish the activity, so closing goes through the close
        // control and its analytics.
        setFinishOnTouchOutside(false);

        try {
            // The cast selects the MediaController overload, and null removes the default playback
            // controls.
            mBrightCoveVideoView.setMediaController((MediaController) null);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;
            // The cast assumes the panel's parent is a LinearLayout; any ClassCastException lands
            // in the catch below and finishes the activity.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMainView.getLayoutParams();
            // The width is in raw pixels: a 1080-pixel-wide display gives a 1060-pixel panel.
            layoutParams.width = width - 20;
            mMainView.setLayoutParams(layoutParams);

            String videoUrl = mOfferData.videoUrl;
            if (TextUtils.isEmpty(videoUrl)) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")) {
                videoUrl = "http://" + videoUrl;
            }
            // The stream is always treated as HLS, whatever the URL's extension.
            Video video = Video.createVideo(videoUrl, DeliveryType.HLS);
            mBrightCoveVideoView.add(video);
            mBrightCoveVideoView.start();
        } catch (Exception e) {
            LogUtil.e(OfferVideoPlayView.class.getSimpleName(), "[error= " + e + "]");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Runs after every finish, including setup failures, so the popup flag is cleared before
        // receivers get the broadcast.
        SSBPOfferManager.setOfferPopupDisplayStatus(false);
        broadcastOfferNotification();
        super.onDestroy();
    }

    private void broadcastOfferNotification() {
        Intent intent = new Intent("jp.dormelix.ssbp.sdk.INTENT.OFFER.NOTIFICATION");
        intent.putExtra("offer_id", mOfferData.offerId);
        intent.putExtra("offer_title", mOfferData.title);
        intent.putExtra("offer_description", mOfferData.desc);
        intent.putExtra("offer_type", mOfferData.type);
        intent.putExtra("landing_page", mOfferData.lp);
        intent.putExtra("offer_page_id", mOfferData.pageId);
        // LocalBroadcastManager delivers only to receivers registered with it in this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public View.OnClickListener closeBtnClickListener = this::closeOffer;

    private void closeOffer(View view) {
        SSBPAnalyticsData.Builder builder = new SSBPAnalyticsData.Builder().setAction("close");

        // Compares lp to "1" ignoring case. Only "url" and "dlink" types add a parameter, both
        // taken from the url field; other types send an empty map.
        if (mOfferData.lp.equalsIgnoreCase("1")) {
            builder.setParams(new HashMap<String, String>() {{
                switch (mOfferData.type) {
                    case "url":
                        put("url", mOfferData.url);
                    break;
                    case "dlink":
                        put("dlink", mOfferData.url);
                    break;

                }
            }});

            // The landing intent is started before the analytics post and finish.
            Intent intent = mOfferData.getOfferIntentVideoCheckLP(this);
            startActivity(intent);
        }

        analytics(builder);
        finish();
    }

    /**
     * Tags every event with type "offer", the offer id and its receivedAt value.
     */
    private void analytics(SSBPAnalyticsData.Builder builder) {
        SSBPAnalyticsManager.getInstance(this).postEvent(builder
                .setType("offer")
                .setMessageId(mOfferData.offerId)
                .setReceivedAt(mOfferData.receivedAt));
    }
}
