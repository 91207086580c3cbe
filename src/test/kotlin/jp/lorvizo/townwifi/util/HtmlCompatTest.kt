/*
 * Checks that HtmlCompat.fromHtml strips the tags from the text and turns the single <b> element
 * into one StyleSpan.
 */
package jp.lorvizo.townwifi.util

import android.text.style.StyleSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HtmlCompatTest {
    @Test
    fun fromHtmlKeepsTextAndMarkup() {
        val spanned = HtmlCompat.fromHtml("a <b>bold</b> word")
        assertEquals("a bold word", spanned.toString())
        assertEquals(1, spanned.getSpans(0, spanned.length, StyleSpan::class.java).size)
    }
}
