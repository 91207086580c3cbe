/*
 * Turns calls from UI code into WebView navigation commands and runs them on a WebView. Each
 * public call wraps its command in a private event and emits it into a shared flow.
 * handleNavigationEvents collects that flow and makes the matching WebView call. Separately,
 * registered handlers can claim URIs through shouldOverrideUrlLoading.
 */
package jp.lorvizo.townwifi.ui.widget.web

import android.net.Uri
import android.webkit.WebView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

import timber.log.Timber

class WebViewNavigator {

    /**
     * With replay = 1 the latest event is kept. A view that starts collecting after navigate was
     * called still loads that destination, and any later collector gets that last event again.
     */
    private val navigationEventsFlow = MutableSharedFlow<NavigationEvent>(replay = 1)
    private val handlers = mutableListOf<NavigationHandler>()

    private sealed class NavigationEvent {
        data class Navigate(val destination: WebDestination) : NavigationEvent()
        data object Back : NavigationEvent()
        data object Forward : NavigationEvent()
        data object Reload : NavigationEvent()
        data object StopLoading : NavigationEvent()
    }

    // Applies emitted navigation events to the given view on the main thread; collecting never completes.
    internal suspend fun handleNavigationEvents(view: WebView) {
        // WebView methods are called on the main thread, so collection switches to
        // Dispatchers.Main whatever the caller's context is.
        withContext(Dispatchers.Main) {
            navigationEventsFlow.collect { event ->
                when (event) {
                    is NavigationEvent.Navigate -> {
                        // Data content is passed as a UTF-8 string with a null MIME type and a
                        // null history URL. A null baseUrl stays null.
                        when (event.destination) {
                            is WebDestination.Data -> view.loadDataWithBaseURL(
                                event.destination.baseUrl?.toString(),
                                event.destination.data,
                                null,
                                "UTF-8",
                                null,
                            )
                            is WebDestination.GetUrl -> view.loadUrl(event.destination.url.toString(), event.destination.additionalHeaders)
                            is WebDestination.PostUrl -> view.postUrl(event.destination.url.toString(), event.destination.body)
                        }
                    }
                    NavigationEvent.Forward -> view.goForward()
                    NavigationEvent.Back -> view.goBack()
                    NavigationEvent.Reload -> view.reload()
                    NavigationEvent.StopLoading -> view.stopLoading()
                }
            }
        }
    }

    /**
     * any stops at the first handler that returns true, so a handler added earlier wins. With no
     * handlers the result is false. Each handler gets this navigator, so it can emit more events.
     */
    internal fun shouldOverrideUrlLoading(uri: Uri): Boolean =
        handlers.any { it.handleNavigation(this, uri) }

    fun addNavigationHandler(handler: NavigationHandler) {
        handlers.add(handler)
    }

    fun removeNavigationHandler(handler: NavigationHandler) {
        handlers.remove(handler)
    }

    fun navigate(destination: WebDestination) {
        emitEvent(NavigationEvent.Navigate(destination))
    }

    fun goForward() {
        emitEvent(NavigationEvent.Forward)
    }

    fun goBack() {
        emitEvent(NavigationEvent.Back)
    }

    fun reload() {
        emitEvent(NavigationEvent.Reload)
    }

    fun stopLoading() {
        emitEvent(NavigationEvent.StopLoading)
    }

    /**
     * tryEmit does not suspend, so the public methods can be called from plain, non-suspending
     * code such as click callbacks.
     */
    private fun emitEvent(event: NavigationEvent) {
        Timber.d("emit event - $event")
        navigationEventsFlow.tryEmit(event)
    }

}
