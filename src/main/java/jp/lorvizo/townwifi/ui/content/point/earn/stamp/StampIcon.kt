/*
 * Draws a stamp icon in Compose from a StampIconType. StampIcon picks the path by type. A consumed
 * decoration draws its wrapped icon with a consumed mark on top. An image icon shows either a
 * bundled drawable or a remote image loaded with Coil. onIconLoad is passed down every path: it
 * gets true once the drawable or the remote image is shown, and false when the remote load fails
 * and the default drawable is shown instead. Every Image here is shifted by StampIconOffset.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.extensions.resolveUri

@Composable
fun StampIcon(
    type: StampIconType,
    modifier: Modifier = Modifier,
    onIconLoad: (loaded: Boolean) -> Unit = {},
) {
    // Any other StampIconType draws nothing, and onIconLoad is never called for it.
    when (type) {
        is StampIconType.Decoration.Consumed -> ConsumedStampIcon(
            consumed = type,
            modifier = modifier,
            onIconLoad = onIconLoad,
        )

        is StampIconType.ImageIcon -> ImageStampIcon(
            icon = type,
            modifier = modifier,
            onIconLoad = onIconLoad,
        )

        else -> Unit
    }
}

/**
 * 利用済みマークが付いたアイコンを表すコンポーザブル
 *
 * ```
 * + ---------+-+
 * |          | |
 * |     Layer| |
 * |          | |
 * | Layer    | |
 * + ---------+
 * ```
 * 上の様に後ろからLayerが重ねられている。
 *
 * @param consumed StampIconType.Decoration.Consumedで表される判子スタンプのアイコン
 *
 * @see StampIcon
 */
@Composable
private fun ConsumedStampIcon(
    consumed: StampIconType.Decoration.Consumed,
    modifier: Modifier = Modifier,
    onIconLoad: (Boolean) -> Unit,
) {
    // With propagateMinConstraints, the Box's minimum size is passed to its children, so the
    // wrapped icon is at least as large as the Box.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true,
    ) {
        // The wrapped icon goes through StampIcon again, so it can be any StampIconType. The
        // caller's modifier is applied only to the Box.
        StampIcon(
            type = consumed.iconType,
            modifier = Modifier,
            onIconLoad = onIconLoad,
        )
        // Drawn after the wrapped icon, so the mark sits on top. The padding (3dp, 29dp) plus the
        // offset (-2dp, -2dp) puts the mark at 1dp from the left and 27dp from the top.
        Image(
            painter = painterResource(R.drawable.stamp_icon_decoration_consumed),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize(Alignment.TopStart)
                .padding(start = 3.dp, top = 29.dp)
                .offset(
                    x = StampIconOffset.x,
                    y = StampIconOffset.y,
                ),
        )
    }
}

/**
 * 画像アイコンを持つスタンプを示すコンポーザブル
 *
 * @param icon 画像URLとデフォルトのリソースを含むStampIconType.ImageIcon
 *
 * @see StampIcon
 */
@Composable
private fun ImageStampIcon(
    icon: StampIconType.ImageIcon,
    modifier: Modifier = Modifier,
    onIconLoad: (Boolean) -> Unit = {},
) {
    // スタンプアイコンのURLが無い、または解決できない場合はデフォルトのアイコンを表示する
    val iconUrl = icon.imageUrl
    val imageUrl = if (iconUrl == null) null else {
        LocalDensity.current.resolveUri(iconUrl)
    }
    // A null URL and a URL that resolveUri cannot resolve both end up on this local path.
    if (imageUrl == null) {
        LocalImageStampIcon(
            resId = icon.defaultResId,
            modifier = modifier,
        )

        // Keyed on icon, so true is reported once per distinct icon and not on every
        // recomposition. A bundled drawable needs no loading.
        LaunchedEffect(icon) {
            onIconLoad(true)
        }
    } else {
        RemoteImageStampIcon(
            uri = imageUrl,
            icon = icon,
            modifier = modifier,
            onIconLoad = onIconLoad,
        )
    }
}

/**
 * リモート側に設定された画像がある場合の表示
 *
 * サーバーサイドにある画像からアイコンの画像を読み込む。
 * 画像の読み込みに失敗した場合はデフォルトのアイコンを表示する。
 *
 * @param uri 読み込み先画像のURL
 * @param icon デフォルトの画像を示すリソースを含むStampIconType.ImageIcon
 *
 * @see ImageStampIcon
 */
@Composable
private fun RemoteImageStampIcon(
    uri: Uri,
    icon: StampIconType.ImageIcon,
    modifier: Modifier = Modifier,
    onIconLoad: (Boolean) -> Unit,
) {
    // Hardware bitmaps are turned off for this request. While loading, only the spinner shows and
    // onIconLoad is not called.
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(uri)
            .allowHardware(false)
            .build(),
        contentDescription = null,
        modifier = modifier,
        loading = { CircularProgressIndicator() },
        success = {
            RemoteImageStampIcon(
                painter = painter,
            )

            LaunchedEffect(icon) {
                // Called only after the remote painter has been placed in the composition.
                onIconLoad(true)
            }
        },
        error = {
            LocalImageStampIcon(icon.defaultResId)

            LaunchedEffect(icon) {
                // The fallback drawable gets no modifier of its own. The caller's modifier applies
                // only to the SubcomposeAsyncImage.
                onIconLoad(false)
            }
        },
    )
}

/**
 * This overload takes a loaded Painter instead of a Uri. It draws the remote image rotated by -15
 * degrees after the shared offset.
 */
@Composable
private fun RemoteImageStampIcon(
    painter: Painter,
    modifier: Modifier = Modifier,
) {
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
            .offset(
                x = StampIconOffset.x,
                y = StampIconOffset.y,
            )
            .rotate(-15f),
    )
}

/**
 * アプリ内の画像による表現
 *
 * アプリ内のdrawableリソースの画像を表示する。
 *
 * @param resId アイコンを示すdrawableのリソースID
 *
 * @see ImageStampIcon
 */
@Composable
private fun LocalImageStampIcon(
    resId: Int,
    modifier: Modifier = Modifier,
) {
    // Unlike the remote image, the bundled drawable is offset but not rotated.
    Image(
        painter = painterResource(resId),
        contentDescription = null,
        modifier = modifier
            .offset(
                x = StampIconOffset.x,
                y = StampIconOffset.y,
            ),
    )
}

/**
 * スタンプアイコン用の相対オフセット位置
 */
private val StampIconOffset = DpOffset((-2).dp, (-2).dp)
