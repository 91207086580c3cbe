/*
 * Holds the settings for one captive-network session in a native object addressed by a long
 * handle, and each getter and setter forwards to a static native accessor with that handle. The
 * handle is allocated when an instance is created and released in finalize, so each instance owns
 * one native object for its whole life. Parcelling copies every setting field by field and builds
 * a fresh native object on the receiving side. The two Network references and the cached WifiRef
 * live only on the Java side.
 */
package jp.lorvizo.moogle.captive;

import android.net.Network;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.MalformedURLException;
import java.net.URL;

import jp.lorvizo.moogle.Core;
import jp.lorvizo.moogle.models.WifiRef;

public final class CaptiveContext implements Parcelable {

    static {
        // Runs Core.load once when the class initialises, before any of the native accessors below
        // are used.
        Core.load();
    }

    private static native long createPointer();

    private static native void deletePointer(long pointer);

    public static final Parcelable.Creator<CaptiveContext> CREATOR
            = new Parcelable.Creator<CaptiveContext>() {
        @Override
        public CaptiveContext createFromParcel(Parcel source) {
            return new CaptiveContext(source);
        }

        @Override
        public CaptiveContext[] newArray(int size) {
            return new CaptiveContext[size];
        }
    };

    public CaptiveContext() {
    }

    /**
     * Field initialisers, including the native handle, run before this body, so the setters
     * already have a native object to write into. Reads must follow the exact order of
     * writeToParcel.
     */
    private CaptiveContext(Parcel in) {
        setSsid(in.readString());
        setBssid(in.readString());
        setMinimumBps((Double) in.readSerializable());
        setTimeout((Double) in.readSerializable());
        // Only the numeric id is restored; getWifi resolves the WifiRef lazily from it.
        setWifiId(in.readInt());
        setVerifyUrl((URL) in.readSerializable());
        setTwWiflyTpeBaseUrl((URL) in.readSerializable());
        setTwWiflyStarbucksBaseUrl((URL) in.readSerializable());
        // Booleans travel as one byte: 1 reads as true and any other value as false.
        setCampaignEnabled(in.readByte() == 1);
        wifiNetwork = in.readParcelable(getClass().getClassLoader());
        cellularNetwork = in.readParcelable(getClass().getClassLoader());
        setStampEnabled(in.readByte() == 1);
        setBpsRequired(in.readByte() == 1);
        setPromotionEndpoint(in.readString());
    }

    /**
     * Stamp, bps-required and promotion-endpoint settings are written last, after the networks.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getSsid());
        dest.writeString(getBssid());
        // Boxed Double and URL values go as serialized objects, so a null value can be written and
        // read back.
        dest.writeSerializable(getMinimumBps());
        dest.writeSerializable(getTimeout());
        dest.writeInt(getWifiId());
        dest.writeSerializable(getVerifyUrl());
        dest.writeSerializable(getTwWiflyTpeBaseUrl());
        dest.writeSerializable(getTwWiflyStarbucksBaseUrl());
        dest.writeByte(isCampaignEnabled() ? (byte) 1 : (byte) 0);
        dest.writeParcelable(wifiNetwork, 0);
        dest.writeParcelable(cellularNetwork, 0);
        dest.writeByte(isStampEnabled() ? (byte) 1 : (byte) 0);
        dest.writeByte(isBpsRequired() ? (byte) 1 : (byte) 0);
        dest.writeString(getPromotionEndpoint());
    }

    public String getSsid() {
        return getSsid(pointer);
    }

    public void setSsid(String ssid) {
        setSsid(pointer, ssid);
    }

    private static native String getSsid(long pointer);

    private static native void setSsid(long pointer, String ssid);

    public String getBssid() {
        return getBssid(pointer);
    }

    public void setBssid(String bssid) {
        setBssid(pointer, bssid);
    }

    private static native String getBssid(long pointer);

    private static native void setBssid(long pointer, String bssid);

    public Double getMinimumBps() {
        return getMinimumBps(pointer);
    }

    public void setMinimumBps(Double bps) {
        setMinimumBps(pointer, bps);
    }

    private static native Double getMinimumBps(long pointer);

    private static native void setMinimumBps(long pointer, Double bps);

    public Double getTimeout() {
        return getTimeout(pointer);
    }

    private static native Double getTimeout(long pointer);

    public void setTimeout(Double seconds) {
        setTimeout(pointer, seconds);
    }

    private static native void setTimeout(long pointer, Double seconds);

    public boolean isCampaignEnabled() {
        return isCampaignEnabled(pointer);
    }

    private static native boolean isCampaignEnabled(long pointer);

    public void setCampaignEnabled(boolean enabled) {
        setCampaignEnabled(pointer, enabled);
    }

    private static native void setCampaignEnabled(long pointer, boolean enabled);

    public boolean isStampEnabled() {
        return nativeIsStampEnabled(pointer);
    }

    public void setStampEnabled(boolean enabled) {
        nativeSetStampEnabled(pointer, enabled);
    }

    private static native boolean nativeIsStampEnabled(long pointer);

    private static native void nativeSetStampEnabled(long pointer, boolean enabled);

    public boolean isBpsRequired() {
        return nativeIsBpsRequired(pointer);
    }

    public void setBpsRequired(boolean enabled) {
        nativeSetBpsRequired(pointer, enabled);
    }

    private static native boolean nativeIsBpsRequired(long pointer);

    private static native void nativeSetBpsRequired(long pointer, boolean enabled);

    /**
     * Outside code goes through setWifi instead, which keeps the cached WifiRef and the stored id
     * in step.
     */
    int getWifiId() {
        return getWifiId(pointer);
    }

    void setWifiId(int wifiId) {
        setWifiId(pointer, wifiId);
    }

    private static native int getWifiId(long pointer);

    private static native void setWifiId(long pointer, int wifiId);

    /**
     * Cached WifiRef for the native wifi id, guarded by lock.
     */
    private WifiRef wifi;

    private final Object lock = new Object();

    /**
     * A non-zero id with no cache fetches the entry through WifiRef.find and caches it, an id of 0
     * clears the cache, and otherwise the cache is returned as is. For example, after unparcelling
     * id 7, the first call looks up and caches entry 7 and later calls reuse it.
     */
    public WifiRef getWifi() {
        synchronized (lock) {
            int wifiId = getWifiId();
            if (wifiId != 0 && wifi == null) wifi = WifiRef.find(wifiId);
            else if (wifiId == 0 && wifi != null) wifi = null;
            return wifi;
        }
    }

    /**
     * Sets the cache and the native id under the same lock; null stores id 0.
     */
    public void setWifi(WifiRef wifi) {
        synchronized (lock) {
            this.wifi = wifi;
            setWifiId(wifi == null ? 0 : wifi.getId());
        }
    }

    /**
     * Both flags come straight from native state; no Java field backs them.
     */
    public boolean isCaptive() {
        return isCaptive(pointer);
    }

    public boolean isSupported() {
        return isSupported(pointer);
    }

    private static native boolean isCaptive(long pointer);

    private static native boolean isSupported(long pointer);

    /**
     * The native side stores URLs as strings, so a stored string that Java cannot parse comes back
     * as null, the same as an unset one.
     */
    public URL getVerifyUrl() {
        return toUrl(getVerifyUrl(pointer));
    }

    public void setVerifyUrl(URL url) {
        setVerifyUrl(pointer, toString(url));
    }

    private static native String getVerifyUrl(long pointer);

    private static native void setVerifyUrl(long pointer, String url);

    public URL getTwWiflyTpeBaseUrl() {
        return toUrl(getTwWiflyTpeBaseUrl(pointer));
    }

    public void setTwWiflyTpeBaseUrl(URL url) {
        setTwWiflyTpeBaseUrl(pointer, toString(url));
    }

    private static native String getTwWiflyTpeBaseUrl(long pointer);

    private static native void setTwWiflyTpeBaseUrl(long pointer, String url);

    public URL getTwWiflyStarbucksBaseUrl() {
        return toUrl(getTwWiflyStarbucksBaseUrl(pointer));
    }

    public void setTwWiflyStarbucksBaseUrl(URL url) {
        setTwWiflyStarbucksBaseUrl(pointer, toString(url));
    }

    private static native String getTwWiflyStarbucksBaseUrl(long pointer);

    private static native void setTwWiflyStarbucksBaseUrl(long pointer, String url);

    public String getPromotionEndpoint() {
        return nativeGetPromotionEndpoint(pointer);
    }

    public void setPromotionEndpoint(String endpoint) {
        nativeSetPromotionEndpoint(pointer, endpoint);
    }

    private static native String nativeGetPromotionEndpoint(long pointer);

    private static native void nativeSetPromotionEndpoint(long pointer, String endpoint);

    /**
     * Maps null to null so an unset URL reaches native code as a null string.
     */
    private static String toString(URL url) {
        if (url == null) {
            return null;
        }
        return url.toString();
    }

    private static URL toUrl(String string) {
        if (string == null) {
            return null;
        }
        try {
            return new URL(string);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Created by the field initialiser before any constructor body runs, and freed only in
     * finalize.
     */
    private final long pointer = createPointer();

    @Override
    protected void finalize() throws Throwable {
        // Releases the native object when this instance is finalized; the handle must not be used
        // after that.
        deletePointer(pointer);
        super.finalize();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gives same-package callers the raw handle, which stays valid only while this object is
     * reachable.
     */
    long getPointer() {
        return pointer;
    }

    /**
     * Plain Java fields. CaptiveNetwork's constructor reads them to build its session
     * configuration, so set them before creating a CaptiveNetwork.
     */
    private Network wifiNetwork;
    private Network cellularNetwork;

    public void setCellularNetwork(Network cellularNetwork) {
        this.cellularNetwork = cellularNetwork;
    }

    public Network getCellularNetwork() {
        return cellularNetwork;
    }

    public void setWifiNetwork(Network wifiNetwork) {
        this.wifiNetwork = wifiNetwork;
    }

    public Network getWifiNetwork() {
        return wifiNetwork;
    }
}
