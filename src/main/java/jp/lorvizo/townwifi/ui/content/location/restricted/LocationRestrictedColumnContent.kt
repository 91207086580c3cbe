/*
 * Returns the scrollable body of the screen as a lambda that takes content padding. It stacks a
 * heading, a muted message, an image and the radio group from top to bottom. The radio group shows
 * uiState.isPermanent and reports choices through the two select callbacks, while confirming is
 * left to the bottom button.
 */
package jp.lorvizo.townwifi.ui.content.location.restricted

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * verticalScroll comes first in the modifier chain, so contentPadding and the 32.dp padding sit
 * inside the scrolled content and move with it. The 32.dp padding also applies on all four sides,
 * not only horizontally.
 */
internal fun LocationRestrictedColumnContent(
    uiState: LocationRestrictedUiState,
    onPermanentSelect: () -> Unit,
    onTemporarySelect: () -> Unit,
): @Composable (PaddingValues) -> Unit = { contentPadding ->
    val horizontalPadding = 32.dp
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(contentPadding)
            .padding(horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.location_restricted_heading),
            style = UiTheme.typography.h5Bold,
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(id = R.string.location_restricted_message),
            style = UiTheme.typography.body1,
            color = UiTheme.colors.textMedium,
        )

        // The 32.dp value named horizontalPadding is reused here as the vertical gap above and
        // below the image.
        Spacer(modifier = Modifier.height(horizontalPadding))

        // This image is the only child that overrides the column's Start alignment to be centred.
        // Its null contentDescription keeps it out of accessibility announcements.
        Image(
            painter = painterResource(id = R.drawable.image_location_restricted),
            contentDescription = null,
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
        )

        Spacer(modifier = Modifier.height(horizontalPadding))

        LocationRestrictedRadioGroup(
            permanent = uiState.isPermanent,
            onPermanentSelect = onPermanentSelect,
            onTemporarySelect = onTemporarySelect,
        )
    }
}
