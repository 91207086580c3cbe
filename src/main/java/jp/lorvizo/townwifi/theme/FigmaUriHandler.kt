/*
 * Opens a URI by choosing an Intent in order of preference: an in-app deep link, then a Custom Tab
 * for allowed web hosts, otherwise a plain VIEW intent. The Custom Tabs path stores its animation
 * options in an extra, which openUri removes and passes to startActivity.
 */
package jp.lorvizo.townwifi.theme

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.platform.UriHandler

import jp.lorvizo.townwifi.BuildConfig
import jp.lorvizo.townwifi.activity.DeepLink
import jp.lorvizo.townwifi.ui.extensions.figmaTheme

class FigmaUriHandler(private val context: Context) : UriHandler {

    override fun openUri(uri: String) {
        val parsedUri = Uri.parse(uri)
        val intent = createIntent(parsedUri)
        // Null for deep-link and VIEW intents; removing the extra means the options Bundle reaches
        // the launch only as startActivity's options argument.
        val bundle = intent.getBundleExtra(EXTRA_ACTIVITY_OPTIONS_BUNDLE)
        intent.removeExtra(EXTRA_ACTIVITY_OPTIONS_BUNDLE)
        context.startActivity(intent, bundle)
    }

    fun createIntent(uri: Uri): Intent {
        return createDeepLinkIntent(uri)
            ?: createCustomTabsIntent(uri)
            ?: Intent(Intent.ACTION_VIEW, uri)
    }

    private fun createDeepLinkIntent(uri: Uri): Intent? {
        return DeepLink.parse(context, uri)
    }

    private fun createCustomTabsIntent(uri: Uri): Intent? {
        val scheme = uri.scheme ?: return null
        val host = uri.host ?: return null

        val urls = setOf(
            "http",
            "https"
        )

        if (!urls.contains(scheme)) {
            return null
        }

        // 許可ホスト（とそのサブドメイン）以外は Google フォームのみ CustomTabs で開く
        if (setOfNotNull(
                "portal.example",
                "corp.example",
                "help.example",
                "questant.jp",
            ).none { host == it || host.endsWith(".$it") } &&
            (host != "docs.google.com" || !(uri.path ?: "").startsWith("/forms/"))
        ) {
            return null
        }
        val urlsDisallowSharingState = setOfNotNull(
            BuildConfig.POINT_URL,
        )

        // Sharing is turned off only when the host exactly equals the configured point entry.
        val shareState = if (urlsDisallowSharingState.contains(host)) {
            CustomTabsIntent.SHARE_STATE_OFF
        } else {
            CustomTabsIntent.SHARE_STATE_DEFAULT
        }

        val ci = CustomTabsIntent.Builder()
            .figmaTheme(context)
            .setShareState(shareState)
            .build()

        ci.intent.data = uri
        return ci.intent.putExtra(
            EXTRA_ACTIVITY_OPTIONS_BUNDLE,
            ci.startAnimationBundle
        )
    }

    companion object {
        // NOTE: このキーに ActivityOptions の Bundle を指定すれば
        // NOTE: 画面遷移のアニメーションを指定できる
        private const val EXTRA_ACTIVITY_OPTIONS_BUNDLE = "activityOptionsBundle"
    }
}
