/*
 * Shows the Wi-Fi request screen and records an analytics open event when its view is set up. It
 * opens a request form URL whenever a ShowRequestHomeWifiEvent reaches its @Subscribe handler. It
 * hands itself to EventManager in onResume and onPause, which ties event delivery to the resumed
 * state.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ActivityRequestBinding
import jp.lorvizo.townwifi.manager.EventManager
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Util
import org.greenrobot.eventbus.Subscribe

class RequestActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, RequestActivity::class.java)
        fun start(ctx: Context) = ctx.startActivity(createIntent(ctx))
    }

    lateinit var binding: ActivityRequestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_request)

        this.initView()
    }

    fun initView() {

        this.binding.toolbar.setNavigationOnClickListener {
            this.onBackPressed()
        }

        // initView runs on every onCreate, so a recreated activity logs this event again.
        FirebaseHelper.track(FirebaseHelper.TrackEvent.WiFiRequestOpen)

    }

    override fun onResume() {
        super.onResume()
        EventManager.onResume(this)
    }

    override fun onPause() {
        // EventManager is released before super.onPause, the reverse of the order used in
        // onResume.
        EventManager.onPause(this)
        super.onPause()
    }

    /**
     * The parameter is unused, and only its type selects this handler.
     */
    @Subscribe
    fun onEvent(@Suppress("UNUSED_PARAMETER") e: EventManager.ShowRequestHomeWifiEvent) {
        Util.openUrl(this, "https://forms.example/request")
    }
}
