/*
 * Posts analytics events as JSON to the server's app-activity-logs endpoint. The single instance
 * from getInstance holds the application context, the shared network utility and the cache, and
 * the notification receiver uses it. postEvent reads the host, app key, decrypted secret key, ad
 * id and device id from the cache, completes the caller's builder with them, serializes the result
 * with Gson and sends it. Success and failure are only logged, and postEvent returns nothing to
 * its caller.
 */
package jp.dormelix.ssbp.lite.analytics;

import android.content.Context;

import java.lang.ref.WeakReference;

import jp.dormelix.ssbp.core.SSBPNetUtility;
import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.cache.SSBPCache;
import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.network.SSBPApiService;
import jp.dormelix.ssbp.core.response.BaseResponse;

import org.json.JSONObject;

public class SSBPAnalyticsManager implements ISSBPAnalytics {
    public static final String TAG = "SSBPAnalyticsManager";

    public final static String ANALYTICS_ACTION_SWIPEOUT = "swipeout";
    public final static String ANALYTICS_ACTION_TAP = "tap";
    public final static String ANALYTICS_ACTION_SHOW = "show";
    public final static String ANALYTICS_ACTION_CLOSE = "close";
    public final static String ANALYTICS_TYPE_ADS = "ads";
    public final static String ANALYTICS_TYPE_OFFER = "offer";

    /**
     * Holds the application context taken in the constructor and hands it to postJson.
     */
    public WeakReference<Context> mWeakContext;

    public SSBPNetUtility mSSBPNetUtility;
    public SSBPCache mSSBPCache;

    /**
     * Leaves the network utility and the cache null. postEvent dereferences both, so they must
     * come from the three-argument constructor, as getInstance supplies them.
     */
    public SSBPAnalyticsManager(Context context) {
        this.mWeakContext = new WeakReference<>(context.getApplicationContext());
    }

    public SSBPAnalyticsManager(Context context, SSBPNetUtility ssbpNetUtility, SSBPCache ssbpCache) {
        this(context);
        this.mSSBPNetUtility = ssbpNetUtility;
        this.mSSBPCache = ssbpCache;
    }

    public volatile static SSBPAnalyticsManager instance = null;

    /**
     * Double-checked locking on the volatile field builds the instance once; the context from the
     * first call is the one kept, and later contexts are ignored.
     */
    public static SSBPAnalyticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SSBPAnalyticsManager.class) {
                if (instance == null) {
                    instance = new SSBPAnalyticsManager(
                            context,
                            SSBPNetUtility.getInstance(),
                            SSBPCache.getInstance(context));
                }
            }
        }
        return instance;
    }

    @Override
    public void postEvent(SSBPAnalyticsData.Builder builder) {
        // An empty default host gives a URL made only of the endpoint path.
        String serverHost = mSSBPCache.getString("csv_config:host", "");
        String endpoint = SSBPApiService.ENDPOINT_APP_ACTIVITY_LOGS;
        String url = serverHost + endpoint;

        String appKey = mSSBPCache.getString("csv_config:app_key", "");
        String encryptedKey = mSSBPCache.getDecrypt("csv_config:secret_key");
        String adid = mSSBPCache.getString("_config:idfa", "");
        String deviceId = mSSBPCache.getString("ssbp:device_id", "");

        // 2 is the Android value documented on SSBPAnalyticsData.platform.
        SSBPAnalyticsData analyticsData = builder
                .setAppAuthenticate(appKey, encryptedKey, adid)
                .setDeviceInfo(deviceId, 2)
                .build();

        try {
            // The Gson output is reparsed into an org.json JSONObject because postJson and the
            // loggers take that type; a JSONException here lands in the outer catch.
            String jsonRequest = SSBPUtility.getGson().toJson(analyticsData);

            JSONObject jsonReq = new JSONObject(jsonRequest);
            LogUtil.printJsonRequest("POST", endpoint, jsonReq);

            mSSBPNetUtility.postJson(mWeakContext.get(), url, jsonReq, response -> {
                LogUtil.printJsonResponse("POST", endpoint, response);
            }, error -> {
                // When a response body exists, it is parsed as a BaseResponse so its result code
                // and message can be logged. A body that fails to parse, or an empty body that
                // parses to null, is logged raw. Without a body, the error's message is logged.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    String body = new String(error.networkResponse.data);
                    BaseResponse baseResponse;
                    try {
                        baseResponse = SSBPUtility.getGson().fromJson(body, BaseResponse.class);
                    } catch (RuntimeException parseError) {
                        baseResponse = null;
                    }
                    if (baseResponse != null) {
                        String strErrors = String.format("[ErrorCode=%s],[ErrorMessage=%s]",
                                baseResponse.getResultCode(),
                                baseResponse.getResultMess());
                        LogUtil.printResponseError("POST", endpoint, strErrors);
                    } else {
                        LogUtil.printResponseError("POST", endpoint, body);
                    }
                } else {
                    LogUtil.printResponseError("POST", endpoint, error.getMessage());
                }
            });
        } catch (Exception e) {
            LogUtil.printResponseError("POST", endpoint, e.getMessage());
        }
    }
}
