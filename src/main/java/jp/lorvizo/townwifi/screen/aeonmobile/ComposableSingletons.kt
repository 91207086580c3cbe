/*
 * Holds one shared composable lambda that takes an animated-content scope and a back-stack entry,
 * ignores the entry, and shows AeonMobileLoginScreen.
 */
package jp.lorvizo.townwifi.screen.aeonmobile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

@Suppress("ktlint:standard:property-naming", "ktlint:standard:annotation")
internal object `ComposableSingletons$AeonMobileScreenKt` {
  internal var lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AeonMobileLoginScreen()
  }
}
