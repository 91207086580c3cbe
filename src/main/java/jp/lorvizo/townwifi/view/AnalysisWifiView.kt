/*
 * Shows a vertical list of usage analysis entries, each paired with the Wi-Fi spot it refers to
 * when that spot can be looked up. Tapping a row opens that spot's detail. refresh rebuilds the
 * whole list through a Groupie adapter, and AnalysisWifiItem binds each entry to its row layout.
 * The view registers itself as the adapter's click listener.
 */
package jp.lorvizo.townwifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.databinding.BindableItem

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ItemAnalysisWifiBinding
import jp.lorvizo.townwifi.extensions.getDrawableCompat
import jp.lorvizo.townwifi.extensions.loadImage
import jp.lorvizo.townwifi.manager.EventManager
import jp.lorvizo.townwifi.model.Analysis
import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.util.AnalysisUtil

class AnalysisWifiView : RecyclerView, OnItemClickListener {
    private val groupAdapter: GroupAdapter<com.xwray.groupie.ViewHolder> = GroupAdapter()

    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs)

    constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int) : super(ctx, attrs, defStyle)

    /**
     * Runs after whichever constructor is used, so every construction path gets the adapter, click
     * listener, vertical layout and dividers.
     */
    init {
        adapter = groupAdapter
        groupAdapter.setOnItemClickListener(this)
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        addItemDecoration(DividerItemDecoration(context))
    }

    fun refresh(items: List<Analysis>) {
        // Clearing first makes each call replace the list rather than append to it.
        groupAdapter.clear()
        groupAdapter.addAll(items.map { item ->
            // A wifi id of 0 means the entry has no known Wi-Fi spot
            val wifi = item.wifiId.takeIf { it != 0 }?.let { Wifi.find(it) }
            return@map AnalysisWifiItem(item, wifi)
        })
    }

    override fun onItemClick(item: Item<*>, view: View) {
        if (item is AnalysisWifiItem) {
            // Rows whose spot id was 0 or could not be found ignore taps.
            item.wifi?.let {
                EventManager.wifiDetail(1, it)
            }
        }
    }

    class AnalysisWifiItem(val analysis: Analysis, val wifi: Wifi?) : BindableItem<ItemAnalysisWifiBinding>() {


        override fun bind(binding: ItemAnalysisWifiBinding, position: Int) {
            binding.analysis = analysis
            binding.wifi = wifi
            // A missing byte total is shown as zero bytes.
            binding.tvAnalysisWifiBytes.text = AnalysisUtil.humanize(analysis.totalBytes ?: 0L).viewString
            // Loads the spot's image when a spot is attached; with no spot it shows the bundled
            // Wi-Fi icon instead.
            wifi?.let {
                binding.ivAnalysisWifi.loadImage(wifi.imageUrl)
            } ?: run {
                binding.ivAnalysisWifi.setImageDrawable(binding.root.context?.getDrawableCompat(R.drawable.ic_wifi_black_36dp))
            }
        }

        override fun getLayout(): Int {
            return R.layout.item_analysis_wifi
        }
    }
}
