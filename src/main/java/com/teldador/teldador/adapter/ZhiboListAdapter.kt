/*
 * Shows live channels as cover-and-name rows. Both this adapter and ZhibolistBannerAdapter bind
 * their rows through bindZhibo. Each passes a lambda that sends taps to its own listener with the
 * item and bind position.
 */
package com.teldador.teldador.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.teldador.teldador.R
import com.teldador.teldador.bean.zhibo.ZhiboBean
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.view.recyclerview.ViewHolder
import com.teldador.teldador.view.recyclerview.adapter.CommonAdapter

/** Live channels, each its cover and name. */
class ZhiboListAdapter(context: Context, list: ArrayList<ZhiboBean>, layoutId: Int = R.layout.item_zhibo) :
    CommonAdapter<ZhiboBean>(context, list, layoutId) {

    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, it: ZhiboBean, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    /**
     * Hands the page to the base adapter's addAll, then redraws the whole list rather than only
     * the new range.
     */
    fun addData(list: ArrayList<ZhiboBean>) {
        addAll(list)
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, data: ZhiboBean, position: Int) =
        bindZhibo(mContext, holder, data) { itemClickListener?.onItemClick(it, data, position) }
}

/** Binds an item_zhibo row: the cover and the name; a tap on the row calls [onClick]. */
internal fun bindZhibo(context: Context, holder: ViewHolder, item: ZhiboBean, onClick: (View) -> Unit) {
    // The placeholder shows until the cover has loaded, and the image is centre-cropped to fill
    // the cover view.
    GlideApp.with(context).load(item.pic).placeholder(R.drawable.pic_defalt).centerCrop()
        .into(holder.getView<ImageView>(R.id.iv_cover))
    // A null name is shown as empty text.
    holder.setText(R.id.tv_name, item.name ?: "")
    holder.setOnItemClickListener { onClick(it) }
}
