/*
 * Shows an HTML ad as a dimmed full-screen overlay activity whose centered WebView carries a close
 * button on its top corner. onCreate copies the intent extras into the public fields, then
 * initView builds the view tree and loads mHtml. The WebView client and the touch listener read
 * those same fields later, so values set by onNewIntent apply to later taps. Link loads are passed
 * to SSBPAdsManager, taps send at most one successful tap log per ad id, and closing or destroying
 * the activity calls the manager's popup reset.
 */
package jp.dormelix.ssbp.lite.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import jp.dormelix.ssbp.core.ads.SSBPAdsManager;
import jp.dormelix.ssbp.core.ads.util.ButtonClose;
import jp.dormelix.ssbp.core.listener.SSBPListener;
import jp.dormelix.ssbp.core.logger.LogUtil;

public class SSBPAdsInterstitial extends FragmentActivity {
    public static final String TAG = SSBPAdsInterstitial.class.getSimpleName() + " - ";

    /**
     * Maps an ad id to true once its tap log has been accepted. This map is never cleared, even
     * when onNewIntent rebuilds the view, so an id is logged at most once per activity instance.
     */
    public HashMap<String, Boolean> mHashMapLogSend = new HashMap<>();
    public ImageView mButtonClose;
    public String mHtml;
    public String mUrl;
    public String mAdsId;
    public int mType;
    /**
     * Set while a tap log request is in flight, so that further taps made before the callback
     * arrives do not start a second request.
     */
    public boolean isLogSending = false;

    /**
     * The parameter is unused; values come from the launching intent. An empty or missing string
     * keeps the field's previous value, while type falls back to 0, which turns off tap logging.
     */
    private void getBundleExtra(Bundle landingPageExtra) {
        Bundle bundleExtra = this.getIntent().getExtras();
        if (bundleExtra != null) {
            String html = bundleExtra.getString("html");
            if (!TextUtils.isEmpty(html)) {
                mHtml = html;
            }

            String url = bundleExtra.getString("url");
            if (!TextUtils.isEmpty(url)) {
                mUrl = url;
            }

            String adsId = bundleExtra.getString("ads_id");
            if (!TextUtils.isEmpty(adsId)) {
                mAdsId = adsId;
            }

            mType = bundleExtra.getInt("type", 0);
        }
    }

    private void initView(final Context context) {
        // pixelsToDp scales by density. For example, at density 2.0 this is 60*3=180 px of
        // vertical inset, and the close button is 70 px.
        int yMarginLayout = pixelsToDp(context, 30) * 3;
        int buttonCloseSize = pixelsToDp(context, 35);
        int buttonClosePadding = pixelsToDp(context, 7);
        int buttonCloseMarginRight = pixelsToDp(context, 3);
        int webViewMarginTop = pixelsToDp(context, 7);

        int mPopupWidth;
        int screenWidth = pixelsToDp(context, SSBPAdsManager.getInstance(context).getAdsScreenWidth());
        mPopupWidth = pixelsToDp(context, SSBPAdsManager.getInstance(context).getAdsPopupWidth());

        // A width below 1 means no width is set, so the WebView wraps its content. Any width wider
        // than the screen minus the side margins (3*size/4 on each side) and the 3 px side padding
        // is clamped to that space. With a 70 px button: 210/4=52, 52*2=104, plus 6, so the width
        // becomes screenWidth-110.
        if (mPopupWidth < 1) {
            mPopupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (mPopupWidth > screenWidth) {
            mPopupWidth = screenWidth - 3 * buttonCloseSize / 4 * 2 - 2 * 3;
        } else if (mPopupWidth > (screenWidth - 3 * buttonCloseSize / 4 * 2 - 2 * 3)) {
            mPopupWidth = screenWidth - 3 * buttonCloseSize / 4 * 2 - 2 * 3;
        }

        FrameLayout linearLayout = new FrameLayout(context);
        // The top inset is reduced by half the button, because the button sits half above the
        // WebView frame's top margin.
        linearLayout.setPadding(0, yMarginLayout - buttonCloseSize / 2, 0, yMarginLayout);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setBackgroundColor(Color.parseColor("#55000000"));

        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(layoutParams);

        mButtonClose = new ImageView(context);
        FrameLayout.LayoutParams buttonCloseParams = new FrameLayout.LayoutParams(buttonCloseSize, buttonCloseSize);
        buttonCloseParams.gravity = Gravity.END | Gravity.TOP;
        buttonCloseParams.setMargins(0, 0, buttonCloseMarginRight, 0);
        mButtonClose.setPadding(buttonClosePadding, buttonClosePadding, buttonClosePadding, buttonClosePadding);
        mButtonClose.setImageDrawable(new ButtonClose(context));
        mButtonClose.setLayoutParams(buttonCloseParams);
        // The button stays hidden until onPageFinished, so the ad cannot be closed before its page
        // has loaded.
        mButtonClose.setVisibility(View.INVISIBLE);

        FrameLayout frameLayoutWebView = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParamsWeb = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // These margins leave room around the WebView frame so the END|TOP button can overlap its
        // top-right corner.
        layoutParamsWeb.setMargins(3 * buttonCloseSize / 4, buttonCloseSize / 2, 3 * buttonCloseSize / 4, 0);
        frameLayoutWebView.setLayoutParams(layoutParamsWeb);
        frameLayoutWebView.setPadding(3, webViewMarginTop, 3, 3);

        final WebView mWebView = new WebView(context);
        FrameLayout.LayoutParams layoutParamsViewWeb = new FrameLayout.LayoutParams(
                mPopupWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mWebView.setLayoutParams(layoutParamsViewWeb);
        layoutParamsViewWeb.gravity = Gravity.CENTER;
        SSBPAdsManager.getInstance(context);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                if (mButtonClose != null) {
                    mButtonClose.setVisibility(View.VISIBLE);
                }
                SSBPAdsManager.getInstance(context).makeHyperLink(mWebView, "body");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.e("%s - initView - onReceivedError - error= %s", TAG, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When popup content is anything but NONE and the URL is non-blank, the link is
                // opened through the manager and true stops the WebView from navigating inside the
                // popup. Otherwise the WebView loads the URL itself.
                if (SSBPAdsManager.getInstance(context).getAdsPopupContent() != SSBPAdsPopup.AdsContent.NONE && url != null && url.trim().length() > 0) {
                    SSBPAdsManager.getInstance(context).openBrowser(url);
                    return true;
                }
                return false;
            }
        });
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The tap is logged only on finger release. It needs a positive type and a
                // non-blank ad id.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        if (!isLogSending && mType > 0 && mAdsId != null && mAdsId.trim().length() > 0) {
                            isLogSending = true;
                            boolean hasLog = false;
                            if (mHashMapLogSend.containsKey(mAdsId)) {
                                hasLog = mHashMapLogSend.get(mAdsId);
                            }

                            if (!hasLog) {
                                SSBPAdsManager.getInstance(context).addAdTapLogs(mAdsId, mType, new SSBPListener<Boolean>() {
                                    @Override
                                    public void onMyListener(Boolean value) {
                                        // The id is recorded only when the callback reports
                                        // success, so a failed send is retried on the next tap.
                                        // The flag is released in both cases.
                                        if (value) {
                                            if (mAdsId.trim().length() > 0) {
                                                mHashMapLogSend.put(mAdsId, true);
                                            }
                                        }
                                        isLogSending = false;
                                    }
                                });
                            } else {
                                isLogSending = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the WebView still handle the touch, so links keep working
                // while the tap is logged.
                return false;
            }
        });
        frameLayoutWebView.addView(mWebView);
        frameLayout.addView(frameLayoutWebView);
        frameLayout.addView(mButtonClose);
        linearLayout.addView(frameLayout);
        setContentView(linearLayout);
        // The HTML is loaded only after the tree is set as content, using mUrl as the base for
        // relative references.
        mWebView.loadDataWithBaseURL(mUrl, mHtml, "text/html", "UTF-8", null);
        mButtonClose.setOnClickListener(onClickListener());
    }

    private View.OnClickListener onClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the manager's popup state before finishing.
                if (v == mButtonClose) {
                    SSBPAdsManager.getInstance(SSBPAdsInterstitial.this).onResetAdsPopup();
                    finish();
                }
            }
        };
    }

    private int pixelsToDp(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 7 at density 1.5
        // gives 10.5+0.5=11.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundleExtra(savedInstanceState);
        initView(SSBPAdsInterstitial.this);
    }

    @Override
    public void onDestroy() {
        // Also resetting here makes the manager's reset run however the activity ends, for example
        // the back button, not only through the close button.
        SSBPAdsManager.getInstance(this).onResetAdsPopup();
        super.onDestroy();
    }

    /**
     * Receives a fresh intent while this activity is already on top, as happens when SSBPAdsPopup
     * launches it with SINGLE_TOP.
     */
    @Override
    public void onNewIntent(Intent mIntent) {
        super.onNewIntent(mIntent);
        String html, url, adsId;
        html = mIntent.getStringExtra("html");
        if (!TextUtils.isEmpty(html)) {
            mHtml = html;
        }

        url = mIntent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
        }

        adsId = mIntent.getStringExtra("ads_id");
        if (!TextUtils.isEmpty(adsId)) {
            mAdsId = adsId;
        }

        // Unlike the string fields, type is always overwritten, becoming 0 when the extra is
        // absent.
        mType = mIntent.getIntExtra("type", 0);

        LogUtil.w(TAG, "onNewIntent - html=" + html + " - url=" + url + " - mAdsId=" + mAdsId + " - type=" + mType);
        // The view is rebuilt only for non-blank new HTML; otherwise only the fields change and
        // the current page stays shown.
        if (html != null && html.trim().length() > 0) {
            initView(SSBPAdsInterstitial.this);
        }
    }
}
