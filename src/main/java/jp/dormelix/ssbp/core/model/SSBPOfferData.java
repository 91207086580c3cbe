/*
 * Turns a stored offer row into a flat set of string fields and decides which Intent should open
 * it. parseFromOffer reads the offer's two JSON objects and puts a default into each missing key.
 * The result can go between Android components as a Parcelable. getOfferIntent then chooses by
 * action and type: an in-app web view, an external browser, a video player, a deep link, or no
 * Intent at all. Every value is kept as a string, and flags such as video, extBrowser and
 * pushStyle count as on only when they equal "1".
 */
package jp.dormelix.ssbp.core.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.db.TSsbpOffer;
import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.lite.view.OfferVideoPlayView;
import jp.dormelix.ssbp.lite.view.SSBPOfferPopupActivity;
import jp.dormelix.ssbp.lite.view.SSBPWebViewActivity;

import org.json.JSONObject;

public class SSBPOfferData implements Parcelable {

    public static final String TAG = SSBPOfferData.class.getSimpleName();

    /**
     * These 22 strings are written and read in the same order by writeToParcel and the Parcel
     * constructor.
     */
    public String offerId;
    public String offerAction;
    public String pageId;
    public String design;
    public String video;
    public String lp;
    public String title;
    public String navi;
    public String button;
    public String buttonCol;
    public String type;
    public String url;
    public String desc;
    public String videoUrl;
    public String resUrl;
    public String resExpiresAt;
    public String extBrowser;
    public String pushStyle;
    /**
     * Not filled by parseFromOffer; it only travels through the Parcel.
     */
    public String receivedAt;
    public String thumb;
    public String imageL;
    public String imageS;

    public SSBPOfferData() {

    }

    /**
     * Parses design as an index into the DESIGN values. Parse failures and out-of-range indexes
     * give null. Example: the parseFromOffer default "-1" throws ArrayIndexOutOfBoundsException
     * and returns null. "0" returns the first constant.
     */
    public SSBPOfferPopupActivity.DESIGN getDesign() {
        SSBPOfferPopupActivity.DESIGN result;
        try {
            int offset = Integer.parseInt(design);
            result = SSBPOfferPopupActivity.DESIGN.values()[offset];
        }
        catch (ClassCastException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
            result = null;
        }
        return result;
    }

    public Intent getOfferIntent(Context context) {
        return getOfferIntent(context, false);
    }

    /**
     * Passes checkLp = true, which skips the video branch so the offer is routed by its type
     * instead.
     */
    public Intent getOfferIntentVideoCheckLP(Context context) {
        return getOfferIntent(context, true);
    }

    public boolean isPushStyleEnabled() {
        // Only the exact string "1" enables it. Null, "0" and "true" all give false.
        return (pushStyle != null) ? pushStyle.equals("1") : false;
    }

    /**
     * Reads the offer's two JSON objects. optString returns the given fallback for a missing key,
     * so each field here is set even when a key is absent. Note the non-empty defaults: "-1" for
     * design and "0" for the video, lp, ext_browser and push_style flags.
     */
    public void parseFromOffer(TSsbpOffer offer) {
        this.offerId = offer.offerId;
        this.offerAction = offer.offerAction;

        JSONObject offerTexts = offer.getOfferTexts();
        this.pageId    = offerTexts.optString("id", "");
        this.design    = offerTexts.optString("design", "-1");
        this.video     = offerTexts.optString("video", "0");
        this.lp        = offerTexts.optString("lp", "0");
        this.title     = offerTexts.optString("title", "");
        this.navi      = offerTexts.optString("navi", "");
        this.button    = offerTexts.optString("button", "");
        this.buttonCol = offerTexts.optString("button_col", "");
        this.type      = offerTexts.optString("type", "");
        this.url       = offerTexts.optString("url", "");
        this.desc      = offerTexts.optString("desc", "");
        this.videoUrl  = offerTexts.optString("video_url", "");
        this.resUrl    = offerTexts.optString("res_url", "");
        this.resExpiresAt = offerTexts.optString("res_expires_at", "");
        this.extBrowser   = offerTexts.optString("ext_browser", "0");
        this.pushStyle = offerTexts.optString("push_style", "0");

        // Image fields come from the separate links object and default to empty strings.
        JSONObject offerLinks = offer.getOfferLinks();
        this.thumb  = offerLinks.optString("thumb", "");
        this.imageL = offerLinks.optString("imageL", "");
        this.imageS = offerLinks.optString("imageS", "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(offerId);
        dest.writeString(offerAction);
        dest.writeString(pageId);
        dest.writeString(design);
        dest.writeString(video);
        dest.writeString(lp);
        dest.writeString(title);
        dest.writeString(navi);
        dest.writeString(button);
        dest.writeString(buttonCol);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(desc);
        dest.writeString(videoUrl);
        dest.writeString(resUrl);
        dest.writeString(resExpiresAt);
        dest.writeString(extBrowser);
        dest.writeString(pushStyle);
        dest.writeString(receivedAt);
        dest.writeString(thumb);
        dest.writeString(imageL);
        dest.writeString(imageS);
    }

    /**
     * Android uses this to rebuild instances from a Parcel, for example Intent extras. It must be
     * public static and named CREATOR.
     */
    public final static Creator<SSBPOfferData> CREATOR = new Creator<SSBPOfferData>() {
        public SSBPOfferData createFromParcel(Parcel in) {
            return new SSBPOfferData(in);
        }
        public SSBPOfferData[] newArray(int size) {
            return new SSBPOfferData[size];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel wrote them.
     */
    public SSBPOfferData(Parcel in) {
        offerId      = in.readString();
        offerAction  = in.readString();
        pageId       = in.readString();
        design       = in.readString();
        video        = in.readString();
        lp           = in.readString();
        title        = in.readString();
        navi         = in.readString();
        button       = in.readString();
        buttonCol    = in.readString();
        type         = in.readString();
        url          = in.readString();
        desc         = in.readString();
        videoUrl     = in.readString();
        resUrl       = in.readString();
        resExpiresAt = in.readString();
        extBrowser   = in.readString();
        pushStyle    = in.readString();
        receivedAt   = in.readString();
        thumb        = in.readString();
        imageL       = in.readString();
        imageS       = in.readString();
    }

    /**
     * Branches are checked in order, and the first match decides. First comes the giftee action,
     * compared ignoring case. Next, when video is "1" and checkLp is false, the video player. Then
     * type "dlink". Last, type "url". Returns null when no branch matches or a URL check fails, so
     * callers must handle null.
     */
    public Intent getOfferIntent(Context context, boolean checkLp) {
        Intent intent = null;

        if (offerAction != null && offerAction.equalsIgnoreCase("giftee")) {

            // The giftee path uses resUrl, not url, and requires it to pass
            // SSBPUtility.isValidURL.
            if (resUrl == null || resUrl.isEmpty() || !SSBPUtility.isValidURL(resUrl)) {
                LogUtil.w(TAG, "Giftee - offerData.resUrl is null or empty or invalid. No intent action is set!");
            }
            else {
                if (extBrowser != null && extBrowser.equals("1")) {
                    try {
                        // Open External Browser
                        intent = new Intent();
                        intent.setData(Uri.parse(resUrl));
                        intent.setAction(Intent.ACTION_VIEW);
                        // FLAG_ACTIVITY_NEW_TASK lets the Intent be started from a Context that is
                        // not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }
                }
                else {
                    // Without the external-browser flag, the offer opens in the SDK's own web view
                    // activity, which receives this object.
                    intent = SSBPWebViewActivity.getIntent(context, this);
                }
            }
        }
        else if (video.equalsIgnoreCase("1") && !checkLp) {
            intent = OfferVideoPlayView.getIntent(context, this);
        }
        else if (type.equalsIgnoreCase("dlink")) {

            if (url != null && !url.isEmpty()) {
                try {
                    intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        else if (type.equalsIgnoreCase("url")) {

            // Plain URL offers must pass isValidURL. After that, extBrowser "1" picks the system
            // browser, and any other value picks the in-app web view.
            if (url == null || url.isEmpty() || !SSBPUtility.isValidURL(url)) {
                LogUtil.w(TAG, "offerData.url is null or empty or invalid. No intent action is set!");
            }
            else {
                if (extBrowser != null && extBrowser.equals("1")) {
                    try {
                        // Open External Browser
                        intent = new Intent();
                        intent.setData(Uri.parse(url));
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }
                }
                else {
                    intent = SSBPWebViewActivity.getIntent(context, this);
                }
            }
        }
        return intent;
    }
}
