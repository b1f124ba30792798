/*
 * Pager adapter that serves fragments from an in-memory list in the order they were added, with
 * optional page titles kept in a parallel list.
 */
package am.mister.misteram.delivery.ui.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Only the visible page's fragment is moved to resumed; the others stay at started.
 */
class ViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragmentList = ArrayList<Fragment>()
    private val fragmentTitleList = ArrayList<String>()

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    fun addFragment(fragment: Fragment?, title: String) {
        if (fragment != null) {
            fragmentList.add(fragment)
            fragmentTitleList.add(title)
        }
    }

    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles are looked up by page position, so they line up only when each fragment was added
        // with a title.
        return if (fragmentTitleList.isEmpty()) "" else fragmentTitleList[position]
    }

    /**
     * Returns the backing list itself, so later additions show through it.
     */
    fun getFragmentList(): List<Fragment> {
        return fragmentList
    }
}
