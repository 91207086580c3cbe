/*
 * Renders a mission section: a bold name and an optional caption header above stacked content,
 * spaced 8dp apart. The generic overload draws each mission through the caller's lambda inside a
 * padded column, then hands that to the non-generic overload, which draws the header.
 */
package jp.lorvizo.townwifi.ui.content.mission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.Mission
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun <T : Mission> MissionSection(
    missions: List<T>,
    name: String,
    message: String? = null,
    content: @Composable (mission: T) -> Unit,
) {
    // An empty list draws nothing at all, not even the header, so a section with no missions
    // disappears.
    if (missions.isNotEmpty()) {
        MissionSection(name = name, message = message) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                missions.forEach {
                    content(it)
                }
            }
        }
    }
}

@Composable
fun MissionSection(
    name: String,
    message: String? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Only the header is padded here; content passed in directly sets its own padding, as the
        // generic overload does for its column.
        MissionSectionHeader(name = name, modifier = Modifier.padding(horizontal = 16.dp), message = message)
        content()
    }
}

@Composable
private fun MissionSectionHeader(name: String, modifier: Modifier = Modifier, message: String? = null) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(name, style = UiTheme.typography.subtitle1Bold)
        // A null message skips the caption and leaves just the name.
        message?.let { Text(it, color = UiTheme.colors.textMedium, style = UiTheme.typography.caption) }
    }
}
