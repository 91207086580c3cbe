/*
 * Runs a four-page intro carousel and then hands over to OnboardingActivity. IntroPagerAdapter
 * owns the page fragments and also listens for page changes, updating the shared nav button's text
 * and click action for whichever page is selected; the dot tabs follow the same pager. Each page
 * fragment inflates a common layout, fills it with its own image and strings, and logs its own
 * analytics event when resumed. Tapping the button on the last page calls back into the activity
 * through IntroPagerListener.
 */
package jp.lorvizo.townwifi.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ActivityIntroBinding
import jp.lorvizo.townwifi.databinding.FragmentIntroPageBinding
import jp.lorvizo.townwifi.util.FirebaseHelper
import java.io.Serializable

class IntroActivity : AppCompatActivity() {

    /**
     * Bound into the page layout as params and holds resource ids only.
     */
    data class IntroPageParams(@DrawableRes val imageResId: Int, @StringRes val titleResId: Int, @StringRes val descResId: Int) : Serializable

    interface IntroPagerListener {
        fun onFinished()
    }

    private lateinit var binding: ActivityIntroBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro)

        val adapter = IntroPagerAdapter(supportFragmentManager, binding, object : IntroPagerListener {
            override fun onFinished() {
                val intent = Intent(this@IntroActivity, OnboardingActivity::class.java)
                // NEW_TASK together with CLEAR_TASK starts onboarding in a fresh task, so the
                // intro is not left on the back stack. The two flags are distinct bits, so adding
                // them gives the same value as or-ing them.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        })
        binding.pager.adapter = adapter
        binding.pager.addOnPageChangeListener(adapter)
        binding.tabDot.setupWithViewPager(binding.pager)
        binding.tabDot.tabRippleColor = null

        // Sets up the button for page 0 directly, so it has text and a click action before any
        // page change is reported.
        adapter.initView()
    }

    abstract class IntroPageFragment: Fragment() {

        protected lateinit var binding: FragmentIntroPageBinding

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // Subclasses assign binding.params in onViewCreated, which runs after this method has
            // set binding.
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_intro_page, container, false)
            return binding.root
        }
    }

    class IntroPage1Fragment: IntroPageFragment() {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            binding.params = IntroPageParams(R.drawable.image_tutorial1, R.string.intro1_title, R.string.intro1_desc)
        }
        /**
         * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed, so this
         * event is logged when the page becomes current, and again each time the user returns to
         * it.
         */
        override fun onResume() {
            super.onResume()
            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1OnboardingTutorial1)
        }
    }

    class IntroPage2Fragment: IntroPageFragment() {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            binding.params = IntroPageParams(R.drawable.image_tutorial2, R.string.intro2_title, R.string.intro2_desc)
        }
        override fun onResume() {
            super.onResume()
            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1OnboardingTutorial2)
        }
    }

    class IntroPage3Fragment: IntroPageFragment() {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            binding.params = IntroPageParams(R.drawable.image_tutorial3, R.string.intro3_title, R.string.intro3_desc)
        }
        override fun onResume() {
            super.onResume()
            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1OnboardingTutorial3)
        }
    }

    class IntroPage4Fragment: IntroPageFragment() {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            binding.params = IntroPageParams(R.drawable.image_tutorial4, R.string.intro4_title, R.string.intro4_desc)
        }
        override fun onResume() {
            super.onResume()
            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1OnboardingTutorial4)
        }
    }

    class IntroPagerAdapter(fm: FragmentManager, val binding: ActivityIntroBinding, val listener: IntroPagerListener)
        : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), ViewPager.OnPageChangeListener
    {
        // These instances are created once and returned by getItem, so the pager works with these
        // same four fragments; the list order sets the page order.
        private val fragments = arrayListOf<IntroPageFragment>(IntroPage1Fragment(), IntroPage2Fragment(), IntroPage3Fragment(), IntroPage4Fragment())
        fun initView() {
            onPageSelected(0)
        }
        // With four pages, only position 3 counts as the last page.
        private fun isLastPage(position: Int): Boolean = position == fragments.size - 1

        private fun updateNavButtonText(position: Int) {
            binding.bNav.setText(if (isLastPage(position)) R.string.start_settings else R.string.next)
        }
        override fun getItem(position: Int): Fragment = fragments[position]
        override fun getCount(): Int = fragments.size
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        // Replaces the button's listener on every selection, and the captured position decides
        // what a tap does. On page 1 the button reads next and a tap moves to page 2; on page 3 it
        // shows the start_settings text and a tap calls onFinished.
        override fun onPageSelected(position: Int) {
            updateNavButtonText(position)
            binding.bNav.setOnClickListener {
                if (isLastPage(position)) {
                    listener.onFinished()
                } else {
                    binding.pager.setCurrentItem(binding.pager.currentItem + 1)
                }
            }
        }
    }
}
