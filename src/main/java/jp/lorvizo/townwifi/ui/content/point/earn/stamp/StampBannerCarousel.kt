/*
 * Shows an endlessly looping, full-width banner carousel with a page indicator below it. The
 * carousel advances one page every 8 seconds while the user is not dragging it. Every banner image
 * is first loaded through Coil into an item state, and nothing is drawn until that load succeeds.
 * A LazyRow with Int.MAX_VALUE items starts at its middle index, and each index is mapped back to
 * a banner relative to that middle, so swiping either way wraps around. The snap fling behavior
 * and the indicator both read the list state held by one shared carousel state.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.content.Context
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.snapping.SnapFlingBehavior
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import jp.lorvizo.townwifi.extensions.floorMod
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.StampBanner
import jp.lorvizo.townwifi.ui.extensions.resolveUri
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaHorizontalPagerIndicator
import kotlin.math.abs
import kotlinx.coroutines.delay
import timber.log.Timber

@Composable
fun StampBannerCarousel(
	banners: List<StampBanner>,
	onBannerClick: (StampBanner) -> Unit,
	modifier: Modifier = Modifier,
	userInteractionEnabled: Boolean = true,
) {
	val state = rememberStampBannerCarouselState()
	val itemStates = rememberStampBannerCarouselItemStates(banners = banners)
	// The list is empty while images load and after any load failure, so nothing is composed then;
	// this also keeps the modulo below from using a zero size.
	if (itemStates.isEmpty()) return
	Column(
		modifier = modifier,
		horizontalAlignment = Alignment.CenterHorizontally,
		verticalArrangement = Arrangement.spacedBy(8.dp),
	) {
		// Lazy index i shows banner (i - PagerZero) floorMod size: with 3 banners, index PagerZero
		// - 1 gives -1, which floorMod turns into 2, the last banner, so the list wraps.
		StampBannerCarouselPager(
			state = state,
			itemContent = { index ->
				val itemState = itemStates[(index - PagerZero).floorMod(itemStates.size)]
				val onClick = remember(onBannerClick, itemState) {
					{ onBannerClick(itemState.banner) }
				}
				StampBannerCarouselItem(
					state = itemState,
					onClick = onClick,
					clickable = userInteractionEnabled,
				)
			},
		)
		StampBannerCarouselIndicator(state, itemStates.size)
	}
}

/**
 * Int.MAX_VALUE items with the start at PagerZero, 1073741823, leave about a billion pages of room
 * to swipe in each direction.
 */
private const val PagerCount = Int.MAX_VALUE
private const val PagerZero = PagerCount / 2

@Composable
private fun StampBannerCarouselPager(
	state: StampBannerCarouselState,
	modifier: Modifier = Modifier,
	itemContent: @Composable (Int) -> Unit,
) {
	BoxWithConstraints(modifier = modifier) {
		// Each item is given the full viewport width, so one banner fills the row and snapping
		// moves exactly one page.
		val width = maxWidth
		val flingBehavior = rememberStampBannerCarouselSnapFlingBehavior(state = state)
		LazyRow(
			modifier = Modifier.fillMaxWidth(),
			state = state.listState,
			flingBehavior = flingBehavior,
			content = {
				items(PagerCount) { index ->
					Box(Modifier.width(width)) {
						itemContent(index)
					}
				}
			},
		)
	}
}

@Composable
private fun StampBannerCarouselItem(
	state: StampBannerCarouselItemState,
	onClick: () -> Unit,
	modifier: Modifier = Modifier,
	clickable: Boolean = true,
) {
	// The 16dp padding sits inside the fixed item width, giving gutters between banners. The click
	// is wrapped for tracking, with pattern extras added only when eventPattern is non-null.
	val imageModifier = modifier
		.fillMaxWidth()
		.padding(horizontal = 16.dp)
		.shadow(elevation = 1.dp, shape = RoundedCornerShape(4.dp))
		.clickable(
			enabled = clickable,
			onClick = trackOnClick(
				ButtonName.BANNER,
				state.eventPattern?.let { EventExtras.pattern(it) } ?: EventExtras.Empty,
				onClick,
			),
		)
	Image(
		painter = rememberDrawablePainter(state.drawable),
		contentDescription = null,
		modifier = imageModifier,
		contentScale = ContentScale.FillWidth,
	)
}

@Composable
private fun StampBannerCarouselIndicator(state: StampBannerCarouselState, dotCount: Int) {
	// The count is raised to at least 1, so the indicator and the modulo never get zero. A real
	// count of 0 hides the indicator with alpha instead of removing it, so it still takes up its
	// space.
	val fixedDotCount = dotCount.coerceAtLeast(1)
	val modifier = Modifier.alpha(if (dotCount == 0) 0f else 1f)
	// The remembered lambda stays the same object across recompositions until the dot count
	// changes.
	val pageOf = remember(fixedDotCount) { { index: Int -> (index - PagerZero).floorMod(fixedDotCount) } }
	FigmaHorizontalPagerIndicator(
		state = state,
		dotCount = fixedDotCount,
		modifier = modifier,
		pageIndexMapping = pageOf,
	)
}

@Composable
private fun rememberStampBannerCarouselState(): StampBannerCarouselState {
	val state = remember { StampBannerCarouselState(listState = LazyListState(PagerZero)) }
	val isDragged = state.listState.interactionSource.collectIsDraggedAsState()
	// The effect restarts whenever the drag state flips. Starting a drag cancels the running loop,
	// and releasing the drag begins a new one with a fresh 8-second wait.
	LaunchedEffect(isDragged.value) {
		if (isDragged.value) return@LaunchedEffect
		val interval = 8_000L
		while (true) {
			delay(interval)
			// This scrolls one item past the current page. The check after it ends the loop if a
			// drag began during the animation.
			state.listState.animateScrollToItem(state.currentPage + 1)
			if (isDragged.value) return@LaunchedEffect
		}
	}
	return state
}

@Composable
private fun rememberStampBannerCarouselItemStates(banners: List<StampBanner>): List<StampBannerCarouselItemState> {
	// The state starts empty, so the carousel stays hidden until every image has loaded.
	val states = remember { mutableStateOf<List<StampBannerCarouselItemState>>(emptyList()) }
	val context = LocalContext.current
	// The effect reruns when banners changes. One failing image aborts the whole map, and an empty
	// list is stored, so no banner is shown at all.
	LaunchedEffect(banners) {
		states.value = runCatching {
			banners.map { banner -> banner.toCarouselItemState(context) }
		}.onFailure {
			Timber.w(it, "fail loading banner")
		}.getOrElse {
			emptyList()
		}
	}
	return states.value
}

/**
 * This suspends until Coil finishes the request. An error result rethrows its throwable so the
 * caller's runCatching handles it. The screen density is passed to resolveUri when building the
 * image URI.
 */
private suspend fun StampBanner.toCarouselItemState(context: Context): StampBannerCarouselItemState {
	val density = Density(context)
	val model = ImageRequest.Builder(context).data(density.resolveUri(imageUrl)).build()
	return when (val result = Coil.imageLoader(context).execute(model)) {
		is SuccessResult -> StampBannerCarouselItemState(banner = this, drawable = result.drawable)
		is ErrorResult -> throw result.throwable
	}
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun rememberStampBannerCarouselSnapFlingBehavior(state: StampBannerCarouselState): FlingBehavior {
	val decaySpec = rememberSplineBasedDecay<Float>()
	// The behavior is rebuilt only when the state or decay spec changes. The spring with stiffness
	// 400 drives the final settle onto the chosen offset.
	return remember(state, decaySpec) {
		SnapFlingBehavior(
			state.snapLayoutInfoProvider(decaySpec),
			decaySpec,
			spring(stiffness = 400f),
		)
	}
}

private fun StampBannerCarouselState.snapLayoutInfoProvider(decaySpec: DecayAnimationSpec<Float>): SnapLayoutInfoProvider =
	object : SnapLayoutInfoProvider {
		// The decay target is how far the fling would coast from 0. flungToStart is the first
		// visible item's offset, and adding the viewport width gives the next item's start.
		// Example: with a 1000px viewport, offset -300 and target 400, the distances are 700 and
		// 300, so the snap goes to 700, the next page. With no visible item, both values are
		// infinite and the result is 0.
		override fun calculateSnapOffset(currentVelocity: Float): Float {
			val target = decaySpec.calculateTargetValue(initialValue = 0f, initialVelocity = currentVelocity)
			val flungToStart = listState.layoutInfo.visibleItemsInfo
				.firstOrNull()?.offset?.toFloat() ?: Float.NEGATIVE_INFINITY
			val flungToEnd = flungToStart.takeUnless(Float::isInfinite)
				?.let { flingStart -> flingStart + listState.layoutInfo.viewportSize.width }
				?: Float.NEGATIVE_INFINITY
			// Snap to whichever item edge lies closer to the decay target.
			return (if (abs(flungToStart - target) < abs(flungToEnd - target)) flungToStart else flungToEnd)
				.takeUnless(Float::isInfinite)
				?: 0f
		}

		// Returning 0 skips a separate decay approach, so the fling goes straight to the spring
		// snap.
		override fun calculateApproachOffset(velocity: Float, decayOffset: Float): Float = 0f
	}

@Composable
private fun StampBannerCarouselPreview() {
	UiTheme {
	}
}
