/*
 * Renders the point survey screen from a PointSurveyUiState. The screen is a loading-aware layout
 * with pull-to-refresh that holds the loaded survey list, an error view or nothing, and an
 * optional error or hint dialog drawn over it. The loaded list is a LazyColumn with a user block,
 * an optional notice and three sections (active, point-granted, answered). Each section is built
 * by pointSurveySection from a PointSurveyListState, which supplies the surveys to show and a
 * MutableTransitionState per survey. PointSurveyItem feeds that transition state into
 * AnimatedVisibility. Every user action leaves through a callback; a non-null loading state turns
 * off the interactive parts.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.PointSurvey
import jp.lorvizo.townwifi.model.PointSurvey.Type.Later
import jp.lorvizo.townwifi.model.PointSurvey.Type.Lottery
import jp.lorvizo.townwifi.model.PointSurvey.Type.Realtime
import jp.lorvizo.townwifi.model.PointSurveyNotice
import jp.lorvizo.townwifi.model.PointSurveyUser
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.point.earn.LocalPointEarnTopBarPaddingValues
import jp.lorvizo.townwifi.ui.content.point.earn.survey.PointSurveyUiState.DialogState.ErrorDialog
import jp.lorvizo.townwifi.ui.content.point.earn.survey.PointSurveyUiState.DialogState.HintDialog
import jp.lorvizo.townwifi.ui.content.point.earn.survey.PointSurveyUiState.LoadingState.Backing
import jp.lorvizo.townwifi.ui.content.point.earn.survey.PointSurveyUiState.LoadingState.Initializing
import jp.lorvizo.townwifi.ui.content.point.earn.survey.PointSurveyUiState.LoadingState.InquiryOpening
import jp.lorvizo.townwifi.ui.content.point.earn.survey.PointSurveyUiState.LoadingState.Refreshing
import jp.lorvizo.townwifi.ui.content.point.earn.survey.PointSurveyUiState.LoadingState.Reloading
import jp.lorvizo.townwifi.ui.content.point.earn.survey.PointSurveyUiState.LoadingState.SurveyOpening
import jp.lorvizo.townwifi.ui.content.point.earn.survey.PointSurveyUiState.LoadingState.UserEditing
import jp.lorvizo.townwifi.ui.extensions.plus
import jp.lorvizo.townwifi.ui.extensions.rememberHumanReadableString
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.rememberPullToRefreshState
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextLink
import jp.lorvizo.townwifi.ui.theme.TextLinkSize
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widget.error.PointErrorContent
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog

/**
 * Stateless entry point that maps uiState to layout, content and dialog, and forwards all user
 * actions to the caller's callbacks. The loading state decides which loading indicator shows and
 * whether list items and the edit link react; the content state decides the body; the dialog state
 * decides the overlay.
 */
@Composable
fun PointSurveyContent(
    uiState: PointSurveyUiState,
    onRefresh: () -> Unit,
    onHint: () -> Unit,
    onHintDismiss: () -> Unit,
    onInquiryOpen: () -> Unit,
    onUserEdit: () -> Unit,
    onSurveyClick: (PointSurvey.Active) -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (reason: PointErrorReason) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The screen-show tracking call sits inside ProvideScreenName(ScreenName.PointSurvey), so it
    // runs while that screen name is provided.
    ProvideScreenName(ScreenName.PointSurvey) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // True for every non-null loading state except Refreshing, so a pull-to-refresh shows only
        // the pull indicator, never the full loading overlay as well.
        val isLoading = uiState.loadingState.isScreenLoading()
        // The last argument is true only when nothing is loading. During Backing, for example, it
        // is false, while isRefreshing() is also false.
        val refreshState = rememberPullToRefreshState(
            onRefresh,
            uiState.loadingState.isRefreshing(),
            uiState.loadingState == null,
        )
        // Loaded content gets userInteractionEnabled = loadingState == null, so any load,
        // including a refresh, blocks survey clicks and the edit link until the state clears.
        FigmaLayout(
            modifier = modifier,
            loading = isLoading,
            pullToRefreshState = refreshState,
            extraContentPadding = LocalPointEarnTopBarPaddingValues.current,
        ) { contentPadding ->
            when (val content = uiState.contentState) {
                is PointSurveyUiState.ContentState.Loaded -> PointSurveyLoadedContent(
                    user = content.user,
                    surveys = content.surveys,
                    answeredSurveys = content.answeredSurveys,
                    pointGrantedSurveys = content.pointGrantedSurveys,
                    notice = content.notice,
                    contentPadding = contentPadding,
                    onHint = onHint,
                    onUserEdit = onUserEdit,
                    onSurveyClick = onSurveyClick,
                    userInteractionEnabled = uiState.loadingState == null,
                )

                is PointSurveyUiState.ContentState.Error -> PointErrorContent(
                    reason = content.reason,
                    onRetry = onRetry,
                )

                // Initial draws an empty body; content appears only once the state moves to Loaded
                // or Error.
                PointSurveyUiState.ContentState.Initial -> {}
            }
        }
    }

    // The dialog is composed after the screen body and outside ProvideScreenName. It is therefore
    // drawn whatever the content state is, even over an error body.
    when (val dialogState = uiState.dialogState) {
        is ErrorDialog -> PointErrorDialog(
            reason = dialogState.reason,
            onRetry = onRetry,
            onClose = { onErrorDismiss(dialogState.reason) },
        )

        is HintDialog -> PointSurveyHintDialog(
            loading = uiState.loadingState is InquiryOpening,
            onInquiryOpen = onInquiryOpen,
            onClose = onHintDismiss,
        )

        // No dialog state means no overlay.
        null -> {}
    }
}

/**
 * The when has no else branch, so adding a LoadingState subtype fails to compile here until it is
 * mapped. Only null and Refreshing give false.
 */
private fun PointSurveyUiState.LoadingState?.isScreenLoading(): Boolean = when (this) {
    null -> false
    is Initializing -> true
    is Refreshing -> false
    is Reloading -> true
    is Backing -> true
    is UserEditing -> true
    is InquiryOpening -> true
    is SurveyOpening -> true
}

/**
 * Only Refreshing gives true. Together with isScreenLoading, each non-null state turns on exactly
 * one of the two indicators.
 */
private fun PointSurveyUiState.LoadingState?.isRefreshing(): Boolean = when (this) {
    null -> false
    is Initializing -> false
    is Refreshing -> true
    is Reloading -> false
    is Backing -> false
    is UserEditing -> false
    is InquiryOpening -> false
    is SurveyOpening -> false
}

/**
 * Builds the scrolling list of the loaded screen. The surveys stay on screen during a load, but
 * interaction is cut off through userInteractionEnabled.
 */
@Composable
private fun PointSurveyLoadedContent(
    user: PointSurveyUser?,
    surveys: List<PointSurvey.Active>,
    answeredSurveys: List<PointSurvey.Completed>,
    pointGrantedSurveys: List<PointSurvey.Completed>,
    notice: PointSurveyNotice?,
    contentPadding: PaddingValues,
    onHint: () -> Unit,
    onUserEdit: () -> Unit,
    onSurveyClick: (PointSurvey.Active) -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
) {
    // Each section gets its own list state built from its own list, so visibility per survey is
    // tracked separately for every section.
    val activeListState = rememberPointSurveyListState(surveys = surveys)
    val answeredListState = rememberPointSurveyListState(surveys = answeredSurveys)
    val pointGrantedListState = rememberPointSurveyListState(surveys = pointGrantedSurveys)

    // The outer padding from FigmaLayout, which includes the top-bar padding, is combined with
    // 24dp on all sides through the plus extension.
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding + PaddingValues(all = 24.dp),
    ) {
        // Fixed string keys keep item identity stable, so the sections below keep their positions
        // when the notice appears or disappears.
        item(key = "top") {
            PointSurveyTop(
                user = user,
                onHint = onHint,
                onUserEdit = onUserEdit,
                userInteractionEnabled = userInteractionEnabled,
            )
        }
        // The 40dp spacer and the notice are added together, so without a notice no empty gap
        // remains.
        if (notice != null) {
            item("notice-spacing") {
                Spacer(Modifier.padding(top = 40.dp))
            }
            item("notice") {
                PointSurveyNoticeItem(notice = notice)
            }
        }
        item("active-spacing") {
            Spacer(Modifier.padding(top = 8.dp))
        }
        // Only the active section passes onClick to its items. The point-granted and answered
        // sections omit it, so their items get no clickable modifier at all.
        pointSurveySection(
            sectionKey = "active",
            heading = { PointSurveyHeadingItem(text = stringResource(R.string.point_survey_active_section_title)) },
            empty = { PointSurveyEmptyItem(text = stringResource(R.string.point_survey_empty)) },
            listState = activeListState,
        ) { survey, visibleState ->
            PointSurveyItem(
                survey = survey,
                visibleState = visibleState,
                onClick = { onSurveyClick(survey) },
                userInteractionEnabled = userInteractionEnabled,
            )
        }
        item("point-granted-spacing") {
            Spacer(Modifier.padding(top = 8.dp))
        }
        // The point-granted section is listed before answered, though the content state holds
        // answered first.
        pointSurveySection(
            sectionKey = "point-granted",
            heading = {
                PointSurveyHeadingItem(text = stringResource(R.string.point_survey_point_granted_section_title))
            },
            empty = { PointSurveyEmptyItem(text = stringResource(R.string.point_survey_empty)) },
            listState = pointGrantedListState,
        ) { survey, visibleState ->
            PointSurveyItem(
                survey = survey,
                visibleState = visibleState,
            )
        }
        item("answered-spacing") {
            Spacer(Modifier.padding(top = 8.dp))
        }
        pointSurveySection(
            sectionKey = "answered",
            heading = {
                PointSurveyHeadingItem(text = stringResource(R.string.point_survey_answered_section_title))
            },
            empty = { PointSurveyEmptyItem(text = stringResource(R.string.point_survey_empty)) },
            listState = answeredListState,
        ) { survey, visibleState ->
            PointSurveyItem(
                survey = survey,
                visibleState = visibleState,
            )
        }
    }
}

/**
 * Shows the welcome text when no user profile exists and the profile detail otherwise. The hint
 * link follows in both cases.
 */
@Composable
private fun PointSurveyTop(
    user: PointSurveyUser?,
    onHint: () -> Unit,
    onUserEdit: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (user == null) {
            Text(
                text = stringResource(R.string.point_survey_welcome_message),
                style = UiTheme.typography.body2,
            )
        } else {
            PointSurveyUserDetail(
                user = user,
                onEdit = onUserEdit,
                userInteractionEnabled = userInteractionEnabled,
            )
        }
        // The hint link gets no enabled flag, so it stays usable while loading, unlike the edit
        // link.
        TextLink(
            onClick = onHint,
            size = TextLinkSize.Small,
            content = {
                Text(stringResource(R.string.point_survey_hint_link_label))
            },
        )
    }
}

/**
 * Shows the user's attributes inside a bordered row with an edit link at its end.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PointSurveyUserDetail(
    user: PointSurveyUser,
    onEdit: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
) {
    Row(
        modifier = modifier
            .border(1.dp, UiTheme.colors.primaryExPale, RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the FlowRow all width the edit link leaves, so the labels wrap onto new
        // lines instead of pushing the link out.
        FlowRow(
            modifier = Modifier.weight(1f),
        ) {
            // The labels are prefecture, gender, then the birth date formatted through
            // rememberHumanReadableString, all aligned on their text baseline.
            listOf(
                user.prefecture,
                user.gender,
                user.birthDate.rememberHumanReadableString(),
            ).forEach { label ->
                Text(
                    text = label,
                    modifier = Modifier
                        .alignByBaseline()
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    style = UiTheme.typography.caption,
                )
            }
        }
        // trackOnClick wraps onEdit so that the click is also recorded as ButtonName.Edit. The
        // link is disabled while any load is running.
        TextLink(
            onClick = trackOnClick(ButtonName.Edit, onEdit),
            enabled = userInteractionEnabled,
            content = {
                Text(stringResource(R.string.button_edit))
            },
        )
    }
}

/**
 * Notice card with a fixed background color at 40% alpha: the title is centered, the message is
 * start-aligned.
 */
@Composable
internal fun PointSurveyNoticeItem(
    notice: PointSurveyNotice,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .background(
                color = Color(0xFFF7777E).copy(alpha = 0.4f),
                shape = RoundedCornerShape(4.dp),
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            text = notice.title,
            style = UiTheme.typography.subtitle2Bold,
            textAlign = TextAlign.Center,
        )
        Text(
            text = notice.message,
            style = UiTheme.typography.caption,
        )
    }
}

/**
 * Visible once shown and not on its way out.
 */
private fun MutableTransitionState<Boolean>.isVisible(): Boolean = currentState && targetState

/**
 * Shared by the shadow and the background, so the shadow outline matches the filled shape.
 */
private val PointSurveyShape = RoundedCornerShape(size = 12.dp)

/**
 * Animated card for one survey. Active surveys get a raised white card with a type badge; any
 * other PointSurvey gets a flat card in the disabled color. The card is clickable only when
 * onClick is given.
 */
@Composable
internal fun <T : PointSurvey> PointSurveyItem(
    survey: T,
    visibleState: MutableTransitionState<Boolean>,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    userInteractionEnabled: Boolean = true,
) {
    AnimatedVisibility(
        modifier = modifier.padding(top = 8.dp),
        visibleState = visibleState,
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut(),
    ) {
        // The derived state changes only when the combined boolean flips, so clickable is rebuilt
        // only then. The value is false while entering (currentState false) and while exiting
        // (targetState false), for example during a fade-out with current true and target false.
        val isVisible = remember(visibleState) { derivedStateOf { visibleState.isVisible() } }
        // The when checks survey as a PointSurvey, so a completed survey falls into the flat
        // branch even when a click handler is passed.
        Box(
            modifier = Modifier
                .let { modifier ->
                    when (survey) {
                        is PointSurvey.Active -> modifier
                            .shadow(1.dp, shape = PointSurveyShape)
                            .background(
                                color = UiTheme.colors.fieldWhite,
                                shape = PointSurveyShape,
                            )

                        else -> modifier.background(
                            color = UiTheme.colors.disabled,
                            shape = PointSurveyShape,
                        )
                    }
                }
                .let { modifier ->
                    if (onClick != null) {
                        // Clicks need both no load in progress and a fully shown card, so a card
                        // that is animating in or out ignores taps. The tracked event carries the
                        // survey id through EventExtras.pattern.
                        modifier.clickable(
                            enabled = userInteractionEnabled && isVisible.value,
                            onClick = trackOnClick(
                                name = ButtonName.Detail,
                                extras = EventExtras.pattern(survey.surveyId),
                                onClick = onClick,
                            ),
                        )
                    } else {
                        modifier
                    }
                },
        ) {
            // Active cards use the theme's high-emphasis text color; other cards use a fixed dark
            // color on the disabled background.
            val contentColor = when (survey) {
                is PointSurvey.Active -> UiTheme.colors.textHigh
                else -> Color(0xFF333333)
            }
            // Provides contentColor as LocalContentColor to everything inside the card's column.
            CompositionLocalProvider(LocalContentColor provides contentColor) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The type badge is drawn only for Active surveys, the only branch where
                    // survey.type is read.
                    if (survey is PointSurvey.Active) PointSurveyTypeIcon(type = survey.type)
                    Text(
                        text = survey.title,
                        style = UiTheme.typography.subtitle2Bold,
                    )
                }
            }
        }
    }
}

/**
 * Exhaustive over the three survey types, with one theme modification color each and no fallback.
 */
@Composable
private fun backgroundColor(type: PointSurvey.Type): Color =
    when (type) {
        Realtime -> UiTheme.colors.modification03
        Later -> UiTheme.colors.modification01
        Lottery -> UiTheme.colors.modification02
    }

/**
 * Maps each survey type to its own string resource; like backgroundColor, it has no else branch.
 */
@Composable
private fun label(type: PointSurvey.Type): String =
    when (type) {
        Realtime -> stringResource(R.string.point_survey_type_realtime)
        Later -> stringResource(R.string.point_survey_type_later)
        Lottery -> stringResource(R.string.point_survey_type_lottery)
    }

/**
 * Small rounded badge that combines the color and label of the type with dark text.
 */
@Composable
private fun PointSurveyTypeIcon(
    type: PointSurvey.Type,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(size = 4.dp),
        color = backgroundColor(type),
        contentColor = UiTheme.colors.textHighDark,
    ) {
        Text(
            text = label(type),
            modifier = Modifier.padding(
                horizontal = 4.dp,
                vertical = 2.dp,
            ),
            style = UiTheme.typography.captionBold,
        )
    }
}

/**
 * Adds a heading item, then either one empty placeholder or one item per visible survey. The keys
 * carry the section prefix, such as "answered-survey-" plus the survey id, so the same survey id
 * in two sections does not produce duplicate LazyColumn keys.
 */
private fun <T : PointSurvey> LazyListScope.pointSurveySection(
    sectionKey: String,
    heading: @Composable LazyItemScope.() -> Unit,
    empty: @Composable LazyItemScope.() -> Unit,
    listState: PointSurveyListState<T>,
    itemContent: @Composable LazyItemScope.(T, MutableTransitionState<Boolean>) -> Unit,
) {
    item(key = "$sectionKey-heading") {
        heading()
    }
    // Read once while the list is built, so the key lambda and the item content both index the
    // same list.
    val visibleSurveys = listState.visibleSurveys
    if (visibleSurveys.isEmpty()) {
        item(key = "$sectionKey-empty") {
            empty()
        }
    } else {
        items(
            count = visibleSurveys.size,
            key = { index -> "$sectionKey-survey-${visibleSurveys[index].surveyId}" },
        ) { index ->
            val survey = visibleSurveys[index]
            // Each item gets the transition state that listState holds for that survey, so
            // appearing and disappearing are animated by PointSurveyItem.
            itemContent(
                survey,
                listState.rememberMutableVisibleState(survey),
            )
        }
    }
}

/**
 * Section title in the theme's subtitle1Bold style.
 */
@Composable
internal fun PointSurveyHeadingItem(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        modifier = modifier,
        text = text,
        style = UiTheme.typography.subtitle1Bold,
    )
}

/**
 * Placeholder for a section without surveys, in medium-emphasis caption text.
 */
@Composable
internal fun PointSurveyEmptyItem(
    text: String,
    modifier: Modifier = Modifier,
) {
    // The two paddings add up to 20dp above the text (8 + 12) and 12dp below it.
    Text(
        modifier = modifier
            .padding(top = 8.dp)
            .padding(vertical = 12.dp),
        text = text,
        color = UiTheme.colors.textMedium,
        style = UiTheme.typography.caption,
    )
}

@Suppress("ModifierMissing")
@Preview
@Composable
private fun PointSurveyContentPreview() {
    UiTheme {
    }
}
