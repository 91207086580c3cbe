/*
 * Fills the ViewPager with id pager with the given fragments and links it to the TabLayout with id
 * tabLayout, so each fragment becomes one tab in the order passed. Tab titles come from
 * Item.name() when a fragment implements Item, and from its class name otherwise.
 */
package jp.lorvizo.townwifi.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import jp.lorvizo.townwifi.R

interface TabPager {

    fun initTabPager(act: AppCompatActivity, vararg fragments: Fragment) {
        val pager = act.findViewById<ViewPager>(R.id.pager)

        val adapter = PagerAdapter(act.supportFragmentManager)
        fragments.forEach { f ->
            if (f is Item) {
                adapter.addFragment(f, f.name())
            } else {
                adapter.addFragment(f, getName(f))
            }
        }

        pager.adapter = adapter

        val tabLayout = act.findViewById<TabLayout>(R.id.tabLayout)
        // This runs after the adapter is set, so the tabs are built from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(pager)
    }

    fun getName(f: Fragment): String {
        // Every "Fragment" substring is removed, so WifiListFragment gives the tab title WifiList.
        return f::class.java.simpleName.replace("Fragment", "")
    }

    interface Item {
        fun name(): String
    }

    class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        class Item(val f: Fragment, val name: String)

        val items: ArrayList<Item> = ArrayList()

        override fun getItem(position: Int): Fragment = items[position].f

        override fun getCount(): Int = items.size

        override fun getPageTitle(position: Int): CharSequence {
            return items[position].name
        }

        fun addFragment(f: Fragment, name: String) {
            items.add(Item(f, name))
        }
    }
}
