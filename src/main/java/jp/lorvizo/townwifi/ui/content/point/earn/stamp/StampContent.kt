/*
 * Renders the stamp point-earning screen from a StampUiState plus a separate check-in state, and
 * passes every user action to caller-supplied callbacks instead of changing any state itself.
 * StampContent first starts one-time card initialization. It then lays out a pull-to-refresh
 * scroll body and a floating button, and shows one dialog chosen from uiState.dialogState, or none
 * when that is null. A non-null loadingState turns off clicks across the screen.
 * StampCardInitialization puts the previously seen card into the host, moves it to the current
 * card, and reports back through onCardInitialize so the caller can mark the card as initialized.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.StampBanner
import jp.lorvizo.townwifi.model.StampCardState
import jp.lorvizo.townwifi.model.StampCheckIn
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.BuildConfig
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.point.earn.PointTransferOriginSnackbar
import jp.lorvizo.townwifi.ui.content.point.earn.pointEarnTopBarPadding
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.SecondaryButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.joda.time.LocalDate

/**
 * Stateless screen entry point: every value shown comes from uiState, checkInUiState or
 * cardHostState, and every interaction is forwarded to one of the lambdas, so the caller owns all
 * state changes.
 */
@Composable
fun StampContent(
    uiState: StampUiState,
    checkInUiState: StampCheckInUiState,
    cardHostState: StampCardHostState,
    mrecAd: (@Composable () -> Unit)?,
    transferredDateFlow: Flow<LocalDate>,
    onRetry: () -> Unit,
    onErrorDismiss: (PointErrorReason) -> Unit,
    onRefresh: () -> Unit,
    onCardInitialize: () -> Unit,
    onPointExpiryClick: () -> Unit,
    onPointExpiryDialogDismiss: () -> Unit,
    onConsume: () -> Unit,
    onConsumeItem: (Long) -> Unit,
    consumptionDialogMrecAd: @Composable (StampConsumptionDialogUiState) -> Unit,
    onConsumptionDialogVideoClick: () -> Unit,
    onConsumptionDialogTapClick: () -> Unit,
    onConsumptionDialogDismiss: () -> Unit,
    tapDialogMrecAd: @Composable (StampTapDialogUiState) -> Unit,
    onTapDialogDismiss: (StampTapDialogUiState) -> Unit,
    onConsecutiveVideoPointDialogDismiss: (ConsecutiveVideoPointDialogUiState) -> Unit,
    onActionBonusAcquire: (LocalDate) -> Unit,
    onActionBonusDismiss: () -> Unit,
    onActionBonusDialogDismiss: () -> Unit,
    onFill: () -> Unit,
    onFrameHintClick: () -> Unit,
    onFrameHintBlogOpen: () -> Unit,
    onFrameHintDialogDismiss: () -> Unit,
    onFrameChangeBlogOpen: () -> Unit,
    onFrameChangeDialogDismiss: () -> Unit,
    onLocationEnable: () -> Unit,
    onLocationGrant: () -> Unit,
    onCheckInReload: () -> Unit,
    onCheckInAcquire: () -> Unit,
    onCheckInRetry: () -> Unit,
    onCheckInErrorDismiss: () -> Unit,
    onReferralPointAcquire: () -> Unit,
    onBannerClick: (StampBanner) -> Unit,
    hourlyPointMrecAd: @Composable (Boolean) -> Unit,
    onHourlyPointClick: () -> Unit,
    onHourlyPointDialogVideoClick: (HourlyPointDialogUiState) -> Unit,
    onHourlyPointDialogDismiss: () -> Unit,
    onAcquisitionDebugClick: () -> Unit,
    onMediationDebugClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Placed before the screen body and outside the screen-name scope; it does nothing unless
    // content is Loaded and the card is not yet initialized.
    StampCardInitialization(uiState, cardHostState, onCardInitialize)
    ProvideScreenName(ScreenName.STAMP) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // Clicks are allowed only while loadingState is null, so any loading kind, Refreshing
        // included, turns off buttons, banners and the FAB.
        val isUserInteractionEnabled = uiState.loadingState == null
        val isRefreshing = uiState.loadingState is StampUiState.LoadingState.Refreshing
        // Loading is generic, so the star projection makes every type argument count as loading.
        val isLoading = uiState.loadingState is StampUiState.LoadingState.Loading<*>
        StampPullToRefresh(
            onRefresh = onRefresh,
            refreshing = isRefreshing,
            enabled = isUserInteractionEnabled,
            loading = isLoading,
            modifier = modifier,
        ) { contentPadding ->
            StampBackground()
            // Created here rather than inside StampCardHost so the same scroll state drives the
            // column's verticalScroll and is also handed to StampFab below.
            val scrollState = rememberScrollState()
            // verticalScroll comes before the paddings, so the top-bar, content and 128dp bottom
            // padding sit inside the scrolled content and scroll with it.
            StampCardHost(
                state = cardHostState,
                mineoChallengeHour = uiState.isMineoChallengeHour,
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .pointEarnTopBarPadding()
                    .padding(contentPadding)
                    .padding(bottom = 128.dp),
            ) {
                // The expiry banner appears only when pointExpiryState is non-null, and is not
                // clickable while any loading is in progress.
                uiState.pointExpiryState?.let { pointExpiryState ->
                    PointExpiryBanner(
                        state = pointExpiryState,
                        onClick = onPointExpiryClick,
                        clickable = isUserInteractionEnabled,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                            .padding(horizontal = 16.dp),
                    )
                }
                // A null extra or a null speech list both become an empty list, so StampKumapon
                // always receives a list.
                val kumaponSpeeches =
                    uiState.extraState.extra?.kumaponSpeeches.orEmpty()
                val contentState = uiState.contentState
                // zIndex 2 draws this above the card's zIndex 1 where these siblings overlap. It
                // shows loading while content is still Initial or extra data is loading, and shows
                // an error only for a content error.
                StampKumapon(
                    speeches = kumaponSpeeches,
                    error = contentState is StampUiState.ContentState.Error,
                    loading = contentState is StampUiState.ContentState.Initial
                            || uiState.extraState is StampUiState.ExtraState.Loading,
                    modifier = Modifier
                        .zIndex(2f)
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .padding(horizontal = 16.dp),
                )
                // Unlike the pull-to-refresh indicator, the card's own loading flag is true only
                // for Initializing. errorReason stays null unless content is in the Error state.
                StampCardAndHint(
                    modifier = Modifier
                        .zIndex(1f)
                        .fillMaxWidth(),
                    loading = uiState.loadingState is StampUiState.LoadingState.Initializing,
                    errorReason = (contentState as? StampUiState.ContentState.Error)?.reason,
                    true,
                    onRetry = onRetry,
                    onConsume = onConsume,
                    onConsumeItem = onConsumeItem,
                    onActionBonusAcquire = onActionBonusAcquire,
                    onActionBonusDismiss = onActionBonusDismiss,
                    onFill = onFill,
                    onHintClick = onFrameHintClick,
                    userInteractionEnabled = isUserInteractionEnabled,
                )
                // The check-in state is adjusted from the content state. Initial forces the
                // Initializing loading state, Error replaces checkIn with StampCheckIn.Error, and
                // Loaded passes the state through unchanged. For example, a Disabled check-in is
                // shown as Error while the card content has failed.
                StampCheckInContent(
                    uiState = when (contentState) {
                        is StampUiState.ContentState.Initial -> {
                            checkInUiState.copy(
                                loadingState = StampCheckInUiState.LoadingState.Initializing,
                            )
                        }

                        is StampUiState.ContentState.Error -> {
                            checkInUiState.copy(
                                checkIn = StampCheckIn.Error,
                            )
                        }

                        is StampUiState.ContentState.Loaded -> {
                            checkInUiState
                        }
                    },
                    onLocationEnable = onLocationEnable,
                    onLocationGrant = onLocationGrant,
                    onReload = onCheckInReload,
                    onAcquire = onCheckInAcquire,
                    onRetry = onCheckInRetry,
                    onErrorDismiss = onCheckInErrorDismiss,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .padding(horizontal = 16.dp),
                )
                // The referral button is composed only when the flag is set, and is disabled
                // during loading like the other controls.
                if (uiState.isReferralPointAcquirable) {
                    SecondaryButton(
                        text = stringResource(id = R.string.point_earn_stamp_referral_src_point_acquire),
                        onClick = onReferralPointAcquire,
                        enabled = isUserInteractionEnabled,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                            .padding(horizontal = 16.dp),
                    )
                }
                // When extra is null or has no banners, the carousel is left out completely, along
                // with its top padding.
                val banners = uiState.extraState.extra?.banners.orEmpty()
                if (banners.isNotEmpty()) {
                    StampBannerCarousel(
                        banners = banners,
                        onBannerClick = onBannerClick,
                        userInteractionEnabled = isUserInteractionEnabled,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                    )
                }
                // The ad slot exists only when the caller passes a non-null mrecAd. It is centred
                // in a full-width box.
                mrecAd?.let {
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                    ) {
                        it()
                    }
                }
            }
            // Drawn after the scroll column inside the same pull-to-refresh content, so it sits on
            // top of the card content.
            StampFab(
                hourlyPointAcquirable = uiState.isHourlyPointAcquirable,
                acquisitionDebugAvailable = uiState.isAcquisitionDebugAvailable,
                mediationDebugAvailable = uiState.isMediationDebugAvailable,
                onHourlyPointClick = onHourlyPointClick,
                onAcquisitionDebugClick = onAcquisitionDebugClick,
                onMediationDebugClick = onMediationDebugClick,
                scrollState = scrollState,
                userInteractionEnabled = isUserInteractionEnabled,
            )
        }
    }
    // Composed outside the refresh container next to the dialogs, so the snackbar is not part of
    // the scrolling content.
    PointTransferOriginSnackbar(transferredDateFlow)
    // The dialog is chosen from dialogState alone. The null branch shows no dialog.
    when (val dialogState = uiState.dialogState) {
        is StampUiState.DialogState.ErrorDialog -> {
            // Retry uses the same onRetry as the card's error view. Close reports the reason being
            // dismissed so the caller can tell which error was closed.
            PointErrorDialog(
                reason = dialogState.reason,
                onRetry = onRetry,
                onClose = { onErrorDismiss(dialogState.reason) },
            )
        }

        is StampUiState.DialogState.PointExpiryDialog -> {
            // The expiry data is read from uiState.pointExpiryState, not from the dialog state, so
            // PointExpiryDialog receives whatever that field holds, null included.
            PointExpiryDialog(
                state = uiState.pointExpiryState,
                onDismiss = onPointExpiryDialogDismiss,
            )
        }

        is StampUiState.DialogState.ConsumptionDialog -> {
            // The ad lambda captures this dialog's uiState, so the caller's ad composable can
            // depend on the dialog content.
            StampConsumptionDialog(
                uiState = dialogState.uiState,
                cellular = uiState.isCellular,
                mrecAd = { consumptionDialogMrecAd(dialogState.uiState) },
                onVideoClick = onConsumptionDialogVideoClick,
                onTapClick = onConsumptionDialogTapClick,
                onDismiss = onConsumptionDialogDismiss,
            )
        }

        is StampUiState.DialogState.TapDialog -> {
            // Dismissal hands back the tap dialog's state rather than a bare event.
            StampTapDialog(
                uiState = dialogState.uiState,
                mrecAd = { tapDialogMrecAd(dialogState.uiState) },
                onDismiss = { onTapDialogDismiss(dialogState.uiState) },
            )
        }

        is StampUiState.DialogState.ConsecutiveVideoPointDialog -> {
            ConsecutiveVideoPointDialog(
                uiState = dialogState.uiState,
                onDismiss = { onConsecutiveVideoPointDialogDismiss(dialogState.uiState) },
            )
        }

        is StampUiState.DialogState.ActionBonusDialog -> {
            ActionBonusDialog(
                uiState = dialogState.uiState,
                onDismiss = onActionBonusDialogDismiss,
            )
        }

        is StampUiState.DialogState.FrameHintDialog -> {
            StampFrameHintDialog(
                onBlogOpen = onFrameHintBlogOpen,
                onDismiss = onFrameHintDialogDismiss,
            )
        }

        is StampUiState.DialogState.FrameChangeDialog -> {
            StampFrameChangeDialog(
                isIncreased = dialogState.isIncreased,
                onBlogOpen = onFrameChangeBlogOpen,
                onDismiss = onFrameChangeDialogDismiss,
            )
        }

        is StampUiState.DialogState.HourlyPointDialog -> {
            // The ad receives stackedPoints > 0 as a flag: with 0 stacked points it gets false,
            // and with 3 it gets true. A video click passes the dialog state back to the caller.
            HourlyPointDialog(
                uiState = dialogState.uiState,
                cellular = uiState.isCellular,
                mrecAd = { hourlyPointMrecAd(dialogState.uiState.stackedPoints > 0) },
                onVideoClick = { onHourlyPointDialogVideoClick(dialogState.uiState) },
                onDismiss = onHourlyPointDialogDismiss,
            )
        }

        // No dialog requested.
        null -> {}
    }
}

/**
 * Moves the card host from the previously seen card to the current one exactly once per
 * initialization. It relies on the caller setting isCardInitialized after onCardInitialize so the
 * effect is not started again.
 */
@Composable
private fun StampCardInitialization(
    uiState: StampUiState,
    cardHostState: StampCardHostState,
    onCardInitialize: () -> Unit,
) {
    (uiState.contentState as? StampUiState.ContentState.Loaded)?.let { loadedState ->
        if (uiState.isCardInitialized.not()) {
            // Keyed on Unit, the coroutine starts when this branch enters composition and is not
            // restarted when loadedState changes. If content leaves Loaded or becomes initialized
            // first, the branch leaves composition and the coroutine is cancelled.
            LaunchedEffect(Unit) {
                // keep the state of seen card
                cardHostState.setState(loadedState.seenCardState)
                // When skipsInitialAnimation is set, the host jumps straight to the current card.
                // Otherwise animateTo suspends while the change from the seen card is animated.
                if (uiState.skipsInitialAnimation) {
                    cardHostState.setState(loadedState.cardState)
                } else {
                    cardHostState.animateTo(loadedState.cardState)
                }
                // Reached only after the card has reached its current state, so the caller learns
                // of initialization after any animation finishes.
                onCardInitialize()
            }
        }
    }
}

/**
 * Preview of a loaded, idle screen with empty cards and no dialog. The debug and referral flags
 * follow BuildConfig.DEBUG, so those controls appear only in debug builds.
 */
@ContentPreview
@Composable
private fun StampContentPreview() {
    UiTheme {
        val uiState = StampUiState(
            loadingState = null,
            contentState = StampUiState.ContentState.Loaded(
                seenCardState = StampCardState(),
                cardState = StampCardState(),
            ),
            extraState = StampUiState.ExtraState.Loading(null),
            pointExpiryState = null,
            dialogState = null,
            isCardInitialized = true,
            isCellular = false,
            acquisitionDebugData = null,
            skipsInitialAnimation = false,
            isAcquisitionDebugAvailable = BuildConfig.DEBUG,
            isReferralPointAcquirable = BuildConfig.DEBUG,
            isMineoChallengeHour = true,
            isHourlyPointAcquirable = true,
            isMediationDebugAvailable = BuildConfig.DEBUG,
        )
        // Because the preview's content is Loaded, this check-in state is passed through unchanged
        // and shows Initializing with a Disabled check-in.
        val checkInUiState = StampCheckInUiState(
            loadingState = StampCheckInUiState.LoadingState.Initializing,
            checkIn = StampCheckIn.Disabled(StampCheckIn.Disabled.Reason.Disabled),
        )
        // All callbacks do nothing. mrecAd is null, so the ad slot is omitted, and emptyFlow gives
        // the snackbar no transferred date.
        StampContent(
            uiState = uiState,
            checkInUiState = checkInUiState,
            cardHostState = rememberStampCardHostState(),
            mrecAd = null,
            transferredDateFlow = emptyFlow(),
            onRetry = {},
            onErrorDismiss = {},
            onRefresh = {},
            onCardInitialize = {},
            onPointExpiryClick = {},
            onPointExpiryDialogDismiss = {},
            onConsume = {},
            onConsumeItem = {},
            consumptionDialogMrecAd = {},
            onConsumptionDialogVideoClick = {},
            onConsumptionDialogTapClick = {},
            onConsumptionDialogDismiss = {},
            tapDialogMrecAd = {},
            onTapDialogDismiss = {},
            onConsecutiveVideoPointDialogDismiss = {},
            onActionBonusAcquire = {},
            onActionBonusDismiss = {},
            onActionBonusDialogDismiss = {},
            onFill = {},
            onFrameHintClick = {},
            onFrameHintBlogOpen = {},
            onFrameHintDialogDismiss = {},
            onFrameChangeBlogOpen = {},
            onFrameChangeDialogDismiss = {},
            onLocationEnable = {},
            onLocationGrant = {},
            onCheckInReload = {},
            onCheckInAcquire = {},
            onCheckInRetry = {},
            onCheckInErrorDismiss = {},
            onReferralPointAcquire = {},
            onBannerClick = {},
            hourlyPointMrecAd = {},
            onHourlyPointClick = {},
            onHourlyPointDialogVideoClick = {},
            onHourlyPointDialogDismiss = {},
            onAcquisitionDebugClick = {},
            onMediationDebugClick = {},
        )
    }
}
