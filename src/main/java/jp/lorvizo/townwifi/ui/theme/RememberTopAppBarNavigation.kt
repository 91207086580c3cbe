package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import jp.lorvizo.townwifi.ui.extensions.rememberTopAppBarNavigation

/**
 * Close, finishing the activity of the composition's context.
 */
@Composable
fun rememberTopAppBarNavigation(): TopAppBarNavigation = LocalContext.current.rememberTopAppBarNavigation()

/**
 * A Back navigation that runs [onNavigate], for previews.
 */
@Composable
fun ProvideIconTopAppBarNavigation(onNavigate: () -> Unit): TopAppBarNavigation = TopAppBarNavigation.Back(onNavigate)
