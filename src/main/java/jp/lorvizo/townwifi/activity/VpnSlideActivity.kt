/*
 * Shows a three-page VPN introduction in a ViewPager and returns RESULT_OK to the caller only when
 * the button on the last page is pressed. The adapter creates one fragment per page and passes the
 * page index in its arguments; each fragment chooses its texts and image from that index when it
 * starts. onPageSelected is both the pager listener and the activity's own navigation routine:
 * skip, next and back call it directly, it updates the indicator, skip link and button label, then
 * moves the pager, which reports the new page back through the same method.
 */
package jp.lorvizo.townwifi.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.extensions.getPoint
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.extensions.treeObserver

import jp.lorvizo.townwifi.manager.RequestCodes
import jp.lorvizo.townwifi.view.IndicatorOvalLayout

class VpnSlideActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    /**
     * Each view property runs findViewById on every access and is not cached, so it can only be
     * read after setContentView in onCreate.
     */
    private val ly_vpn_slide_pager: ViewPager get() = findViewById(R.id.ly_vpn_slide_pager)
    private val ly_vpn_indicator: IndicatorOvalLayout get() = findViewById(R.id.ly_vpn_indicator)
    private val tv_vpn_slide_skip: TextView get() = findViewById(R.id.tv_vpn_slide_skip)
    private val tv_vpn_slide_next: TextView get() = findViewById(R.id.tv_vpn_slide_next)
    private val iv_close: ImageView get() = findViewById(R.id.iv_close)

    companion object {
        // Launched for a result under RequestCodes.VPN_SLIDE, so the caller's onActivityResult
        // gets RESULT_OK only after the last-page button.
        fun start(act: Activity) {
            act.startActivityForResult(Intent(act, VpnSlideActivity::class.java), RequestCodes.VPN_SLIDE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vpn_slide)
        initView()
    }

    private fun initView() {
        ly_vpn_slide_pager.adapter = VpnSlidePagerAdapter(supportFragmentManager)
        ly_vpn_slide_pager.addOnPageChangeListener(this)
        tv_vpn_slide_skip.setOnClickListener {
            // Skip jumps to index 2 instead of finishing, so the user still has to confirm on the
            // last page.
            onPageSelected(VpnSlidePagerAdapter.VAL_VPN_SLIDE_PAGE - 1)
        }
        tv_vpn_slide_next.setOnClickListener {
            // On the last page the button acts as confirmation and ends the activity with
            // RESULT_OK; on any other page it moves forward one page.
            if (VpnSlidePagerAdapter.isLastPage(ly_vpn_slide_pager.currentItem)) {
                setResult(RESULT_OK, Intent())
                finish()
            } else {
                onPageSelected(ly_vpn_slide_pager.currentItem + 1)
            }
        }
        // Closing sets no result, so the caller sees the default RESULT_CANCELED.
        iv_close.setOnClickListener { finish() }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        ly_vpn_indicator.move(position)
        // The skip link gets false on the last page, where skipping has nothing left to skip.
        tv_vpn_slide_skip.toggle(!VpnSlidePagerAdapter.isLastPage(position))
        tv_vpn_slide_next.text = if (VpnSlidePagerAdapter.isLastPage(position)) resources.getString(R.string.vpn_slide_ok) else resources.getString(R.string.vpn_slide_next)
        ly_vpn_slide_pager.setCurrentItem(position)
    }

    override fun onBackPressed() {
        // Back leaves only from the first page; on later pages it goes back one page, for example
        // from index 2 to index 1.
        if (ly_vpn_slide_pager.currentItem == 0) {
            finish()
        } else {
            onPageSelected(ly_vpn_slide_pager.currentItem - 1)
        }
    }


    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed and the other
     * created pages stay started, so filling views in onStart still fills every page that exists.
     */
    class VpnSlidePagerAdapter(val mFm: FragmentManager) : FragmentPagerAdapter(mFm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // The index goes into arguments rather than a field, so a fragment restored by the
            // FragmentManager still knows its page.
            return VpnSlideFragment().apply {
                arguments = Bundle().apply {
                    putInt(VpnSlideFragment.KEY_PAGE, position)
                }
            }
        }

        override fun getCount(): Int = VAL_VPN_SLIDE_PAGE

        class VpnSlideFragment : Fragment() {
            private val tv_vpn_slide_top: TextView get() = requireView().findViewById(R.id.tv_vpn_slide_top)
            private val tv_vpn_slide_message: TextView get() = requireView().findViewById(R.id.tv_vpn_slide_message)
            private val iv_vpn_slide: ImageView get() = requireView().findViewById(R.id.iv_vpn_slide)

            companion object {
                val KEY_PAGE = "KEY_PAGE"
            }

            override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
                return inflater.inflate(R.layout.fragment_vpn_slide, container, false)
            }

            override fun onStart() {
                super.onStart()
                // The page index selects the texts; any value outside 0 to 2 falls back to the
                // first page's texts.
                val page = arguments!!.getInt(KEY_PAGE)
                tv_vpn_slide_top.text = context!!.resources.getString(
                    when (page) {
                        0 -> R.string.vpn_slide_1_top
                        1 -> R.string.vpn_slide_2_top
                        2 -> R.string.vpn_slide_3_top
                        else -> R.string.vpn_slide_1_top
                    }
                )
                tv_vpn_slide_message.text = context!!.resources.getString(
                    when (page) {
                        0 -> R.string.vpn_slide_1_message
                        1 -> R.string.vpn_slide_2_message
                        2 -> R.string.vpn_slide_3_message
                        else -> R.string.vpn_slide_1_message
                    }
                )
                iv_vpn_slide.setImageBitmap(
                    BitmapFactory.decodeResource(context!!.resources,
                        when (page) {
                            // Only page 0 has its own image; pages 1 and 2 both show vpn_slide_2.
                            0 -> R.drawable.vpn_slide_1
                            else -> R.drawable.vpn_slide_2

                        }
                    )
                )
                val screenWidth = getPoint(context!!).x
                // Scale the image to the screen width, keeping its aspect ratio
                iv_vpn_slide.treeObserver {
                    // Height keeps the view's measured ratio: with a screen width of 1080 and a
                    // view measured at 540 by 300, the result is 1080 / 540 * 300 = 600.
                    it.layoutParams = LinearLayout.LayoutParams(screenWidth, (screenWidth.toDouble() / it.width * it.height).toInt())
                }
            }

        }

        companion object {
            val VAL_VPN_SLIDE_PAGE = 3
            /**
             * With three pages, only index 2 counts as the last page.
             */
            fun isLastPage(position: Int) = position == VAL_VPN_SLIDE_PAGE - 1
        }
    }
}
