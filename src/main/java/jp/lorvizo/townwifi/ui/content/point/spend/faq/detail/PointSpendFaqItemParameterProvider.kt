/*
 * Supplies every FAQ entry, in declaration order, as preview parameters so a preview renders once
 * per entry.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.faq.detail

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import jp.lorvizo.townwifi.ui.content.point.spend.faq.PointSpendFaqItem

internal class PointSpendFaqItemParameterProvider : PreviewParameterProvider<PointSpendFaqItem> {
    override val values: Sequence<PointSpendFaqItem>
        get() = PointSpendFaqItem.entries.asSequence()
}
