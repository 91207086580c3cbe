/*
 * Shows a list of Wi-Fi spots filtered by a chosen tag, plus a label with the tag name and hit
 * count. Choosing a tag, either from the dialog or as the GPS tag at startup, goes through
 * onTagSelected. It runs a coroutine that resolves the tag into a list of search tags, stores them
 * in filterTag and then calls invalidateView to query Realm and rebuild the adapter. List rows
 * hold only an index, and read their data from partitionedWifis when bound, so that field and the
 * adapter must be rebuilt together.
 */
package jp.lorvizo.townwifi.fragment

import androidx.fragment.app.Fragment
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.viewbinding.BindableItem
import dagger.hilt.android.AndroidEntryPoint
import io.realm.Realm
import javax.inject.Inject
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.activity.WifiDetailActivity
import jp.lorvizo.townwifi.databinding.FragmentWifiListBinding
import jp.lorvizo.townwifi.databinding.ItemWifiBinding
import jp.lorvizo.townwifi.dialogfragment.TagDialogFragment
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.domain.usecase.TagUseCase
import jp.lorvizo.townwifi.domain.usecase.location.RequestLocationUseCase
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.extensions.initialize
import jp.lorvizo.townwifi.extensions.orZero
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.realm.PartitionedRealmResults
import jp.lorvizo.townwifi.model.realm.Tag
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint(Fragment::class)
class WifiListFragment : Hilt_WifiListFragment(), TagDialogFragment.OnTagSelectedListener,
    OnItemClickListener {

    private lateinit var binding: FragmentWifiListBinding

    private val adapter = GroupieAdapter()
    /**
     * Search tags used by the current query, replaced as a whole by replaceFilterTag before each
     * invalidateView.
     */
    private val filterTag = arrayListOf<Tag>()
    private lateinit var realm: Realm
    /**
     * The tag the user picked, used for the label and as the preselection in the dialog; filterTag
     * holds the tags derived from it.
     */
    private lateinit var tag: Tag

    /**
     * Query result from the last invalidateView; WifiItem indices and click lookups refer to it.
     */
    private var partitionedWifis: PartitionedRealmResults<out Wifi>? = null

    /**
     * Coroutine of the latest tag change, kept so a newer selection can cancel one still running.
     */
    private var tagJob: Job? = null

    @Inject
    lateinit var tagUseCase: TagUseCase

    @Inject
    lateinit var requestLocationUseCase: RequestLocationUseCase

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        binding = FragmentWifiListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Opened here and closed in onDestroyView, so each view lifetime gets its own instance.
        realm = RealmHelper.getInstance()
        tag = Tag.getGPSTag(requireContext())

        FirebaseEventHelper.track(FirebaseEvent.WiFiListOpen)

        adapter.setOnItemClickListener(this)

        binding.bChangeTag.setOnClickListener {
            onChangeTagClicked()
        }

        binding.rv.initialize(adapter)

        // Starts the first load as if the user had chosen this tag.
        onTagSelected(Tag.getGPSTag(requireContext()).id)
    }

    override fun onDestroyView() {
        realm.close()
        super.onDestroyView()
    }

    fun invalidateView() {
        // Uses whatever filterTag holds, so callers fill it first.
        partitionedWifis = Wifi.getPartitionedByTags(realm, filterTag)

        // Clears before adding so rows never mix with the previous result; for 3 results this adds
        // WifiItem(0), WifiItem(1) and WifiItem(2).
        adapter.clear()
        partitionedWifis?.let { results ->
            adapter.addAll((0 until results.size).map {
                WifiItem(it)
            })
        }

        binding.tvTagName.text = getString(
            R.string.wifi_list_tag_format,
            tag.name,
            (partitionedWifis?.size).orZero()
        )
    }

    private fun onChangeTagClicked() {
        TagDialogFragment
            .newInstance(tag.id)
            .show(childFragmentManager, "TagDialogFragment")
    }

    override fun onTagSelected(tagId: Int) {

        val updateTagIdByLocationFunc = fun(newTag: Tag) {
            // Cancelling first keeps a slower earlier lookup from overwriting the newest
            // selection's list.
            tagJob?.cancel()
            tagJob = viewLifecycleOwner.lifecycleScope.launch {
                // Ordinary tags expand straight to search tags; the GPS tag needs a location
                // first.
                if (!newTag.isGpsTag) {
                    val newTags: List<Tag> = tagUseCase.getSearchTags(newTag)
                    replaceFilterTag(newTags)
                    invalidateView()
                } else {
                    // The GPS tag is resolved from the current location
                    val location = requestLocationUseCase()
                    replaceFilterTagsByLocation(location)
                }
            }
        }


        // A tagId of -1 picks the GPS tag; an id with no match, or no attached context, leaves the
        // state as it is.
        val newTag = (if (tagId == -1) {
            context?.let { Tag.getGPSTag(it) }
        } else {
            Tag.find(realm, tagId)
        }) ?: return
        tag = newTag

        updateTagIdByLocationFunc(newTag)
    }

    suspend fun replaceFilterTagsByLocation(location: Location?) {
        try {
            val tag = tagUseCase.getByLocation(requireContext(), location)
            val tags: List<Tag> = tagUseCase.getSearchTags(tag)
            replaceFilterTag(tags)
            invalidateView()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e)
            dialog().apply {
                title(R.string.dialog_network_error_message)
                // Retry reuses the same location rather than asking for a new one.
                positiveButton(R.string.retry) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        replaceFilterTagsByLocation(location)
                    }
                }
                show()
            }
        }
    }

    fun replaceFilterTag(tags: List<Tag>) {
        filterTag.clear()
        filterTag.addAll(tags)
    }

    override fun onItemClick(item: Item<*>, view: View) {
        if (item is WifiItem) {
            // The item's index looks up the Wi-Fi from the current result, and tapping it opens
            // its detail screen.
            partitionedWifis?.get(item.position)?.let { wifi ->
                WifiDetailActivity.start(requireContext(), wifi.id)
            }
        }
    }

    /**
     * Holds only an index into partitionedWifis, so rows stay light and always show the current
     * result.
     */
    inner class WifiItem(val position: Int) : BindableItem<ItemWifiBinding>() {

        override fun getLayout(): Int = R.layout.item_wifi

        override fun initializeViewBinding(view: View): ItemWifiBinding = ItemWifiBinding.bind(view)

        override fun bind(viewBinding: ItemWifiBinding, position: Int) {
            // Items are added in index order, so the adapter position here equals the item's own
            // index.
            viewBinding.item = partitionedWifis?.get(position)
            viewBinding.executePendingBindings()
        }
    }
}
