/*
 * Drives a RecyclerView with exactly five fixed rows: an image carousel, a grid of ten category
 * tiles, and three product sections of six items each. Row content does not come from the
 * constructor list but from five lists that callers hand in through the setters. getItemViewType
 * maps each position to its own type id, and onCreateViewHolder inflates a layout for that type.
 * convert branches on the type and fills text, Glide images and click handlers from the matching
 * list. Clicks open other screens through GoToUtils. Every list a row reads must be set before
 * that row binds.
 */
package com.teldador.teldador.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.transformers.Transformer
import com.teldador.teldador.R
import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.shop.ShangpinBean
import com.teldador.teldador.bean.shop.ShoptypeBean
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
 * Passes -1 as the layout id to CommonAdapter because this class chooses layouts itself in
 * onCreateViewHolder, keyed by view type.
 */
class ShouyeAdapter(context: Context, data: ArrayList<String>) : CommonAdapter<String>(context, data, -1) {
    /**
     * Feeds the carousel row at position 0. Because the field is lateinit, binding that row before
     * setBannerList has run throws UninitializedPropertyAccessException.
     */
    lateinit var bannerlist: ArrayList<BannerBean>

    /**
     * Feeds the product section at position 2. Once it is non-empty it must hold at least six
     * items, since convert reads indices 0 through 5 unconditionally. Click handlers read it again
     * through getRemaiList when tapped.
     */
    lateinit var remailist: ArrayList<ShangpinBean>

    /**
     * Feeds the product section at position 3 and follows the same rule: an empty list or at least
     * six items, because indices 0 to 5 are read once the size check passes.
     */
    lateinit var jingpinlist: ArrayList<ShangpinBean>


    /**
     * Feeds the product section at position 4, with the same six-item minimum as the other two
     * product lists.
     */
    lateinit var zhekoulist: ArrayList<ShangpinBean>

    /**
     * Feeds the category grid at position 1 through setIconCat. That method reads indices 0 to 9
     * with no size check, so the list must hold at least ten entries before that row binds.
     */
    lateinit var typelist: ArrayList<ShoptypeBean>
    /**
     * Stores the caller's list reference without copying it, so later changes to that list show up
     * on the next bind. Nothing here notifies the RecyclerView, so the caller has to trigger a
     * rebind for new data to appear.
     */
    fun setZhekouList(bl: ArrayList<ShangpinBean>) {
        this.zhekoulist = bl
    }

    fun setJingpinList(bl: ArrayList<ShangpinBean>) {
        this.jingpinlist = bl
    }

    /**
     * Returns the stored reference itself. The section click handlers call the getters at tap time
     * rather than capturing the item during bind.
     */
    fun getZhekouList(): ArrayList<ShangpinBean> {
        return zhekoulist
    }

    fun getJingpinList(): ArrayList<ShangpinBean> {
        return jingpinlist
    }

    /**
     * Like the other setters, this only swaps the reference that convert and the click handlers
     * read afterwards.
     */
    fun setRemaiList(bl: ArrayList<ShangpinBean>) {
        this.remailist = bl
    }

    fun getRemaiList(): ArrayList<ShangpinBean> {
        return remailist
    }

    /**
     * Stores the category list that setIconCat indexes from 0 to 9.
     */
    fun setTypeList(typelist: ArrayList<ShoptypeBean>) {
        this.typelist = typelist
    }

    fun getTypeList(): ArrayList<ShoptypeBean> {
        return typelist
    }

    /**
     * Stores the list that convert wraps into BannerxInfo models the next time position 0 binds.
     */
    fun setBannerList(bl: ArrayList<BannerBean>) {
        this.bannerlist = bl
    }

    fun onPageSelected(i: Int) {

    }

    /**
     * Holds the type ids 1 to 5, one per fixed position. viewTypeDefault takes the value 5, so any
     * position beyond 4 would be treated like the last product section.
     */
    companion object {
        private var viewTypeBanner = 1
        private var viewTypeHeader = 2
        private var viewTypeRemai = 3
        private var viewTypeJingpin = 4
        private var viewTypeZhekou = 5
        private var viewTypeDefault = viewTypeZhekou
    }

    override fun getItemCount(): Int {
        // 固定五项：轮播图、头部菜单分类、热卖、精品、折扣
        return 5
    }

    /**
     * The three product types inflate the same item_shouye_goodlist layout, so convert fills
     * identical view ids for each of them. Keeping their type ids separate means RecyclerView
     * recycles holders within each type only.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            viewTypeBanner -> ViewHolder(inflateItemView(R.layout.item_banner, parent))
            viewTypeHeader -> ViewHolder(inflateItemView(R.layout.item_shouye_top, parent))
            viewTypeRemai -> ViewHolder(inflateItemView(R.layout.item_shouye_goodlist, parent))
            viewTypeJingpin -> ViewHolder(inflateItemView(R.layout.item_shouye_goodlist, parent))
            viewTypeZhekou -> ViewHolder(inflateItemView(R.layout.item_shouye_goodlist, parent))
            else -> ViewHolder(inflateItemView(R.layout.item_lvheader, parent))
        }
    }

    /**
     * Passes attachToRoot as false because RecyclerView attaches item views itself. mInflater
     * comes from CommonAdapter, and the !! requires it to be non-null at this point.
     */
    private fun inflateItemView(layoutId: Int, group: ViewGroup): View {
        return this.mInflater?.inflate(layoutId, group, false)!!
    }

    /**
     * For example, position 3 yields type 4, which inflates item_shouye_goodlist and makes convert
     * fill that row from jingpinlist.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> viewTypeBanner
            1 -> viewTypeHeader
            2 -> viewTypeRemai
            3 -> viewTypeJingpin
            4 -> viewTypeZhekou

            else -> {
                viewTypeDefault
            }
        }
    }

    /**
     * Recomputes the type from the position in each branch and fills the row only from its
     * matching list.
     */
    override fun convert(holder: ViewHolder, data: String, position: Int) {

        if (getItemViewType(position) == viewTypeBanner) {
            val banner = holder.getView<XBanner>(R.id.banner)
            val layoutParams = banner.layoutParams
            // Sets the carousel height from the screen width in whatever unit ScreenUtil returns,
            // using integer arithmetic. For a width of 1080: (1080 - 20) * 12 / 30 = 12720 / 30 =
            // 424. For 1000: 980 * 12 / 30 = 392, since the division truncates.
            layoutParams.height = (ScreenUtil.getScreenWidth(mContext) - 20) * 12 / 30
            banner.layoutParams = layoutParams
            banner.setPageTransformer(Transformer.Default)//设置切换动画
            // Registers the click listener and the per-page image loader before setBannerData
            // supplies the pages they will handle.
            setBannerListeners(banner)
            // With an empty list, no data is handed to the banner during this bind.
            if (bannerlist.size > 0) {
                //设置轮播
                val bannerInfo = ArrayList<BannerxInfo>()
                // Wraps each BannerBean in a BannerxInfo because that is the model XBanner passes
                // back to the loader and click listener, and both cast it to BannerxInfo.
                for (bean in bannerlist) {
                    bannerInfo.add(BannerxInfo(bean))
                }
                // Turns on auto-play only when there are at least two pages. A single image stays
                // still.
                banner.setAutoPlayAble(bannerlist.size > 1)
                banner.setIsClipChildrenMode(true)
                // Uses banner_img as the layout for each page. The loadImage adapter registered in
                // setBannerListeners puts the picture into it.
                banner.setBannerData(
                    R.layout.banner_img,
                    bannerInfo
                )
            }
        } else if (getItemViewType(position) == viewTypeHeader) {
            println("header:$position")
            setIconCat(holder)
        } else if (getItemViewType(position) == viewTypeRemai) {
            // This size check only proves the list is non-empty, yet six slots are filled below,
            // so the list must carry at least six items.
            if (remailist.size > 0) {
                holder.getView<ImageView>(R.id.iv_more)
                    .setOnClickListener { }
                // Each slot shows the item name and a price built as "¥" plus jine.toString(), and
                // clears its zhekou text field. The typename view receives this section's heading
                // literal.
                holder.setText(R.id.title1, remailist[0].name)
                holder.setText(R.id.zhekou11, "")
                holder.setText(R.id.typename, "热卖推荐")
                holder.setText(
                    R.id.jine1,
                    "¥" + remailist[0].jine.toString()
                )
                // Builds one corner transform and one RequestOptions per bind and reuses them for
                // all six images. The radius comes from Tools.dip2px with 3.0f, and pic_defalt is
                // shown until each load completes.
                val cornersTransform = RoundedCornersTransform(
                    mContext,
                    Tools.dip2px(mContext, 3.0f)
                )
                cornersTransform.setNeedCorner(true, true, true, true)
                val cornersOptions: RequestOptions =
                    RequestOptions().placeholder(R.drawable.pic_defalt).transform(cornersTransform)
                // asBitmap decodes each picture into a bitmap before the rounded-corner transform
                // from cornersOptions is applied.
                GlideApp.with(
                    mContext
                ).asBitmap().load(remailist.get(0).pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image1))
                // The handler reads getRemaiList() when tapped, so if setRemaiList has replaced
                // the list since binding, the item at the new list's index 0 opens. The cast needs
                // the adapter to have been built with an Activity context.
                holder.getView<LinearLayout>(R.id.relativeone).setOnClickListener {
                    GoToUtils.goToShangpinView(mContext as Activity, getRemaiList().get(0).id)
                }

                // Slot N uses titleN, jineN, zhekouN1, imageN and a relative view named for N.
                // Since each slot writes its own ids, filling slot 3 before slot 2 does not change
                // what is shown.
                holder.setText(R.id.title3, remailist[2].name)
                holder.setText(R.id.zhekou31, "")
                holder.setText(
                    R.id.jine3,
                    "¥" + remailist.get(2).jine.toString()
                )
                GlideApp.with(
                    mContext
                ).asBitmap().load(remailist[2].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image3))
                holder.getView<LinearLayout>(R.id.relativethree).setOnClickListener {
                    GoToUtils.goToShangpinView(mContext as Activity, getRemaiList().get(2).id)

                }
                // Slot 2 reads index 1, following the slot-N-to-index-N-1 mapping used throughout
                // the section.
                holder.setText(R.id.title2, remailist[1].name)
                holder.setText(R.id.zhekou21, "")
                holder.setText(
                    R.id.jine2,
                    "¥" + remailist.get(1).jine.toString()
                )

                GlideApp.with(
                    mContext
                ).asBitmap().load(remailist[1].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image2))
                holder.getView<LinearLayout>(R.id.relativetwo).setOnClickListener {
                    GoToUtils.goToShangpinView(mContext as Activity, getRemaiList().get(1).id)
                }
                holder.setText(R.id.title4, remailist[3].name)
                holder.setText(R.id.zhekou41, "")

                holder.setText(
                    R.id.jine4,
                    "¥" + remailist.get(3).jine.toString()
                )

                GlideApp.with(
                    mContext
                ).asBitmap().load(remailist[3].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image4))
                holder.getView<LinearLayout>(R.id.relativefour).setOnClickListener {
                    GoToUtils.goToShangpinView(mContext as Activity, getRemaiList().get(3).id)
                }
                holder.setText(R.id.title5, remailist[4].name)
                holder.setText(R.id.zhekou51, "")
                holder.setText(
                    R.id.jine5,
                    "¥" + remailist.get(4).jine.toString()
                )

                GlideApp.with(
                    mContext
                ).asBitmap().load(remailist[4].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image5))
                holder.getView<LinearLayout>(R.id.relativefive).setOnClickListener {
                    GoToUtils.goToShangpinView(mContext as Activity, getRemaiList().get(4).id)
                }
                // The sixth slot reads index 5, the highest index this branch touches, which is
                // where the six-item minimum comes from.
                holder.setText(R.id.title6, remailist[5].name)
                holder.setText(R.id.zhekou61, "")
                holder.setText(
                    R.id.jine6,
                    "¥" + remailist.get(5).jine.toString()
                )

                GlideApp.with(
                    mContext
                ).asBitmap().load(remailist[5].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image6))
                holder.getView<LinearLayout>(R.id.relativesix).setOnClickListener {
                    GoToUtils.goToShangpinView(mContext as Activity, getRemaiList().get(5).id)
                }


            }
        }else if (getItemViewType(position) == viewTypeJingpin) {
            println("header:$position")
            // Mirrors the previous branch, with jingpinlist, a different heading literal and
            // getJingpinList in the handlers. The same rule applies: an empty list or at least six
            // items.
            if (jingpinlist.size > 0) {
                holder.getView<ImageView>(R.id.iv_more)
                    .setOnClickListener { }
                holder.setText(R.id.title1, jingpinlist[0].name)
                holder.setText(R.id.zhekou11, "")
                holder.setText(R.id.typename, "精品推荐")
                holder.setText(
                    R.id.jine1,
                    "¥" + jingpinlist[0].jine.toString()
                )
                val cornersTransform = RoundedCornersTransform(
                    mContext,
                    Tools.dip2px(mContext, 3.0f)
                )
                cornersTransform.setNeedCorner(true, true, true, true)
                // Builds its own corner options for this bind, with the same 3.0f radius argument
                // and the same placeholder as the other product sections.
                val cornersOptions: RequestOptions =
                    RequestOptions().placeholder(R.drawable.pic_defalt).transform(cornersTransform)
                GlideApp.with(
                    mContext
                ).asBitmap().load(jingpinlist[0].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image1))
                holder.getView<LinearLayout>(R.id.relativeone).setOnClickListener {
                    // Resolves the id from getJingpinList() when tapped, not when bound.
                    GoToUtils.goToShangpinView(mContext as Activity, getJingpinList().get(0).id)
                }

                holder.setText(R.id.title3, jingpinlist[2].name)
                holder.setText(R.id.zhekou31, "")
                holder.setText(
                    R.id.jine3,
                    "¥" + jingpinlist.get(2).jine.toString()
                )
                GlideApp.with(
                    mContext
                ).asBitmap().load(jingpinlist[2].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image3))
                holder.getView<LinearLayout>(R.id.relativethree).setOnClickListener {
                    GoToUtils.goToShangpinView(mContext as Activity, getJingpinList().get(2).id)

                }
                holder.setText(R.id.title2, jingpinlist[1].name)
                holder.setText(R.id.zhekou21, "")
                holder.setText(
                    R.id.jine2,
                    "¥" + jingpinlist.get(1).jine.toString()
                )

                GlideApp.with(
                    mContext
                ).asBitmap().load(jingpinlist[1].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image2))
                holder.getView<LinearLayout>(R.id.relativetwo).setOnClickListener {
                    GoToUtils.goToShangpinView(mContext as Activity, getJingpinList().get(1).id)
                }
                holder.setText(R.id.title4, jingpinlist[3].name)
                holder.setText(R.id.zhekou41, "")

                holder.setText(
                    R.id.jine4,
                    "¥" + jingpinlist.get(3).jine.toString()
                )

                GlideApp.with(
                    mContext
                ).asBitmap().load(jingpinlist[3].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image4))
                holder.getView<LinearLayout>(R.id.relativefour).setOnClickListener {
                    GoToUtils.goToShangpinView(mContext as Activity, getJingpinList().get(3).id)
                }
                holder.setText(R.id.title5, jingpinlist[4].name)
                holder.setText(R.id.zhekou51, "")
                holder.setText(
                    R.id.jine5,
                    "¥" + jingpinlist.get(4).jine.toString()
                )

                GlideApp.with(
                    mContext
                ).asBitmap().load(jingpinlist[4].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image5))
                holder.getView<LinearLayout>(R.id.relativefive).setOnClickListener {
                    GoToUtils.goToShangpinView(mContext as Activity, getJingpinList().get(4).id)
                }
                holder.setText(R.id.title6, jingpinlist[5].name)
                holder.setText(R.id.zhekou61, "")
                holder.setText(
                    R.id.jine6,
                    "¥" + jingpinlist.get(5).jine.toString()
                )

                GlideApp.with(
                    mContext
                ).asBitmap().load(jingpinlist[5].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image6))
                holder.getView<LinearLayout>(R.id.relativesix).setOnClickListener {
                    // The sixth tile's handler reads index 5, so a list that has since shrunk
                    // below six items cannot serve this tap.
                    GoToUtils.goToShangpinView(mContext as Activity, getJingpinList().get(5).id)
                }


            }
        } else if (getItemViewType(position) == viewTypeZhekou) {
            println("header:$position")
            // Mirrors the other product branches, using zhekoulist and its own heading literal.
            // Here each slot clears its zhekou view after setting the price rather than before,
            // which has no visible effect because these are separate views.
            if (zhekoulist.size > 0) {
                holder.getView<ImageView>(R.id.iv_more)
                    .setOnClickListener { }
                holder.setText(R.id.title1, zhekoulist[0].name)
                holder.setText(R.id.zhekou11, "")
                // typename is set once per bind, so each product row shows only its own section
                // heading even though all three share a layout.
                holder.setText(R.id.typename, "折扣超值")
                holder.setText(
                    R.id.jine1,
                    "¥" + zhekoulist[0].jine.toString()
                )
                val cornersTransform = RoundedCornersTransform(
                    mContext,
                    Tools.dip2px(mContext, 3.0f)
                )
                cornersTransform.setNeedCorner(true, true, true, true)
                val cornersOptions: RequestOptions =
                    RequestOptions().placeholder(R.drawable.pic_defalt).transform(cornersTransform)
                GlideApp.with(
                    mContext
                ).asBitmap().load(zhekoulist[0].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image1))
                holder.getView<LinearLayout>(R.id.relativeone).setOnClickListener {
                    // Looks up getZhekouList() when tapped, so the item opened always comes from
                    // the list that is current at that moment.
                    GoToUtils.goToShangpinView(mContext as Activity, getZhekouList().get(0).id)
                }

                holder.setText(R.id.title3, zhekoulist[2].name)
                holder.setText(
                    R.id.jine3,
                    "¥" + zhekoulist.get(2).jine.toString()
                )
                holder.setText(R.id.zhekou31, "")

                GlideApp.with(
                    mContext
                ).asBitmap().load(zhekoulist[2].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image3))
                holder.getView<LinearLayout>(R.id.relativethree).setOnClickListener {
                    GoToUtils.goToShangpinView(mContext as Activity, getZhekouList().get(2).id)

                }
                holder.setText(R.id.title2, zhekoulist[1].name)
                holder.setText(
                    R.id.jine2,
                    "¥" + zhekoulist.get(1).jine.toString()
                )
                holder.setText(R.id.zhekou21, "")

                GlideApp.with(
                    mContext
                ).asBitmap().load(zhekoulist[1].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image2))
                holder.getView<LinearLayout>(R.id.relativetwo).setOnClickListener {
                    GoToUtils.goToShangpinView(mContext as Activity, getZhekouList().get(1).id)
                }
                holder.setText(R.id.title4, zhekoulist[3].name)
                holder.setText(
                    R.id.jine4,
                    "¥" + zhekoulist.get(3).jine.toString()
                )
                holder.setText(R.id.zhekou41, "")

                GlideApp.with(
                    mContext
                ).asBitmap().load(zhekoulist[3].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image4))
                holder.getView<LinearLayout>(R.id.relativefour).setOnClickListener {
                    GoToUtils.goToShangpinView(mContext as Activity, getZhekouList().get(3).id)
                }
                holder.setText(R.id.title5, zhekoulist[4].name)
                holder.setText(
                    R.id.jine5,
                    "¥" + zhekoulist.get(4).jine.toString()
                )
                holder.setText(R.id.zhekou51, "")

                GlideApp.with(
                    mContext
                ).asBitmap().load(zhekoulist[4].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image5))
                holder.getView<LinearLayout>(R.id.relativefive).setOnClickListener {
                    GoToUtils.goToShangpinView(mContext as Activity, getZhekouList().get(4).id)
                }
                holder.setText(R.id.title6, zhekoulist[5].name)
                holder.setText(
                    R.id.jine6,
                    "¥" + zhekoulist.get(5).jine.toString()
                )
                holder.setText(R.id.zhekou61, "")

                GlideApp.with(
                    mContext
                ).asBitmap().load(zhekoulist[5].pic).apply(cornersOptions)
                    .into(holder.getView(R.id.image6))
                holder.getView<LinearLayout>(R.id.relativesix).setOnClickListener {
                    // The last slot, like the others, casts mContext to Activity when tapped, not
                    // during bind.
                    GoToUtils.goToShangpinView(mContext as Activity, getZhekouList().get(5).id)
                }


            }

        }
    }

    /**
     * 设置Banner样式
     */
    private fun setBannerListeners(banner: XBanner) {//设置轮播点击事件
        // The listener is set again on every bind of the banner row. The model is the BannerxInfo
        // built in convert, and its BannerBean is passed to GoToUtils.goToWebliulanqi.
        banner.setOnItemClickListener(XBanner.OnItemClickListener { banner, model, view, position ->
            val bannerxInfo = model as BannerxInfo
            // Runs on every banner tap and casts mContext to Activity, so it needs the adapter to
            // have been built with an Activity context.
            GoToUtils.goToWebliulanqi(
                mContext as Activity,
                bannerxInfo.banner
            )

        })

        //加载广告图片
        banner.loadImage(XBanner.XBannerAdapter { banner, model, view, position ->
            val bannerxInfo = model as BannerxInfo
            // Casting the view XBanner hands over to ImageView requires each banner_img page to be
            // an ImageView.
            val image = view as ImageView
            // The banner uses a larger radius argument (10.0f) than the product images (3.0f). A
            // new transform is built for every page that loads.
            val cornersTransform = RoundedCornersTransform(
                this@ShouyeAdapter.mContext,
                Tools.dip2px(
                    this@ShouyeAdapter.mContext,
                    10.0f
                )
            )
            cornersTransform.setNeedCorner(true, true, true, true)
            // Shows banner_placeholder rather than pic_defalt while a carousel picture loads.
            val cornersOptions: RequestOptions = RequestOptions().placeholder(R.drawable.banner_placeholder).transform(cornersTransform)
            GlideApp.with(
                this@ShouyeAdapter.mContext
            ).asBitmap().load(bannerxInfo.banner.pic).apply(cornersOptions).into(image)

        })
    }

    /**
     * 设置header菜单分类
     */
    private fun setIconCat(holder: ViewHolder) {
        // Fills ten tiles. Tile k shows typelist[k - 1] in funck, drawablek and relativek, except
        // the tenth tile, which reads index 9 into the ids ending in 0. These loads omit asBitmap,
        // so they stay drawable requests, which DrawableTransitionOptions requires. circleCrop
        // makes each icon round, and crossFade fades it in from the placeholder.
        holder.setText(R.id.func1, typelist.get(0).name)
        GlideApp.with(
            mContext
        ).load(typelist.get(0).pic).circleCrop()
            .placeholder(R.drawable.pic_defalt)
            .transition(DrawableTransitionOptions().crossFade())
            .into(holder.getView(R.id.drawable1))
        val relative1: LinearLayout = holder.getView(R.id.relative1)
        relative1.setOnClickListener {
            // Opens search with an empty string and the tile's type id. typelist is read when
            // tapped, so a list replaced by setTypeList after binding supplies the id.
            GoToUtils.gotoSearch(mContext as Activity, "", typelist.get(0).id)
        }
        holder.setText(R.id.func2, typelist.get(1).name)
        GlideApp.with(
            mContext
        ).load(typelist.get(1).pic).circleCrop()
            .placeholder(R.drawable.pic_defalt)
            .transition(DrawableTransitionOptions().crossFade())
            .into(holder.getView(R.id.drawable2))
        val relative2: LinearLayout = holder.getView(R.id.relative2)
        relative2.setOnClickListener {
            GoToUtils.gotoSearch(mContext as Activity, "", typelist.get(1).id)
        }
        holder.setText(R.id.func3, typelist.get(2).name)
        GlideApp.with(
            mContext
        ).load(typelist.get(2).pic).circleCrop()
            .placeholder(R.drawable.pic_defalt)
            .transition(DrawableTransitionOptions().crossFade())
            .into(holder.getView(R.id.drawable3))
        val relative3: LinearLayout = holder.getView(R.id.relative3)
        relative3.setOnClickListener {
            GoToUtils.gotoSearch(mContext as Activity, "", typelist.get(2).id)

        }
        holder.setText(R.id.func4, typelist.get(3).name)
        GlideApp.with(
            mContext
        ).load(typelist.get(3).pic).circleCrop()
            .placeholder(R.drawable.pic_defalt)
            .transition(DrawableTransitionOptions().crossFade())
            .into(holder.getView(R.id.drawable4))
        val relative4: LinearLayout = holder.getView(R.id.relative4)
        relative4.setOnClickListener {
            GoToUtils.gotoSearch(mContext as Activity, "", typelist.get(3).id)

        }
        holder.setText(R.id.func5, typelist.get(4).name)
        GlideApp.with(
            mContext
        ).load(typelist.get(4).pic).circleCrop()
            .placeholder(R.drawable.pic_defalt)
            .transition(DrawableTransitionOptions().crossFade())
            .into(holder.getView(R.id.drawable5))
        val relative5: LinearLayout = holder.getView(R.id.relative5)
        relative5.setOnClickListener {
            GoToUtils.gotoSearch(mContext as Activity, "", typelist.get(4).id)

        }
        holder.setText(R.id.func6, typelist.get(5).name)
        GlideApp.with(
            mContext
        ).load(typelist.get(5).pic).circleCrop()
            .placeholder(R.drawable.pic_defalt)
            .transition(DrawableTransitionOptions().crossFade())
            .into(holder.getView(R.id.drawable6))
        val relative6: LinearLayout = holder.getView(R.id.relative6)
        relative6.setOnClickListener {
            GoToUtils.gotoSearch(mContext as Activity, "", typelist.get(5).id)

        }
        holder.setText(R.id.func7, typelist.get(6).name)
        GlideApp.with(
            mContext
        ).load(typelist.get(6).pic).circleCrop()
            .placeholder(R.drawable.pic_defalt)
            .transition(DrawableTransitionOptions().crossFade())
            .into(holder.getView(R.id.drawable7))
        val relative7: LinearLayout = holder.getView(R.id.relative7)
        relative7.setOnClickListener {
            GoToUtils.gotoSearch(mContext as Activity, "", typelist.get(6).id)

        }
        holder.setText(R.id.func8, typelist.get(7).name)
        GlideApp.with(
            mContext
        ).load(typelist.get(7).pic).circleCrop()
            .placeholder(R.drawable.pic_defalt)
            .transition(DrawableTransitionOptions().crossFade())
            .into(holder.getView(R.id.drawable8))
        val relative8: LinearLayout = holder.getView(R.id.relative8)
        relative8.setOnClickListener {
            GoToUtils.gotoSearch(mContext as Activity, "", typelist.get(7).id)
        }
        holder.setText(R.id.func9, typelist.get(8).name)
        GlideApp.with(
            mContext
        ).load(typelist.get(8).pic).circleCrop()
            .placeholder(R.drawable.pic_defalt)
            .transition(DrawableTransitionOptions().crossFade())
            .into(holder.getView(R.id.drawable9))
        val relative9: LinearLayout = holder.getView(R.id.relative9)
        relative9.setOnClickListener {
            GoToUtils.gotoSearch(mContext as Activity, "", typelist.get(8).id)

        }
        // The tenth tile maps index 9 onto func0, drawable0 and relative0, making index 9 the
        // highest one setIconCat reads.
        holder.setText(R.id.func0, typelist.get(9).name)
        GlideApp.with(
            mContext
        ).load(typelist.get(9).pic).circleCrop()
            .placeholder(R.drawable.pic_defalt)
            .transition(DrawableTransitionOptions().crossFade())
            .into(holder.getView(R.id.drawable0))
        val relative0: LinearLayout = holder.getView(R.id.relative0)
        relative0.setOnClickListener {
            // Like the other tiles, this reads the current typelist when tapped and needs at least
            // ten entries at that moment.
            GoToUtils.gotoSearch(mContext as Activity, "", typelist.get(9).id)

        }
    }
}
