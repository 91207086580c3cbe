/*
 * Defines the point-spending FAQ entries, each keyed by a hyphenated string whose underscore form
 * is its event pattern.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.faq

enum class PointSpendFaqItem(
    val value: String,
    val eventPattern: String = value.replace('-', '_'),
) {
    HowToUse("how-to-use"),
    HowToUseDotmoney("how-to-use-dotmoney"),
    HowToCheckDotmoney("how-to-check-dotmoney"),
    Other("other"),
    ;

    companion object {
        /**
         * Exact, case-sensitive match; unknown keys give null.
         */
        fun find(value: String): PointSpendFaqItem? =
            PointSpendFaqItem.entries.find { it.value == value }
    }
}
