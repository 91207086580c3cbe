/*
 * Shows a screen where the user sees an exchange-points amount and presses a login button, with
 * pull-to-refresh, retry on error and an error dialog. AeonMobileLoginContent records a screen
 * view, wraps the body in a swipe-refresh container and overlays AeonMobileErrorDialog whenever
 * uiState.errorReason is set. AeonMobileLoginBody picks the initial, error or loaded layout from
 * uiState.contentState. LoginContent places a top image and two section cards above a fixed bottom
 * login button. The loading state both drives the spinners and turns off the buttons and the
 * refresh gesture.
 */
package jp.lorvizo.townwifi.ui.content.aeonmobile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.LocalTextStyle
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.ProvideTextStyle
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widget.error.AeonMobileErrorDialog
import jp.lorvizo.townwifi.ui.widgets.layouts.FigmaBottomActionLayout

@Composable
fun AeonMobileLoginContent(
    uiState: AeonMobileLoginUiState,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onLogin: () -> Unit,
    onErrorDialogDismiss: (AeonMobileErrorReason) -> Unit,
    modifier: Modifier = Modifier
) {
    // The screen name given here applies to the screen-view tracking and to the click tracking
    // inside this block.
    ProvideScreenName(screenName = ScreenName.POINT_AEONMOBILE_LP) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        // The refresh indicator shows only for the Refreshing state. The pull gesture is allowed
        // only when loadingState is null, so a new refresh cannot start while any load, including
        // a refresh, is running.
        FigmaSwipeRefresh(
            onRefresh = onRefresh,
            refreshing = uiState.loadingState == AeonMobileLoginUiState.LoadingState.Refreshing,
            enabled = uiState.loadingState == null,
            modifier = modifier
        ) {
            AeonMobileLoginBody(uiState = uiState, onRetry = onRetry, onLogin = onLogin)
        }
    }

    // The dialog is composed next to the refreshable content, so it appears on top of whichever
    // content state is showing. The reason is captured so the caller learns which error was
    // dismissed.
    uiState.errorReason?.also { reason ->
        AeonMobileErrorDialog(
            reason = reason,
            onRetry = onRetry,
            onClose = { onErrorDialogDismiss(reason) }
        )
    }
}

/**
 * Scrollable layout of the loaded state. Passing loading = true lets FigmaLayout show its loading
 * state, and userInteractionEnabled = false only disables the login button.
 */
@Composable
internal fun LoginContent(
    exchangePoints: Int, // 交換ポイント
    onLogin: () -> Unit, // イオンモバイルログインボタン押下
    loading: Boolean = false,
    userInteractionEnabled: Boolean = true
) {
    FigmaLayout(
        loading = loading,
        bottom = {
            FigmaBottomActionLayout {
                LoginActionButton(onClick = onLogin, enabled = userInteractionEnabled)
            }
        }
    ) { contentPadding ->
        val backgroundColor = UiTheme.colors.primaryExPale
        // Modifier order matters here. The background is drawn before any padding is applied, so
        // it fills the whole scrolled column, including the area under contentPadding and the
        // extra 16/32 dp.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .drawBehind { drawRect(color = backgroundColor) }
                .padding(paddingValues = contentPadding)
                .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Image(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(id = R.drawable.aeon_mobile_top),
                contentDescription = null,
                contentScale = ContentScale.FillWidth
            )

            // ポイント交換カード
            AeonMobileLoginSectionCard(
                heading = { ExchangePointsHeading() },
                content = { ExchangePointsBody(exchangePoints) }
            )

            Spacer(Modifier.height(32.dp))

            AeonMobileLoginSectionCard(
                heading = { LoginNoticeHeading() },
                content = { LoginNoticeBody() }
            )
        }
    }
}

@Composable
private fun AeonMobileLoginBody(
    uiState: AeonMobileLoginUiState,
    onRetry: () -> Unit,
    onLogin: () -> Unit,
) {
    // Each content state maps to exactly one layout. In the Error and Loaded states, controls stay
    // disabled while any loadingState is non-null, and the spinner follows isScreenLoading.
    when (val contentState = uiState.contentState) {
        is AeonMobileLoginUiState.ContentState.Initial -> AeonMobileCommonInitialContent(Modifier.fillMaxSize())
        is AeonMobileLoginUiState.ContentState.Error -> AeonMobileCommonErrorContent(
            reason = contentState.reason,
            onRetry = onRetry,
            loading = uiState.isScreenLoading,
            userInteractionEnabled = uiState.loadingState == null,
            modifier = Modifier.fillMaxSize(),
        )
        is AeonMobileLoginUiState.ContentState.Loaded -> LoginContent(
            exchangePoints = contentState.exchangePoints,
            onLogin = onLogin,
            loading = uiState.isScreenLoading,
            userInteractionEnabled = uiState.loadingState == null,
        )
    }
}

@Composable
private fun ExchangePointsHeading() {
    Text(text = stringResource(R.string.aeon_mobile_login_exchange_heading))
}

@Composable
private fun ExchangePointsBody(exchangePoints: Int) {
    // The points value is passed as the format argument of the string resource, so a value of 1000
    // is inserted into that resource's placeholder.
    Text(text = stringResource(R.string.aeon_mobile_login_exchange_points, exchangePoints))
}

@Composable
private fun LoginNoticeHeading() {
    Text(text = stringResource(R.string.aeon_mobile_login_notice_heading))
}

@Composable
private fun LoginNoticeBody() {
    Text(text = stringResource(R.string.aeon_mobile_login_notice_message))
}

@Composable
private fun LoginActionButton(onClick: () -> Unit, enabled: Boolean) {
    // trackOnClick wraps onClick so each press is also recorded under ButtonName.PRIMARY before
    // the login action runs.
    PrimaryButton(
        text = stringResource(R.string.aeon_mobile_login_button),
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        onClick = trackOnClick(ButtonName.PRIMARY, onClick),
    )
}

@Composable
private fun LoginPreviewContent() {
    // Uses the default loading = false and userInteractionEnabled = true, so the preview shows the
    // enabled, non-loading layout.
    LoginContent(exchangePoints = 1000, onLogin = {})
}

/**
 * Shared white rounded card with 16 dp side margins, so both cards on the screen look alike.
 */
@Composable
private fun AeonMobileLoginSectionCard(
    heading: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(12.dp),
        color = UiTheme.colors.fieldWhite
    ) {
        // The 24 dp inner padding surrounds the content, and spacedBy puts 16 dp between the
        // heading and the body.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The heading slot inherits a bold, centred subtitle style, so plain Text calls in the
            // slot need no styling of their own.
            ProvideTextStyle(
                value = UiTheme.typography.subtitle1Bold.copy(
                    textAlign = TextAlign.Center
                ),
                content = heading
            )
            // The body slot inherits body2 and the medium text colour through these composition
            // locals instead of taking them as parameters.
            CompositionLocalProvider(
                LocalTextStyle provides UiTheme.typography.body2,
                LocalContentColor provides UiTheme.colors.textMedium,
                content = content
            )
        }
    }
}

/**
 * The PreviewLightDark annotation renders the preview in both light and dark modes, each wrapped
 * in UiTheme so theme colours and typography resolve.
 */
@Composable
@PreviewLightDark
private fun AeonMobileLoginContentPreview() = UiTheme {
    LoginPreviewContent()
}
