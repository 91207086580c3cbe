/*
 * Shows a list from which the user picks a Wi-Fi spot to report an improvement for, or follows a
 * link to the full spot list. onCreate opens a Realm instance that onDestroy closes. initView
 * queries spots that have histories into historyWifis, then invalidateView appends a hint, a
 * section of those spots under a subheader, and a link row to the Groupie adapter. Wifi rows
 * resolve their model only when bound, and onItemClick reads that bound model to open
 * ImprovementActivity with its id.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.Section
import com.xwray.groupie.ViewHolder
import com.xwray.groupie.databinding.BindableItem
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ActivityImprovementSelectBinding
import jp.lorvizo.townwifi.databinding.ItemImprovementBinding
import jp.lorvizo.townwifi.databinding.ItemImprovementHintBinding
import jp.lorvizo.townwifi.databinding.ItemImprovementLinkBinding
import jp.lorvizo.townwifi.databinding.ItemSubheaderBinding
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Prefs

class ImprovementSelectActivity : BaseActivity(), OnItemClickListener {

    companion object {
        fun start(ctx: Context) {
            val intent = Intent(ctx, ImprovementSelectActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    class HintItem : BindableItem<ItemImprovementHintBinding>() {
        override fun getLayout(): Int = R.layout.item_improvement_hint
        override fun bind(viewBinding: ItemImprovementHintBinding, position: Int) {}
    }

    class SubheaderItem(val stringResId: Int) : BindableItem<ItemSubheaderBinding>() {
        override fun getLayout(): Int = R.layout.item_subheader
        /**
         * Colour, bold style and full alpha are applied on every bind, along with the text from
         * the given string resource.
         */
        override fun bind(viewBinding: ItemSubheaderBinding, position: Int) {
            viewBinding.tvHeader.setTextColor(ContextCompat.getColor(viewBinding.root.context, R.color.colorPrimary))
            viewBinding.tvHeader.setTypeface(null, Typeface.BOLD)
            viewBinding.tvHeader.alpha = 1f
            viewBinding.tvHeader.setText(stringResId)
        }
    }

    /**
     * selectWifi runs on each bind and its result is cached in wifi. That field stays null until
     * the row has been bound once, and it is what onItemClick reads.
     */
    inner class WifiItem(val selectWifi: () -> Wifi) : BindableItem<ItemImprovementBinding>() {
        var wifi: Wifi? = null
        override fun getLayout(): Int = R.layout.item_improvement
        override fun bind(viewBinding: ItemImprovementBinding, position: Int) {
            wifi = selectWifi()
            viewBinding.wifi = wifi
        }
    }

    class LinkItem: BindableItem<ItemImprovementLinkBinding>() {
        override fun getLayout(): Int = R.layout.item_improvement_link
        override fun bind(viewBinding: ItemImprovementLinkBinding, position: Int) {}
    }

    private lateinit var binding: ActivityImprovementSelectBinding
    /**
     * Opened in onCreate and closed in onDestroy; historyWifis is queried from this instance, so
     * it is only usable while the instance is open.
     */
    private lateinit var realm: Realm
    private val adapter = GroupAdapter<ViewHolder>()

    private lateinit var historyWifis: RealmResults<Wifi>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_improvement_select)
        realm = RealmHelper.getInstance()

        initView()
    }

    override fun onDestroy() {
        realm.close()
        super.onDestroy()
    }

    fun initView() {
        adapter.setOnItemClickListener(this)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(this)

        // Needs realm to be assigned first, and must come before invalidateView, which reads
        // historyWifis.
        historyWifis = getWifi(true)

        invalidateView()

        FirebaseHelper.track(FirebaseHelper.TrackEvent.ClaimOpen)
    }

    /**
     * @param isInHistory - true ? only WiFi with histories : only WiFi without histories
     */
    fun getWifi(isInHistory: Boolean): RealmResults<Wifi> {
        // The query is built in steps: first filter on whether histories is empty, then exclude
        // the already-sent ids if that stored list is non-empty, then sort by priority, highest
        // first. A null stored list is treated as empty, so no id filter is added.
        return with(realm.where(Wifi::class.java)) {
            if (isInHistory) isNotEmpty("histories") else isEmpty("histories")
            with (Prefs.improvementAlreadySendHistory.get() ?: listOf()) {
                if (isNotEmpty())
                    not().`in`("id", this.toTypedArray())
            }
            sort("priority", Sort.DESCENDING).findAll()
        }
    }

    /**
     * Only appends rows, so calling it again without clearing the adapter adds a second set. With
     * three history spots the adapter holds six rows: hint, subheader, three Wifi rows and the
     * link. With none, it holds only the hint and the link.
     */
    fun invalidateView() {
        adapter.add(HintItem())
        with (historyWifis) {
            if (isNotEmpty()) {
                // Each WifiItem captures its index and looks up historyWifis at that index when
                // bound, not when it is built.
                Section().apply {
                    setHeader(SubheaderItem(R.string.improvement_subheader_history))
                    (0 until size).forEach { i -> add(i, WifiItem { historyWifis[i]!! }) }
                    adapter.add(this)
                }
            }
        }
        adapter.add(LinkItem())
    }

    /**
     * Rows other than Wifi and link rows are ignored, and a Wifi row whose wifi is still null does
     * nothing.
     */
    override fun onItemClick(item: Item<*>, view: View) {
        when (item) {
            is WifiItem -> item.wifi?.also {
                ImprovementActivity.start(this, it.id)
            }
            is LinkItem -> WifiListActivity.start(this)
        }
    }
}
