/*
 * Carries one analytics event as a request body. Callers fill a Builder with the action, the offer
 * or ad type, the message id, the receipt time and the tap target, and
 * SSBPAnalyticsManager.postEvent adds credentials and device info before calling build(). build()
 * copies the event fields into the public fields, which Gson serializes, then sets the app key and
 * passes the secret key to makeDigest on the BaseRequest base class.
 */
package jp.dormelix.ssbp.lite.analytics;

import com.google.gson.JsonObject;

import java.util.Map;

import jp.dormelix.ssbp.core.request.BaseRequest;

public class SSBPAnalyticsData extends BaseRequest {

    /**
     * ACTIONのID（SSBPが管理する）
     * 【"show", "tap", "close", "swipeout"】
     */
    public String action;

    /**
     * 配信の種類
     * 【"offer", "ads"】
     */
    public String type;

    /**
     * ADID
     */
    public String idfa;

    /***
     * オファーやアドデータのRESPONSEから取得
     */
    public String messageId;

    /**
     * SDKが自動取得
     */
    public String deviceId;

    /**
     * ANDROID: 2
     */
    public int platform;

    /**
     * オファーやアドデータのRESPONSEから取得
     */
    public String receivedAt;

    /**
     * key: url, dlinkのみ設定される
     */
    public String params;

    /**
     * Copies only the event fields; appKey and secretKey stay on the builder, so calling this
     * constructor directly skips the setAppKey and makeDigest steps that build() performs.
     */
    public SSBPAnalyticsData(Builder builder) {
        action = builder.action;
        params = builder.params;
        messageId = builder.messageId;
        type = builder.type;
        deviceId = builder.deviceId;
        platform = builder.platform;
        idfa = builder.idfa;
        receivedAt = builder.receivedAt;
    }

    public static class Builder {

        public String action;
        public String params;
        public String messageId;
        public String type;
        public String appKey;
        public String secretKey;
        public String deviceId;
        public String idfa;
        public int platform;
        public String receivedAt;

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        /**
         * Flattens the map into a JSON object string, so params is serialized as a quoted string
         * inside the request rather than as a nested object. For example, a map holding dlink=v
         * becomes the text {"dlink":"v"}, and an empty map gives {}. Each call replaces any
         * earlier params.
         */
        public Builder setParams(Map<String, String> params) {
            JsonObject urlObject = new JsonObject();

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                urlObject.addProperty(key, value);
            }

            this.params = urlObject.toString();
            return this;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * postEvent calls this with values read from the cache, overwriting anything a caller set
         * here.
         */
        public Builder setAppAuthenticate(String appKey, String secretKey, String idfa) {
            this.appKey = appKey;
            this.secretKey = secretKey;
            this.idfa = idfa;
            return this;
        }

        /**
         * platform stays 0 unless this is called; postEvent passes 2.
         */
        public Builder setDeviceInfo(String deviceId, int platform) {
            this.deviceId = deviceId;
            this.platform = platform;
            return this;
        }

        public Builder setReceivedAt(String receivedAt) {
            this.receivedAt = receivedAt;
            return this;
        }

        public SSBPAnalyticsData build() {
            SSBPAnalyticsData data = new SSBPAnalyticsData(this);
            data.setAppKey(appKey);
            data.makeDigest(secretKey);

            return data;
        }
    }
}
