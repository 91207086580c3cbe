/*
 * Renders a point-related error by picking one of two shared error layouts based on the kind of
 * reason. A general reason is unwrapped and passed to ApiErrorContent along with the retry
 * callback. A specific reason is shown through ErrorContent, with its heading, message and contact
 * button built from the reason itself. The previews below wrap each case in UiTheme with an empty
 * retry lambda.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * resolver defaults to the LocalPointErrorResolver value in the current composition, so a caller
 * can replace it for a single call or provide another one for a subtree.
 */
@Composable
fun PointErrorContent(
    reason: PointErrorReason,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
    resolver: PointErrorResolver = LocalPointErrorResolver.current
) {
    // Only General and Specific are matched here. onRetry is used only in the General branch, so a
    // specific reason offers a contact action rather than a retry.
    when (reason) {
        is PointErrorReason.General -> ApiErrorContent(
            reason = reason.cause,
            onRetry = onRetry,
            modifier = modifier,
            userInteractionEnabled = userInteractionEnabled,
            resolver = resolver
        )

        is PointErrorReason.Specific -> ErrorContent(
            heading = reason.getContentHeading(),
            message = reason.getContentMessage(),
            modifier = modifier,
            button = reason.contentButton(action = resolver::onContact),
            userInteractionEnabled = userInteractionEnabled
        )
    }
}

@Preview(name = "一般的な例外")
@Composable
private fun GeneralPointErrorContentPreview() {
    UiTheme {
        PointErrorContent(
            reason = PointErrorReason.General(ApiErrorReason.General),
            onRetry = {}
        )
    }
}

@Preview(name = "不正ユーザー")
@Composable
private fun BlacklistedPointErrorContentPreview() {
    UiTheme {
        PointErrorContent(
            reason = PointErrorReason.Blacklisted,
            onRetry = {}
        )
    }
}

/**
 * The monthly limit previews differ only in the PointMonthlyLimitationGroup they pass: Earn, Quiz,
 * Game, Offer and Spend, one preview each.
 */
@Preview(name = "キャシュ回収（全部）の上限")
@Composable
private fun EarnMonthlyPointLimitExceededPointErrorContentPreview() {
    UiTheme {
        PointErrorContent(
            reason = PointErrorReason.MonthlyLimitExceeded(PointMonthlyLimitationGroup.Earn),
            onRetry = {}
        )
    }
}

@Preview(name = "クイズのキャッシュ回収の上限")
@Composable
private fun QuizMonthlyPointLimitExceededPointErrorContentPreview() {
    UiTheme {
        PointErrorContent(
            reason = PointErrorReason.MonthlyLimitExceeded(PointMonthlyLimitationGroup.Quiz),
            onRetry = {}
        )
    }
}

@Preview(name = "ゲームのキャシュ回収の上限")
@Composable
private fun GameMonthlyPointLimitExceededPointErrorContentPreview() {
    UiTheme {
        PointErrorContent(
            reason = PointErrorReason.MonthlyLimitExceeded(PointMonthlyLimitationGroup.Game),
            onRetry = {}
        )
    }
}

@Preview(name = "アンケートのキャシュ回収の上限")
@Composable
private fun OfferMonthlyPointLimitExceededPointErrorContentPreview() {
    UiTheme {
        PointErrorContent(
            reason = PointErrorReason.MonthlyLimitExceeded(PointMonthlyLimitationGroup.Offer),
            onRetry = {}
        )
    }
}

@Preview(name = "キャシュ振替の上限")
@Composable
private fun SpendMonthlyPointLimitExceededPointErrorContentPreview() {
    UiTheme {
        PointErrorContent(
            reason = PointErrorReason.MonthlyLimitExceeded(PointMonthlyLimitationGroup.Spend),
            onRetry = {}
        )
    }
}
