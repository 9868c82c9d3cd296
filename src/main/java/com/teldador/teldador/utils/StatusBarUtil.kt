/*
 * Lets activities draw under a transparent status bar: darkMode makes the bar transparent and
 * extends the layout beneath it, and setPaddingSmart then pushes a chosen view's content back
 * below the bar.
 */
package com.teldador.teldador.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarUtil {

    /** Transparent status bar drawn over by the content, with dark icons. */
    @Suppress("DEPRECATION")
    fun darkMode(activity: Activity) {
        val window = activity.window
        // statusBarColor only takes effect with the translucent flag cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // The new flags are ORed into the current ones so earlier flags survive; LIGHT_STATUS_BAR
        // has effect only from API 23.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Moves the view's content below the status bar, growing a fixed height by the same amount. */
    fun setPaddingSmart(context: Context, view: View) {
        val statusBarHeight = getStatusBarHeight(context)
        val lp = view.layoutParams
        // Only a fixed positive height grows, since MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // negative. For example, a 56 px toolbar under a 24 px bar becomes 80 px, and each further
        // call adds another 24.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight
        }
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }

    private fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // A missing resource gives 0, which leaves the view unchanged.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
