/*
 * Shows RestructureIntroductionContent filling the whole screen, with an onStart callback that
 * does nothing.
 */
package jp.lorvizo.townwifi.ui.content.main.restructure

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun RestructureIntroductionContentFullScreen() {
    RestructureIntroductionContent(
        onStart = {},
        modifier = Modifier
            .fillMaxSize(),
    )
}
