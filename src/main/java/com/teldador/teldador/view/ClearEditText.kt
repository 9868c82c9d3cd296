/*
 * Keeps the end compound drawable in step with the text: onTextChanged shows or hides the icon
 * after every edit, and onTouchEvent treats a finger lift within the right padding area as a tap
 * on the icon.
 */
package com.teldador.teldador.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * An EditText showing a clear icon at its end while it holds text; tapping the icon empties it.
 */
class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var clearIcon: Drawable? = null

    init {
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)
        // The icon is sized to the text size in pixels; the bounds must be set because
        // setCompoundDrawablesRelative, unlike its WithIntrinsicBounds variant, uses them as
        // given.
        clearIcon?.setBounds(0, 0, textSize.toInt(), textSize.toInt())
        showClearIcon(!text.isNullOrEmpty())
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        showClearIcon(!text.isNullOrEmpty())
    }

    private fun showClearIcon(show: Boolean) {
        val icon = clearIcon ?: return // still null while the super constructor sets the text
        val d = compoundDrawablesRelative
        // Keeps the start, top and bottom drawables and replaces only the end one.
        setCompoundDrawablesRelative(d[0], d[1], if (show) icon else null, d[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_UP is intercepted, so down and move events still reach the EditText;
        // totalPaddingRight spans the icon plus its padding.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawablesRelative[2] != null &&
            event.x >= width - totalPaddingRight) {
            // Emptying the text fires onTextChanged, which hides the icon; returning true stops
            // the EditText from handling this lift itself.
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
