/*
 * Builds an onboarding pager whose page list depends on runtime checks, tags each page with its
 * key and remaining-step count, and can open straight on a page named by a deep link. Each page
 * reports completion through onFinishFragment. Only the page currently on screen moves the pager
 * forward, and finishing the last page opens the main screen. Back closes the activity rather than
 * paging back.
 */
package jp.lorvizo.townwifi.activity

import android.Manifest
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.databinding.ActivityOnboardingBinding
import jp.lorvizo.townwifi.extensions.puts
import jp.lorvizo.townwifi.fragment.OnboardingBeaconFragment
import jp.lorvizo.townwifi.fragment.OnboardingFragment
import jp.lorvizo.townwifi.fragment.OnboardingLocationFragment
import jp.lorvizo.townwifi.fragment.OnboardingRegistrationFragment
import jp.lorvizo.townwifi.fragment.OnboardingVpnFragment
import jp.lorvizo.townwifi.fragment.OnboardingWelcomeFragment
import jp.lorvizo.townwifi.manager.DeepLinkManager
import jp.lorvizo.townwifi.manager.LocationTracker
import jp.lorvizo.townwifi.util.Util
import timber.log.Timber

/**
 * OnboardingActivity
 * - オンボーディングフローを表示する
 */
class OnboardingActivity : AppCompatActivity(), OnboardingFragment.Listener {

    private lateinit var binding: ActivityOnboardingBinding
    private lateinit var adapter: PagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        binding = DataBindingUtil.setContentView(this, R.layout.activity_onboarding)

        adapter = PagerAdapter(supportFragmentManager, makeFragmentList())

        binding.viewPager.adapter = adapter

        // ディープリンクでページが指定されていれば、そのページを表示する
        val result = DeepLinkManager.parse(this, DeepLinkArgs.parser)
        if (result is DeepLinkManager.ParseResult.Action) {
            // If the deep-linked page was not built into the list, for example Location was
            // skipped, indexOf returns -1 and that value goes to setCurrentItem as is.
            result.args.extraArgs?.page?.key?.let { key -> binding.viewPager.setCurrentItem(adapter.indexOf(key), false) }
        }
    }

    override fun onFinishFragment(fragment: OnboardingFragment) {
        // This matches by class, not by instance. Each page class appears at most once in
        // makeFragmentList, so this yields the fragment's position, or -1 if no page has that
        // class.
        val index = (0 until adapter.count)
                .firstOrNull { i -> adapter.getItem(i)::class == fragment::class } ?: -1

        // Late or repeated finish calls from pages not on screen are dropped. For example, if
        // index 1 finishes while page 2 is shown, nothing happens. A result of -1 can never equal
        // currentItem.
        when (index == binding.viewPager.currentItem) {

            true -> {
                Timber.d("fragment finished - index=%d, fragment=%s", index, fragment.javaClass.simpleName)

                // With five pages, finishing index 3 moves the pager to 4, and finishing index 4
                // leaves onboarding.
                if (index < adapter.count - 1) {
                    // 最終以外のFragmentを終了した場合は、次のFragmentを表示する（アニメーションを行う）
                    binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
                } else {
                    // 最終Fragmentを終了した場合は、メイン画面へ遷移する
                    Timber.d("finish onboarding")
                    LauncherActivity.startMainActivity(this, true)
                }
            }

            false -> {
                // 無効な（今のfragmentでない）ものが渡された場合は無視する
                Timber.d("ignore fragment finished - index=%d, fragment=%s", index, fragment.javaClass.simpleName)
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }


    /**
     * Welcome, Registration and Beacon are always included, in that order. Location and VPN are
     * inserted only when their checks pass. The remaining-step count is the distance to the last
     * page. With all five pages, Welcome gets 4 and VPN gets 0. Without Location and VPN, Welcome
     * gets 2.
     */
    private fun makeFragmentList(): List<OnboardingFragment> {
        val list: MutableList<Pair<OnboardingFragment, Page>> = mutableListOf()
        list += (OnboardingWelcomeFragment() to Page.WELCOME)

        if (this.shouldShowLocationFragment()) {
            list += (OnboardingLocationFragment() to Page.LOCATION)
        }

        list += (OnboardingRegistrationFragment() to Page.REGISTRATION)
        list += (OnboardingBeaconFragment() to Page.BEACON)

        if (this.shouldShowVpnFragment()) {
            list += (OnboardingVpnFragment() to Page.VPN)
        }

        // 残りステップ数は末尾から数える
        list.reversed().forEachIndexed { index, (fragment, page) ->
            fragment.arguments = Bundle().puts(
                    OnboardingFragment.ARG_REMAINING_STEP to index,
                    OnboardingFragment.ARG_PAGE_KEY to page.key
            )
        }

        // Each page's key is kept only inside that fragment's arguments, which is what
        // PagerAdapter.indexOf(key) reads.
        return list.map { (fragment, _) -> fragment }
    }

    /**
     * 位置情報の画面を表示する場合、true
     */
    private fun shouldShowLocationFragment(): Boolean =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    (Settings.onboarding.debug ||
                            (LocationTracker(this).isGranted() == false &&
                                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                                            Manifest.permission.ACCESS_FINE_LOCATION) == false))

    /**
     * The VPN page needs the auth-assist recommendation. After that it is shown in debug mode or
     * when VpnService.prepare returns an Intent, meaning VPN consent has not yet been given.
     */
    private fun shouldShowVpnFragment(): Boolean =
            Util.isAuthAssistRecommended() &&
                    (Settings.onboarding.debug || VpnService.prepare(this) != null)

    /**
     * The fragments are built ahead of time, and getItem hands back the same instances. Only the
     * visible page is resumed.
     */
    private class PagerAdapter(fm: FragmentManager, private val fragments: List<OnboardingFragment>) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): OnboardingFragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        fun indexOf(fragment: Fragment) = fragments.indexOf(fragment)
        // Returns -1 when no page carries that key in its arguments.
        fun indexOf(key: String) = fragments.indexOfFirst { fragment ->
            fragment.arguments?.getString(OnboardingFragment.ARG_PAGE_KEY) == key
        }
    }

    /**
     * These keys are the values deep links carry and the values stored under ARG_PAGE_KEY.
     */
    enum class Page(val key: String) {
        WELCOME("welcome"),
        LOCATION("location"),
        REGISTRATION("registration"),
        BEACON("beacon"),
        VPN("vpn");

        companion object {
            /**
             * Returns null for any string that matches no key.
             */
            fun getByKey(key: String): Page? = values().firstOrNull { page -> page.key == key }
        }
    }

    data class DeepLinkArgs(val page: Page?) {

        companion object {

            /**
             * A missing extra matches no page key, so page is null and onCreate stays on the first
             * page.
             */
            val parser: (Intent) -> DeepLinkArgs = { intent ->
                DeepLinkArgs(Page.getByKey(intent.getStringExtra(DeepLinkManager.ARG_PAGE_KEY).orEmpty()))
            }
        }
    }
}
