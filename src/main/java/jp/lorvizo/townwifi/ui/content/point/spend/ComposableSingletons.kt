/*
 * Holds shared composable lambdas for the point-spend screen. It provides three 16 dp spacers, two
 * full-width bold section headings, a 16 dp coin icon, and a preview that renders
 * PointSpendContent with fixed sample data. Each lambda captures no outer values, so one instance
 * per field serves every place that uses it. Items that take a LazyItemScope are meant for a lazy
 * list, while the icon and preview take only the composer arguments.
 */
package jp.lorvizo.townwifi.ui.content.point.spend

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.LimitedPointDetail
import jp.lorvizo.townwifi.model.PointDetail
import jp.lorvizo.townwifi.model.PointInterestEstimate
import jp.lorvizo.townwifi.model.PointSpend
import jp.lorvizo.townwifi.model.PointSpendExchangeService
import jp.lorvizo.townwifi.model.PointSpendMobileCarrier
import jp.lorvizo.townwifi.model.PointSpendMobileCarriers
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import kotlinx.coroutines.flow.emptyFlow
import org.joda.time.LocalDate

/**
 * Each field pairs a distinct integer key with its block, and composableLambdaInstance uses that
 * key to identify the lambda's group in the composition.
 */
object `ComposableSingletons$PointSpendContentKt` {
    /**
     * The Function3 shape is a lazy-list item: the LazyItemScope receiver, then the Composer and
     * the Int change flags that Compose passes to every composable call. The scope is ignored
     * here.
     */
    internal var lambda_1: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1925064987,
        tracked = false,
        block = @Composable { _: LazyItemScope ->
            Spacer(modifier = Modifier.height(16.dp))
        },
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Same 16 dp gap as lambda_1, but its own key keeps it a separate group, so each placement in
     * the list stays distinct.
     */
    internal var lambda_2: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1794389334,
        tracked = false,
        block = @Composable { _: LazyItemScope ->
            Spacer(modifier = Modifier.height(16.dp))
        },
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Heading placed before the mobile-carrier section.
     */
    internal var lambda_3: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        key = 1989565803,
        tracked = false,
        block = @Composable { _: LazyItemScope ->
            val modifier = Modifier.fillMaxWidth()
            // stringResource reads the current configuration, so the heading follows the device
            // locale without any extra state.
            val text = stringResource(R.string.point_spend_top_mobile_carriers)
            // The heading fills the row width and uses the theme's subtitle1Bold style, the same
            // pairing as the exchange-services heading in lambda_5.
            Text(
                text = text,
                style = UiTheme.typography.subtitle1Bold,
                modifier = modifier,
            )
        },
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * A further 16 dp gap, separating the carrier section from the next heading.
     */
    internal var lambda_4: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        key = 1478553644,
        tracked = false,
        block = @Composable { _: LazyItemScope ->
            Spacer(modifier = Modifier.height(16.dp))
        },
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Heading placed before the exchange-services section. It is built the same way as lambda_3
     * apart from the string.
     */
    internal var lambda_5: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        key = 967541485,
        tracked = false,
        block = @Composable { _: LazyItemScope ->
            val modifier = Modifier.fillMaxWidth()
            val text = stringResource(R.string.point_spend_top_exchange_services)
            Text(
                text = text,
                style = UiTheme.typography.subtitle1Bold,
                modifier = modifier,
            )
        },
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Takes no LazyItemScope, only Composer and Int, so it can be used in any composable slot
     * rather than only as a list item.
     */
    internal var lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -495108366,
        tracked = false,
        block = @Composable {
            val modifier = Modifier.size(16.dp)
            // A null contentDescription marks the coin as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(id = R.drawable.ic_coin),
                contentDescription = null,
                modifier = modifier,
            )
        },
    ) as Function2<Composer, Int, Unit>

    // Preview of the content with a fixed sample state.
    internal var lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 950319364,
        tracked = false,
        block = @Composable {
            // remember builds the sample state once and reuses it across recompositions, so the
            // preview does not allocate a new state object each frame.
            val state = remember {
                // This state is Loaded with a loading overlay active at the same time, so one
                // preview shows both. Sample numbers: 10,000 current points, 1,500 to the next
                // upgrade, two expiring batches of 500 and 1,000, and an interest estimate of 332
                // points at a 0.005 yearly rate.
                PointSpendUiState(
                    loadingState = PointSpendUiState.LoadingState.NavigatingToPovo,
                    contentState = PointSpendUiState.ContentState.Loaded(
                        data = PointSpend(
                            message = null,
                            pointDetail = PointDetail(
                                currentPoint = 10000,
                                nextUpgradablePoint = 1500,
                                limitedPoints = listOf(
                                    LimitedPointDetail(limitedOn = LocalDate(2024, 7, 7), point = 500),
                                    LimitedPointDetail(limitedOn = LocalDate(2024, 12, 31), point = 1000),
                                ),
                                interestEstimate = PointInterestEstimate(
                                    ratePerYear = 0.005,
                                    earnedPoint = 332,
                                    hasEstimateFinished = false,
                                ),
                            ),
                            mobileCarriers = PointSpendMobileCarriers(
                                popularPayCarrier = PointSpendMobileCarrier(
                                    name = "povo2.0 1GB ~",
                                    iconUrl = "https://point.service.example/static/exchange/image/povo.svg",
                                ),
                                lowestPriceCarrier = PointSpendMobileCarrier(
                                    name = "イオンモバイル 1GB",
                                    iconUrl = "https://point.service.example/static/exchange/image/aeonmobile.svg",
                                ),
                                highestCapacityCarrier = PointSpendMobileCarrier(
                                    name = "mineo 0.5GB ~",
                                    iconUrl = "https://point.service.example/static/exchange/image/mineo.svg",
                                ),
                            ),
                            exchanges = listOf(
                                PointSpendExchangeService(
                                    id = "paypay",
                                    name = "PayPayポイント",
                                    iconUrl = "https://point.service.example/static/exchange/image/v2/paypay.png",
                                    pointLabel = "30,000pt",
                                    cashLabel = "300円分",
                                    detailUrl = "https://point.service.example/exchange/detail/paypay",
                                ),
                            ),
                        ),
                    ),
                )
            }
            // Arguments are positional, so their order must match PointSpendContent's parameters.
            // emptyFlow() emits no events, and every callback is a no-op, including the one taking
            // a PointSpendExchangeService and the one taking a PointErrorReason, so nothing in the
            // preview can navigate or change state.
            PointSpendContent(
                state,
                emptyFlow(),
                {},
                {},
                {},
                {},
                {},
                {},
                { _: PointSpendExchangeService -> },
                {},
                { _: PointErrorReason -> },
            )
        },
    ) as Function2<Composer, Int, Unit>
}
