/*
 * Renders PointErrorContent for seven fixed error reasons: General with default arguments,
 * Blacklisted, and MonthlyLimitExceeded for five limitation groups. None of the blocks takes input
 * or holds state. Because they are object-level values, each lambda is created once, when the
 * object is first used, and then reused.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup

// One PointErrorContent per error reason, each with a no-op confirm callback
internal object `ComposableSingletons$PointErrorContentKt` {
  /**
   * General is built through its constructor with default arguments. Blacklisted, below, is used
   * as it is, with no constructor call.
   */
  internal val lambda_1: @Composable (() -> Unit) = {
    PointErrorContent(
      errorReason = PointErrorReason.General(),
      onConfirmClicked = { }
    )
  }

  internal val lambda_2: @Composable (() -> Unit) = {
    PointErrorContent(
      errorReason = PointErrorReason.Blacklisted,
      onConfirmClicked = { }
    )
  }

  /**
   * This lambda and the four after it differ only in the limitation group given to
   * MonthlyLimitExceeded: Earn, Quiz, Game, Offer and Spend.
   */
  internal val lambda_3: @Composable (() -> Unit) = {
    PointErrorContent(
      errorReason = PointErrorReason.MonthlyLimitExceeded(
        limitationGroup = PointMonthlyLimitationGroup.Earn
      ),
      onConfirmClicked = { }
    )
  }

  internal val lambda_4: @Composable (() -> Unit) = {
    PointErrorContent(
      errorReason = PointErrorReason.MonthlyLimitExceeded(
        limitationGroup = PointMonthlyLimitationGroup.Quiz
      ),
      onConfirmClicked = { }
    )
  }

  internal val lambda_5: @Composable (() -> Unit) = {
    PointErrorContent(
      errorReason = PointErrorReason.MonthlyLimitExceeded(
        limitationGroup = PointMonthlyLimitationGroup.Game
      ),
      onConfirmClicked = { }
    )
  }

  internal val lambda_6: @Composable (() -> Unit) = {
    PointErrorContent(
      errorReason = PointErrorReason.MonthlyLimitExceeded(
        limitationGroup = PointMonthlyLimitationGroup.Offer
      ),
      onConfirmClicked = { }
    )
  }

  /**
   * Spend is the last group covered, so any further group would need a lambda of its own here.
   */
  internal val lambda_7: @Composable (() -> Unit) = {
    PointErrorContent(
      errorReason = PointErrorReason.MonthlyLimitExceeded(
        limitationGroup = PointMonthlyLimitationGroup.Spend
      ),
      onConfirmClicked = { }
    )
  }
}
