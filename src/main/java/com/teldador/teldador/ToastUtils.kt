/*
 * Adds short-toast helpers for fragments and contexts. The Context version shows through
 * MyApplication's context rather than the receiver, and the JvmName pair gives Java callers
 * distinct names.
 */
package com.teldador.teldador

import android.content.Context
import android.widget.Toast

import androidx.fragment.app.Fragment

fun Fragment.showToast(content: String) =
    Toast.makeText(this.activity?.applicationContext, content, Toast.LENGTH_SHORT).apply {
        show()
    }

fun Context.showToast(content: String) =
    Toast.makeText(MyApplication.getAppContext(), content, Toast.LENGTH_SHORT).apply {
        show()
    }

@JvmName("showToastFragment")
fun showToast(fragment: Fragment, content: String) = fragment.showToast(content)

@JvmName("showToastContext")
fun showToast(context: Context, content: String) = context.showToast(content)
