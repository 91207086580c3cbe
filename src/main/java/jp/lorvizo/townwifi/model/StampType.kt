/*
 * Stamp kinds, each keyed by its wire string.
 */
package jp.lorvizo.townwifi.model

enum class StampType(val value: String) {
    MINEO("mineo"),
    PRESENT("present"),
    NORMAL("normal");

    companion object {
        /**
         * Returns null when no value matches, including null input.
         */
        fun from(string: String?) = entries.find { it.value == string }
    }
}
