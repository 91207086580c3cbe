/*
 * Holds the campaign screen's state as one immutable value: an optional loading phase, the content
 * shown, attributes per campaign keyed by Long, a read time that defaults to the Unix epoch, and
 * an optional error.
 */
package jp.lorvizo.townwifi.ui.content.message.campaign

import jp.lorvizo.townwifi.model.Campaign
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import org.joda.time.DateTime

data class CampaignUiState(
  val loadingState: LoadingState? = null,
  val contentState: ContentState = ContentState.Initial,
  val attributesMap: Map<Long, CampaignAttributes> = emptyMap(),
  val readAt: DateTime = DateTime(0L),
  val errorReason: ApiErrorReason? = null,
) {
  data class CampaignAttributes(
    val isOpened: Boolean,
    val deliveredWifi: String?,
    val deliveredAt: DateTime?,
  )

  enum class LoadingState {
    Initializing, Refreshing
  }

  /**
   * Content starts as Initial and can become either Loaded or Error.
   */
  sealed class ContentState {
    data object Initial : ContentState()
    data class Loaded(val campaigns: List<Campaign>) : ContentState()
    data class Error(val reason: ApiErrorReason) : ContentState()
  }
}
