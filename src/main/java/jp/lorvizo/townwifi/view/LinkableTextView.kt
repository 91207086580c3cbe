/*
 * A text view whose text gets clickable, non-underlined spans over every literal occurrence of
 * given substrings. setTextWithLink runs a builder block that collects text-action pairs, turns
 * them into spans in getLinkableText, and installs the link movement method so taps reach the
 * spans.
 */
package jp.lorvizo.townwifi.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View

import com.google.android.material.textview.MaterialTextView

import java.util.regex.Pattern

class LinkableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr) {

    /**
     * @param text The whole view's text
     * @param f the block that can add the clickable links
     */
    fun setTextWithLink(text: CharSequence, f: LinkAppender.() -> Unit) {
        val standardizedLinks = LinkAppender().apply(f)
        setText(getLinkableText(text, standardizedLinks.linkHandlers))
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        movementMethod = LinkMovementMethod.getInstance()
    }

    private fun getLinkableText(text: CharSequence, links: List<LinkHandler>): SpannableString {
        val spannable = SpannableString(text)

        // Each link text is matched literally, so metacharacters are not interpreted. Every match
        // gets its own span.
        for ((t, f) in links) {
            // Example: text "Terms and Terms" with link "Terms" gets spans over 0-5 and 10-15; a
            // link text that never occurs adds no span.
            val matcher = Pattern.compile(Pattern.quote(t)).matcher(text)
            while (matcher.find()) {
                // A fresh span per match is needed, since setting an already attached span object
                // again only moves it.
                val clickSpan = TextClickSpan(f)
                spannable.setSpan(
                    clickSpan,
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannable
    }

    class LinkAppender {
        val linkHandlers = ArrayList<LinkHandler>()
        fun addLink(text: String, f: View.() -> Unit) {
            linkHandlers.add(LinkHandler(text, f))
        }
    }

    data class LinkHandler(val text: String, val f: View.() -> Unit)

    // removes the underline for the link
    class TextClickSpan(val f: View.() -> Unit) : ClickableSpan() {
        /**
         * The tapped view, this text view, becomes the receiver of the registered action.
         */
        override fun onClick(widget: View) {
            f(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Keeps the link colour set by the superclass but turns the underline off.
            ds.isUnderlineText = false
        }
    }
}
