/*
 * Feeds Compose previews with every ActionBonus.Status entry whose needsUserInteraction is true,
 * in declaration order.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import jp.lorvizo.townwifi.model.ActionBonus

internal class ActionBonusStatusParameterProvider : PreviewParameterProvider<ActionBonus.Status> {
    override val values: Sequence<ActionBonus.Status>
        get() = ActionBonus.Status.entries.asSequence().filter { it.needsUserInteraction }
}
