/*
 * Builds a debug screen whose tabs are fragments nested in the activity, each showing app state or
 * offering buttons that trigger app behaviour by hand. Each fragment extends BindableFragment with
 * its layout and wires the binding's views in onViewCreated. List tabs fill a Groupie GroupAdapter
 * with BindableItems that carry either values to show or a lambda to run. Fragments holding a
 * Realm field open it in onCreateView and close it in onDestroyView, so any use of that field must
 * stay between those calls. Rows act through managers: notification rows post through two
 * NotificationManager classes, deep link rows post a notification or open a cached HTML page, and
 * history buttons insert or delete WifiHistory records.
 */
package jp.lorvizo.townwifi.activity

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.Section
import com.xwray.groupie.ViewHolder
import com.xwray.groupie.databinding.BindableItem

import io.realm.Case
import io.realm.Realm
import io.realm.Sort
import io.realm.kotlin.where

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.FragmentDebugAppsflyerBinding
import jp.lorvizo.townwifi.databinding.FragmentDebugHistoryBinding
import jp.lorvizo.townwifi.databinding.FragmentDebugListBinding
import jp.lorvizo.townwifi.databinding.FragmentDebugNotificationBinding
import jp.lorvizo.townwifi.databinding.FragmentDebugSystemBinding
import jp.lorvizo.townwifi.databinding.ItemDebugDeepLinkBinding
import jp.lorvizo.townwifi.databinding.ItemDebugFirebaseEventBinding
import jp.lorvizo.townwifi.databinding.ItemDebugNotificationBinding
import jp.lorvizo.townwifi.databinding.ItemDebugSystemActionBinding
import jp.lorvizo.townwifi.databinding.ItemDebugSystemTextBinding
import jp.lorvizo.townwifi.databinding.ItemSubheaderBinding
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.manager.DeepLinkManager
import jp.lorvizo.townwifi.manager.NotificationManager
import jp.lorvizo.townwifi.manager.PendingIntentType
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.Campaign
import jp.lorvizo.townwifi.model.debugTrackEvent
import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.model.WifiHistory
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType
import jp.lorvizo.townwifi.util.Prefs
import jp.lorvizo.townwifi.util.TokenEncryptor
import jp.lorvizo.townwifi.util.Util

import timber.log.Timber

/**
 * Hosts the tab fragments; onCreate hands them to initTabPager, which is reached through TabPager.
 */
class DebugActivity : AppCompatActivity(), TabPager {

    companion object {
        /**
         * Opens the screen with an explicit intent built from whatever context the caller passes.
         */
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, DebugActivity::class.java))
        }
    }

    /**
     * Lists rows that each post one notification when run. The first group covers
     * CaptiveNotificationType cases through the captive manager, and the rest call methods of the
     * other NotificationManager directly. All sample data is built when the fragment instance is
     * constructed.
     */
    class NotificationFragment : BindableFragment<FragmentDebugNotificationBinding>(R.layout.fragment_debug_notification) {

        /**
         * Lazy, so context!! is evaluated only when a row first runs; it must therefore be used
         * only while the fragment is attached.
         */
        val notificationManager by lazy { NotificationManager(context!!) }

        /** Posts the captive service's notifications, which are built by the newer notification types. */
        val captiveNotificationManager by lazy { jp.lorvizo.townwifi.notification.NotificationManager(context!!) }

        /**
         * Created with its constructor inside the fragment, so it is an unmanaged Realm model
         * object used as shared sample data by the captive types and the campaign below.
         */
        val wifi = jp.lorvizo.townwifi.model.realm.Wifi().apply {
            this.id = 733
            this.name = "WiFi名"
            this.imageUrl = "https://static.hotspot.example/images/wifi/public/logo.png"
        }

        /**
         * Placeholder SSID shared by every sample type that takes one and by the campaign.
         */
        val ssid = "SSID"

        /**
         * Takes ssid and wifi.id so the campaign refers to the same sample network. Property
         * initializers run top to bottom, so wifi and ssid are already set here.
         */
        val campaign: Campaign = Campaign(
            "Dummy Campaign",
            "https://hotspot.example",
            null,
            "https://static.hotspot.example/images/wifi/public/logo.png",
            0,
            ssid,
            wifi.id,
            Campaign.Category(name = "debugCategory", textColor = 0xFF00, bgColor = 0xFF0000)
        )

        /**
         * Inner so its run lambda can reach the fragment's captiveNotificationManager. The row's
         * label and its DebugNotificationItem are fixed once, when the row is constructed in the
         * adapter block.
         */
        private inner class CaptiveStatusItem(
                val type: CaptiveNotificationType,
                val label: String? = null
        ) : BindableItem<ItemDebugNotificationBinding>() {

            // Built during construction; label is a constructor property and is already assigned,
            // so getName sees it. type.toParam() runs each time the row is triggered, not here.
            private val item = DebugNotificationItem(
                    label = getName(type),
                    run = { captiveNotificationManager.notify(type.toParam()) }
            )

            // Without a label, the class name after "CaptiveNotificationType" is shown
            private fun getName(type: CaptiveNotificationType): String {
                // A non-null label is returned as is, skipping the class-name lookup.
                label?.let { return it }

                // For a nested type such as ...CaptiveNotificationType.Disabled.WifiDisabled this
                // yields "Disabled.WifiDisabled". If "CaptiveNotificationType" is not in the name
                // the result is empty. A type with no canonical name, such as an anonymous class,
                // makes `!!` throw.
                return type::class.java.canonicalName!!
                        .split(".")
                        .dropWhile { it != "CaptiveNotificationType" }
                        .drop(1)
                        .joinToString(".")
            }

            // Hands the prebuilt DebugNotificationItem to the data-binding variable; the same
            // object is reused on every rebind.
            override fun bind(viewBinding: ItemDebugNotificationBinding, position: Int) {
                viewBinding.item = item
            }

            override fun getLayout(): Int {
                return R.layout.item_debug_notification
            }
        }

        /**
         * Wraps a ready DebugNotificationItem. It is used for rows whose run lambdas are written
         * inline in the adapter block and call the other NotificationManager.
         */
        private class Item(val item: DebugNotificationItem) : BindableItem<ItemDebugNotificationBinding>() {
            override fun bind(viewBinding: ItemDebugNotificationBinding, position: Int) {
                viewBinding.item = item
            }

            override fun getLayout(): Int = R.layout.item_debug_notification
        }

        /**
         * Built in a property initializer when the fragment is constructed. The lambdas only touch
         * context or resources when run later. Rows appear in the order added. Where the same type
         * appears twice, an explicit label keeps the rows apart, because getName would give both
         * the same text.
         */
        val adapter = GroupAdapter<ViewHolder>().apply {
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Disabled.WifiDisabled
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Disabled.LocationDisabled
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Disabled.LocationNotGranted
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Enabled
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.InUse.Supported(wifi = wifi, isSuggested = false)
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.InUse.Unsupported(ssid = ssid, isSuggested = false)
            ))
            // 1 * 1000 * 1000 evaluates to 1,000,000 for savingTrafficDiff. This pair and the next
            // pair differ only in that value and in passing wifi or null.
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Disconnected.General(ssid = ssid, wifi = wifi, savingTrafficDiff = 1 * 1000 * 1000),
                    label = "Disconnected.General(TownWiFi)"
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Disconnected.General(ssid = ssid, wifi = null, savingTrafficDiff = 1 * 1000 * 1000),
                    label = "Disconnected.General(NonTownWiFi)"
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Disconnected.General(ssid = ssid, wifi = wifi, savingTrafficDiff = 0),
                    label = "Disconnected.General without saving(TownWiFi)"
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Disconnected.General(ssid = ssid, wifi = null, savingTrafficDiff = 0),
                    label = "Disconnected.General without saving(NonTownWiFi)"
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Disconnected.AuthenticationFailed(wifi = wifi)
            ))
            // The bps value of 800.0 lies below the minimumBps of 10000.0 passed with it.
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Disconnected.TooSlow(
                            wifi = wifi,
                            minimumBps = 10000.0,
                            bps = 800.0
                    )
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Disconnected.Manual(ssid, wifi),
                    label = "Disconnected.Manual(TownWiFi)"
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Disconnected.Manual(ssid, null),
                    label = "Disconnected.Manual(NonTownWiFi)"
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Disconnected.TooWeak(ssid, wifi),
                    label = "Disconnected.TooWeak(TownWiFi)"
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Disconnected.TooWeak(ssid, null),
                    label = "Disconnected.TooWeak(NonTownWiFi)"
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Connecting(ssid = ssid, wifi = null, isSuggested = false)
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Connected.General(ssid = ssid, isSuggested = false),
                    label = "Connected(TownWiFi)"
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Connected.General(ssid = ssid, isSuggested = false),
                    label = "Connected(NonTownWiFi)"
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.Authenticating(wifi = wifi, isSuggested = false)
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.AuthenticationSucceeded.General(wifi = wifi, isSuggested = false, isAgreementRequired = false)
            ))
            add(CaptiveStatusItem(
                    type = CaptiveNotificationType.AuthenticationFailed.ExtraInputName(wifi = wifi, isSuggested = false)
            ))

            add(Item(DebugNotificationItem(label = "Push", run = {
                notificationManager.notifyAsPush(
                        message = "Dummy push message",
                        imageUrl = "https://static.hotspot.example/images/wifi/public/logo.png",
                        url = "https://hotspot.example"
                )
            })))

            // trafficUse = 1 feeds both the title's format argument and the filter parameter.
            // resources belongs to the fragment and is read when the row runs, so the fragment
            // must be attached at that time.
            add(Item(DebugNotificationItem(label = "Saving Traffic (1GB)", run = {
                val trafficUse = 1

                val title = resources.getString(
                        R.string.analysis_notification_title,
                        trafficUse
                )
                val message = resources.getString(R.string.analysis_notification_message)

                notificationManager.notifyAsAnalysisNotification(
                        filter = trafficUse,
                        title = title,
                        message = message
                )
            })))

            add(Item(DebugNotificationItem(label = "Request VPN Permission", run = {
                notificationManager.notifyRequestVPNPermission()
            })))

            add(Item(DebugNotificationItem(
                    label = "Auth Assist Announcement",
                    run = { notificationManager.notifyAsAuthAssistAnnouncement() }
            )))

            // wifi.name!! cannot fail here, because the sample wifi's name is set in its apply
            // block.
            add(Item(DebugNotificationItem(label = "Campaign", run = {
                notificationManager.notifyAsCampaign(
                        campaign = campaign,
                        name = wifi.name!!
                )
            })))
        }

        /**
         * Only attaches the adapter that was prebuilt at construction; no rows are added here.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            binding.rv.apply {
                adapter = this@NotificationFragment.adapter
                layoutManager = LinearLayoutManager(this@NotificationFragment.context)
            }
        }
    }

    /**
     * Shows app and user values grouped under headers. Tapping a text row copies its value to the
     * clipboard through onItemClick, while action rows run their lambda from their own button.
     */
    class SystemFragment : BindableFragment<FragmentDebugSystemBinding>(R.layout.fragment_debug_system), OnItemClickListener {

        /**
         * Text rows show a value, and Action rows show a button named by actionName. Because the
         * class is sealed, the when in createSection covers both cases without an else branch.
         */
        sealed class Data {
            class Text(val label: String, val value: Any?) : Data()
            class Action(val label: String, val actionName: String, val action: () -> Unit) : Data()
        }

        /**
         * Each bind installs a new ScrollingMovementMethod, so long values scroll inside the value
         * TextView.
         */
        private class TextItem(val data: Data.Text) : BindableItem<ItemDebugSystemTextBinding>() {
            override fun bind(viewBinding: ItemDebugSystemTextBinding, position: Int) {
                viewBinding.data = data
                viewBinding.tvValue.movementMethod = ScrollingMovementMethod()
            }

            override fun getLayout(): Int {
                return R.layout.item_debug_system_text
            }
        }

        private class ActionItem(val data: Data.Action) : BindableItem<ItemDebugSystemActionBinding>() {
            override fun bind(viewBinding: ItemDebugSystemActionBinding, position: Int) {
                viewBinding.data = data
                // Setting the listener on every bind means a recycled view always runs the action
                // of the row it currently shows.
                viewBinding.bAction.setOnClickListener { data.action() }
            }

            override fun getLayout(): Int {
                return R.layout.item_debug_system_action
            }
        }

        /**
         * Alpha and text colour are set in code on every bind, so they override whatever the
         * shared item_subheader layout sets.
         */
        private class Subheader(val text: String) : BindableItem<ItemSubheaderBinding>() {
            override fun bind(viewBinding: ItemSubheaderBinding, position: Int) {
                viewBinding.tvHeader.apply {
                    text = this@Subheader.text
                    alpha = 1f
                    setTextColor(ContextCompat.getColor(viewBinding.root.context, R.color.colorPrimary))
                }
            }

            override fun getLayout(): Int {
                return R.layout.item_subheader
            }
        }

        /**
         * A field, so it outlives each view. onViewCreated clears it before refilling, which keeps
         * a recreated view from showing duplicate sections.
         */
        private val adapter = GroupAdapter<ViewHolder>()

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            adapter.setOnItemClickListener(this@SystemFragment)
            adapter.clear()


            // The App section shows fixed literals. Its Clear action calls
            // clearApplicationUserData, which erases the app's own data, but only on KitKat or
            // later; on older versions the button does nothing.
            adapter.add(createSection(
                    "App",
                    Data.Text(label = "Flavor", value = "pro"),
                    Data.Text(label = "BuildType", value = "release"),
                    Data.Text(label = "VersionName", value = "5.2.1"),
                    Data.Text(label = "VersionCode", value = 779),
                    Data.Action(label = "Data", actionName = "Clear") {
                        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                            (context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
                        }
                    }
            ))

            // The user is read once per view creation. When it is null, every row's value is null,
            // and the copy handler turns that into the text "null" via toString.
            val user = Prefs.user.get()
            // Dates are formatted with SimpleDateFormat.getInstance(), the default-locale format.
            // AuthPassword is shown after TokenEncryptor.decrypt, and only when it is non-null.
            adapter.add(createSection(
                    "User",
                    Data.Text(label = "ID", value = user?.id),
                    Data.Text(label = "Platform", value = user?.platform),
                    Data.Text(label = "UUID", value = user?.uuid),
                    Data.Text(label = "Secret", value = user?.secret),
                    Data.Text(label = "Agreed", value = user?.agreed),
                    Data.Text(label = "Email", value = user?.email),
                    Data.Text(label = "Gender", value = user?.gender),
                    Data.Text(label = "BirthDate", value = user?.birthDate),
                    Data.Text(label = "Language", value = user?.language),
                    Data.Text(label = "createdAt", value = user?.createdAt?.let { SimpleDateFormat.getInstance().format(it) }),
                    Data.Text(label = "updatedAt", value = user?.updatedAt?.let { SimpleDateFormat.getInstance().format(it) }),
                    Data.Text(label = "AuthPassword", value = user?.authPassword?.let { TokenEncryptor.decrypt(it) }),
                    Data.Text(label = "DeviceToken", value = user?.deviceToken),
                    Data.Text(label = "AdvertisingId", value = user?.advertisingId),
                    Data.Text(label = "Carrier", value = user?.carrier),
                    Data.Text(label = "Channel", value = user?.channel)
            ))

            binding.rv.apply {
                adapter = this@SystemFragment.adapter
                layoutManager = LinearLayoutManager(this@SystemFragment.context)
            }
        }

        /**
         * Only TextItem reacts; headers and action rows are ignored here. The row label becomes
         * the clip label. A null value is copied as "null" and shown in the toast the same way.
         */
        override fun onItemClick(item: Item<*>, view: View) {
            if (item is TextItem) {
                val clipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(item.data.label, item.data.value.toString()))
                Toast.makeText(context, "Copied ${item.data.value}", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Puts a Subheader first and then one item per Data, in argument order, mapping Text to
         * TextItem and Action to ActionItem.
         */
        private fun createSection(headerText: String, vararg data: Data): Section {
            val section = Section()
            section.setHeader(Subheader(headerText))
            section.addAll(data.map {
                when (it) {
                    is Data.Text -> TextItem(it)
                    is Data.Action -> ActionItem(it)
                }
            })

            return section
        }
    }

    /**
     * Reuses the notification tab's layout binding for its list. The first row opens an HTML page
     * of every deep link in a browser. Each later row posts a notification whose tap opens that
     * URI.
     */
    class DeepLinkFragment : BindableFragment<FragmentDebugNotificationBinding>(R.layout.fragment_debug_notification) {
        private class Item(val uri: String, val onClick: (String) -> Unit) : BindableItem<ItemDebugDeepLinkBinding>() {
            override fun bind(viewBinding: ItemDebugDeepLinkBinding, position: Int) {
                viewBinding.tvUri.text = uri
                viewBinding.bRun.setOnClickListener { onClick(uri) }
            }

            override fun getLayout(): Int {
                return R.layout.item_debug_deep_link
            }
        }

        /**
         * The page file lives in cacheDir and is written only when missing. It therefore keeps the
         * URI list from its first write until that file is removed.
         */
        private class BrowserItem(val onClick: (File) -> Unit) : BindableItem<ItemDebugDeepLinkBinding>() {
            override fun bind(viewBinding: ItemDebugDeepLinkBinding, position: Int) {
                viewBinding.tvUri.text = "open in browser"
                viewBinding.bRun.setOnClickListener {
                    val file = File(viewBinding.root.context.cacheDir, "deep_link.html")

                    if (!file.exists()) writeHtml(file)

                    onClick(file)
                }
            }

            /**
             * trimMargin strips everything up to each leading '|'. Every URI from
             * DeepLinkManager.allUris() becomes one list entry whose link text and href are both
             * the URI. A failed write is logged through Timber and not rethrown.
             */
            private fun writeHtml(f: File) {
                try {
                    BufferedWriter(FileWriter(f)).use { out ->
                        out.write("""
                            |<html>
                            |   <head>
                            |     <meta name="viewport" content="width=device-width,initial-scale=1">
                            |   </head>
                            |   <body>
                            |       <ul>
                            |           ${DeepLinkManager.allUris().joinToString("\n") { "<li><a href='$it'>$it</a></li>" }}
                            |       </ul>
                            |   </body>
                            |</html>
                            |""".trimMargin())
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }

            override fun getLayout(): Int = R.layout.item_debug_deep_link
        }

        /**
         * Lazy, so context!! is read only when the first URI row is run.
         */
        private val notificationManager by lazy { NotificationManager(context!!) }

        /**
         * Built on first access, which happens when the lazy adapter is first created in
         * onViewCreated. Every URI row posts with notificationId 100, the message set to the URI,
         * and a browser content intent for that URI.
         */
        private val onClick: (String) -> Unit by lazy {
            { uri: String ->
                notificationManager.notify(NotificationManager.NotificationParam.Builder(notificationId = 100)
                .message(uri)
                .contentIntent(
                        type = PendingIntentType.Activity.Browser(uri)
                )
                .build())
            }
        }

        /**
         * Turns the cached file into a content URI. The authority must be the package name plus
         * ".fileprovider" to match a declared provider. If getUriForFile throws
         * IllegalArgumentException, uri is null and the click does nothing.
         */
        private val onBrowserItemClick: (File) -> Unit by lazy {
            { file: File ->
                val uri = try {
                    FileProvider.getUriForFile(context!!, "${context?.packageName}.fileprovider", file)
                } catch (e: IllegalArgumentException) {
                    null
                }
                if (uri != null) {
                    // The type comes from the content resolver. FLAG_GRANT_READ_URI_PERMISSION
                    // lets the receiving app read the content URI.
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(uri, context!!.contentResolver.getType(uri))
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    // The activity starts only if some app resolves the intent; otherwise the
                    // click is silently ignored.
                    if (intent.resolveActivity(context!!.packageManager) != null) {
                        startActivity(intent)
                    }

                }
            }
        }

        /**
         * Created on the first onViewCreated and kept for the fragment's life. It holds
         * BrowserItem first, then one Item per URI in the order allUris() returns them.
         */
        private val adapter by lazy {
            GroupAdapter<ViewHolder>().apply {
                add(BrowserItem(onClick = onBrowserItemClick))

                DeepLinkManager.allUris().forEach {
                    add(Item(uri = it, onClick = onClick))
                }
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            binding.rv.apply {
                adapter = this@DeepLinkFragment.adapter
                layoutManager = LinearLayoutManager(this@DeepLinkFragment.context)
            }
        }
    }

    /**
     * Lets the user pick a Wifi by name from a spinner filtered by the text field, then add or
     * delete WifiHistory records for it, or delete all of them after confirmation.
     */
    class HistoryFragment : BindableFragment<FragmentDebugHistoryBinding>(R.layout.fragment_debug_history), TextWatcher {

        /**
         * Assigned in onCreateView and closed in onDestroyView; every button handler and query
         * below uses it and must run while the view exists.
         */
        lateinit var realm: Realm

        /**
         * Lazy because it needs context!!, which is only available once the fragment is attached.
         */
        val adapter: ArrayAdapter<String> by lazy {
            ArrayAdapter<String>(context!!, android.R.layout.simple_spinner_item)
        }

        /**
         * The Realm instance is opened after the superclass has built the view, so a failure in
         * view creation never leaves it open.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return super.onCreateView(inflater, container, savedInstanceState).also {
                realm = RealmHelper.getInstance()
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            invalidateView()
        }

        /**
         * The Realm instance is closed before super.onDestroyView.
         */
        override fun onDestroyView() {
            realm.close()

            super.onDestroyView()
        }

        /**
         * Runs once per view creation, and each new view has its own etFilter, so the text
         * listener is not attached twice to the same field.
         */
        private fun invalidateView() {
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding.spinner.adapter = adapter

            binding.etFilter.addTextChangedListener(this)
            binding.bAdd.setOnClickListener {
                withWifi { wifiName, wifi ->
                    realm.executeTransaction {
                        // shuffled().first() picks one of the Wifi's SSIDs at random, and it
                        // throws NoSuchElementException when ssids is empty.
                        realm.insert(WifiHistory(ssid = wifi.ssids.shuffled().first(), wifi = wifi))
                    }

                    binding.tvResult.text = "Added $wifiName"
                }
            }
            binding.bDelete.setOnClickListener {
                withWifi { wifiName, wifi ->
                    realm.executeTransaction {
                        // Filters through the linked object's field with the path "wifi.id",
                        // deleting every history row for that Wifi.
                        realm.where<WifiHistory>().equalTo("wifi.id", wifi.id).findAll().deleteAllFromRealm()
                    }

                    binding.tvResult.text = "Removed $wifiName histories"
                }
            }
            // The confirmation dialog shields the bulk delete, which removes every WifiHistory
            // object in a single transaction.
            binding.bDeleteAll.setOnClickListener {
                MaterialDialog(context!!)
                        .title("Are you sure to delete all wifi histories?")
                        .positiveText("Delete All")
                        .negativeText("Cancel")
                        .onPositive { _, _ ->
                            realm.executeTransaction {
                                realm.delete(WifiHistory::class.java)
                            }

                            binding.tvResult.text = "Removed all histories"
                        }.show()
            }

            // Starts with an empty query so the spinner lists every named Wifi.
            updateItems("")
        }

        /**
         * Lists Wifi names in id order. A non-empty query is wrapped as a wildcard pattern matched
         * case-insensitively. For example, "cafe" becomes "*cafe*" and matches "Town Cafe". Wifis
         * with a null name are left out.
         */
        private fun updateItems(query: String) {
            val list = realm.where<Wifi>()
                    .sort("id")
                    .let {
                        if (query.isNotEmpty())
                            it.like("name", "*$query*", Case.INSENSITIVE)
                        else it
                    }
                    .findAll()
                    .mapNotNull { it.name }

            // The list is replaced wholesale and the spinner is notified, so the displayed
            // selection follows the new list.
            adapter.clear()
            adapter.addAll(list)
            adapter.notifyDataSetChanged()
        }

        private fun withWifi(f: (wifiName: String, wifi: Wifi) -> Unit) {
            // The spinner holds only names. When the filter leaves it empty, selectedItem is null
            // and nothing is done.
            val wifiName = binding.spinner.selectedItem as? String ?: return
            // Names can repeat, so the lowest-id Wifi with the selected name is the one acted on.
            val wifi = realm.where<Wifi>().sort("id").equalTo("name", wifiName).findFirst()
            if (wifi != null) {
                f(wifiName, wifi)
            } else {
                binding.tvResult.text = "$wifiName not found"
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        /**
         * Every edit of the filter text re-runs the Realm query with the current text.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateItems(s?.toString() ?: "")
        }
    }

    /**
     * Builds an AppsFlyer test link from the media source field and the stored user's advertising
     * id, shows it in tvLink, and opens the shown text when tvLink is tapped.
     */
    class AppsflyerFragment : BindableFragment<FragmentDebugAppsflyerBinding>(R.layout.fragment_debug_appsflyer), View.OnClickListener, TextWatcher {
        /**
         * Valid carries a URL to show as a link; Invalid carries an explanation to show instead.
         */
        sealed class Link {
            data class Valid(val link: String) : Link()
            data class Invalid(val message: String) : Link()
        }

        /**
         * The initial link is built explicitly. setText("Test") runs before the watcher is added,
         * so that call does not trigger onTextChanged.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            updateLink(createLink(mediaSource = "Test"))

            binding.tvLink.setOnClickListener(this@AppsflyerFragment)
            binding.etMediaSource.apply {
                setText("Test")
                addTextChangedListener(this@AppsflyerFragment)
            }
        }

        /**
         * Valid shows the link in blue, and Invalid shows the message in red with links not
         * clickable. The colour is skipped when the fragment has no context.
         */
        fun updateLink(link: Link) {
            when (link) {
                is Link.Valid -> {
                    binding.tvLink.apply {
                        text = link.link
                        this@AppsflyerFragment.context?.let { setTextColor(ContextCompat.getColor(it, R.color.md_blue)) }
                        setLinksClickable(true)
                    }
                }
                is Link.Invalid -> {
                    binding.tvLink.apply {
                        text = link.message
                        this@AppsflyerFragment.context?.let { setTextColor(ContextCompat.getColor(it, R.color.md_red)) }
                        setLinksClickable(false)
                    }
                }
            }
        }

        /**
         * Checks run in order: user, advertising id, then media source. The first one that fails
         * sets the message. For example, mediaSource "Test" with advertising id "abc" gives a URL
         * ending in "?pid=Test&advertising_id=abc".
         */
        fun createLink(mediaSource: String?): Link {
            val user = Prefs.user.get()
            val advertisingId = user?.advertisingId
            return when {
                user == null -> AppsflyerFragment.Link.Invalid("Cannot generate debug link since user not found")
                advertisingId == null -> AppsflyerFragment.Link.Invalid("Cannot generate debug link since advertising id not found")
                mediaSource.isNullOrEmpty() -> AppsflyerFragment.Link.Invalid("Cannot generate debug link since media source is null or empty")
                else -> AppsflyerFragment.Link.Valid("https://app.appsflyer.com/YOUR_APP_ID?pid=$mediaSource&advertising_id=$advertisingId")
            }
        }

        /**
         * The cast to TextView holds because only tvLink registers this listener.
         */
        override fun onClick(v: View?) {
            v?.let { Util.openUrl(it.context, (it as TextView).text.toString()) }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }

        /**
         * Rebuilds and redisplays the link on every keystroke, so the preference is read again
         * each time.
         */
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            updateLink(createLink(mediaSource = text.toString()))
        }
    }

    /**
     * Lists tracked debug events, newest first, and reloads them on every onResume so events
     * recorded while the tab was away appear.
     */
    class FirebaseEventFragment : BindableFragment<FragmentDebugListBinding>(R.layout.fragment_debug_list) {

        private class Item(val eventName: String, val trackedAt: Date) : BindableItem<ItemDebugFirebaseEventBinding>() {
            override fun bind(viewBinding: ItemDebugFirebaseEventBinding, position: Int) {
                viewBinding.tvEventName.text = eventName
                // Each bind builds a new formatter with millisecond precision in the default
                // locale.
                viewBinding.tvTrackedAt.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(trackedAt)
            }

            override fun getLayout(): Int {
                return R.layout.item_debug_firebase_event
            }
        }

        private lateinit var realm: Realm

        private val adapter by lazy { GroupAdapter<ViewHolder>() }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return super.onCreateView(inflater, container, savedInstanceState).also {
                realm = RealmHelper.getInstance()
            }
        }

        override fun onDestroyView() {
            realm.close()

            super.onDestroyView()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            binding.rv.apply {
                adapter = this@FirebaseEventFragment.adapter
                layoutManager = LinearLayoutManager(this@FirebaseEventFragment.context)
            }

            binding.rv.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        /**
         * Reloads the list before calling super.onResume.
         */
        override fun onResume() {
            invalidateView()
            super.onResume()
        }

        /**
         * Opens its own Realm instance with use, which closes it after the block. The block sorts
         * by trackedAt descending and returns the result of copyFromRealm. The mapping to Items
         * runs after the close, on that returned list.
         */
        private fun invalidateView() {
            adapter.clear()
            adapter.addAll(
                    RealmHelper
                            .getInstance()
                            .use { realm ->
                                realm.debugTrackEvent.sort("trackedAt", Sort.DESCENDING).findAll().copyFromRealm(realm)
                            }
                            .map { Item(eventName = it.eventName, trackedAt = it.trackedAt) }
            )
        }
    }

    /**
     * The layout is set before initTabPager, which receives the fragments in tab order: system,
     * Firebase events, notifications, deep links.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_debug)

        initTabPager(
                this,
                SystemFragment(),
                FirebaseEventFragment(),
                NotificationFragment(),
                DeepLinkFragment()
        )
    }
}
