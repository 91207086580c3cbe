package jp.lorvizo.townwifi.ui.widget.web

/** Contains state for the loading state of the current page. */
sealed class LoadingState {
  /** The content is currently being initially prepared. */
  data object Initializing : LoadingState()

  /** The content is currently loading. */
  data class Loading(
    /** The progress of the loading. */
    val progress: Float,
  ) : LoadingState()

  /** The content has finished loading successfully. */
  data object Finished : LoadingState()
}
