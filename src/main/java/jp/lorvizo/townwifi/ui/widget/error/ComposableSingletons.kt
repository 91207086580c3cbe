/*
 * Holds nine fixed composable lambdas, grouped by widget, and each one renders a single error
 * widget with a set reason and empty callbacks. Each value is built once, when its holder object
 * is first used, by composableLambdaInstance from an integer key and a block. The cast only
 * narrows the result to the (Composer, Int) -> Unit shape that callers invoke. ApiErrorDialogKt
 * gives ApiErrorDialog a maintenance reason stamped with the current time, while the two Mineo
 * holders cover the same three MineoErrorReason cases. No state is shared between the lambdas and
 * no call order is needed.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.model.error.PointErrorReason
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

// Shared composable lambdas that render the error widgets with fixed sample reasons.
object ComposableSingletons {
    /**
     * All three lambdas here render ApiErrorDialog with the same maintenance reason and differ
     * only in their key.
     */
    object ApiErrorDialogKt {

        /**
         * Each key in this file is distinct from the other eight, since the runtime uses the key
         * to tell these groups apart; with tracked = false the lambda records no scopes for
         * invalidation, which fits a block that is never replaced.
         */
        internal val lambda_1: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                key = 1931379583,
                tracked = false,
                block = @Composable {
                    // DateTime.now runs each time the block composes, not when the property is
                    // created, so the reason carries the moment of rendering at a fixed UTC+9
                    // offset; for example, 00:30 UTC is shown as 09:30 the same day.
                    ApiErrorDialog(
                        errorReason = ApiErrorReason.UnderMaintenance(
                            DateTime.now(
                                DateTimeZone.forOffsetHours(9)
                            )
                        ),
                        onRetry = {},
                        onDismiss = {}
                    )
                }
            ) as Function2<Composer, Int, Unit>

        /**
         * The body matches lambda_1 and only the key differs.
         */
        internal val lambda_2: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                key = 2092685810,
                tracked = false,
                block = @Composable {
                    ApiErrorDialog(
                        errorReason = ApiErrorReason.UnderMaintenance(
                            DateTime.now(
                                DateTimeZone.forOffsetHours(9)
                            )
                        ),
                        onRetry = {},
                        onDismiss = {}
                    )
                }
            ) as Function2<Composer, Int, Unit>

        internal val lambda_3: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                key = 925143738,
                tracked = false,
                block = @Composable {
                    // onRetry and onDismiss are empty, so neither callback has any effect from
                    // here.
                    ApiErrorDialog(
                        errorReason = ApiErrorReason.UnderMaintenance(
                            DateTime.now(
                                DateTimeZone.forOffsetHours(9)
                            )
                        ),
                        onRetry = {},
                        onDismiss = {}
                    )
                }
            ) as Function2<Composer, Int, Unit>
    }

    /**
     * Covers three MineoErrorReason cases for the inline content, which takes only onRetry, unlike
     * the dialog form below.
     */
    object MineoErrorContentKt {

        internal val lambda_1: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                key = -758385251,
                tracked = false,
                block = @Composable {
                    // The General case wraps a new PointErrorReason.General, so this Mineo reason
                    // nests a point-level reason inside it.
                    MineoErrorContent(
                        reason = MineoErrorReason.General(PointErrorReason.General()),
                        onRetry = {}
                    )
                }
            ) as Function2<Composer, Int, Unit>

        internal val lambda_2: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                key = 135029412,
                tracked = false,
                block = @Composable {
                    // ExchangeUncompleted and UnderMaintenance are passed without arguments,
                    // unlike the General case and unlike ApiErrorReason.UnderMaintenance, which
                    // needs a time.
                    MineoErrorContent(
                        reason = MineoErrorReason.ExchangeUncompleted,
                        onRetry = {}
                    )
                }
            ) as Function2<Composer, Int, Unit>

        internal val lambda_3: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                key = -1462080360,
                tracked = false,
                block = @Composable {
                    MineoErrorContent(
                        reason = MineoErrorReason.UnderMaintenance,
                        onRetry = {}
                    )
                }
            ) as Function2<Composer, Int, Unit>
    }

    /**
     * Same three reasons as MineoErrorContentKt, in dialog form with an extra onClose.
     */
    object MineoErrorDialogKt {

        /**
         * Keys in this holder differ from those in MineoErrorContentKt even where the rendered
         * reason is the same.
         */
        internal val lambda_1: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                key = -1213672897,
                tracked = false,
                block = @Composable {
                    // Both callbacks do nothing, so retrying or closing has no effect here.
                    MineoErrorDialog(
                        reason = MineoErrorReason.General(PointErrorReason.General()),
                        onClose = {},
                        onRetry = {}
                    )
                }
            ) as Function2<Composer, Int, Unit>

        internal val lambda_2: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                key = -1033972474,
                tracked = false,
                block = @Composable {
                    MineoErrorDialog(
                        reason = MineoErrorReason.ExchangeUncompleted,
                        onClose = {},
                        onRetry = {}
                    )
                }
            ) as Function2<Composer, Int, Unit>

        internal val lambda_3: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                key = -548484102,
                tracked = false,
                block = @Composable {
                    // This maintenance reason takes no time, so unlike the ApiErrorDialogKt
                    // lambdas its output does not depend on when it composes.
                    MineoErrorDialog(
                        reason = MineoErrorReason.UnderMaintenance,
                        onClose = {},
                        onRetry = {}
                    )
                }
            ) as Function2<Composer, Int, Unit>
    }

}
