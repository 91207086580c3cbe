/*
 * Wires the stamp tab: it collects the stamp and check-in view models' states, passes them to
 * StampContent with every callback routed back to a model method, and turns the models' one-shot
 * flows into side effects such as opening URIs, showing video ads and launching the settings, ad
 * optimization and point reminder screens. Both models get the RepeatOnLifecycle block's scope,
 * and the flows are collected in that scope, so all of them stop together when the block is
 * cancelled. The fill dialog and the video ad host are composed after the content.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.activity.AdOptimizationLauncher
import jp.lorvizo.townwifi.activity.PointReminderLauncher
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.screen.ad.MrecAd
import jp.lorvizo.townwifi.screen.ad.VideoAdHost
import jp.lorvizo.townwifi.screen.ad.rememberVideoAdHostState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampContent
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.rememberStampCardHostState
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * スタンプタブ: [StampViewModel] と [StampCheckInViewModel] の状態を [StampContent] に渡し、
 * 動画広告・外部画面・URL への遷移をつなぐ。
 */
@Composable
fun StampScreen(
    model: StampViewModel = hiltViewModel(),
    checkInModel: StampCheckInViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    val uiState by model.uiStateFlow.collectAsStateWithLifecycle()
    val checkInUiState by checkInModel.uiStateFlow.collectAsStateWithLifecycle()
    val stampFill by model.stampFillFlow.collectAsStateWithLifecycle()
    val cardHostState = rememberStampCardHostState()
    // Built with the model's fallback pattern and shared by both video ad flows below.
    val videoAdHostState = rememberVideoAdHostState(model.videoAdFallbackPattern)
    // Whatever the settings screen returns, check-in reloads, since location settings may have
    // changed there; the result code is not read.
    val settingsLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        checkInModel.onReload()
    }

    // Both models receive this block's scope before onMainReady and onStart are called, and every
    // flow below is launched into the same scope.
    RepeatOnLifecycle(model, checkInModel) {
        model.onScreenStarted(this)
        checkInModel.onScreenStarted(this)
        model.onMainReady()
        model.onStart()
        model.urlFlow.onEach { uriHandler.openUri(it) }.launchIn(this)
        model.userSegmentSurveyUrlFlow.onEach { uriHandler.openUri(it) }.launchIn(this)
        model.cardPageFlow.onEach { FirebaseEventHelper.track(FirebaseEvent.PointStampcardNewcard) }.launchIn(this)
        // show suspends until the ad ends and hands its result to the dismiss handler; onEach
        // handles one value at a time, so a second request waits until the first ad returns.
        model.consumptionVideoAdArgsFlow
            .onEach { model.onConsumptionDialogVideoDismiss(videoAdHostState.show(it)) }
            .launchIn(this)
        model.hourlyPointVideoAdArgsFlow
            .onEach { model.onHourlyPointDialogVideoDismiss(videoAdHostState.show(it)) }
            .launchIn(this)
    }
    // Kept in its own block because collect suspends for as long as the flow runs and would keep
    // any code after it from starting.
    RepeatOnLifecycle(model, cardHostState) {
        // After the first showing, each new card state animates in and is then marked as seen.
        model.cardStateFlow.collect { state ->
            if (uiState.isCardInitialized) {
                // States arriving while isCardInitialized is false are skipped by this collector,
                // and onCardStateShow runs only after animateTo returns.
                cardHostState.animateTo(state)
                model.onCardStateShow(state)
            }
        }
    }

    // Only the result's extras reach the model.
    AdOptimizationLauncher(model.adOptimizationArgsFlow) { model.onAdOptimizationFinish(it.extras) }
    PointReminderLauncher(model.pointReminderArgsFlow, model::onPointReminderFinish)

    StampContent(
        uiState = uiState,
        checkInUiState = checkInUiState,
        cardHostState = cardHostState,
        mrecAd = if (model.isMrecVisible) {
            { MrecAd(AdManager.MrecAdUnit.StampScreen, FirebaseEvent.MrecSource.StampScreen) }
        } else {
            // With MREC off, StampContent gets no ad slot at all rather than an empty one.
            null
        },
        transferredDateFlow = model.transferredDateFlow,
        onRetry = model::onRetry,
        onErrorDismiss = model::onErrorDismiss,
        onRefresh = model::onRefresh,
        onCardInitialize = model::onCardInitialize,
        onPointExpiryClick = model::onPointExpiryClick,
        onPointExpiryDialogDismiss = model::onPointExpiryDialogDismiss,
        onConsume = model::onConsume,
        onConsumeItem = model::onConsumeItem,
        consumptionDialogMrecAd = {
            MrecAd(AdManager.MrecAdUnit.StampScreenDialog, FirebaseEvent.MrecSource.StampConsumption(it.id))
        },
        onConsumptionDialogVideoClick = model::onConsumptionDialogVideoClick,
        onConsumptionDialogTapClick = model::onConsumptionDialogTapClick,
        onConsumptionDialogDismiss = model::onConsumptionDialogDismiss,
        tapDialogMrecAd = {
            MrecAd(AdManager.MrecAdUnit.StampScreenTappedDialog, FirebaseEvent.MrecSource.Stamp(it.id))
        },
        onTapDialogDismiss = model::onTapDialogDismiss,
        onConsecutiveVideoPointDialogDismiss = model::onConsecutiveVideoPointDialogDismiss,
        onActionBonusAcquire = model::onActionBonusAcquire,
        onActionBonusDismiss = model::onActionBonusDismiss,
        onActionBonusDialogDismiss = model::onActionBonusDialogDismiss,
        onFill = model::onFill,
        onFrameHintClick = model::onFrameHintClick,
        onFrameHintBlogOpen = model::onFrameHintBlogOpen,
        onFrameHintDialogDismiss = model::onFrameHintDialogDismiss,
        onFrameChangeBlogOpen = model::onFrameChangeBlogOpen,
        onFrameChangeDialogDismiss = model::onFrameChangeDialogDismiss,
        onLocationEnable = { settingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) },
        onLocationGrant = {
            settingsLauncher.launch(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            )
        },
        onCheckInReload = checkInModel::onReload,
        onCheckInAcquire = checkInModel::onAcquire,
        onCheckInRetry = checkInModel::onRetry,
        onCheckInErrorDismiss = checkInModel::onErrorDismiss,
        onReferralPointAcquire = model::onReferralPointAcquire,
        onBannerClick = model::onBannerClick,
        hourlyPointMrecAd = { isDoubleChance ->
            MrecAd(
                AdManager.MrecAdUnit.StampScreenDialog,
                if (isDoubleChance) FirebaseEvent.MrecSource.HourlyPointDoubleChance else FirebaseEvent.MrecSource.HourlyPoint
            )
        },
        onHourlyPointClick = model::onHourlyPointClick,
        onHourlyPointDialogVideoClick = model::onHourlyPointDialogVideoClick,
        onHourlyPointDialogDismiss = model::onHourlyPointDialogDismiss,
        onAcquisitionDebugClick = { model.onAcquisitionDebugClick(context) },
        onMediationDebugClick = {},
        modifier = Modifier.fillMaxSize(),
    )

    // Shown while stampFill is non-null; dismissing it goes to onFillDialogDismiss.
    stampFill?.let { StampFillDialogScreen(stampFill = it, onDismiss = model::onFillDialogDismiss) }
    // kumaponMemos falls back to an empty list when extra or its speeches are null.
    VideoAdHost(state = videoAdHostState, kumaponMemos = uiState.extraState.extra?.kumaponSpeeches.orEmpty())
}
