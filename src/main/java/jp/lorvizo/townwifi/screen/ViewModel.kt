/*
 * Creates a ViewModel through a caller-supplied lambda that receives a SavedStateHandle bound to
 * the given saved-state owner. When that owner is a navigation back-stack entry, its arguments
 * become the handle's default values.
 */
package jp.lorvizo.townwifi.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.savedstate.SavedStateRegistryOwner

/**
 * [SavedStateHandle] を受け取る [viewModelProducer] で [ViewModel] を生成する。
 * [owner] が [NavBackStackEntry] の場合はその引数を初期値として使う
 */
@Composable
inline fun <reified VM : ViewModel> assistedViewModel(
    owner: SavedStateRegistryOwner = LocalSavedStateRegistryOwner.current,
    crossinline viewModelProducer: (SavedStateHandle) -> VM,
): VM {
    val navOwner = owner as? NavBackStackEntry
    // viewModel reuses an existing VM from the current store, so the factory and producer run only
    // when none exists yet.
    return viewModel(
        factory = object : AbstractSavedStateViewModelFactory(owner, navOwner?.arguments) {
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T = viewModelProducer(handle) as T
        }
    )
}
