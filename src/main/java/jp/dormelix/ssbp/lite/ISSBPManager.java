/*
 * Declares the request and logging operations an SSBP manager offers, with no implementation here.
 * Results come back through one of three callback types: the untyped SSBPEventListener, the typed
 * SSBPEventResult<T>, or SSBPResponseListener<Boolean> for customer IDs. Several lookups exist
 * twice, once deprecated with a listener and once with a typed result, and some keep the same
 * method name across both.
 */
package jp.dormelix.ssbp.lite;

import java.util.ArrayList;
import java.util.List;

import jp.dormelix.ssbp.core.event.SSBPEventListener;
import jp.dormelix.ssbp.core.event.SSBPEventResult;
import jp.dormelix.ssbp.core.model.SSBPCustomerId;
import jp.dormelix.ssbp.core.response.DeviceInfoResponse;
import jp.dormelix.ssbp.core.response.SystemParamsResponse;
import jp.dormelix.ssbp.core.response.UuIdResponse;
import jp.dormelix.ssbp.lite.listener.SSBPResponseListener;

public interface ISSBPManager {
    void getAdvertisement(
            String language,
            String platform,
            String appVersion,
            String adKey,
            int imagesize,
            String useridParam,
            String otherParam,
            SSBPEventListener listener
    );

    void getPushAd(
            String language,
            String platform,
            String notifyadKey,
            SSBPEventListener listener
    );

    void getPushCampaign(String notifyapiKey, SSBPEventListener listener);

    void getBeaconOffers(
            String platform,
            String advertisingId,
            String secretKey,
            String language,
            int notifyapiVer,
            SSBPEventListener listener
    );

    /**
     * The typed overload of getLocales delivers only a Boolean, while its deprecated twin below
     * takes an untyped listener.
     */
    void getLocales(SSBPEventResult<Boolean> result);

    void getDeviceInfo(SSBPEventResult<DeviceInfoResponse> result);

    @Deprecated
    void getLocales(SSBPEventListener listener);

    @Deprecated
    void getDeviceInfo(SSBPEventListener listener);

    @Deprecated
    void getSysParams(SSBPEventListener listener);

    @Deprecated
    void getUuIds(String language, SSBPEventListener listener);

    /**
     * Takes a raw List, so the element type is not checked at compile time; addOfferLogs below
     * does the same.
     */
    @Deprecated
    void addBeaconLogs(final List beachon, final SSBPEventListener listener);

    void addOfferLogs(final List event, final SSBPEventListener listener);

    void addGpsLogs(String countrypoststr, String prefecturestr, String citystr, SSBPEventListener listener);

    /**
     * addBeaconLog, updateDeviceInfo() and addAppActivityLogs take no callback, so a caller gets
     * no result from them through this interface.
     */
    void addBeaconLog();

    void addAdTapLogs(String adId, int siqCode, SSBPEventListener listener);

    void getOffers(SSBPEventListener listener);

    void getSystemParams(SSBPEventResult<SystemParamsResponse> onEventResult);

    void getUUIDs(String locale, SSBPEventResult<UuIdResponse> onEventResult);

    void updateDeviceInfo(SSBPEventResult<DeviceInfoResponse> result);

    @Deprecated
    void updateDeviceInfo(SSBPEventListener listener);

    void updateDeviceInfo();

    void addAppLaunchLogs(SSBPEventListener onEventResult);

    void addAppActivityLogs();

    /**
     * Unlike the other methods, this one reports through SSBPResponseListener<Boolean> and takes
     * an ArrayList rather than a List.
     */
    void setCustomerIds(final ArrayList<SSBPCustomerId> listUserId, final SSBPResponseListener<Boolean> listener);
}
