package jp.lorvizo.townwifi.util

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import jp.lorvizo.townwifi.R

object Util {

    fun openNavigation(context: Context, lat: Double, lng: Double) {
        // Coordinates go in as Kotlin's Double.toString, in "lat,lng" order, with walking as the
        // travel mode.
        openUrl(
            context,
                "https://www.google.com/maps/dir/?api=1&destination=$lat,$lng&travelmode=walking"
        )
    }

    private fun openUrl(ctx: Context, url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            ctx.startActivity(intent)
        } catch (e: Exception) {
            // If no app can handle the intent, a dismissible error dialog is shown instead of
            // letting startActivity's exception escape.
            AlertDialog.Builder(ctx)
                .setMessage(R.string.dialog_url_error_message)
                .setPositiveButton(R.string.close) { _, _ -> }
                .create()
                .show()
        }
    }

    fun openPlayStore(context: Context) {
        // The market scheme needs a store app; without one, this falls back to the Play Store web
        // page.
        try {
            val uri = Uri.parse("market://details?id=" + Uri.encode("jp.lorvizo.townwifi"))
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + Uri.encode("jp.lorvizo.townwifi"))
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    fun createPermissionIntent(context: Context): Intent = Intent(
        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:${context.packageName}")
    )
        .addCategory(Intent.CATEGORY_DEFAULT)
        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

    /**
     * This is an exact, case-sensitive match.
     */
    fun isAmazonDevice(): Boolean = Build.MANUFACTURER == "Amazon"
}
