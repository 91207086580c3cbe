/*
 * Shows AppLogEvent records newest first, with a search box that narrows them to entries whose tag
 * or message contains the typed text. A single Realm stays open from onCreate to onDestroy. The
 * current query result is live, and its change listener rebuilds the list on every database
 * change. List items hold no data of their own: each reads its row from the current result by
 * adapter position when it is bound. Tapping an item copies that row's message to the clipboard.
 */
package jp.lorvizo.townwifi.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.ViewHolder
import com.xwray.groupie.databinding.BindableItem
import io.realm.Case
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ActivityStatsBinding
import jp.lorvizo.townwifi.databinding.ItemAppLogBinding
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.AppLogEvent
import jp.lorvizo.townwifi.util.LogcatExtractor

class AppLogActivity : BaseActivity(),
    OrderedRealmCollectionChangeListener<RealmResults<AppLogEvent>>,
    SearchView.OnQueryTextListener, OnItemClickListener {

    private val adapter = GroupAdapter<ViewHolder>()
    private lateinit var binding: ActivityStatsBinding
    /**
     * Must be opened before findLogs runs and closed only after the listener is removed, as
     * onDestroy does.
     */
    private lateinit var realm: Realm
    /**
     * Replaced on each search change, and only the current result carries this activity's change
     * listener.
     */
    private lateinit var logs: RealmResults<AppLogEvent>
    /**
     * These three flags are only read here, so every line shows time, level and tag.
     */
    private var showOccurredAt = true
    private var showLevel = true
    private var showTag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_stats)
        realm = RealmHelper.getInstance()
        // A null filter means no search text, so every log is returned.
        logs = findLogs(null)
            .apply { addChangeListener(this@AppLogActivity) }

        binding.toolbar
            .apply { setNavigationIcon(R.drawable.ic_arrow_back_white_24dp) }
            .apply { setNavigationOnClickListener { onBackPressed() } }
            .apply { title = "Log" }
        binding.toolbar.inflateMenu(R.menu.menu_app_log)

        // If this view is missing or is not a SearchAutoComplete, the chain does nothing.
        findViewById<View?>(R.id.search_src_text)
            ?.let { it as? SearchView.SearchAutoComplete }
            ?.setTextColor(ContextCompat.getColor(this, R.color.md_white))

        adapter.setOnItemClickListener(this)
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(this)

        (binding.toolbar.menu.findItem(R.id.action_search).actionView as? SearchView)
            ?.setOnQueryTextListener(this)
        invalidateView()
    }

    companion object {
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, AppLogActivity::class.java))
        }
    }

    override fun onDestroy() {
        logs.removeChangeListener(this)
        realm.close()
        super.onDestroy()
    }

    /**
     * Rebuilds the whole list with one empty Item per row. For example, 3 logs give 3 Items, which
     * bind to positions 0 to 2.
     */
    private fun invalidateView() {
        adapter.clear()
        adapter.addAll((0 until logs.size).map { Item() })
    }

    /**
     * A null or empty filter returns all logs. Otherwise the text is wrapped in * wildcards and
     * matched without regard to case against tag or message, so "wifi" matches the tag
     * "WifiService".
     */
    private fun findLogs(filterText: String?): RealmResults<AppLogEvent> {
        val founds = realm
            .where(AppLogEvent::class.java)
            .sort("occurredAt", Sort.DESCENDING)

        return (if (filterText.isNullOrEmpty())
            founds
        else founds
            .beginGroup()
            .like("tag", "*$filterText*", Case.INSENSITIVE).or()
            .like("message", "*$filterText*", Case.INSENSITIVE)
            .endGroup())
            .findAll()
    }

    @SuppressLint("CheckResult")
    fun reportLogcat() {
        // Asks for storage permission first. If it is granted, LogcatExtractor sends the logcat
        // mail; if not, a toast asks the user to grant it.
        RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { granted ->
                if (granted) {
                    LogcatExtractor.sendLogcatMail(this)
                } else {
                    Toast.makeText(
                        this,
                        "ログファイルを作成する必要があるため権限を与えてください",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    override fun onChange(
        collection: RealmResults<AppLogEvent>,
        changeSet: OrderedCollectionChangeSet?
    ) {
        // Any change at all, whether an insert, delete or edit, triggers a full rebuild rather
        // than applying the change set.
        invalidateView()
    }

    override fun onItemClick(item: com.xwray.groupie.Item<*>, view: View) {
        if (item is Item) {
            // item.position is the position from the item's last bind.
            val message = logs[item.position]?.message
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .apply { setPrimaryClip(ClipData.newPlainText("log", message)) }

            Toast.makeText(this, "Copied $message", Toast.LENGTH_SHORT)
                .show()
        }
    }

    @SuppressLint("SetTextI18n")
    inner class Item : BindableItem<ItemAppLogBinding>() {
        /**
         * Stays -1 until the item is first bound.
         */
        var position: Int = -1

        override fun getLayout(): Int = R.layout.item_app_log

        override fun bind(binding: ItemAppLogBinding, position: Int) {
            this.position = position
            binding.tvAppLog.text = logs[position]?.toString(showOccurredAt, showLevel, showTag)
        }
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // The old result's listener is removed before the result is replaced, so the discarded
        // query no longer triggers rebuilds.
        logs.removeChangeListener(this)
        logs = findLogs(newText).apply { addChangeListener(this@AppLogActivity) }
        invalidateView()
        return true
    }

    /**
     * Returning false leaves submit handling to the SearchView, because filtering already happens
     * as the text changes.
     */
    override fun onQueryTextSubmit(query: String?) = false
}
