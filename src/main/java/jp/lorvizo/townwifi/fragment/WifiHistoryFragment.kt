/*
 * Shows the stored Wi-Fi connection history as a list of per-day sections, newest first, each with
 * a date header over its entries. onCreateView opens a Realm instance and starts two async
 * queries, histories and controls, and a change to either rebuilds the whole list through
 * invalidateView. onViewCreated attaches the shared adapter and does a first build. onDestroyView
 * detaches both listeners before closing the Realm. A tap on an entry opens that Wi-Fi's detail
 * screen, and a long press shows a control dialog for it.
 */
package jp.lorvizo.townwifi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.OnItemLongClickListener
import com.xwray.groupie.Section
import com.xwray.groupie.ViewHolder
import com.xwray.groupie.databinding.BindableItem

import io.realm.OrderedCollectionChangeSet
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.activity.WifiDetailActivity
import jp.lorvizo.townwifi.databinding.FragmentHistoryBinding
import jp.lorvizo.townwifi.databinding.ItemSimpleMessageBinding
import jp.lorvizo.townwifi.databinding.ItemSubheaderBinding
import jp.lorvizo.townwifi.databinding.ItemWifiHistoryBinding
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.WifiControl
import jp.lorvizo.townwifi.model.WifiHistory
import jp.lorvizo.townwifi.model.realm.Wifi as RealmWifi
import jp.lorvizo.townwifi.model.wifiControls
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.view.WifiControlDialog

import org.joda.time.DateTime
import org.joda.time.LocalDate

class WifiHistoryFragment : BaseFragment(), OnItemClickListener, OnItemLongClickListener {

    companion object {
        /**
         * A single instance is kept in the companion and re-added on every rebuild that finds no
         * histories.
         */
        private val EMPTY_ITEM = EmptyItem(R.string.wifi_history_empty)
    }

    private lateinit var binding: FragmentHistoryBinding
    private val adapter = GroupAdapter<ViewHolder>()
    private lateinit var realm: Realm
    private lateinit var controls: RealmResults<WifiControl>
    private lateinit var histories: RealmResults<WifiHistory>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_history, container, false)
        realm = RealmHelper.getInstance()
        histories = getHistories()
        // Async results are empty until loaded, so the first build can show the empty message
        // until this listener fires with the data.
        histories.addChangeListener { _: RealmResults<WifiHistory>, _: OrderedCollectionChangeSet? -> invalidateView() }
        controls = realm.wifiControls.findAllAsync()
        controls.addChangeListener { _: RealmResults<WifiControl>, _: OrderedCollectionChangeSet? -> invalidateView() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.setOnItemClickListener(this)
        adapter.setOnItemLongClickListener(this)
        binding.rvHistory.adapter = adapter
        binding.rvHistory.layoutManager = LinearLayoutManager(context!!)
        invalidateView()
    }

    override fun onDestroyView() {
        // Listeners are removed before the Realm is closed so no rebuild runs against a closed
        // instance.
        controls.removeAllChangeListeners()
        histories.removeAllChangeListeners()
        realm.close()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        onFragmentVisible()
    }

    private fun onFragmentVisible() {
        FirebaseHelper.track(FirebaseHelper.TrackEvent.ConnectionHistoryOpen)
    }

    private fun getHistories(): RealmResults<WifiHistory> = realm.where(WifiHistory::class.java)
            .sort("createdAt", Sort.DESCENDING)
            .findAllAsync()

    private fun invalidateView() {
        // Each rebuild starts from an empty adapter, so sections are never added twice.
        adapter.clear()

        if (histories.isEmpty()) {
            adapter.add(EMPTY_ITEM)
        } else {
            // One section per calendar day, newest first
            val grouped = LinkedHashMap<LocalDate, MutableList<WifiHistory>>().apply {
                // Because the query is sorted by createdAt descending and LinkedHashMap keeps
                // insertion order, both days and entries within a day come out newest first;
                // entries at 10:00 and 08:00 on the 2nd and 23:00 on the 1st give sections [2nd:
                // 10:00, 08:00] then [1st: 23:00]. The day is taken in the default time zone.
                histories.forEach { getOrPut(DateTime(it.createdAt).toLocalDate()) { mutableListOf() }.add(it) }
            }
            grouped.forEach { (_, histories) -> adapter.add(buildSection(histories)) }
        }
    }

    private fun buildSection(histories: List<WifiHistory>) = Section().apply {
        // The list is never empty here, because a day key is only created together with its first
        // entry.
        setHeader(HeaderItem(histories.first().getFormattedDate(context!!)))
        addAll(histories.map { HistoryItem(it) })
    }

    override fun onItemClick(item: Item<*>, view: View) {
        (item as? HistoryItem)?.let {
            it.history.wifi?.run {
                WifiDetailActivity.start(ctx(), id)
            }
        }
    }

    /**
     * Returns true only when the entry has a linked wifi, even if no matching record is found;
     * otherwise false, so the click is not consumed.
     */
    override fun onItemLongClick(item: Item<*>, view: View) =
            (item as? HistoryItem)?.let {
                it.history.wifi?.run {
                    // The dialog is given the Wi-Fi record fetched from this fragment's Realm by
                    // id.
                    realm.where(RealmWifi::class.java).equalTo("id", id).findFirst()?.let { WifiControlDialog(ctx()).show(it) }
                    true
                } ?: false
            } ?: false

    /**
     * Throws if the fragment is not attached to a context.
     */
    private fun ctx() = context!!

    class EmptyItem(val resId: Int) : BindableItem<ItemSimpleMessageBinding>() {

        override fun getLayout() = R.layout.item_simple_message

        override fun bind(binding: ItemSimpleMessageBinding, position: Int) {
            binding.tvMessage.setText(resId)
        }

    }

    class HeaderItem(val formattedDate: String) : BindableItem<ItemSubheaderBinding>() {

        override fun getLayout() = R.layout.item_subheader

        override fun bind(binding: ItemSubheaderBinding, position: Int) {
            binding.tvHeader.text = formattedDate
        }

    }

    class HistoryItem(val history: WifiHistory) : BindableItem<ItemWifiHistoryBinding>() {

        override fun getLayout() = R.layout.item_wifi_history

        override fun bind(binding: ItemWifiHistoryBinding, position: Int) {
            binding.item = history
        }

    }

}
