/*
 * Lets the user report a problem with one Wi-Fi spot and send that report to the server. The spot
 * id comes in through the intent extra that start writes, and it is used to look up the spot's
 * name and image. A radio-group listener and the send button's click handler share one local
 * choice variable, which holds the selected problem kind. On send, the inquiry is posted on the IO
 * thread and the result is handled on the main thread. A successful send records the id in Prefs
 * and opens ImprovementCompleteActivity with the chosen kind.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.squareup.picasso.Picasso

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.extensions.observeOnMainThread
import jp.lorvizo.townwifi.extensions.subscribeOnIOThread
import jp.lorvizo.townwifi.manager.AppLogger
import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.network.TownWiFiApi
import jp.lorvizo.townwifi.util.Prefs

class ImprovementActivity : BaseActivity() {

    companion object {
        /**
         * Extra key for the spot id: start writes it and initView reads it.
         */
        val KEY_WIFI_ID = "key_wifi_id"

        /**
         * These inquiry kinds are sent to the server, and ImprovementCompleteActivity compares
         * against them to pick its message text.
         */
        val VAL_INQUIRIES_CONNECTIVITY = "connectivity"
        val VAL_INQUIRIES_COVERAGE = "coverage"
        val VAL_INQUIRIES_SPEED = "speed"

        /**
         * Use this to launch the screen so the spot id extra is present.
         */
        fun start(ctx: Context, wifiID: Int) {
            val intent = Intent(ctx, ImprovementActivity::class.java).apply {
                putExtra(KEY_WIFI_ID, wifiID)
            }
            ctx.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_improvement)
        initView()
    }

    fun initView() {
        with(findViewById<Toolbar>(R.id.toolbar)) {
            title = resources.getString(R.string.improvement_title)
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener { onBackPressed() }
        }

        // A missing extra gives -1. When Wifi.find returns null, the name and image URL passed to
        // the views below are null too.
        val wifiID = intent.getIntExtra(KEY_WIFI_ID, -1)
        val wifi = Wifi.find(wifiID)

        findViewById<TextView>(R.id.tv_improvement_wifi).apply {
            text = wifi?.name
        }

        findViewById<ImageView>(R.id.iv_improvement_icon).apply {
            Picasso.get().load(wifi?.imageUrl).into(this)
        }

        // The choice starts as connectivity, so a send without any radio change reports
        // connectivity.
        var choiceName = VAL_INQUIRIES_CONNECTIVITY

        findViewById<RadioGroup>(R.id.rg_improvement).apply {
            // A checked id other than the three buttons leaves the previous choice unchanged.
            setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.bt_improvement_connectivity -> {
                        choiceName = VAL_INQUIRIES_CONNECTIVITY
                    }
                    R.id.bt_improvement_coverage -> {
                        choiceName = VAL_INQUIRIES_COVERAGE
                    }
                    R.id.bt_improvement_speed -> {
                        choiceName = VAL_INQUIRIES_SPEED
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_send_improvement).apply {
            setOnClickListener {
                // choiceName is read when the click happens, so the latest selection is sent. The
                // id goes as text, for example 12 becomes "12".
                val map = mapOf("inquiry" to TownWiFiApi.InquiryParam(choiceName, wifiID.toString()))
                TownWiFiApi.inquiries.create(map)
                        .subscribeOnIOThread()
                        .observeOnMainThread()
                        .subscribe(
                                {
                                    // Only a successful send adds the id to the history. On error
                                    // the failure is only logged and the form stays open.
                                    Prefs.improvementAlreadySendHistory.add(wifiID)
                                    ImprovementCompleteActivity.start(this@ImprovementActivity, choiceName)
                                },
                                { AppLogger.e("Improvement") { "Improvement error: id $wifiID ${it.message}" }
                                }
                        )
            }
        }
    }
}
