/*
 * A customer id with a replaceable list of its phone numbers.
 */
package jp.lorvizo.townwifi.model

data class AeonMobilePhoneContract(
    val customerId: String,
    var phoneNumbers: List<AeonMobilePhoneNumber>,
)
