/*
 * Hosts the app's main Compose screen and starts background work around it. onCreate rewrites an
 * old tab extra into a link URI on the launching intent. It then launches ad preloading, draws
 * edge to edge and sets the content. On a fresh start with no saved state, it also forces a full
 * sync and cleans Wi-Fi history. Each onResume re-syncs Wi-Fi control with the system, and on
 * Android Q and later, activity results are passed to ConnectDialogFragment. The injected use
 * cases are lateinit fields that Hilt fills during super.onCreate, before any of them is called.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.lorvizo.townwifi.dialogfragment.ConnectDialogFragment
import jp.lorvizo.townwifi.domain.manager.SyncManager
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.domain.usecase.ad.PreloadAdUseCase
import jp.lorvizo.townwifi.domain.usecase.wifi.CleanWifiHistoryUseCase
import jp.lorvizo.townwifi.domain.usecase.wifi.SyncWifiControlWithSystemUseCase
import jp.lorvizo.townwifi.manager.DeepLinkManager
import jp.lorvizo.townwifi.screen.main.MainScreen
import jp.lorvizo.townwifi.theme.FigmaTheme
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    companion object {
        /**
         * nextIntent is stored under KEY_NEXT_INTENT even when it is null, so calling with only a
         * context still adds the key.
         */
        fun createIntent(context: Context, nextIntent: Intent? = null): Intent {
            return context
                .let { Intent(it, MainActivity::class.java) }
                .apply { putExtra(KEY_NEXT_INTENT, nextIntent) }
        }

        const val KEY_NEXT_INTENT = "nextIntent"
    }

    /**
     * The tabs that the old links name by key (DeepLinkManager.ARG_PAGE_KEY): a key is the path of the
     * newer link to that tab, which MainScreen opens (those with no newer tab match none).
     */
    enum class Tab(val key: String) {
        NEAR_WIFI("near-wifi"),
        WIFI_SIMULATION("wifi_simulation"),
        ANALYSIS("analysis"),
        SAVING_TRAFFIC("saved-traffic")
    }

    @Inject
    lateinit var preloadAdUseCase: PreloadAdUseCase

    @Inject
    lateinit var cleanWifiHistoryUseCase: CleanWifiHistoryUseCase

    @Inject
    lateinit var syncWifiControlWithSystemUseCase: SyncWifiControlWithSystemUseCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An old link's tab (Tab.key) opens as the newer link to that tab.
        intent?.getStringExtra(DeepLinkManager.ARG_PAGE_KEY)?.let { intent.data = Uri.parse("jp.lorvizo://townwifi/$it") }

        // Preloads one interstitial and two MREC units without blocking onCreate; lifecycleScope
        // cancels the job if the activity is destroyed first.
        lifecycleScope.launch {
            preloadAdUseCase(
                AdManager.VideoAdUnit.WifiPoint.Interstitial,
                AdManager.MrecAdUnit.StampScreenTappedDialog,
                AdManager.MrecAdUnit.StampScreenDialog
            )
        }

        // Transparent scrims in both light and dark mode let the content draw behind the status
        // bar.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                scrim = Color.TRANSPARENT,
                darkScrim = Color.TRANSPARENT
            )
        )

        setContent {
            MainActivityScreen()
        }

        // Saved state exists only when the activity is recreated, for example after rotation, so
        // the forced sync and the history cleanup run once per fresh start rather than on every
        // recreation.
        if (savedInstanceState == null) {
            SyncManager.syncAll(this, force = true)
            lifecycleScope.launch {
                cleanWifiHistoryUseCase()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every return to the foreground, so Wi-Fi control is re-synced with the system
        // each time, not only on creation.
        lifecycleScope.launch {
            syncWifiControlWithSystemUseCase()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Below Q the result goes no further than super; only requestCode is passed on, not
        // resultCode or data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ConnectDialogFragment.notifyActivityResult(this, requestCode)
        }
    }
}

/**
 * MainActivity's content: the app's theme around the main screen.
 */
@Composable
private fun MainActivityScreen() {
    FigmaTheme {
        MainScreen()
    }
}
