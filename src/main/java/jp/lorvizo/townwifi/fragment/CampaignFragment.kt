package jp.lorvizo.townwifi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.ViewHolder
import com.xwray.groupie.databinding.BindableItem

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.realm.OrderedCollectionChangeSet
import io.realm.Realm
import io.realm.RealmResults

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.FragmentCampaignBinding
import jp.lorvizo.townwifi.databinding.ItemCampaignBinding
import jp.lorvizo.townwifi.databinding.ItemCampaignEmptyBinding
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.extensions.networkError
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.extensions.orZero
import jp.lorvizo.townwifi.extensions.observeOnMainThread
import jp.lorvizo.townwifi.extensions.subscribeOnIOThread
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.Campaign
import jp.lorvizo.townwifi.model.CampaignTracking
import jp.lorvizo.townwifi.model.campaignTrackings
import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.network.TownWiFiApi
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.bindToLifecycle
import jp.lorvizo.townwifi.util.Prefs
import jp.lorvizo.townwifi.util.RetryWithDelay
import jp.lorvizo.townwifi.util.Util
import jp.lorvizo.townwifi.view.MessageListDivider

import timber.log.Timber

class CampaignFragment : Fragment(), OnItemClickListener {
    private lateinit var binding: FragmentCampaignBinding
    private lateinit var realm: Realm
    private lateinit var trackings: RealmResults<CampaignTracking>

    private val disposable = CompositeDisposable()

    private val adapter = GroupAdapter<ViewHolder>()

    private var campaigns: List<Campaign> = listOf()

    private var readAt: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_campaign, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        realm = RealmHelper.getInstance()

        trackings = realm.campaignTrackings.findAllAsync()
        trackings.addChangeListener { _, changeSet ->
            Timber.d("tracking changed - state=${changeSet.state} insertions=${changeSet.insertions.size}, changes=${changeSet.changes.size}, deletions=${changeSet.deletions.size}")
            when (changeSet.state) {
                OrderedCollectionChangeSet.State.INITIAL -> invalidateView()
                OrderedCollectionChangeSet.State.UPDATE -> {
                    // New trackings mean server data may have changed, so the list is fetched
                    // again. Other changes only need a re-render from the cached campaigns.
                    if (changeSet.insertions.isNotEmpty()) {
                        refresh(false)
                    } else {
                        invalidateView()
                    }
                }
                OrderedCollectionChangeSet.State.ERROR -> {
                    // nothing to do
                }
            }
        }

        binding.srl.setOnRefreshListener {
            refresh(true)
        }
        binding.srl.setColorSchemeResources(R.color.blue)
        adapter.setOnItemClickListener(this)
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rv.addItemDecoration(MessageListDivider(requireContext()))

        refresh(true)
    }

    override fun onDestroyView() {
        // Disposing first stops callbacks from touching the binding after the view is gone.
        // Listeners are removed before the Realm is closed.
        disposable.clear()
        trackings.removeAllChangeListeners()
        realm.close()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        FirebaseHelper.track(FirebaseHelper.TrackEvent.V1MessageWifiPR)
    }

    private fun refresh(updatesReadAt: Boolean) {
        Timber.d("refresh")

        binding.srl.isRefreshing = true
        TownWiFiApi.campaigns.all()
            .subscribeOnIOThread()
            .observeOnMainThread()
            .bindToLifecycle(this)
            .retryWhen(RetryWithDelay(3, 500))
            .subscribe({
                binding.srl.isRefreshing = false
                campaigns = it
                // The previous read time is loaded before the new one is saved, so campaigns
                // delivered since the last visit still render as new in this pass.
                readAt = Prefs.campaignsReadAt.get(0L)
                invalidateView()
                // Only the initial load and pull-to-refresh move the read time; a refresh
                // triggered by new trackings keeps it.
                if (updatesReadAt) {
                    Prefs.campaignsReadAt.put(System.currentTimeMillis())
                }
            }, {
                binding.srl.isRefreshing = false

                Timber.w(it, "error during refresh campaigns")
                dialog().networkError().show()
            }).addTo(disposable)
    }

    override fun onItemClick(item: Item<*>, view: View) {
        when (item) {
            is CampaignItem -> {
                // Only a non-empty link is opened, and the tracking is marked opened before
                // launching it.
                item.campaign.linkUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                    item.tracking?.onOpened()
                    Util.openUrl(requireContext(), url)
                }
            }
        }
    }

    private fun invalidateView() {
        Timber.d("invalidateView")

        val items = mutableListOf<Item<*>>()
        if (campaigns.isEmpty()) {
            items.add(EmptyItem())
        }
        // historyIdをkeyにしたmapに変換
        val messageMap = trackings.associateBy { it.historyId }
        items.addAll(campaigns.map {
            // trackingはRealmから切り離したコピーを渡す
            val tracking = it.historyId?.let { messageMap[it.toInt()] }?.let { it.copyFromRealm(realm) }
            // A campaign counts as new only when it was neither tapped nor opened and was
            // delivered at or after the stored read time. A missing tracking or delivery time
            // counts as 0, so it is new only while readAt is 0 or less. Example: readAt 1000 and
            // deliveredAt 1500 give new.
            val isNew = (tracking?.tappedAt == null && tracking?.openedAt == null) && (tracking?.deliveredAt?.time.orZero() >= readAt)
            CampaignItem(
                campaign = it,
                tracking = tracking,
                isNew = isNew
            )
        })
        // The whole list is rebuilt on every call.
        adapter.clear()
        adapter.addAll(items)
    }

    private class EmptyItem : BindableItem<ItemCampaignEmptyBinding>() {
        override fun getLayout(): Int = R.layout.item_campaign_empty
        override fun bind(viewBinding: ItemCampaignEmptyBinding, position: Int) = Unit
    }

    private class CampaignItem(
        val campaign: Campaign,
        val tracking: CampaignTracking?,
        var isNew: Boolean
    ) : BindableItem<ItemCampaignBinding>() {
        companion object {
            /**
             * This forces full opacity on server colors. Example: 0x336699 becomes 0xFF336699;
             * without it the color would be fully transparent.
             */
            private const val ALPHA_BITS = 0xff shl 24
        }

        override fun getLayout(): Int = R.layout.item_campaign
        override fun bind(viewBinding: ItemCampaignBinding, position: Int) {
            viewBinding.campaign = campaign
            viewBinding.isNew = isNew

            // Prefer the known Wi-Fi name and fall back to the tracked SSID.
            viewBinding.deliveredWifi = (tracking?.wifiId?.toInt()?.let {
                Wifi.find(it)
            }?.name ?: tracking?.ssid)

            viewBinding.deliveredAt = tracking?.deliveredAt

            viewBinding.tvCategory.let {
                val category = campaign.category
                if (category != null) {
                    it.toggle(true)
                    it.text = category.name
                    it.setTextColor(category.textColor or ALPHA_BITS)
                    it.setBackgroundColor(category.bgColor or ALPHA_BITS)
                } else {
                    it.toggle(false)
                }
            }
        }
    }
}
