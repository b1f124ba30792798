/*
 * Adds two View helpers: a click listener that drops clicks arriving within debounceTime
 * milliseconds of the last handled one, and a Boolean property mapping to VISIBLE or GONE.
 */
package am.mister.misteram.delivery.util

import android.os.SystemClock
import android.view.View

fun View.clickWithThrottle(debounceTime: Long = 600L, action: () -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {

        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) {
                return
            }

            action()

            // Stamped after action runs, so a slow action lengthens the blocking window.
            lastClickTime = SystemClock.elapsedRealtime()
        }

    })
}

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
