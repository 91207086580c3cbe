/*
 * Shows ad content from SSBPAdsManager inside a centered vertical LinearLayout that holds one
 * WebView. Each constructor calls initView, which sets up the WebView, adds its link and tap
 * handlers, and registers a listener with the manager through initData. The manager then pushes
 * content through that listener: each callback records the content type in mType and loads HTML
 * into the same WebView. Taps on the WebView send one tap log per ad id, tracked in
 * mHashMapLogSend and guarded by isLogSending. onReloadAds asks the manager for a refresh and
 * clears that tap-log state.
 */
package jp.dormelix.ssbp.lite.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.HashMap;

import jp.dormelix.ssbp.core.ads.SSBPAdsManager;
import jp.dormelix.ssbp.core.db.TSsbpAds;
import jp.dormelix.ssbp.core.listener.SSBPListener;
import jp.dormelix.ssbp.core.logger.LogUtil;

/**
 * SSBPAdsBanner set in xml
 */
public final class SSBPAdsBanner extends LinearLayout {
    public static final String TAG = SSBPAdsBanner.class.getSimpleName() + " - ";
    public enum AdsContent { NONE, SSBP, TAG, TAG_SS}
    public enum AdsSize {SMALL, MEDIUM, LARGE}
    public enum AdsType {TEXT, BANNER}
    public Context context;
    public WebView mWebView;
    public LayoutParams paramWebView;
    /**
     * Maps an ad id to whether its tap log succeeded. A true entry blocks further logs for that id
     * until onReloadAds clears the map.
     */
    public HashMap<String, Boolean> mHashMapLogSend = new HashMap<>();
    /**
     * Allows only one tap-log request at a time. It is set before the request and cleared in the
     * callback, or right away when no request is sent.
     */
    public boolean isLogSending = false;
    public TSsbpAds mSsbpAds;
    /**
     * Holds the ADS_TYPE_* constant from the last manager callback. Tap logging runs only when
     * this is greater than zero.
     */
    public int mType = 0;

    private void initData() {
        // Hooks this banner to the manager, so the manager's show callbacks decide what the
        // WebView displays.
        SSBPAdsManager.getInstance(context).setAdsBannerListener(onShowAdsBannerListener());
    }

    /**
     * initial view
     */
    private void initView(Context context) {
        try {
            if (null != context) {
                setOrientation(LinearLayout.VERTICAL);
                this.context = context;
                setGravity(Gravity.CENTER);

                mWebView = new WebView(context);
                paramWebView = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramWebView.gravity = Gravity.CENTER;
                paramWebView.setMargins(0, 1, 0, 0);
                mWebView.setLayoutParams(paramWebView);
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
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // When the banner content is not NONE and the URL is not blank, the
                        // manager opens the link and returning true stops the WebView from
                        // navigating itself. Otherwise the page loads inside the WebView.
                        if (SSBPAdsManager.getInstance(context).getAdsBannerContent() != AdsContent.NONE && url != null && url.trim().length() > 0) {
                            SSBPAdsManager.getInstance(context).openBrowser(url);
                            return true;
                        } else {
                            return false;
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // After each page load, the manager processes the loaded page's body
                        // element through makeHyperLink.
                        SSBPAdsManager.getInstance(context).makeHyperLink(mWebView, "body");
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        LogUtil.e("%s - initView - onReceivedError - error= %s", TAG, error);
                    }
                });

                mWebView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_UP counts as a tap. The listener always returns false, so
                        // the WebView still handles the touch and links keep working.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            try {
                                if (!isLogSending && mType > 0 && mSsbpAds != null && mSsbpAds.adsId != null) {
                                    isLogSending = true;
                                    // send the tap log only once per ad
                                    boolean isSendLog = (mHashMapLogSend.containsKey(mSsbpAds.adsId) ? !mHashMapLogSend.get(mSsbpAds.adsId) : true);
                                    // A log is sent only when the manager's banner type equals
                                    // "banner", ignoring case. In every other case the else branch
                                    // releases the guard so later taps can try again.
                                    if (isSendLog && SSBPAdsManager.getInstance(context).getAdsBannerType().equalsIgnoreCase("banner")) {
                                        // Copies the id now, so the callback marks the ad that was
                                        // actually tapped even if onData replaces mSsbpAds before
                                        // the result arrives.
                                        final String tappedAdsId = mSsbpAds.adsId;
                                        SSBPAdsManager.getInstance(context).addAdTapLogs(tappedAdsId, mType, new SSBPListener<Boolean>() {
                                            @Override
                                            public void onMyListener(Boolean result) {
                                                // Only a true result with a non-blank id marks the
                                                // ad as logged. A failed request leaves it loggable
                                                // on the next tap.
                                                if (result && tappedAdsId.trim().length() > 0) {
                                                    mHashMapLogSend.put(tappedAdsId, true);
                                                }
                                                isLogSending = false;
                                            }
                                        });
                                    }else{
                                        isLogSending = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                });
            }
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show Ads by webView
     *
     * @param ads_html
     */
    private void onShowAdTag(String ads_html) {
        try {
            paramWebView.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWebView.loadDataWithBaseURL("http://localhost/", ads_html, "text/html", "UTF-8", null);
            // The WebView is attached only when it has no parent, after any other children are
            // removed. Repeated show calls reuse the attached WebView and only replace its
            // content.
            if (mWebView.getParent() == null) {
                removeAllViews();
                addView(mWebView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show Ads by webView
     *
     * @param ads_html
     */
    private void onShowAdTagSs(String ads_html) {
        try {
            paramWebView.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWebView.loadDataWithBaseURL(null, ads_html, "text/html", "UTF-8", null);
            if (mWebView.getParent() == null) {
                removeAllViews();
                addView(mWebView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show Ads by webView
     *
     * @param ads_html
     */
    private void onShowAds(String ads_html) {
        try {
            paramWebView.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWebView.loadDataWithBaseURL(null, ads_html, "text/html", "UTF-8", null);
            if (mWebView.getParent() == null) {
                removeAllViews();
                addView(mWebView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * listener ads banner
     *
     * @return SSBPAdsManager.SSBPAdsListener
     */
    private SSBPAdsManager.SSBPAdsListener onShowAdsBannerListener() {
        // Each show callback sets mType before loading, so tap logging checks the type of the
        // content on screen. onData stores the record whose adsId the tap handler logs.
        return new SSBPAdsManager.SSBPAdsListener() {
            @Override
            public void showNoData() {
                mType = SSBPAdsManager.ADS_TYPE_NONE;
                onShowAdsNoData();
            }

            @Override
            public void showAds(String ads_html) {
                mType = SSBPAdsManager.ADS_TYPE_ADS;
                onShowAds(ads_html);
            }

            @Override
            public void showAdTag(String ads_html) {
                mType = SSBPAdsManager.ADS_TYPE_GAM_TAG;
                onShowAdTag(ads_html);
            }

            @Override
            public void showAdTagSs(String ads_html) {
                mType = SSBPAdsManager.ADS_TYPE_SS_TAG;
                onShowAdTagSs(ads_html);
            }

            @Override
            public void onData(TSsbpAds ads) {
                mSsbpAds = ads;
            }
        };
    }

    /**
     * empty data
     */
    private void onShowAdsNoData() {
        try {
            paramWebView.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Loading an empty string blanks the WebView but keeps it attached, so the layout
            // stays in place when there is no ad.
            mWebView.loadData("", "text/html", "UTF-8");
            if (mWebView.getParent() == null) {
                removeAllViews();
                addView(mWebView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * constructor
     */
    public SSBPAdsBanner(final Context context) {
        super(context);
        initView(context);
    }

    /**
     * constructor
     */
    public SSBPAdsBanner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    /**
     * constructor
     */
    public SSBPAdsBanner(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * check ads enable
     *
     * @return boolean
     */
    public boolean getAdsBannerEnable() {
        return SSBPAdsManager.getInstance(context).getAdsBannerEnable();
    }

    /**
     * Passes the chosen size and text/banner type to the manager, which then supplies content
     * through the registered listener.
     */
    public void initAds(AdsSize size, AdsType type) {
        SSBPAdsManager.getInstance(context).initAdsBanner(size, type);
    }

    public void onReloadAds() {
        // A refresh is requested when the view is visible or the manager reports the banner
        // enabled; either condition is enough.
        if(getVisibility() == View.VISIBLE || SSBPAdsManager.getInstance(context).getAdsBannerEnable())
            SSBPAdsManager.getInstance(context).onRefreshBanner();

        // Clearing the map lets every ad be logged again after a reload. Resetting isLogSending
        // drops the guard even if an earlier request has not returned.
        if(mHashMapLogSend != null) mHashMapLogSend.clear();
        isLogSending = false;
    }

    /**
     * set ads enable
     *
     * @param enable
     */
    public void setAdsBannerEnable(boolean enable) {
        SSBPAdsManager.getInstance(context).setAdsBannerEnable(enable);
    }
}
