// Stands in for the kotlin-android-extensions synthetic accessors of layout/base_fragment_ether.xml (Fragment receivers).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.base_fragment_ether

import am.mister.misteram.delivery.R
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/**
 * Throws without a fragment view, where the plugin gives null.
 */
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
val Fragment.layoutProgress: FrameLayout get() = requireView().findViewById(R.id.layoutProgress)
