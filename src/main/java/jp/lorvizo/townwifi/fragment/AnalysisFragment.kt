/*
 * Shows the current month's Wi-Fi usage rate and the Wi-Fi and mobile byte totals read from
 * AnalysisUtil, and lets the user share a picture of the rate panel to another app. initView
 * builds the share target list each time the view is created, wires the click handlers and calls
 * refresh, which the swipe-to-refresh gesture also runs. Grid items in the share dialog pass the
 * chosen package to EventManager.analysisShare. onEvent handles AnalysisShareEvent only while the
 * fragment is registered on the event bus, between onResume and onPause. It then writes a JPEG to
 * the cache directory and sends an ACTION_SEND intent limited to that package.
 */
package jp.lorvizo.townwifi.fragment

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.databinding.BindableItem
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.activity.RequestActivity
import jp.lorvizo.townwifi.databinding.ItemAnalysisShareBinding
import jp.lorvizo.townwifi.extensions.capture
import jp.lorvizo.townwifi.extensions.doOnClick
import jp.lorvizo.townwifi.extensions.saveToJpeg
import jp.lorvizo.townwifi.manager.EventManager
import jp.lorvizo.townwifi.util.AnalysisUtil
import jp.lorvizo.townwifi.util.FirebaseHelper
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 利用率表示画面
 */
class AnalysisFragment : BaseFragment() {
    //
    // region: Variable
    //

    private var wifiRate = 0
    /**
     * One entry per matching share activity, so a package can appear more than once. Rebuilt in
     * initView each time the view is created.
     */
    private val shareAppList = ArrayList<AnalysisShare>()

    /**
     * Set once when the fragment is constructed and never changed in this class, so the month
     * label and the share text both use that moment's month.
     */
    private var currentMonth: Date = Date()

    /**
     * Each getter looks the view up again on every access; requireView throws
     * IllegalStateException when the fragment has no view, before onCreateView or after the view
     * is destroyed.
     */
    private val ly_analysis_wifi_detail: View get() = requireView().findViewById(R.id.ly_analysis_wifi_detail)
    private val b_analysis_request: View get() = requireView().findViewById(R.id.b_analysis_request)
    private val iv_analysis_share: ImageView get() = requireView().findViewById(R.id.iv_analysis_share)
    /**
     * Unlike the others, this getter uses view? and returns null when no view exists, so callers
     * reach it through safe calls.
     */
    private val srl: SwipeRefreshLayout? get() = view?.findViewById(R.id.srl)
    private val tv_analysis_percentage_month: TextView get() = requireView().findViewById(R.id.tv_analysis_percentage_month)
    private val tv_analysis_percentage: TextView get() = requireView().findViewById(R.id.tv_analysis_percentage)
    private val pb_analysis: ProgressBar get() = requireView().findViewById(R.id.pb_analysis)
    private val tv_analysis_mobile_data: TextView get() = requireView().findViewById(R.id.tv_analysis_mobile_data)
    private val ly_analysis_mobile_detail: View get() = requireView().findViewById(R.id.ly_analysis_mobile_detail)
    private val tv_analysis_wifi_data: TextView get() = requireView().findViewById(R.id.tv_analysis_wifi_data)
    private val ly_analysis_percentage: View get() = requireView().findViewById(R.id.ly_analysis_percentage)

    //
    // region: Android Lifecycle
    //

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_analysis, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView
        initView()
    }

    //
    // region: Initialize Method
    //

    private fun initView() {
        // Clearing first stops a recreated view from appending a second copy of every share
        // target.
        shareAppList.clear()
        // The primary pass runs first so those apps lead the grid, followed by every other target.
        createAppListForShare(true)
        createAppListForShare(false)

        ly_analysis_wifi_detail.setOnClickListener {
            EventManager.showAnalysisDetail()
        }

        b_analysis_request.setOnClickListener {
            context?.let { RequestActivity.start(it) }
        }
        iv_analysis_share.doOnClick(FirebaseHelper.TrackEvent.V1AnalysisShare) {
            showCustomShareDialog()
        }
        srl?.setOnRefreshListener {
            super.onResume()
            refresh()
        }
        srl?.setColorSchemeResources(R.color.blue)

        refresh()
    }

    //
    // region: Private Method
    //

    private fun refresh() {
        // Turns the spinner on for the programmatic refresh from initView; a gesture-started
        // refresh already has isRefreshing set to true.
        if (srl?.isRefreshing == false) srl?.isRefreshing = true
        val analysisRate = AnalysisUtil.getRate()
        tv_analysis_percentage_month.text = resources.getString(R.string.analysis_percentage_month, getMonthFormat())
        // Kept in a field because onEvent puts the same rate into the share text.
        wifiRate = AnalysisUtil.wifiRate(analysisRate)
        tv_analysis_percentage.text = wifiRate.toString()
        pb_analysis.progress = wifiRate

        // humanize splits a byte count into a value and a unit, joined here with no separator.
        tv_analysis_mobile_data.text = AnalysisUtil.humanize(analysisRate.mobileByte).let { "${it.byte}${it.unit}" }
        ly_analysis_mobile_detail.setOnClickListener {
            val intent = Intent()
            // Opens the system Settings data-usage screen by explicit component;
            // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
            intent.component = ComponentName("com.android.settings", "com.android.settings.Settings\$DataUsageSummaryActivity")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        tv_analysis_wifi_data.text = AnalysisUtil.humanize(analysisRate.wifiByte).let { "${it.byte}${it.unit}" }

        // The values above are read synchronously, so the spinner is hidden after a fixed 1000 ms
        // delay; if the view is gone by then, srl returns null and nothing happens.
        Handler().postDelayed({
            if (srl?.isRefreshing == true) srl?.isRefreshing = false
        }, 1000)
    }

    /**
     * Queries the activities that accept ACTION_SEND with image/jpeg. With primaryFlg true it
     * walks primaryPackageNameList in order and adds every matching activity, so these entries
     * follow that list's order, not the query's. With false it adds every activity whose package
     * is not in that list. Calling it once with true and once with false adds each resolved
     * activity exactly once.
     */
    private fun createAppListForShare(primaryFlg: Boolean) {
        val packageManager = context!!.packageManager
        val intent = Intent(Intent.ACTION_SEND).apply { type = "image/jpeg" }
        val resInfoList: List<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)
        if (primaryFlg) {
            for (packageName in primaryPackageNameList) {
                for (info in resInfoList) {
                    if (packageName == info.activityInfo.packageName) {
                        shareAppList.add(AnalysisShare(
                                packageName = info.activityInfo.packageName,
                                icon = info.loadIcon(context!!.packageManager),
                                label = info.loadLabel(context!!.packageManager).toString()
                        ))
                    }
                }
            }
        } else {
            for (info in resInfoList) {
                if (primaryPackageNameList.contains(info.activityInfo.packageName).not()) {
                    shareAppList.add(AnalysisShare(
                            packageName = info.activityInfo.packageName,
                            icon = info.loadIcon(context!!.packageManager),
                            label = info.loadLabel(context!!.packageManager).toString()
                    ))
                }
            }
        }
    }

    private fun showCustomShareDialog() {
        // A new three-column grid is built from the current shareAppList on every tap of the share
        // icon and shown as a scrollable custom view in the dialog.
        val rv = RecyclerView(context!!)
        val groupAdapter = GroupAdapter<GroupieViewHolder>()
        rv.adapter = groupAdapter
        rv.layoutManager = GridLayoutManager(context!!, 3)
        groupAdapter.addAll(shareAppList.map { AnalysisShareItem(item = it) })
        MaterialDialog(context!!).show {
            title(text = resources.getString(R.string.analysis_share_title))
            customView(view = rv, scrollable = true)
        }
    }

    @Subscribe
    @Throws(FileNotFoundException::class)
    fun onEvent(e: EventManager.AnalysisShareEvent) {
        val c = context!!
        val authController = KEY_ANALYSIS_AUTHORITIES_PROVIDER
        val file = File(context!!.cacheDir, FILE_ANALYSIS_SHARE_NAME)
        // capture() and saveToJpeg are null-safe calls, but the URI is built from the file path in
        // either case, through the FileProvider authority in the companion object; the fixed file
        // name means each share overwrites the previous image.
        val uri = ly_analysis_percentage.capture()?.saveToJpeg(file).let {
            FileProvider.getUriForFile(c, authController, file)
        }
        val text = resources.getString(R.string.analysis_share, getMonthFormat(), wifiRate, "https://link.example/analysis-share")
        val intent = Intent(Intent.ACTION_SEND)
        val pkgName = e.packageName
        // For the two packages named in the companion object only the text is sent, as text/plain;
        // any other target receives the JPEG as EXTRA_STREAM together with the same text.
        when {
            VAL_SINGLE_TYPE_PACKAGE_LINE == pkgName -> {
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, text)
            }
            VAL_SINGLE_TYPE_PACKAGE_FACEBOOK == pkgName -> {
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, text)
            }
            else -> {
                intent.type = "image/jpeg"
                intent.putExtra(Intent.EXTRA_TEXT, text)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
            }
        }
        // Limits resolution to activities of the tapped package, so the intent is not offered to
        // other apps.
        intent.setPackage(e.packageName)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()

        // Paired with the unregister in onPause; EventBus throws if the same subscriber registers
        // twice, so the two calls must stay balanced.
        EventManager.eventBus.register(this)

        onFragmentVisible()
    }

    override fun onPause() {
        EventManager.eventBus.unregister(this)
        super.onPause()
    }

    private fun onFragmentVisible() {
        FirebaseHelper.track(FirebaseHelper.TrackEvent.WiFiUseRateOpen)
    }

    private fun getMonthFormat(): String {
        // The pattern comes from resources, so the month format can differ per locale resource
        // set.
        val sdf = SimpleDateFormat(resources.getString(R.string.analysis_share_dateformat))
        return sdf.format(currentMonth)
    }

    //
    // region: UI Binding
    //
    class AnalysisShareItem(val item: AnalysisShare) : BindableItem<ItemAnalysisShareBinding>() {
        override fun bind(binding: ItemAnalysisShareBinding, position: Int) {
            binding.item = item

            // Only the package name leaves the item; icon and label are display-only.
            binding.ivAnalysisShareIcon.setOnClickListener {
                EventManager.analysisShare(item.packageName)
            }
        }

        override fun getLayout(): Int {
            return R.layout.item_analysis_share
        }
    }

    /**
     * The icon is a Drawable, so equality between two entries also depends on Drawable equality,
     * not just package and label.
     */
    data class AnalysisShare(
            val packageName: String,
            val icon: Drawable,
            val label: String
    )

    companion object {
        val FILE_ANALYSIS_SHARE_NAME = "analysis_percentage.jpeg"
        val KEY_ANALYSIS_AUTHORITIES_PROVIDER = "jp.lorvizo.townwifi.fileprovider"
        val VAL_SINGLE_TYPE_PACKAGE_LINE = "jp.naver.line.android"
        val VAL_SINGLE_TYPE_PACKAGE_FACEBOOK = "com.facebook.katana"

        /**
         * The order of this list sets the order of the leading share targets; a listed package
         * that has no matching activity adds nothing.
         */
        val primaryPackageNameList = listOf(
                VAL_SINGLE_TYPE_PACKAGE_LINE,
                "com.twitter.android",
                "com.twitpane",
                VAL_SINGLE_TYPE_PACKAGE_FACEBOOK,
                "com.facebook.orca",
                "com.instagram.android",
                "com.google.android.gm"
        )
    }
}
