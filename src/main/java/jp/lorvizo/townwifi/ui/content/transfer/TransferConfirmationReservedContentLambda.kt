/*
 * Renders the body of a point-transfer confirmation screen as a composable lambda that takes the
 * surrounding scaffold's content padding. The agreement flag is not held here: the caller owns it
 * and must pass a new instance with the updated value after onAgreementChange fires. The heading,
 * the lost-points card and the checkbox all depend on the same test, losePoints greater than zero.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.TransferReservation
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

class TransferConfirmationReservedContentLambda(
  private val reservation: TransferReservation,
  private val agreed: Boolean,
  private val onAgreementChange: (Boolean) -> Unit,
) : @Composable (contentPadding: PaddingValues) -> Unit {
  @Composable
  override fun invoke(
    contentPadding: PaddingValues,
  ) {
    // verticalScroll comes before the paddings, so all the padding sits inside the scrolled
    // content and moves with it.
    Column(
      modifier =
        Modifier
          .verticalScroll(rememberScrollState())
          .padding(contentPadding)
          .padding(
            top = 40.dp,
            bottom = 32.dp,
          )
          .padding(
            horizontal = 32.dp,
          ),
      verticalArrangement = Arrangement.spacedBy(32.dp),
    ) {
      Text(
        text = stringResource(
          if (reservation.losePoints > 0) {
            R.string.transfer_confirmation_heading_with_loss
          } else {
            R.string.transfer_confirmation_heading_without_loss
          },
        ),
        style = UiTheme.typography.h5Bold,
      )
      // The blacklist notice does not depend on losePoints, so it can appear whether or not points
      // are lost.
      if (reservation.isBlacklisted) {
        Text(
          text = stringResource(R.string.transfer_confirmation_message_blacklisted),
          style = UiTheme.typography.body2,
        )
      }
      if (reservation.losePoints > 0) {
        TransferConfirmationPointsCard(
          label = stringResource(R.string.transfer_confirmation_lost_points),
          points = reservation.losePoints,
          color = UiTheme.colors.textError,
        )
      }
      // Shown in every case, even when transferPoints is zero.
      TransferConfirmationPointsCard(
        label = stringResource(R.string.transfer_confirmation_transferred_points),
        points = reservation.transferPoints,
        color = UiTheme.colors.primary,
      )
      // Agreement is only asked for when the transfer loses points
      if (reservation.losePoints > 0) {
        TransferConfirmationCheckbox(
          agreed = agreed,
          onAgreementChange = onAgreementChange,
        )
      }
    }
  }
}
