/*
 * Wraps one private SharedPreferences file as a key–value cache, shared through a lazily created
 * singleton. Primitives and Strings go through store, which commits synchronously. Other objects
 * are written as Gson JSON by storeJson with an asynchronous apply and read back by get. Encrypted
 * strings pass through EncryptTransformer on the way in and on the way out. The key constants at
 * the end name the entries, and the sys_config ones are the keys the system parameter classes read
 * and write.
 */
package jp.dormelix.ssbp.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import jp.dormelix.ssbp.core.SSBPUtility;

public class SSBPCache implements SharePrefCache {
    public static final String TAG = SSBPUtility.class.getSimpleName()+" - ";

    /**
     * Every read and write in this class goes through this one preferences handle.
     */
    public SharedPreferences mSharedPref;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile SSBPCache INSTANCE;

    /**
     * The constructor is public, so instances besides the singleton can exist; they open the same
     * preferences file and so see the same data.
     */
    public SSBPCache(Context cxt){
        mSharedPref = cxt.getSharedPreferences("ssbp:cache", Context.MODE_PRIVATE);
    }

    /**
     * Only the context of the first call is used; later calls return the existing instance
     * whatever context they pass.
     */
    public static SSBPCache getInstance(Context context){
        if(INSTANCE == null){
            synchronized (SSBPCache.class){
                if(INSTANCE == null) {
                    INSTANCE = new SSBPCache(context);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public String getString(String key, String defaultVal) {
        return mSharedPref.getString(key,defaultVal);
    }

    @Override
    public <T> T get(String key) {
        // Read as Object: JSON arrays come back as lists, objects as maps. Callers that need a
        // concrete result type should pass a Type.
        Type type = Object.class;
        // The result is cast to T unchecked, so a caller expecting another type than Gson
        // produced, such as an Integer where Gson reads numbers as Double, fails with
        // ClassCastException where it uses the result.
        return this.get(key, type);
    }

    @Override
    public <T> T get(String key, Type type) {
        String s = getString(key,"");
        // A value of two characters or fewer returns null without parsing: a missing key's "", or
        // a stored "{}" or "[]". "[1]" has length 3 and is parsed. Malformed JSON throws from Gson
        // to the caller.
        if(s.length() > 2) {
            return new Gson().fromJson(s, type);
        }
        return null;
    }

    @Override
    public String getDecrypt (String key) {
        try {
            // A missing key hands decrypt an empty string. Any Exception from decoding or
            // decrypting is printed and becomes "", so callers cannot tell a failure from an empty
            // stored value. Because rethrow keeps checked crypto exceptions unwrapped, this catch
            // still receives them.
            return EncryptTransformer.decrypt(getString(key,""));
        } catch (Exception ex){
            ex.printStackTrace();
            return "";
        }
    }

    @Override
    public int getInt (String key,int defaultVal){
        // As with the other typed getters, an absent key gives the default, and a key holding
        // another type makes SharedPreferences throw ClassCastException.
        return mSharedPref.getInt(key,defaultVal);
    }

    @Override
    public boolean getBoolean(String key,boolean defaultVal){
        return mSharedPref.getBoolean(key, defaultVal);
    }

    @Override
    public long getLong (String key,long defaultVal){
        return mSharedPref.getLong(key,defaultVal);
    }

    @Override
    public float getFloat (String key,float defaultVal){
        return mSharedPref.getFloat(key,defaultVal);
    }

    @Override
    public <T> boolean store(String key, T value) {
        // A null value writes nothing and returns false, so a String system parameter applied with
        // null keeps its previous value.
        if (value == null){
            return false;
        }
        SharedPreferences.Editor editor = mSharedPref.edit();
        if(value instanceof Integer){
            editor.putInt(key, (Integer) value);
        }else if(value instanceof String){
            editor.putString(key, (String) value);
        }else if(value instanceof Long){
            editor.putLong(key, (Long) value);
        }else if(value instanceof Float){
            editor.putFloat(key, (Float) value);
        }else if(value instanceof Boolean){
            editor.putBoolean(key, (Boolean) value);
        }else{
            // Only the five types above are accepted; anything else, such as the Double from
            // store(key, 1.5), throws before any write.
            throw new IllegalArgumentException("Store with Type is not defined");
        }
        // commit writes synchronously and returns whether it succeeded, unlike the apply used by
        // storeJson.
        return editor.commit();
    }

    @Override
    public <T> void storeJson(String key, T value) {
        if (value == null){
            return;
        }
        SharedPreferences.Editor editor = mSharedPref.edit();
        // Declaring Object.class leaves Gson to serialize the value by its runtime class.
        Type type = Object.class;
        String s = new Gson().toJson(value,type);
        editor.putString(key,s);
        // apply writes in the background and reports nothing, so a failed write never reaches the
        // caller.
        editor.apply();
    }

    @Override
    public boolean storeEncrypt(String key, String value) {
        try {
            // A null value makes encrypt throw NullPointerException, which lands in the catch
            // below and returns false.
            String encrypt = EncryptTransformer.encrypt(value);
            return this.store(key,encrypt);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //CACHE KEY
    public static final String DEVICE_ID                                    = "ssbp:device_id";
    /**
     * The ssbp:, _config: and csv_config: prefixes only group names within the one preferences
     * file; this class does not interpret them.
     */
    public static final String DEVICE_TOKEN                                 = "ssbp:device_token";
    public static final String MQTT_UUID                                    = "ssbp:mqtt_uuid";
    public static final String LOCALE_DEFAULT                               = "ssbp:locale_default";
    public static final String LOCALE_ID                                    = "ssbp:locale_id";
    public static final String UUID_LIST                                    = "ssbp:uuid_list";
    public static final String UUID_LIST_VERSION                            = "ssbp:uuid_list_version";
    public static final String APP_IDFA                                     = "_config:idfa";
    public static final String APP_HOST                                     = "csv_config:host";
    public static final String APP_KEY                                      = "csv_config:app_key";
    public static final String APP_NAME                                     = "csv_config:app_name";
    public static final String APP_SECRET_KEY                               = "csv_config:secret_key";
    public static final String APP_TIMEOUT_INTERVAL                         = "_config:timeout_interval";
    public static final String APP_IS_STARTED                               = "_config:is_started";
    public static final String APP_USE_LAUNCH_LOG                           = "csv_config:use_launch_log";
    public static final String APP_USE_OFFER_LOG                            = "csv_config:use_offer_log";
    public static final String APP_USE_BEACON_LOG                           = "csv_config:use_beacon_log";
    public static final String APP_USE_AD_LOG                               = "csv_config:use_ad_log";
    public static final String APP_USE_NOTIFY_LOG                           = "csv_config:use_notify_log";
    public static final String APP_RETRY_COUNT                              = "_config:retry_count";
    public static final String APP_IGNORE_BATTERY_OPTIMIZATIONS             = "_config:ignore_battery_optimizations";
    public static final String APP_DETECT_BEACON                            = "_config:detect_beacon";
    public static final String APP_BACKGROUND_SCAN                          = "_config:background_scan";
    public static final String APP_ENABLE_OFFER                             = "_config:enable_offer";
    public static final String APP_PUSH_NOTIFY                              = "_config:push_notify";
    public static final String APP_LAST_TIME_OFFER_REQUEST_GLOBAL           = "_config:last_time_offer_request_global";
    public static final String LAST_TIME_SEND_LOG                           = "ssbp:last_time_send_log";
    public static final String LOGS_BEACON                                  = "ssbp:beacon_logs";
    public static final String LOGS_OFFER                                   = "ssbp:offer_logs";
    /**
     * These sys_config keys are what the SystemParam classes return from getKey, so renaming one
     * moves where that parameter lives and leaves values already written unread.
     */
    public static final String SYS_PARAM_GPS_CONTROL                        = "sys_config:gps_control";
    public static final String SYS_PARAM_BATTERY_CONTROL                    = "sys_config:battery_control";
    public static final String SYS_PARAM_BEACON_VERSION                     = "sys_config:beacon_version";
    public static final String SYS_PARAM_OFFER_HANDLING_INTERVAL            = "sys_config:offer_handling_interval";
    public static final String SYS_PARAM_OFFER_BEACON_HANDLING_INTERVAL     = "sys_config:offer_beacon_handling_interval";
    public static final String SYS_PARAM_SDK_CONTROL                        = "sys_config:sdk_control";
    public static final String SYS_PARAM_BEACON_SEND_LOG_INTERVAL           = "sys_config:beacon_log_send_interval";
    public static final String SYS_PARAM_BEACON_SEND_LOG_PAYLOAD_SIZE       = "sys_config:beacon_log_send_payload_size";
    public static final String SYS_PARAM_OFFER_GLOBAL_HANDLING_INTERVAL     = "sys_config:offer_handling_global_interval";
    public static final String SYS_PARAM_OFFER_DELEGATE_WAIT_TIME           = "sys_config:offer_delegate_wait_time";
    public static final String SYS_PARAM_LIMIT_HISTORY_BEACON_QUEUE_SIZE    = "sys_config:limit_history_queue_size";
    public static final String SYS_PARAM_OFFER_PATH                         = "sys_config:offer_path";
    public static final String SYS_PARAM_MAP_PATH                           = "sys_config:map_path";
}
