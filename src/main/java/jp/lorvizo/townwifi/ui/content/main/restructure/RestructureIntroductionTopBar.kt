/*
 * Shows a TopAppBar titled with the restructure_introduction_title string resource, passing
 * nothing else to the bar.
 */
package jp.lorvizo.townwifi.ui.content.main.restructure

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.TopAppBar

@Composable
fun RestructureIntroductionTopBar() {
    TopAppBar(
        title = stringResource(
            id = R.string.restructure_introduction_title,
        ),
    )
}
