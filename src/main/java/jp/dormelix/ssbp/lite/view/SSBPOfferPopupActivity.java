/*
 * Shows one offer as a dialog-style popup, built from the parcelable offer that getIntent puts in
 * the intent extra. onCreate reads the offer, picks one of two layouts by design, binds the views,
 * then wires clicks and fills text, the video marker, the action button and the image; onResume
 * sizes the window. Tapping the main view, or the action button, which forwards to it, logs a
 * "tap" event, launches the offer's own intent and closes the popup; the close button logs
 * "close". Every event goes through analytics, which reads mOfferData, so the offer must be loaded
 * first. After destruction the manager's popup display status is cleared with a short delay.
 */
package jp.dormelix.ssbp.lite.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.model.SSBPOfferData;
import jp.dormelix.ssbp.core.request.DownloadImageTask;
import jp.dormelix.ssbp.lite.SSBPOfferManager;
import jp.dormelix.ssbp.lite.analytics.SSBPAnalyticsData;
import jp.dormelix.ssbp.lite.analytics.SSBPAnalyticsManager;
import jp.dormelix.ssbp.sdk.R;

public class SSBPOfferPopupActivity extends FragmentActivity {

    public static final String TAG = SSBPOfferPopupActivity.class.getSimpleName();
    /**
     * Extra key written by getIntent and read back in onCreate; it is the same string that
     * SSBPWebViewActivity uses, so one offer parcel fits both screens.
     */
    public static final String INTENT_EXTRA_OFFER_DATA = "intent_extra_offer_data";

    public TextView mActionBtnView;
    public ImageView mOfferImgView;
    public LinearLayout mVideoLayout;

    public RelativeLayout mMainView;
    public LinearLayout mCloseBtnView;
    public TextView mTitleTxtView;
    public TextView mContentTxtView;

    /**
     * Set once in onCreate, after which the activity finishes if it is null; every handler and
     * analytics call reads it.
     */
    public SSBPOfferData mOfferData;

    // Sizes the popup window to 95% of the screen width, centered.
    private void adjustWindow() {
        try {
            Window window = getWindow();
            Point size = new Point();

            if (window == null || window.getWindowManager() == null) {
                return;
            }

            window.getWindowManager().getDefaultDisplay().getSize(size);

            // Only the width is derived: a 1080 px wide screen gives (int) 1026.0 = 1026 px, while
            // the height wraps the content.
            int width = (int) (size.x * 0.95);

            window.setLayout(
                    width, WindowManager.LayoutParams.WRAP_CONTENT);

            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Only DESIGN1 is ever tested: it selects layout notification1, enables action button styling
     * and rounds the image corners; any other value uses layout notification2 and skips both.
     */
    public enum DESIGN {
        DESIGN0,
        DESIGN1,
        DESIGN2
    }

    /**
     * Stamps the shared fields (type "offer", offer id, received time) onto an event whose action
     * the caller has already set, then posts it to the analytics manager singleton.
     */
    private void analytics(SSBPAnalyticsData.Builder builder) {
        SSBPAnalyticsManager.getInstance(this).postEvent(
                builder
                        .setType("offer")
                        .setMessageId(mOfferData.offerId)
                        .setReceivedAt(mOfferData.receivedAt)
        );
    }

    public static Intent getIntent(Context context, SSBPOfferData offerData) {
        Intent intent = new Intent(context, SSBPOfferPopupActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the popup be started from a context that is not an Activity,
        // such as an application or service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(INTENT_EXTRA_OFFER_DATA, offerData);

        return intent;
    }

    /**
     * Finishes even when no intent could be built, so a tap always dismisses the popup.
     */
    private void onMainViewClick(View v) {
        handleOfferViewClick();
        finish();
    }

    private void handleOfferViewClick() {
        if (mOfferData == null) return;

        // When the offer yields no intent, nothing is logged and nothing is started.
        Intent intent = mOfferData.getOfferIntent(this);
        if (intent != null) {
            analytics(
                    new SSBPAnalyticsData.Builder()
                            .setAction("tap")
                            .setParams(new HashMap<String, String>() {{
                                // Tap parameters: a video flag of "1" in any case logs videoUrl
                                // under "url"; otherwise type "dlink" or "url" logs the offer url
                                // under that same key, and any other type leaves the map empty.
                                if (mOfferData.video.equalsIgnoreCase("1")) {
                                    put("url", mOfferData.videoUrl);
                                } else {
                                    switch (mOfferData.type) {
                                        case "dlink":
                                            put("dlink", mOfferData.url);
                                            break;
                                        case "url":
                                            put("url", mOfferData.url);
                                            break;
                                    }
                                }
                            }})
            );

            startActivity(intent);
        }
    }

    private void onCloseClick(View v) {
        analytics(
                new SSBPAnalyticsData.Builder().setAction("close")
        );

        finish();
    }

    private void onActionButtonClick(View v) {
        // Reuses the main view's click path, so the action button logs the same "tap" event and
        // opens the same intent.
        mMainView.performClick();
    }

    private void init() {
        // Only the close button is wired here; setUpView wires the main view.
        mCloseBtnView.setOnClickListener(this::onCloseClick);
    }

    private void setUpButton() {
        try {
            // Layouts other than DESIGN1 get no button text, color or listener.
            if (!SSBPOfferPopupActivity.DESIGN.DESIGN1.equals(mOfferData.getDesign())) return;

            mActionBtnView.setText(mOfferData.button);

            // -1 marks an unknown color name, and the background then stays as the layout defines
            // it.
            if (getButtonDrawable(mOfferData.buttonCol, mActionBtnView) != -1) {
                mActionBtnView.setBackgroundResource(getButtonDrawable(mOfferData.buttonCol, mActionBtnView));
            }

            mActionBtnView.setOnClickListener(this::onActionButtonClick);
        } catch (Exception e) {
            LogUtil.e("Exception", e);
        }
    }

    private void setUpView() {
        try {
            if (mOfferData == null) {
                finish();
            }

            mTitleTxtView.setText(mOfferData.title);
            mContentTxtView.setText(mOfferData.desc);

            mMainView.setOnClickListener(this::onMainViewClick);

            // A flag of exactly "1" shows the play-video overlay; any other value hides it.
            if (mOfferData.video.equals("1")) {
                mVideoLayout.setVisibility(View.VISIBLE);
            } else {
                mVideoLayout.setVisibility(View.GONE);
            }

            setUpButton();

            // A non-empty large image URL is downloaded asynchronously into the image view;
            // otherwise a gray background stands in for the image.
            if (mOfferData.imageL != null && !mOfferData.imageL.isEmpty()) {
                new DownloadImageTask(mOfferImgView).execute(mOfferData.imageL);
            } else {
                mOfferImgView.setBackgroundColor(getResources().getColor(R.color.sdkColorGray));
            }
        } catch (Exception e) {
            finish();
        }
    }

    // Maps a button color name to its drawable, or -1 when unknown.
    private int getButtonDrawable(String color, TextView button) {
        try {
            switch (color) {
                case "RED":
                    return R.drawable.sdk_btn_notification_red;
                case "CYAN":
                    return R.drawable.sdk_btn_notification_cyan;
                case "GRAY":
                    return R.drawable.sdk_btn_notification_gray;
                case "BLUE":
                    return R.drawable.sdk_btn_notification_blue;
                case "BLACK":
                    return R.drawable.sdk_btn_notification_black;
                case "GREEN":
                    return R.drawable.sdk_btn_notification_green;
                case "WHITE":
                    button.setTextColor(ContextCompat.getColor(this, R.color.sdkColorListItemTitle));
                    return R.drawable.sdk_btn_notification_white;
                case "YELLOW":
                    return R.drawable.sdk_btn_notification_yellow;
                case "DKGRA":
                case "DKGRAY":
                    return R.drawable.sdk_btn_notification_dkgray;
                case "LTGRAY":
                    return R.drawable.sdk_btn_notification_ltggray;
                case "MAGENTA":
                    return R.drawable.sdk_btn_notification_magenta;
                case "TRANSPARENT":
                    button.setTextColor(ContextCompat.getColor(this, R.color.sdkColorListItemTitle));
                    return R.drawable.sdk_btn_notification_transparent;
                default:
                    return -1;
            }
        } catch (Exception e) {
            LogUtil.e("Exception", e);
            return -1;
        }
    }

    /**
     * Called only on API 21 and above, since outline providers and setClipToOutline exist only
     * from Lollipop on.
     */
    private void clipImageCorner() {
        try {
            if (!SSBPOfferPopupActivity.DESIGN.DESIGN1.equals(mOfferData.getDesign())) return;

            mOfferImgView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    try {
                        // Only the top corners are rounded: the outline extends past the bottom edge.
                        int corner = 22;
                        // Example: a 300×200 view gets the rect 0,0,300,222 with radius 22, so the
                        // two rounded bottom corners fall outside the view and only the top ones
                        // show.
                        outline.setRoundRect(0, 0, view.getWidth(), (int) (view.getHeight() + corner), corner);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }
            });
            mOfferImgView.setClipToOutline(true);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null) {
            finish();
            return;
        }

        mOfferData = getIntent().getParcelableExtra(INTENT_EXTRA_OFFER_DATA);

        if (mOfferData == null) {
            finish();
            return;
        }

        // The layout must be chosen before the findViewById calls below, and both layouts are
        // expected to hold the same view IDs.
        if (DESIGN.DESIGN1.equals(mOfferData.getDesign())) {
            setContentView(R.layout.sdk_dialog_fragment_notification1);
        } else {
            setContentView(R.layout.sdk_dialog_fragment_notification2);
        }

        mMainView = findViewById(R.id.sdk_rlt_main_view);
        mCloseBtnView = findViewById(R.id.sdk_ll_close);
        mOfferImgView = findViewById(R.id.sdk_iv_notification);
        mVideoLayout = findViewById(R.id.sdk_ll_play_video);

        mTitleTxtView = findViewById(R.id.sdk_tv_title);
        mContentTxtView = findViewById(R.id.sdk_tv_content);
        mActionBtnView = findViewById(R.id.sdk_btn_notification);

        // Must run after every view is found, because both methods call into those views directly.
        init();
        setUpView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipImageCorner();
        }

        // Logged once per creation, after the views are set up.
        analytics(
                new SSBPAnalyticsData.Builder().setAction("show")
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the popup display status half a second after destruction instead of at once, on
        // the looper of the thread that runs onDestroy.
        new Handler().postDelayed(
                () -> SSBPOfferManager.setOfferPopupDisplayStatus(false),
                500
        );
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the size is recomputed for the current display.
        adjustWindow();
        super.onResume();
    }
}
