package jp.lorvizo.townwifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.lorvizo.townwifi.databinding.ItemRequestBinding
import jp.lorvizo.townwifi.model.Spot

/**
 * The list of spots found by a search on the request screen: a row per spot (its names, the
 * request button and its status), telling its listener which spot was requested or opened.
 */
class SpotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    interface SpotViewListener {
        fun onRequest(spot: Spot, position: Int)
        fun onClickDetail(spot: Spot, position: Int)
        fun onClickGoogleCredit()
        fun onRequestHome()
    }

    private var listener: SpotViewListener? = null
    private var spots: List<Spot> = emptyList()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = SpotAdapter()
    }

    fun setListener(listener: SpotViewListener) {
        this.listener = listener
    }

    fun refresh(spots: List<Spot>) {
        this.spots = spots
        adapter?.notifyDataSetChanged()
    }

    fun refresh(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    private class SpotHolder(val binding: ItemRequestBinding) : ViewHolder(binding.root)

    private inner class SpotAdapter : Adapter<SpotHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SpotHolder(ItemRequestBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = spots.size

        override fun onBindViewHolder(holder: SpotHolder, position: Int) {
            val spot = spots[position]
            holder.binding.spot = spot
            holder.binding.executePendingBindings()
            holder.binding.tvRequest.setOnClickListener { listener?.onRequest(spot, holder.bindingAdapterPosition) }
            holder.binding.root.setOnClickListener { listener?.onClickDetail(spot, holder.bindingAdapterPosition) }
        }
    }
}
