/*
 * Maps stamp card positions 1 to 8, plus Blank for 0, to their frame drawables. find looks up an
 * entry by its number and returns null when none matches; Frame then draws that entry's drawable
 * as a decorative image.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import jp.lorvizo.townwifi.ui.R

/**
 * カードフレーム
 */
enum class StampCardItemSerial(val number: Int, @param:DrawableRes private val frameResId: Int) {
    First(1, R.drawable.stamp_card_frame_1),
    Second(2, R.drawable.stamp_card_frame_2),
    Third(3, R.drawable.stamp_card_frame_3),
    Fourth(4, R.drawable.stamp_card_frame_4),
    Fifth(5, R.drawable.stamp_card_frame_5),
    Sixth(6, R.drawable.stamp_card_frame_6),
    Seventh(7, R.drawable.stamp_card_frame_7),
    Eighth(8, R.drawable.stamp_card_frame_8),
    Blank(0, R.drawable.stamp_card_frame_blank);

    companion object {
        /**
         * Linear scan of the nine entries. Numbers are distinct, so at most one matches: find(3)
         * gives Third, and find(9) gives null.
         */
        fun find(number: Int): StampCardItemSerial? {
            return entries.find { it.number == number }
        }
    }

    @Composable
    fun Frame(modifier: Modifier = Modifier) {
        Image(
            painterResource(frameResId),
            contentDescription = null,
            modifier = modifier
        )
    }
}
