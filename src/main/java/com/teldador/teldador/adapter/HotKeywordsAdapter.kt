/*
 * Shows hot keyword strings as tag rows and hands a tapped tag's text to one optional callback;
 * with no callback set, a tap does nothing.
 */
package com.teldador.teldador.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayoutManager
import com.teldador.teldador.R
import com.teldador.teldador.view.recyclerview.ViewHolder
import com.teldador.teldador.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList

class HotKeywordsAdapter(mContext: Context, mList: ArrayList<String>, layoutId: Int) : CommonAdapter<String>(mContext, mList, layoutId) {

    private var onTagItemClickListener: ((String) -> Unit)? = null

    fun setOnTagItemClickListener(onTagItemClickListener: (String) -> Unit) {
        this.onTagItemClickListener = onTagItemClickListener
    }

    override fun convert(holder: ViewHolder, data: String, position: Int) {
        holder.setText(R.id.tv_title, data)
        // The params have this type only under a FlexboxLayoutManager, where flexGrow 1 lets each
        // tag stretch to share the spare width of its line; under any other layout manager the
        // params are left alone.
        val lp: ViewGroup.LayoutParams = holder.getView<TextView>(R.id.tv_title).layoutParams
        if (lp is FlexboxLayoutManager.LayoutParams) {
            lp.flexGrow = 1F
        }
        holder.setOnItemClickListener { _: View ->
            onTagItemClickListener?.invoke(data)
        }
    }
}
