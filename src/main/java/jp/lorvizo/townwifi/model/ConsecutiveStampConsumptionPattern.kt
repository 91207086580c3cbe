/*
 * Two variants, CONTROL and TREAT; only TREAT sets isEnabled to true.
 */
package jp.lorvizo.townwifi.model

enum class ConsecutiveStampConsumptionPattern(val isEnabled: Boolean) {
    CONTROL(false),
    TREAT(true),
}
