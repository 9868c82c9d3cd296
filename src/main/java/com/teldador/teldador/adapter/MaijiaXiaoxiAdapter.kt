/*
 * Binds a list of Xiaoxi rows into a RecyclerView through CommonAdapter, drawing type 4 rows with
 * the right-hand views and every other type with the left-hand ones. Each row's time label is
 * chosen against the row above it: a full date on the first row or when the day changes, otherwise
 * the time alone. addData, replaceData and insertTop change the backing list and then refresh
 * every row, which keeps those neighbour-dependent labels consistent. Row clicks go to a listener
 * that does nothing.
 */
package com.teldador.teldador.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.teldador.teldador.R
import com.teldador.teldador.bean.xiaoxi.Xiaoxi
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.utils.Tools
import com.teldador.teldador.view.recyclerview.ViewHolder
import com.teldador.teldador.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList

class MaijiaXiaoxiAdapter(context: Context, dataList: ArrayList<Xiaoxi>, layoutId: Int) : CommonAdapter<Xiaoxi>(context, dataList, layoutId) {

    /**
     * Day string used only inside one bindItem call; bindItem always overwrites it before
     * comparing, so no value carries over from one bind to the next.
     */
    private var currentDate = ""

    interface MaijiaItemClickListener {
    }

    fun addData(dataList: ArrayList<Xiaoxi>) {
        data.addAll(dataList)
        notifyDataSetChanged()
    }

    fun replaceData(dataList: ArrayList<Xiaoxi>) {
        data.clear()
        setData(dataList)
        notifyDataSetChanged()
    }

    /**
     * Builds a fresh list with the new row first, so the old row 0 becomes row 1 and is now
     * compared against the new row's day; the full refresh rebinds it so its label can switch
     * between date and time.
     */
    fun insertTop(xiaoxiBean: Xiaoxi) {
        val list = arrayListOf<Xiaoxi>()
        list.add(xiaoxiBean)
        list.addAll(data)
        setData(list)
        notifyDataSetChanged()
    }

    private fun bindItem(holder: ViewHolder, xiaoxi: Xiaoxi, position: Int) {
        var _date = ""
        // The day of the row above, whatever order rows bind in: a row shows its full date when
        // its day differs (or it is the first row), else only its time.
        currentDate = if (position > 0) Tools.getDatetimeToStringDate(data[position - 1].addtime.toLong() * 1000) else ""
        // Visibilities are set in both branches because a recycled holder may last have shown the
        // other type of row.
        if (xiaoxi.type == 4) {
            holder.setVisibility(R.id.left_container, View.VISIBLE)
            holder.setVisibility(R.id.right_avatar, View.VISIBLE)
            holder.setVisibility(R.id.right_container, View.GONE)

            holder.setText(R.id.product_name, xiaoxi.nickname)
            GlideApp.with(context).load(xiaoxi.pic)
                    .placeholder(R.mipmap.icon_mr)
                    .circleCrop()
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(holder.getView<ImageView>(R.id.avatar_right))
            holder.setText(R.id.tv_content_right, xiaoxi.content)
            // 时间显示
            if (currentDate == "") {
                // addtime is multiplied by 1000 before every Tools call, so a stored 1700000000 is
                // passed as 1700000000000.
                _date = Tools.showTime(xiaoxi.addtime.toLong() * 1000, "yyyy-MM-dd")
                currentDate = Tools.getDatetimeToStringDate(xiaoxi.addtime.toLong() * 1000)
            } else {
                val date2 = Tools.getDatetimeToStringDate(xiaoxi.addtime.toLong() * 1000)
                if (currentDate == date2) {
                    _date = Tools.showTime(xiaoxi.addtime.toLong() * 1000, "HH:mm:ss")
                } else {
                    _date = Tools.showTime(xiaoxi.addtime.toLong() * 1000, "yyyy-MM-dd")
                    currentDate = date2
                }
            }
            holder.setText(R.id.time_right, _date)
            holder.setVisibility(R.id.pay, View.GONE)
            holder.setVisibility(R.id.avatar, View.GONE)
        } else {
            holder.setVisibility(R.id.left_container, View.GONE)
            holder.setVisibility(R.id.right_avatar, View.GONE)
            holder.setVisibility(R.id.right_panel, View.GONE)

            holder.setText(R.id.name, xiaoxi.nickname)
            GlideApp.with(context).load(xiaoxi.pic)
                    .placeholder(R.mipmap.icon_mr)
                    .circleCrop()
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(holder.getView<ImageView>(R.id.avatar_left))
            holder.setText(R.id.tv_content, xiaoxi.content)
            // 时间显示
            if (currentDate == "") {
                _date = Tools.showTime(xiaoxi.addtime.toLong() * 1000, "yyyy-MM-dd")
                currentDate = Tools.getDatetimeToStringDate(xiaoxi.addtime.toLong() * 1000)
            } else {
                val date2 = Tools.getDatetimeToStringDate(xiaoxi.addtime.toLong() * 1000)
                if (currentDate == date2) {
                    _date = Tools.showTime(xiaoxi.addtime.toLong() * 1000, "HH:mm:ss")
                } else {
                    _date = Tools.showTime(xiaoxi.addtime.toLong() * 1000, "yyyy-MM-dd")
                    currentDate = date2
                }
            }
            holder.setText(R.id.time_left, _date)
            holder.setVisibility(R.id.pay, View.VISIBLE)
            holder.setVisibility(R.id.avatar, View.VISIBLE)
        }
        // All rows share the same no-op listener, so tapping a row has no effect.
        holder.setOnItemClickListener(EmptyClickListener)
    }

    /**
     * The position is passed through because bindItem reads the row above it from data.
     */
    override fun convert(holder: ViewHolder, data: Xiaoxi, position: Int) {
        bindItem(holder, data, position)
    }

    fun setOnItemClickListener(mOnItemClickLitener: MaijiaItemClickListener) {
        // The listener is not kept; item clicks are not dispatched.
    }

    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }

    }
}
