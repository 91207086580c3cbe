/*
 * Pairs each introduction page with a message string and an image drawable, and turns those ids
 * into a String and a Painter only while composing.
 */
package jp.lorvizo.townwifi.ui.content.main.restructure

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R

/**
 * The constants keep declaration order, so ordinals run from 0 for First to 4 for Last and match
 * resource suffixes 1 to 5.
 */
enum class RestructureIntroductionPage(
    @StringRes private val messageResId: Int,
    @DrawableRes private val imageResId: Int
) {
    First(R.string.restructure_introduction_message_1, R.drawable.restructure_introduction_1),
    Second(R.string.restructure_introduction_message_2, R.drawable.restructure_introduction_2),
    Third(R.string.restructure_introduction_message_3, R.drawable.restructure_introduction_3),
    Fourth(R.string.restructure_introduction_message_4, R.drawable.restructure_introduction_4),
    Last(R.string.restructure_introduction_message_5, R.drawable.restructure_introduction_5),
    ;
    /**
     * These getters are composable because stringResource and painterResource read resources from
     * the current composition, so they can only be read inside composable code.
     */
    @get:Composable
    val message: String get() = stringResource(messageResId)
    @get:Composable
    val image: Painter get() = painterResource(imageResId)
}
