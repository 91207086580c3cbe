/*
 * Holds three composable lambdas for lazy list items, created once and shared: one draws the
 * notification settings notice, two each draw a divider.
 */
package jp.lorvizo.townwifi.ui.content.settings.notification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object `ComposableSingletons$NotificationSettingsContentKt` {
	internal var lambda_1: @Composable LazyItemScope.() -> Unit = {
		NotificationSettingsNotice()
	}

	internal var lambda_2: @Composable LazyItemScope.() -> Unit = {
		NotificationSettingsDivider()
	}

	/**
	 * Same body as lambda_2, but kept as its own separate variable.
	 */
	internal var lambda_3: @Composable LazyItemScope.() -> Unit = {
		NotificationSettingsDivider()
	}
}
