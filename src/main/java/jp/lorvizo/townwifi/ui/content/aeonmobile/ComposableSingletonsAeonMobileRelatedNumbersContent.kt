/*
 * Holds composable lambdas, each built once, for the related-numbers screen: a row-scoped slot
 * that shows one phone number, and a full-size preview of AeonMobileRelatedNumbersContent in its
 * Loaded state. Both are built through composableLambdaInstance with a fixed key and tracked =
 * false. They are then cast to Function types whose last two parameters, a Composer and an Int,
 * are supplied by the Compose runtime.
 */
package jp.lorvizo.townwifi.ui.content.aeonmobile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.model.AeonMobilePhoneContract
import jp.lorvizo.townwifi.model.AeonMobilePhoneNumber
import jp.lorvizo.townwifi.ui.theme.Text

internal object `ComposableSingletons$AeonMobileRelatedNumbersContentKt` {
    /**
     * Function4 takes the RowScope receiver, then the AeonMobilePhoneNumber for the current row,
     * then the Composer and flags, so callers pass one number per call.
     */
    internal val lambda_1: Function4<RowScope, AeonMobilePhoneNumber, Composer, Int, Unit> =
        composableLambdaInstance(
            key = -1864662047,
            tracked = false,
            block = @Composable fun RowScope.(phoneNumber: AeonMobilePhoneNumber) {
                // Only the phoneNumber field is shown, for example 000-0000-0002; the other three
                // constructor values never reach the screen through this slot.
                Text(text = phoneNumber.phoneNumber)
            },
        ) as Function4<RowScope, AeonMobilePhoneNumber, Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -702658839,
            tracked = false,
            block = @Composable fun() {
                // Every callback is a no-op, so this preview shows only the layout of the Loaded
                // state. All three sample numbers pass false as their last argument, so no row in
                // it has that flag set.
                AeonMobileRelatedNumbersContent(
                    // Sample contract with three related numbers
                    uiState = AeonMobileRelatedNumbersUiState(
                        contentState = AeonMobileRelatedNumbersUiState.ContentState.Loaded(
                            AeonMobilePhoneContract(
                                "CustomerID",
                                listOf(
                                    AeonMobilePhoneNumber("lineDiv1", "lineKeyObject1", "000-0000-0001", false),
                                    AeonMobilePhoneNumber("lineDiv2", "lineKeyObject2", "000-0000-0002", false),
                                    AeonMobilePhoneNumber("lineDiv3", "lineKeyObject3", "000-0000-0003", false),
                                ),
                            ),
                        ),
                    ),
                    onClickError = {},
                    onClickAddContract = {},
                    onClickDisplayOnHome = {},
                    onClickBackToHome = {},
                    onClickRefresh = {},
                    modifier = Modifier.fillMaxSize(),
                )
            },
        ) as Function2<Composer, Int, Unit>
}
