/*
 * Requests beacon-targeted ads through SSBPScannerManager and turns each asynchronous response
 * into HTML for a banner slot, a popup slot or a plain-text slot. initAdsBanner and initAdsPopup
 * set slot sizes and enable flags. loadAdsByBeacon, the refresh methods and loadAdsByPush then
 * request ads. Each response passes through onParserData and one of the onProcessAds methods,
 * which fill the HTML_WEB template and choose between a parsed ad, an ad tag's head and body, or
 * raw HTML. Popups are throttled by the interval set with setTimeShowPopup, tracked per ad id in
 * memory and as one stored last-shown time. One shared instance lives in a static field, and every
 * getInstance call replaces its context.
 */
package jp.dormelix.ssbp.core.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.dormelix.ssbp.core.SSBPDateTime;
import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.db.TSsbpAds;
import jp.dormelix.ssbp.core.db.TSsbpBeacon;
import jp.dormelix.ssbp.core.listener.AdsListener;
import jp.dormelix.ssbp.core.listener.SSBPListener;
import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.model.SSBPAdTag;
import jp.dormelix.ssbp.core.model.SSBPAds;
import jp.dormelix.ssbp.core.model.SSBPStore;
import jp.dormelix.ssbp.lite.SSBPScannerManager;
import jp.dormelix.ssbp.lite.SSBPSdkIF;
import jp.dormelix.ssbp.lite.ads.SSBPAdsBanner;
import jp.dormelix.ssbp.lite.ads.SSBPAdsPopup;

/**
 * Class use for Load AdsContent
 * - Load Banner Ads
 * - Load Interstitial Ads
 */
public class SSBPAdsManager {
    /**
     * Created lazily by getInstance; volatile so the double-checked creation hands other threads a
     * fully constructed object.
     */
    public static volatile SSBPAdsManager instance;
    public static final String TAG = SSBPAdsManager.class.getSimpleName() + " - ";
	public static final boolean USE_WEBVIEW_DEBUG = false;
    public static final int ADS_TYPE_NONE = 0;
    public static final int ADS_TYPE_ADS = 1;
    public static final int ADS_TYPE_GAM_TAG = 2;
    public static final int ADS_TYPE_SS_TAG = 3;

    /**
     * Size strings are sent as the size argument of getAdvertisement; the MEDIUM banner and the
     * SMALL popup share the same value.
     */
    public static final String ADS_BANNER_SMALL = "320x50";
    public static final String ADS_BANNER_MEDIUM = "320x100";
    public static final String ADS_BANNER_LARGE = "728x90";
    /**
     * These strings are the type argument of ad requests and are also compared, ignoring case,
     * with the parsed ad's adsAction.
     */
    public static final String ADS_BANNER = "banner";
    public static final String ADS_TEXT = "text";

    public static final String ADS_POPUP_SMALL = "320x100";
    public static final String ADS_POPUP_MEDIUM = "320x250";
    public static final String ADS_POPUP_LARGE = "728x250";
    public static final String ADS_POPUP = "popup";

	public static final boolean USE_DETECT_HYPERLINK = true;

    public String mAdsPopupHtml;
	/**
	 * Slot listeners receive rendered HTML; mAdsListener instead gets a slot name plus plain text
	 * and HTML after every processed response, and loadAdsByBeacon replaces it on each call.
	 */
	public SSBPAdsListener mAdsBannerListener;
	public SSBPAdsListener mAdsPopupListener;
	public AdsListener mAdsListener;
    public SSBPAdsInterstitialListener mAdsInterstitialListener;

	/**
	 * Replaced on every getInstance call; initAdsBanner and initAdsPopup cast it to Activity, so
	 * it must be one when they run.
	 */
	public Context mContext;

	/**
	 * Placeholders in HTML_WEB, substituted with String.replace so every occurrence changes;
	 * callers substitute REPLACE_BODY_DATA last, so placeholder text inside ad content is not
	 * itself rewritten.
	 */
	public final String REPLACE_HEADER_DATA = "REPLACE_HEADER_DATA";
	public final String REPLACE_BODY_DATA = "REPLACE_BODY_DATA";
	public final String REPLACE_FONT_SIZE = "REPLACE_FONT_SIZE";
	public final String REPLACE_WIDTH_SIZE = "REPLACE_WIDTH_SIZE";
	public final String REPLACE_HEIGHT_SIZE = "REPLACE_HEIGHT_SIZE";
	/**
	 * Page shell for every slot: the font size applies to all elements, the outer div has a fixed
	 * width and height, and the middle div is centred vertically with translateY(-50%).
	 */
	public final String HTML_WEB = "\n" +
			"<!DOCTYPE html><html>\n" +
			"\t<head>\n" +
			"\t\t<meta name='viewport' content=\"width=device-width\"/>\n" +
			"\t\t<style>*{font-size:" + REPLACE_FONT_SIZE + "px; margin:0;}\n" +
			"\t\t\t\tp, a, span{margin: 0 auto;}\n" +
			"\t\t\t\timg{max-width:100% ; height:auto;}\n" +
			"\t\t\t\tdiv.outer-div {width:" + REPLACE_WIDTH_SIZE + "px; height:" + REPLACE_HEIGHT_SIZE + "px;}\n" +
			"\t\t\t\tdiv.middle-div {position:relative; top:50% ; -webkit-transform:translateY(-50%); -ms-transform:translateY(-50%); transform:translateY(-50%);}\n" +
			"\t\t\t\tdiv.middle-div img{display:block;}\n" +
			"\t\t</style>\n" +
			"\t\t<style type=\"text/css\">\n" +
			"\t\t\t\tbody{margin:0 auto;}\n" +
			"\t\t</style>\n" +
			"\t\t" + REPLACE_HEADER_DATA + "\n" +
			"\t</head>\n" +
			"\t<body>\n" +
			"\t\t<div class=\"outer-div\">\n" +
			"\t\t\t<div class=\"middle-div\">\n" +
			"\t\t\t\t" + REPLACE_BODY_DATA + "\n" +
			"\t\t\t</div>\n" +
			"\t\t</div>\n" +
			"\t</body>\n" +
			"</html>";
	/**
	 * Defaults in effect until initAdsBanner, initAdsPopup or setTimeShowPopup changes them.
	 */
	public SSBPAdsBanner.AdsType mAdsBannerType = SSBPAdsBanner.AdsType.TEXT;
	public SSBPAdsBanner.AdsSize mAdsBannerSize = SSBPAdsBanner.AdsSize.SMALL;
	public SSBPAdsPopup.AdsSize mAdsPopupSize = SSBPAdsPopup.AdsSize.SMALL;
	public SSBPAdsPopup.AdsTime mAdsPopupTime = SSBPAdsPopup.AdsTime.TIME_ALWAYS;
	public SSBPAdsPopup.AdsContent mAdsPopupContent = SSBPAdsPopup.AdsContent.NONE;
	public SSBPAdsBanner.AdsContent mAdsBannerContent = SSBPAdsBanner.AdsContent.NONE;
	public boolean mAdsTextEnable = false;
	public boolean mAdsBannerEnable = false;
	public boolean mAdsPopupEnable = false;
	/**
	 * While true, loadAdsByBeacon skips the popup request; onResetAdsPopup clears it.
	 */
	public boolean mAdsPopupShowing = false;
	/**
	 * Set by onRefreshPopup to bypass the interval check; cleared only when a popup is actually
	 * shown.
	 */
	public boolean mAdsPopupRefresh = false;
	/**
	 * Sizes are in dp; adsScreenWidth is the screen width in dp and is what banner pages use as
	 * their outer width.
	 */
	public int adsBannerWidth = 0;
	public int adsBannerHeight = 0;
	public int adsPopupWidth = 0;
	public int adsPopupHeight = 0;
	public int adsScreenWidth = 0;
	/**
	 * mFontSize is for banners and small or medium popups; mFontSizeScale is for LARGE popups and
	 * is recomputed by getInstance as 10 times the display density.
	 */
	public int mFontSize = 14;
	public int mFontSizeScale = 30;
	/**
	 * Maps adsId to the in-memory time it was last shown as "yyyy/MM/dd HH:mm:ss"; only parsed
	 * popup ads use it, and tag popups use the stored time instead.
	 */
	public HashMap<String, String> mAdsPopupExist = new HashMap<String, String>();
	/**
	 * Maps beaconId to the last proximity seen; entries are only added or overwritten here, never
	 * removed.
	 */
	public HashMap<String, Integer> mBeaconDetectStatus = new HashMap<>();
	/**
	 * Set after any popup is shown; under TIME_ONCE it blocks every later popup for the life of
	 * the instance.
	 */
	public boolean mAdsPopupShowOnceTime = false;

	/**
	 * Stores the context only; all sizes stay 0 until an init method runs.
	 */
	public SSBPAdsManager(Context context) {
		mContext = context;
	}
	
	/**
	 * TEXT banners always request 320x50 and, as a side effect, reset adsBannerWidth and
	 * adsBannerHeight to match; other types return a string without touching the stored
	 * dimensions.
	 */
	private String getAdsBannerSize() {
		if (mAdsBannerType == SSBPAdsBanner.AdsType.TEXT) {
			adsBannerWidth = 320;
			adsBannerHeight = 50;
			return ADS_BANNER_SMALL;
		}
		
		if (mAdsBannerSize == SSBPAdsBanner.AdsSize.SMALL) {
			return ADS_BANNER_SMALL;
		}else if (mAdsBannerSize == SSBPAdsBanner.AdsSize.MEDIUM) {
			return ADS_BANNER_MEDIUM;
		}else {
			return ADS_BANNER_LARGE;
		}
	}
	
	/**
	 * Any size other than SMALL or MEDIUM falls through to the large popup string.
	 */
	private String getAdsPopupSize() {
		if (mAdsPopupSize == SSBPAdsPopup.AdsSize.SMALL) {
			return ADS_POPUP_SMALL;
		}else if (mAdsPopupSize == SSBPAdsPopup.AdsSize.MEDIUM) {
			return ADS_POPUP_MEDIUM;
		}else {
			return ADS_POPUP_LARGE;
		}
	}

	// Minutes between two popups; TIME_ALWAYS stays 0
	private int getAdsPopupTime() {
		int iAdsTime = 0;
		switch (mAdsPopupTime) {
			case TIME_ONCE:
				// -1 makes isTimeShowAdsPopup refuse an interval-based show, and the TIME_ONCE
				// override there decides instead; TIME_ALWAYS falls to default and keeps 0, so any
				// non-negative gap qualifies.
				iAdsTime = -1;
				break;
			case TIME_5M:
				iAdsTime = 5;
				break;
			case TIME_15M:
				iAdsTime = 15;
				break;
			case TIME_30M:
				iAdsTime = 30;
				break;
			case TIME_1H:
				iAdsTime = 60;
				break;
			case TIME_3H:
				// Values are minutes; isTimeShowAdsPopup multiplies them by 60 before comparing
				// with the gap from getDiffTime.
				iAdsTime = 3 * 60;
				break;
			case TIME_6H:
				iAdsTime = 6 * 60;
				break;
			case TIME_12H:
				iAdsTime = 12 * 60;
				break;
			case TIME_24H:
				iAdsTime = 24 * 60;
				break;
			default:
				break;
		}
		return iAdsTime;
	}
	
	/**
	 * Chooses the beacon to target when the caller supplies none: LATEST takes the last history
	 * entry, and NEAREST takes the strongest signal. It returns null for a null or empty history
	 * or any other mode.
	 */
	private TSsbpBeacon getDefaultBeaconInfo() {
		ArrayList<TSsbpBeacon> beaconDetectHistory = SSBPSdkIF.getInstance(mContext).getBeaconDetectHistory();
		if (beaconDetectHistory != null && beaconDetectHistory.size() > 0) {
			SSBPSdkIF.AdBeaconSelectMode mode = SSBPSdkIF.getInstance(mContext).getAdsBeaconSelectMode();
			if (mode == SSBPSdkIF.AdBeaconSelectMode.LATEST) {
				return beaconDetectHistory.get(beaconDetectHistory.size() - 1);
			}else if (mode == SSBPSdkIF.AdBeaconSelectMode.NEAREST) {
				// Sort by rssi of beacon, strongest first
				Collections.sort(beaconDetectHistory, new Comparator<TSsbpBeacon>() {
					@Override
					public int compare(TSsbpBeacon o1, TSsbpBeacon o2) {
						return o2.rssi.compareTo(o1.rssi);
					}
				});

				return beaconDetectHistory.get(0);
			}
		}
		return null;
	}

	/**
	 * Double-checked creation under the class lock, followed by unsynchronised updates on every
	 * call: the context is replaced and the font scale recomputed, e.g. density 2.0 gives 10 * 2.0
	 * + 0.5, truncated to 20.
	 */
	public static SSBPAdsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SSBPAdsManager.class) {
                if (instance == null) {
                    instance = new SSBPAdsManager(context);
                }
            }
        }
		instance.mContext = context;//set new when call
		instance.mFontSizeScale = instance.pixelsToDp(context, 10);
        return instance;
    }
	
	/**
	 * Checks against the stored last-shown time, which is one value per package and shared by all
	 * ads, not a per-ad-id value.
	 */
	private boolean isTimeShowAdsPopup(Context context, int adsPopupTime) {
		return isTimeShowAdsPopup(adsPopupTime, loadLastTimeShowAdsPopup(context));
	}
	
	/**
	 * Does nothing unless the banner slot is enabled; the beacon may be null when called from init
	 * or refresh, and the response goes to onProcessAdsBanner.
	 */
	private void loadAdsBannerByBeacon(TSsbpBeacon beacon) {
		if (mAdsBannerEnable) {
			SSBPScannerManager.getInstance(mContext).getAdvertisement(beacon, getAdsBannerType(), getAdsBannerSize(), new SSBPAdsResponse() {
				@Override
				public void onAds(List<SSBPAds> ads, SSBPAdTag adsTag, String html, TSsbpBeacon detectbeacon) {
					onProcessAdsBanner(ads, adsTag, html);
				}
			});
		}
	}
	
	/**
	 * Always requests the "popup" type; showing is decided later in onProcessAdsPopup.
	 */
	private void loadAdsPopupByBeacon(TSsbpBeacon beacon) {
		if (mAdsPopupEnable) {
			SSBPScannerManager.getInstance(mContext).getAdvertisement(beacon, ADS_POPUP, getAdsPopupSize(), new SSBPAdsResponse() {
				@Override
				public void onAds(List<SSBPAds> ads, SSBPAdTag adsTag, String html, TSsbpBeacon detectbeacon) {
					onProcessAdsPopup(ads, adsTag, html);
				}
			});
		}
	}
	
	/**
	 * Uses the banner size string, so with a TEXT banner type this also resets the banner
	 * dimensions to 320x50.
	 */
	private void loadAdsTextByBeacon(TSsbpBeacon beacon) {
		if (mAdsTextEnable) {
			SSBPScannerManager.getInstance(mContext).getAdvertisement(beacon, ADS_TEXT, getAdsBannerSize(), new SSBPAdsResponse() {
				@Override
				public void onAds(List<SSBPAds> ads, SSBPAdTag adsTag, String html, TSsbpBeacon detectbeacon) {
					onProcessAdsText(ads, adsTag, html);
				}
			});
		}
	}

	/**
	 * Reads the key that saveLastTimeShowAdsPopup writes; both methods lock on the instance.
	 */
	private synchronized String loadLastTimeShowAdsPopup(Context context) {
		return SSBPUtility.storeString(context, context.getPackageName() + "KEY_ADS_SHOW_POPUP_TIME");
	}

	/**
	 * Only the first ad is used. The result is never null and has empty fields when ads is null or
	 * empty, so callers can test adsAction directly. Unknown keys are ignored, and a repeated key
	 * overwrites earlier values.
	 */
	private TSsbpAds onParserData(List<SSBPAds> ads) {
		TSsbpAds mAdsContent = new TSsbpAds();

		if (ads != null && ads.size() > 0) {
			SSBPAds ad = ads.get(0);
			mAdsContent.adsId = ad.getAdsId();
			mAdsContent.adsName = ad.getAdsName();
			mAdsContent.adsAction = ad.getAdsAction();

			//Ad's Text
			for (SSBPStore obj : ad.getAdsTexts()) {
				int index = -1;
				switch (obj.getKey()) {
					case "title":
						index = 0;
						break;
					case "body":
						index = 1;
						break;
					case "lp":
						index = 2;
						break;
					case "html":
						index = 3;
						break;
					case "size":
						index = 4;
						break;
				}
				switch (index) {
					case 0:
						mAdsContent.adsTitle = obj.getValue();
						break;
					case 1:
						mAdsContent.adsBody = obj.getValue();
						break;
					case 2:
						mAdsContent.adsLP = obj.getValue();
						break;
					case 3:
						mAdsContent.adsHtml = obj.getValue();
						break;
					case 4:
						mAdsContent.adsSize = obj.getValue();
						break;
				}
			}

			//Ad's Link
			for (SSBPStore obj : ad.getAdsLinks()) {
				int index = -1;
				switch (obj.getKey()) {
					case "image":
						index = 0;
						break;
				}
				switch (index) {
					case 0:
						mAdsContent.adsLink = obj.getValue();
						break;
				}
			}

            // Start and end times are converted with makeUTCDateTimeToString.
            mAdsContent.adsStartAt = SSBPUtility.makeUTCDateTimeToString(ad.getAdsStartAt());
            mAdsContent.adsEndAt = SSBPUtility.makeUTCDateTimeToString(ad.getAdsEndAt());
		}

		return mAdsContent;
	}

	/**
	 * Picks content in this order: a parsed ad whose action is text or banner, then an ad tag with
	 * a non-blank body, then non-blank raw html, and otherwise no data. onData always receives the
	 * parsed object first, even when it is empty.
	 */
	private void onProcessAdsBanner(List<SSBPAds> ads, SSBPAdTag adsTag, String html) {
        TSsbpAds mAdsContent = null;
        String adsHtml = null;
        String adsText = null;

        try {
            mAdsContent = onParserData(ads);

            if (mAdsBannerListener != null) {
                mAdsBannerListener.onData(mAdsContent);
            }

            // Banner pages take the screen width in dp rather than adsBannerWidth, plus the
            // configured banner height.
            String webHtml = HTML_WEB.replace(REPLACE_FONT_SIZE, String.valueOf(mFontSize))
                    .replace(REPLACE_WIDTH_SIZE, String.valueOf(adsScreenWidth))
                    .replace(REPLACE_HEIGHT_SIZE, String.valueOf(adsBannerHeight));

            if (mAdsContent.adsAction != null &&
					(mAdsContent.adsAction.equalsIgnoreCase(ADS_TEXT) ||
							mAdsContent.adsAction.equalsIgnoreCase(ADS_BANNER))) {
                // Ads Banner
                if (!mAdsContent.adsAction.equalsIgnoreCase(ADS_TEXT)) {
                    // The ad's own HTML wins; otherwise the image is centred and wrapped in a link
                    // when adsLP is non-blank, e.g. adsLink a.png with adsLP x gives <center><a
                    // href="x"> <img src="a.png"/></a></center>.
                    if (mAdsContent.adsHtml != null && mAdsContent.adsHtml.trim().length() > 0) {
                        adsHtml = mAdsContent.adsHtml;
                    }else {
                        String adsLP = mAdsContent.adsLP;
                        adsHtml = "<center><img src=\"" + mAdsContent.adsLink + "\"/></center>";
                        if (adsLP != null && adsLP.trim().length() > 0) {
                            adsHtml = "<center><a href=\"" + adsLP +"\"> <img src=\""+
                                    mAdsContent.adsLink +"\"/></a></center>";
                        }
                    }

                    html = webHtml.replace(REPLACE_HEADER_DATA, "").replace(REPLACE_BODY_DATA, adsHtml);
                }else {
                    // The page shows a bold title over the body, but adsText and adsHtml are then
                    // reassigned to the raw title and body, so mAdsListener gets plain parts
                    // rather than the markup.
                    adsHtml = "<b>" + mAdsContent.adsTitle + "</b>" + "<br>" + mAdsContent.adsBody;
                    html = webHtml.replace(REPLACE_HEADER_DATA, "").replace(REPLACE_BODY_DATA, adsHtml);
                    adsText = mAdsContent.adsTitle;
                    adsHtml = mAdsContent.adsBody;
                }

                if (mAdsBannerListener != null) {
                    // The content kind is recorded only when a banner listener is set.
                    mAdsBannerContent = SSBPAdsBanner.AdsContent.SSBP;
                    mAdsBannerListener.showAds(html);
                }
            }else if (adsTag != null && adsTag.getBody() != null && adsTag.getBody().trim().length() > 0) {
                // AdsContent=HTML
                html = webHtml.replace(REPLACE_HEADER_DATA, adsTag.getHead())
                        .replace(REPLACE_BODY_DATA, adsTag.getBody());

                if (mAdsBannerListener != null) {
                    mAdsBannerContent = SSBPAdsBanner.AdsContent.TAG;
                    mAdsBannerListener.showAdTag(html);
                }

                adsText = adsTag.getHead();
                adsHtml = adsTag.getBody();
            }else if (html != null && html.trim().length() > 0) {
                String tagHtml = webHtml.replace(REPLACE_HEADER_DATA, "").replace(REPLACE_BODY_DATA, html);
                if (mAdsBannerListener != null) {
                    mAdsBannerContent = SSBPAdsBanner.AdsContent.TAG_SS;
                    mAdsBannerListener.showAdTagSs(tagHtml);
                }

                adsHtml = html;
            }else {
                // mAdsListener is still called below, with null text and HTML.
                onShowNoDataAdsBanner();
            }
        } catch (Exception e) {
            // Any failure, including one inside a listener callback, ends in showNoData;
            // mAdsListener then gets whatever values were assigned before the failure.
            e.printStackTrace();
            onShowNoDataAdsBanner();
        }

		if (mAdsListener != null) {
			mAdsListener.onAds(ADS_BANNER, adsText, adsHtml);
		}
	}
	
	private void onShowNoDataAdsBanner() {
		if (mAdsBannerListener != null) {
			mAdsBannerListener.showNoData();
		}
	}

	private void onShowNoDataAdsPopup() {
		if (mAdsPopupListener != null) {
			mAdsPopupListener.showNoData();
		}
	}

	/**
	 * Uses the same content order as the banner path but adds a show decision. Parsed popups are
	 * throttled per adsId in memory, while tag and raw-html popups use the stored shared time. A
	 * response that fails the check shows nothing and does not call showNoData.
	 */
	private void onProcessAdsPopup(List<SSBPAds> ads, SSBPAdTag adsTag, String html) {
        TSsbpAds mAdsContent = null;
        String adsHtml = null;
        String adsText = null;

        try {
            mAdsContent = onParserData(ads);

            if (mAdsPopupListener != null) {
                mAdsPopupListener.onData(mAdsContent);
            }

            String fontSize = REPLACE_FONT_SIZE;
            String webHtml = null;
            if (mAdsPopupSize == SSBPAdsPopup.AdsSize.LARGE) {
                // Replacing the whole placeholder string with the number just yields the number,
                // e.g. "30" for LARGE popups; other sizes use mFontSize.
                fontSize = fontSize.replace(fontSize, String.valueOf(mFontSizeScale));
                webHtml = HTML_WEB.replace(REPLACE_FONT_SIZE, fontSize);
            }else {
                fontSize = fontSize.replace(fontSize, String.valueOf(mFontSize));
                webHtml = HTML_WEB.replace(REPLACE_FONT_SIZE, fontSize);
            }

            // Popup pages use the popup width and substitute 0 for the height.
            webHtml = webHtml.replace(REPLACE_WIDTH_SIZE, String.valueOf(adsPopupWidth))
                    .replace(REPLACE_HEIGHT_SIZE, "0");

            if (mAdsContent.adsAction != null && mAdsContent.adsAction.equalsIgnoreCase(ADS_POPUP)) {
                // Ads Popup
                if (mAdsContent.adsHtml != null && mAdsContent.adsHtml.trim().length() > 0) {
                    // adsHtml holds this fragment whether or not the popup is shown, so
                    // mAdsListener receives it in both cases.
                    adsHtml = mAdsContent.adsHtml;
                }else {
                    String adsLP = mAdsContent.adsLP;
                    adsHtml = "<center><img src=\"" + mAdsContent.adsLink + "\"/></center>";
                    if (adsLP != null && adsLP.trim().length() > 0) {
                        adsHtml = "<center><a href=\"" + adsLP +"\"> <img src=\""+
                                mAdsContent.adsLink +"\"/></a></center>";
                    }
                }

                html = webHtml.replace(REPLACE_HEADER_DATA, "").replace(REPLACE_BODY_DATA, adsHtml);

                //Check Maximum Time Show
                boolean showAdsPopup = false;
                // With a popup listener set, the first sighting of an adsId always shows. Later
                // ones show only after the interval has passed or when a refresh was requested.
                if (mAdsPopupListener != null && !mAdsPopupExist.containsKey(mAdsContent.adsId)) {
                    showAdsPopup = true;
                    String datetime = SSBPDateTime.getCurrentDateString("yyyy/MM/dd HH:mm:ss");
                    mAdsPopupExist.put(mAdsContent.adsId, datetime);
                }else if (mAdsPopupListener != null && (isTimeShowAdsPopup(getAdsPopupTime(), mAdsPopupExist.get(mAdsContent.adsId)) ||
                        mAdsPopupRefresh)) {
                    showAdsPopup = true;
                    String datetime = SSBPDateTime.getCurrentDateString("yyyy/MM/dd HH:mm:ss");
                    mAdsPopupExist.put(mAdsContent.adsId, datetime);
                }

                if (showAdsPopup && mAdsPopupListener != null) {
                    mAdsPopupContent = SSBPAdsPopup.AdsContent.SSBP;
                    mAdsPopupListener.showAds(html);
                    mAdsPopupRefresh = false;
                    mAdsPopupShowOnceTime = true;

                    // Only interval modes persist the time. Because it is one shared key, showing
                    // a parsed popup also delays later tag and raw-html popups; TIME_ONCE relies
                    // on mAdsPopupShowOnceTime instead.
                    if (mAdsPopupTime != SSBPAdsPopup.AdsTime.TIME_ALWAYS
                            && mAdsPopupTime != SSBPAdsPopup.AdsTime.TIME_ONCE) {
                        saveLastTimeShowAdsPopup(mContext);
                    }
                }
            }else if (adsTag != null && adsTag.getBody() != null && adsTag.getBody().trim().length() > 0) {
                // AdsContent=HTML
                if (isTimeShowAdsPopup(mContext,getAdsPopupTime()) || mAdsPopupRefresh) {
                    html = webHtml.replace(REPLACE_HEADER_DATA, adsTag.getHead())
                            .replace(REPLACE_BODY_DATA, adsTag.getBody());
                    if (mAdsPopupListener != null) {
                        mAdsPopupContent = SSBPAdsPopup.AdsContent.TAG;
                        mAdsPopupListener.showAdTag(html);
                        mAdsPopupRefresh = false;
                        mAdsPopupShowOnceTime = true;

                        if (mAdsPopupTime != SSBPAdsPopup.AdsTime.TIME_ALWAYS
                                && mAdsPopupTime != SSBPAdsPopup.AdsTime.TIME_ONCE) {
                            saveLastTimeShowAdsPopup(mContext);
                        }
                    }

                    adsText = adsTag.getHead();
                    adsHtml = adsTag.getBody();
                }
            }else if (html != null && html.trim().length() > 0) {
                // Raw html is throttled the same way as tags, and mAdsListener gets it with null
                // text.
                if (isTimeShowAdsPopup(mContext,getAdsPopupTime()) || mAdsPopupRefresh) {
                    String tagHtml = webHtml.replace(REPLACE_HEADER_DATA, "").replace(REPLACE_BODY_DATA, html);
                    if (mAdsPopupListener != null) {
                        mAdsPopupContent = SSBPAdsPopup.AdsContent.TAG_SS;
                        mAdsPopupListener.showAdTagSs(tagHtml);
                        mAdsPopupRefresh = false;
                        mAdsPopupShowOnceTime = true;

                        if (mAdsPopupTime != SSBPAdsPopup.AdsTime.TIME_ALWAYS
                                && mAdsPopupTime != SSBPAdsPopup.AdsTime.TIME_ONCE) {
                            saveLastTimeShowAdsPopup(mContext);
                        }
                    }

                    adsHtml = html;
                }
            }else {
                onShowNoDataAdsPopup();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onShowNoDataAdsPopup();
        }

		if (mAdsListener != null) {
			mAdsListener.onAds(ADS_POPUP, adsText, adsHtml);
		}
	}

	/**
	 * Feeds only mAdsListener. Banner-action ads yield null HTML here, so the text slot reports
	 * only text ads, tags or raw html.
	 */
	private void onProcessAdsText(List<SSBPAds> ads, SSBPAdTag adsTag, String html) {
        TSsbpAds mAdsContent = null;
        String adsText = null;

        try {
            mAdsContent = onParserData(ads);

            if (mAdsContent.adsAction != null && (mAdsContent.adsAction.equalsIgnoreCase(ADS_TEXT) ||
                    mAdsContent.adsAction.equalsIgnoreCase(ADS_BANNER))) {
                // Ads Text
                if (mAdsContent.adsAction.equalsIgnoreCase(ADS_TEXT)) {
                    adsText = mAdsContent.adsTitle;
                    // Title and body go out as plain strings, not wrapped in the HTML template.
                    html = mAdsContent.adsBody;
                }else {
                    html = null;
                }
            }else if (adsTag != null && adsTag.getBody() != null && adsTag.getBody().trim().length() > 0) {
                // AdsContent=HTML
                adsText = adsTag.getHead();
                html = adsTag.getBody();
            }else if (html != null && html.trim().length() > 0) {
                adsText = null;
            }else {
                html = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
            // On failure the HTML becomes null, and adsText keeps any value assigned before the
            // exception.
            html = null;
        }
		
		if (mAdsListener != null) {
			mAdsListener.onAds(ADS_TEXT, adsText, html);
		}
	}

	/**
	 * Passing null stops UI callbacks for that slot; every process method checks for null before
	 * calling a listener.
	 */
	public synchronized void setAdsBannerListener(SSBPAdsListener listener) {
		mAdsBannerListener = listener;
	}
	
	public synchronized void setAdsPopupListener(SSBPAdsListener listener) {
		mAdsPopupListener = listener;
	}

	public synchronized void setAdsInterstitialListener(SSBPAdsInterstitialListener listener) {
		mAdsInterstitialListener = listener;
	}

	public boolean getAdsTextEnable() {
		return mAdsTextEnable;
	}

	public void setAdsTextEnable(boolean enable) {
		mAdsTextEnable = enable;
	}

	public boolean getAdsBannerEnable() {
		return mAdsBannerEnable;
	}

	public void setAdsBannerEnable(boolean enable) {
		mAdsBannerEnable = enable;
	}

	public boolean getAdsPopupEnable() {
		return mAdsPopupEnable;
	}

	public void setAdsPopupEnable(boolean enable) {
		mAdsPopupEnable = enable;
	}

	public SSBPAdsBanner.AdsContent getAdsBannerContent() {
		return mAdsBannerContent;
	}

	public void setAdsBannerContent(SSBPAdsBanner.AdsContent adsBannerContent) {
		this.mAdsBannerContent = adsBannerContent;
	}

	public SSBPAdsPopup.AdsContent getAdsPopupContent() {
		return mAdsPopupContent;
	}

	public void setAdsPopupContent(SSBPAdsPopup.AdsContent adsPopupContent) {
		this.mAdsPopupContent = adsPopupContent;
	}

	public int getAdsBannerWidth() {
		return adsBannerWidth;
	}

	public int getAdsBannerHeight() {
		return adsBannerHeight;
	}

	public int getAdsPopupWidth() {
		return adsPopupWidth;
	}

	public int getAdsPopupHeight() {
		return adsPopupHeight;
	}

	public int getAdsScreenWidth() {
		return adsScreenWidth;
	}

	/**
	 * Takes effect on the next popup response, through getAdsPopupTime and the TIME_ONCE check in
	 * isTimeShowAdsPopup.
	 */
	public void setTimeShowPopup(SSBPAdsPopup.AdsTime adsTime) {
		mAdsPopupTime = adsTime;
	}

	public String getAdsBannerType() {
		if (mAdsBannerType == SSBPAdsBanner.AdsType.TEXT) {
			return ADS_TEXT;
		}else {
			return ADS_BANNER;
		}
	}

	/**
	 * Builds a page with the banner's own width and height, where onProcessAdsBanner uses the
	 * screen width. The body is substituted last.
	 */
	public String getHtml(String header, String html) {
		return HTML_WEB.replace(REPLACE_FONT_SIZE, String.valueOf(mFontSize))
				.replace(REPLACE_WIDTH_SIZE, String.valueOf(adsBannerWidth))
				.replace(REPLACE_HEIGHT_SIZE, String.valueOf(adsBannerHeight))
				.replace(REPLACE_HEADER_DATA, header)
				.replace(REPLACE_BODY_DATA, html);
	}

    public synchronized SSBPAdsInterstitialListener getAdsInterstitialListener() {
	    return mAdsInterstitialListener;
    }

	/**
	 * Define Ads size.
	 *
	 * @param adsSize
	 */
	public void initAdsBanner(SSBPAdsBanner.AdsSize adsSize, SSBPAdsBanner.AdsType adsType) {
		mAdsBannerEnable = true;
        mAdsBannerSize = adsSize;
        mAdsBannerType = adsType;

        DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        adsScreenWidth = (int) ((displayMetrics.widthPixels / mContext.getResources()
                .getDisplayMetrics().density) + 0.5f);
        adsBannerWidth = 320;

        // SMALL is 320x50, MEDIUM 320x100 and LARGE 728x90.
        if (mAdsBannerSize == SSBPAdsBanner.AdsSize.MEDIUM) {
            adsBannerHeight = 100;
        }else if (mAdsBannerSize == SSBPAdsBanner.AdsSize.LARGE) {
            adsBannerWidth = 728;
            adsBannerHeight = 90;
        }else {
            adsBannerHeight = 50;
        }

        // Ignore AdsSize when AdsType = TEXT
        if (mAdsBannerType == SSBPAdsBanner.AdsType.TEXT) {
        	// Only the height is forced, so LARGE with TEXT stays 728x50 until getAdsBannerSize
        	// resets the width to 320.
        	adsBannerHeight = 50;
		}

		TSsbpBeacon beacon = getDefaultBeaconInfo();
		loadAdsBannerByBeacon(beacon);
		onResetAdsBanner();
	}
	
	/**
	 * Define Ads size.
	 *
	 * @param adsSize
	 */
	public void initAdsPopup(SSBPAdsPopup.AdsSize adsSize) {
		mAdsPopupEnable = true;
		mAdsPopupSize = adsSize;
		
        DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        adsScreenWidth = (int) ((displayMetrics.widthPixels / mContext.getResources()
                .getDisplayMetrics().density) + 0.5f);
        adsPopupWidth = 320;

        if (mAdsPopupSize == SSBPAdsPopup.AdsSize.MEDIUM) {
            adsPopupHeight = 250;
        }else if (mAdsPopupSize == SSBPAdsPopup.AdsSize.LARGE) {
            adsPopupWidth = 728;
            adsPopupHeight = 250;
        }else {
            adsPopupHeight = 100;
        }

        onResetAdsPopup();
	}

	/**
	 * Called this method to load ads for a detected beacon
	 * @param beacon
	 */
	public void loadAdsByBeacon(TSsbpBeacon beacon, AdsListener listener) {
		mAdsListener = listener;
		
		if (beacon == null) {
			beacon = getDefaultBeaconInfo();
		}

		if (beacon == null || beacon.uuid == null) {
			return;
		}

        // Banner and text are reloaded only when the beacon's proximity changed
        boolean change = false;
        // An unseen beaconId compares -1 against the proximity, so its first sighting triggers a
        // load; for a beacon at proximity 2, a repeated 2 is skipped and a change to 1 reloads.
        if ((mBeaconDetectStatus.containsKey(beacon.beaconId) ? mBeaconDetectStatus.get(beacon.beaconId) : -1) != beacon.proximity.intValue()) {
            change = true;
        }

        if (change) {
            mBeaconDetectStatus.put(beacon.beaconId, beacon.proximity);

			loadAdsBannerByBeacon(beacon);
			loadAdsTextByBeacon(beacon);
		}

		// Load Popup
		if (!SSBPAdsManager.getInstance(mContext).mAdsPopupShowing) {
			loadAdsPopupByBeacon(beacon);
		}
	}

	/**
	 * Called this method to refresh Ads Banner
	 */
	public void onRefreshBanner() {
		loadAdsBannerByBeacon(getDefaultBeaconInfo());
	}

	/**
	 * Called this method to refresh Ads Popup
	 */
	public void onRefreshPopup() {
		// The flag lets the next popup bypass the interval; it stays set until a popup is actually
		// shown.
		mAdsPopupRefresh = true;
		loadAdsPopupByBeacon(getDefaultBeaconInfo());
	}

	public void addAdTapLogs(String adsId, int adsType, SSBPListener<Boolean> listener) {
		SSBPScannerManager.getInstance(mContext).addAdTapLogs(adsId, adsType, listener);
	}

    /**
     * Blank or null URLs are ignored; failures, such as no app handling ACTION_VIEW, are printed
     * and swallowed.
     */
    public void openBrowser(String url) {
        if (url != null && url.trim().length() > 0) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(browserIntent);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Throttling state in mAdsPopupExist and the stored last-shown time survive a reset.
	 */
	public void onResetAdsPopup() {
		mAdsPopupShowing = false;
		mAdsPopupHtml = null;
		mAdsPopupContent = SSBPAdsPopup.AdsContent.NONE;
	}

	public void onResetAdsBanner() {
	}

	/**
	 * Multiplies by density and rounds half up: 10 pixels at density 1.5 gives 15.5, truncated to
	 * 15.
	 */
	private int pixelsToDp(Context context, float pixels) {
		float scale = context.getResources().getDisplayMetrics().density;
		int dps = (int) (pixels * scale + 0.5f);
		return dps;
	}

	/**
	 * Stores the current time as "yyyy/MM/dd HH:mm:ss" under the package-specific key that
	 * loadLastTimeShowAdsPopup reads; failures are printed and ignored.
	 */
	private synchronized void saveLastTimeShowAdsPopup(Context context) {
		try {
			String dateTime = SSBPDateTime.getCurrentDateString("yyyy/MM/dd HH:mm:ss");
			LogUtil.v(TAG + "saveLastTimeShowAdsPopup - dateTime=" + dateTime);
			SSBPUtility.storeString(context, dateTime, context.getPackageName() + "KEY_ADS_SHOW_POPUP_TIME");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows by default when no time is recorded or the stored string is shorter than 8 characters.
	 * With a recorded time, a negative interval or a gap below minutes * 60 blocks the show, e.g.
	 * TIME_ALWAYS gives 0, so any non-negative gap passes. TIME_ONCE then overrides everything and
	 * allows a show only if this instance has never shown a popup.
	 */
	private boolean isTimeShowAdsPopup(int adsPopupTime, String lastTimeShowAdsPopup) {
	    boolean show = true;
	    if (lastTimeShowAdsPopup != null && lastTimeShowAdsPopup.length() >= 8) {
            Date d1 = SSBPDateTime.convertDateStringToDate(lastTimeShowAdsPopup, "yyyy/MM/dd HH:mm:ss");
            Date d2 = new Date(System.currentTimeMillis());
            long diffs = SSBPDateTime.getDiffTime(d1, d2);

			if (adsPopupTime < 0 || diffs < adsPopupTime * 60) {
                show = false;
            }
        }
        if (mAdsPopupTime == SSBPAdsPopup.AdsTime.TIME_ONCE) {
            show = !mAdsPopupShowOnceTime;
        }
        return show;
    }

    /**
     * Make parameter String to javasript
     * @param key
     * @param t
     * @param digest
     * @return
     */
    public String jsPassbackSsbp(String key, int t, String digest, String localeId, String idfa) {

        String js = "if (window.addEventListener) {\n" +
             "   window.addEventListener('message', onMessage, false);\n" +
             "}else if (window.attachEvent) {\n" +
             "   window.attachEvent('onmessage', onMessage, false);\n" +
             "}\n" +
             "function onMessage(event) {\n" +
             "   var data = event.data;\n" +
             "   if (typeof(window[data.func]) == 'function') {\n" +
             "       window[data.func].call(null);\n" +
             "   }\n" +
             "}\n" +
             "function callAdDisp(event) {\n" +
             "   console.log('ssbp passback loaded');\n" +
             "   let apiauth = {appKey:'" + key + "', t:" + t + ", digest:'" + digest + "', localeId:'" + localeId + "'};\n" +
             "   let ifms = document.getElementsByTagName('iframe');\n" +
             "   var iframe = null;\n" +
             "   for (var i = 0; i < ifms.length; i++) {\n" +
             "       let ifm = ifms[i];\n" +
             "       if (ifm.id.includes('google_ads_iframe_')) {\n" +
             "           console.log(ifm.id);\n" +
             "           iframe = ifm;\n" +
             "       }\n" +
             "   }\n" +
             "   iframe.contentWindow.postMessage({func: 'adDisp', apiauth: apiauth, idfa: '" + idfa + "'}, '*');\n" +
             "}";

        return js;
    }

    /**
     * Uses evaluateJavascript with an empty callback on API 19 and later, and a javascript: URL on
     * older versions; a null WebView runs nothing, and exceptions are printed.
     */
    public void loadSSBPAdsToWebview(WebView webView, String jsStatement) {
	    try {
			if (webView != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//KITKAT is API19
					webView.evaluateJavascript(jsStatement, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String s) {

						}
					});
				}else {
					webView.loadUrl("javascript:" + jsStatement);
				}
			}else {
				String message = TAG + "loadSSBPAdsToWebview - evaluateJavascript - webView=null";
			}
		} catch (Exception e) {
			e.printStackTrace();
			String message = TAG + "loadSSBPAdsToWebview - error:" + e;
		}
    }

    /**
     * Injects a script that walks document.body and turns URL-like text, emails and 7 to 15 digit
     * phone-like runs, including fullwidth digits, into links. Children are visited from last to
     * first, so replacing a node never shifts the positions of siblings still to be visited. Leaf
     * elements other than SCRIPT and STYLE get rewritten innerHTML, and text nodes are replaced by
     * spans.
     */
    public void makeHyperLink(WebView webView, String html) {
		try {
			if (USE_DETECT_HYPERLINK) {
				//Detect http schema
				String linkifyJsData = "function linkify(str) {\n" +
						"\t   return str.replace(/((https?:\\/\\/)?(www\\.)?[^\\s]{2,256}\\.[a-z]{2,256}\\b([^\\s]*)|(<([^>]+)>)(https?:\\/\\/)?(www\\.)?[^\\s]{2,256}\\.[a-z]{2,256}\\b([^\\s]*)(<([^>]+)>))|([+]?([0-9\uff10-\uff19][-.]?){7,14}|(<([^>]+)>)[+]?([0-9\uff10-\uff19][-.]?){7,14}(<([^>]+)>))/g, replacer);\n" +
						"}\n" +
						"\n" +
						"function replacer(rgMatch) {\n" +
						"\t   //console.log('l0-----', rgMatch);\n" +
						"\t   if (rgMatch.match(/src|href/i)) {\n" +
						"\t\t   //if (rgMatch.match(/(<([^>]+)>)/ig)) {\n" +
						"\t\t      //console.log('l-----', rgMatch);\n" +
						"\t\t      return rgMatch;\n" +
						"\t   }\n" +
						"\t   // console.log('l1-----', rgMatch);\n" +
						"\n" +
						"\t   var openTag = '';\n" +
						"\t   var closeTag = '';\n" +
						"\t   var matchStrip = rgMatch;\n" +
						"\n" +
						"\t   var openTagReg = new RegExp(\"(<([^>]+)>)\");\n" +
						"\t   var closeTagReg = new RegExp(\"(<\\/([^>]+)>)\");\n" +
						"\t   var tagEx = openTagReg.exec(rgMatch);\n" +
						"\t   if (tagEx) {\n" +
						"\t\t      let tag = tagEx[2];\n" +
						"\t\t      if (!tag.includes('/')) {\n" +
						"\t\t\t          openTag = tagEx[0];\n" +
						"\t\t      }\n" +
						"\t   }\n" +
						"\t   tagEx = closeTagReg.exec(rgMatch);\n" +
						"\t   if (tagEx) {\n" +
						"\t\t      closeTag = tagEx[0];\n" +
						"\t   }\n" +
						"\n" +
						"\t   matchStrip = rgMatch.replace(/(<([^>]+)>)/ig, '');\n" +
						"\t   if (!openTag || !closeTag) {\n" +
						"\t\t      openTag = '';\n" +
						"\t\t      closeTag = '';\n" +
						"\t   } else {\n" +
						"\t\t      rgMatch = matchStrip;\n" +
						"\t   }\n" +
						"\n" +
						"\t   var schema = '';\n" +
						"\t   var lReg = new RegExp(\"(((https?:\\/\\/)|(www\\.))[^\\s]+)\", 'g');\n" +
						"\t   var eReg = new RegExp(\"([A-Za-z0-9_.-]?[\\u3000-\\u303f\\u3040-\\u309f\\u30a0-\\u30ff\\uff00-\\uff9f\\u4e00-\\u9faf\\u3400-\\u4dbf]?)+@[A-Za-z0-9.-]+\\\\.[A-Za-z]{2,3}\");\n" +
						"\t   var pReg = new RegExp(\"[+]?([0-9\uff10-\uff19][-.]?){7,14}\", 'g');\n" +
						"\t   if (lReg.test(matchStrip)) {\n" +
						"\t\t      //console.log('l-----', matchStrip);\n" +
						"\t   }else if (eReg.test(matchStrip)) {\n" +
						"\t\t       //console.log('e-----', matchStrip);\n" +
						"\t\t      let email = eReg.exec(matchStrip);\n" +
						"\t\t      if (email && email[0].length == matchStrip.length) {\n" +
						"\t\t\t          schema = 'mailto:';\n" +
						"\t\t      }\n" +
						"\t   }else if (pReg.test(matchStrip)) {\n" +
						"\t\t      //console.log('p-----', matchStrip);\n" +
						"\t\t      schema = 'tel:';\n" +
						"\t\t   }\n" +
						"\t   return openTag + '<a href=\"' + schema + matchStrip + '\">' + rgMatch + '</a>' + closeTag;\n" +
						"}\n" +
						"\n" +
						"function linkifyAllElement(root) {\n" +
						"\t   if (root.childElementCount > 0) {\n" +
						"\t\t      var els = root.childNodes;\n" +
						"\t\t      for (var i = els.length - 1; i >= 0; i--) {\n" +
						"\t\t\t          linkifyAllElement(els[i]);\n" +
						"\t\t      }\n" +
						"\t   } else if (root.nodeType == 1 && root.nodeName != 'SCRIPT' && root.nodeName != 'STYLE' && root.innerHTML.length > 0) {\n" +
						"\t\t      root.innerHTML = linkify(root.innerHTML);\n" +
						"\t   } else if (root.nodeType == 3 && root.nodeValue.trim().length > 0) {\n" +
						"\t\t      let linkifyStr = linkify(root.nodeValue);\n" +
						"\t\t      var replacementNode = document.createElement('span');\n" +
						"\t\t      replacementNode.innerHTML = linkifyStr;\n" +
						"\t\t      root.parentNode.insertBefore(replacementNode, root);\n" +
						"\t\t      root.parentNode.removeChild(root);\n" +
						"\t   }\n" +
						"}\n" +
						"\n" +
						"var source = document.body;\n" +
						"linkifyAllElement(source);";

				loadSSBPAdsToWebview(webView, linkifyJsData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * onData receives the parsed ad, even an empty one, before showAds for a parsed ad, showAdTag
	 * for head and body tags, showAdTagSs for raw html, or showNoData; throttled popups trigger
	 * none of these show calls.
	 */
	public static interface SSBPAdsListener {
		public void onData(TSsbpAds ssbpAds);
		public void showAds(String html);
		public void showNoData();
		public void showAdTag(String html);
		public void showAdTagSs(String html);
	}
	
	/**
	 * Only stored and returned by this class; nothing here calls onClose.
	 */
	public static interface SSBPAdsInterstitialListener {
		public void onClose();
	}

    /**
     * Callback for getAdvertisement and getPushAd; each handler here passes ads, adsTag and html
     * to one of the process methods.
     */
    public static interface SSBPAdsResponse {
        public void onAds(List<SSBPAds> ads, SSBPAdTag adsTag, String html, TSsbpBeacon detectbeacon);
    }

    /**
     * The slot is chosen by type, ignoring case: "popup" goes to popup processing, and anything
     * else to banner processing. The matching enable flag is forced on only when the response
     * arrives.
     */
    public void loadAdsByPush(String msg, String type, String size) {
		LogUtil.w(TAG, "loadAdsByPush - pushId=" + msg + " - adType=" + type + " - adSize=" + size);
		SSBPScannerManager.getInstance(mContext).getPushAd(msg, type, size, new SSBPAdsResponse() {
			@Override
			public void onAds(List<SSBPAds> ads, SSBPAdTag adsTag, String html, TSsbpBeacon detectbeacon) {
				if (type.equalsIgnoreCase(ADS_POPUP)) {
					mAdsPopupEnable = true;
					onProcessAdsPopup(ads, adsTag, html);
				}else {// Load Banner
					mAdsBannerEnable = true;
					onProcessAdsBanner(ads, adsTag, html);
				}
			}
		});
	}
}
