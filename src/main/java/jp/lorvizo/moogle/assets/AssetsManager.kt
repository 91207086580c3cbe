/*
 * Builds AssetFile handles relative to an optional folder prefix. It also keeps one process-wide
 * shared instance, which native code is told about each time it is set.
 */
package jp.lorvizo.moogle.assets

import android.content.Context
import android.content.res.AssetManager
import jp.lorvizo.moogle.Core

class AssetsManager(context: Context, private val prefix: String?) {
    private val manager: AssetManager = context.assets

    fun getFile(path: String): AssetFile {
        return if (this.prefix == null) {
            AssetFile(this.manager, path)
        } else {
            // With prefix "web", path "a.js" resolves to "web/a.js".
            AssetFile(this.manager, this.prefix + "/" + path)
        }
    }

    companion object {
        /**
         * Core.load runs when the companion is first initialised, before setSharedManager can be
         * called.
         */
        init {
            Core.load()
        }

        private var sharedInstance: AssetsManager? = null

        @JvmStatic
        var shared: AssetsManager?
            get() = sharedInstance
            set(value) {
                // Native code is told first, so it sees the new value, null included, before the
                // Kotlin field changes.
                this.setSharedManager(value)
                sharedInstance = value
            }

        @JvmStatic
        private external fun setSharedManager(manager: AssetsManager?)
    }
}
