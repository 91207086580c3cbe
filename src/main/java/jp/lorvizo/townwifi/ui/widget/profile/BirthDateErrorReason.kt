/*
 * Links each kind of birth date failure to the string resource shown as its message.
 */
package jp.lorvizo.townwifi.ui.widget.profile

import jp.lorvizo.townwifi.ui.R

enum class BirthDateErrorReason(val resId: Int) {
    FUTURE(R.string.profile_birthdate_in_future),
    PARSE_ERROR(R.string.profile_birthdate_parse_failure)
}
