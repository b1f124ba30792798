// Stands in for the kotlin-android-extensions synthetic accessors of layout/fragment_task_here_map.xml (Fragment receivers).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_task_here_map

import am.mister.misteram.delivery.R
import android.widget.Button
import androidx.fragment.app.Fragment
import com.here.android.mpa.mapping.MapView

val Fragment.mapView: MapView get() = requireView().findViewById(R.id.mapView)
val Fragment.btnNavigate: Button get() = requireView().findViewById(R.id.btnNavigate)
