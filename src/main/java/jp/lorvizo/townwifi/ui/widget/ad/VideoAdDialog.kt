/*
 * Shows a full-screen black dialog while a video ad loads. It can show a loading view, a loading
 * view with an MREC ad, or an MREC fallback view that may have a close button. VideoAdDialog
 * chooses the view from the concrete subtype of VideoAdDialogUiState and crossfades only when that
 * subtype changes, so updates within one subtype recompose in place. Each of the four views wraps
 * itself in ProvideScreenName and asks LocalEventTracker to record a screen show on resume, so
 * every view is tracked under its own screen name. Both MREC views share MrecAdAndExtraPoints,
 * which puts an apology banner with the extra points above the ad composable the caller supplies.
 */
package jp.lorvizo.townwifi.ui.widget.ad

import jp.lorvizo.townwifi.ui.widgets.buttons.FigmaDialogCloseButton
import androidx.compose.animation.Crossfade
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.KumaponMemo
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.dialog.EdgeToEdgeDialog
import kotlin.collections.randomOrNull

@Composable
fun VideoAdDialog(uiState: VideoAdDialogUiState) {
    EdgeToEdgeDialog {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .systemBarsPadding(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The key is the state's class, so going from VideoAdLoadingNormal to
            // VideoAdLoadingSlow crossfades. A new MrecAdFallback whose onClose changes from null
            // to a lambda keeps the same class and does not fade here; the inner crossfade on the
            // close button handles it. VideoAdLoaded renders nothing, so the dialog stays a plain
            // black box.
            CrossfadeWithContentKey(
                targetState = uiState,
                label = "VideoAdDialog",
                contentKey = { it::class },
            ) { targetState ->
                when (targetState) {
                    is VideoAdDialogUiState.VideoAdLoaded -> Unit

                    is VideoAdDialogUiState.VideoAdLoading -> {
                        // Both the normal and the slow loading subtypes arrive here and are told
                        // apart inside VideoAdLoadingContent.
                        VideoAdLoadingContent(targetState)
                    }

                    is VideoAdDialogUiState.VideoAdLoadingWithMrecAd -> {
                        VideoAdLoadingWithMrecAdContent(
                            mrecAd = targetState.mrecAd,
                            extraPoints = targetState.extraPoints,
                        )
                    }

                    is VideoAdDialogUiState.MrecAdFallback -> {
                        MrecAdFallbackContent(
                            mrecAd = targetState.mrecAd,
                            extraPoints = targetState.extraPoints,
                            onClose = targetState.onClose,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun VideoAdLoadingContent(
    loading: VideoAdDialogUiState.VideoAdLoading,
    modifier: Modifier = Modifier,
) {
    // BoxWithConstraints exposes the available maxHeight. With propagateMinConstraints, the box's
    // minimum size is passed on to FigmaLayout.
    BoxWithConstraints(
        modifier = modifier,
        propagateMinConstraints = true,
    ) {
        FigmaLayout(
            backgroundColor = Color.Transparent,
        ) {
            // The labelled receiver reads maxHeight from the outer BoxWithConstraints rather than
            // from any inner scope. This makes each loading view at least as tall as the space the
            // dialog gives the box.
            val contentModifier = Modifier.heightIn(min = this@BoxWithConstraints.maxHeight)
            if (loading is VideoAdDialogUiState.VideoAdLoadingSlow) {
                VideoAdLoadingSlowContent(modifier = contentModifier)
            } else {
                // Any VideoAdLoading that is neither slow nor normal gets an empty list, which
                // leads to the default memo below.
                VideoAdLoadingNormalContent(
                    kumaponMemos = (loading as? VideoAdDialogUiState.VideoAdLoadingNormal)?.kumaponMemos.orEmpty(),
                    modifier = contentModifier,
                )
            }
        }
    }
}

@Composable
private fun VideoAdLoadingNormalContent(
    kumaponMemos: List<String>,
    modifier: Modifier = Modifier,
) {
    ProvideScreenName(ScreenName.VideoLoadingModal) {
        // This call sits inside ProvideScreenName, so the show is recorded as VideoLoadingModal.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        Column(
            modifier = modifier.padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.image_248x104_kuma_generic),
                contentDescription = null,
            )

            val defaultKumaponMemo = stringResource(R.string.video_ad_dialog_default_memo)
            // The remember is keyed on the list and the localized default, so the random pick
            // stays fixed across recompositions and changes only when one of them changes. With an
            // empty list, randomOrNull returns null and the default memo is shown.
            val kumaponMemo = remember(kumaponMemos, defaultKumaponMemo) {
                kumaponMemos.randomOrNull() ?: defaultKumaponMemo
            }
            KumaponMemo(kumaponMemo, modifier = Modifier.fillMaxWidth())
        }
    }
}

@Composable
private fun VideoAdLoadingSlowContent(modifier: Modifier = Modifier) {
    // The slow variant reports VideoLongLoadingModal and shows the sad image and a fixed message
    // instead of a memo.
    ProvideScreenName(ScreenName.VideoLongLoadingModal) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        Column(
            modifier = modifier.padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.image_248x104_kuma_sad),
                contentDescription = null,
            )

            Text(
                text = stringResource(R.string.video_ad_dialog_slow),
                color = UiTheme.colors.textHighDark,
                style = UiTheme.typography.subtitle2,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun VideoAdLoadingWithMrecAdContent(
    mrecAd: @Composable () -> Unit,
    extraPoints: Int,
    modifier: Modifier = Modifier,
) {
    // This view is tracked as VideoLoadingModalMrec, which keeps it separate from the fallback
    // view that shows the same ad block.
    ProvideScreenName(ScreenName.VideoLoadingModalMrec) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        // The 300dp width matches the column inside MrecAdAndExtraPoints, so the notice text wraps
        // to the ad's width.
        Column(
            modifier = modifier.width(300.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.video_ad_dialog_with_mrec_notice),
                color = UiTheme.colors.textHighDark,
                style = UiTheme.typography.subtitle2,
                textAlign = TextAlign.Center,
            )

            MrecAdAndExtraPoints(
                mrecAd = mrecAd,
                extraPoints = extraPoints,
            )
        }
    }
}

@Composable
private fun MrecAdFallbackContent(
    mrecAd: @Composable () -> Unit,
    extraPoints: Int,
    modifier: Modifier = Modifier,
    onClose: (() -> Unit)? = null,
) {
    // The fallback view is tracked under VideoModalMrec whether or not the close button is
    // showing.
    ProvideScreenName(ScreenName.VideoModalMrec) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        // The Box stacks the close button over the centred ad column instead of adding it as a row
        // of its own.
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            MrecAdAndExtraPoints(mrecAd = mrecAd, extraPoints = extraPoints)

            // The key is only whether onClose is null. Replacing one non-null lambda with another
            // therefore does not fade, and only the button appearing or disappearing animates.
            // When onClose is null, the content draws nothing.
            CrossfadeWithContentKey(
                targetState = onClose,
                label = "MrecAdFallbackContent.CloseButton",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 16.dp, end = 16.dp),
                contentKey = { it != null },
            ) { onClose ->
                if (onClose != null) {
                    FigmaDialogCloseButton(onClick = onClose)
                }
            }
        }
    }
}

@Composable
private fun MrecAdAndExtraPoints(
    mrecAd: @Composable () -> Unit,
    extraPoints: Int,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.width(300.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The string is built as prefix, then the points, then suffix, and only the points part
        // gets the h6Bold span. For example, extraPoints = 5 formats the points resource with 5
        // and renders just that piece in the larger bold style.
        val apologyText = buildAnnotatedString {
            append(stringResource(R.string.video_ad_dialog_with_mrec_apology_prefix))

            withStyle(UiTheme.typography.h6Bold.toSpanStyle()) {
                append(
                    stringResource(
                        R.string.video_ad_dialog_with_mrec_apology_points,
                        extraPoints,
                    ),
                )
            }

            append(stringResource(R.string.video_ad_dialog_with_mrec_apology_suffix))
        }

        // The banner has the primary colour behind it with 4dp rounded corners, and the padding is
        // applied after the background so the text sits inside the coloured area.
        Text(
            text = apologyText,
            modifier = Modifier
                .background(UiTheme.colors.primary, RoundedCornerShape(4.dp))
                .padding(8.dp),
            color = UiTheme.colors.textHighDark,
            style = UiTheme.typography.subtitle1Bold,
            textAlign = TextAlign.Center,
        )

        // The ad composable is drawn last, 32dp below the banner, inside the same 300dp column.
        mrecAd()
    }
}

/**
 * The opt-in is needed because Crossfade called on a Transition with a contentKey is marked
 * experimental.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
private fun <T> CrossfadeWithContentKey(
    targetState: T,
    label: String,
    modifier: Modifier = Modifier,
    contentKey: (targetState: T) -> Any? = { it },
    content: @Composable (T) -> Unit,
) {
    // The transition holds the outgoing content while the new content fades in. The two are
    // matched by contentKey, which by default is the state itself, so any unequal new state fades.
    updateTransition(targetState = targetState, label = label).Crossfade(
        modifier = modifier,
        contentKey = contentKey,
        content = content,
    )
}

@PreviewNightMode
@Composable
private fun VideoAdLoadingNormalDialogPreview() {
    UiTheme {
        // An empty list previews the default memo text.
        VideoAdLoadingNormalContent(kumaponMemos = emptyList())
    }
}

@PreviewNightMode
@Composable
private fun VideoAdLoadingSlowDialogPreview() {
    UiTheme {
        VideoAdLoadingSlowContent()
    }
}

@PreviewNightMode
@Composable
private fun VideoAdLoadingWithMrecAdDialogPreview() {
    UiTheme {
        // The preview uses 5 extra points and draws VideoAdFrameBox in the ad slot.
        VideoAdLoadingWithMrecAdContent(
            mrecAd = { VideoAdFrameBox() },
            extraPoints = 5,
        )
    }
}

@PreviewNightMode
@Composable
private fun MrecAdFallbackDialogPreview() {
    UiTheme {
        // A non-null onClose makes the preview show the close button.
        MrecAdFallbackContent(
            mrecAd = { VideoAdFrameBox() },
            extraPoints = 5,
            onClose = {},
        )
    }
}
