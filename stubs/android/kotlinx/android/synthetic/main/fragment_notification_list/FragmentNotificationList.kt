// Stands in for the kotlin-android-extensions synthetic accessors of layout/fragment_notification_list.xml (Fragment receivers).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_notification_list

import am.mister.misteram.delivery.R
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * With no fragment view requireView throws IllegalStateException; the plugin returns null instead.
 */
val Fragment.layoutRefresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.layoutRefresh)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.layoutEmptyRefresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.layoutEmptyRefresh)
val Fragment.textEmpty: TextView get() = requireView().findViewById(R.id.textEmpty)
