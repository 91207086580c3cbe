/*
 * Builds the location-restricted screen, where the user picks between a permanent and a temporary
 * option. The top-level composable wraps a Scaffold in a ServiceRestricted screen-name scope and
 * calls the event tracker's screen-show-on-resume hook. Selection arrives as one Boolean and taps
 * are passed up through callbacks, so nothing here holds the chosen value. Each option is measured
 * by hand in a SubcomposeLayout: the button and a tappable heading share the first row, and the
 * caption sits below, aligned with the heading. The button and its heading share one
 * MutableInteractionSource.
 */
package jp.lorvizo.townwifi.ui.content.location.restricted

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import kotlin.math.max

@Composable
fun LocationRestrictedContent(
    uiState: LocationRestrictedUiState,
    navigation: TopAppBarNavigation,
    onPermanentSelect: () -> Unit,
    onTemporarySelect: () -> Unit,
    onPermanentClick: () -> Unit,
    onTemporaryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ProvideScreenName(screenName = ScreenName.ServiceRestricted) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        // The top bar and the body come from LocationRestrictedTopBarLambda and
        // LocationRestrictedLayoutContent, which receive the navigation, the UI state and all four
        // callbacks.
        Scaffold(
            modifier = modifier,
            topBar = LocationRestrictedTopBarLambda(navigation = navigation),
            content = LocationRestrictedLayoutContent(
                uiState = uiState,
                onPermanentClick = onPermanentClick,
                onTemporaryClick = onTemporaryClick,
                onPermanentSelect = onPermanentSelect,
                onTemporarySelect = onTemporarySelect,
            ),
        )
    }
}

@Composable
internal fun LocationRestrictedRadioGroup(
    permanent: Boolean,
    onPermanentSelect: () -> Unit,
    onTemporarySelect: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the permanent option carries the recommended badge.
        LocationRestrictedRadioButton(
            heading = stringResource(R.string.location_restricted_permanent_heading),
            message = stringResource(R.string.location_restricted_permanent_message),
            selected = permanent,
            recommended = true,
            onClick = onPermanentSelect,
        )
        // This option is selected exactly when the first is not, so one of the two always shows as
        // selected.
        LocationRestrictedRadioButton(
            heading = stringResource(R.string.location_restricted_temporary_heading),
            message = stringResource(R.string.location_restricted_temporary_message),
            selected = !permanent,
            recommended = false,
            onClick = onTemporarySelect,
        )
    }
}

@Composable
private fun LocationRestrictedRadioButton(
    heading: String,
    message: String,
    selected: Boolean,
    recommended: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // This is remembered so the same source survives recomposition and stays shared between the
    // button slot and the label slot.
    val interactionSource = remember { MutableInteractionSource() }
    // Button and label share the first row, the caption sits below the label.
    SubcomposeLayout(modifier) { constraints ->
        val looseConstraints = constraints.copy(minWidth = 0)
        val button = subcompose("Button") {
            // LocationRestrictedRadioButtonContent returns a composable lambda, which the trailing
            // () invokes inside the subcomposition.
            LocationRestrictedRadioButtonContent(
                selected = selected,
                onClick = onClick,
                interactionSource = interactionSource,
            )()
        }.first().measure(looseConstraints)
        // The heading and caption get whatever width the button leaves. For example, a max of
        // 360px with a 48px button leaves 312px, and coerceAtLeast stops a button wider than the
        // max from producing a negative width.
        val contentConstraints = constraints.copy(
            minWidth = 0, maxWidth = if (constraints.hasBoundedWidth) {
                (constraints.maxWidth - button.width).coerceAtLeast(0)
            } else {
                // An unbounded max width stays unbounded, so the text measures at its full natural
                // width.
                constraints.maxWidth
            }
        )
        val labelHeader = subcompose("Label") {
            RadioButtonLabel(
                interactionSource = interactionSource,
                onClick = onClick,
                label = heading,
                recommended = recommended,
            )
        }.first().measure(contentConstraints)
        val labelSupport = subcompose("Caption") {
            RadioButtonCaption(message)
        }.first().measure(contentConstraints)

        val headerWidth = button.width + labelHeader.width
        val headerHeight = max(button.height, labelHeader.height)
        // The width is the wider of the two rows. With a 48px button, a 200px heading and a 300px
        // caption, both rows start after the button, giving 348px.
        val width = max(headerWidth, button.width + labelSupport.width)
        // Taking the header as max(48, 24) = 48px plus a 40px caption gives a total height of
        // 88px.
        val height = headerHeight + labelSupport.height
        layout(width, height) {
            // The button is centred vertically in the header row. A 48px button in a 48px row gets
            // offset 0, while the 24px heading below gets (48 - 24) / 2 = 12.
            button.placeRelative(0, (headerHeight - button.height) / 2)
            labelHeader.placeRelative(button.width, (headerHeight - labelHeader.height) / 2)
            // The caption starts at the button's width, so it lines up under the heading rather
            // than under the button.
            labelSupport.placeRelative(button.width, headerHeight)
        }
    }
}

@Composable
private fun LocationRestrictedRadioLabelRecommended(modifier: Modifier = Modifier) {
    val density = LocalDensity.current
    Text(
        text = stringResource(R.string.location_restricted_recommended),
        modifier = modifier
            .background(
                color = UiTheme.colors.modification03,
                shape = RoundedCornerShape(4.dp),
            )
            .padding(
                vertical = density.toDp(2.sp),
                horizontal = density.toDp(8.sp),
            ),
        style = UiTheme.typography.caption,
        color = UiTheme.colors.textHighDark,
    )
}

@Composable
private fun RadioButtonLabel(
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    label: String,
    recommended: Boolean,
) {
    // Tapping the label selects the option like the button does, sharing its interaction source.
    Row(
        modifier = Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = label, style = UiTheme.typography.subtitle1Bold)
        if (recommended) {
            LocationRestrictedRadioLabelRecommended()
        }
    }
}

@Composable
private fun RadioButtonCaption(message: String) {
    Text(text = message, style = UiTheme.typography.body2, color = UiTheme.colors.textMedium)
}

/**
 * Exposes Density's TextUnit-to-Dp conversion as a call taking the value, so it can be used as
 * density.toDp(2.sp) within a modifier chain.
 */
private fun Density.toDp(value: TextUnit): Dp = value.toDp()

@Preview
@Composable
private fun LocationRestrictedContentPreview() {
    UiTheme {
    }
}
