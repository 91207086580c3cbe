package jp.lorvizo.townwifi.domain.manager

import android.content.Context
import androidx.emoji2.text.EmojiCompat
import timber.log.Timber

/**
 * Sets up EmojiCompat once for the process (the LIBS bootstrap step), so emoji text views draw
 * emoji the system font lacks. Without a font provider on the device it stays unset, and text
 * shows as the system draws it.
 */
object EmojiHelper {
    fun init(context: Context) {
        val emojiCompat = EmojiCompat.init(context.applicationContext)
        Timber.d("EmojiCompat %s", if (emojiCompat == null) "not available" else "initialized")
    }
}
