/*
 * Renders the points "my page" for a mobile plan account from an AeonMobileMyPageUiState, and
 * hands every user action back to the caller as a callback. AeonMobileMyPageContent wraps
 * everything in a swipe-refresh container and shows an error dialog whenever the state carries an
 * error reason. AeonMobileMyPageBody then picks the initial, error or loaded body from
 * contentState. The loaded body, MyPageContent, keeps two local flags that open the exchange and
 * logout confirmation dialogs. While loadingState is non-null, the buttons and pull-to-refresh
 * stop reacting.
 */
package jp.lorvizo.townwifi.ui.content.aeonmobile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.AeonMobileStatus
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.LimitedPoints
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.ButtonStyle
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenIdentifier
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.TextButtonSize
import jp.lorvizo.townwifi.ui.theme.TextLink
import jp.lorvizo.townwifi.ui.theme.TextLinkSize
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.PointsCard
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widget.error.AeonMobileErrorDialog
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaTransparentDialog
import org.joda.time.LocalDate

/**
 * Pull-to-refresh is allowed only when loadingState is null. The spinner shows only for the
 * Refreshing loading state, so other loading states block refresh without showing the refresh
 * indicator.
 */
@Composable
fun AeonMobileMyPageContent(
    uiState: AeonMobileMyPageUiState,
    snackbarHostState: FigmaSnackbarHostState,
    onRefresh: () -> Unit,
    onDetail: () -> Unit,
    onExchange: () -> Unit,
    onLogout: () -> Unit,
    onRetry: () -> Unit,
    onErrorDialogDismiss: (AeonMobileErrorReason) -> Unit,
    modifier: Modifier = Modifier
) {
    // Every event tracked inside this block is attributed to the my-page screen name. The error
    // dialog below sits outside the block, so it does not get this scope.
    ProvideScreenName(ScreenName.POINT_AEONMOBILE_MYPAGE) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        FigmaSwipeRefresh(
            modifier = modifier,
            onRefresh = onRefresh,
            refreshing = uiState.loadingState is AeonMobileMyPageUiState.LoadingState.Refreshing,
            enabled = uiState.loadingState == null
        ) {
            AeonMobileMyPageBody(
                uiState = uiState,
                onRetry = onRetry,
                snackbarHostState = snackbarHostState,
                onDetail = onDetail,
                onExchange = onExchange,
                onLogout = onLogout
            )
        }
    }

    // Copying the property into a local lets the null check smart-cast it. It also means onClose
    // reports the same reason that the dialog was built with.
    val reason = uiState.errorReason
    if (reason != null) {
        // Drawn after the refresh container, so the dialog appears over the page whenever
        // errorReason is non-null. It goes away only when the caller clears errorReason, for
        // example from onErrorDialogDismiss.
        AeonMobileErrorDialog(
            reason = reason,
            onRetry = onRetry,
            onClose = { onErrorDialogDismiss(reason) }
        )
    }
}

/**
 * Lays out a fixed header above a scrolling body of capacity, exchange and logout sections. The
 * two dialog flags live in remember, so they are tied to this composable. If the content state
 * leaves Loaded, the flags are dropped and the dialogs close.
 */
@Composable
private fun MyPageContent(
    it: AeonMobileStatus,
    pointInterestEnabled: Boolean,
    snackbarHostState: FigmaSnackbarHostState,
    onDetail: () -> Unit,
    onExchange: () -> Unit,
    onLogout: () -> Unit,
    showLoadingSpinner: Boolean = false,
    buttonEnabled: Boolean = true
) {
    // Set by the exchange section's button. It is cleared on dismiss, and also cleared before
    // onExchange runs, so the dialog closes whatever the caller does next.
    var showExchangeDialog by remember { mutableStateOf(value = false) }
    var logoutDialogOpen by remember { mutableStateOf(value = false) }

    FigmaLayout(
        snackbarHostState = snackbarHostState,
        loading = showLoadingSpinner
    ) { contentPadding ->
        Column {
            // The header sits outside the scrolling column, so it stays fixed while the body
            // scrolls. It receives the same contentPadding as the body.
            HeaderSection(
                planName = it.planName,
                onDetail = onDetail,
                modifier = Modifier.padding(contentPadding)
            )
            // Weight 1f gives the scroll area all the height left under the header. Because
            // verticalScroll comes before the paddings, those paddings scroll with the content.
            // The paddings stack: contentPadding, then 16dp on each side, then 16dp on top and
            // 32dp at the bottom.
            Column(
                modifier = Modifier
                    .weight(weight = 1f)
                    .verticalScroll(state = rememberScrollState())
                    .padding(paddingValues = contentPadding)
                    .padding(horizontal = 16.dp)
                    .padding(
                        start = 0.dp,
                        top = 16.dp,
                        end = 0.dp,
                        bottom = 32.dp
                    ),
                verticalArrangement = Arrangement.spacedBy(space = 16.dp)
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(space = 32.dp)) {
                    CapacitySection(dataFreeMonthSize = it.dataFreeMonthSize)
                    // buttonEnabled only controls whether the exchange button reacts to clicks.
                    // Whether the button looks enabled is decided inside ExchangeSection from the
                    // point totals.
                    ExchangeSection(
                        userTotalPoints = it.userTotalPoints,
                        limitedTotalPoints = it.limitedTotalPoints,
                        limitedPoints = it.limitedPoints,
                        exchangePoints = it.exchangePoints,
                        seniorPlan = it.isSeniorPlan,
                        onExchangeDialogVisible = { showExchangeDialog = true },
                        userInteractionEnabled = buttonEnabled
                    )
                }
                Spacer(modifier = Modifier.weight(weight = 1f))
                LogoutSection(
                    onDialogOpen = { logoutDialogOpen = true },
                    userInteractionEnabled = buttonEnabled
                )
            }
        }
    }

    // The dialogs are composed after the layout, so they draw over it. Each one reads the same
    // status fields the sections use.
    if (showExchangeDialog) {
        ExchangeDialog(
            exchangePoints = it.exchangePoints,
            seniorPlan = it.isSeniorPlan,
            pointInterestEnabled = pointInterestEnabled,
            onExchange = {
                showExchangeDialog = false
                onExchange()
            },
            onDismiss = { showExchangeDialog = false }
        )
    }

    if (logoutDialogOpen) {
        LogoutConfirmDialog(
            onLogout = {
                logoutDialogOpen = false
                onLogout()
            },
            onDismiss = { logoutDialogOpen = false }
        )
    }
}

/**
 * The caller's modifier is applied before fillMaxWidth and background. A padding passed in
 * therefore stays outside the colored bar. Inside the bar, padding is 8dp vertically, 16dp at the
 * start and 8dp at the end.
 */
@Composable
private fun HeaderSection(
    planName: String,
    onDetail: () -> Unit,
    modifier: Modifier = Modifier
) = Row(
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(space = 16.dp),
    modifier = modifier
        .fillMaxWidth()
        .background(color = UiTheme.colors.mediumDark)
        .padding(vertical = 8.dp)
        .padding(start = 16.dp, end = 8.dp)
) {
    // Weight 1f lets the logo and plan name take all the width left over, which pushes the detail
    // link to the end of the row.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
        modifier = Modifier.weight(weight = 1f)
    ) {
        Image(
            painter = painterResource(id = R.drawable.logo_aeon_mobile),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Text(
            text = planName,
            style = UiTheme.typography.caption,
            color = UiTheme.colors.textHigh
        )
    }

    // trackOnClick builds the click handler from ButtonName.Detail and onDetail, so tapping the
    // link goes through that wrapper rather than calling onDetail bare.
    TextLink(
        onClick = trackOnClick(ButtonName.Detail, onDetail),
        size = TextLinkSize.Small
    ) {
        Text(text = stringResource(id = R.string.aeon_mobile_my_page_detail))
    }
}

/**
 * Shows how much free data remains for the month, in a rounded card.
 */
@Composable
private fun CapacitySection(dataFreeMonthSize: Float) = Surface(
    shape = RoundedCornerShape(12.dp),
    color = UiTheme.colors.fieldWhite
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_capacity),
                contentDescription = null
            )
            Text(
                text = stringResource(id = R.string.aeon_mobile_my_page_capacity_title),
                style = UiTheme.typography.caption,
                color = UiTheme.colors.textHigh
            )
        }
        // The float is passed as a format argument to the string resource. The color switches at
        // exactly 1: a value of 1.0 uses textHigh, while 0.5 uses the attention color.
        Text(
            text = stringResource(
                id = R.string.aeon_mobile_my_page_capacity_gb,
                dataFreeMonthSize
            ),
            style = UiTheme.typography.h6Bold,
            color = if (dataFreeMonthSize >= 1) UiTheme.colors.textHigh else UiTheme.colors.attention
        )
    }
}

/**
 * Builds the point-exchange block: a title, the points card, an optional mascot notice, and a card
 * with the exchange cost and its button.
 */
@Composable
private fun ExchangeSection(
    userTotalPoints: Int,
    limitedTotalPoints: Int,
    limitedPoints: LimitedPoints?,
    exchangePoints: Int,
    seniorPlan: Boolean,
    onExchangeDialogVisible: () -> Unit,
    userInteractionEnabled: Boolean
) = Column(
    verticalArrangement = Arrangement.spacedBy(space = 8.dp),
    horizontalAlignment = Alignment.Start
) {
    Text(
        text = stringResource(id = R.string.aeon_mobile_my_page_giga_get_title),
        modifier = Modifier.fillMaxWidth(),
        style = UiTheme.typography.subtitle1Bold,
        color = UiTheme.colors.textHigh
    )

    PointsCard(
        totalPoints = userTotalPoints,
        limitedTotalPoints = limitedTotalPoints,
        nearestLimitedPoints = limitedPoints,
        backgroundColor = UiTheme.colors.frame,
        modifier = Modifier.fillMaxWidth()
    )

    // On the senior plan the mascot notice is not shown at all.
    if (!seniorPlan) {
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = UiTheme.colors.secondaryPale,
            content = {
                Text(
                    modifier = Modifier.padding(8.dp),
                    style = UiTheme.typography.caption,
                    color = UiTheme.colors.textHigh,
                    text = getMascotMessage(style = SpanStyle(color = UiTheme.colors.secondaryDark))
                )
            }
        )
    }

    Surface(
        shape = RoundedCornerShape(12.dp),
        color = UiTheme.colors.fieldWhite
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.aeon_mobile_my_page_giga_get_unit),
                    style = UiTheme.typography.h6Bold,
                    color = UiTheme.colors.textHigh
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(space = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_coin),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    Text(
                        text = stringResource(
                            id = R.string.aeon_mobile_my_page_giga_get_point,
                            exchangePoints
                        ),
                        style = UiTheme.typography.caption,
                        color = UiTheme.colors.textHigh
                    )
                }
                // The condition text under the cost is chosen by plan, with a separate string for
                // the senior plan.
                Text(
                    text = stringResource(
                        id = if (seniorPlan) {
                            R.string.aeon_mobile_my_page_giga_get_condition_for_senior_plan
                        } else {
                            R.string.aeon_mobile_my_page_giga_get_condition
                        }
                    ),
                    style = UiTheme.typography.caption,
                    color = UiTheme.colors.textMedium
                )
            }

            // Two independent gates apply here. enabled depends on the point balance: with 999
            // points against a cost of 1000 it is false, and with 1000 it is true. clickable
            // follows userInteractionEnabled, which is false while a load is in progress.
            PrimaryButton(
                text = stringResource(id = R.string.aeon_mobile_my_page_giga_get_button),
                size = ButtonStyle.Small,
                onClick = trackOnClick(ButtonName.PRIMARY, onExchangeDialogVisible),
                modifier = Modifier.width(96.dp),
                enabled = userTotalPoints >= exchangePoints,
                clickable = userInteractionEnabled
            )
        }
    }
}

/**
 * Only opens the confirmation dialog through onDialogOpen. Logging out itself happens from
 * LogoutConfirmDialog.
 */
@Composable
private fun LogoutSection(onDialogOpen: () -> Unit, userInteractionEnabled: Boolean = true) =
    TextButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(id = R.string.aeon_mobile_logout),
        size = TextButtonSize.Small,
        enabled = userInteractionEnabled,
        onClick = trackOnClick(ButtonName.LOGOUT, onDialogOpen)
    )

/**
 * Wrapping the dialog in its own screen identifier means the tracker inside reports it as a
 * separate screen from the page behind it.
 */
@Composable
private fun ExchangeDialog(
    exchangePoints: Int,
    seniorPlan: Boolean,
    pointInterestEnabled: Boolean,
    onExchange: () -> Unit,
    onDismiss: () -> Unit,
) = ProvideScreenIdentifier(
    screenIdentifier = ScreenIdentifier(
        name = ScreenName.POINT_AEONMOBILE_EXCHANGE_DIALOG
    )
) {
    LocalEventTracker.current.TrackCurrentScreenShowOnResume()

    // The title is formatted with exchangePoints. exchangeEnabled is always passed as true, so the
    // dialog's button is never disabled here.
    FigmaDialog(
        title = stringResource(
            id = R.string.aeon_mobile_my_page_dialog_title,
            exchangePoints
        ),
        message = {
            ExchangeDialogBody(
                seniorPlan = seniorPlan,
                pointInterestEnabled = pointInterestEnabled
            )
        },
        image = painterResource(id = R.drawable.image_248x104_coins_5),
        buttons = {
            ExchangeDialogActions(
                exchangeEnabled = true,
                onExchange = onExchange
            )
        },
        onDismissRequest = onDismiss
    )
}

/**
 * The transparent dialog draws no panel of its own, so the Surface supplies the white background
 * with 4dp corners. Tapping Cancel and dismissing from outside both go to onDismiss.
 */
@Composable
private fun LogoutConfirmDialog(onLogout: () -> Unit, onDismiss: () -> Unit) =
    FigmaTransparentDialog(onDismissRequest = onDismiss) {
        Surface(
            shape = RoundedCornerShape(4.dp),
            color = UiTheme.colors.fieldWhite
        ) {
            LogoutConfirmDialogContent(onCancel = onDismiss, onLogout = onLogout)
        }
    }

/**
 * Chooses what to show from contentState. Both the error and loaded branches take their spinner
 * from isScreenLoading, and both allow interaction only while loadingState is null.
 */
@Composable
private fun AeonMobileMyPageBody(
    uiState: AeonMobileMyPageUiState,
    onRetry: () -> Unit,
    snackbarHostState: FigmaSnackbarHostState,
    onDetail: () -> Unit,
    onExchange: () -> Unit,
    onLogout: () -> Unit,
) {
    // Binding contentState to a local lets each branch smart-cast it to read reason or status.
    when (val contentState = uiState.contentState) {
        is AeonMobileMyPageUiState.ContentState.Initial -> AeonMobileCommonInitialContent(Modifier.fillMaxSize())
        is AeonMobileMyPageUiState.ContentState.Error -> AeonMobileCommonErrorContent(
            reason = contentState.reason,
            onRetry = onRetry,
            loading = uiState.isScreenLoading,
            userInteractionEnabled = uiState.loadingState == null,
            modifier = Modifier.fillMaxSize(),
        )
        is AeonMobileMyPageUiState.ContentState.Loaded -> MyPageContent(
            it = contentState.status,
            pointInterestEnabled = uiState.isPointInterestEnabled,
            snackbarHostState = snackbarHostState,
            onDetail = onDetail,
            onExchange = onExchange,
            onLogout = onLogout,
            showLoadingSpinner = uiState.isScreenLoading,
            buttonEnabled = uiState.loadingState == null,
        )
    }
}

/**
 * The senior plan gets its own message; the interest note shows only while point interest runs.
 */
@Composable
private fun ExchangeDialogBody(seniorPlan: Boolean, pointInterestEnabled: Boolean) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = stringResource(
                id = if (seniorPlan) {
                    R.string.aeon_mobile_my_page_dialog_message_for_senior_plan
                } else {
                    R.string.aeon_mobile_my_page_dialog_message
                }
            ),
            style = UiTheme.typography.body2,
        )
        if (pointInterestEnabled) {
            Text(
                text = stringResource(R.string.aeon_mobile_my_page_dialog_point_interest_notice),
                style = UiTheme.typography.caption,
                color = UiTheme.colors.textMedium,
            )
        }
    }
}

/**
 * A full-width primary button. Its click goes through trackOnClick with ButtonName.PRIMARY before
 * reaching onExchange.
 */
@Composable
private fun ExchangeDialogActions(exchangeEnabled: Boolean, onExchange: () -> Unit) {
    PrimaryButton(
        text = stringResource(R.string.aeon_mobile_my_page_dialog_exchange),
        modifier = Modifier.fillMaxWidth(),
        enabled = exchangeEnabled,
        onClick = trackOnClick(ButtonName.PRIMARY, onExchange),
    )
}

/**
 * Confirm and Cancel use different tracked button names, PRIMARY and TEXT, so the two choices can
 * be told apart in the events.
 */
@Composable
private fun LogoutConfirmDialogContent(onCancel: () -> Unit, onLogout: () -> Unit) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.aeon_mobile_logout_dialog_title),
            style = UiTheme.typography.subtitle1Bold,
            color = UiTheme.colors.textHigh,
        )
        PrimaryButton(
            text = stringResource(R.string.aeon_mobile_logout),
            modifier = Modifier.fillMaxWidth(),
            onClick = trackOnClick(ButtonName.PRIMARY, onLogout),
        )
        TextButton(
            text = stringResource(R.string.cancel),
            modifier = Modifier.fillMaxWidth(),
            onClick = trackOnClick(ButtonName.TEXT, onCancel),
        )
    }
}

@Composable
internal fun getMascotMessage(style: SpanStyle): AnnotatedString {
    return buildAnnotatedString {
        val content = stringResource(R.string.aeon_mobile_my_page_giga_get_notice)
        val emphasis = stringResource(R.string.aeon_mobile_my_page_giga_get_notice_emphasis)
        append(content)
        // indexOf finds only the first occurrence of the emphasized text. If the emphasis string
        // appears at index 5 with length 3, the style covers indices 5 to 7, because end is
        // exclusive.
        val start = content.indexOf(emphasis)
        // When the emphasis is not found, indexOf returns -1, and the notice is shown unstyled
        // instead of failing.
        if (start >= 0) {
            addStyle(
                style = style,
                start = start,
                end = start + emphasis.length
            )
        }
    }
}

/**
 * The balance of 999 is below the cost of 1000, so this preview shows the exchange button
 * disabled. The limited points expire eight days after the day the preview is rendered.
 */
@Preview
@Composable
private fun AeonMobileMyPageContentPreview() = UiTheme {
    // showLoadingSpinner and buttonEnabled keep their defaults, so this is the idle loaded state.
    MyPageContent(
        it = AeonMobileStatus(
            planName = "プラン名",
            detailLink = "https://service.example/",
            dataFreeMonthSize = 1f,
            userTotalPoints = 999,
            limitedTotalPoints = 2,
            limitedPoints = LimitedPoints(
                expiredDate = LocalDate.now().plusDays(8),
                points = 2
            ),
            exchangePoints = 1000,
            isSeniorPlan = false
        ),
        pointInterestEnabled = false,
        snackbarHostState = FigmaSnackbarHostState(),
        onDetail = {},
        onExchange = {},
        onLogout = {}
    )
}

/**
 * Previews the exchange dialog on the senior plan with the interest notice hidden.
 */
@Composable
@Preview
private fun ExchangeDialogPreview() = UiTheme {
    ExchangeDialog(
        exchangePoints = 1000,
        seniorPlan = true,
        pointInterestEnabled = false,
        onExchange = {},
        onDismiss = {}
    )
}

/**
 * Previews the logout confirmation dialog with no-op callbacks.
 */
@Composable
@Preview
private fun LogoutConfirmDialogPreview() = UiTheme {
    LogoutConfirmDialog(onLogout = {}, onDismiss = {})
}
