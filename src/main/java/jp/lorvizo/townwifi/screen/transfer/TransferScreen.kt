/*
 * Hosts the transfer flow as its own navigation graph of home, confirmation and error destinations
 * inside one scaffold. Each destination reports its title through a setTitle callback, which
 * writes a shared state that the top app bar reads. New intents delivered to the screen are
 * forwarded as deep links to the same controller, but only after the first composition has built
 * the graph.
 */
package jp.lorvizo.townwifi.screen.transfer

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import jp.lorvizo.townwifi.screen.OnNewIntent
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.extensions.rememberTopAppBarNavigation
import jp.lorvizo.townwifi.ui.nav.NavHost
import jp.lorvizo.townwifi.ui.nav.composable
import jp.lorvizo.townwifi.ui.nav.navigate
import jp.lorvizo.townwifi.ui.nav.popUpTo
import jp.lorvizo.townwifi.ui.resource.AString
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity

@Composable
fun TransferScreen() {
    val navController: NavHostController = rememberNavController()
    // Starts false and is set by the LaunchedEffect at the end, which runs after the NavHost below
    // has been composed once. The recomposition that follows then installs the intent listener.
    val isGraphCreated: MutableState<Boolean> = remember { mutableStateOf(false) }

    // Deep links can only be handled once the navigation graph has been set up
    if (isGraphCreated.value) {
        OnNewIntent { intent ->
            val deepLinkIntent: Intent? = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(
                    NavController.KEY_DEEP_LINK_INTENT,
                    Intent::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(NavController.KEY_DEEP_LINK_INTENT)
            }
            navController.handleDeepLink(deepLinkIntent)
        }
    }

    // Held outside the NavHost so the title persists across destination changes. It shows the
    // transfer title until a child screen replaces it.
    var title: AString by remember { mutableStateOf<AString>(AString.Resource(R.string.transfer_title)) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = title.getString(),
                navigation = navController.rememberTopAppBarNavigation()
            )
        }
    ) { innerPadding ->
        val modifier: Modifier = Modifier.padding(innerPadding)
        NavHost(
            navController = navController,
            modifier = modifier,
            startDestination = TransferDestination.Home
        ) {
            composable(destination = TransferDestination.Home) {
                TransferHomeScreen(setTitle = { title = it })
            }
            composable(destination = TransferDestination.Confirmation) {
                val context: Context = LocalContext.current
                TransferConfirmationScreen(
                    setTitle = { title = it },
                    onCancel = context.getActivity()!!::finish,
                    onComplete = { navController.popBackStack() },
                    onError = { reason ->
                        navController.navigate(route = TransferDestination.Error(reason = reason)) {
                            popUpTo(destination = TransferDestination.Home)
                        }
                    }
                )
            }
            composable(destination = TransferDestination.Error) {
                TransferErrorScreen(
                    setTitle = { title = it },
                    onBack = { navController.popBackStack() }
                )
            }
        }

        LaunchedEffect(Unit) {
            isGraphCreated.value = true
        }
    }
}
