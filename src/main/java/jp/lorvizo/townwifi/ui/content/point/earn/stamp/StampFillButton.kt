/*
 * Shows a circular image button for filling stamps. Its click passes through trackOnClick with
 * ButtonName.FILL before reaching onClick.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.widget.trackOnClick

@Composable
fun StampFillButton(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  clickable: Boolean = true,
) {
  // The clip comes before clickable so the click indication is drawn inside the circle.
  Image(
    painter = painterResource(id = R.drawable.stamp_fill_button),
    contentDescription = null,
    modifier = modifier
      .clip(CircleShape)
      .clickable(
        enabled = clickable,
        onClick = trackOnClick(name = ButtonName.FILL, onClick = onClick)
      ),
  )
}
