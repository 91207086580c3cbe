/*
 * Lists the Analysis records that are not flagged as mobile, largest totalBytes first, in an
 * AnalysisWifiView. The list loads once when the screen opens and again on each swipe-to-refresh.
 * While the screen is resumed, a WifiDetailEvent opens the detail screen for that event's wifi.
 */
package jp.lorvizo.townwifi.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.realm.Sort
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.manager.EventManager
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.Analysis
import jp.lorvizo.townwifi.view.AnalysisWifiView
import org.greenrobot.eventbus.Subscribe

class AnalysisDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_analysis_detail)
        initView()
    }

    /**
     * The hardware back button and the toolbar arrow both end up here, and both just close the
     * screen.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // This call is paired with the EventManager.onPause call in onPause, which runs before
        // super.onPause.
        EventManager.onResume(this)
    }

    override fun onPause() {
        EventManager.onPause(this)
        super.onPause()
    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.analysis_used_month)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val srl = findViewById<SwipeRefreshLayout>(R.id.srl)
        srl.setOnRefreshListener { refresh() }
        srl.setColorSchemeResources(R.color.blue)

        refresh()
    }

    private fun refresh() {
        // The Realm instance is closed when use returns. copyFromRealm detaches the rows so they
        // stay readable after the close. A query with no rows gives null, so the view keeps its
        // previous contents.
        RealmHelper.getInstance().use { realm ->
            realm
                .where(Analysis::class.java)
                .notEqualTo("isMobile", true)
                .sort("totalBytes", Sort.DESCENDING)
                .findAll()
                ?.takeIf { it.size > 0 }
                ?.let { realm.copyFromRealm(it) }
        }
            ?.let { findViewById<AnalysisWifiView>(R.id.ly_analysis_detail).refresh(it) }
        // The spinner is stopped in every case, including when nothing was loaded.
        findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
    }

    @Subscribe
    fun onEvent(e: EventManager.WifiDetailEvent) {
        // Only the wifi id is passed, and WifiDetailActivity is given that id.
        WifiDetailActivity.start(this@AnalysisDetailActivity, e.wifi.id)
    }
}
