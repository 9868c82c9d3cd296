/*
 * Shows picture news as a flat list, one row per item with no header offset, each row showing the
 * item's image and title. getItemViewType gives positions 0 and 1 their own types, but
 * onCreateViewHolder inflates item_tushuo_other for every type, so all rows look the same. Tapping
 * a row opens XingwenViewActivity for that item's aid with a slide animation.
 */
package com.teldador.teldador.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.teldador.teldador.R
import com.teldador.teldador.activity.XingwenViewActivity
import com.teldador.teldador.bean.zixun.XingwenBean
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.view.recyclerview.ViewHolder
import com.teldador.teldador.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList

/**
 * 图说的adapter
 */
class TushuoAdapter(context: Context, data: ArrayList<XingwenBean.Data>) : CommonAdapter<XingwenBean.Data>(context, data, -1) {

    companion object {
        private var itemTypeHeader = 1
        private var itemTypeSecond = 2
        private var itemTypeOther = 3
    }

    fun replaceData(dataList: ArrayList<XingwenBean.Data>) {
        data.clear()
        addAll(dataList)
        notifyDataSetChanged()
    }

    fun addItems(itemList: ArrayList<XingwenBean.Data>) {
        data.addAll(itemList)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        // An empty list gives 0, which is the same as data.size.
        return if (data.isEmpty()) 0 else data.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                itemTypeHeader
            }
            1 -> {
                itemTypeSecond
            }
            else -> {
                itemTypeOther
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflateItemView(R.layout.item_tushuo_other, parent))
    }

    override fun convert(holder: ViewHolder, data: XingwenBean.Data, position: Int) {
        // Binds from the adapter's list at the same index, without an offset.
        val item = this.data[position]
        bindItem(holder, item)
    }

    private fun inflateItemView(layoutId: Int, group: ViewGroup): View {
        return inflater?.inflate(layoutId, group, false)!!
    }


    private fun bindItem(holder: ViewHolder, news: XingwenBean.Data) {

        val ivNewsPic = holder.getView<ImageView>(R.id.news_pic)



        // Shows a placeholder while the image loads and cross-fades to it when it arrives.
        GlideApp.with(context).load(news.pic).placeholder(R.drawable.moren).transition(DrawableTransitionOptions().crossFade()).into(ivNewsPic)
        holder.setText(R.id.news_name, news.title ?: "")



        holder.setOnItemClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The cast requires the adapter to be created with an Activity context.
                startDetailActivity((context as Activity), holder.getView(R.id.news_pic), news.aid)
            }

        })
    }

    private fun startDetailActivity(activity: Activity, view: View, aid: Long) {
        val intent = Intent(activity, XingwenViewActivity::class.java)
        // The item's aid is passed as a Long extra under the key "aid".
        intent.putExtra("aid", aid)
        activity.startActivity(intent)
        // Runs right after startActivity so that this transition replaces the default one.
        activity.overridePendingTransition(R.anim.anim_slide_in_right_title_left, R.anim.anim_slide_alpha)
    }

}
