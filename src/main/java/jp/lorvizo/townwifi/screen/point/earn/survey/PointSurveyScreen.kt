/*
 * Renders the survey-answer screen. URLs emitted by the view model are opened one by one in a
 * Custom Tab launched for a result, and model.onBack runs when that activity returns. UI state is
 * collected with lifecycle awareness and handed to PointSurveyContent together with the view
 * model's event handlers.
 */
package jp.lorvizo.townwifi.screen.point.earn.survey

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.ui.content.point.earn.survey.PointSurveyContent
import jp.lorvizo.townwifi.ui.extensions.figmaTheme
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle

/**
 * アンケート回答.
 */
@Composable
fun PointSurveyScreen(
	model: PointSurveyViewModel = hiltViewModel(),
) {
	// The returned result is ignored, so any return from the Custom Tab triggers onBack.
	val urlHandler = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
		model.onBack()
	}
	val context = LocalContext.current
	RepeatOnLifecycle(model) {
		model.urlFlow.collect {
			// A fresh intent is built for each URL, themed with figmaTheme and with sharing turned
			// off.
			val customTabsIntent = CustomTabsIntent.Builder()
				.figmaTheme(context)
				.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
				.build()
			customTabsIntent.intent.data = Uri.parse(it)
			urlHandler.launch(customTabsIntent.intent)
		}

	}
	// By default, collection pauses while the lifecycle is below STARTED.
	val uiState = model.uiStateFlow.collectAsStateWithLifecycle()
	PointSurveyContent(
		uiState = uiState.value,
		onRefresh = model::onRefresh,
		onHint = model::onHint,
		onHintDismiss = model::onHintDismiss,
		onInquiryOpen = model::onInquiryOpen,
		onUserEdit = model::onUserEdit,
		onSurveyClick = model::onSurveyClick,
		onRetry = model::onRetry,
		onErrorDismiss = model::onErrorDismiss,
		modifier = Modifier.fillMaxSize()
	)
}
