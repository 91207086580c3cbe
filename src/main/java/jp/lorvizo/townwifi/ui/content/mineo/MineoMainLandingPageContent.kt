/*
 * Builds the landing screen that invites a user to log in or register: it marks the screen for
 * tracking, then places a fixed login button at the bottom and a scrolling column of cards above
 * it. The caller owns all state and passes it in. `minimumExchangePoints` reaches only the first
 * benefit card's text, `onLogin` reaches only the bottom button, and `onRegister` reaches only the
 * link in the last card. `loading` goes to `MineoMainLayout` unchanged, while
 * `userInteractionEnabled` gates the login button alone. The last two functions render the screen
 * with fixed sample values.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.MineoExchangePoints
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextLink
import jp.lorvizo.townwifi.ui.theme.TextLinkSize
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.layouts.FigmaBottomActionLayout

/**
 * Entry point of the screen; it is stateless, so every value shown and every action taken comes
 * from its parameters.
 */
@Composable
fun MineoMainLandingPageContent(
    minimumExchangePoints: MineoExchangePoints,
    loading: Boolean,
    userInteractionEnabled: Boolean,
    onLogin: () -> Unit,
    onRegister: () -> Unit,
) {
    // The show tracking and both tracked clicks below are composed inside this `MINEO_LP` scope,
    // so moving them outside would take them out of it.
    ProvideScreenName(ScreenName.MINEO_LP) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        // `MineoMainLayout` hands its own padding to the content lambda, and `MineoPointsPanel`
        // applies it to the scrolling column; dropping it would change where the cards sit
        // relative to the bottom panel.
        MineoMainLayout(
            loading = loading,
            bottom = {
                MineoLoginPanel(
                    onLogin = onLogin,
                    userInteractionEnabled = userInteractionEnabled,
                )
            },
            content = { contentPadding ->
                MineoPointsPanel(
                    minimumExchangePoints = minimumExchangePoints,
                    onRegister = onRegister,
                    contentPadding = contentPadding,
                )
            },
        )
    }
}

/**
 * Bottom action area holding the single login button.
 */
@Composable
private fun MineoLoginPanel(
    onLogin: () -> Unit,
    userInteractionEnabled: Boolean,
) {
    FigmaBottomActionLayout {
        PrimaryButton(
            text = stringResource(R.string.mineo_login_button),
            modifier = Modifier.fillMaxWidth(),
            enabled = userInteractionEnabled,
            onClick = trackOnClick(ButtonName.PRIMARY, onLogin),
        )
    }
}

/**
 * The benefits and the registration link scroll under the login panel.
 */
@Composable
private fun MineoPointsPanel(
    minimumExchangePoints: MineoExchangePoints,
    onRegister: () -> Unit,
    contentPadding: PaddingValues,
) {
    // Padding is chained after `verticalScroll`, so it pads the scrolled content rather than the
    // viewport. The layout's padding and the extra 32dp at the bottom therefore scroll along with
    // the cards.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(contentPadding)
            .padding(bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Cards appear in this fixed order with 16dp between them: header and heading, gigabyte
        // benefit, daytime benefit, registration.
        MineoLoginHeading()
        // Only two fields of `MineoExchangePoints` are read here; both are passed on as format
        // arguments for the card's description.
        MineoBenefitGiga(
            exchangePoints = minimumExchangePoints.exchangePoints,
            displayPacketSize = minimumExchangePoints.displayPacketSize,
        )
        MineoBenefitDaytime()
        MineoRegistration(onRegister)
    }
}

/**
 * Inner body of the heading card: a centred bold title over a message that keeps the `Text`
 * default alignment.
 */
@Composable
private fun MineoLoginHeadingSurfaceContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.mineo_login_heading_title),
            color = UiTheme.colors.textHigh,
            style = UiTheme.typography.subtitle1Bold,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(R.string.mineo_login_heading_message),
            color = UiTheme.colors.textMedium,
            style = UiTheme.typography.body2,
        )
    }
}

@Composable
private fun MineoBenefitDaytimeSurfaceContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The `Box` wraps the label, so its pale rounded background is only as wide as the text
        // plus its 44dp side padding.
        Box(
            modifier = Modifier.background(
                color = UiTheme.colors.primaryPale,
                shape = RoundedCornerShape(2.dp),
            ),
        ) {
            Text(
                text = stringResource(R.string.mineo_login_benefit, 2),
                modifier = Modifier.padding(horizontal = 44.dp, vertical = 3.dp),
                color = UiTheme.colors.textHighDark,
                style = UiTheme.typography.captionBold,
                textAlign = TextAlign.Center,
            )
        }
        Text(
            text = stringResource(R.string.mineo_main_daytime_benefit_heading),
            color = UiTheme.colors.textHigh,
            style = UiTheme.typography.subtitle1Bold,
            textAlign = TextAlign.Center,
        )
        // A null `contentDescription` means accessibility services announce nothing for this
        // image; `FillWidth` scales it to the card width and keeps its aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.mineo_daytime_challenge),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
        Text(
            text = stringResource(R.string.mineo_main_daytime_benefit_description),
            color = UiTheme.colors.textMedium,
            style = UiTheme.typography.body2,
        )
    }
}

/**
 * Sample inputs for the preview: with 1100 points and "0.5GB", the gigabyte card's description is
 * formatted with 1100 as its first argument and "0.5GB" as its second.
 */
@Composable
private fun MineoMainLandingPageContentPreviewContent() {
    MineoMainLandingPageContent(
        minimumExchangePoints = MineoExchangePoints(1100, 512, "0.5GB"),
        loading = false,
        userInteractionEnabled = true,
        onLogin = {},
        onRegister = {},
    )
}

/**
 * The header image spans the full width. The heading card is inset 16dp on each side and follows
 * directly below it, since this column sets no spacing.
 */
@Composable
private fun MineoLoginHeading() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Image(
            painter = painterResource(id = R.drawable.mineo_header),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )

        // The 16dp horizontal inset and 12dp corner radius here are repeated on every card in the
        // column, so changing one card's frame alone would break their alignment.
        Surface(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            shape = RoundedCornerShape(12.dp),
        ) {
            MineoLoginHeadingSurfaceContent()
        }
    }
}

/**
 * First benefit card; it is the only card whose text depends on caller data.
 */
@Composable
private fun MineoBenefitGiga(
    exchangePoints: Int,
    displayPacketSize: String,
) {
    Surface(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(12.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Badge and heading are grouped in their own column, so they sit 8dp apart while the
            // outer column keeps 16dp between the group, the image and the description.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier.background(
                        color = UiTheme.colors.primaryPale,
                        shape = RoundedCornerShape(2.dp),
                    ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = stringResource(R.string.mineo_login_benefit, 1),
                        modifier = Modifier
                            .padding(horizontal = 44.dp, vertical = 3.dp),
                        color = UiTheme.colors.textHighDark,
                        style = UiTheme.typography.captionBold,
                        textAlign = TextAlign.Center,
                    )
                }

                Text(
                    text = stringResource(R.string.mineo_login_giga_benefit_heading),
                    color = UiTheme.colors.textHigh,
                    style = UiTheme.typography.subtitle1Bold,
                    textAlign = TextAlign.Center,
                )
            }

            Image(
                painter = painterResource(id = R.drawable.image_get_gb),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )

            // `run` simply yields the formatted string. `exchangePoints` fills the first format
            // argument and `displayPacketSize` the second, so swapping them would misplace the
            // values in the sentence.
            Text(
                text = run {
                    stringResource(
                        R.string.mineo_login_giga_benefit_description,
                        exchangePoints,
                        displayPacketSize,
                    )
                },
                color = UiTheme.colors.textMedium,
                style = UiTheme.typography.body2,
            )
        }
    }
}

/**
 * Second benefit card; its text and image come only from resources, with nothing taken from
 * parameters.
 */
@Composable
private fun MineoBenefitDaytime() {
    Surface(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(12.dp),
    ) {
        MineoBenefitDaytimeSurfaceContent()
    }
}

/**
 * Last card: heading, explanation and a link that calls `onRegister`.
 */
@Composable
private fun MineoRegistration(onRegister: () -> Unit) {
    Surface(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(12.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The heading is 16dp above the description-and-link group, while the description and
            // link are only 8dp apart.
            Text(
                text = stringResource(R.string.mineo_login_registration_heading),
                color = UiTheme.colors.textHigh,
                textAlign = TextAlign.Center,
                style = UiTheme.typography.subtitle1Bold,
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.mineo_login_registration_description),
                    color = UiTheme.colors.textMedium,
                    style = UiTheme.typography.body2,
                )

                // `onRegister` is wrapped with the `TEXT` button name, which sets it apart from
                // the `PRIMARY` login button when the clicks pass through `trackOnClick`.
                TextLink(
                    onClick = trackOnClick(ButtonName.TEXT, onRegister),
                    text = stringResource(R.string.mineo_login_registration_link),
                    size = TextLinkSize.Small,
                )
            }
        }
    }
}

/**
 * Renders the sample screen inside `UiTheme`, so the colours and type styles read throughout the
 * content come from the app theme.
 */
@Composable
private fun MineoMainLandingPageContentPreview() {
    UiTheme {
        MineoMainLandingPageContentPreviewContent()
    }
}
