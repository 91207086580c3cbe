/*
 * Shows an Mrec ad in Compose. The unit-and-source overload builds a request through
 * rememberMrecAdRequest, which gets the AdManager for the context and asks it for a request tied
 * to the current Activity. The request overload then draws that request's Content with a token and
 * a visibility callback. In inspection mode both overloads draw a fixed 300×250 dp placeholder
 * instead, so no real ad is requested.
 */
package jp.lorvizo.townwifi.screen.ad

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.domain.manager.ad.AdManager.MrecAdUnit
import jp.lorvizo.townwifi.domain.manager.ad.MrecAdRequest
import jp.lorvizo.townwifi.model.FirebaseEvent.MrecSource
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.extensions.rememberActivity

@Composable
fun MrecAd(
    adUnit: MrecAdUnit,
    source: MrecSource,
    onVisible: (() -> Unit)? = null,
) {
    if (LocalInspectionMode.current) MrecAdForPreview() // Preview では実広告を読み込まない
    else MrecAd(request = rememberMrecAdRequest(adUnit, source), onVisible = onVisible)
}

@Composable
fun MrecAd(
    request: MrecAdRequest,
    token: Any? = request.token(),
    onVisible: (() -> Unit)? = null,
) {
    if (LocalInspectionMode.current) MrecAdForPreview() // Preview では実広告を読み込まない
    else request.Content(token, onVisible)
}

@Composable
private fun MrecAdForPreview(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .requiredSize(300.dp, 250.dp)
            .background(color = UiTheme.colors.frame),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "PREVIEW",
            style = UiTheme.typography.captionBold,
            color = UiTheme.colors.textMedium,
        )
    }
}

@Composable
fun rememberMrecAdRequest(
    adUnit: MrecAdUnit,
    source: MrecSource,
    context: Context = LocalContext.current,
): MrecAdRequest {
    val manager = remember(context) { AdManager.get(context) }
    // The !! throws if this context yields no Activity, so callers need an Activity-backed
    // context.
    val activity: Activity = context.rememberActivity()!!
    // Keyed on all four inputs, so recompositions reuse one request until any of them changes.
    return remember(manager, activity, adUnit, source) { manager.requestMrec(activity, adUnit, source) }
}
