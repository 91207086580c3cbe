/*
 * Draws a captured image of the stamp card over the live card and animates it like a page being
 * torn off: it leans, pauses, then falls along a curve while spinning and fading. The host always
 * lays out the content, which is made capturable through the state's capture controller. When the
 * state holds current data, it also places an animation layer at the same origin above the
 * content. The animation is keyed on that data, so each new value starts over from the lean. The
 * animation runs in order: lean for 300 ms, wait 200 ms, then fall for 800 ms, after which the
 * data's finish is called.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dev.shreyaspatil.capturable.capturable
import jp.lorvizo.townwifi.ui.theme.UiTheme
import kotlinx.coroutines.delay
import kotlin.math.PI
import kotlin.math.sin

/**
 * Horizontal distance from the image's left edge to the pivot that both the lean and the fall
 * rotate around.
 */
private val HandOffsetX: Dp = 48.dp
/**
 * Serves as both the lean angle and the peak of the fall rotation.
 */
private const val LeanDegrees: Float = 15f
private const val FallDuration: Int = 800
private const val ContentLayoutId: String = "content"
private const val AnimationLayoutId: String = "animation"

/**
 * Only the content sets the host's size; the animation layer gets the same constraints and is
 * drawn above the content with zIndex 1.
 */
private val StampCardPageTurnHostMeasurePolicy: MeasurePolicy =
  MeasurePolicy { measurables: List<Measurable>, constraints: Constraints ->
    val placeable: Placeable =
      run {
        // The content box is always emitted with this id, so this lookup finds it.
        val contentMeasurable: Measurable = measurables.first { it.layoutId == ContentLayoutId }
        contentMeasurable.measure(constraints = constraints)
      }
    layout(
      width = placeable.width,
      height = placeable.height,
    ) {
      placeable.place(x = 0, y = 0, zIndex = 0f)

      // The animation child exists only while the state has current data, hence the nullable
      // lookup.
      measurables
        .firstOrNull { it.layoutId == AnimationLayoutId }
        ?.measure(
          constraints = constraints,
        )
        ?.place(x = 0, y = 0, zIndex = 1f)
    }
  }

/**
 * Stamp card page turn animation host.
 */
@Composable
public fun StampCardPageTurnHost(
  state: StampCardPageTurnHostState,
  modifier: Modifier = Modifier,
  content: @Composable () -> Unit,
) {
  Layout(
    modifier = modifier,
    content = {
      Box(
        modifier = Modifier
          .layoutId(layoutId = ContentLayoutId)
          .capturable(controller = state.captureController),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true,
      ) {
        content()
      }

      state.currentData?.let { data: StampCardPageTurnData ->
        // A new page turn restarts the animation state
        key(data) {
          StampCardPageTurnAnimation(
            data = data,
            modifier = Modifier.layoutId(layoutId = AnimationLayoutId),
          )
        }
      }
    },
    measurePolicy = StampCardPageTurnHostMeasurePolicy,
  )
}

@Composable
private fun StampCardPageTurnAnimation(
  data: StampCardPageTurnData,
  modifier: Modifier = Modifier,
) {
  // Setting isLeaning true after first composition changes the lean target, which starts the lean;
  // isLeaned gates the fall stage.
  var isLeaning: Boolean by remember { mutableStateOf(value = false) }
  var isLeaned: Boolean by remember { mutableStateOf(value = false) }
  LaunchedEffect(
    key1 = Unit,
    block = {
      isLeaning = true
    },
  )
  val leanTarget: Float = if (isLeaning) LeanDegrees else 0f
  val leanSpec: AnimationSpec<Float> = tween(
    durationMillis = 300,
    easing = FastOutLinearInEasing,
  )
  val leanRotation: Float by animateFloatAsState(
    targetValue = leanTarget,
    animationSpec = leanSpec,
    label = "StampCardPageTurnAnimationLeanRotation",
    finishedListener = {
      isLeaned = true
    },
  )

  var isFalling: Boolean by remember { mutableStateOf(value = false) }
  // The effect is keyed on Unit, so once the lean has finished it runs only once for each keyed
  // animation instance.
  if (isLeaned) {
    LaunchedEffect(
      key1 = Unit,
      block = {
        delay(timeMillis = 200)
        isFalling = true
      },
    )
  }
  // Coordinates are fractions of the image size. The curve starts at (0,0), bows left toward
  // control (-1/3, 2) and ends at (0,3). At its midpoint, t=0.5, it sits at (-1/6, 1.75), which
  // means a shift of a sixth of the width left and 1.75 heights down.
  val measure: PathMeasure = remember {
    val measure: PathMeasure = PathMeasure()
    val segmentSize: Float = 1f
    val amplitudeX: Float = -1f / 3f
    val path: Path = Path().apply {
      moveTo(x = 0f, y = 0f)
      quadraticBezierTo(
        x1 = amplitudeX * segmentSize,
        y1 = segmentSize * 2,
        x2 = 0f,
        y2 = segmentSize * 3,
      )
    }
    measure.setPath(path = path, forceClosed = false)
    measure
  }
  // Moves from 0 to the full path length. This is the final animation to finish, so its listener
  // signals completion.
  val fallDistance: Float by animateFloatAsState(
    targetValue = if (isFalling) measure.length else 0f,
    animationSpec = tween(
      durationMillis = FallDuration,
      easing = FastOutLinearInEasing,
    ),
    label = "StampCardPageTurnAnimationFallDistance",
    finishedListener = {
      data.finish()
    },
  )
  // Waits half the fall (400 ms), then fades to transparent over the remaining 400 ms.
  val fallAlpha: Float by animateFloatAsState(
    targetValue = if (isFalling) 0f else 1f,
    animationSpec = tween(
      durationMillis = FallDuration / 2,
      delayMillis = FallDuration / 2,
      easing = FastOutLinearInEasing,
    ),
    label = "StampCardPageTurnAnimationFallAlpha",
    finishedListener = null,
  )
  // The sin(1.5πt) easing peaks at t=1/3 with +15°, returns to 0 at t=2/3 and ends at -15°.
  // Combined with the 15° lean, the total rotation goes 15→30→15→0.
  val fallRotation: Float by animateFloatAsState(
    targetValue = if (isFalling) LeanDegrees else 0f,
    animationSpec = tween(
      durationMillis = FallDuration,
      easing = { time: Float ->
        sin(time * 1.5f * PI.toFloat())
      },
    ),
    label = "StampCardPageTurnAnimationFallRotation",
    finishedListener = null,
  )
  Image(
    bitmap = data.bitmap,
    contentDescription = null,
    modifier = modifier
      .graphicsLayer {
        // getPosition returns unit coordinates, which are scaled by the layer's size in pixels.
        val offset: Offset = measure.getPosition(distance = fallDistance)
        translationX = offset.x * size.width
        translationY = offset.y * size.height
        rotationZ = leanRotation + fallRotation
        transformOrigin = handTransformOrigin()
      }
      .alpha(alpha = fallAlpha),
  )
}

/**
 * Converts the dp offset to a width fraction. For example, 96 px on a 480 px wide image gives 0.2.
 */
private fun GraphicsLayerScope.handTransformOrigin(): TransformOrigin {
  return TransformOrigin(
    pivotFractionX = HandOffsetX.toPx() / size.width,
    pivotFractionY = 0f,
  )
}

/**
 * Renders only the theme, with no host inside it.
 */
@Preview
@Composable
private fun StampCardPageTurnHostPreview() {
  UiTheme {
  }
}
