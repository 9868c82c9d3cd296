/*
 * Draws the shop category list with one highlighted row and passes row taps on to a listener.
 * setSelectedPosition stores the chosen index and refills the rows. convert then colours each row
 * by comparing its position with that index.
 */
package com.teldador.teldador.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.teldador.teldador.R
import com.teldador.teldador.bean.shop.ShoptypeBean
import com.teldador.teldador.view.recyclerview.ViewHolder
import com.teldador.teldador.view.recyclerview.adapter.CommonAdapter

/** The category column of ShopTypeFragment; the selected row's name is red, the others black. */
class TypeAdapter(context: Context, list: ArrayList<ShoptypeBean>, layoutId: Int = R.layout.item_type) :
        CommonAdapter<ShoptypeBean>(context, list, layoutId) {

    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Starts at -1, which matches no row, so every name is black until a selection is made.
     */
    private var selectedPosition = -1

    fun interface OnItemClickListener {
        fun onItemClick(view: View, item: ShoptypeBean, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setSelectedPosition(position: Int, list: ArrayList<ShoptypeBean>) {
        selectedPosition = position
        replaceData(list)
    }

    /** Copies [list] into the adapter's own list, so the caller may pass that list itself. */
    fun replaceData(list: ArrayList<ShoptypeBean>) {
        // Without this check, passing data itself would clear it before addAll, leaving the list
        // empty.
        if (list !== data) {
            data.clear()
            data.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, data: ShoptypeBean, position: Int) {
        holder.setText(R.id.tv_type_name, data.name)
        holder.getView<TextView>(R.id.tv_type_name).setTextColor(ContextCompat.getColor(mContext,
                if (position == selectedPosition) R.color.red else R.color.black))
        // The position captured at bind time is handed to the listener together with the row's
        // item.
        holder.setOnItemClickListener { onItemClickListener?.onItemClick(it, data, position) }
    }
}
