/*
 * Stateless helpers that send the user to other screens: map directions, any URL, the store
 * listing, this app's system settings page and the in-app web view, plus build and device checks
 * and a progress-dialog factory. Most external links go through openUrl, which shows a message
 * instead of crashing when no activity can handle the view intent.
 */
package jp.lorvizo.townwifi.util

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog

import jp.lorvizo.townwifi.BuildConfig
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.activity.WebViewActivity
import jp.lorvizo.townwifi.extensions.progress
import jp.lorvizo.townwifi.fragment.RequestFragment

object Util {

    /**
     * Builds a directions URL with the coordinates as destination and walking mode, e.g.
     * 35.0,139.0 gives destination=35.0,139.0, then opens it through openUrl.
     */
    fun openNavigation(context: Context, lat: Double, lng: Double) {
        openUrl(
            context,
                "https://www.google.com/maps/dir/?api=1&destination=$lat,$lng&travelmode=walking"
        )
    }

    fun openUrl(ctx: Context, url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // startActivity throws when no installed app handles the intent; the catch turns that into
        // a closable message instead of a crash.
        try {
            ctx.startActivity(intent)
        } catch (e: Exception) {
            AlertDialog.Builder(ctx)
                .setMessage(R.string.dialog_url_error_message)
                .setPositiveButton(R.string.close) { _, _ -> }
                .create()
                .show()
        }
    }

    fun openPlayStore(context: Context) {
        // The market scheme is tried first; if that cannot be opened, the https store page is
        // tried, and a failure there is not caught.
        try {
            val uri = Uri.parse("market://details?id=" + Uri.encode("jp.lorvizo.townwifi"))
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + Uri.encode("jp.lorvizo.townwifi"))
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * Targets the system details page for this app's own package, where the user can change its
     * permissions.
     */
    fun createPermissionIntent(context: Context): Intent = Intent(
        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:${context.packageName}")
    )
        .addCategory(Intent.CATEGORY_DEFAULT)
        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

    fun isAmazonDevice(): Boolean = Build.MANUFACTURER == "Amazon"

    /** Opens an http(s) page in the app's own web view. */
    fun openUrlAsWeb(context: Context, url: String) = WebViewActivity.start(context, url)

    fun openPolicy(context: Context) = openUrl(context, "https://company.example/policy/app.html")

    /** Opens the app's system settings; the result comes back to [fragment] under [requestCode]. */
    @Suppress("DEPRECATION")
    fun openAppDetail(fragment: Fragment, requestCode: Int) =
        fragment.startActivityForResult(createPermissionIntent(fragment.requireContext()), requestCode)

    /** The progress dialog shown while a spot request of the given [status] runs; null is a withdrawal. */
    fun createCustomProgressDialog(status: String?, context: Context): MaterialDialog =
        MaterialDialog(context).progress(
            when (status) {
                // Search and refresh share one message and the literal "request" gets another;
                // every other value, not only null, falls through to the withdrawing text.
                RequestFragment.STATUS_SEARCH, RequestFragment.STATUS_REFRESH -> R.string.progress_searching
                "request" -> R.string.progress_requesting
                else -> R.string.progress_withdrawing
            }
        )

    /**
     * Any debug build counts as staging.
     */
    fun isStaging(): Boolean = BuildConfig.DEBUG

    /** The auth assist VPN needs per-network binding (Lollipop and later). */
    val isAuthAssistAvailable: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    /**
     * Has no condition of its own and always equals availability.
     */
    fun isAuthAssistRecommended(): Boolean = isAuthAssistAvailable
}
