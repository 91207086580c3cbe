/*
 * Lets a ViewModel keep a MutableStateFlow in a SavedStateHandle as a delegated property, stored
 * under the property's name. On save, the flow's current value passes through the inner Saver and
 * is wrapped in a MutableState. On restore, a new MutableStateFlow is built from the restored
 * value.
 */
package jp.lorvizo.townwifi.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * rememberSaveable のように使う。
 * ```
 * val stateFlow by savedStateHandle.saveable { MutableStateFlow("hoge") }
 * ```
 */
@OptIn(SavedStateHandleSaveableApi::class)
fun <T> SavedStateHandle.saveable(
    stateSaver: Saver<T, out Any> = autoSaver(),
    init: () -> MutableStateFlow<T>
) = PropertyDelegateProvider<Any?, ReadOnlyProperty<Any?, MutableStateFlow<T>>> { _, property ->
    val state = saveable(
        key = property.name,
        saver = mutableStateFlowSaver(stateSaver),
        init = init
    )
    // The state is created once, when the delegate is provided, so every read returns the same
    // flow.
    ReadOnlyProperty { _, _ -> state }
}

/**
 * MutableStateFlow の値を [inner] で保存・復元する Saver
 */
@Suppress("UNCHECKED_CAST")
private fun <T> mutableStateFlowSaver(
    inner: Saver<T, out Any>
): Saver<MutableStateFlow<T>, MutableState<Any?>> = with(inner as Saver<T, Any>) {
    Saver(
        save = { mutableStateOf(save(it.value)) },
        restore = { MutableStateFlow(it.value?.let { restoreValue -> restore(restoreValue) }) as MutableStateFlow<T> }
    )
}
