/*
 * Serializable holder of which personal details an authentication step requires, which have been
 * entered, and the Wi-Fi list involved.
 */
package jp.lorvizo.townwifi.model

import java.io.Serializable

class DifferenceAuthData : Serializable {
    var hasToEnterName = false
    var hasToEnterPassportNumber = false
    var hasToEnterPhone = false
    var hasToEnterSmsCode = false

    var isCompleteEnteredName = false
    var isCompleteEnteredPassportNumber = false
    var isCompleteEnteredPhone = false
    var isCompleteEnteredSmsCode = false
    var isCompleteEnteredSevenMail = false

    /**
     * True while any required name, passport number, phone or SMS code is still incomplete. For
     * example, hasToEnterPhone true with isCompleteEnteredPhone false gives true.
     * isCompleteEnteredSevenMail plays no part.
     */
    fun hasToEnterDifference(): Boolean =
            (this.hasToEnterName && !this.isCompleteEnteredName)
                    || (this.hasToEnterPassportNumber && !this.isCompleteEnteredPassportNumber)
                    || (this.hasToEnterPhone && !this.isCompleteEnteredPhone)
                    || (this.hasToEnterSmsCode && !this.isCompleteEnteredSmsCode)

    var wifiList: MutableList<AuthWifi> = arrayListOf()
}
