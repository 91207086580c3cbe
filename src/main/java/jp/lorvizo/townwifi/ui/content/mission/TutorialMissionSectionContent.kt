/*
 * Renders a horizontally scrolling strip of tutorial mission cards, each showing its icon, point
 * value and title, with an accomplished overlay built on the shared AccomplishedMissionContent.
 * TutorialMissionSectionContent feeds the list into a custom row layout that gives every child one
 * fixed slot width and a shared height. A mission equal to Mission.Tutorial.gone is drawn as a
 * Spacer that shrinks from a full slot to nothing, so the neighbouring cards slide together. The
 * acquiring state and interaction flag are passed unchanged down to each card's overlay.
 */
package jp.lorvizo.townwifi.ui.content.mission

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.Mission
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FrameBox

/**
 * Half the gap between cards, used as the padding on each side of every card so two neighbours
 * together leave one full gap.
 */
private val TutorialMissionHorizontalPadding = tutorialMissionSpacing / 2f

/**
 * Width of one slot: the card plus a full gap. With half the gap padded on each side, the visible
 * card keeps exactly tutorialMissionWidth.
 */
private val TutorialMissionItemWidth = tutorialMissionWidth + tutorialMissionSpacing

@Composable
internal fun TutorialMissionSectionContent(
    missions: List<Mission.Tutorial>,
    acquiring: MissionUiState.LoadingState.Acquiring?,
    onClickAccomplishedMission: (Mission, Boolean, Offset) -> Unit,
    userInteractionEnabled: Boolean = true,
) {
    // The row's outer padding subtracts the first card's own half-gap padding, so the first and
    // last cards sit 16.dp from the screen edges.
    TutorialMissionRow(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(state = rememberScrollState())
            .padding(
                horizontal = 16.dp - TutorialMissionHorizontalPadding,
            ),
    ) {
        // The click callback always passes false as the Boolean, along with the tapped position
        // from the card.
        for (tutorial in missions) {
            TutorialMission(
                tutorial = tutorial,
                acquiring = acquiring,
                onClick = { position ->
                    onClickAccomplishedMission(tutorial, false, position)
                },
                userInteractionEnabled = userInteractionEnabled,
            )
        }
    }
}

@Composable
private fun TutorialMissionRow(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Layout(
        content = content,
        modifier = modifier,
    ) { measurables, constraints ->
        val width = TutorialMissionItemWidth.roundToPx()
        // Every slot gets the height of the tallest child at slot width, so all cards line up. An
        // empty list gives height 0.
        val height = measurables.maxOfOrNull { it.minIntrinsicHeight(width) } ?: 0
        val newConstraints = constraints.copy(
            minWidth = width,
            maxWidth = width,
            minHeight = height,
            maxHeight = height,
        )
        // Each child is fixed to the slot width unless its max intrinsic width is smaller. In that
        // case it is fixed to that smaller width. For example, with a 120px slot, a shrinking
        // Spacer at 60px measures at 60px. This lets the disappearing slot narrow instead of being
        // stretched back to full width.
        val placeables = measurables.map { measurable ->
            val maxIntrinsicWidth = measurable.maxIntrinsicWidth(height)
            measurable.measure(
                constraints = if (newConstraints.maxWidth > maxIntrinsicWidth) {
                    newConstraints.copy(
                        minWidth = maxIntrinsicWidth,
                        maxWidth = maxIntrinsicWidth,
                    )
                } else {
                    newConstraints
                },
            )
        }
        // The total width is the sum of the child widths, raised to the incoming minimum width.
        // Under horizontalScroll the maximum is unbounded, so the sum is never clipped.
        layout(
            width = placeables.sumOf { placeable -> placeable.width }
                .coerceAtLeast(minimumValue = constraints.minWidth),
            height = height,
        ) {
            // Children are placed left to right with no gap of their own, because spacing comes
            // only from each card's padding.
            var xStart = 0

            for (placeable in placeables) {
                placeable.place(x = xStart, y = 0)
                xStart += placeable.width
            }
        }
    }
}

@Composable
private fun TutorialMission(
    tutorial: Mission.Tutorial,
    acquiring: MissionUiState.LoadingState.Acquiring?,
    onClick: (position: Offset) -> Unit,
    userInteractionEnabled: Boolean = true,
) {
    // A mission equal to gone renders no card, only an animated empty slot.
    if (tutorial == Mission.Tutorial.gone) {
        // The flag is keyed to the mission, so it starts false whenever this slot shows a new
        // mission.
        val (playing, setPlaying) = remember(
            key1 = tutorial,
        ) {
            mutableStateOf(value = false)
        }
        // On the first frame the target is the full slot width, so the animation starts from
        // there. Once playing turns true, it moves toward 0.dp.
        val width by animateDpAsState(
            targetValue = if (playing) {
                0.dp
            } else {
                TutorialMissionItemWidth
            },
            label = "TutorialMission.Width",
        )

        // Setting playing from an effect, rather than starting it as true, gives one full-width
        // frame first, so the collapse is actually animated.
        LaunchedEffect(
            key1 = tutorial,
        ) {
            setPlaying(true)
        }

        // Once the width reaches zero the Spacer is dropped, and the row measures no child for
        // this slot.
        if (width > 0.dp) {
            Spacer(
                modifier = Modifier.width(width = width),
            )
        }
    } else {
        // The fixed slot width and the half-gap padding come before shadow and background, so both
        // are drawn at the inner card size.
        FrameBox(
            modifier = Modifier
                .width(width = TutorialMissionItemWidth)
                .padding(
                    horizontal = TutorialMissionHorizontalPadding,
                )
                .shadow(
                    elevation = 1.dp,
                    shape = missionShape,
                )
                .background(
                    color = UiTheme.colors.fieldWhite,
                    shape = missionShape,
                ),
        ) {
            TutorialMissionContent(
                tutorial = tutorial,
            )

            // Drawn after the main content inside the same frame. It stacks on top if FrameBox
            // layers its children.
            AccomplishedTutorialMissionContent(
                tutorial = tutorial,
                acquiring = acquiring,
                onClick = onClick,
                userInteractionEnabled = userInteractionEnabled,
            )
        }
    }
}

@Composable
private fun TutorialMissionContent(
    tutorial: Mission.Tutorial,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .shadow(
                elevation = 1.dp,
                shape = missionShape,
            )
            .background(
                color = UiTheme.colors.fieldWhite,
                shape = missionShape,
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Exhaustive over the three statuses: both accomplished and point-acquired missions
            // show the accomplished icon.
            val iconRes = when (tutorial.status) {
                Mission.Status.NOT_ACCOMPLISHED -> R.drawable.ic_mission_tutorial

                Mission.Status.ACCOMPLISHED, Mission.Status.POINT_ACQUIRED ->
                    R.drawable.ic_mission_tutorial_accomplished
            }

            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(size = 32.dp),
            )

            // The weighted spacer pushes the coin and point group to the right edge of the card.
            Spacer(
                modifier = Modifier.weight(weight = 1F),
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_coin),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )

                // The point count is formatted through mission_point_format.
                Text(
                    text = stringResource(
                        R.string.mission_point_format,
                        tutorial.point,
                    ),
                    color = UiTheme.colors.textMedium,
                    style = UiTheme.typography.caption,
                )
            }
        }

        Text(
            text = tutorial.title,
            modifier = Modifier.fillMaxWidth(),
            style = UiTheme.typography.captionBold,
        )
    }
}

/**
 * Fills the shared accomplished-mission overlay with a tutorial-specific body: the coin amount and
 * a tap prompt. The overlay handles clicks, the acquiring state and whether interaction is
 * allowed.
 */
@Composable
private fun AccomplishedTutorialMissionContent(
    tutorial: Mission.Tutorial,
    acquiring: MissionUiState.LoadingState.Acquiring?,
    onClick: (position: Offset) -> Unit,
    userInteractionEnabled: Boolean = true,
) {
    AccomplishedMissionContent(
        mission = tutorial,
        acquiringState = acquiring,
        onClickAccomplishedMission = onClick,
        userInteractionEnabled = userInteractionEnabled,
        content = {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_coin),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )

                    // The point count is formatted through mission_tutorial_coin_x_point.
                    Text(
                        text = stringResource(
                            R.string.mission_tutorial_coin_x_point,
                            tutorial.point,
                        ),
                        style = UiTheme.typography.captionBold,
                    )
                }

                Text(
                    text = stringResource(
                        R.string.mission_tutorial_accomplished_tap,
                    ),
                    textAlign = TextAlign.Center,
                    style = UiTheme.typography.captionBold,
                )
            }
        },
    )
}
