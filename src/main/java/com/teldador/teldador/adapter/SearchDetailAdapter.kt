/*
 * Shows XingwenBean.Data rows as a thumbnail, title and time through CommonAdapter, and opens
 * XingwenViewActivity for a tapped row, passing its aid. addData appends a page of rows and
 * redraws the list.
 */
package com.teldador.teldador.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.teldador.teldador.R
import com.teldador.teldador.activity.XingwenViewActivity
import com.teldador.teldador.bean.zixun.XingwenBean
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.utils.Tools
import com.teldador.teldador.view.recyclerview.ViewHolder
import com.teldador.teldador.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList

class SearchDetailAdapter(context: Context, dataList: ArrayList<XingwenBean.Data>, layoutId: Int) : CommonAdapter<XingwenBean.Data>(context, dataList, layoutId) {

    fun addData(dataList: ArrayList<XingwenBean.Data>) {
        data.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, data: XingwenBean.Data, position: Int) {
        bindItem(holder, data)
    }

    private fun bindItem(holder: ViewHolder, item: XingwenBean.Data) {
        holder.setVisibility(R.id.thumb_container, View.VISIBLE)
        holder.setVisibility(R.id.one_container, View.GONE)
        GlideApp.with(context).load(item.pic)
                .placeholder(R.mipmap.hongdian_gray)
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView<ImageView>(R.id.thumbnail))
        // A null title writes an empty string so a recycled row does not keep the previous title.
        item.title?.let {
            holder.setText(R.id.title_view, it)
        } ?: holder.setText(R.id.title_view, "")

        holder.setText(R.id.tv_time, Tools.getTime(item.dateline.toInt()))
        holder.setOnItemClickListener(View.OnClickListener {
            // The adapter's context is cast to Activity here, so it must be built with an Activity
            // context or the tap throws ClassCastException.
            startArticleActivity(context as Activity, holder.getView(R.id.thumbnail), item.aid)
        })
    }

    private fun startArticleActivity(activity: Activity, view: View, aid: Long) {
        val intent = Intent(activity, XingwenViewActivity::class.java)
        intent.putExtra("aid", aid)
        activity.startActivity(intent)
        // Called right after startActivity so these two animations replace the default transition
        // for this launch.
        activity.overridePendingTransition(R.anim.no_anim, R.anim.static_anim)
    }
}
