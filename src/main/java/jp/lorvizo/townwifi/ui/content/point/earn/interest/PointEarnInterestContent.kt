/*
 * Draws the point-interest screen from a PointEarnInterestUiState and passes every user action up
 * through callbacks instead of handling it here. PointEarnInterestContent turns the loading state
 * into the layout's spinner and swipe-to-refresh, picks a body from the content state, and shows
 * an error dialog on top when a reason is set. The loaded body stacks a description, the estimate,
 * the history chart, a notice and two collapsible cards, both built by one shared card composable.
 * The cards' expanded flags live in the ui state, so a tap changes nothing until the caller flips
 * the flag and recomposes.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.interest

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.PointInterest
import jp.lorvizo.townwifi.model.PointInterestCondition
import jp.lorvizo.townwifi.model.PointInterestEstimate
import jp.lorvizo.townwifi.model.PointInterestHistory
import jp.lorvizo.townwifi.model.PointInterestPattern
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Icon
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.ScreenLoading
import jp.lorvizo.townwifi.ui.widget.error.PointErrorContent
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog
import jp.lorvizo.townwifi.ui.widgets.FigmaBulletList
import jp.lorvizo.townwifi.ui.widgets.FigmaBulletStyle
import org.joda.time.LocalDate

/**
 * Entry point of the screen, and stateless: refresh, retry, toggles and dismissal are only
 * forwarded, and what is shown depends entirely on uiState.
 */
@Composable
internal fun PointEarnInterestContent(
    uiState: PointEarnInterestUiState,
    onRefresh: () -> Unit,
    onConditionToggle: () -> Unit,
    onGrantPointsToggle: () -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (PointErrorReason) -> Unit,
    modifier: Modifier = Modifier,
    selected: Boolean = true,
) {
    // Screen-name scope for everything drawn inside it, the tracking call below included.
    ProvideScreenName(ScreenName.Interest) {
        // Screen tracking runs only while selected is true, so a host that keeps this content
        // composed while not selected can pass false to skip it.
        if (selected) {
            LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        }

        // Initializing shows the layout's own loading state, Refreshing drives the pull indicator,
        // and pull-to-refresh is enabled only when loadingState is null, so a second refresh can't
        // start while either is in progress.
        FigmaLayout(
            modifier = modifier,
            loading = uiState.loadingState == PointEarnInterestUiState.LoadingState.Initializing,
        ) { contentPadding ->
            FigmaSwipeRefresh(
                onRefresh = onRefresh,
                refreshing = uiState.loadingState == PointEarnInterestUiState.LoadingState.Refreshing,
                enabled = uiState.loadingState == null,
            ) {
                // One modifier shared by all three bodies, so the loading, loaded and error views
                // all scroll and respect the layout's content padding in the same way.
                val contentModifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(contentPadding)

                // Covers the three content states. Loading and content are separate fields, so a
                // Loaded body can stay on screen while a refresh is running.
                when (val contentState = uiState.contentState) {
                    is PointEarnInterestUiState.ContentState.Initial -> {
                        // Initial content means no data has arrived yet, so a loading placeholder
                        // fills the body.
                        ScreenLoading(modifier = contentModifier)
                    }

                    is PointEarnInterestUiState.ContentState.Loaded -> {
                        // Data comes from the content state and the expanded flags from the
                        // top-level ui state, so the cards keep their open or closed state across
                        // refreshes that replace the interest.
                        PointEarnInterestLoadedContent(
                            interest = contentState.interest,
                            conditionExpanded = uiState.isConditionExpanded,
                            grantPointsExpanded = uiState.isGrantPointsExpanded,
                            onConditionToggle = onConditionToggle,
                            onGrantPointsToggle = onGrantPointsToggle,
                            modifier = contentModifier,
                        )
                    }

                    is PointEarnInterestUiState.ContentState.Error -> {
                        // A failure with nothing to show replaces the whole body, and its retry
                        // shares the onRetry callback with the dialog below.
                        PointErrorContent(
                            reason = contentState.reason,
                            onRetry = onRetry,
                            modifier = contentModifier,
                        )
                    }
                }
            }
        }
    }

    // Drawn outside the layout and independent of contentState, so an error can show as a dialog
    // over loaded content. Closing passes back the same reason that was shown, so the caller can
    // clear that one.
    uiState.errorReason?.also { reason ->
        PointErrorDialog(
            reason = reason,
            onRetry = onRetry,
            onClose = { onErrorDismiss(reason) },
        )
    }
}

/**
 * Lays out the loaded interest in a fixed top-to-bottom order with 24dp between sections.
 */
@Composable
internal fun PointEarnInterestLoadedContent(
    interest: PointInterest,
    conditionExpanded: Boolean,
    grantPointsExpanded: Boolean,
    onConditionToggle: () -> Unit,
    onGrantPointsToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The top and bottom padding is added to the caller's scroll and content padding, not in place
    // of them.
    Column(
        modifier = modifier.padding(top = 24.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        Text(
            text = stringResource(R.string.point_earn_interest_description),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = UiTheme.typography.caption,
        )

        PointEarnInterestEstimateSection(
            estimate = interest.estimatedInterest,
            conditions = interest.conditions,
            modifier = Modifier.padding(horizontal = 16.dp),
        )

        // Unlike the other sections, the chart has only an 8dp end inset, so it runs closer to the
        // screen edges.
        PointEarnInterestHistoryChart(
            histories = interest.histories,
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 8.dp),
        )

        Text(
            text = stringResource(R.string.point_earn_interest_notice),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = UiTheme.colors.textMedium,
            style = UiTheme.typography.caption,
        )

        // The condition card takes no data from the interest: its text and image are fixed
        // resources.
        PointEarnInterestConditionCard(
            expanded = conditionExpanded,
            onToggle = onConditionToggle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        )

        // Only this card depends on the interest's pattern.
        PointEarnInterestGrantPointsCard(
            pattern = interest.pattern,
            expanded = grantPointsExpanded,
            onToggle = onGrantPointsToggle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        )
    }
}

/**
 * Heading above the estimate card. The card gets both the estimate and the condition list.
 */
@Composable
private fun PointEarnInterestEstimateSection(
    estimate: PointInterestEstimate,
    conditions: List<PointInterestCondition>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(R.string.point_earn_interest_estimate_heading),
            style = UiTheme.typography.subtitle2Bold,
        )
        PointEarnInterestEstimateCard(
            estimate = estimate,
            conditions = conditions,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Fixed content of four bullet strings plus an image, shown through the shared collapsible card.
 */
@Composable
private fun PointEarnInterestConditionCard(
    expanded: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PointEarnInterestDetailCard(
        heading = stringResource(R.string.point_earn_interest_condition_heading),
        image = painterResource(R.drawable.point_earn_interest_condition),
        items = listOf(
            stringResource(R.string.point_earn_interest_condition_1),
            stringResource(R.string.point_earn_interest_condition_2),
            stringResource(R.string.point_earn_interest_condition_3),
            stringResource(R.string.point_earn_interest_condition_4),
        ),
        expanded = expanded,
        onToggle = onToggle,
        modifier = modifier,
    )
}

/**
 * Collapsible card whose image and first bullet depend on the pattern. The other four bullets are
 * the same for every pattern.
 */
@Composable
private fun PointEarnInterestGrantPointsCard(
    pattern: PointInterestPattern,
    expanded: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // These when expressions return values, so they must cover every PointInterestPattern. A new
    // pattern will not compile until it has a branch in both.
    val image = when (pattern) {
        PointInterestPattern.TreatA -> painterResource(R.drawable.point_earn_interest_grant_points_treat_a)
        PointInterestPattern.TreatB -> painterResource(R.drawable.point_earn_interest_grant_points_treat_b)
    }
    // Chosen the same way as the image, so the first bullet always matches the picture for the
    // same pattern.
    val firstBulletItem = when (pattern) {
        PointInterestPattern.TreatA -> stringResource(R.string.point_earn_interest_grant_points_1_treat_a)
        PointInterestPattern.TreatB -> stringResource(R.string.point_earn_interest_grant_points_1_treat_b)
    }

    PointEarnInterestDetailCard(
        heading = stringResource(R.string.point_earn_interest_grant_points_heading),
        image = image,
        items = listOf(
            firstBulletItem,
            stringResource(R.string.point_earn_interest_grant_points_2),
            stringResource(R.string.point_earn_interest_grant_points_3),
            stringResource(R.string.point_earn_interest_grant_points_4),
            stringResource(R.string.point_earn_interest_grant_points_5),
        ),
        expanded = expanded,
        onToggle = onToggle,
        modifier = modifier,
    )
}

/**
 * Collapsible card shared by both detail sections. A clickable header holds the heading and an
 * arrow, and the image and bullets below it show only while expanded is true.
 */
@Composable
private fun PointEarnInterestDetailCard(
    heading: String,
    image: Painter,
    items: List<String>,
    expanded: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clipping comes before the background so the fill takes the rounded 12dp corners.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(UiTheme.colors.fieldWhite),
        verticalArrangement = Arrangement.Top,
    ) {
        // clickable comes before the padding, so the tap area includes the 12dp and 16dp insets,
        // not just the text and arrow.
        Row(
            modifier = Modifier
                .clickable(onClick = onToggle)
                .padding(vertical = 12.dp)
                .padding(start = 16.dp, end = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The weight makes the heading take all the width left in the row, which keeps the
            // arrow at the end even with a short heading.
            Text(
                text = heading,
                modifier = Modifier.weight(1f),
                style = UiTheme.typography.subtitle1Bold,
            )

            // Points up while expanded and down while collapsed, so it shows which way a tap will
            // move the card.
            Icon(
                imageVector = if (expanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                contentDescription = null,
            )
        }

        // Animates the body in and out when expanded changes. The header stays visible in both
        // states.
        AnimatedVisibility(visible = expanded) {
            Column(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The image is centred on its own, while the bullet list below keeps the column's
                // default start alignment.
                Image(
                    painter = image,
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )

                // Each string becomes one bullet with an 8dp dot.
                FigmaBulletList(
                    values = items,
                    style = FigmaBulletStyle.Dot(8.dp),
                    textStyle = UiTheme.typography.caption,
                )
            }
        }
    }
}

/** Sample interest for the preview: two conditions, one of them met, and three months of history. */
private val PointInterest.CREATOR.Preview: PointInterest
    get() = PointInterest(
        pattern = PointInterestPattern.TreatA,
        estimatedInterest = PointInterestEstimate(rate = 0.5, points = 12, isUpperLimit = false),
        conditions = listOf(
            PointInterestCondition(0.5, 1000, isVideoCountAchieved = true, isTotalPointsAchieved = true),
            PointInterestCondition(1.0, 3000, isVideoCountAchieved = true, isTotalPointsAchieved = false),
        ),
        histories = (1..3).map { PointInterestHistory(LocalDate(2024, it, 1), it * 4, isGranted = true) },
    )

/**
 * Preview of the loaded screen with both cards expanded, so their bodies show. The sample history
 * has 4, 8 and 12 points.
 */
@Preview
@Composable
private fun PointEarnInterestContentPreview() {
    UiTheme {
        PointEarnInterestContent(
            uiState = PointEarnInterestUiState(
                isConditionExpanded = true,
                isGrantPointsExpanded = true,
                contentState = PointEarnInterestUiState.ContentState.Loaded(PointInterest.Preview),
            ),
            onRefresh = {},
            onConditionToggle = {},
            onGrantPointsToggle = {},
            onRetry = {},
            onErrorDismiss = {},
        )
    }
}
