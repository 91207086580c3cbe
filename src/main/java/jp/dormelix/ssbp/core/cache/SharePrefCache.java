/*
 * Declares the SDK's key/value store: typed getters that take a fallback, generic getters by key
 * or by reflected Type, plain and JSON stores, and an encrypted string store with its own matching
 * read, getDecrypt.
 */
package jp.dormelix.ssbp.core.cache;

import java.lang.reflect.Type;

/**
 * The SDK's key/value store (SSBPCache over SharedPreferences).
 */
public interface SharePrefCache {
    String getString(String key, String defaultVal);

    <T> T get(String key);

    <T> T get(String key, Type type);

    String getDecrypt(String key);

    int getInt(String key, int defaultVal);

    boolean getBoolean(String key, boolean defaultVal);

    long getLong(String key, long defaultVal);

    float getFloat(String key, float defaultVal);

    <T> boolean store(String key, T value);

    <T> void storeJson(String key, T value);

    boolean storeEncrypt(String key, String value);
}
