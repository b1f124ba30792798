package am.mister.misteram.delivery.util

import android.view.View

/**
 * Same mapping as `var View.visible` in Extensions.kt: true shows the view, false makes it GONE.
 * It lives in its own file because that property's setter already takes the JVM name setVisible
 * in ExtensionsKt.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
