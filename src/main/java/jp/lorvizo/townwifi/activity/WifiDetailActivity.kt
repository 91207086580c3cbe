/*
 * Shows one Wi-Fi record, looked up by the integer id in the launching intent, and redraws its
 * data-bound view whenever the Realm instance reports a change. onCreate opens Realm, registers
 * this activity as its change listener, then loads the record or finishes. onDestroy undoes both,
 * in reverse order. Each resume launches the system sync use case in the lifecycle scope. Saved
 * traffic is the humanized sum of the analysis byte totals for the record's id.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.kotlin.where
import javax.inject.Inject
import jp.lorvizo.townwifi.databinding.ActivityWifiDetailBinding
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.domain.usecase.wifi.SyncWifiControlWithSystemUseCase
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.theme.FigmaUriHandler
import jp.lorvizo.townwifi.util.AnalysisUtil
import jp.lorvizo.townwifi.view.WifiControlDialog
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseActivity::class)
class WifiDetailActivity : Hilt_WifiDetailActivity(), RealmChangeListener<Realm> {

	@Inject
	lateinit var syncWifiControlWithSystemUseCase: SyncWifiControlWithSystemUseCase

	private lateinit var binding: ActivityWifiDetailBinding
	private lateinit var realm: Realm
	private lateinit var wifi: Wifi

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = ActivityWifiDetailBinding.inflate(layoutInflater)
		setContentView(binding.root)

		realm = RealmHelper.getInstance()
		realm.addChangeListener(this)
		// Needs realm assigned above; when no record matches, finish() is requested but wifi stays
		// uninitialized, which invalidateView checks.
		setWifiOrFinish()

		val uriHandler = FigmaUriHandler(this)
		binding.bgTerms.setOnClickListener { wifi.termsUrl?.let { uriHandler.openUri(it) } }
		binding.toolbar.setNavigationOnClickListener { onBackPressed() }

		binding.bgControl.setOnClickListener {
			val dialog = WifiControlDialog(this)
			dialog.show(wifi)
		}

		invalidateView()
	}

	override fun onResume() {
		super.onResume()
		// WiFiのオン/オフをシステムと同期
		lifecycleScope.launch {
			syncWifiControlWithSystemUseCase()
		}
	}

	override fun onDestroy() {
		// The listener is removed before the instance it is registered on is closed.
		realm.removeChangeListener(this)
		realm.close()
		super.onDestroy()
	}

	override fun onChange(t: Realm) {
		invalidateView()
	}

	private fun invalidateView() {
		// WiFiが見つからず終了中の場合は何もしない
		if (!::wifi.isInitialized) return
		binding.wifi = wifi
		binding.savingTraffic = getSavingTraffic(wifiId = wifi.id)
	}

	private fun setWifiOrFinish() {
		findWifi()
			?.let { wifi = it }
			?: finish()
	}

	/**
	 * A missing extra yields -1, which findWifi still uses as the id to query.
	 */
	private val wifiId: Int get() = intent.getIntExtra(EXTRA_WIFI_ID, -1)

	private fun findWifi(): Wifi? = realm.where<Wifi>().equalTo("id", wifiId).findFirst()

	private fun getSavingTraffic(wifiId: Int): AnalysisUtil.HumanizedSavingTraffic {
		// A null analysis list or null totalBytes counts as 0, so totals of 100, null and 50 give
		// 150 bytes before humanizing.
		val savingTrafficByte = AnalysisUtil.findAnalysisByWifiID(wifiId)?.sumOf { it.totalBytes ?: 0L } ?: 0L
		return AnalysisUtil.humanize(savingTrafficByte)
	}

	companion object {
		private const val EXTRA_WIFI_ID = "wifiId"

		fun createIntent(context: Context, wifiId: Int) = Intent(context, WifiDetailActivity::class.java).apply {
			putExtra(EXTRA_WIFI_ID, wifiId)
		}

		fun start(context: Context, wifiId: Int) {
			context.startActivity(createIntent(context, wifiId))
		}
	}
}
