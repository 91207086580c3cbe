/*
 * Wraps StampKumapon with a one-item speech list, so the character shows a single fixed line.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** くまぽんが一言だけ話すメモ */
@Composable
fun KumaponMemo(text: String, modifier: Modifier = Modifier) {
    StampKumapon(modifier = modifier, speeches = listOf(text))
}
