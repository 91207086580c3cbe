/*
 * Provides a PointErrorResolver through composition; with no provider, its contact and Play Store
 * actions do nothing.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

// Default resolver that ignores every action.
val LocalPointErrorResolver: ProvidableCompositionLocal<PointErrorResolver> = staticCompositionLocalOf<PointErrorResolver> {
    object : PointErrorResolver {
        override fun onContact() {}
        override fun onPlayStoreOpen() {}
    }
}
