/*
 * Styles a Custom Tabs builder with the app's look, then turns the built CustomTabsIntent into an
 * Intent that an activity result launcher can start with the tab's entry animation.
 */
package jp.lorvizo.townwifi.ui.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.graphics.toArgb
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.tokens.ColorTokens

fun CustomTabsIntent.Builder.figmaTheme(context: Context): CustomTabsIntent.Builder =
    setShowTitle(true)
        .setUrlBarHidingEnabled(false)
        .setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT)
        .setStartAnimations(
            context.applicationContext,
            R.anim.transition_slide_in_top,
            R.anim.transition_none
        )
        .setExitAnimations(
            context.applicationContext,
            R.anim.transition_none,
            R.anim.transition_slide_out_bottom
        )
        .setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ColorTokens.Background.toArgb())
                .build()
        )

/**
 * startAnimationBundle holds the slide-in set by setStartAnimations; putting it under the
 * StartActivityForResult options extra makes the launcher pass it as activity options, which
 * launching the bare intent would skip. The intent is changed in place, so a second call
 * overwrites the data.
 */
fun CustomTabsIntent.intentForLauncher(data: Uri): Intent = this.intent
    .setData(data)
    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, startAnimationBundle)
