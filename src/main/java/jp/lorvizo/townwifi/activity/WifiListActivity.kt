/*
 * Shows the data-bound Wi-Fi list layout, whose only wiring here is toolbar navigation acting as
 * back; start() launches it without any extras.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.databinding.ActivityWifiListBinding

@AndroidEntryPoint(BaseActivity::class)
class WifiListActivity : Hilt_WifiListActivity() {
	lateinit var binding: ActivityWifiListBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		ActivityWifiListBinding.inflate(layoutInflater).also {
			binding = it
			setContentView(it.root)
		}

		// initView reads binding, so it must run after binding is assigned in the block above.
		initView()
	}

	fun initView() = with(binding) {
		toolbar.setNavigationOnClickListener { onBackPressed() }
	}

	companion object {
		fun start(context: Context) {
			context.startActivity(Intent(context, WifiListActivity::class.java))
		}
	}
}
