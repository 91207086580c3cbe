/*
 * Draws a row of equal-width cards, one for each Ladder value, each showing the ladder's range
 * label, an optional coin image and its points. PointPattern lays the cards out with its own
 * measure policy: it splits the width evenly and gives every card the height of the tallest one.
 * PointPatternItem builds each card, taking its label from getLabel or getSimpleLabel and its
 * image from getImageResId. The small flag goes from PointPattern to every card, where it picks
 * the short label, drops the image and reduces padding.
 */
package jp.lorvizo.townwifi.ui.widget

import android.content.res.Configuration
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.Ladder
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

/** @param small コンパクト表示オプション. */
@Composable
fun PointPattern(modifier: Modifier = Modifier, small: Boolean = false) {
    // 各項目を同じ幅・最も高い項目の高さで横に並べる
    val policy =
        MeasurePolicy { measurables, constraints ->
            val width = if (constraints.hasBoundedWidth) constraints.maxWidth else constraints.minWidth
            // Integer division: a width of 1000 px with three items gives 333 each, so the last
            // pixel on the right stays empty.
            val eachWidth = width / measurables.size
            // Each item's minimum intrinsic height is taken at the slot width, so wrapped content
            // counts. The tallest of these becomes the height of the whole row.
            val height = measurables.maxOf { it.minIntrinsicHeight(eachWidth) }
            val eachConstraints = constraints.copy(
                minWidth = eachWidth,
                maxWidth = eachWidth,
                minHeight = height,
                maxHeight = height,
            )
            // Width and height are both fixed, so every card fills its slot exactly and the card
            // backgrounds line up.
            val placeables = measurables.map { it.measure(eachConstraints) }
            layout(width, height) {
                // Items sit left to right at multiples of the slot width, for example 0, 333 and
                // 666 for a 333 px slot.
                placeables.forEachIndexed { index, placeable -> placeable.place(x = eachWidth * index, y = 0) }
            }
        }
    // Items are emitted in Ladder declaration order, and that order is their order on screen from
    // left to right.
    Layout(
        content = { for (ladder in Ladder.values()) PointPatternItem(ladder, small) },
        modifier = modifier,
        measurePolicy = policy,
    )
}

@Suppress("LongMethod")
@Composable
private fun PointPatternItem(ladder: Ladder, small: Boolean) {
    // The shape depends only on whether the item is first or last, so it is rebuilt only when the
    // ladder changes.
    val shape = remember(ladder) { PointPatternItemShape(ladder.isFirst, ladder.isLast) }
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.then(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Modifier
                .shadow(1.dp, shape) // API Level 29 以降ならシャドーが使える
                .background(UiTheme.colors.fieldWhite, shape)
        } else {
            // 自前でシャドーを追加
            Modifier
                .background(UiTheme.colors.fieldWhite, shape)
                .border(0.5.dp, Color(0xFFE0E0E0), shape)
        }).padding(vertical = if (small) 8.dp else 16.dp),
    ) {
        // A Density built from the density alone leaves fontScale at its default of 1, so the text
        // here ignores the user's font-size setting and stays sized for the fixed slot. Primary is
        // supplied as the content color to everything inside.
        CompositionLocalProvider(
            LocalDensity provides Density(LocalDensity.current.density),
            LocalContentColor provides UiTheme.colors.primary,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Image(
                    painterResource(R.drawable.images_other_video),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
                // The label is kept to one unwrapped line and clipped, so a long label cannot make
                // this card taller than the others.
                Text(
                    text = if (small) getSimpleLabel(ladder) else getLabel(ladder),
                    style = UiTheme.typography.captionBold,
                    overflow = TextOverflow.Clip,
                    softWrap = false,
                    maxLines = 1,
                )
            }
            // Compact mode leaves out the coin image, which lowers the intrinsic height of every
            // card.
            if (!small) {
                Image(
                    painterResource(getImageResId(ladder)),
                    contentDescription = null,
                )
            }
            Text(
                text = stringResource(R.string.point_pattern_points, ladder.points),
                style = UiTheme.typography.h6Bold,
            )
        }
    }
}

/**
 * The when has no else branch, so adding a Ladder value will not compile until it is given a
 * drawable here.
 */
private fun getImageResId(ladder: Ladder) = when (ladder) {
    Ladder.First -> R.drawable.point_pattern_coin5
    Ladder.Second -> R.drawable.point_pattern_coin3
    Ladder.Last -> R.drawable.point_pattern_coin2
}

/**
 * The range subtype picks the format: Lower passes only to, Between passes from and to, and Upper
 * passes only from.
 */
@Composable
private fun getLabel(ladder: Ladder) = when (val range = ladder.range) {
    is Ladder.Range.Lower -> stringResource(id = R.string.point_pattern_lower, range.to)
    is Ladder.Range.Between -> stringResource(id = R.string.point_pattern_between, range.from, range.to)
    is Ladder.Range.Upper -> stringResource(id = R.string.point_pattern_upper, range.from)
}

/**
 * Same branches as getLabel but with the shorter strings, used when small is set.
 */
@Composable
private fun getSimpleLabel(ladder: Ladder) = when (val range = ladder.range) {
    is Ladder.Range.Lower -> stringResource(id = R.string.point_pattern_simple_lower, range.to)
    is Ladder.Range.Between -> stringResource(id = R.string.point_pattern_simple_between, range.from, range.to)
    is Ladder.Range.Upper -> stringResource(id = R.string.point_pattern_simple_upper, range.from)
}

/**
 * Shows the full and compact variants stacked at 360 dp, in both light and dark mode.
 */
@Preview(widthDp = 360)
@Preview(widthDp = 360, name = "dark mode", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PointPatternPreview() {
    UiTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            modifier = Modifier.background(UiTheme.colors.contentBackground).padding(16.dp),
        ) {
            PointPattern()
            PointPattern(small = true)
        }
    }
}
