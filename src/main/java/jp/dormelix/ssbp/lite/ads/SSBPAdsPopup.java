package jp.dormelix.ssbp.lite.ads;

import android.content.Context;
import android.content.Intent;

import jp.dormelix.ssbp.core.ads.SSBPAdsManager;
import jp.dormelix.ssbp.core.db.TSsbpAds;
import jp.dormelix.ssbp.core.logger.LogUtil;

/**
 * Entry point for popup ads. It registers listeners with the shared SSBPAdsManager and starts
 * SSBPAdsInterstitial when the manager delivers ad HTML.
 */
public final class SSBPAdsPopup {
    public static final String TAG = SSBPAdsPopup.class.getSimpleName() + " - ";

    public Context context;
    /**
     * Content kind of the latest ad: 1 SSBP, 2 TAG, 3 TAG_SS, 0 no data. It is sent as "type", and
     * the interstitial logs taps only when it is above 0.
     */
    public int mType = 0;
    public TSsbpAds mSsbpAds;

    /**
     * Any value other than NONE makes links tapped inside the interstitial open in the external
     * browser.
     */
    public enum AdsContent {
        NONE, SSBP, TAG, TAG_SS
    }

    public enum AdsSize {
        SMALL,
        MEDIUM,
        LARGE
    }

    /**
     * Defines how often the popup may be shown: <br>
     * TIME_ONCE: Popup only runs one time. <br>
     * TIME_ALWAYS: Popup will run every time.
     */
    public enum AdsTime {
        TIME_ALWAYS,
        TIME_ONCE, 
        TIME_5M, 
        TIME_15M, 
        TIME_30M, 
        TIME_1H, 
        TIME_3H, 
        TIME_6H, 
        TIME_12H, 
        TIME_24H
    }

    public SSBPAdsPopup(Context context) {
        this.context = context;
        initData();
    }

    /**
     * Init listener for object
     */
    private void initData() {
        // Creating an instance registers its listeners with the shared manager.
        SSBPAdsManager.getInstance(context).setAdsPopupListener(onShowAdsPopupListener());
        SSBPAdsManager.getInstance(context).setAdsInterstitialListener(onShowAdsInterstitialListener());
    }

    /**
     * Is showing popup
     * @return true is showing, false not show
     */
    private boolean isShowing() {
        return SSBPAdsManager.getInstance(context).mAdsPopupShowing;
    }

    /**
     * Start the interstitial screen with the html data
     * @param dataHtml html data
     * @param domain base url for the html
     */
    private void onShow(final String dataHtml, final String domain) {
        LogUtil.w(TAG, "onShow");
        // The manager-wide showing flag is set before startActivity, so a second delivery does not
        // start another activity. The interstitial clears it through onResetAdsPopup on close and
        // on destroy.
        if (!isShowing()) {
            try {
                Intent mIntent = new Intent(context, SSBPAdsInterstitial.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("html", dataHtml);
                mIntent.putExtra("url", domain);
                // ads_id is sent only when it is non-blank; otherwise the interstitial keeps any
                // id it already holds.
                if (mSsbpAds != null && mSsbpAds.adsId != null && mSsbpAds.adsId.trim().length() > 0) {
                    mIntent.putExtra("ads_id", mSsbpAds.adsId);
                }
                mIntent.putExtra("type", mType);
                SSBPAdsManager.getInstance(context).mAdsPopupShowing = true;
                context.startActivity(mIntent);
            } catch (Exception e) {
                SSBPAdsManager.getInstance(context).mAdsPopupShowing = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Show ads popup for TAG content, unless the same html was shown last
     * @param dataHtml html data
     */
    private void onShowAdTag(String dataHtml) {
        try {
            if (SSBPAdsManager.getInstance(context).getAdsPopupEnable()) {
                boolean isShow = false;
                // The html is compared case-insensitively with the last html recorded by the
                // manager, a value shared by all three content kinds. It is recorded here even if
                // onShow then skips because a popup is still showing, so the same html is not
                // offered again.
                if (SSBPAdsManager.getInstance(context).mAdsPopupHtml == null) {
                    SSBPAdsManager.getInstance(context).mAdsPopupHtml = dataHtml;
                    isShow = true;
                } else if (!SSBPAdsManager.getInstance(context).mAdsPopupHtml.equalsIgnoreCase(dataHtml)) {
                    SSBPAdsManager.getInstance(context).mAdsPopupHtml = dataHtml;
                    isShow = true;
                }
                if (isShow) {
                    // TAG html gets a localhost base URL, while the other kinds load with a null
                    // base.
                    onShow(dataHtml, "http://localhost/");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show ads popup for TAG_SS content, unless the same html was shown last
     * @param dataHtml html data
     */
    private void onShowAdTagSs(String dataHtml) {
        try {
            if (SSBPAdsManager.getInstance(context).getAdsPopupEnable()) {
                boolean isShow = false;
                if (SSBPAdsManager.getInstance(context).mAdsPopupHtml == null) {
                    SSBPAdsManager.getInstance(context).mAdsPopupHtml = dataHtml;
                    isShow = true;
                } else if (!SSBPAdsManager.getInstance(context).mAdsPopupHtml.equalsIgnoreCase(dataHtml)) {
                    SSBPAdsManager.getInstance(context).mAdsPopupHtml = dataHtml;
                    isShow = true;
                }
                if (isShow) {
                    onShow(dataHtml, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show ads popup
     * AND compare html data with {@link SSBPAdsManager#mAdsPopupHtml}, the last html shown; if duplicate will not show popup
     * @param dataHtml html data
     */
    private void onShowAds(String dataHtml) {
        try {
            if (SSBPAdsManager.getInstance(context).getAdsPopupEnable()) {
                boolean isShow = false;
                if (SSBPAdsManager.getInstance(context).mAdsPopupHtml == null) {
                    SSBPAdsManager.getInstance(context).mAdsPopupHtml = dataHtml;
                    isShow = true;
                } else if (!SSBPAdsManager.getInstance(context).mAdsPopupHtml.equalsIgnoreCase(dataHtml)) {
                    SSBPAdsManager.getInstance(context).mAdsPopupHtml = dataHtml;
                    isShow = true;
                }
                LogUtil.w(TAG, "onShowAds - isShow=" + isShow);
                if (isShow) {
                    onShow(dataHtml, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get listener from Ads Popup exit
     * @return {@link jp.dormelix.ssbp.core.ads.SSBPAdsManager.SSBPAdsInterstitialListener}
     */
    private SSBPAdsManager.SSBPAdsInterstitialListener onShowAdsInterstitialListener() {
        return new SSBPAdsManager.SSBPAdsInterstitialListener() {
            @Override
            public void onClose() {
                LogUtil.e("%s - onShowAdsInterstitialListener - onClose", TAG);
            }
        };
    }

    /**
     * Get listener from Ads
     * @return {@link jp.dormelix.ssbp.core.ads.SSBPAdsManager.SSBPAdsListener}
     */
    private SSBPAdsManager.SSBPAdsListener onShowAdsPopupListener() {
        return new SSBPAdsManager.SSBPAdsListener() {
            @Override
            public void onData(TSsbpAds ssbpAds) {
                // Kept so that onShow can send its adsId.
                mSsbpAds = ssbpAds;
            }

            @Override
            public void showAdTag(String result) {
                // Each callback sets mType before showing, so the intent carries the type of the
                // ad being shown.
                mType = SSBPAdsManager.ADS_TYPE_GAM_TAG; //ads tag
                onShowAdTag(result);
            }

            @Override
            public void showAdTagSs(String result) {
                mType = SSBPAdsManager.ADS_TYPE_SS_TAG; //ads tag_ss
                onShowAdTagSs(result);
            }

            @Override
            public void showAds(String result) {
                mType = SSBPAdsManager.ADS_TYPE_ADS; //ads ssbp
                onShowAds(result);
            }

            @Override
            public void showNoData() {
                mType = SSBPAdsManager.ADS_TYPE_NONE;
            }
        };
    }

    /** Status for appear Popup<br>
     * true will appear<br>
     * false won't appear<br>
     */
     public boolean getAdsPopupEnable() {
          return SSBPAdsManager.getInstance(context).getAdsPopupEnable();
     }

     /**
      * SET your banner ads container size for your popup ads:
      * @param adsSize : enum value: small, medium or large
      */
    public void initAds(AdsSize adsSize) {
        SSBPAdsManager.getInstance(context).initAdsPopup(adsSize);
    }

    /**
     * Refresh the popup ads when popups are enabled
     */
    public void onReloadAds() {
        if (SSBPAdsManager.getInstance(context).getAdsPopupEnable()) {
            SSBPAdsManager.getInstance(context).onRefreshPopup();
        }
    }

    /** Define status for appear Popup<br>
     * true will appear<br>
     * false won't appear<br>
     */
     public void setAdsPopupEnable(boolean adsPopupEnable) {
         SSBPAdsManager.getInstance(context).setAdsPopupEnable(adsPopupEnable);
     }

     /**
      * Set how often the popup may be shown to the user
      * @param popupTime interval, from TIME_ALWAYS to TIME_24H
      */
     public void setTimeShowPopup(AdsTime popupTime) {
         SSBPAdsManager.getInstance(context).setTimeShowPopup(popupTime);
     }
}
