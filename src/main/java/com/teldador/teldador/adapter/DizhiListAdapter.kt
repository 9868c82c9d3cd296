/*
 * Binds saved delivery addresses (KehuDizhiBean) into numbered rows and forwards three kinds of
 * tap to separately registered listeners: the whole row, an edit icon and a delete icon. Each
 * listener is optional and held in a nullable field, and a tap whose listener was never set does
 * nothing. The row title is built from the position, so the numbering follows list order, and
 * replaceData swaps the whole data set and redraws every row.
 */
package com.teldador.teldador.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.teldador.teldador.R
import com.teldador.teldador.bean.shop.KehuDizhiBean
import com.teldador.teldador.view.recyclerview.ViewHolder
import com.teldador.teldador.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList

class DizhiListAdapter(context: Context, dataList: ArrayList<KehuDizhiBean>, layoutId: Int) : CommonAdapter<KehuDizhiBean>(context, dataList, layoutId) {

    private var onItemClickListener: OnItemClickListener? = null
    private var editItemClickListener: OnEditItemClickListener? = null
    private var delItemClickListener: OnDelItemClickListener? = null

    /**
     * Replaces the rows rather than appending to them; every row is redrawn, so positions and
     * numbering restart from the new list.
     */
    fun replaceData(dataList: ArrayList<KehuDizhiBean>) {
        data.clear()
        addAll(dataList)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }

    fun setOnEditItemClickListener(mEditOnItemClickLitener: OnEditItemClickListener) {
        this.editItemClickListener = mEditOnItemClickLitener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, bean: KehuDizhiBean, position: Int)
    }

    interface OnEditItemClickListener {
        fun onItemClick(view: View, bean: KehuDizhiBean, position: Int)
    }

    private fun bindData(holder: ViewHolder, data: KehuDizhiBean, position: Int) {
        // Numbering is one-based: position 0 gets a title starting with 1, and position 4 one
        // starting with 5.
        holder.setText(R.id.tv_title, (position + 1).toString() + "、收货人地址(点击选择)")
        holder.setText(R.id.tv_shouhuorenxingming, data.kehuname)
        holder.setText(R.id.tv_shouhuorendianhua, data.kehudianhua)
        holder.setText(R.id.tv_shouhuorendizhi, data.kehudizhi)
        // The edit tap and the row tap pass the position captured at bind time, unlike the delete
        // tap below.
        holder.getView<ImageView>(R.id.dizhi_list_item_iv_edit).setOnClickListener { if (editItemClickListener != null) editItemClickListener!!.onItemClick(it, data, position) }
        // The row's position when tapped: rows after a removed one move up without binding again.
        holder.getView<ImageView>(R.id.dizhi_list_item_iv_del).setOnClickListener { if (delItemClickListener != null) delItemClickListener!!.onItemClick(it, data, holder.adapterPosition) }
        holder.setOnItemClickListener { if (onItemClickListener != null) onItemClickListener!!.onItemClick(it, data, position) }
    }

    override fun convert(holder: ViewHolder, data: KehuDizhiBean, position: Int) {
        bindData(holder, data, position)
    }
    fun setOnDelItemClickListener(mDelOnItemClickLitener: OnDelItemClickListener) {
        this.delItemClickListener = mDelOnItemClickLitener
    }

    interface OnDelItemClickListener {
        fun onItemClick(view: View, bean: KehuDizhiBean, position: Int)
    }

}
