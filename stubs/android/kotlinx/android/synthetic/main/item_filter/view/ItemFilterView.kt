// Stands in for the kotlin-android-extensions synthetic accessors of layout/item_filter.xml (View receivers).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.item_filter.view

import am.mister.misteram.delivery.R
import android.view.View
import android.widget.CheckBox

val View.checkbox: CheckBox get() = findViewById(R.id.checkbox)
