/*
 * Opens the rich-push activity with a page URL under Robolectric, then hands its WebView client a
 * certificate error through an SslErrorHandler that only records which of proceed or cancel it is
 * told. Whichever dialog button is visible first, positive before negative, is clicked, and the
 * recorded answers must be exactly one cancel.
 */
package jp.valnerio.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import jp.valnerio.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BbRichPushActivityTest {
    @Test
    fun certificateErrorOnThePushedPageIsNeverProceeded() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), BbRichPushActivity::class.java)
            .putExtra(BbRichPushActivity.Companion.IntentKey.CONTENT_RICH_URL.key, "https://127.0.0.1/rich")
        val webView = Robolectric.buildActivity(BbRichPushActivity::class.java, intent).setup().get()
            .findViewById<WebView>(R.id.wb_bb_rich_push)
        val answers = mutableListOf<String>()
        val handler = object : SslErrorHandler() {
            override fun proceed() { answers += "proceed" }
            override fun cancel() { answers += "cancel" }
        }

        // Null is passed as the SslError, so the client has to decide without the error's details.
        // Idling the main looper afterwards shows any dialog the client posted.
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler, null)
        shadowOf(Looper.getMainLooper()).idle()
        // the user takes the dialog's first answer
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE).map { dialog.getButton(it) }
            .first { it.visibility == View.VISIBLE }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Comparing the whole list fails on a proceed, and also on a second answer given after the
        // click.
        assertEquals(listOf("cancel"), answers)
    }
}
