package jp.lorvizo.townwifi.ui.content.main.restructure

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.ui.theme.Scaffold

/**
 * The introduction pages under their title bar; the button pages forward and, on the last page,
 * calls onStart.
 */
@Composable
fun RestructureIntroductionContent(onStart: () -> Unit, modifier: Modifier = Modifier) {
    Scaffold(
        modifier = modifier,
        topBar = { RestructureIntroductionTopBar() },
        content = RestructureIntroductionContentInner(onStart),
    )
}
