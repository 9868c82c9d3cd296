/*
 * Puts a single XBanner row ahead of the channel rows. getItemCount adds one for it, and
 * getItemViewType and onCreateViewHolder give row 0 the banner layout. onBindViewHolder either
 * fills the banner from the stored BannerBean list or binds channel n - 1 through bindZhibo.
 * Banner data and the auto-play switch are kept in fields and take effect only when row 0 is bound
 * again.
 */
package com.teldador.teldador.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.stx.xhb.androidx.XBanner
import com.teldador.teldador.R
import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.zhibo.ZhiboBean
import com.teldador.teldador.chongxie.BannerxInfo
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.utils.GoToUtils
import com.teldador.teldador.view.recyclerview.ViewHolder
import com.teldador.teldador.view.recyclerview.adapter.CommonAdapter

/**
 * Live channels under a banner: row 0 is the banner (the host lets it span the grid), row n shows
 * item n - 1. A banner tap opens the banner's link; the context must be an Activity.
 */
class ZhibolistBannerAdapter(context: Context, list: ArrayList<ZhiboBean>) :
    CommonAdapter<ZhiboBean>(context, list, R.layout.item_zhibo) {

    private var banners = ArrayList<BannerBean>()
    /**
     * Set only by setBannerCount; it is not derived from the banners list.
     */
    private var bannerCount = 0
    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, item: ZhiboBean, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun getDataList(): ArrayList<ZhiboBean> = data

    fun addItemData(list: ArrayList<ZhiboBean>) {
        addAll(list)
        notifyDataSetChanged()
    }

    /** The banners auto-play only when there are more than one. */
    fun setBannerCount(count: Int) {
        bannerCount = count
    }

    fun setBannerData(list: ArrayList<BannerBean>) {
        banners = list
        // Only row 0 is rebound, so a count set after this call waits for the next bind of row 0.
        notifyItemChanged(0)
    }

    /**
     * One more than the channel count: with 3 channels there are 4 rows, and with none the banner
     * row still shows.
     */
    override fun getItemCount(): Int = data.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_BANNER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        if (viewType == TYPE_BANNER) ViewHolder(mInflater.inflate(R.layout.item_zhibo_banner, parent, false))
        else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Row 3 shows data[2], but the listener still gets the row position 3, one more than the
        // item's index in getDataList().
        if (position == 0) bindBanner(holder.getView(R.id.zhibo_banner)) else convert(holder, data[position - 1], position)
    }

    override fun convert(holder: ViewHolder, data: ZhiboBean, position: Int) =
        bindZhibo(mContext, holder, data) { itemClickListener?.onItemClick(it, data, position) }

    private fun bindBanner(banner: XBanner) {
        banner.setAutoPlayAble(bannerCount > 1)
        // Each BannerBean is wrapped so XBanner can read its pic and the click handler can get the
        // bean back.
        banner.setBannerData(banners.map { BannerxInfo(it) })
        banner.setOnItemClickListener { _, model, _, _ ->
            GoToUtils.goToWebliulanqi(mContext as Activity, (model as BannerxInfo).banner)
        }
        banner.loadImage { _, model, view, _ ->
            GlideApp.with(mContext).load((model as BannerxInfo).banner.pic).placeholder(R.drawable.pic_defalt)
                .centerCrop().into(view as ImageView)
        }
    }

    companion object {
        private const val TYPE_BANNER = 0
        private const val TYPE_ITEM = 1
    }
}
