/*
 * Creates browsers as AndroidBrowserProxy instances over a stored Context. It keeps a shared
 * factory, and native code is told about each replacement.
 */
package jp.lorvizo.moogle.browser

import android.content.Context
import jp.lorvizo.moogle.Core

class AndroidBrowserFactory(private val context: Context) {
    fun create(): Browser {
        return AndroidBrowserProxy(this.context)
    }

    companion object {
        init {
            Core.load()
        }

        private var sharedInstance: AndroidBrowserFactory? = null

        @JvmStatic
        var shared: AndroidBrowserFactory?
            get() = sharedInstance
            set(value) {
                // Native code learns of the new factory before the Kotlin field is updated.
                this.setSharedManager(value)
                sharedInstance = value
            }

        @JvmStatic
        private external fun setSharedManager(manager: AndroidBrowserFactory?)
    }
}
