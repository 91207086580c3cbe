/*
 * Holds two composable lambdas as fields of one object, so each lambda is built once when the
 * object initializes rather than on every use. The first draws the reload button's label text with
 * horizontal padding. The second renders OfferContent already in a loaded state, for preview.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.offer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.widget.web.WebViewNavigator

/**
 * lambda2 wraps WebViewNavigator in remember so the same navigator survives recomposition. Its
 * five empty lambdas are passed to OfferContent by position, so their order must match that
 * parameter list, and each does nothing when called.
 */
internal object ComposableSingletons {
    // Label of the reload button.
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.offer_reload),
            modifier = Modifier.padding(horizontal = 8.dp)
        )
    }

    // Preview content showing an already loaded offer page.
    internal val lambda2: @Composable () -> Unit = {
        OfferContent(
            OfferUiState(
                contentState = OfferUiState.ContentState.Loaded(
                    key = 1,
                    url = "https://appdriver.jp/5/v1/index/OFFER_ID?identifier=IDENTIFIER" +
                            "&media_id=MEDIA_ID&digest=DIGEST"
                ),
            ),
            remember { WebViewNavigator() },
            {},
            {},
            {},
            {},
            {},
            Modifier.fillMaxSize(),
        )
    }
}
