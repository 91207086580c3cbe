/*
 * Shows the hourly video-ad point dialog as either an error dialog or an MREC ad dialog, chosen
 * from the UI state's error flag and stacked point count. The chosen type supplies the screen name
 * for tracking and the surface for both layouts. Both layouts wrap the video and close callbacks
 * in click tracking before passing them on.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.PointDialogPrimaryButton
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widget.dialog.PointDialog
import jp.lorvizo.townwifi.ui.widget.dialog.PointMrecDialog

/**
 * 1時間に1回獲得可能なポイントの動画広告表示用ダイアログ
 *
 * @param uiState ポイント数やため込みポイント数などの情報を持つ
 * @param cellular モバイル回線接続中か否か
 * @param mrecAd Mrec広告
 * @param onVideoClick 動画再生ボタンクリック
 * @param onDismiss ダイアログクローズ
 */
@Composable
fun HourlyPointDialog(
    uiState: HourlyPointDialogUiState,
    cellular: Boolean,
    mrecAd: @Composable () -> Unit,
    onVideoClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // Because the type is remembered only on isError and stackedPoints, a change to points alone
    // keeps the same type and screen name.
    val dialogType = rememberDialogType(uiState)

    // The screen name comes from the selected type, so the show-on-resume event below is reported
    // under the name for the current type.
    ProvideScreenName(dialogType.screenName) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // The Error branch uses fixed error strings and the sleeping image. The Mrec branch takes
        // its title and optional message from the type and shows the supplied MREC ad instead of
        // an image.
        when (dialogType) {
            is HourlyPointDialogType.Error -> PointDialog(
                title = stringResource(id = R.string.hourly_point_dialog_error_title),
                message = stringResource(id = R.string.hourly_point_dialog_error_message),
                cellular = cellular,
                image = painterResource(id = R.drawable.image_248x104_kuma_sleep_half),
                primaryButton = {
                    PointDialogPrimaryButton(
                        points = uiState.points,
                        onClick = trackOnClick(name = ButtonName.PRIMARY, onClick = onVideoClick)
                    )
                },
                onClose = trackOnClick(name = ButtonName.DISMISS, onClick = onDismiss),
                surface = dialogType.surface
            )
            is HourlyPointDialogType.Mrec -> PointMrecDialog(
                title = stringResource(id = dialogType.titleResId),
                message = dialogType.messageResId?.let { stringResource(id = it) },
                cellular = cellular,
                mrecAd = mrecAd,
                primaryButton = {
                    PointDialogPrimaryButton(
                        points = uiState.points,
                        onClick = trackOnClick(name = ButtonName.PRIMARY, onClick = onVideoClick)
                    )
                },
                surface = dialogType.surface,
                onClose = trackOnClick(name = ButtonName.DISMISS, onClick = onDismiss)
            )
        }
    }
}

/**
 * エラー状態とため込みポイント数からダイアログのタイプを決める
 */
@Composable
private fun rememberDialogType(uiState: HourlyPointDialogUiState): HourlyPointDialogType {
    // The type is recomputed only when isError or stackedPoints changes.
    return remember(key1 = uiState.isError, key2 = uiState.stackedPoints) {
        when {
            // The error check runs before any stackedPoints check, so an error always wins. For
            // example, isError true with stackedPoints 3 gives Error(isDoubleChance = true), and
            // with stackedPoints 0 it gives Error(isDoubleChance = false).
            uiState.isError -> HourlyPointDialogType.Error(
                isDoubleChance = uiState.stackedPoints > 0
            )
            // Only exactly 0 gives Normal. Any other value, including a negative one, falls to
            // DoubleChance when isError is false, so 1 or -1 both give DoubleChance.
            uiState.stackedPoints == 0 -> HourlyPointDialogType.Normal
            else -> HourlyPointDialogType.DoubleChance
        }
    }
}

/**
 * 1時間に1回獲得可能なポイントの動画広告表示用ダイアログ
 */
@Preview("1時間1回コンテンツ 通常ダイアログ")
@Composable
private fun HourlyPointNormalDialogPreview() {
    UiTheme {
        // With stackedPoints 0, this preview reaches the Normal type when isError is false.
        HourlyPointDialog(
            uiState = HourlyPointDialogUiState(
                points = 20,
                stackedPoints = 0
            ),
            cellular = false,
            mrecAd = {},
            onVideoClick = {},
            onDismiss = {}
        )
    }
}

/**
 * 1時間に1回獲得可能なポイントの動画広告表示用ダイアログ
 */
@Preview("1時間1回コンテンツ ため込みありダイアログ")
@Composable
private fun HourlyPointDoubleChanceDialogPreview() {
    UiTheme {
        // With stackedPoints 1, this preview reaches the DoubleChance type when isError is false.
        HourlyPointDialog(
            uiState = HourlyPointDialogUiState(
                points = 20,
                stackedPoints = 1
            ),
            cellular = false,
            mrecAd = {},
            onVideoClick = {},
            onDismiss = {}
        )
    }
}

/**
 * 1時間に1回獲得可能なポイントの動画広告表示用ダイアログ
 */
@Preview("1時間1回コンテンツ 通常エラーダイアログ")
@Composable
private fun HourlyPointNormalErrorDialogPreview() {
    UiTheme {
        // With stackedPoints -1, isError false reaches DoubleChance, while isError true gives
        // Error with isDoubleChance false.
        HourlyPointDialog(
            uiState = HourlyPointDialogUiState(
                points = 20,
                stackedPoints = -1
            ),
            cellular = false,
            mrecAd = {},
            onVideoClick = {},
            onDismiss = {}
        )
    }
}

/**
 * 1時間に1回獲得可能なポイントの動画広告表示用ダイアログ
 */
@Preview("1時間1回コンテンツ ため込み時エラーダイアログ")
@Composable
private fun HourlyPointDoubleChanceErrorDialogPreview() {
    UiTheme {
        // Like the -1 case, stackedPoints -2 is not above 0, so an error here still has
        // isDoubleChance false.
        HourlyPointDialog(
            uiState = HourlyPointDialogUiState(
                points = 20,
                stackedPoints = -2
            ),
            cellular = false,
            mrecAd = {},
            onVideoClick = {},
            onDismiss = {}
        )
    }
}
