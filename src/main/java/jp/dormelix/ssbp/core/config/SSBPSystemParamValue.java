/*
 * Turns named system parameters, given as raw strings, into typed values cached in SSBPCache. get
 * maps a parameter name to a new SystemParam. That object's apply parses the string and stores it
 * under the class's cache key, and getValue reads it back with the class default. Flags count as
 * true only for "1". Integers and the SdkRunControl ordinal go through Integer.parseInt, and path
 * and version strings are stored unchanged. Names that match no case get an SSBPSystemDefault
 * whose methods do nothing and return null.
 */
package jp.dormelix.ssbp.core.config;

import android.content.Context;

import jp.dormelix.ssbp.core.cache.SSBPCache;
import jp.dormelix.ssbp.core.logger.LogUtil;

public abstract class SSBPSystemParamValue {

    /**
     * These names are the switch labels in get and must be passed exactly, since string switch
     * matching is case-sensitive equality; some are plain words and some begin with a colon.
     */
    public static final String PARAM_GPS_CONTROL                        = "GetGpsEnable";
    public static final String PARAM_BATTERY_CONTROL                    = "GetBatteryEnable";
    public static final String PARAM_BEACON_VER                         = ":beacon_version";
    public static final String PARAM_OFFER_HANDLING_INTERVAL            = "OfferHandlingInterval";
    public static final String PARAM_BEACON_OFFER_HANDLING_INTERVAL     = "OfferRequestInterval";
    public static final String PARAM_SDK_RUN_CONTROL                    = "SdkRunControl";
    public static final String PARAM_LIMIT_HISTORY_BEACON_QUEUE_SIZE    = ":limit_history_wait_time";
    public static final String PARAM_BEACON_LOG_INTERVAL                = "BeaconLogSendIntervalSec";
    public static final String PARAM_BEACON_LOG_PAYLOAD_SIZE            = "BeaconLogSendIntervalCount";
    public static final String PARAM_GLOBAL_OFFER_HANDLING_INTERVAL     = "OfferHandlingGlobalInterval";
    public static final String PARAM_OFFER_DELEGATE_WAIT_TIME           = ":offer_wait_time";
    public static final String PARAM_OFFER_PATH                         = ":offer_path";
    public static final String PARAM_MAP_PATH                           = ":map_path";

    /**
     * getKey gives the SSBPCache key that apply writes and getValue reads. getDefaultValue is what
     * getValue returns when nothing is cached, and most apply methods also store it when the raw
     * value is null or empty.
     */
    public interface SystemParam<T> {

        void apply (Context context, String value);

        String getKey();

        T getValue(Context context);

        T getDefaultValue();

    }

    /**
     * Each call builds a new instance, and the nested constructors are private, so this is the
     * only way to get one. get("GetGpsEnable") returns an SSBPGPSControl. A null key makes the
     * string switch throw NullPointerException.
     */
    public static SystemParam<?> get(String key){
        switch (key){
            case PARAM_GPS_CONTROL : return new SSBPGPSControl();
            case PARAM_BATTERY_CONTROL : return new SSBPBatteryControl();
            case PARAM_BEACON_VER : return new SSBPBeaconVersion();
            case PARAM_OFFER_HANDLING_INTERVAL : return new SSBPOfferHandlingInterval();
            case PARAM_BEACON_OFFER_HANDLING_INTERVAL : return new SSBPBeaconOfferHandlingInterval();
            case PARAM_SDK_RUN_CONTROL : return new SSBPSdkControlConfig();
            case PARAM_BEACON_LOG_INTERVAL : return new SSBPBeaconLogInterval();
            case PARAM_BEACON_LOG_PAYLOAD_SIZE : return new SSBPBeaconLogPayloadSize();
            case PARAM_GLOBAL_OFFER_HANDLING_INTERVAL : return new SSBPGlobalOfferHandlingInterval();
            case PARAM_OFFER_DELEGATE_WAIT_TIME : return new SSBPOfferDelegateWaitTime();
            case PARAM_LIMIT_HISTORY_BEACON_QUEUE_SIZE : return new SSBPLimitHistoryBeaconQueueSize();
            case PARAM_OFFER_PATH : return new SSBPOfferPath();
            case PARAM_MAP_PATH : return new SSBPMapPath();
            default:
                LogUtil.w("SystemParams with ["+key+"] is not defined");
                return new SSBPSystemDefault();
        }
    }

    public static class SSBPGPSControl implements SystemParam<Boolean>{

        private SSBPGPSControl(){}

        @Override
        public void apply(Context context, String value) {
            // Only 1 gives true, so "0" or "2" store false. A non-numeric string such as "true"
            // makes parseInt throw NumberFormatException to the caller, and nothing is stored.
            boolean _bVal = getDefaultValue();
            if(value != null && !value.isEmpty()){
               _bVal = Integer.parseInt(value) == 1;
            }
            SSBPCache.getInstance(context).store(this.getKey(),_bVal);

        }

        @Override
        public String getKey() {
            return SSBPCache.SYS_PARAM_GPS_CONTROL;
        }

        @Override
        public Boolean getValue(Context context) {
            // Reads false when apply has never run.
            return SSBPCache.getInstance(context).getBoolean(this.getKey(),this.getDefaultValue());
        }

        @Override
        public Boolean getDefaultValue() {
            return false;
        }

    }

    public static class SSBPBatteryControl implements SystemParam<Boolean>{
        private SSBPBatteryControl(){}
        @Override
        public void apply(Context context, String value) {
            // Same rule as the GPS flag: null or empty stores the default false, and only "1"
            // stores true.
            boolean _bVal = getDefaultValue();
            if(value != null && !value.isEmpty()){
                _bVal = Integer.parseInt(value) == 1;
            }
            SSBPCache.getInstance(context).store(this.getKey(),_bVal);
        }

        @Override
        public String getKey() {
            return SSBPCache.SYS_PARAM_BATTERY_CONTROL;
        }

        @Override
        public Boolean getValue(Context context) {
            return SSBPCache.getInstance(context).getBoolean(this.getKey(),this.getDefaultValue());
        }

        @Override
        public Boolean getDefaultValue() {
            return false;
        }
    }

    public static class SSBPBeaconVersion implements SystemParam<String>{
        private SSBPBeaconVersion(){}

        @Override
        public void apply(Context context, String value) {
            // The string is stored unchanged; store refuses null and keeps the old value, while an
            // empty string is written as is.
            SSBPCache.getInstance(context).store(this.getKey(),value);
        }

        @Override
        public String getKey() {
            return SSBPCache.SYS_PARAM_BEACON_VERSION;
        }

        @Override
        public String getValue(Context context) {
            return SSBPCache.getInstance(context).getString(this.getKey(),this.getDefaultValue());
        }

        @Override
        public String getDefaultValue() {
            return "";
        }
    }

    public static class SSBPOfferHandlingInterval implements SystemParam<Integer>{
        private SSBPOfferHandlingInterval(){}

        @Override
        public void apply(Context context, String value) {
            // Null or empty stores the default 1; otherwise the parsed number is stored as given,
            // so "0" or "-5" are kept.
            int _offerInterval = this.getDefaultValue();
            if(value != null && !value.isEmpty()){
                _offerInterval = Integer.parseInt(value);
            }
            SSBPCache.getInstance(context).store(this.getKey(),_offerInterval);
        }

        @Override
        public String getKey() {
            return SSBPCache.SYS_PARAM_OFFER_HANDLING_INTERVAL;
        }

        @Override
        public Integer getValue(Context context) {
            return SSBPCache.getInstance(context).getInt(this.getKey(),this.getDefaultValue());
        }

        @Override
        public Integer getDefaultValue() {
            return 1;
        }
    }

    public static class SSBPBeaconOfferHandlingInterval implements SystemParam<Integer>{
        private SSBPBeaconOfferHandlingInterval(){}

        @Override
        public void apply(Context context, String value) {
            int _offerInterval = this.getDefaultValue();
            if(value != null && !value.isEmpty()){
                _offerInterval = Integer.parseInt(value);
            }
            // The value is stored as an int to match the getInt in getValue; a String under this
            // key would make that read throw ClassCastException.
            SSBPCache.getInstance(context).store(this.getKey(),_offerInterval);
        }

        @Override
        public String getKey() {
            return SSBPCache.SYS_PARAM_OFFER_BEACON_HANDLING_INTERVAL;
        }

        @Override
        public Integer getValue(Context context) {
            return SSBPCache.getInstance(context).getInt(this.getKey(),this.getDefaultValue());
        }

        @Override
        public Integer getDefaultValue() {
            return 1;
        }
    }

    public static class SSBPSdkControlConfig implements SystemParam<SdkRunControl>{
        private SSBPSdkControlConfig(){}
        @Override
        public void apply(Context context, String value) {
            // With no value, DEFAULT's ordinal 0 is stored; a given number is stored as parsed,
            // even one beyond the enum such as 7.
            int _sdk_control = getDefaultValue().ordinal();
            if(value != null && !value.isEmpty()){
                _sdk_control = Integer.parseInt(value);
            }
            SSBPCache.getInstance(context).store(this.getKey(),_sdk_control);
        }

        @Override
        public String getKey() {
            return SSBPCache.SYS_PARAM_SDK_CONTROL;
        }

        @Override
        public SdkRunControl getValue(Context context) {
            int _sdk_control = SSBPCache.getInstance(context).getInt(this.getKey(),this.getDefaultValue().ordinal());
            // Only 1 and 2 select a constant by ordinal: 1 gives DISABLE_DETECTION_BEACON and 2
            // gives DISABLE_GET_OFFER. 0 and any other number, such as 7 or -1, fall back to
            // DEFAULT, so values() is never indexed out of range.
            if (_sdk_control != 1 && _sdk_control != 2){
                return getDefaultValue();
            } else {
                return SdkRunControl.values()[_sdk_control];
            }
        }

        @Override
        public SdkRunControl getDefaultValue() {
            return SdkRunControl.DEFAULT;
        }
    }

    public static class SSBPBeaconLogInterval implements SystemParam<Integer>{
        private SSBPBeaconLogInterval(){}
        @Override
        public void apply(Context context, String value) {
            // apply(context, "120") stores 120, while apply(context, "") stores the default 60;
            // getValue also returns 60 if apply never ran.
            int _val = getDefaultValue();
            if(value != null && !value.isEmpty()){
                _val = Integer.parseInt(value);
            }
            SSBPCache.getInstance(context).store(this.getKey(),_val);

        }

        @Override
        public String getKey() {
            return SSBPCache.SYS_PARAM_BEACON_SEND_LOG_INTERVAL;
        }

        @Override
        public Integer getValue(Context context) {
            return SSBPCache.getInstance(context).getInt(this.getKey(),this.getDefaultValue());
        }

        @Override
        public Integer getDefaultValue() {
            return 60;
        }
    }

    public static class SSBPBeaconLogPayloadSize implements SystemParam<Integer>{
        private SSBPBeaconLogPayloadSize(){}
        @Override
        public void apply(Context context, String value) {
            // A non-numeric value such as "abc" throws before store is reached, so the previously
            // cached size stays in place; null or empty stores 10.
            int _val = getDefaultValue();
            if(value != null && !value.isEmpty()){
                _val = Integer.parseInt(value);
            }
            SSBPCache.getInstance(context).store(getKey(),_val);
        }

        @Override
        public String getKey() {
            return SSBPCache.SYS_PARAM_BEACON_SEND_LOG_PAYLOAD_SIZE;
        }

        @Override
        public Integer getValue(Context context) {
            return SSBPCache.getInstance(context).getInt(this.getKey(),this.getDefaultValue());
        }

        @Override
        public Integer getDefaultValue() {
            return 10;
        }
    }

    public static class SSBPGlobalOfferHandlingInterval implements SystemParam<Integer>{
        private SSBPGlobalOfferHandlingInterval(){}
        @Override
        public void apply(Context context, String value) {
            // The default 0 is used both when applying an empty value and when reading before any
            // apply.
            int _val = getDefaultValue();
            if(value != null && !value.isEmpty()){
                _val = Integer.parseInt(value);
            }
            SSBPCache.getInstance(context).store(this.getKey(),_val);
        }

        @Override
        public String getKey() {
            return SSBPCache.SYS_PARAM_OFFER_GLOBAL_HANDLING_INTERVAL;
        }

        @Override
        public Integer getValue(Context context) {
            return SSBPCache.getInstance(context).getInt(this.getKey(),this.getDefaultValue());
        }

        @Override
        public Integer getDefaultValue() {
            return 0;
        }
    }

    public static class SSBPOfferDelegateWaitTime implements SystemParam<Integer>{
        private SSBPOfferDelegateWaitTime(){}
        @Override
        public void apply(Context context, String value) {
            // Null or empty stores 600, and getValue gives 600 when the key is absent.
            int _val = getDefaultValue();
            if(value != null && !value.isEmpty()){
                _val = Integer.parseInt(value);
            }
            SSBPCache.getInstance(context).store(this.getKey(),_val);
        }

        @Override
        public String getKey() {
            return SSBPCache.SYS_PARAM_OFFER_DELEGATE_WAIT_TIME;
        }

        @Override
        public Integer getValue(Context context) {
            return SSBPCache.getInstance(context).getInt(this.getKey(),this.getDefaultValue());
        }

        @Override
        public Integer getDefaultValue() {
            return 600;
        }
    }

    public static class SSBPLimitHistoryBeaconQueueSize implements SystemParam<Integer>{
        private SSBPLimitHistoryBeaconQueueSize(){}
        @Override
        public void apply(Context context, String value) {
            int _val = getDefaultValue();
            if(value != null && !value.isEmpty()){
                // Text beyond int range, such as "2147483648", makes parseInt throw, so nothing is
                // stored; null or empty stores 0.
                _val = Integer.parseInt(value);
            }
            SSBPCache.getInstance(context).store(getKey(),_val);
        }

        @Override
        public String getKey() {
            return SSBPCache.SYS_PARAM_LIMIT_HISTORY_BEACON_QUEUE_SIZE;
        }

        @Override
        public Integer getValue(Context context) {
            return SSBPCache.getInstance(context).getInt(this.getKey(),this.getDefaultValue());
        }

        @Override
        public Integer getDefaultValue() {
            return 0;
        }
    }

    public static class SSBPOfferPath implements SystemParam<String>{
        private SSBPOfferPath(){}
        @Override
        public void apply(Context context, String value) {
            // Stored unchanged like the beacon version; getValue returns "" when nothing is
            // cached.
            SSBPCache.getInstance(context).store(this.getKey(),value);
        }

        @Override
        public String getKey() {
            return SSBPCache.SYS_PARAM_OFFER_PATH;
        }

        @Override
        public String getValue(Context context) {
            return SSBPCache.getInstance(context).getString(this.getKey(),this.getDefaultValue());
        }

        @Override
        public String getDefaultValue() {
            return "";
        }
    }

    public static class SSBPMapPath implements SystemParam<String>{
        private SSBPMapPath(){}
        @Override
        public void apply(Context context, String value) {
            // Same storage rule as the offer path, under its own key.
            SSBPCache.getInstance(context).store(this.getKey(),value);
        }

        @Override
        public String getKey() {
            return SSBPCache.SYS_PARAM_MAP_PATH;
        }

        @Override
        public String getValue(Context context) {
            return SSBPCache.getInstance(context).getString(this.getKey(),this.getDefaultValue());
        }

        @Override
        public String getDefaultValue() {
            return "";
        }
    }

    /**
     * Returned for unknown names, so get itself never returns null; apply ignores its input and
     * every getter returns null, so unboxing getValue or getDefaultValue into an int throws
     * NullPointerException.
     */
    public static class SSBPSystemDefault implements SystemParam<Integer>{
        private SSBPSystemDefault(){}
        @Override
        public void apply(Context context, String value) {
        }

        @Override
        public String getKey() {
            return null;
        }

        @Override
        public Integer getValue(Context context) {
            return null;
        }

        @Override
        public Integer getDefaultValue() {
            return null;
        }
    }

}
