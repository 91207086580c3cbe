/*
 * Shows an offer's web page inside a window covering 95% of the screen. onCreate reads the offer
 * from the same extra key as the popup and picks the offer URL for type "url", the response URL
 * for a "giftee" action, or finishes otherwise. The page loads with JavaScript enabled only when
 * SSBPUtility.isValidURL accepts it, and followed links stay in the same WebView. Back steps
 * through web history first; the close button logs a "close" event through analytics, which adds
 * the offer id and received time.
 */
package jp.dormelix.ssbp.lite.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.model.SSBPOfferData;
import jp.dormelix.ssbp.lite.analytics.SSBPAnalyticsData;
import jp.dormelix.ssbp.lite.analytics.SSBPAnalyticsManager;
import jp.dormelix.ssbp.sdk.R;

public class SSBPWebViewActivity extends FragmentActivity {

    public static final String TAG = SSBPWebViewActivity.class.getSimpleName();
    /**
     * Same string as the popup's INTENT_EXTRA_OFFER_DATA.
     */
    public static final String EXTRA_DATA = "intent_extra_offer_data";

    public SSBPOfferData mOfferData;
    public WebView mWebView;

    private void onCloseClick(View v) {
        analytics(
                new SSBPAnalyticsData.Builder().setAction("close")
        );

        finish();
    }

    // Sizes the window to 95% of the screen in both dimensions, centered.
    private void adjustWindow() {
        try {
            Window window = getWindow();
            Point size = new Point();

            if (window == null || window.getWindowManager() == null) {
                return;
            }

            window.getWindowManager().getDefaultDisplay().getSize(size);

            int width = (int) (size.x * 0.95);
            // Example: a 1080×1920 screen gives a 1026×1824 window.
            int height = (int) (size.y * 0.95);

            window.setLayout(
                    width, height);

            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    private void analytics(SSBPAnalyticsData.Builder builder) {
        SSBPAnalyticsManager.getInstance(this).postEvent(
                builder
                        .setType("offer")
                        .setMessageId(mOfferData.offerId)
                        .setReceivedAt(mOfferData.receivedAt)
        );
    }

    public static Intent getIntent(Context context, SSBPOfferData offerData) {
        Intent intent = new Intent();
        intent.setClass(context, SSBPWebViewActivity.class);
        intent.putExtra(EXTRA_DATA, offerData);
        // NEW_TASK allows the launch from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages viewed in the WebView; only on the first page does back close
        // the activity.
        if(mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_webview);

        if (getIntent() == null) {
            finish();
            return;
        }

        mOfferData = getIntent().getParcelableExtra(EXTRA_DATA);

        if (mOfferData == null) {
            finish();
            return;
        }

        // Starts empty, so when no branch assigns a URL the validity check below fails and nothing
        // loads.
        String urlString = "";

        if (mOfferData.type != null && mOfferData.type.equalsIgnoreCase("url")) {
            urlString = mOfferData.url;
        } else {
            if (mOfferData.offerAction != null && mOfferData.offerAction.equalsIgnoreCase("giftee")) {
                urlString = mOfferData.resUrl;
            } else {
                finish();
            }
        }

        mWebView = findViewById(R.id.sdk_webview);
        LinearLayout linearLayout = findViewById(R.id.sdk_ll_close);

        // A null or invalid URL leaves the WebView blank, but the close button is still wired
        // below.
        if (urlString != null && SSBPUtility.isValidURL(urlString)) {

            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl(urlString);
            mWebView.setWebViewClient(
                    new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return false;
                        }
                    }
            );
        }

        // Wired whether or not a page loaded, so the window can always be closed.
        linearLayout.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void onResume() {
        // Re-sizes the window on every resume, before the framework's own resume handling.
        adjustWindow();
        super.onResume();
    }
}
