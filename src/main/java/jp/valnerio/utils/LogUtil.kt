package jp.valnerio.utils

import android.util.Log
import jp.valnerio.BuildConfig

/**
 * The SDK's log: debug lines only in debug builds of the SDK, info lines always.
 */
internal object LogUtil {
    @JvmStatic
    fun d(tag: String?, message: String) {
        if (BuildConfig.DEBUG) Log.d(tag, message)
    }

    @JvmStatic
    fun i(tag: String?, message: String) {
        Log.i(tag, message)
    }
}
