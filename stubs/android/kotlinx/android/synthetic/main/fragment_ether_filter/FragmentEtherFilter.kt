// Stands in for the kotlin-android-extensions synthetic accessors of layout/fragment_ether_filter.xml (Fragment receivers).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_ether_filter

import am.mister.misteram.delivery.R
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.btnConfirm: Button get() = requireView().findViewById(R.id.btnConfirm)
