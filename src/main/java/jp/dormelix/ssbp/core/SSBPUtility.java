package jp.dormelix.ssbp.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Patterns;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * SDK helpers: the "ssbp" preferences, the server's date formats, request digests, and small
 * parsers.
 */
public final class SSBPUtility {

    public static final String PREFS_NAME = "ssbp";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /** Digest made by the last makeDigest call; read with getResult. */
    public static String result = "";

    private SSBPUtility() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Stores value under key. */
    public static void storeString(Context context, String value, String key) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Reads the string stored under key, "" when none. */
    public static String storeString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /** Stores value under key. */
    public static void storeInteger(Context context, Integer value, String key) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** Reads the integer stored under key, 0 when none. */
    public static int storeInteger(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static int getInteger(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    /** Stores a list of strings under key, as JSON. */
    public static void storeArray(Context context, List<String> values, String key) {
        storeString(context, getGson().toJson(values), key);
    }

    /** Stores a list already in JSON form (or "" to clear it) under key. */
    public static void storeArray(Context context, String json, String key) {
        storeString(context, json, key);
    }

    public static List<String> getArray(Context context, String key) {
        String json = storeString(context, key);
        if (json.isEmpty()) return new ArrayList<>();
        return getGson().fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    /** Stores the API URL the SDK was initialized with. */
    public static void storeLicenseKey(Context context, String apiUrl) {
        storeString(context, apiUrl, "LicenseKey");
    }

    public static String getApplicationVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static Gson getGson() {
        return new GsonBuilder().setDateFormat(DATE_TIME_FORMAT).create();
    }

    /** Splits list into consecutive lists of at most size elements. */
    public static <T> List<List<T>> divideList(List<T> list, int size) {
        List<List<T>> lists = new ArrayList<>();
        if (list == null || size <= 0) return lists;
        for (int i = 0; i < list.size(); i += size) {
            lists.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return lists;
    }

    /** True when value is a number (for example the first part of an IP address). */
    public static boolean isCreatable(String value) {
        if (value == null || value.trim().isEmpty()) return false;
        try {
            Double.parseDouble(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isValidURL(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    private static SimpleDateFormat format(String pattern, TimeZone zone) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
        formatter.setTimeZone(zone);
        return formatter;
    }

    public static String makeUTCDateTimeToString(Date date) {
        if (date == null) return "";
        return format(DATE_TIME_FORMAT, TimeZone.getTimeZone("UTC")).format(date);
    }

    public static String makeUTCDateToString(Date date) {
        if (date == null) return "";
        return format(DATE_FORMAT, TimeZone.getTimeZone("UTC")).format(date);
    }

    public static String makeLocaleDateTimeToString(Date date) {
        if (date == null) return "";
        return format(DATE_TIME_FORMAT, TimeZone.getDefault()).format(date);
    }

    /** Parses a UTC date time; null when value is empty or malformed. */
    public static Date makeUTCDateTimeFromString(String value) {
        if (value == null || value.isEmpty()) return null;
        try {
            return format(DATE_TIME_FORMAT, TimeZone.getTimeZone("UTC")).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Hex digits to bytes; with mask, a byte of 0xFF for each byte of the value instead (a scan
     * filter mask that compares every byte).
     */
    public static byte[] hexStringToByteArray(String hex, boolean mask) {
        int len = hex.length() / 2;
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[i] = mask ? (byte) 0xFF
                    : (byte) ((Character.digit(hex.charAt(i * 2), 16) << 4) + Character.digit(hex.charAt(i * 2 + 1), 16));
        }
        return data;
    }

    /**
     * Signs a request: returns the time t (seconds) and keeps in result the SHA-256 (hex) of
     * appKey, t and secretKey, which the server checks against its copy of the secret.
     */
    public static Integer makeDigest(String appKey, String secretKey) {
        Integer t = (int) (System.currentTimeMillis() / 1000);
        result = sha256(appKey + t + secretKey);
        return t;
    }

    public static String getResult() {
        return result;
    }

    public static String sha256(String value) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
