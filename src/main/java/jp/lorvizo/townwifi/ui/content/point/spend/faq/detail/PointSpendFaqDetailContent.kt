/*
 * Renders the detail screen for one point-spending FAQ entry: a top bar with the entry's title,
 * then a scrolling column that repeats that title as a heading and shows a body chosen by the
 * entry. The three step-style bodies wrap a fixed sequence of PointSpendFaqItemStep calls in
 * PointSpendFaqItemStepList, while the remaining body is a plain dot list of four text resources.
 * One remembered PointSpendFaqDetailTitleScrollBehavior links the two titles: it receives nested
 * scroll events and layout positions from the content and returns separate alpha values for the
 * bar title and the heading. Screen tracking is scoped by a screen identifier that carries the
 * entry's event pattern.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.faq.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.point.spend.faq.PointSpendFaqItem
import jp.lorvizo.townwifi.ui.content.point.spend.faq.title
import jp.lorvizo.townwifi.ui.theme.IconButton
import jp.lorvizo.townwifi.ui.theme.Icon
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenIdentifier
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widgets.FigmaBulletList
import jp.lorvizo.townwifi.ui.widgets.FigmaBulletStyle

/**
 * Entry point for the screen; the caller supplies the entry to show and the navigation that drives
 * the top bar's icon and click handler.
 */
@Composable
fun PointSpendFaqDetailContent(
    navigation: TopAppBarNavigation,
    item: PointSpendFaqItem,
    modifier: Modifier = Modifier,
) {
    // Everything below runs inside this provider, so the tracking call and any nested content see
    // an identifier that combines the screen name with the event pattern of the current entry.
    ProvideScreenIdentifier(
        ScreenIdentifier(
            name = ScreenName.PointSpendFaqDetail,
            extras = EventExtras.pattern(item.eventPattern),
        ),
    ) {
        // Placed inside the provider block rather than before it, so it runs where this screen's
        // identifier is the one provided.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        // Remembered so the same behavior instance, and whatever scroll state it holds, survives
        // recompositions; a new instance each time would reset both title alphas.
        val pageTitleScrollBehavior = remember { PointSpendFaqDetailTitleScrollBehavior() }
        // The Scaffold's nested scroll hookup lets the behavior observe scrolling from the column
        // below, because the column's verticalScroll dispatches through the nested scroll chain to
        // this ancestor.
        Scaffold(
            modifier = modifier.nestedScroll(pageTitleScrollBehavior.scrollConnection),
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            modifier = Modifier
                                .alpha(pageTitleScrollBehavior.pageTitleAlpha),
                            text = item.title,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = navigation::onNavigate) { Icon(imageVector = navigation.icon, contentDescription = null) }
                    },
                )
            },
        ) { innerPadding ->
            FigmaLayout(
                modifier = Modifier.padding(innerPadding),
            ) { contentPadding ->
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .onGloballyPositioned(pageTitleScrollBehavior::onScrollablePositioned)
                        .padding(contentPadding)
                        .padding(top = 16.dp, bottom = 32.dp)
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // In-content heading that repeats the top bar title; its reported position and
                    // its alpha both go through the same behavior object that sets the bar title's
                    // alpha.
                    Text(
                        text = item.title,
                        modifier = Modifier
                            .onGloballyPositioned(pageTitleScrollBehavior::onContentTitlePositioned)
                            .alpha(pageTitleScrollBehavior.contentTitleAlpha),
                        style = UiTheme.typography.h6,
                    )

                    // This local shadows the parameter, so the caller's modifier applies only to
                    // the Scaffold and each body just gets full width.
                    val modifier = Modifier.fillMaxWidth()
                    // Only four entries have a body; any other entry falls through to the empty
                    // branch and shows the heading alone.
                    when (item) {
                        PointSpendFaqItem.HowToUse -> {
                            PointSpendFaqItemHowToUseContent(modifier)
                        }

                        PointSpendFaqItem.HowToUseDotmoney -> {
                            PointSpendFaqItemHowToUseDotmoneyContent(modifier)
                        }

                        PointSpendFaqItem.HowToCheckDotmoney -> {
                            PointSpendFaqItemHowToCheckDotmoneyContent(modifier)
                        }

                        // Unlike the other three branches, this body is not boxed into a step list
                        // and instead uses a dot-bulleted list.
                        PointSpendFaqItem.Other -> {
                            PointSpendFaqItemOtherContent(modifier)
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}

/**
 * Three steps. The first two carry a highlighted note, and the third has only a headline, a
 * message and an image.
 */
@Composable
private fun PointSpendFaqItemHowToUseContent(
    modifier: Modifier = Modifier,
) {
    PointSpendFaqItemStepList(modifier) {
        PointSpendFaqItemStep(
            headline = stringResource(R.string.point_spend_faq_detail_how_to_use_content_step1_title),
            message = stringResource(R.string.point_spend_faq_detail_how_to_use_content_step1_message),
            image = painterResource(R.drawable.point_spend_faq_detail_step_1_1),
            note = stringResource(R.string.point_spend_faq_detail_how_to_use_content_step1_note),
        )
        PointSpendFaqItemStep(
            headline = stringResource(R.string.point_spend_faq_detail_how_to_use_content_step2_title),
            message = stringResource(R.string.point_spend_faq_detail_how_to_use_content_step2_message),
            image = painterResource(R.drawable.point_spend_faq_detail_step_1_2),
            note = stringResource(R.string.point_spend_faq_detail_how_to_use_content_step2_note),
        )
        // Final step has no note, so PointSpendFaqItemStep still shows the message with no
        // highlighted line below it.
        PointSpendFaqItemStep(
            headline = stringResource(R.string.point_spend_faq_detail_how_to_use_content_step3_title),
            message = stringResource(R.string.point_spend_faq_detail_how_to_use_content_step3_message),
            image = painterResource(R.drawable.point_spend_faq_detail_step_1_3),
        )
    }
}

/**
 * Four steps. The first is text only, the middle two add an image, and only the last adds a
 * bordered attention box.
 */
@Composable
private fun PointSpendFaqItemHowToUseDotmoneyContent(
    modifier: Modifier = Modifier,
) {
    PointSpendFaqItemStepList(modifier) {
        // With no image, this step is just the headline and the message column.
        PointSpendFaqItemStep(
            headline = stringResource(R.string.point_spend_faq_detail_how_to_use_dotmoney_content_step1_title),
            message = stringResource(R.string.point_spend_faq_detail_how_to_use_dotmoney_content_step1_message),
        )
        PointSpendFaqItemStep(
            headline = stringResource(R.string.point_spend_faq_detail_how_to_use_dotmoney_content_step2_title),
            message = stringResource(R.string.point_spend_faq_detail_how_to_use_dotmoney_content_step2_message),
            image = painterResource(R.drawable.point_spend_faq_detail_step_2_1),
        )
        PointSpendFaqItemStep(
            headline = stringResource(R.string.point_spend_faq_detail_how_to_use_dotmoney_content_step3_title),
            message = stringResource(R.string.point_spend_faq_detail_how_to_use_dotmoney_content_step3_message),
            image = painterResource(R.drawable.point_spend_faq_detail_step_2_2),
        )
        // The attention argument makes PointSpendFaqItemStep draw a bordered box after the image,
        // with a shared resource title above this text.
        PointSpendFaqItemStep(
            headline = stringResource(R.string.point_spend_faq_detail_how_to_use_dotmoney_content_step4_title),
            message = stringResource(R.string.point_spend_faq_detail_how_to_use_dotmoney_content_step4_message),
            image = painterResource(R.drawable.point_spend_faq_detail_step_2_3),
            attention = stringResource(R.string.point_spend_faq_detail_how_to_use_dotmoney_content_step4_attention),
        )
    }
}

/**
 * Four steps with the same shape as the previous body: a text-only first step, then three steps
 * with an image each.
 */
@Composable
private fun PointSpendFaqItemHowToCheckDotmoneyContent(
    modifier: Modifier = Modifier,
) {
    PointSpendFaqItemStepList(modifier) {
        PointSpendFaqItemStep(
            headline = stringResource(R.string.point_spend_faq_detail_how_to_check_dotmoney_content_step1_title),
            message = stringResource(R.string.point_spend_faq_detail_how_to_check_dotmoney_content_step1_message),
        )
        PointSpendFaqItemStep(
            headline = stringResource(R.string.point_spend_faq_detail_how_to_check_dotmoney_content_step2_title),
            message = stringResource(R.string.point_spend_faq_detail_how_to_check_dotmoney_content_step2_message),
            image = painterResource(R.drawable.point_spend_faq_detail_step_3_1),
        )
        PointSpendFaqItemStep(
            headline = stringResource(R.string.point_spend_faq_detail_how_to_check_dotmoney_content_step3_title),
            message = stringResource(R.string.point_spend_faq_detail_how_to_check_dotmoney_content_step3_message),
            image = painterResource(R.drawable.point_spend_faq_detail_step_3_2),
        )
        PointSpendFaqItemStep(
            headline = stringResource(R.string.point_spend_faq_detail_how_to_check_dotmoney_content_step4_title),
            message = stringResource(R.string.point_spend_faq_detail_how_to_check_dotmoney_content_step4_message),
            image = painterResource(R.drawable.point_spend_faq_detail_step_3_3),
        )
    }
}

/**
 * Four resource strings shown as a dot-bulleted list in caption style, with 16dp between items.
 */
@Composable
private fun PointSpendFaqItemOtherContent(
    modifier: Modifier = Modifier,
) {
    // The caption text style is passed to the list instead of to each Text, so the children here
    // set no style of their own.
    FigmaBulletList(
        modifier = modifier,
        style = FigmaBulletStyle.Dot(itemSpacing = 16.dp),
        textStyle = UiTheme.typography.caption,
    ) {
        Text(
            text = stringResource(R.string.point_spend_faq_detail_other_content_message1),
        )
        Text(
            text = stringResource(R.string.point_spend_faq_detail_other_content_message2),
        )
        Text(
            text = stringResource(R.string.point_spend_faq_detail_other_content_message3),
        )
        Text(
            text = stringResource(R.string.point_spend_faq_detail_other_content_message4),
        )
    }
}

/**
 * Shared container for the step-based bodies. The caller's steps are passed unchanged as the
 * list's content.
 */
@Composable
private fun PointSpendFaqItemStepList(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Background is applied before padding, so the rounded white card covers the 16dp horizontal
    // and 8dp vertical inset and the steps sit inside it.
    Box(
        modifier = modifier
            .background(
                color = UiTheme.colors.fieldWhite,
                shape = RoundedCornerShape(12.dp),
            )
            .padding(
                horizontal = 16.dp,
                vertical = 8.dp,
            ),
    ) {
        // Step bullet style with a bold subtitle text style. The headline Text in each step sets
        // no style, so it depends on what this list supplies.
        FigmaBulletList(
            style = FigmaBulletStyle.Step,
            textStyle = UiTheme.typography.subtitle1Bold,
            content = content,
        )
    }
}

/**
 * One step block: the headline is required and every other part is optional, and each part that is
 * null is skipped. The parts are stacked 8dp apart in a fixed order: the headline with its text,
 * then the image, then the attention box.
 */
@Composable
private fun PointSpendFaqItemStep(
    headline: String,
    modifier: Modifier = Modifier,
    message: String? = null,
    image: Painter? = null,
    note: String? = null,
    attention: String? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = headline,
            )
            // Guard so no empty inner column is added when a step has only a headline; for
            // example, the first step of HowToUseDotmoney passes a message, so this branch is
            // taken with no note.
            if (message != null || note != null) {
                // Top arrangement adds no gap, so the note sits directly under the message while
                // the headline stays 4dp above the pair.
                Column(
                    verticalArrangement = Arrangement.Top,
                ) {
                    message?.let {
                        Text(
                            text = it,
                            color = UiTheme.colors.textMedium,
                            style = UiTheme.typography.caption,
                        )
                    }
                    note?.let {
                        Text(
                            text = it,
                            color = UiTheme.colors.attentionPale,
                            style = UiTheme.typography.captionBold,
                        )
                    }
                }
            }
        }
        // Width is capped at 200dp, so a large drawable cannot stretch across the full card width.
        image?.let {
            Image(
                painter = it,
                contentDescription = null,
                modifier = Modifier.widthIn(max = 200.dp),
            )
        }
        // Drawn last in the step. Its border and title share the attentionPale color with notes,
        // while the body text uses the medium text color like messages.
        attention?.let {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 2.dp,
                        color = UiTheme.colors.attentionPale,
                        shape = RoundedCornerShape(12.dp),
                    )
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // The box title comes from one shared resource, so every attention box shows the
                // same heading and only the body text varies.
                Text(
                    text = stringResource(R.string.point_spend_faq_detail_attention_title),
                    color = UiTheme.colors.attentionPale,
                    style = UiTheme.typography.captionBold,
                )
                Text(
                    text = attention,
                    color = UiTheme.colors.textMedium,
                    style = UiTheme.typography.caption,
                )
            }
        }
    }
}

/**
 * Previews a step with every part except the note, so the message column holds only the message
 * and the image and attention box appear.
 */
@Preview(group = "PointSpendFaqItemStep")
@Composable
private fun PointSpendFaqItemStepPreview() {
    UiTheme {
        PointSpendFaqItemStep(
            headline = "次回以降はワンタップでログイン",
            message = "２回目以降はＰＩＮコードに変更してください",
            image = painterResource(R.drawable.point_spend_faq_detail_step_1_2),
            attention = "wifi接続ができない場合...",
        )
    }
}

/**
 * Renders the full screen once per entry supplied by the parameter provider, with a close
 * navigation whose action does nothing.
 */
@Preview(group = "PointSpendFaqDetailContent")
@Composable
private fun PointSpendFaqDetailContentPreview(
    @PreviewParameter(PointSpendFaqItemParameterProvider::class)
    item: PointSpendFaqItem,
) {
    UiTheme {
        PointSpendFaqDetailContent(
            navigation = TopAppBarNavigation.Close {},
            item = item,
        )
    }
}
