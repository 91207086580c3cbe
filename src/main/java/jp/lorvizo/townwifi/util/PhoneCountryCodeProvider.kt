/*
 * Creates a new string preference entry keyed "phone_country_code" on each call.
 */
package jp.lorvizo.townwifi.util

internal object PhoneCountryCodeProvider: () -> Prefs.StringEntry {
    override fun invoke() = Prefs.StringEntry("phone_country_code")
}
