/*
 * Lists ShangpinBean items through CommonAdapter as a square, rounded-corner thumbnail with name
 * and price, and forwards row taps to one registered listener together with the item and its bound
 * position. addData appends rows and replaceData swaps the whole list, each followed by a full
 * refresh.
 */
package com.teldador.teldador.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.teldador.teldador.R
import com.teldador.teldador.bean.shop.ShangpinBean
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.glide.RoundedCornersTransform
import com.teldador.teldador.utils.Tools
import com.teldador.teldador.view.recyclerview.ViewHolder
import com.teldador.teldador.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList

class ShangpinListAdapter(context: Context, dataList: ArrayList<ShangpinBean>, layoutId: Int) : CommonAdapter<ShangpinBean>(context, dataList, layoutId) {

    /**
     * Null until setOnItemClickListener is called; taps before that only print.
     */
    private var onItemClickListener: ShangpinItemClickListener? = null

    interface ShangpinItemClickListener {
        fun onItemClick(view: View, item: ShangpinBean, position: Int)
    }

    fun addData(dataList: ArrayList<ShangpinBean>) {
        data.addAll(dataList)
        notifyDataSetChanged()
    }

    fun replaceData(dataList: ArrayList<ShangpinBean>) {
        data.clear()
        setData(dataList)
        notifyDataSetChanged()
    }

    private fun bindItem(holder: ViewHolder, item: ShangpinBean, position: Int) {
        item.name?.let {
            holder.setText(R.id.item_title, it)
        } ?: holder.setText(R.id.item_title,"")
        holder.setText(R.id.jiage_text, item.jine.toString())

        // 3dp is converted to pixels for the corner radius, and all four corners are rounded.
        val roundedCornersTransform = RoundedCornersTransform(context, Tools.dip2px(context, 3f))
        roundedCornersTransform.setNeedCorner(true, true, true, true)

        val myOptions = RequestOptions().placeholder(R.mipmap.anzhuo_shengchang).transform(roundedCornersTransform)
        val ivCover = holder.getView<ImageView>(R.id.item_thumb)
        val layoutParams = ivCover.layoutParams
        // Copies the width param into height, so a fixed 120px width gives a 120px height;
        // MATCH_PARENT (-1) is copied as-is and the height then matches the parent.
        layoutParams.height = layoutParams.width
        ivCover.layoutParams = layoutParams

        GlideApp.with(context).asBitmap().load(item.pic).apply(myOptions).into(ivCover)

        // position is captured at bind time, so it is the row's index as of its last bind.
        holder.setOnItemClickListener(View.OnClickListener {
            println("item")
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(it, item, position)
            }
        })
    }


    fun setOnItemClickListener(mOnItemClickLitener: ShangpinItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }

    override fun convert(holder: ViewHolder, data: ShangpinBean, position: Int) {
        bindItem(holder, data, position)
    }

}
