/*
 * Renders the referral screen body as a composable that takes the scaffold's inner padding. The
 * outer layout shows its loading state only while initializing, and the swipe-refresh shows its
 * indicator only while refreshing. The current content state picks what is drawn: nothing, an
 * error view with retry, or the loaded settings. Every user action goes out through the callbacks
 * given at construction, so this class holds no state of its own and redraws from whatever
 * ReferralUiState it was built with.
 */
package jp.lorvizo.townwifi.ui.content.referral

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import jp.lorvizo.townwifi.model.ReferralSettings
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.error.PointErrorContent

internal class ReferralContentLayout(
    private val uiState: ReferralUiState,
    private val snackbarHostState: FigmaSnackbarHostState,
    private val onRefresh: () -> Unit,
    private val onRetry: () -> Unit,
    private val onReferralCodeClick: (String) -> Unit,
    private val onShareButtonClick: (ReferralSettings) -> Unit
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        FigmaLayout(
            modifier = Modifier.padding(innerPadding),
            snackbarHostState = snackbarHostState,
            loading = uiState.loadingState == ReferralUiState.LoadingState.Initializing
        ) {
            FigmaSwipeRefresh(
                onRefresh = onRefresh,
                refreshing = uiState.loadingState == ReferralUiState.LoadingState.Refreshing
            ) {
                // The lambda parameter it, from FigmaSwipeRefresh, is applied as padding in both
                // drawn branches, while the Initial state draws nothing inside the refresh
                // container.
                when (val contentState = uiState.contentState) {
                    is ReferralUiState.ContentState.Initial -> {}
                    is ReferralUiState.ContentState.Error -> {
                        // The error view gets its own vertical scroll state, so its content can
                        // scroll when it is taller than the space left after padding.
                        PointErrorContent(
                            modifier = Modifier
                                .verticalScroll(rememberScrollState())
                                .padding(it),
                            reason = contentState.reason,
                            onRetry = onRetry
                        )
                    }
                    is ReferralUiState.ContentState.Loaded -> {
                        ReferralSettingsContent(
                            settings = contentState.settings,
                            contentPadding = it,
                            onReferralCodeClick = onReferralCodeClick,
                            onShareButtonClick = {
                                onShareButtonClick.invoke(contentState.settings)
                            }
                        )
                    }
                }

            }
        }
    }

}
