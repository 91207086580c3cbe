/*
 * Shows a messages screen whose toolbar back button calls onBackPressed and whose ViewPager holds
 * three fragment pages (campaigns, information messages and landowner messages) under a TabLayout
 * titled by the pager adapter. On creation it asks DeepLinkManager to parse the intent with
 * DeepLinkArgs.parser, which maps a page-key extra to a Tab, and then selects that tab. The Tab
 * enum links deep-link keys to adapter items and tab indices, so selectTab only works after the
 * pager and tab layout are set up.
 */
package jp.lorvizo.townwifi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ActivityMessageBinding
import jp.lorvizo.townwifi.fragment.CampaignFragment
import jp.lorvizo.townwifi.fragment.MessagesFragment
import jp.lorvizo.townwifi.manager.DeepLinkManager

class MessageActivity : BaseActivity() {

    private lateinit var binding: ActivityMessageBinding
    /**
     * Built lazily on first use, at the adapter assignment in onCreate, so the fragments and tab
     * titles are created once per activity instance.
     */
    private val pagerAdapter: PagerAdapter by lazy { PagerAdapter(this@MessageActivity, supportFragmentManager) }

    data class DeepLinkArgs(val targetTab: Tab?) {
        companion object {
            /**
             * A missing extra becomes an empty key that matches no Tab, which gives a null
             * targetTab; an extra of "notification" gives Tab.NOTIFICATION.
             */
            val parser: (Intent) -> DeepLinkArgs = {
                DeepLinkArgs(Tab.getByKey(it.getStringExtra(DeepLinkManager.ARG_PAGE_KEY) ?: ""))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message)

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        binding.viewPager.apply {
            adapter = pagerAdapter
            // The limit equals the page count, 3, so every page stays attached while swiping; the
            // adapter's behavior flag keeps only the visible page resumed.
            offscreenPageLimit = pagerAdapter.count
        }

        // Runs after the adapter is set so the tabs take their titles from getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Open the tab requested by a deep link, if any
        when (val r = DeepLinkManager.parse(this, DeepLinkArgs.parser)) {
            is DeepLinkManager.ParseResult.Action -> {
                val args = r.args.extraArgs ?: return
                args.targetTab?.apply { selectTab(this) }
            }
            else -> {}
        }
    }

    fun selectTab(tab: Tab) {
        // An index of -1, returned for a tab missing from the adapter, makes getTabAt return null,
        // so nothing is selected.
        binding.tabLayout.getTabAt(pagerAdapter.getTabIndexBy(tab))?.select()
    }

    class PagerAdapter(act: Activity, fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val campaignsFragment = CampaignFragment()

        private val noticeMessagesFragment = MessagesFragment.newInformationInstance()

        private val landOwnerMessagesFragment = MessagesFragment.newLandownerInstance()

        private val items: List<Item> = listOf(
                Item(campaignsFragment, act.getString(R.string.tab_ad), Tab.PR),
                Item(noticeMessagesFragment, act.getString(R.string.tab_notice), Tab.NOTIFICATION),
                Item(landOwnerMessagesFragment, act.getString(R.string.tab_land_owner), Tab.MAIL_MAGAZINE))

        override fun getItem(position: Int): Fragment = items[position].f

        override fun getCount(): Int = items.size

        override fun getPageTitle(position: Int): CharSequence? = items[position].text

        /**
         * Searches in item order, so PR gives 0, NOTIFICATION 1 and MAIL_MAGAZINE 2.
         */
        fun getTabIndexBy(tab: Tab): Int {
            items.forEachIndexed { index, i ->
                if (i.tab == tab) return index
            }
            return -1
        }

        class Item(val f: Fragment, val text: String, val tab: Tab)
    }

    enum class Tab(val key: String) {
        PR("pr"),
        NOTIFICATION("notification"),
        MAIL_MAGAZINE("mail_magazine")
        ;

        companion object {
            fun getByKey(key: String): Tab? {
                values().forEach { tab ->
                    if (tab.key == key) return tab
                }
                return null
            }
        }
    }

    companion object {

        fun start(ctx: MainActivity) {
            ctx.startActivity(Intent(ctx, MessageActivity::class.java))
        }
    }
}
