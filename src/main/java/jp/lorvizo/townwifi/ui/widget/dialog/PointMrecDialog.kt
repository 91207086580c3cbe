/*
 * Builds the MREC ad dialogs in two public forms. One stacks a message, a network label, an ad
 * label, the ad and optional buttons. The other stacks an image, a ghost-style ad label and the
 * ad. Both hand their body to a private overload, which wraps it in a FigmaDialog with a
 * vertically scrolling GridColumn that always puts the title first. The two forms differ only in
 * the body they supply and in their bottom padding: 24 dp with buttons, 32 dp with the image. The
 * previews render each form inside UiTheme, with a 300×250 dp gray box as the ad.
 */
package jp.lorvizo.townwifi.ui.widget.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.GhostLabel
import jp.lorvizo.townwifi.ui.widget.NetworkLabel
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialogDefaults
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialogSurface
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumn
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumnScope

/**
 * MREC 広告用ダイアログ。
 *
 * メッセージ・ネットワークラベル・広告ラベル・MREC 広告を縦に並べ、
 * 必要に応じてボタンを下部に表示する。
 *
 * @param title タイトル
 * @param message メッセージ（null で非表示）
 * @param cellular [NetworkLabel] に渡すラベルの表示形式
 * @param mrecAd MREC 広告
 * @param primaryButton primary ボタン（null で非表示）
 * @param secondaryButton secondary ボタン（null で非表示）
 * @param surface ダイアログのサーフェス
 * @param onClose 閉じるボタン押下時の処理
 * @param onDismissRequest オーバーレイタップ・バックキーによる閉じる要求（省略時は [onClose]）
 */
@Composable
fun PointMrecDialog(
    title: String,
    message: String?,
    cellular: Boolean,
    mrecAd: @Composable () -> Unit,
    primaryButton: (@Composable () -> Unit)? = null,
    secondaryButton: (@Composable () -> Unit)? = null,
    surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
    onClose: () -> Unit,
    onDismissRequest: () -> Unit = onClose,
) {
    // The call resolves to the private overload because only that one has a contentPadding
    // parameter. The surface is passed through, so callers can change it here.
    PointMrecDialog(
        title = title,
        contentPadding = PaddingValues(top = 4.dp, bottom = 24.dp),
        surface = surface,
        onClose = onClose,
        onDismissRequest = onDismissRequest,
    ) {
        // ラベル
        if (message != null) {
            // When message is null, no Text is emitted and the network label follows the title
            // directly.
            Text(
                text = message,
                modifier = FigmaDialogDefaults.messagePadding(Modifier),
                color = UiTheme.colors.textMedium,
                textAlign = TextAlign.Center,
                style = UiTheme.typography.body2,
            )
        }
        // The NetworkLabel is shown whether or not a message exists. It sits in a Box that centers
        // it within the same message padding as the title.
        Box(modifier = FigmaDialogDefaults.messagePadding(Modifier), contentAlignment = Alignment.Center) {
            NetworkLabel(cellular)
        }

        // 装飾ラベル + 広告
        Text(
            text = stringResource(R.string.point_mrec_dialog_ad),
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(horizontal = 32.dp),
            color = UiTheme.colors.primaryPale,
            textAlign = TextAlign.Center,
            style = UiTheme.typography.subtitle2Bold,
        )
        // This Box gets only top padding, with no horizontal inset. The ad label above gets 32 dp
        // on each side.
        Box(modifier = Modifier.padding(top = 2.dp), contentAlignment = Alignment.Center) {
            mrecAd()
        }

        // 正負ボタン
        if (primaryButton != null || secondaryButton != null) {
            // The button grid appears when at least one button is non-null. With both null, the
            // dialog ends at the ad plus the 24 dp bottom padding.
            GridColumn(
                Modifier.padding(top = 16.dp).padding(horizontal = 16.dp),
                Arrangement.spacedBy(8.dp),
            ) {
                // Primary is placed above secondary. The safe-call invoke skips whichever slot is
                // null, so one button alone still renders.
                primaryButton?.invoke()
                secondaryButton?.invoke()
            }
        }
    }
}

/**
 * 画像付きの MREC 広告用ダイアログ。
 *
 * @param title タイトル
 * @param image 上部に表示する画像
 * @param mrecAd MREC 広告
 * @param onClose 閉じるボタン押下時の処理
 * @param onDismissRequest オーバーレイタップ・バックキーによる閉じる要求（省略時は [onClose]）
 */
@Composable
fun PointMrecDialog(
    title: String,
    image: Painter,
    mrecAd: @Composable () -> Unit,
    onClose: () -> Unit,
    onDismissRequest: () -> Unit = onClose,
) {
    // Surface is not passed here, so this form always uses the private overload's default,
    // FigmaDialogSurface.Normal.
    PointMrecDialog(
        title = title,
        contentPadding = PaddingValues(top = 4.dp, bottom = 32.dp),
        onClose = onClose,
        onDismissRequest = onDismissRequest,
    ) {
        // The image is centered in a Box inset 12 dp at the top and 16 dp on each side.
        Box(
            modifier = Modifier
                .padding(top = 12.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A null contentDescription tells accessibility services the image has no text to
            // announce.
            Image(painter = image, contentDescription = null)
        }

        // 装飾ラベル + 広告
        Box(
            modifier = Modifier
                .padding(top = 12.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // This uses the same string resource as the other form's ad label, but draws it
            // through GhostLabel instead of a primaryPale Text.
            GhostLabel(stringResource(R.string.point_mrec_dialog_ad))
        }
        // As in the other form, the ad Box has top padding only. Here it is 12 dp instead of 2 dp.
        Box(modifier = Modifier.padding(top = 12.dp), contentAlignment = Alignment.Center) {
            mrecAd()
        }
    }
}

/**
 * Both public overloads land here with their own contentPadding. The content lambda runs with
 * GridColumnScope as its receiver, so its children join the same column as the title.
 */
@Composable
private fun PointMrecDialog(
    title: String,
    contentPadding: PaddingValues,
    surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
    onClose: () -> Unit,
    onDismissRequest: () -> Unit = onClose,
    content: @Composable GridColumnScope.() -> Unit,
) {
    // The close handler, dismiss-request handler and surface are forwarded positionally and
    // unchanged.
    FigmaDialog(onClose, onDismissRequest, surface) {
        // verticalScroll comes before padding, so contentPadding sits inside the scrolling area
        // and scrolls with the content. The scroll position is kept across recompositions by
        // rememberScrollState.
        GridColumn(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(contentPadding),
        ) {
            // The title is always the first child, drawn in textMedium with subtitle2Bold, ahead
            // of any caller content.
            Text(
                text = title,
                modifier = FigmaDialogDefaults.messagePadding(Modifier),
                color = UiTheme.colors.textMedium,
                textAlign = TextAlign.Center,
                style = UiTheme.typography.subtitle2Bold,
            )
            // Caller content is emitted after the title, in the order the caller writes it.
            content()
        }
    }
}

/**
 * This preview fills every optional slot: a message, cellular = false, and two 48 dp high gray
 * boxes as buttons.
 */
@Preview
@Composable
private fun PointMrecStampConsumptionDialogPreview() {
    UiTheme {
        // Leaving out onDismissRequest makes it default to the empty onClose lambda.
        PointMrecDialog(
            title = "ポイントの取得に失敗しました。",
            message = "ポイントの自動取得に失敗しました。",
            cellular = false,
            mrecAd = {
                Box(
                    modifier = Modifier
                        .size(width = 300.dp, height = 250.dp)
                        .background(Color.Gray),
                )
            },
            primaryButton = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(Color.LightGray),
                )
            },
            secondaryButton = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(Color.LightGray),
                )
            },
            onClose = {},
        )
    }
}

/**
 * This preview covers the image form, with a light-gray ColorPainter as the image.
 */
@Preview
@Composable
private fun PointMrecStampTapDialogPreview() {
    UiTheme {
        PointMrecDialog(
            title = "ポイントの取得に失敗しました。",
            image = ColorPainter(Color.LightGray),
            mrecAd = {
                Box(
                    modifier = Modifier
                        .size(width = 300.dp, height = 250.dp)
                        .background(Color.Gray),
                )
            },
            onClose = {},
        )
    }
}
