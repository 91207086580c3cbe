/*
 * Holds the stamp collection screen's state: an optional loading phase, content that is Initial,
 * Loaded with items, or Error with a reason, and a separate optional error reason, starting in
 * Initializing with Initial content.
 */
package jp.lorvizo.townwifi.ui.content.point.stamp.collection

import jp.lorvizo.townwifi.model.error.PointErrorReason

data class StampCollectionUiState(
	val loadingState: LoadingState? = LoadingState.Initializing,
	val contentState: ContentState = ContentState.Initial,
	val errorReason: PointErrorReason? = null,
) {
	sealed class ContentState {
		data object Initial : ContentState()
		data class Loaded(val items: List<StampCollectionItem>) : ContentState()
		data class Error(
			val reason: PointErrorReason,
		) : ContentState()
	}

	enum class LoadingState {
		Initializing,
		Refreshing,
	}
}
