/*
 * Shows recommended news as a banner row at position 0 followed by one row per news item.
 * getItemCount adds one for the banner, and getItemViewType picks banner or news from the
 * position. onCreateViewHolder inflates the matching layout, and convert either fills the banner
 * from bannerlist or binds data[position - 1]. setBannerList must be called before the banner row
 * binds, because bannerlist is lateinit. A tap on a news row goes to itemClickListener, and a tap
 * on a banner opens its page through GoToUtils.
 */
package com.teldador.teldador.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.stx.xhb.androidx.XBanner
import com.teldador.teldador.R
import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.zixun.XingwenBean
import com.teldador.teldador.chongxie.BannerxInfo
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.glide.RoundedCornersTransform
import com.teldador.teldador.utils.GoToUtils
import com.teldador.teldador.utils.ScreenUtil
import com.teldador.teldador.utils.Tools
import com.teldador.teldador.view.recyclerview.ViewHolder
import com.teldador.teldador.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList

/**
 * 资讯推荐的adapter
 */
class TuijianzixunlistAdapter(context: Context, data: ArrayList<XingwenBean.Data>) : CommonAdapter<XingwenBean.Data>(context, data, -1) {


    /**
     * These values are only compared with each other: 1 marks the banner row and 3 marks a news
     * row.
     */
    companion object {
        private var itemTypeBanner = 1
        private var itemTypeNews = 3
    }

    lateinit var bannerlist: ArrayList<BannerBean>
    private var itemClickListener: OnItemClickListener? = null// 条目点击

    fun setBannerList(bannerList: ArrayList<BannerBean>) {
        this.bannerlist = bannerList
    }


    fun replaceData(dataList: ArrayList<XingwenBean.Data>) {
        data.clear()
        addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Appends to the list; notifyDataSetChanged redraws every row, the banner included.
     */
    fun addItems(itemList: ArrayList<XingwenBean.Data>) {
        data.addAll(itemList)
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, data: XingwenBean.Data, position: Int)
    }

    /**
     * The banner row plus one row per news item, so an empty list still gives the banner row.
     */
    override fun getItemCount(): Int {
        return data.size + 1
    }

    // Row n shows data[n - 1] (convert reads it itself); the banner row has no item of its own.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Example: position 0 asks for index -1 and gets an empty Data placeholder; position 2
        // gets data[1].
        convert(holder, data.getOrElse(position - 1) { XingwenBean.Data() }, position)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            itemTypeBanner
        } else {
            itemTypeNews
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            itemTypeBanner -> { ViewHolder(inflateItemView(R.layout.item_type_zixilun_newest, parent)) }
            else -> { ViewHolder(inflateItemView(R.layout.item_news_new, parent)) }
        }
    }

    private fun inflateItemView(layoutId: Int, group: ViewGroup): View {
        // attachToRoot is false, so the RecyclerView adds the view itself.
        return inflater?.inflate(layoutId, group, false)!!
    }

    override fun convert(holder: ViewHolder, data: XingwenBean.Data, position: Int) {
        when (getItemViewType(position)) {

            itemTypeBanner -> {
                val banner: XBanner = holder.getView(R.id.item_zixun_banner_newest)

                // Gives the banner a 2:1 shape: on a screen 1080 px wide it is 540 px tall.
                banner.layoutParams.height = ScreenUtil.getScreenWidth(context) / 2
                //填充数据
                //将之前的数据转换为当前需要的数据
                val data  = ArrayList<BannerxInfo>()
                for (banner in bannerlist) {
                    data.add(BannerxInfo(banner))
                }
                // A single banner image stays still; auto-play starts only when there are two or
                // more.
                banner.setAutoPlayAble(data.size > 1)
                banner.setBannerData(data)
                banner.setOnItemClickListener(XBanner.OnItemClickListener { banner, model, view, position ->
                    val bannerBean = model as BannerxInfo
                    // The cast requires the adapter to be created with an Activity context.
                    GoToUtils.goToWebliulanqi((context as Activity),bannerBean.banner)
                })

                //设置填充、适配器
                banner.loadImage(object: XBanner.XBannerAdapter {
                    override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
                        val bannerBean = model as BannerxInfo

                        val imageView = view as ImageView

                        // Each banner image gets all four corners rounded by 10 dp, converted to
                        // pixels, and shows a placeholder while it loads.
                        val requestOptions =  RequestOptions()
                                .placeholder(R.drawable.moren)
                                .transform( RoundedCornersTransform(context, Tools.dip2px(context, 10F)).
                                        apply {
                                            setNeedCorner(true,true,true,true)
                                        })

                        //Glide 加载图片简单用法
                        GlideApp.with(context).asBitmap()
                                .load(bannerBean.banner.pic).apply(requestOptions)
                                .into(imageView)
                    }
                })
            }

            itemTypeNews -> {
                // Reads the adapter's own list with an offset of one, not the placeholder
                // parameter.
                val newsItem = this.data[position - 1]
                bindNews(holder, newsItem, position)
            }
        }


    }


    private fun bindNews(holder: ViewHolder, news: XingwenBean.Data, position: Int) {
        // RoundedCorners takes its radius in pixels, so every news image has 6 px corners.
        val requestOptions = RequestOptions.bitmapTransform( RoundedCorners(6))

        // A cover_count of 3 shows the three-image layout, and any other value shows the
        // single-image one. Both layouts have their visibility set on every bind because holders
        // are reused between rows.
        when(news.cover_count){
            3 -> {
                //有三图的
                holder.setVisibility(R.id.linearLayout1,View.GONE)
                holder.setVisibility(R.id.linearLayout3,View.VISIBLE)

                //Glide 加载图片简单用法
                GlideApp.with(context).load(news.pic).apply(requestOptions).into(holder.getView<ImageView>(R.id.news_pic1))
                GlideApp.with(context).load(news.cover2).apply(requestOptions).into(holder.getView<ImageView>(R.id.news_pic2))
                GlideApp.with(context).load(news.cover3).apply(requestOptions).into(holder.getView<ImageView>(R.id.news_pic3))
                holder.setText(R.id.news_title, news.title ?: "")
                // dateline is turned into an Int before Tools.getTime formats it.
                val time = Tools.getTime( news.dateline.toInt())
                holder.setText(R.id.news_time,time)
                holder.setText(R.id.text_pinglun, news.commentcount.toString())
                holder.setText(R.id.text_zan, news.zancount.toString())



            }
            else -> {
                //无三图或一图的

                holder.setVisibility(R.id.linearLayout1, View.VISIBLE)
                holder.setVisibility(R.id.linearLayout3, View.GONE)

                GlideApp.with(context).load(news.pic).apply(requestOptions).into(holder.getView<ImageView>(R.id.news_pic))
                holder.setText(R.id.news_name, news.title ?: "")
                val time = Tools.getTime( news.dateline.toInt())
                holder.setText(R.id.text_pinglun2, news.commentcount.toString())
                holder.setText(R.id.text_zan2, news.zancount.toString())
                holder.setText(R.id.news_time2,time)
            }
        }





        holder.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position passed on is the adapter position, one more than the item's index
                // in data.
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(
                            v!!, news, position)
                }
            }
        })



    }

    /**
     * 条目点击监听
     */
    fun setItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        this.itemClickListener = mOnItemClickLitener
    }

    fun removeItem(position: Int) {
    }
}
