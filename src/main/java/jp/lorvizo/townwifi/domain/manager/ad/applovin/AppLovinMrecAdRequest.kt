/*
 * Supplies one MREC ad slot to Compose, backed by views borrowed from AppLovinMrecAdViewPool for a
 * single placement. A caller first gets a token inside composition. The token retains a view and
 * hands it back to the pool when that composition leaves. The caller then passes the token to
 * Content. Content collects the view's state flow and shows a spinner, an error caption or the
 * live ad view, and it starts the load itself when the view is Idle. Listener registration is
 * forwarded to a delegate.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.os.SystemClock
import android.util.Log

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.applovin.mediation.MaxAd

import jp.lorvizo.townwifi.domain.manager.ad.MrecAdListener
import jp.lorvizo.townwifi.domain.manager.ad.MrecAdListenerDelegate
import jp.lorvizo.townwifi.domain.manager.ad.MrecAdObserver
import jp.lorvizo.townwifi.domain.manager.ad.MrecAdPlacement
import jp.lorvizo.townwifi.domain.manager.ad.MrecAdRequest
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.FigmaLoaderCircle

import kotlinx.coroutines.launch

class AppLovinMrecAdRequest(
    private val pool: AppLovinMrecAdViewPool,
    private val placement: MrecAdPlacement,
) : MrecAdRequest, MrecAdObserver {

    /**
     * Ties one retained view to one composition. retainedRealtime is the elapsed-realtime clock at
     * creation, and isShown becomes true on the first resume after the ad has loaded.
     */
    private data class MrecAdToken(
        val view: AppLovinMrecAdView,
        val retainedRealtime: Long = SystemClock.elapsedRealtime(),
        var isShown: Boolean = false,
    )

    private val listenerDelegate = MrecAdListenerDelegate()

    override fun addListener(listener: MrecAdListener) {
        listenerDelegate.addListener(listener)
    }

    override fun removeListener(listener: MrecAdListener) {
        listenerDelegate.removeListener(listener)
    }

    @Composable
    override fun token(): Any {
        // remember keeps the same retained view across recompositions. The DisposableEffect keyed
        // on the token releases that view to the pool once, when the token leaves composition.
        val token = remember { MrecAdToken(pool.retain(placement)) }

        DisposableEffect(token) {
            onDispose { pool.release(placement, token.view) }
        }

        return token
    }

    @Composable
    override fun Content(token: Any?, onVisible: (() -> Unit)?) {
        // Throws IllegalArgumentException for null or for any token not made by token() in this
        // class.
        require(token is MrecAdToken)

        // propagateMinConstraints passes the fixed 300 by 250 dp size down as minimums, so each
        // state's content fills the frame.
        Box(
            modifier = Modifier
                .size(300.dp, 250.dp)
                .background(UiTheme.colors.frame),
            propagateMinConstraints = true,
        ) {
            // Each emission of the view's state flow recomposes this Box with the matching branch.
            val state = token.view.stateFlow.collectAsState().value
            AdViewContent(token, state, onVisible)
        }
    }

    @Composable
    private fun AdViewContent(
        token: MrecAdToken,
        state: AppLovinMrecAdState,
        onVisible: (() -> Unit)?,
    ) {
        // The load is launched in this scope rather than in InitializedContent's effect. That way
        // its coroutine outlives InitializedContent, which leaves composition as soon as the state
        // moves past Idle.
        val coroutineScope = rememberCoroutineScope()
        when (state) {
            is AppLovinMrecAdState.Idle -> {
                InitializedContent(
                    view = token.view,
                    onLoad = { coroutineScope.launch { token.view.load() } },
                )
            }

            is AppLovinMrecAdState.Loading -> {
                LoadingContent()
            }

            is AppLovinMrecAdState.LoadError -> {
                FailureContent()
            }

            is AppLovinMrecAdState.Loaded -> {
                SuccessContent(token, state.maxAd, onVisible)
            }

            else -> {
                // Do nothing
            }
        }
    }

    @Composable
    private fun InitializedContent(view: AppLovinMrecAdView, onLoad: () -> Unit) {
        LaunchedEffect(Unit) {
            Log.d("AppLovinMrecAdRequest", "initialized: view=$view")
        }
        // Keyed on view, so the load is requested once per view while Idle, not on every
        // recomposition.
        LaunchedEffect(view) {
            onLoad()
        }

        FigmaLoaderCircle()
    }

    @Composable
    private fun LoadingContent() {
        LaunchedEffect(Unit) {
            Log.d("AppLovinMrecAdRequest", "loading")
        }

        FigmaLoaderCircle()
    }

    @Composable
    private fun FailureContent() {
        LaunchedEffect(Unit) {
            Log.d("AppLovinMrecAdRequest", "load error")
        }

        Box(
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.mrec_ad_load_error),
                style = UiTheme.typography.caption,
                color = UiTheme.colors.textMedium,
                textAlign = TextAlign.Center,
            )
        }
    }


    @Composable
    private fun SuccessContent(
        token: MrecAdToken,
        ad: MaxAd,
        onVisible: (() -> Unit)?,
    ) {
        LaunchedEffect(Unit) {
            Log.d("AppLovinMrecAdRequest", "loaded: view=${token.view}")
        }

        onVisible?.let {
            // Runs once for each distinct onVisible lambda while the loaded ad is shown, and runs
            // again if a new lambda instance is passed.
            LaunchedEffect(onVisible) {
                onVisible()
            }
        }

        // Keyed on ad, so each newly loaded MaxAd gets its own one-time shown marking.
        OnResumeOnetime(ad) {
            token.isShown = true
            Log.d("AppLovinMrecAdRequest", "shown: placement=$placement, network=${ad.networkName}")
        }

        // The factory hands over the pooled view itself, so the view that loaded the ad is the one
        // attached, not a new instance.
        AndroidView(
            factory = { token.view },
        )
    }

    @Composable
    private fun OnResumeOnetime(key: Any, onResume: () -> Unit) {
        val lifecycleOwner = LocalLifecycleOwner.current

        DisposableEffect(lifecycleOwner, key) {
            // Runs onResume on the first resume only, then stops observing.
            val observer = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        source.lifecycle.removeObserver(this)
                        onResume()
                    }
                }
            }
            // Adding an observer to a lifecycle that is already resumed dispatches the events up
            // to ON_RESUME at once, so onResume fires immediately in that case.
            lifecycleOwner.lifecycle.addObserver(observer)
            // Covers leaving composition before any resume. Removing an observer the callback
            // already removed has no effect.
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
    }
}
