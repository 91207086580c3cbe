/*
 * Gives an app one object for its work with the beacon platform server: device registration and
 * push token, locales, UUID lists, system parameters, offers, ads, and several kinds of logs.
 * Identity values (device id, token, mqUUID, locale, IDFA) are loaded from SSBPCache at
 * construction, read from fields when requests are built, and replaced from server replies.
 * Callback-based methods send SSBPApiService request objects through SSBPHttpManager and answer
 * through SSBPEventResult. The other methods build a JSON body carrying the app key and a digest
 * made with the decrypted secret key, post it through SSBPNetUtility, and report SSBPEvent objects
 * to a listener. Beacon and offer logs wait in cache queues and leave them when a send of them
 * succeeds or when a queue is cleared whole.
 */
package jp.dormelix.ssbp.lite;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.dormelix.ssbp.core.SSBPNetUtility;
import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.cache.SSBPCache;
import jp.dormelix.ssbp.core.config.SSBPSystemParamValue;
import jp.dormelix.ssbp.core.event.SSBPEvent;
import jp.dormelix.ssbp.core.event.SSBPEventListener;
import jp.dormelix.ssbp.core.event.SSBPEventResult;
import jp.dormelix.ssbp.core.event.SSBPEventType;
import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.model.SSBPBeaconLog;
import jp.dormelix.ssbp.core.model.SSBPCustomerId;
import jp.dormelix.ssbp.core.model.SSBPError;
import jp.dormelix.ssbp.core.model.SSBPLocale;
import jp.dormelix.ssbp.core.model.SSBPOfferLog;
import jp.dormelix.ssbp.core.network.Call;
import jp.dormelix.ssbp.core.network.ResultCall;
import jp.dormelix.ssbp.core.network.SSBPApiService;
import jp.dormelix.ssbp.core.network.SSBPHttpManager;
import jp.dormelix.ssbp.core.request.AdsLogRequest;
import jp.dormelix.ssbp.core.request.AdsRequest;
import jp.dormelix.ssbp.core.request.BaseRequest;
import jp.dormelix.ssbp.core.request.BeaconLogRequest;
import jp.dormelix.ssbp.core.request.BeaconOfferRequest;
import jp.dormelix.ssbp.core.request.CustomerIdRequest;
import jp.dormelix.ssbp.core.request.DeviceInfoRequest;
import jp.dormelix.ssbp.core.request.DeviceRequest;
import jp.dormelix.ssbp.core.request.GpsLogRequest;
import jp.dormelix.ssbp.core.request.LaunchLogRequest;
import jp.dormelix.ssbp.core.request.OfferLogRequest;
import jp.dormelix.ssbp.core.request.OfferRequest;
import jp.dormelix.ssbp.core.request.UpdateDeviceInfoRequest;
import jp.dormelix.ssbp.core.request.UuIdRequest;
import jp.dormelix.ssbp.core.response.AdsResponse;
import jp.dormelix.ssbp.core.response.BaseResponse;
import jp.dormelix.ssbp.core.response.DeviceInfoResponse;
import jp.dormelix.ssbp.core.response.LocalesResponse;
import jp.dormelix.ssbp.core.response.OffersResponse;
import jp.dormelix.ssbp.core.response.SystemParamsResponse;
import jp.dormelix.ssbp.core.response.UuIdResponse;
import jp.dormelix.ssbp.core.support.DeviceUtils;
import jp.dormelix.ssbp.lite.listener.SSBPResponseListener;

import org.json.JSONObject;

/**
 * Identity values are public mutable fields, written by callers and by network callbacks alike.
 * Only initialize and setSessionParam are synchronized.
 */
public class SSBPManager implements ISSBPManager {

    /**
     * Prefix for several log messages; the trailing " - " makes them read as "SSBPManager - ...".
     */
    public static final String TAG = (SSBPManager.class.getSimpleName() + " - ");
    /**
     * Passed to SSBPUtility.divideList as the split size when queued beacon or offer logs are sent
     * as several requests. addBeaconLog uses it only on its interval branch.
     */
    public static final Integer SSBP_DEVIDE_RECORD_NUM = 100;
    /**
     * Volatile, so the unlocked first check in getInstance sees a fully built object published by
     * another thread. Because the field is public, it can also be replaced directly.
     */
    public static volatile SSBPManager instance = null;
    public String localeId;
    public String localeDefault;
    public String deviceId;
    public String deviceToken;
    public String mqUUID;
    public String idfa;
    /**
     * Both constructors set this to the application context, so a long-lived manager holds no
     * reference to an Activity.
     */
    public Context mContext;
    /**
     * Persistent store for configuration ("csv_config:*"), identity ("ssbp:*"), the send time of
     * the beacon log, and the beacon and offer log queues.
     */
    public SSBPCache mSSBPCache;

    /**
     * Poster used by the methods that build their own JSON bodies. It takes Volley listener
     * objects for the reply and the error.
     */
    public SSBPNetUtility mSSBPNetUtility;
    /**
     * Runs SSBPApiService request objects for the callback-based methods and for addBeaconLog.
     */
    public SSBPHttpManager mSSBPHttpManager;

    // send beacon log
    public int mCountSendingAddBeaconLog = 0;
    /**
     * TOTAL_LOG_SENT counts logs the server accepted in this process. TOTAL_LOG_SAVED counts
     * addBeaconLog calls, including those that return early. mCountSendingAddBeaconLog above is
     * the number of batch requests from addBeaconLog still in flight. All three appear only in log
     * output or guards and start at zero with each instance.
     */
    public int TOTAL_LOG_SENT = 0;
    public int TOTAL_LOG_SAVED = 0;

    /**
     * Injection constructor, used by getInstance. Each identity field starts from its SSBPCache
     * entry, with "" as the fallback when the entry is absent.
     */
    public SSBPManager(Context context, SSBPNetUtility ssbpNetUtility, SSBPHttpManager ssbpHttpManager, SSBPCache ssbpCache) {
        this.mSSBPHttpManager = ssbpHttpManager;
        this.mSSBPNetUtility = ssbpNetUtility;
        this.mSSBPCache = ssbpCache;
        this.mContext = context.getApplicationContext();
        this.localeId = mSSBPCache.getString("ssbp:locale_id", "");
        this.localeDefault = mSSBPCache.getString("ssbp:locale_default", "");
        this.deviceId = mSSBPCache.getString("ssbp:device_id", "");
        this.deviceToken = mSSBPCache.getString("ssbp:device_token", "");
        this.mqUUID = mSSBPCache.getString("ssbp:mqtt_uuid", "");
        this.idfa = mSSBPCache.getString("_config:idfa", "");
    }

    /**
     * Same loading as the injection constructor, but each of the three collaborators is fetched
     * through its own getInstance.
     */
    public SSBPManager(Context context) {
        this.mSSBPHttpManager = SSBPHttpManager.getInstance(context);
        this.mSSBPNetUtility = SSBPNetUtility.getInstance();
        this.mSSBPCache = SSBPCache.getInstance(context);
        this.mContext = context.getApplicationContext();
        this.localeId = mSSBPCache.getString("ssbp:locale_id", "");
        this.localeDefault = mSSBPCache.getString("ssbp:locale_default", "");
        this.deviceId = mSSBPCache.getString("ssbp:device_id", "");
        this.deviceToken = mSSBPCache.getString("ssbp:device_token", "");
        this.mqUUID = mSSBPCache.getString("ssbp:mqtt_uuid", "");
        this.idfa = mSSBPCache.getString("_config:idfa", "");
    }

    /**
     * Double-checked lazy creation. The unlocked check skips the lock once an instance exists, and
     * the second check inside the lock stops two threads that both saw null from each building
     * one. The context given on the first call wins, and later context arguments are ignored.
     */
    public static SSBPManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SSBPManager.class) {
                if (instance == null) {
                    instance = new SSBPManager(context, SSBPNetUtility.getInstance(), SSBPHttpManager.getInstance(context), SSBPCache.getInstance(context));
                }
            }
        }

        return instance;
    }


    /**
     * Setup that writes to the SSBPUtility store, not SSBPCache. It reloads five identity fields
     * from that store, writes a default endpoint path under each endpoint key, passes apiUrl to
     * storeLicenseKey, then writes every map entry, using the value as the path and the key as the
     * name. Because the map is written last, an entry such as "EndpointLocales" to
     * "/custom/locales" replaces that default. Returns true only if every step finishes. Any
     * exception is printed and gives false, possibly after some keys were already written.
     */
    @Deprecated
    public synchronized Boolean initialize(Map<String, String> endpoints, String apiUrl) {

        Boolean isResult = false;
        try {
            // Initialize parameters.
            localeId = SSBPUtility.storeString(mContext, "LocaleID");
            localeDefault = SSBPUtility.storeString(mContext, "LocaleDefault");
            deviceId = SSBPUtility.storeString(mContext, "DeviceID");
            deviceToken = SSBPUtility.storeString(mContext, "DeviceToken");
            mqUUID = SSBPUtility.storeString(mContext, "MqttUUID");

            // The three-argument storeString takes the value first and the key second. That is why
            // the loop below passes entry.getValue() before entry.getKey().
            SSBPUtility.storeString(mContext, "/v1/ssbp/getSysParams", "EndpointSysParams");
            SSBPUtility.storeString(mContext, "/v1/ssbp/getLocales", "EndpointLocales");
            SSBPUtility.storeString(mContext, "/v1/ssbp/getBeaconOffers", "EndpointBeaconOffers");
            SSBPUtility.storeString(mContext, "/v1/ssbp/getAdvertisement", "EndpointAdvertisement");
            SSBPUtility.storeString(mContext, "/v1/ssbp/getPushCampaign", "EndpointPushCampaign");
            SSBPUtility.storeString(mContext, "/v1/ssbp/getPushAd", "EndpointPushAds");
            SSBPUtility.storeString(mContext, "/v1/ssbp/getDeviceInfo", "EndpointDeviceInfo");
            SSBPUtility.storeString(mContext, "/v1/ssbp/updateDeviceInfo", "EndpointUpdateDeviceInfo");
            SSBPUtility.storeString(mContext, "/v1/ssbp/getUuids", "EndpointUUID");
            SSBPUtility.storeString(mContext, "/v1/ssbp/addBeaconLogs", "EndpointAddBeaconLogs");
            SSBPUtility.storeString(mContext, "/v1/ssbp/addOfferLogs", "EndpointAddOfferLogs");
            SSBPUtility.storeString(mContext, "/v1/ssbp/addAdTapLogs", "EndpointAdsLogs");
            SSBPUtility.storeString(mContext, "/v1/ssbp/addGpsLogs", "EndpointGpsLogs");
            SSBPUtility.storeString(mContext, "/v1/ssbp/addAppLaunchLogs", "EndpointLunchLogs");
            SSBPUtility.storeString(mContext, "/v1/ssbp/addDeviceExternalId", "EndpointSetCustomerIds");
            SSBPUtility.storeString(mContext, "/v1/ssbp/addAppActivityLogs", "EndpointAppActivityLogs");

            // license key
            SSBPUtility.storeLicenseKey(mContext, apiUrl);

            // Initialize endpoints.
            for (Map.Entry<String, String> entry : endpoints.entrySet()) {
                // Entries are written in the map's iteration order. A null map throws here, and
                // the method returns false with the defaults already stored.
                SSBPUtility.storeString(mContext, entry.getValue(), entry.getKey());
            }
            isResult = true;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isResult;
    }

    /**
     * Reads the app key and the decrypted secret fresh from the cache on each call, and returns
     * makeDigest's Integer unchanged.
     */
    public Integer getT() {
        String appKey = mSSBPCache.getString("csv_config:app_key", "");
        String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
        return SSBPUtility.makeDigest(appKey, secretKey);
    }

    /**
     * Same inputs as getT. The Integer from makeDigest is dropped, and the string comes from
     * SSBPUtility.getResult, read right after that call.
     */
    public String getDigest() {
        String appKey = mSSBPCache.getString("csv_config:app_key", "");
        String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
        SSBPUtility.makeDigest(appKey, secretKey);
        return SSBPUtility.getResult();
    }

    /**
     * Returns "" when no app key has been configured.
     */
    public String getAppKey() {
        return mSSBPCache.getString("csv_config:app_key", "");
    }

    /**
     * Puts the new push token into the field, the SSBPUtility store and SSBPCache, then fetches
     * the device record. getDeviceInfo compares the server's token with this one and sends
     * updateDeviceInfo when they differ, so a changed token reaches the server through that
     * follow-up. The callback here ignores the lookup result.
     */
    public void registerDeviceToken(String deviceToken) {
        LogUtil.e(TAG, "registerDeviceToken - " + String.format(Locale.getDefault(), "token(%s)", deviceToken), null);
        this.deviceToken = deviceToken;
        SSBPUtility.storeString(mContext, deviceToken, "DeviceToken");
        mSSBPCache.store("ssbp:device_token", this.deviceToken);
        getDeviceInfo(new SSBPEventResult<DeviceInfoResponse>() {
            @Override
            public void onResult(DeviceInfoResponse value) {

            }
        });
    }

    /**
     * Changes only the in-memory value; nothing is persisted. The next construction reloads
     * "ssbp:locale_id", and the next getLocales may overwrite this through checkLocale.
     */
    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }

    public String getLocaleId() {
        return localeId;
    }

    public String getLocaleDefault() {
        return localeDefault;
    }

    /**
     * Updates the field that request builders read, and persists the value under "_config:idfa".
     */
    public void setIdfa(String idfa) {
        this.idfa = idfa;
        mSSBPCache.store("_config:idfa", idfa);
    }

    /**
     * Reads the cached value, not the field. The two agree after setIdfa but can differ if the
     * public field is assigned directly.
     */
    public String getIdfa() {
        return mSSBPCache.getString("_config:idfa", "");
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * Returns false only when mContext is null. Otherwise both values go to the SSBPUtility store
     * under "TimeoutInterval" and "RetryCount" and the method returns true. Null arguments are
     * passed through as they are.
     */
    public synchronized Boolean setSessionParam(Integer TimeoutInterval, Integer RetryCount) {

        if (mContext == null)
            return false;

        SSBPUtility.storeInteger(mContext, TimeoutInterval,
                "TimeoutInterval");
        SSBPUtility.storeInteger(mContext, RetryCount, "RetryCount");
        return true;
    }

    /**
     * Writes only to the cache, and only if no non-empty token has been set since the Firebase
     * request was made.
     */
    private void saveDeviceTokenToCache(InstanceIdResult instanceIdResult) {
        if (deviceToken == null || deviceToken.isEmpty()) {
            deviceToken = instanceIdResult.getToken();
            mSSBPCache.store("ssbp:device_token", deviceToken);
        }
    }

    /**
     * Counterpart of saveDeviceTokenToCache for the listener-based update, with the same guard.
     * The token goes to the SSBPUtility store under "DeviceToken" instead of SSBPCache.
     */
    private void saveDeviceTokenToPrefs(InstanceIdResult instanceIdResult) {
        if (deviceToken == null || deviceToken.isEmpty()) {
            deviceToken = instanceIdResult.getToken();
            SSBPUtility.storeString(mContext, deviceToken, "DeviceToken");
        }
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void updateDeviceInfo() {
        // Runs the update with a callback that ignores its result. getDeviceInfo and the 905 path
        // of the listener-based lookup rely on this overload.
        updateDeviceInfo(new SSBPEventResult<DeviceInfoResponse>() {
            @Override
            public void onResult(DeviceInfoResponse value) {

            }
        });
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void updateDeviceInfo(SSBPEventResult<DeviceInfoResponse> result) {
        // The cache lookup and the Firebase request run only while the field is null. A token that
        // is already "" skips them and is sent as "".
        if (deviceToken == null) {
            try {
                deviceToken = mSSBPCache.getString("ssbp:device_token", "");
                if (deviceToken == null || deviceToken.isEmpty()) {
                    // The Firebase lookup is asynchronous, so the request below is sent with
                    // whatever token is set now. saveDeviceTokenToCache stores the new token only
                    // if deviceToken is still null or empty when the callback runs.
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnSuccessListener(instanceIdResult -> saveDeviceTokenToCache(instanceIdResult));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // By this point a null token or id has become "", so the builder never receives null for
        // either value.
        if (deviceToken == null) {
            deviceToken = "";
        }

        if (deviceId == null) {
            deviceId = "";
        }

        // OS release, model, app version name, package name, system locale and the IDFA field are
        // all read at the moment of the call.
        UpdateDeviceInfoRequest.Builder builder = new UpdateDeviceInfoRequest.Builder()
                .setDeviceId(deviceId)
                .setDeviceToken(deviceToken)
                .setPlatform(2)
                .setSysVer(Build.VERSION.RELEASE)
                .setSysModel(Build.MODEL)
                .setAppVer(SSBPUtility.getApplicationVersionName(mContext))
                .setBundleId(mContext.getPackageName())
                .setSysLocale(DeviceUtils.getSystemLocale())
                .setIdfa(idfa);

        // Battery percentage is added only when the "GetBatteryEnable" system parameter reads
        // true. Its value is cast to Boolean, so it must be stored as a Boolean.
        if ((Boolean) SSBPSystemParamValue.get("GetBatteryEnable").getValue(mContext)) {
            builder.setBattery(DeviceUtils.getBatteryPercentage(mContext));
        }

        // On failure the error is only logged. The result callback is not called, so a caller
        // waiting on it gets no signal.
        mSSBPHttpManager.call(SSBPApiService.UPDATE_DEVICE_INFO(builder), new Call<DeviceInfoResponse>() {
            @Override
            public void error(VolleyError error) {
                LogUtil.e("Update device info failed.");
            }

            @Override
            public void success(DeviceInfoResponse response) {
                // The server may assign a new device id. The id and mqUUID replace both the fields
                // and the cache entries before result runs, so the callback already sees the new
                // values through the getters.
                deviceId = response.getDeviceId();
                mqUUID = response.getUUID();
                mSSBPCache.store("ssbp:device_id", deviceId);
                mSSBPCache.store("ssbp:mqtt_uuid", mqUUID);

                result.onResult(response);
            }
        });

    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public void updateDeviceInfo(SSBPEventListener listener) {
        // Listener-based registration. App key, decrypted secret, host and endpoint path must all
        // be non-empty; otherwise the listener gets one ERROR event with a fixed Japanese message
        // and the method returns. Replies are stored in the SSBPUtility store, not SSBPCache.
        // Every failure, including an exception while building the request, reaches the listener
        // as an ERROR event. A null listener silently drops every event.
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");


            String submitUrl = SSBPApiService.ENDPOINT_UPDATE_DEVICE_INFO;

            // Each listener-based method starts with this check. TextUtils.isEmpty treats null and
            // "" alike, so a missing cache entry and an empty one both stop the request here.
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }

                return;
            }

            if (deviceId == null) {
                deviceId = "";
            }

            // The token lookup follows the callback-based overload, but it reads from the
            // SSBPUtility store and saves a Firebase token there through saveDeviceTokenToPrefs.
            if (deviceToken == null) {
                try {
                    deviceToken = SSBPUtility.storeString(this.mContext, "DeviceToken");

                    if (deviceToken == null || deviceToken.isEmpty()) {
                        FirebaseInstanceId.getInstance().getInstanceId()
                                .addOnSuccessListener(instanceIdResult -> saveDeviceTokenToPrefs(instanceIdResult));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (deviceToken == null)
                deviceToken = "";

            // The host and the path are joined with no separator. A host value H and a path P give
            // H followed directly by P, so a host ending in "/" plus a path starting with "/"
            // yields a double slash.
            String uri = String.format("%s%s", apiKey, submitUrl);

            Gson gson = new GsonBuilder().create();
            DeviceInfoRequest deviceUpdateInfoRequest = new DeviceInfoRequest();
            deviceUpdateInfoRequest.setAppKey(appKey);
            deviceUpdateInfoRequest.setDeviceId(deviceId);
            deviceUpdateInfoRequest.setDeviceToken(deviceToken);
            deviceUpdateInfoRequest.setPlatform(2);
            deviceUpdateInfoRequest.setSysVer(Build.VERSION.RELEASE);
            // This overload sends Build.PRODUCT as the model field, where the builder-based
            // overload sends Build.MODEL.
            deviceUpdateInfoRequest.setSysModel(Build.PRODUCT);
            deviceUpdateInfoRequest.setAppVersion(SSBPUtility.getApplicationVersionName(this.mContext));
            deviceUpdateInfoRequest.setPackageName(this.mContext.getPackageName());
            deviceUpdateInfoRequest.setIdfa(this.idfa);
            // Android N (API 24) and later expose a locale list, and its first entry is used.
            // Earlier releases offer only the single locale field of the configuration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                deviceUpdateInfoRequest.setSysLocale(Resources.getSystem().getConfiguration().getLocales().get(0).toString());
            } else {
                deviceUpdateInfoRequest.setSysLocale(Resources.getSystem().getConfiguration().locale.toString());
            }

            deviceUpdateInfoRequest.makeDigest(secretKey);

            // Gson serializes the request object, and the text is parsed again into an org.json
            // JSONObject because postJson takes that type. Gson's default settings leave null
            // fields out of the body.
            JSONObject jsonRequest = new JSONObject(gson.toJson(deviceUpdateInfoRequest));

            LogUtil.printJsonRequest("POST", submitUrl, jsonRequest);

            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        LogUtil.printJsonResponse("POST", submitUrl, response);
                        // Parse or store failures inside this callback are caught below and sent
                        // as ERROR events instead of propagating into Volley.
                        DeviceInfoResponse deviceUpdateInfoResponse = gson.fromJson(response.toString(), DeviceInfoResponse.class);
                        deviceId = deviceUpdateInfoResponse.getDeviceId();
                        mqUUID = deviceUpdateInfoResponse.getUUID();

                        SSBPUtility.storeString(SSBPManager.this.mContext, deviceId, "DeviceID");
                        SSBPUtility.storeString(SSBPManager.this.mContext, mqUUID, "MqttUUID");

                        // Inside these anonymous listeners, "this" is the listener object itself.
                        // Events created in callbacks therefore carry it as their source, not the
                        // manager.
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.RESULT, deviceId);
                        if (listener != null) {
                            listener.result(event);
                        }
                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("updateDeviceInfo - onErrorResponse - error= %s", error);
                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                    if (listener != null) {
                        listener.result(event);
                    }
                }
            });
        } catch (Exception ex) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public void addBeaconLogs(List beaconLogs, SSBPEventListener listener) {
        // Sends the given beacon logs as one request, without batching. On a reply, the sent
        // entries are removed from the "ssbp:beacon_logs" queue by timestamp. On an error the
        // queue is left as it is, so the logs can go again later. beaconLogs is a raw List;
        // clearBeaconLog treats its elements as SSBPBeaconLog, so any other element type fails
        // there and becomes an ERROR event.
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            String submitUrl = SSBPApiService.ENDPOINT_BEACON_LOGS;

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }

                return;
            }
            String uri = String.format("%s%s", apiKey, submitUrl);
            Gson gson = new GsonBuilder().create();
            BeaconLogRequest logRequest = new BeaconLogRequest();
            logRequest.setAppKey(appKey);
            logRequest.setDeviceId(deviceId);
            logRequest.setBeacons(beaconLogs);
            logRequest.makeDigest(secretKey);


            JSONObject jsonRequest = new JSONObject(gson.toJson(logRequest));

            LogUtil.printJsonRequest("POST", submitUrl, jsonRequest);

            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        LogUtil.d("addBeaconLogs-sent logs Size=%s", beaconLogs.size());
                        LogUtil.printJsonResponse("POST", submitUrl, response);
                        // The parsed response is not kept. Reaching onResponse is what counts as
                        // success here.
                        gson.fromJson(response.toString(), BaseResponse.class);
                        clearBeaconLog(beaconLogs);

                        // send event
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.RESULT, "BeaconLogを送信しました。");
                        if (listener != null) {
                            listener.result(event);
                        }

                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.w(TAG, "addBeaconLogs - onErrorResponse - error=" + error);
                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                    if (listener != null) {
                        listener.result(event);
                    }
                }
            });
        } catch (Exception ex) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }


    /**
     * Appends one log to the persisted queue by reading, extending and rewriting the whole JSON
     * list. The TypeToken gives the cache the element type. No size cap applies here, so the queue
     * grows until a successful send or a clear removes entries.
     */
    public void storeBeaconLog(SSBPBeaconLog SSBPBeaconLog) {

        List<SSBPBeaconLog> logs = mSSBPCache.get("ssbp:beacon_logs", new TypeToken<List<SSBPBeaconLog>>() {
        }.getType());

        if (logs == null) {
            logs = new ArrayList<>();
        }

        logs.add(SSBPBeaconLog);

        LogUtil.i("[ADD_BEACON_LOG] [Store Size= %s]", logs.size());
        mSSBPCache.storeJson("ssbp:beacon_logs", logs);
    }

    /**
     * Removes one queued entry per sent log, matched by timestamp. Example: sent [t1, t2] against
     * queued [t1, t2, t3] leaves [t3]. Logs queued after the send started stay unless they share a
     * timestamp with a sent one. If two queued logs share the timestamp of one sent log, only the
     * first is removed.
     */
    private void clearBeaconLog(List<SSBPBeaconLog> logs) {

        List<SSBPBeaconLog> cacheLogs = mSSBPCache.get("ssbp:beacon_logs", new TypeToken<List<SSBPBeaconLog>>() {
        }.getType());

        if (cacheLogs == null) {
            cacheLogs = new ArrayList<>();
        }

        for (SSBPBeaconLog ssbpBeaconLog : logs) {
            for (SSBPBeaconLog cacheLog : cacheLogs) {
                if (ssbpBeaconLog.getTimestamp().equals(cacheLog.getTimestamp())) {
                    // The removal inside the for-each is followed at once by break, so the
                    // iterator never advances after the list changes and no
                    // ConcurrentModificationException occurs.
                    cacheLogs.remove(cacheLog);
                    break;
                }
            }
        }

        LogUtil.i("[CLEAR_BEACON_LOG] [Size= %s after cleared]", cacheLogs.size());

        mSSBPCache.storeJson("ssbp:beacon_logs", cacheLogs);

    }

    /**
     * Removes sent offer logs from "ssbp:offer_logs" with List.remove(Object). Matching therefore
     * depends on SSBPOfferLog.equals, and one occurrence is removed per sent entry. The list is
     * written back in every case, including when it was null or empty.
     */
    private void clearOfferLog(List<SSBPOfferLog> ssbpOfferLogs) {
        List<SSBPOfferLog> cacheLogs = mSSBPCache.get("ssbp:offer_logs");

        if (cacheLogs != null && !cacheLogs.isEmpty()) {
            for (SSBPOfferLog ssbpOfferLog : ssbpOfferLogs) {
                cacheLogs.remove(ssbpOfferLog);
            }
        }

        mSSBPCache.storeJson("ssbp:offer_logs", cacheLogs);
    }

    /**
     * Drops the whole beacon queue, including entries that were never sent.
     */
    public void allClearBeaconLog() {
        mSSBPCache.storeJson("ssbp:beacon_logs", new ArrayList<>());
    }

    /**
     * Drops the whole offer queue, including entries that were never sent.
     */
    public void allClearOfferLog() {
        mSSBPCache.storeJson("ssbp:offer_logs", new ArrayList<>());
    }

    /**
     * {@inheritDoc}
     */
    @Deprecated
    @Override
    public void getSysParams(SSBPEventListener listener) {
        // Fetches system parameters with a request holding only the app key and the digest. The
        // listener gets getSysParams() of the reply in a RESULT event; nothing is stored here.
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            String submitUrl = SSBPApiService.ENDPOINT_SYSTEM_PARAMS;

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }
                return;
            }

            String uri = String.format("%s%s", apiKey, submitUrl);

            Gson gson = new GsonBuilder().create();
            BaseRequest baseRequest = new BaseRequest();
            baseRequest.setAppKey(appKey);
            baseRequest.makeDigest(secretKey);

            JSONObject jsonRequest = new JSONObject(gson.toJson(baseRequest));

            LogUtil.printJsonRequest("POST", submitUrl, jsonRequest);

            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        LogUtil.printJsonResponse("POST", submitUrl, response);
                        SystemParamsResponse baseResponse = gson.fromJson(response.toString(), SystemParamsResponse.class);

                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.RESULT, baseResponse.getSysParams());
                        if (listener != null) {
                            listener.result(event);
                        }
                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("getSysParams - onErrorResponse - error= %s", error.getMessage());
                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                    if (listener != null) {
                        listener.result(event);
                    }
                }
            });
        } catch (Exception ex) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }

    /**
     * Only success is overridden. Failure handling is left to ResultCall, and result is never
     * called from here when the request fails.
     */
    @Override
    public void getSystemParams(SSBPEventResult<SystemParamsResponse> result) {

        mSSBPHttpManager.call(SSBPApiService.SYSTEM_PARAMS(), new ResultCall<SystemParamsResponse>() {
            @Override
            public void success(SystemParamsResponse response) {
                result.onResult(response);
            }
        });
    }

    /**
     * Requests the UUID list for the given list version. On success the returned version is always
     * stored. The list is stored only when it has entries, with every entry lower-cased, so an
     * empty reply keeps the previous "ssbp:uuid_list". On error result receives null.
     */
    @Override
    public void getUUIDs(String version, SSBPEventResult<UuIdResponse> result) {
        LogUtil.i("getUUIDs");

        UuIdRequest uuIdRequest = SSBPApiService.GET_UUIDS();
        uuIdRequest.setUuidListVersion(version);

        mSSBPHttpManager.call(uuIdRequest, new Call<UuIdResponse>() {
            @Override
            public void error(VolleyError error) {
                result.onResult(null);
            }

            @Override
            public void success(UuIdResponse response) {
                mSSBPCache.storeJson("ssbp:uuid_list_version", response.getUuIdListVersion());

                if (response.getUuIdList() != null && response.getUuIdList().size() > 0) {
                    List<String> uuids = new ArrayList<>();
                    for (String uuid : response.getUuIdList()) {
                        uuids.add(uuid.toLowerCase());
                    }

                    mSSBPCache.storeJson("ssbp:uuid_list", uuids);
                }

                result.onResult(response);
            }
        });

    }

    /**
     * {@inheritDoc}
     */
    @Deprecated
    @Override
    public void getUuIds(String uuidListVersion, SSBPEventListener listener) {
        // Listener-based UUID fetch. Results go to the SSBPUtility store under
        // "ssbp_uuid_list_version" and "ssbp_uuid_list", which are separate from the SSBPCache
        // keys. Entries are not lower-cased, and the listener receives the list as the server sent
        // it.
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            String submitUrl = SSBPApiService.ENDPOINT_UUID;

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }

                return;
            }

            String uri = String.format("%s%s", apiKey, submitUrl);
            // Date adapter that reads "yyyy-MM-dd HH:mm:ss" as UTC. A new SimpleDateFormat is made
            // for each value, so no instance of that non-thread-safe class is shared between
            // parses. A value in any other layout throws JsonParseException, which the onResponse
            // catch turns into an ERROR event.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                        @Override
                        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String date = json.getAsString();
                            try {
                                return formatter.parse(date);
                            } catch (Exception e) {
                                throw new JsonParseException(e.getMessage());
                            }
                        }
                    })
                    .create();
            UuIdRequest uuIdRequest = new UuIdRequest();
            uuIdRequest.setAppKey(appKey);
            uuIdRequest.setUuidListVersion(uuidListVersion);
            uuIdRequest.makeDigest(secretKey);

            JSONObject jsonRequest = new JSONObject(gson.toJson(uuIdRequest));

            LogUtil.printJsonRequest("POST", submitUrl, jsonRequest);

            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        LogUtil.printJsonResponse("POST", submitUrl, response);
                        UuIdResponse uuIdResponse = gson.fromJson(response.toString(), UuIdResponse.class);
                        SSBPUtility.storeString(SSBPManager.this.mContext, uuIdResponse.getUuIdListVersion(), "ssbp_uuid_list_version");

                        if (uuIdResponse.getUuIdList() != null && uuIdResponse.getUuIdList().size() > 0) {
                            SSBPUtility.storeArray(SSBPManager.this.mContext, uuIdResponse.getUuIdList(), "ssbp_uuid_list");
                        }

                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.RESULT, uuIdResponse.getUuIdList());
                        if (listener != null) {
                            listener.result(event);
                        }
                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("getUuIds - onErrorResponse - error=" + error);
                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                    if (listener != null) {
                        listener.result(event);
                    }
                }
            });
        } catch (Exception exception) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, exception.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }

    /**
     * Looks up the record for the current deviceId. On success the returned id and mqUUID replace
     * the fields and cache entries. If the server's token differs from the local one, an update is
     * sent without waiting for it, and result runs at once. On error result gets null and no state
     * changes. deviceToken must be non-null when the comparison runs.
     */
    @Override
    public void getDeviceInfo(SSBPEventResult<DeviceInfoResponse> result) {
        LogUtil.i("getDeviceInfo");
        mSSBPHttpManager.call(SSBPApiService.GET_DEVICE_INFO(deviceId), new Call<DeviceInfoResponse>() {
            @Override
            public void error(VolleyError error) {
                result.onResult(null);
            }

            @Override
            public void success(DeviceInfoResponse response) {
                deviceId = response.getDeviceId();
                mqUUID = response.getUUID();
                mSSBPCache.store("ssbp:device_id", deviceId);
                mSSBPCache.store("ssbp:mqtt_uuid", mqUUID);

                // The comparison ignores case. A local token "abc" against a server token "ABC"
                // sends nothing; a server token "xyz" triggers updateDeviceInfo.
                if (!deviceToken.equalsIgnoreCase(response.getDeviceToken())) {
                    updateDeviceInfo(new SSBPEventResult<DeviceInfoResponse>() {
                        @Override
                        public void onResult(DeviceInfoResponse value) {

                        }
                    });
                }

                result.onResult(response);
            }
        });

    }

    /**
     * Listener-based lookup that stores the id and mqUUID in both the SSBPUtility store and
     * SSBPCache. The listener gets a RESULT event with null data before the token check, so an
     * exception during that check sends a second, ERROR event to the same listener. A 400 reply
     * carrying result code 905 starts a new registration instead of notifying the listener.
     */
    @Override
    @Deprecated
    public void getDeviceInfo(SSBPEventListener listener) {
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            String submitUrl = SSBPApiService.ENDPOINT_DEVICE_INFO;

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }

                return;
            }
            String uri = String.format("%s%s", apiKey, submitUrl);
            Gson gson = new GsonBuilder().create();
            DeviceRequest deviceRequest = new DeviceRequest();
            deviceRequest.setAppKey(appKey);
            deviceRequest.setDeviceId(deviceId);
            deviceRequest.makeDigest(secretKey);


            JSONObject jsonRequest = new JSONObject(gson.toJson(deviceRequest));

            LogUtil.printJsonRequest("POST", submitUrl, jsonRequest);

            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        LogUtil.printJsonResponse("POST", submitUrl, response);
                        DeviceInfoResponse deviceInfoResponse = gson.fromJson(response.toString(), DeviceInfoResponse.class);
                        deviceId = deviceInfoResponse.getDeviceId();
                        mqUUID = deviceInfoResponse.getUUID();

                        SSBPUtility.storeString(SSBPManager.this.mContext, deviceId, "DeviceID");
                        SSBPUtility.storeString(SSBPManager.this.mContext, mqUUID, "MqttUUID");

                        mSSBPCache.store("ssbp:device_id", deviceId);
                        mSSBPCache.store("ssbp:mqtt_uuid", mqUUID);

                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.RESULT, null);
                        if (listener != null) {
                            listener.result(event);
                        }

                        // Uses the no-result overload, so the outcome of this update never reaches
                        // this listener.
                        if (!deviceToken.equalsIgnoreCase(deviceInfoResponse.getDeviceToken())) {
                            updateDeviceInfo();
                        }
                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        LogUtil.e(TAG, "getDeviceInfo - onErrorResponse - error=" + error);
                        // Only a 400 response with a body is examined. Errors with no network
                        // response, no body, or another status send an ERROR event to the listener.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            if (error.networkResponse.statusCode == 400) {
                                // The error body is decoded with the platform default charset and
                                // parsed as a BaseResponse. A body that is not JSON throws into
                                // the catch below and becomes an ERROR event.
                                String jsonError = new String(error.networkResponse.data);
                                BaseResponse baseResponse = gson.fromJson(jsonError, BaseResponse.class);
                                // Result code 905: forget the device id and register the device again.
                                if (baseResponse.getResultCode() == 905) {
                                    // With the id cleared, updateDeviceInfo sends "" as the device
                                    // id, and its success handler stores whatever id the server
                                    // returns. The listener is not called on this path.
                                    deviceId = "";
                                    updateDeviceInfo();
                                } else {
                                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                                    if (listener != null) {
                                        listener.result(event);
                                    }
                                }
                            } else {
                                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                                if (listener != null) {
                                    listener.result(event);
                                }
                            }
                        } else {
                            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                            if (listener != null) {
                                listener.result(event);
                            }
                        }
                    } catch (Exception ex) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }

    /**
     * Fetches the locale list and passes it to checkLocale, which may change and persist localeId.
     * result gets true only when checkLocale returns 1. An unchanged choice (0), an empty or
     * missing list (-1) and a failed request all give false.
     */
    @Override
    public void getLocales(SSBPEventResult<Boolean> result) {
        LogUtil.i("setDeviceLocale");
        mSSBPHttpManager.call(SSBPApiService.GET_LOCALES(), new Call<LocalesResponse>() {
            @Override
            public void error(VolleyError error) {
                LogUtil.e("getLocales - onErrorResponse - error= %s", error.getMessage());
                result.onResult(false);
            }

            @Override
            public void success(LocalesResponse response) {
                int isChanged = checkLocale(response.getLocales());
                if (result != null) {
                    if (isChanged > 0) {
                        result.onResult(true);
                    } else {
                        result.onResult(false);
                    }

                }
            }
        });
    }

    /**
     * Returns the raw locale list in a RESULT event without running checkLocale, so localeId and
     * localeDefault are untouched. Neither request nor reply is logged here.
     */
    @Override
    @Deprecated
    public void getLocales(SSBPEventListener listener) {
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            String submitUrl = SSBPApiService.ENDPOINT_LOCALES;

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }

                return;
            }

            String uri = String.format("%s%s", apiKey, submitUrl);
            Gson gson = new GsonBuilder().create();
            BaseRequest baseRequest = new BaseRequest();
            baseRequest.setAppKey(appKey);
            baseRequest.makeDigest(secretKey);
            JSONObject jsonRequest = new JSONObject(gson.toJson(baseRequest));

            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        LocalesResponse localesResponse = gson.fromJson(response.toString(), LocalesResponse.class);

                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.RESULT, localesResponse.getLocales());
                        if (listener != null) {
                            listener.result(event);
                        }
                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("%s - getLocales - onErrorResponse - error= %s", TAG, error);
                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                    if (listener != null) {
                        listener.result(event);
                    }
                }
            });
        } catch (Exception ex) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }

    /**
     * Fetches general offers for this device, sending device id, localeId and IDFA. The offer list
     * from the reply goes to the listener, and nothing is cached.
     */
    @Override
    public void getOffers(SSBPEventListener listener) {
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            // Here the path comes from the SSBPUtility store under "EndpointOffers". initialize's
            // default list does not write that key, so within this class only an entry in
            // initialize's endpoints map sets it. Without it, the check below sends an ERROR
            // event.
            String submitUrl = SSBPUtility.storeString(this.mContext, "EndpointOffers");

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }

                return;
            }

            String uri = String.format("%s%s", apiKey, submitUrl);
            // Same UTC Date adapter as in getUuIds, applied to any Date fields of the offer reply.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                        @Override
                        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String date = json.getAsString();
                            try {
                                return formatter.parse(date);
                            } catch (Exception e) {
                                throw new JsonParseException(e.getMessage());
                            }
                        }
                    })
                    .create();
            OfferRequest offerRequest = new OfferRequest();
            offerRequest.setAppKey(appKey);
            offerRequest.setDeviceId(deviceId);
            offerRequest.setLocaleId(localeId);
            offerRequest.setIdfa(idfa);
            offerRequest.makeDigest(secretKey);

            JSONObject jsonRequest = new JSONObject(gson.toJson(offerRequest));

            LogUtil.e(TAG, "getOffers - url=" + uri + " - request=" + jsonRequest);

            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        OffersResponse baseResponse = gson.fromJson(response.toString(), OffersResponse.class);

                        // A reply without an offers field yields null here, which is passed to the
                        // listener as the event data.
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.RESULT, baseResponse.getOffers());
                        if (listener != null) {
                            listener.result(event);
                        }
                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e(TAG, "getOffers - onErrorResponse - error=" + error);
                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                    if (listener != null) {
                        listener.result(event);
                    }
                }
            });
        } catch (Exception ex) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }

    /**
     * Asks for offers tied to one sighted beacon, identified by beacon id, UUID, major, minor and
     * proximity, plus device id, localeId and IDFA. The offer list goes to the listener; nothing
     * is cached.
     */
    @Override
    public void getBeaconOffers(String beaconId, String uuid, String major, String minor, int proximity, SSBPEventListener listener) {
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            String submitUrl = SSBPApiService.ENDPOINT_BEACON_OFFERS;

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }

                return;
            }

            String uri = String.format("%s%s", apiKey, submitUrl);
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                        @Override
                        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String date = json.getAsString();
                            try {
                                return formatter.parse(date);
                            } catch (Exception e) {
                                throw new JsonParseException(e.getMessage());
                            }
                        }
                    })
                    .create();

            BeaconOfferRequest offerRequest = new BeaconOfferRequest();
            offerRequest.setAppKey(appKey);
            offerRequest.setDeviceId(deviceId);
            offerRequest.setLocaleId(localeId);
            offerRequest.setBeaconId(beaconId);
            offerRequest.setUUId(uuid);
            offerRequest.setMajorId(major);
            offerRequest.setMinorId(minor);
            offerRequest.setProximity(proximity);
            offerRequest.setIdfa(idfa);
            offerRequest.makeDigest(secretKey);

            JSONObject jsonRequest = new JSONObject(gson.toJson(offerRequest));

            LogUtil.printJsonRequest("POST", submitUrl, jsonRequest);

            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        LogUtil.printJsonResponse("POST", submitUrl, response);
                        OffersResponse baseResponse = gson.fromJson(response.toString(), OffersResponse.class);

                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.RESULT, baseResponse.getOffers());
                        if (listener != null) {
                            listener.result(event);
                        }
                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("getBeaconOffers - onErrorResponse - error= %s", error.getMessage());
                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                    if (listener != null) {
                        listener.result(event);
                    }
                }
            });
        } catch (Exception ex) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }

    /**
     * Records a tap on ad adUuid, with position sent through setType. The tap time is the moment
     * of the call. Nothing is queued, so a failed send is only reported to the listener.
     */
    @Override
    public void addAdTapLogs(String adUuid, int position, SSBPEventListener listener) {
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            String submitUrl = SSBPApiService.ENDPOINT_ADS_LOG;

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }
                return;
            }

            String uri = String.format("%s%s", apiKey, submitUrl);
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                        @Override
                        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String date = json.getAsString();
                            try {
                                return formatter.parse(date);
                            } catch (Exception e) {
                                throw new JsonParseException(e.getMessage());
                            }
                        }
                    })
                    .create();
            // The time is formatted in UTC in the same layout the Date adapter reads. Example: a
            // tap at 18:05:09 local time in a UTC+9 zone is sent with the time part 09:05:09.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String tapTimestamp = formatter.format(Calendar.getInstance().getTime());

            AdsLogRequest adsLogRequest = new AdsLogRequest();
            adsLogRequest.setAppKey(appKey);
            adsLogRequest.setDeviceId(deviceId);
            adsLogRequest.setIdfa(idfa);
            adsLogRequest.setAdsId(adUuid);
            adsLogRequest.setType(position);
            adsLogRequest.setTapTimestamp(tapTimestamp);
            adsLogRequest.makeDigest(secretKey);
            JSONObject jsonRequest = new JSONObject(gson.toJson(adsLogRequest));

            LogUtil.e(TAG, "addAdTapLogs - url=" + uri + " - request=" + jsonRequest);

            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        LogUtil.e(TAG, "addAdTapLogs - onResponse - response=" + response);

                        // The listener gets the raw JSONObject reply; no response class is parsed.
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.RESULT, response);
                        if (listener != null) {
                            listener.result(event);
                        }
                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e(TAG, "addAdTapLogs - onErrorResponse - error=" + error);
                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                    if (listener != null) {
                        listener.result(event);
                    }
                }
            });
        } catch (Exception ex) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }

    /**
     * Sends one location sample. Latitude, longitude and accuracy are passed on as strings without
     * any check, and the current UTC time is sent through setTapTimestamp, as in addAdTapLogs. The
     * listener gets the raw reply.
     */
    @Override
    public void addGpsLogs(String latitude, String longitude, String accuracy, SSBPEventListener listener) {
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            String submitUrl = SSBPApiService.ENDPOINT_GPS_LOG;

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }
                return;
            }

            String uri = String.format("%s%s", apiKey, submitUrl);
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                        @Override
                        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String date = json.getAsString();
                            try {
                                return formatter.parse(date);
                            } catch (Exception e) {
                                throw new JsonParseException(e.getMessage());
                            }
                        }
                    })
                    .create();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String tapTimestamp = formatter.format(Calendar.getInstance().getTime());

            GpsLogRequest gpsLogRequest = new GpsLogRequest();
            gpsLogRequest.setAppKey(appKey);
            gpsLogRequest.setDeviceId(deviceId);
            gpsLogRequest.setIdfa(idfa);
            gpsLogRequest.setLatitude(latitude);
            gpsLogRequest.setLongitude(longitude);
            gpsLogRequest.setAccuracy(accuracy);
            gpsLogRequest.setTapTimestamp(tapTimestamp);
            gpsLogRequest.makeDigest(secretKey);
            JSONObject jsonRequest = new JSONObject(gson.toJson(gpsLogRequest));

            LogUtil.printJsonRequest("POST", submitUrl, jsonRequest);

            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        LogUtil.printJsonResponse("POST", submitUrl, response);
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.RESULT, response);
                        if (listener != null) {
                            listener.result(event);
                        }
                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("addGpsLogs - onErrorResponse - error=" + error.getMessage());
                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                    if (listener != null) {
                        listener.result(event);
                    }
                }
            });
        } catch (Exception ex) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }

    /**
     * Sends one launch record with device id, IDFA and the current UTC time. There is no queue, so
     * a failed send is only reported to the listener.
     */
    @Override
    public void addAppLaunchLogs(SSBPEventListener listener) {
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            String submitUrl = SSBPApiService.ENDPOINT_LAUNCH_LOG;

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }
                return;
            }
            String uri = String.format("%s%s", apiKey, submitUrl);
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                        @Override
                        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String date = json.getAsString();
                            try {
                                return formatter.parse(date);
                            } catch (Exception e) {
                                throw new JsonParseException(e.getMessage());
                            }
                        }
                    })
                    .create();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String tapTimestamp = formatter.format(Calendar.getInstance().getTime());

            LaunchLogRequest launchLogRequest = new LaunchLogRequest();
            launchLogRequest.setAppKey(appKey);
            launchLogRequest.setDeviceId(deviceId);
            launchLogRequest.setIdfa(idfa);
            launchLogRequest.setTapTimestamp(tapTimestamp);
            launchLogRequest.makeDigest(secretKey);
            JSONObject jsonRequest = new JSONObject(gson.toJson(launchLogRequest));

            LogUtil.printJsonRequest("POST", submitUrl, jsonRequest);

            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        LogUtil.printJsonResponse("POST", submitUrl, response);
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.RESULT, response);
                        if (listener != null) {
                            listener.result(event);
                        }
                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("addAppLaunchLogs - onErrorResponse - error=" + error);
                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                    if (listener != null) {
                        listener.result(event);
                    }
                }
            });
        } catch (Exception ex) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }

    @Override
    public void addAppActivityLogs() {
    }

    /**
     * Requests an ad for a beacon sighting, with displayArea sent through setAdsType and width
     * through setSize. The reply is reduced to a single usable form, chosen as below.
     */
    @Override
    public void getAdvertisement(String beaconId, String uuid, String major, String minor, int proximity, String displayArea, String width, SSBPEventListener listener) {
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            String submitUrl = SSBPApiService.ENDPOINT_ADVERTISEMENT;

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }

                return;
            }
            String uri = String.format("%s%s", apiKey, submitUrl);
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                        @Override
                        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String date = json.getAsString();
                            try {
                                return formatter.parse(date);
                            } catch (Exception e) {
                                throw new JsonParseException(e.getMessage());
                            }
                        }
                    })
                    .create();

            AdsRequest adsRequest = new AdsRequest();
            adsRequest.setAppKey(appKey);
            adsRequest.setDeviceId(deviceId);
            adsRequest.setLocaleId(localeId);
            adsRequest.setBeaconId(beaconId);
            adsRequest.setUUId(uuid);
            adsRequest.setMajorId(major);
            adsRequest.setMinorId(minor);
            adsRequest.setProximity(proximity);
            adsRequest.setIdfa(idfa);
            adsRequest.setAdsType(displayArea);
            adsRequest.setSize(width);
            adsRequest.makeDigest(secretKey);
            JSONObject jsonRequest = new JSONObject(gson.toJson(adsRequest));

            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        SSBPEvent event;

                        AdsResponse baseResponse = gson.fromJson(response.toString(), AdsResponse.class);

                        // First a tag with a non-null body, then a tagSs string that is non-blank
                        // after trim, then a non-null ads value; if none applies, ERROR with null
                        // data. Example: a reply whose tag body is null, whose tagSs is "  " and
                        // whose ads is present yields the ads.
                        if (baseResponse != null && baseResponse.getTag() != null && baseResponse.getTag().getBody() != null) {
                            event = new SSBPEvent(this, SSBPEventType.RESULT, baseResponse.getTag());
                        } else if (baseResponse != null && baseResponse.getTagSs() != null && baseResponse.getTagSs().trim().length() > 0) {
                            event = new SSBPEvent(this, SSBPEventType.RESULT, baseResponse.getTagSs());
                        } else if (baseResponse != null && baseResponse.getAds() != null) {
                            event = new SSBPEvent(this, SSBPEventType.RESULT, baseResponse.getAds());
                        } else {
                            event = new SSBPEvent(this, SSBPEventType.ERROR, null);
                        }

                        if (listener != null) {
                            listener.result(event);
                        }
                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("%s - getAdvertisement - onErrorResponse - error=", TAG, error);
                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                    if (listener != null) {
                        listener.result(event);
                    }
                }
            });
        } catch (Exception ex) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }

    /**
     * Fetches the offers tied to push id pid. It reuses OfferRequest with setPushId next to device
     * id, localeId and IDFA, and passes the offer list to the listener.
     */
    @Override
    public void getPushCampaign(String pid, SSBPEventListener listener) {
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            String submitUrl = SSBPApiService.ENDPOINT_PUSH_CAMPAIGN;

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }

                return;
            }
            String uri = String.format("%s%s", apiKey, submitUrl);
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                        @Override
                        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String date = json.getAsString();
                            try {
                                return formatter.parse(date);
                            } catch (Exception e) {
                                throw new JsonParseException(e.getMessage());
                            }
                        }
                    })
                    .create();

            OfferRequest offerRequest = new OfferRequest();
            offerRequest.setAppKey(appKey);
            offerRequest.setDeviceId(deviceId);
            offerRequest.setLocaleId(localeId);
            offerRequest.setIdfa(idfa);
            offerRequest.setPushId(pid);
            offerRequest.makeDigest(secretKey);
            JSONObject jsonRequest = new JSONObject(gson.toJson(offerRequest));

            LogUtil.e(TAG, "getPushCampaign - url=" + uri + " - request=" + jsonRequest);

            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        LogUtil.e(TAG, "getPushCampaign - onResponse - response=" + response);

                        OffersResponse baseResponse = gson.fromJson(response.toString(), OffersResponse.class);

                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.RESULT, baseResponse.getOffers());
                        if (listener != null) {
                            listener.result(event);
                        }
                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e(TAG, "getPushCampaign - onErrorResponse - error=" + error);
                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                    if (listener != null) {
                        listener.result(event);
                    }
                }
            });
        } catch (Exception ex) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }

    /**
     * Ad request for a push id rather than a beacon, so no beacon fields are set. The reply goes
     * through the same order of choice as getAdvertisement.
     */
    @Override
    public void getPushAd(String pid, String displayArea, String width, SSBPEventListener listener) {
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            String submitUrl = SSBPApiService.ENDPOINT_PUSH_ADS;

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }

                return;
            }
            String uri = String.format("%s%s", apiKey, submitUrl);
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                        @Override
                        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String date = json.getAsString();
                            try {
                                return formatter.parse(date);
                            } catch (Exception e) {
                                throw new JsonParseException(e.getMessage());
                            }
                        }
                    })
                    .create();

            AdsRequest adsRequest = new AdsRequest();
            adsRequest.setAppKey(appKey);
            adsRequest.setDeviceId(deviceId);
            adsRequest.setLocaleId(localeId);
            adsRequest.setIdfa(idfa);
            adsRequest.setPushId(pid);
            adsRequest.setAdsType(displayArea);
            adsRequest.setSize(width);
            adsRequest.makeDigest(secretKey);
            JSONObject jsonRequest = new JSONObject(gson.toJson(adsRequest));

            LogUtil.e(TAG, "getPushAd - url=" + uri + " - request=" + jsonRequest);

            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        LogUtil.e(TAG, "getPushAd - onResponse - response=" + response);
                        SSBPEvent event;

                        AdsResponse baseResponse = gson.fromJson(response.toString(), AdsResponse.class);

                        if (baseResponse != null && baseResponse.getTag() != null && baseResponse.getTag().getBody() != null) {
                            event = new SSBPEvent(this, SSBPEventType.RESULT, baseResponse.getTag());
                        } else if (baseResponse != null && baseResponse.getTagSs() != null && baseResponse.getTagSs().trim().length() > 0) {
                            event = new SSBPEvent(this, SSBPEventType.RESULT, baseResponse.getTagSs());
                        } else if (baseResponse != null && baseResponse.getAds() != null) {
                            event = new SSBPEvent(this, SSBPEventType.RESULT, baseResponse.getAds());
                        } else {
                            event = new SSBPEvent(this, SSBPEventType.ERROR, null);
                        }

                        if (listener != null) {
                            listener.result(event);
                        }
                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e(TAG, "getPushAd - onErrorResponse - error=" + error);
                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                    if (listener != null) {
                        listener.result(event);
                    }
                }
            });
        } catch (Exception ex) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }

    /**
     * Sends the given offer logs as one request and, on any reply, removes them from
     * "ssbp:offer_logs" through clearOfferLog. On error the queue is unchanged, so the logs stay
     * for a later send.
     */
    @Override
    public void addOfferLogs(List offerLogs, SSBPEventListener listener) {
        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            String submitUrl = SSBPApiService.ENDPOINT_OFFER_LOGS;

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, "appKeyまたはその他のパラメータが設定されていません。");
                if (listener != null) {
                    listener.result(event);
                }

                return;
            }
            String uri = String.format("%s%s", apiKey, submitUrl);
            Gson gson = new GsonBuilder().create();
            OfferLogRequest offerLogRequest = new OfferLogRequest();
            offerLogRequest.setAppKey(appKey);
            offerLogRequest.setDeviceId(deviceId);
            offerLogRequest.setOffers(offerLogs);
            offerLogRequest.makeDigest(secretKey);
            JSONObject jsonRequest = new JSONObject(gson.toJson(offerLogRequest));


            mSSBPNetUtility.postJson(this.mContext, uri, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        gson.fromJson(response.toString(), BaseResponse.class);
                        clearOfferLog(offerLogs);

                        // send event
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.RESULT, "OfferLogを送信しました。");
                        if (listener != null) {
                            listener.result(event);
                        }

                    } catch (Exception e) {
                        SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, e.getMessage());
                        if (listener != null) {
                            listener.result(event);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, error.getMessage());
                    if (listener != null) {
                        listener.result(event);
                    }
                }
            });
        } catch (Exception ex) {
            SSBPEvent event = new SSBPEvent(this, SSBPEventType.ERROR, ex.getMessage());
            if (listener != null) {
                listener.result(event);
            }
        }
    }

    /**
     * Drains the offer queue, one request per batch returned by divideList with
     * SSBP_DEVIDE_RECORD_NUM. When the queue is missing or empty, it returns without calling the
     * listener. Each batch is followed by a one-second sleep on the calling thread, so three
     * batches block it for about three seconds. The listener gets one event per batch.
     */
    public void addOfferLogs(SSBPEventListener listener) {
        List<SSBPOfferLog> cacheLogs = mSSBPCache.get("ssbp:offer_logs");

        if (cacheLogs == null) {
            return;
        }

        if (cacheLogs.size() == 0) {
            return;
        }

        List<List<SSBPOfferLog>> arrayLists = SSBPUtility.divideList(cacheLogs, SSBP_DEVIDE_RECORD_NUM);

        for (List<SSBPOfferLog> splitLog : arrayLists) {
            if (splitLog == null) {
                continue;
            }

            try {
                addOfferLogs(splitLog, listener);
                // Every exception is swallowed, including InterruptedException from the sleep, and
                // the loop goes on to the next batch; an interrupt does not stop the drain.
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Storing {@link SSBPOfferLog}.
     *
     * @param SSBPOfferLogs Instance of {@link List <SSBPOfferLog>}.
     */
    public void storeOfferLog(List<SSBPOfferLog> SSBPOfferLogs) {

        // Appends every given log to the queue, duplicates included, and rewrites the whole list.
        // A null argument throws from addAll.
        List<SSBPOfferLog> logs = mSSBPCache.get("ssbp:offer_logs");

        if (logs == null) {
            logs = new ArrayList<>();
        }

        logs.addAll(SSBPOfferLogs);
        mSSBPCache.storeJson("ssbp:offer_logs", logs);
    }

    /**
     * Sends the stored {@link SSBPBeaconLog}s once the send interval or the stored count is reached.
     */
    @Override
    public void addBeaconLog() {
        // Counts every call, including those that return at once below.
        TOTAL_LOG_SAVED++;

        // While any batch from an earlier call is still in flight, the call returns and the queued
        // logs wait for a later call. Only the interval branch raises this counter.
        if (mCountSendingAddBeaconLog != 0) {
            LogUtil.w("Sending Add BeaconLog is processing. [mCountSendingAddBeaconLog= %s]", mCountSendingAddBeaconLog);
            return;
        }

        // A missing entry reads as 0 and takes the interval branch. Then diff is the whole time
        // since the epoch, far beyond any configured interval, so the first call sends. The else
        // branch runs only when the stored value is -1.
        long lastTimeSendLog = mSSBPCache.getLong("ssbp:last_time_send_log", 0);
        List<SSBPBeaconLog> logs = mSSBPCache.get("ssbp:beacon_logs", new TypeToken<List<SSBPBeaconLog>>() {
        }.getType());

        if (logs == null || logs.size() == 0) {
            return;
        }

        if (lastTimeSendLog != -1) {
            long currentTime = System.currentTimeMillis();
            // Both system parameters are cast to int, so they must hold Integer values. The
            // interval is in seconds and is turned into milliseconds in the test below.
            int PARAM_BEACON_LOG_INTERVAL = (int) SSBPSystemParamValue.get("BeaconLogSendIntervalSec").getValue(mContext);
            int PARAM_BEACON_LOG_PAYLOAD_SIZE = (int) SSBPSystemParamValue.get("BeaconLogSendIntervalCount").getValue(mContext);
            long diff = currentTime - lastTimeSendLog;

            LogUtil.i("Other time send log.\n[DIFF_TIME= %ss], [Current Log Stored Size= %s]", diff / 1000, logs.size());

            // The send is skipped only when the interval has not passed and the queue is also
            // below the count. Example: with interval 60 and count 50, 30 s elapsed and 10 logs
            // returns here; 30 s with 50 logs, or 61 s with 1 log, sends.
            if (diff <= PARAM_BEACON_LOG_INTERVAL * 1000 && logs.size() < PARAM_BEACON_LOG_PAYLOAD_SIZE) {
                LogUtil.w("Condition invalid.\nCurrent System Params Setting [PARAM_BEACON_LOG_INTERVAL= %ss], [PARAM_BEACON_LOG_PAYLOAD_SIZE= %s]", PARAM_BEACON_LOG_INTERVAL, PARAM_BEACON_LOG_PAYLOAD_SIZE);
                return;
            }

            // The time is recorded before the requests start, so a failed send still restarts the
            // interval.
            mSSBPCache.store("ssbp:last_time_send_log", System.currentTimeMillis());

            List<List<SSBPBeaconLog>> arrayLists = SSBPUtility.divideList(logs, SSBP_DEVIDE_RECORD_NUM);

            for (List<SSBPBeaconLog> splitLog : arrayLists) {
                // The counter rises once per batch before its request starts, and each success or
                // error lowers it. It is back at zero when every batch has finished, whatever the
                // outcome.
                mCountSendingAddBeaconLog++;
                mSSBPHttpManager.call(SSBPApiService.ADD_BEACON_LOGS(splitLog, deviceId), new ResultCall<BaseResponse>() {
                    @Override
                    public void success(BaseResponse response) {
                        TOTAL_LOG_SENT += splitLog.size();
                        LogUtil.i("[SEND_LOG] [Success Size= %s], [TOTAL_LOG_SENT= %s], [TOTAL_LOG_SAVE= %s]", splitLog.size(), TOTAL_LOG_SENT, TOTAL_LOG_SAVED);
                        // Only this batch's entries leave the queue. A failed batch stays queued
                        // for the next call that passes the checks.
                        clearBeaconLog(splitLog);

                        mCountSendingAddBeaconLog--;
                    }

                    @Override
                    public void error(VolleyError error) {
                        super.error(error);
                        mCountSendingAddBeaconLog--;
                    }
                });
            }
        } else {
            // First send: record the sending time and send all stored logs at once.
            LogUtil.i("First time send log");
            // This branch sends the whole queue as one request and leaves
            // mCountSendingAddBeaconLog alone, so another call can start a send while this one
            // runs. Failure handling is left to ResultCall.
            mSSBPCache.store("ssbp:last_time_send_log", System.currentTimeMillis());

            mSSBPHttpManager.call(SSBPApiService.ADD_BEACON_LOGS(logs, deviceId), new ResultCall<BaseResponse>() {
                @Override
                public void success(BaseResponse response) {
                    super.success(response);
                    TOTAL_LOG_SENT += logs.size();
                    LogUtil.i("[SEND_LOG] [Success Size= %s], [TOTAL_LOG_SENT= %s], [TOTAL_LOG_SAVE= %s]", logs.size(), TOTAL_LOG_SENT, TOTAL_LOG_SAVED);
                    clearBeaconLog(logs);
                }
            });
        }
    }

    /**
     * Links external customer ids to the device. Null or empty input returns with no callback, and
     * missing configuration gives onFailure(AUTH_APPKEY_ERROR). A reply with result code 0 gives
     * onSuccess(true). Any other code gives onFailure with that code and message, and a network
     * error gives onFailure with code -1. An exception while building the request is only logged,
     * so the listener hears nothing.
     */
    @Override
    public void setCustomerIds(ArrayList<SSBPCustomerId> customerIds, SSBPResponseListener<Boolean> responseListener) {

        if (customerIds == null || customerIds.isEmpty()) {
            LogUtil.w(TAG, "customerId list is empty or null. Exiting process...");
            return;
        }

        try {
            String appKey = mSSBPCache.getString("csv_config:app_key", "");
            String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");
            String apiKey = mSSBPCache.getString("csv_config:host", "");
            String submitUrl = SSBPApiService.ENDPOINT_SET_CUSTOMER_ID;

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(submitUrl)) {
                if (responseListener != null) {
                    responseListener.onFailure(SSBPError.AUTH_APPKEY_ERROR);
                }
                return;
            }

            String uri = String.format("%s%s", apiKey, submitUrl);
            // serializeNulls makes null fields of the request, including those inside each
            // SSBPCustomerId, appear in the body as JSON null instead of being left out.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                        @Override
                        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String date = json.getAsString();
                            try {
                                return formatter.parse(date);
                            } catch (Exception e) {
                                throw new JsonParseException(e.getMessage());
                            }
                        }
                    })
                    .serializeNulls()
                    .create();

            CustomerIdRequest customerIdRequest = new CustomerIdRequest();
            customerIdRequest.setAppKey(appKey);
            customerIdRequest.setDeviceId(deviceId);
            customerIdRequest.setCustomerIds(customerIds);
            customerIdRequest.makeDigest(secretKey);

            JSONObject params = new JSONObject(gson.toJson(customerIdRequest));

            LogUtil.printJsonRequest("POST", submitUrl, params);

            // The listener is checked before the reply is parsed, so nothing is decoded when no
            // one will be told.
            mSSBPNetUtility.postJson(mContext, uri, params, response -> {
                LogUtil.printJsonResponse("POST", submitUrl, response);

                if (responseListener != null) {
                    BaseResponse baseResponse = gson.fromJson(response.toString(), BaseResponse.class);
                    // If Gson yields null for the reply, no callback runs.
                    if (baseResponse != null) {
                        if (baseResponse.getResultCode() == 0) {
                            responseListener.onSuccess(true);
                        } else {
                            SSBPError error = new SSBPError(baseResponse.getResultCode(), baseResponse.getResultMess());
                            responseListener.onFailure(error);
                        }
                    }
                } else {
                    LogUtil.w(TAG, "setCustomerId : ResponseListener is null. Not sending callback to the application.");
                }

            }, error -> {
                LogUtil.e("setCustomerId ErrorResponse == " + error.getMessage());

                if (responseListener != null) {
                    responseListener.onFailure(new SSBPError(-1, error.getMessage()));
                } else {
                    LogUtil.w(TAG, "setCustomerId : ResponseListener is null. Not sending callback to the application.");
                }
            });
        } catch (Exception e) {
            LogUtil.w(TAG, "set customerId, [Error= " + e.getMessage() + " ]");
        }


    }

    /**
     * Check locale setting.
     * Returns -1 for an empty locale list, 1 if the locale id changed, 0 otherwise.
     */
    private int checkLocale(List<SSBPLocale> ssbpLocales) {
        // Matching uses Locale.getDefault().toString(), such as "ja_JP". For each server locale,
        // its comma-separated strings first get an exact-match test, then a prefix test for
        // "<string>_" or "<string>-". Example: strings "en,ja" against "ja_JP" have no exact
        // match, but "ja_" is a prefix, so that locale is chosen. An exact match ends the search.
        // A prefix match leaves only the inner loop, so a later locale that also matches replaces
        // the choice.
        if (ssbpLocales == null)
            return -1;

        if (ssbpLocales.size() == 0)
            return -1;

        String langString = Locale.getDefault().toString();
        LogUtil.i(TAG, "langString = " + langString, null);
        String usingLocaleId = "";
        // localeDefault is reset, then set to the id of the first locale whose default flag is 1.
        // It stays "" when no locale is flagged, and it is kept only in memory, not stored.
        localeDefault = "";

        for (SSBPLocale ssbpLocale : ssbpLocales) {
            if (ssbpLocale.getLocaleDefault() == 1) {
                localeDefault = ssbpLocale.getLocaleId();
                break;
            }
        }

        for (SSBPLocale ssbpLocale : ssbpLocales) {
            // Strings are split on "," without trimming, so "en, ja" yields " ja", which matches
            // neither test.
            String[] localeStrings = ssbpLocale.getLocaleStrings().split(",");

            if (Arrays.asList(localeStrings).contains(langString)) {
                usingLocaleId = ssbpLocale.getLocaleId();
                LogUtil.i(TAG, "preferredLanguages = " + ssbpLocale.getLocaleName(), null);
                break;
            }
            for (String localeString : localeStrings) {

                if (langString.startsWith(String.format(Locale.getDefault(), "%s_", localeString))) {
                    usingLocaleId = ssbpLocale.getLocaleId();
                    LogUtil.i(TAG, "preferredLanguages = " + ssbpLocale.getLocaleName(), null);
                    break;
                }

                if (langString.startsWith(String.format(Locale.getDefault(), "%s-", localeString))) {
                    usingLocaleId = ssbpLocale.getLocaleId();
                    LogUtil.i(TAG, "preferredLanguages = " + ssbpLocale.getLocaleName(), null);
                    break;
                }
            }
        }

        // With no match the choice falls back to localeDefault, which may itself be "".
        if (TextUtils.isEmpty(usingLocaleId)) {
            usingLocaleId = localeDefault;
            LogUtil.i(TAG, "Not fit - Default Language", null);
        }

        // Compared ignoring case. Only a real change updates the field, persists the id in both
        // the SSBPUtility store and SSBPCache, and returns 1.
        if (!usingLocaleId.equalsIgnoreCase(localeId)) {
            localeId = usingLocaleId;
            SSBPUtility.storeString(this.mContext, usingLocaleId, "LocaleID");
            mSSBPCache.store("ssbp:locale_id", localeId);

            return 1;
        }

        return 0;
    }

}
