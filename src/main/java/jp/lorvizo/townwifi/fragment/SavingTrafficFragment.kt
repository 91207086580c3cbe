/*
 * Shows the data traffic saved over Wi-Fi: a this-month total, a last-month total, an all-time
 * total, then one row per Wi-Fi spot sorted by bytes saved. Two API calls supply the last-month
 * total and past per-Wi-Fi usage, and a live Realm query of Analysis records supplies this month's
 * bytes. Each API result, each Realm change and onViewCreated call invalidateView, which
 * recomputes every total and rebuilds the adapter. The Realm and listener set up in onCreateView
 * are released in onDestroyView.
 */
package jp.lorvizo.townwifi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.ViewHolder
import com.xwray.groupie.databinding.BindableItem

import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.activity.SavingTrafficDetailActivity
import jp.lorvizo.townwifi.activity.WifiDetailActivity
import jp.lorvizo.townwifi.databinding.FragmentSavingTrafficBinding
import jp.lorvizo.townwifi.databinding.ItemSavingTrafficTotalBinding
import jp.lorvizo.townwifi.databinding.ItemSavingTrafficWifiBinding
import jp.lorvizo.townwifi.extensions.initialize
import jp.lorvizo.townwifi.extensions.observeOnMainThread
import jp.lorvizo.townwifi.extensions.subscribeOnIOThread
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.Analysis
import jp.lorvizo.townwifi.model.UserWifiTraffic
import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.network.TownWiFiApi
import jp.lorvizo.townwifi.util.AnalysisUtil
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.bindToLifecycle

import timber.log.Timber

class SavingTrafficFragment : BaseFragment(), OnItemClickListener, OrderedRealmCollectionChangeListener<RealmResults<Analysis>> {
    private val adapter = GroupAdapter<ViewHolder>()
    /**
     * Per-Wi-Fi usage from the server; one Wi-Fi id may appear in several entries, and
     * updateTraffics adds them together.
     */
    private val untilLastMonthSavingWifiTraffics: MutableList<UserWifiTraffic> = mutableListOf()
    private var lastMonthSavingTraffic: Long = 0
    private var thisMonthSavingTraffic: Long = 0
    private var untilNowSavingTraffic: Long = 0
    /**
     * Rebuilt on every updateTraffics call, with one entry per Wi-Fi id that also has a local Wifi
     * record.
     */
    private var untilNowSavingWifiTraffics: MutableList<SavingWifiTraffic> = mutableListOf()

    private lateinit var binding: FragmentSavingTrafficBinding
    private lateinit var realm: Realm
    private lateinit var analysis: RealmResults<Analysis>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_saving_traffic, container, false)

        realm = RealmHelper.getInstance()
        analysis = Analysis.findWifis(realm, true)
        // Realm reports changes to these Analysis records through onChange, so the list follows
        // local updates; the listener is removed before the Realm is closed.
        analysis.addChangeListener(this)

        // Both requests start before onViewCreated attaches the adapter, and each result triggers
        // its own full redraw whenever it arrives.
        fetchLastMonthSavingTraffic()
        fetchUserWifiTraffics()

        return binding.root
    }

    override fun onDestroyView() {
        // Removing the listener before closing the Realm stops onChange from reading results after
        // the Realm has closed.
        analysis.removeChangeListener(this)
        realm.close()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.setOnItemClickListener(this)
        binding.rv.initialize(adapter)
        invalidateView()
    }

    override fun onResume() {
        super.onResume()
        onFragmentVisible()
    }

    /**
     * Totals are recomputed first, and clearing before adding means repeated calls never duplicate
     * rows.
     */
    private fun invalidateView() {
        updateTraffics()
        adapter.apply {
            clear()
            add(TotalItem.thisMonth(thisMonthSavingTraffic))
            add(TotalItem.lastMonth(lastMonthSavingTraffic))
            add(TotalItem.untilNow(untilNowSavingTraffic))
            addAll(untilNowSavingWifiTraffics.map { WifiItem(it) })
        }
    }

    private fun fetchLastMonthSavingTraffic() {
        TownWiFiApi.userTraffic.getLastMonthSavingTraffic()
            .subscribeOnIOThread()
            .observeOnMainThread()
            .bindToLifecycle(this)
            .subscribe({ userTrafficSummary ->
                Timber.i("lastMonthSavingTraffic=${userTrafficSummary.wifiUsage}")
                // The last-month total is taken as reported by the server and is not derived from
                // local records.
                lastMonthSavingTraffic = userTrafficSummary.wifiUsage
                invalidateView()
            }, { t ->
                Timber.e(t)
            })
    }

    private fun fetchUserWifiTraffics() {
        TownWiFiApi.userTraffic.getUserWifiTraffics()
            .subscribeOnIOThread()
            .observeOnMainThread()
            .bindToLifecycle(this)
            .subscribe({ userWifiTraffics ->
                Timber.i("untilLastMonthSavingWifiTraffics=$userWifiTraffics")
                // The contents are replaced rather than appended, so a repeated fetch does not
                // double-count usage.
                untilLastMonthSavingWifiTraffics.run {
                    clear()
                    addAll(userWifiTraffics)
                }
                invalidateView()
            }, { t ->
                Timber.e(t)
            })
    }

    private fun updateTraffics() {
        // withDefault makes getValue return 0 for an id not yet in the map, so sums need no null
        // check; plain get and indexing still return null.
        val traffics: MutableMap<Int, Long> = HashMap<Int, Long>().withDefault { 0L }

        // Example: server entries (id 5, 100) and (id 5, 50) leave traffics[5] at 150.
        untilLastMonthSavingWifiTraffics.forEach { userWifiTraffic ->
            traffics[userWifiTraffic.wifiId] = traffics.getValue(userWifiTraffic.wifiId) + userWifiTraffic.usage
        }

        var thisMonthTrafficCount = 0L
        // Each local record adds its bytes both to its Wi-Fi total and to this month's sum, with a
        // null totalBytes counted as 0. Continuing the example, a local record of 30 bytes for id
        // 5 gives a row of 180 and a this-month total of 30.
        analysis.forEach {
            val totalBytes = it.totalBytes ?: 0L
            traffics[it.wifiId] = traffics.getValue(it.wifiId) + totalBytes
            thisMonthTrafficCount += totalBytes
        }
        thisMonthSavingTraffic = thisMonthTrafficCount
        // The all-time total is the server's past usage plus local usage; the last-month figure is
        // not added again here.
        untilNowSavingTraffic = traffics.values.sum()

        untilNowSavingWifiTraffics.clear()
        // With no traffic, the Wi-Fi query is skipped and the list is left empty.
        if (traffics.isEmpty()) {
            return
        }
        // Ids without a local Wifi record get no row but still count toward untilNowSavingTraffic.
        val wifis = realm.where(Wifi::class.java)
            .`in`("id", traffics.keys.toTypedArray())
            .findAll()

        // Rows are ordered from the most bytes saved to the least.
        untilNowSavingWifiTraffics.addAll(wifis
            .map { wifi ->
                SavingWifiTraffic(
                    wifi = wifi!!,
                    usage = traffics.getValue(wifi.id)
                )
            }
            .sortedByDescending { savingWifiTraffic -> savingWifiTraffic.usage }
        )
    }

    override fun onChange(results: RealmResults<Analysis>?, changeSet: OrderedCollectionChangeSet?) {
        invalidateView()
    }

    override fun onItemClick(item: Item<*>, view: View) {
        if (item is TotalItem) {
            // A zero total opens nothing, so only nonzero totals lead to the detail screen.
            if (item.total > 0) {
                val type = when (item.type) {
                    TotalItem.Type.THIS_MONTH -> SavingTrafficDetailActivity.Type.THIS_MONTH
                    TotalItem.Type.LAST_MONTH -> SavingTrafficDetailActivity.Type.LAST_MONTH
                    TotalItem.Type.UNTIL_NOW -> SavingTrafficDetailActivity.Type.UNTIL_NOW
                }
                SavingTrafficDetailActivity.start(context!!, type, item.total)
            }
        } else if (item is WifiItem) {
            // A Wi-Fi row opens the details for that spot's id.
            WifiDetailActivity.start(context!!, item.item.wifi.id)
        }
    }

    private fun onFragmentVisible() {
        FirebaseHelper.track(FirebaseHelper.TrackEvent.SavingVolumeOpen)
    }

    private class WifiItem(val item: SavingWifiTraffic) : BindableItem<ItemSavingTrafficWifiBinding>() {
        override fun bind(viewBinding: ItemSavingTrafficWifiBinding, position: Int) {
            viewBinding.item = item
        }

        override fun getLayout(): Int = R.layout.item_saving_traffic_wifi
    }

    /**
     * Pairs a Wifi with its summed saved bytes and is bound directly to the row layout.
     */
    data class SavingWifiTraffic(
        val wifi: Wifi,
        val usage: Long
    ) {
        /**
         * Formatted once when the object is built, from the usage value that never changes.
         */
        val usageString: String = AnalysisUtil.humanize(usage).viewString
    }

    /**
     * A header row showing one of the three totals; its type chooses both the label and the detail
     * screen opened on tap.
     */
    private class TotalItem(
        val type: Type,
        val total: Long
    ) : BindableItem<ItemSavingTrafficTotalBinding>() {
        companion object {
            fun thisMonth(total: Long) = TotalItem(Type.THIS_MONTH, total)
            fun lastMonth(total: Long) = TotalItem(Type.LAST_MONTH, total)
            fun untilNow(total: Long) = TotalItem(Type.UNTIL_NOW, total)
        }

        override fun bind(viewBinding: ItemSavingTrafficTotalBinding, position: Int) {
            viewBinding.labelResId = type.labelResId
            viewBinding.totalString = AnalysisUtil.humanize(total).viewString
        }

        override fun getLayout(): Int = R.layout.item_saving_traffic_total

        enum class Type(val labelResId: Int) {
            THIS_MONTH(R.string.this_month_total),
            LAST_MONTH(R.string.last_month_total),
            UNTIL_NOW(R.string.until_now_total)
        }
    }
}
