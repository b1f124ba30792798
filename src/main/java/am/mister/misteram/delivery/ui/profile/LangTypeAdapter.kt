/*
 * Adapts Lang items for a spinner. The closed view is inflated from selectedResource with no item
 * data bound. Drop-down rows are inflated from dropDownResource and show the Lang name in
 * textTitle.
 */
package am.mister.misteram.delivery.ui.profile

import am.mister.misteram.delivery.data.model.Lang

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import live.dots.dotslive.delivery.R

class LangTypeAdapter constructor(
        context: Context,
        private val selectedResource: Int,
        objects: MutableList<Lang>) : ArrayAdapter<Lang>(context, selectedResource, objects) {
    /**
     * Starts at 0 and is set only by setDropDownViewResource, so that call must come before the
     * drop-down is shown.
     */
    private var dropDownResource: Int = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is ignored, so a new view is inflated on every call.
        return LayoutInflater.from(context).inflate(selectedResource, null)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(dropDownResource, null)
        // The drop-down layout must contain a TextView with id textTitle.
        val textTitle = view.findViewById<TextView>(R.id.textTitle)
        getLang(position)?.let { textTitle.text = it.name }

        return view
    }

    override fun setDropDownViewResource(resource: Int) {
        super.setDropDownViewResource(resource)
        this.dropDownResource = resource
    }


    fun getLang(position: Int): Lang? = getItem(position)
}
