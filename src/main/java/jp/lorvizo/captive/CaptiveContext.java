/*
 * Parcelable wrapper over the moogle CaptiveContext that holds the settings used for
 * authentication; nearly every getter and setter forwards to that inner impl. It also owns an
 * ApiSettings and a Credentials, the latter bound to the same impl so wifi-scoped credential
 * values follow whatever wifi setWifiId selects. Only impl goes into a Parcel, so settings and
 * credentials are rebuilt fresh on the receiving side. createGeneral is the public way to build
 * one, optionally seeded with the SSID and BSSID of a WifiInfo.
 */
package jp.lorvizo.captive;

import android.net.Network;
import android.net.wifi.WifiInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URL;

import jp.lorvizo.captive.util.WifiUtil;
import jp.lorvizo.moogle.models.WifiRef;

/**
 * 認証に利用される情報を管理します。
 */
public final class CaptiveContext implements Parcelable {

    /**
     * Shared with Credentials and, through getImpl, with the CaptiveNetwork that CaptiveManager
     * builds.
     */
    private final jp.lorvizo.moogle.captive.CaptiveContext impl;

    private final ApiSettings settings;

    private final Credentials credentials;

    /**
     * Creating Credentials requires UserRef.getCurrent() to be non-null, otherwise its constructor
     * throws a RuntimeException, so both constructors share that precondition.
     */
    CaptiveContext() {
        this.impl = new jp.lorvizo.moogle.captive.CaptiveContext();
        this.settings = new ApiSettings();
        this.credentials = new Credentials();
        this.credentials.setContext(this.impl);
    }

    private CaptiveContext(Parcel parcel) {
        // Read with this wrapper's class loader; settings and credentials are recreated rather
        // than read.
        this.impl = parcel.readParcelable(this.getClass().getClassLoader());
        this.settings = new ApiSettings();
        this.credentials = new Credentials();
        this.credentials.setContext(this.impl);
    }

    public static final Creator<CaptiveContext> CREATOR = new Creator<CaptiveContext>() {
        @Override
        public CaptiveContext createFromParcel(Parcel source) {
            return new CaptiveContext(source);
        }

        @Override
        public CaptiveContext[] newArray(int size) {
            return new CaptiveContext[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only impl is written, mirroring the Parcel constructor, which reads nothing else.
        dest.writeParcelable(this.impl, flags);
    }

    /**
     * captive状態をチェックします。
     */
    public boolean isCaptive() {
        return this.impl.isCaptive();
    }

    public URL getVerificationUrl() {
        return this.impl.getVerifyUrl();
    }

    public void setVerificationUrl(URL verificationUrl) {
        // FIXME: check implemented or not
    }

    public URL getTwWiflyTpeBaseUrl() {
        return this.impl.getTwWiflyTpeBaseUrl();
    }

    public void setTwWiflyTpeBaseUrl(URL twWiflyTpeBaseUrl) {
        // FIXME: check implemented or not
    }

    /**
     * captiveContextで管理されるWifiスポット情報のIDを取得します。
     *
     * @return wifiId
     */
    public int getWifiId() {
        WifiRef wifi = this.impl.getWifi();
        // Returns 0 when no wifi is associated.
        return wifi == null ? 0 : wifi.getId();
    }

    /**
     * captiveContextに関連付けるWifiスポット情報のIDを設定します。
     *
     * @param wifiId
     */
    public void setWifiId(int wifiId) {
        // Stores whatever WifiRef.find returns for the id; this also changes which wifi the SMS
        // code, wifi code and captcha accessors of Credentials read and write.
        this.impl.setWifi(WifiRef.find(wifiId));
    }

    /**
     * captiveContextに関連づけるWifiスポット情報のSSID を取得します。
     *
     * @return SSID
     */
    public String getSsid() {
        return this.impl.getSsid();
    }

    /**
     * captiveContextに関連づけるWifiスポット情報のSSID を設定します。
     *
     * @param ssid
     */
    public void setSsid(String ssid) {
        this.impl.setSsid(ssid);
    }

    /**
     * captiveContextに関連づけるWifiスポット情報のBSSID を取得します。
     *
     * @return BSSID
     */
    public String getBssid() {
        return this.impl.getBssid();
    }

    /**
     * captiveContextに関連づけるWifiスポット情報のBSSID を設定します。
     *
     * @param bssid
     */
    public void setBssid(String bssid) {
        this.impl.setBssid(bssid);
    }

    /**
     * 計測した速度の最低値を取得します。
     */
    public Double getMinimumBps() {
        return this.impl.getMinimumBps();
    }

    /**
     * 計測した速度の最低値を設定します。
     *
     * @param minimumBps
     */
    public void setMinimumBps(Double minimumBps) {
        this.impl.setMinimumBps(minimumBps);
    }

    /**
     * @return isCampaignEnabled
     */
    public boolean isCampaignEnabled() {
        return this.impl.isCampaignEnabled();
    }

    /**
     * @param campaignEnabled
     */
    public void setCampaignEnabled(boolean campaignEnabled) {
        this.impl.setCampaignEnabled(campaignEnabled);
    }

    public boolean isStampEnabled() {
        return this.impl.isStampEnabled();
    }

    /**
     * @param stampEnabled
     */
    public void setStampEnabled(boolean stampEnabled) {
        this.impl.setStampEnabled(stampEnabled);
    }

    /**
     * @return isBpsRequired
     */
    public boolean isBpsRequired() {
        return this.impl.isBpsRequired();
    }

    /**
     * @param bpsRequired
     */
    public void setBpsRequired(boolean bpsRequired) {
        this.impl.setBpsRequired(bpsRequired);
    }

    public Double getTimeout() {
        return this.impl.getTimeout();
    }

    /**
     * @param timeout
     */
    public void setTimeout(Double timeout) {
        this.impl.setTimeout((timeout));
    }

    public Network getWifiNetwork() {
        return this.impl.getWifiNetwork();
    }

    /**
     * Wifi and cellular Network handles are kept separately in the inner context.
     */
    public void setWifiNetwork(Network wifiNetwork) {
        this.impl.setWifiNetwork(wifiNetwork);
    }

    public Network getCellularNetwork() {
        return this.impl.getCellularNetwork();
    }

    public void setCellularNetwork(Network cellularNetwork) {
        this.impl.setCellularNetwork(cellularNetwork);
    }

    public String getPromotionEndpoint() {
        return this.impl.getPromotionEndpoint();
    }

    public void setPromotionEndpoint(String promotionEndpoint) {
        this.impl.setPromotionEndpoint(promotionEndpoint);
    }

    public static CaptiveContext createGeneral() {
        return createGeneral(null);
    }

    /**
     * A null wifiInfo yields a context with no SSID or BSSID; otherwise the SSID passes through
     * WifiUtil.normalizeSsid while the BSSID is stored as reported.
     */
    public static CaptiveContext createGeneral(WifiInfo wifiInfo) {
        CaptiveContext result = new CaptiveContext();
        if (wifiInfo != null) {
            result.setSsid(WifiUtil.normalizeSsid(wifiInfo.getSSID()));
            result.setBssid(wifiInfo.getBSSID());
        }
        return result;
    }

    public Credentials getCredentials() {
        // Always the same instance, bound to this context's impl.
        return this.credentials;
    }

    /**
     * Package-private so CaptiveManager can build its CaptiveNetwork on the same inner context.
     */
    jp.lorvizo.moogle.captive.CaptiveContext getImpl() {
        return impl;
    }

    public ApiSettings getSettings() {
        // A fresh ApiSettings per context, including after unparceling.
        return settings;
    }


}
