/*
 * Shows a paged list of messages of one of two kinds, loaded through TownWiFiApi in pages of LIMIT
 * items. The kind travels as an int id in the fragment arguments and is turned back into a
 * MessageType in onViewCreated, which must run before refresh or append because both read
 * messageType. The initial posted call and pull-to-refresh run refresh, which resets paging,
 * cancels pending loads and replaces the adapter contents. Scrolling to the end runs append for
 * the next page while hasNext holds. Messages delivered at or after the previously stored read
 * time are marked new, and tapping one opens its link.
 */
package jp.lorvizo.townwifi.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.app.ShareCompat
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
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.FragmentMessagesBinding
import jp.lorvizo.townwifi.databinding.ItemMessageBinding
import jp.lorvizo.townwifi.databinding.ItemMessageEmptyBinding
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.extensions.networkError
import jp.lorvizo.townwifi.extensions.observeOnMainThread
import jp.lorvizo.townwifi.extensions.subscribeOnIOThread
import jp.lorvizo.townwifi.model.Message
import jp.lorvizo.townwifi.network.TownWiFiApi
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.HelpshiftHelper
import jp.lorvizo.townwifi.util.Prefs
import jp.lorvizo.townwifi.util.bindToLifecycle
import jp.lorvizo.townwifi.view.MessageListDivider
import timber.log.Timber

class MessagesFragment : Fragment(), OnItemClickListener {

    companion object {
        /**
         * Use these factories: a fragment made without them has null arguments, and onViewCreated
         * then fails at arguments!!.
         */
        fun newInformationInstance() = newInstance(
                MessagesFragment.MessageType.INFORMATION)

        fun newLandownerInstance() = newInstance(
                MessagesFragment.MessageType.LANDOWNER)

        private fun newInstance(messageType: MessageType) =
                MessagesFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_MESSAGE_TYPE_ID, messageType.id)
                    }
                }

        private const val ARG_MESSAGE_TYPE_ID = "messageTypeId"

        /**
         * Page size. It sets the request offset in fetchMessages, and addItems compares against it
         * to decide hasNext.
         */
        private const val LIMIT = 20

        private const val URL_SEGMENT_INQUIRY = "inquiry"
        private const val URL_SEGMENT_MESSAGE = "messages"
    }

    /**
     * id is the value stored in the arguments bundle, so it must be unique. onViewCreated takes
     * the first value whose id matches.
     */
    enum class MessageType(val id: Int, @StringRes val emptyTextResId: Int) {
        INFORMATION(0, R.string.empty_notice_message),
        LANDOWNER(1, R.string.empty_land_owner_message);

        val trackEvent: FirebaseHelper.TrackEvent
            get() = when (this) {
                INFORMATION -> FirebaseHelper.TrackEvent.V1MessageNotification
                LANDOWNER -> FirebaseHelper.TrackEvent.V1MessageMailMagazine
            }

        /**
         * Stores the time in milliseconds of the last refresh for this kind; refreshItems reads it
         * before overwriting it.
         */
        val readAtEntry: Prefs.LongEntry by lazy {
            when (this) {
                INFORMATION -> Prefs.informationMessagesReadAt
                LANDOWNER -> Prefs.landownerMessagesReadAt
            }
        }

        /**
         * The offset is LIMIT * pageIndex, so pageIndex 2 asks for up to 20 items starting at item
         * 40.
         */
        fun fetchMessages(pageIndex: Int) = when (this) {
            INFORMATION ->
                TownWiFiApi.messages.getNoticeMessage(LIMIT, LIMIT * pageIndex)
            LANDOWNER ->
                TownWiFiApi.messages.getLandOwnerMessage(LIMIT, LIMIT * pageIndex)
        }
    }

    private lateinit var binding: FragmentMessagesBinding

    private val adapter = GroupAdapter<ViewHolder>()
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Holds both refresh and append subscriptions, so a new refresh cancels any in-flight append.
     * refresh replaces it rather than clearing it because a disposed CompositeDisposable disposes
     * anything added to it afterwards.
     */
    private var refreshDisposable = CompositeDisposable()

    private lateinit var messageType: MessageType
    private var page = 0
    /**
     * Set while a page request is in flight so that scroll events do not start a second one.
     */
    private var isAppending = false
    private var hasNext = false
    /**
     * The read time captured at the latest refresh. addItems uses it for every later page, so
     * appended pages are judged against the same moment.
     */
    private var readAt = 0L

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_messages, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val i = arguments!!.getInt(ARG_MESSAGE_TYPE_ID)
        messageType = MessageType.values().first { it.id == i }

        layoutManager = LinearLayoutManager(context!!)
        with(binding) {
            srl.setOnRefreshListener { refresh() }
            srl.setColorSchemeResources(R.color.blue)
            srl.post { refresh() }
            rv.layoutManager = layoutManager
            rv.adapter = adapter
            rv.addItemDecoration(MessageListDivider(context!!))
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (!hasNext) return
                    if (srl.isRefreshing || isAppending) return
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                    // Fires when the last visible position reaches the end. For example, 5
                    // children shown from position 15 with 20 items gives 20 >= 20, so append
                    // runs.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                        append()
                    }
                }
            })
        }
        adapter.setOnItemClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        FirebaseHelper.track(messageType.trackEvent)
    }

    private fun refresh() {
        Timber.d("refreshing - type=$messageType")

        with(binding) { srl.isRefreshing = true }

        page = 0
        // Disposing cancels the previous refresh and any append still pending from the old page
        // sequence.
        refreshDisposable.dispose()
        refreshDisposable = CompositeDisposable()
        // A cancelled append never reaches its callbacks, so the flag is cleared here or appends
        // would stay blocked.
        isAppending = false

        messageType
                .fetchMessages(page)
                .subscribeOnIOThread()
                .observeOnMainThread()
                .bindToLifecycle(this)
                .subscribe({ refreshItems(it) },{
                    Timber.w(it, "fail refreshing messages - type=$messageType")
                    binding.srl.isRefreshing = false
                    dialog().networkError().show()
                })
                .addTo(refreshDisposable)
    }

    private fun append() {
        // These repeat the scroll listener's guards because append mutates page before the request
        // is sent.
        if (binding.srl.isRefreshing) return
        if (isAppending) return
        isAppending = true
        page += 1

        Timber.d("appending - type=$messageType, page=$page")

        messageType
                .fetchMessages(page)
                .subscribeOnIOThread()
                .observeOnMainThread()
                .bindToLifecycle(this)
                .subscribe({
                    isAppending = false
                    addItems(it)
                }, {
                    Timber.w(it, "fail appending messages - type=$messageType")
                    // Clears the flag so a later scroll can trigger another append.
                    isAppending = false
                })
                .addTo(refreshDisposable)
    }

    private fun refreshItems(messages: List<Message>) {
        with(binding) { srl.isRefreshing = false }

        // The value is read before the put below, so messages are compared with the previous
        // refresh time and not with now.
        readAt = messageType.readAtEntry.get(0L)

        with(adapter) {
            clear()
            if (messages.isEmpty()) {
                add(EmptyItem(messageType.emptyTextResId))
                // With hasNext false, the scroll listener never appends under the empty
                // placeholder.
                hasNext = false
            } else {
                addItems(messages)
            }
        }
        // Written after the items are built, so the next refresh marks as new only messages
        // delivered after this moment.
        messageType.readAtEntry.put(System.currentTimeMillis())
    }

    private fun addItems(messages: List<Message>) {
        adapter.addAll(messages.map {
                // A message without deliveredAt counts as time 0. It shows as new only while
                // readAt is 0, which is the default when nothing has been stored yet.
                MessageItem(it, readAt <= (it.deliveredAt?.time ?: 0)) })
        // A full page of 20 means another page may exist; a page of 13 ends paging.
        hasNext = messages.size == LIMIT
    }

    // OnItemClickListener#onItemClick
    override fun onItemClick(item: Item<*>, view: View) {
        // Clicks on the empty placeholder are ignored. Clearing isNew only changes this item in
        // memory, and notifyChanged rebinds it so the new marker disappears.
        if (item is MessageItem) {
            item.message.linkUrl?.let { if (it.isNotEmpty()) open(it) }
            item.isNew = false
            item.notifyChanged()
        }
    }

    private fun open(linkUrl: String) {
        val uri = Uri.parse(linkUrl)
        // A "share" authority opens a text share chooser, "townwifi" is routed by its first path
        // segment, and any other link falls through to an ACTION_VIEW intent.
        when (uri.authority) {
            "share" -> {
                var text: String? = null
                try {
                    // getQueryParameter throws for non-hierarchical URIs; the exception is
                    // swallowed and text stays null.
                    text = uri.getQueryParameter("text")
                } catch (e: Exception) { }
                if (text != null && text.isNotEmpty()) {
                    // Used as the shared URL when the link has no url parameter.
                    var url = "https://app-share.example/link"
                    try {
                        url = uri.getQueryParameter("url") ?: url
                    } catch (e: Exception) { }
                    ShareCompat.IntentBuilder.from(activity!!)
                            .setText("$text\n$url")
                            .setType("text/plain")
                            .startChooser()
                }
                // Returns even when text is missing or empty, so such share links do nothing.
                return
            }
            "townwifi" -> {
                when (uri.pathSegments.firstOrNull()) {
                    URL_SEGMENT_MESSAGE, URL_SEGMENT_INQUIRY ->
                        HelpshiftHelper.showConversation(activity!!)
                }
                // townwifi links with any other first segment are consumed without any action.
                return
            }
        }
        context!!.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * Placeholder item shown alone when the first page comes back empty, with the kind-specific
     * text resource.
     */
    private class EmptyItem(@StringRes val messageResId: Int)
            : BindableItem<ItemMessageEmptyBinding>() {
        override fun bind(viewBinding: ItemMessageEmptyBinding, position: Int) {
            viewBinding.messageResId = messageResId
        }
        override fun getLayout() = R.layout.item_message_empty
    }

    /**
     * isNew is mutable because onItemClick clears it; bind copies both fields into the binding on
     * each rebind.
     */
    private class MessageItem(val message: Message, var isNew: Boolean)
        : BindableItem<ItemMessageBinding>() {
        override fun bind(viewBinding: ItemMessageBinding, position: Int) {
            viewBinding.message = message
            viewBinding.isNew = isNew
        }
        override fun getLayout() = R.layout.item_message
    }
}
