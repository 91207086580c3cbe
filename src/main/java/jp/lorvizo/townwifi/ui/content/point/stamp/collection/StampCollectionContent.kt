/*
 * Draws a stamp collection screen with Jetpack Compose: a top bar over a body that shows, based on
 * the UI state, a card of stamps, an error view, or nothing. The loading state is kept separate
 * from the content state, and it drives the pull-to-refresh and the full-screen loader. Loaded
 * items are split into rows of three fixed-width cells inside a rounded card whose side padding
 * depends on the available width. A background modifier tiles an image along the bottom edge, and
 * private extension properties map each item variant to its icon, label and badge. A suspend
 * helper fetches a bitmap on the IO dispatcher and yields null on any failure.
 */
package jp.lorvizo.townwifi.ui.content.point.stamp.collection

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import java.net.URL
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.extensions.resolveUri
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.theme.rememberPullToRefreshState
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.error.PointErrorContent
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun StampCollectionContent(
    uiState: StampCollectionUiState,
    navigation: TopAppBarNavigation,
    onRefresh: () -> Unit,
    onErrorDismiss: (PointErrorReason) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The screen-show tracking call sits inside this block, so it runs with STAMP_COLLECTION
    // provided as the current screen name.
    ProvideScreenName(ScreenName.STAMP_COLLECTION) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // The scaffold's inner padding, which reserves room for the top bar, is passed on to the
        // body so content never slides under the bar.
        Scaffold(
            modifier = modifier,
            topBar = { StampCollectionTopBar(navigation = navigation) },
            content = { innerPadding ->
                StampCollectionContentBody(
                    modifier = Modifier.padding(innerPadding),
                    uiState = uiState,
                    onRefresh = onRefresh,
                    onRetry = onRetry,
                )
            },
        )
    }

    // The dialog sits outside the scaffold and depends only on errorReason, so it can appear over
    // loaded, error or initial content alike; closing it hands the same reason back to the caller.
    uiState.errorReason?.let { errorReason ->
        PointErrorDialog(
            reason = errorReason,
            onRetry = onRetry,
            onClose = { onErrorDismiss(errorReason) },
        )
    }
}

@Composable
private fun StampCollectionTopBar(navigation: TopAppBarNavigation) {
    TopAppBar(
        title = stringResource(R.string.stamp_collection_title),
        navigation = navigation,
    )
}

/**
 * Pull-to-refresh works only while nothing loads; the full-screen loader shows only while
 * initializing. Initial content draws nothing.
 */
@Composable
private fun StampCollectionContentBody(
    uiState: StampCollectionUiState,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Inside each branch, contentPadding is applied last, after scroll and background, so the
    // background covers the whole scrolled area while the text and card are inset. Because the
    // background follows verticalScroll, the tiled strip sits at the bottom of the full content
    // and scrolls with it instead of staying pinned to the viewport. The error view accepts input
    // only when loadingState is null, which matches when refresh is enabled.
    FigmaLayout(
        modifier = modifier,
        pullToRefreshState = rememberPullToRefreshState(
            onRefresh = onRefresh,
            refreshing = uiState.loadingState == StampCollectionUiState.LoadingState.Refreshing,
            enabled = uiState.loadingState == null,
        ),
        loading = uiState.loadingState == StampCollectionUiState.LoadingState.Initializing,
    ) { contentPadding ->
        when (val contentState = uiState.contentState) {
            is StampCollectionUiState.ContentState.Loaded -> StampCollectionCardContent(
                items = contentState.items,
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .drawStampCollectionBackground()
                    .padding(contentPadding),
            )

            is StampCollectionUiState.ContentState.Error -> PointErrorContent(
                reason = contentState.reason,
                onRetry = onRetry,
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(contentPadding),
                userInteractionEnabled = uiState.loadingState == null,
            )

            StampCollectionUiState.ContentState.Initial -> {}
        }
    }
}

@Composable
internal fun StampCollectionCardContent(
    items: List<StampCollectionItem>,
    modifier: Modifier = Modifier,
) {
    // This padding is added after the caller's modifier, so the 32dp lies inside the FigmaLayout
    // content padding; the message and the card are 24dp apart.
    Column(
        modifier = modifier.padding(vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 24.dp),
            text = stringResource(R.string.stamp_collection_message),
            style = UiTheme.typography.body2,
        )
        StampCollectionCard(items, modifier = Modifier.fillMaxWidth())
    }
}

@Composable
private fun StampCollectionCard(
    items: List<StampCollectionItem>,
    modifier: Modifier = Modifier,
) {
    // maxWidth is read before the padding, so a 320dp screen gets 16dp on each side and a 288dp
    // card, while a 400dp screen gets 24dp. propagateMinConstraints passes the parent's minimum
    // size on to the Surface.
    BoxWithConstraints(modifier = modifier, propagateMinConstraints = true) {
        val horizontalPadding = if (maxWidth < 360.dp) 16.dp else 24.dp
        Surface(
            modifier = Modifier.padding(horizontal = horizontalPadding),
            shape = RoundedCornerShape(12.dp),
            color = UiTheme.colors.fieldWhite,
            content = {
                StampCollectionCardItems(
                    items = items,
                    horizontalPadding = horizontalPadding,
                )
            },
        )
    }
}

/**
 * The card's inside: the item grid, inset by the same side padding as the card itself.
 */
@Composable
private fun StampCollectionCardItems(
    items: List<StampCollectionItem>,
    horizontalPadding: Dp,
) {
    StampCollectionItemGrid(
        modifier = Modifier.padding(horizontal = horizontalPadding, vertical = 24.dp),
        items = items,
    )
}

@Composable
internal fun StampCollectionItemGrid(
    modifier: Modifier = Modifier,
    items: List<StampCollectionItem>,
) {
    // Worked width at 360dp: 24+24 outside the card and 24+24 inside leave 264dp, and three 74dp
    // cells use 222dp, so SpaceBetween splits 42dp into two 21dp gaps. At 320dp, 256dp remain and
    // the gaps are 17dp each.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // chunked(3) makes the last row hold one or two items when the count is not a multiple of
        // three; with SpaceBetween two items go to the far edges and a single item to the start.
        // An empty list makes no rows, leaving only the card's padding.
        items.chunked(3).forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                rowItems.forEach { item ->
                    StampCollectionItemDetail(item = item)
                }
            }
        }
    }
}

@Composable
private fun StampCollectionItemDetail(item: StampCollectionItem) {
    // The fixed 74dp width makes the icon a 74×74 square through fillMaxWidth plus
    // aspectRatio(1f), and the label wraps within that same width.
    Column(
        modifier = Modifier.width(74.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Box {
            Image(
                painter = item.icon,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
            )
            // The badge overlays the icon in the Box, pinned to its top-right corner and pushed
            // 8dp down.
            if (item.isNewIconVisible) {
                Image(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 8.dp),
                    painter = painterResource(R.drawable.ic_new),
                    contentDescription = null,
                )
            }
        }
        Text(
            text = item.text,
            textAlign = TextAlign.Center,
            style = UiTheme.typography.caption,
        )
    }
}

// Tiles the background image horizontally along the bottom edge.
@Composable
internal fun Modifier.drawStampCollectionBackground(): Modifier {
    // The drawable is turned into a bitmap at its intrinsic size; the !! throws if the resource
    // lookup returns null. The bitmap's pixel height becomes the height of the drawn strip.
    val image = ContextCompat.getDrawable(
        LocalContext.current,
        R.drawable.stamp_collection_tile,
    )!!.toBitmap().asImageBitmap()
    val height = image.height.toFloat()
    // The tile repeats across the width and clamps vertically; since the strip is exactly one
    // image tall, the clamp never shows. For example, with content 2000px tall and a 120px tile,
    // the canvas is moved to y=1880 and the rect covers 1880 to 2000, so the shader's origin lines
    // up with the strip's top.
    val imageShader = ShaderBrush(ImageShader(image, TileMode.Repeated, TileMode.Clamp))
    return this.then(
        Modifier.drawBehind {
            translate(top = size.height - height, block = {
                drawRect(
                    brush = imageShader,
                    topLeft = Offset.Zero,
                    size = Size(size.width, height),
                )
            })
        }
    )
}

/**
 * Only an Obtained item can show the badge, and only when its own isNew flag is set.
 */
private val StampCollectionItem.isNewIconVisible: Boolean
    @Composable
    get() = when (this) {
        is StampCollectionItem.Obtained -> isNew
        StampCollectionItem.NotObtained -> false
    }

/**
 * Obtained items show their own name; NotObtained uses one shared placeholder string.
 */
private val StampCollectionItem.text: String
    @Composable
    get() = when (this) {
        is StampCollectionItem.Obtained -> name
        StampCollectionItem.NotObtained -> stringResource(R.string.stamp_collection_placeholder)
    }

/**
 * An obtained stamp wraps its Android bitmap in a new BitmapPainter each time the property is
 * read; a missing stamp uses the placeholder drawable.
 */
private val StampCollectionItem.icon: Painter
    @Composable
    get() = when (this) {
        is StampCollectionItem.Obtained -> BitmapPainter(image = bitmap.asImageBitmap())
        StampCollectionItem.NotObtained -> painterResource(R.drawable.stamp_collection_placeholder)
    }

@Preview
@Composable
private fun StampCollectionContentPreview() {
    UiTheme {
    }
}

/**
 * The density picks which resolved address is fetched. Work moves to Dispatchers.IO; runCatching
 * turns any exception from URL parsing, connecting or reading into null, and decodeStream may
 * itself return null for data it cannot decode. The stream is closed by use.
 */
internal suspend fun getPreviewBitmap(
    density: Density,
): Bitmap? = withContext(Dispatchers.IO) {
    return@withContext runCatching {
        val url = URL(density.resolveUri("https://media.example/stamp/stamp_collection_shopping.png").toString())
        val connection = url.openConnection()
        return@runCatching connection.getInputStream().use {
            BitmapFactory.decodeStream(it)
        }
    }.getOrNull()
}
