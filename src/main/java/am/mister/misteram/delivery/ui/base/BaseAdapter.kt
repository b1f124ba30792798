/*
 * Adapter base that adds bulk data replacement and a nullable lookup of one item by position.
 */
package am.mister.misteram.delivery.ui.base

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<Type : RecyclerView.ViewHolder, Data> : RecyclerView.Adapter<Type>() {
    abstract fun setData(data: List<Data>)

    abstract fun getItem(position: Int): Data?
}
