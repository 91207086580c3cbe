/*
 * Builds the app's three themed button styles (primary, secondary and tertiary) on top of one
 * private Button composable. Each style has a text overload that puts the string in Text and a
 * slot overload that takes Row content. Each slot overload builds its colour set with
 * buttonColors, then passes every argument on to Button. Button takes the enabled-state colours
 * from ButtonColors and stacks shadow, fill, border, clip and click modifiers in a set order. It
 * gets shape, shadow offset, border width, minimum height and padding from the ButtonStyle passed
 * as size.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * The interaction source is remembered at each call site, so pressed state survives recomposition
 * unless the caller supplies its own source. onClick comes last so callers can pass it as a
 * trailing lambda.
 */
@Composable
fun PrimaryButton(
  text: String,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  clickable: Boolean = true,
  squashed: Boolean = false,
  size: ButtonStyle = ButtonStyle.Medium,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  onClick: () -> Unit
) {
  PrimaryButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    clickable = clickable,
    squashed = squashed,
    size = size,
    interactionSource = interactionSource
  ) {
    Text(text)
  }
}

@Composable
fun PrimaryButton(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  clickable: Boolean = true,
  squashed: Boolean = false,
  size: ButtonStyle = ButtonStyle.Medium,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  content: @Composable RowScope.() -> Unit
) {
  // With every default taken, the primary button gets a primary fill, a translucent primary border
  // and a transparent shadow, so Button never draws a shadow for it.
  val colors = buttonColors()
  Button(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    clickable = clickable,
    squashed = squashed,
    size = size,
    colors = colors,
    interactionSource = interactionSource,
    content = content
  )
}

@Composable
fun SecondaryButton(
  text: String,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  clickable: Boolean = true,
  squashed: Boolean = false,
  size: ButtonStyle = ButtonStyle.Medium,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  onClick: () -> Unit
) {
  SecondaryButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    clickable = clickable,
    squashed = squashed,
    size = size,
    interactionSource = interactionSource
  ) {
    Text(text)
  }
}

@Composable
fun SecondaryButton(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  clickable: Boolean = true,
  squashed: Boolean = false,
  size: ButtonStyle = ButtonStyle.Medium,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  content: @Composable RowScope.() -> Unit
) {
  // Only the secondary style passes a visible shadow colour, so it is the only one that reaches
  // the shadow-drawing or squashed-offset branch in Button. It keeps the default translucent
  // primary border.
  val colors = buttonColors(
    containerColor = UiTheme.colors.fieldWhite,
    contentColor = UiTheme.colors.primary,
    shadowColor = UiTheme.colors.primary
  )
  Button(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    clickable = clickable,
    squashed = squashed,
    size = size,
    colors = colors,
    interactionSource = interactionSource,
    content = content
  )
}

@Composable
fun TertiaryButton(
  text: String,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  clickable: Boolean = true,
  squashed: Boolean = false,
  size: ButtonStyle = ButtonStyle.Medium,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  onClick: () -> Unit
) {
  TertiaryButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    clickable = clickable,
    squashed = squashed,
    size = size,
    interactionSource = interactionSource
  ) {
    Text(text)
  }
}

@Composable
fun TertiaryButton(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  clickable: Boolean = true,
  squashed: Boolean = false,
  size: ButtonStyle = ButtonStyle.Medium,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  content: @Composable RowScope.() -> Unit
) {
  // The transparent shadow puts the tertiary style on the no-shadow branch, and its border becomes
  // a translucent fieldWhite.
  val colors = buttonColors(
    containerColor = UiTheme.colors.fieldWhite,
    contentColor = UiTheme.colors.primary,
    borderColor = UiTheme.colors.fieldWhite.copy(alpha = 0.4f),
    shadowColor = Color.Transparent
  )
  Button(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    clickable = clickable,
    squashed = squashed,
    size = size,
    colors = colors,
    interactionSource = interactionSource,
    content = content
  )
}

/**
 * The colours for the current enabled state are read first, because each modifier below depends on
 * whether its colour is visible.
 */
@Composable
private fun Button(
  onClick: () -> Unit,
  modifier: Modifier,
  enabled: Boolean,
  clickable: Boolean,
  squashed: Boolean,
  size: ButtonStyle,
  colors: ButtonColors,
  interactionSource: MutableInteractionSource,
  content: @Composable RowScope.() -> Unit
) {
  val contentColor = colors.contentColor(enabled)
  val shadowColor = colors.shadowColor(enabled)
  val borderColor = colors.borderColor(enabled)
  val containerColor = colors.backgroundColor(enabled)
  // When clickable is false, the button gets no click handling and no Button role, so it acts as a
  // static label whose colours still follow enabled.
  val clickAndSemanticsModifier = if (clickable) {
    Modifier.clickable(
      interactionSource = interactionSource,
      indication = LocalIndication.current,
      enabled = enabled,
      role = Role.Button,
      onClick = onClick
    )
  } else Modifier
  // A fully transparent shadow adds neither a shadow nor an offset. The disabled shadow colour
  // defaults to transparent, so a disabled button also takes this branch.
  val shadowModifier = if (shadowColor.alpha == 0f) {
    Modifier
  } else if (squashed) {
    // A squashed button is shifted down by the shadow offset instead of drawing the shadow
    Modifier.offset(y = size.shadowOffset)
  } else {
    // The lambda is remembered per size and shadow colour, so drawWithCache gets the same block
    // across recompositions and rebuilds the outline only when those or the draw size change.
    val drawShadow: CacheDrawScope.() -> DrawResult = remember(size, shadowColor) {
      {
        // The shadow is the button outline drawn behind it, shifted down by the shadow offset
        val outline = size.shape.createOutline(this.size, layoutDirection, this)
        onDrawBehind {
          // The shadow offset is turned into pixels at draw time, using the current density; for
          // example, 4.dp at density 2 gives 8px.
          val shadowYOffset = size.shadowOffset.toPx()

          drawContext.transform.translate(top = shadowYOffset)
          drawOutline(outline, color = shadowColor)
          // Undoing the translation resets the canvas, so the container fill and content drawn
          // after this block are not shifted down.
          drawContext.transform.translate(top = -shadowYOffset)
        }
      }
    }
    // The shadow modifier comes before background in the chain, so the shadow is painted behind
    // the fill. It is drawn outside the bounds and is not clipped, because clip is applied later.
    Modifier.drawWithCache(drawShadow)
  }
  // A border is added only when its colour is visible. The disabled border defaults to
  // transparent, so disabled buttons show no border.
  val borderModifier = if (borderColor.alpha > 0f) {
    Modifier.border(size.borderWidth, borderColor, size.shape)
  } else Modifier
  // Content reading LocalContentColor and LocalTextStyle gets the state-resolved colour and the
  // theme's button typography with centred alignment.
  CompositionLocalProvider(
    LocalContentColor provides contentColor,
    LocalTextStyle provides UiTheme.typography.button.copy(textAlign = TextAlign.Center)
  ) {
    // Click is applied after clip, so the ripple and touch feedback stay inside the shape.
    // propagateMinConstraints passes the caller's minimum size on to the Row, so a forced width
    // stretches the Row and its content stays centred.
    Box(
      modifier = modifier
        .then(shadowModifier)
        .background(color = containerColor, shape = size.shape)
        .then(borderModifier)
        .clip(size.shape)
        .then(clickAndSemanticsModifier),
      contentAlignment = Alignment.TopStart,
      propagateMinConstraints = true
    ) {
      // The Row is at least minHeight tall before padding is added, and its children are centred
      // both horizontally and vertically.
      Row(
        modifier = Modifier
          .defaultMinSize(
            minHeight = size.minHeight
          )
          .padding(size.contentPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
      ) {
        content()
      }
    }
  }
}

/**
 * No caller overrides the disabled parameters, so every disabled button uses the disabled fill,
 * the textHighDark content colour, no border and no shadow.
 */
@Composable
private fun buttonColors(
  containerColor: Color = UiTheme.colors.primary,
  contentColor: Color = UiTheme.colors.textHighDark,
  borderColor: Color = UiTheme.colors.primary.copy(alpha = 0.4f),
  shadowColor: Color = Color.Transparent,
  disabledContainerColor: Color = UiTheme.colors.disabled,
  disabledContentColor: Color = UiTheme.colors.textHighDark,
  disabledBorderColor: Color = Color.Transparent,
  disabledShadowColor: Color = Color.Transparent
) = ButtonColors(
  containerColor = containerColor,
  contentColor = contentColor,
  borderColor = borderColor,
  shadowColor = shadowColor,
  disabledContainerColor = disabledContainerColor,
  disabledContentColor = disabledContentColor,
  disabledBorderColor = disabledBorderColor,
  disabledShadowColor = disabledShadowColor
)

@Preview
@Composable
private fun ButtonPreview() {
  // The preview shows two medium primary buttons, a multi-line primary button, and one secondary
  // and one tertiary button, stacked and centred.
  UiTheme {
    Column(
      modifier = Modifier
        .padding(16.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      PrimaryButton("Medium Text Button 1", size = ButtonStyle.Medium, onClick = {})
      PrimaryButton("Medium Text Button 2", size = ButtonStyle.Medium, onClick = {})
      Box {
        // Repeating the text and adding a newline makes two unequal lines, which shows the centred
        // text alignment inside a single button.
        PrimaryButton(
          text = ("Center Text".repeat(2)) + "\n" + "Multiline",
          onClick = {}
        )
      }
      SecondaryButton("Medium Text Button 1", size = ButtonStyle.Medium, onClick = {})
      TertiaryButton("Medium Text Button 1", size = ButtonStyle.Medium, onClick = {})
    }
  }
}
