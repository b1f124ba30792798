/*
 * Callback that receives the selected address ids when the filter is confirmed.
 */
package am.mister.misteram.delivery.ui.ether.filter

interface IOnFilterSelected {
    fun onFilterSelected(list: List<Int>)
}
