/*
 * The gender choices for the profile form, each paired with the string resource that labels it.
 */
package jp.lorvizo.townwifi.ui.widget.profile

import androidx.annotation.StringRes
import jp.lorvizo.townwifi.ui.R

enum class GenderSelection(
    @StringRes val labelResId: Int,
) {
    MALE(R.string.profile_gender_male),
    FEMALE(R.string.profile_gender_female),
    NO_ANSWER(R.string.profile_gender_no_answer),
}
