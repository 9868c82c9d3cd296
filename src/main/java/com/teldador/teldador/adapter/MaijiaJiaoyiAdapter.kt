/*
 * Binds a seller's trade list: each row shows the buyer, the traded goods, the amount, the courier
 * fee, the payment and shipping state and the delivery address, and sends taps to ship,
 * edit-amount and edit-fee listeners or to a message screen. Edits made elsewhere come back
 * through updateJine, updateKuaidifei and markShipped. Each of these writes the bean, stores a
 * one-shot override in adapter fields and asks for that single row to be rebound. bindData then
 * writes the bean's values, applies any pending override whose value matches the row, and finally
 * lets the status block decide which state views are visible.
 */
package com.teldador.teldador.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.teldador.teldador.R
import com.teldador.teldador.activity.MaijiaXiaoxiActivity
import com.teldador.teldador.bean.shop.JiaoyiBean
import com.teldador.teldador.bean.shop.JiaoyiShangpin
import com.teldador.teldador.chongxie.FlowLayout
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.showToast
import com.teldador.teldador.utils.Tools
import com.teldador.teldador.view.recyclerview.ViewHolder
import com.teldador.teldador.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList

/**
 * The context passed in must be an Activity, because bindData casts it to one when it builds the
 * goods views.
 */
class MaijiaJiaoyiAdapter(context: Context, dataList: ArrayList<JiaoyiBean>, layoutId: Int) : CommonAdapter<JiaoyiBean>(context, dataList, layoutId) {

    private var fahuoListener: OnFahuoClickListener? = null
    private var jineEditListener: OnJineEditClickListener? = null
    private var kuaidifeiEditListener: OnKuaidifeiEditClickListener? = null
    /**
     * Courier name, tracking number and note from the last markShipped call, shown by the next
     * bind of a row whose bean tracking number equals kuaidiDanhao.
     */
    private var kuaidiName: String = ""
    private var kuaidiDanhao: String = ""
    private var fahuoShuoming: String = ""
    /**
     * True from markShipped until a row with the matching tracking number is bound.
     */
    private var hasShipInfo: Boolean = false
    /**
     * Pending amount override; editedJine is compared with each bound row's jine by exact Float
     * equality.
     */
    private var jineChanged: Boolean = false
    private var editedJine: Float = 0f
    private var kuaidifeiChanged: Boolean = false
    private var editedKuaidifei: Float = 0f

    /**
     * Clears and refills the rows, then redraws every row; any pending override stays set until a
     * matching row is bound.
     */
    fun replaceData(dataList: ArrayList<JiaoyiBean>) {
        data.clear()
        addAll(dataList)
        notifyDataSetChanged()
    }
    /**
     * Appends the new trades after the existing ones and redraws every row, not only the added
     * range.
     */
    fun addData(dataList: ArrayList<JiaoyiBean>) {
        data.addAll(dataList)
        notifyDataSetChanged()
    }

    fun setOnNoopClickListener(mOnItemClickLitener: OnNoopClickListener) {
    }

    interface OnNoopClickListener
    interface OnFahuoClickListener {
        fun onItemClick(view: View, bean: JiaoyiBean, position: Int)
    }

    fun setFahuoListener(mOnFahuoClickLitener: OnFahuoClickListener) {
        this.fahuoListener = mOnFahuoClickLitener
    }

    interface OnJineEditClickListener {
        fun onItemClick(view: View, bean: JiaoyiBean, position: Int)
    }

    interface OnKuaidifeiEditClickListener {
        fun onItemClick(view: View, bean: JiaoyiBean, position: Int)
    }

    fun setJineEditListener(mOnEditJineClickLitener: OnJineEditClickListener) {
        this.jineEditListener = mOnEditJineClickLitener
    }

    fun setKuaidifeiEditListener(mOnEditKuaidifeiClickLitener: OnKuaidifeiEditClickListener) {
        this.kuaidifeiEditListener = mOnEditKuaidifeiClickLitener
    }

    /**
     * Order matters here: plain values from the bean come first, the one-shot overrides then
     * replace them, and the status block at the end has the last say on which state views are
     * shown.
     */
    private fun bindData(holder: ViewHolder, data: JiaoyiBean, position: Int) {
        with(holder) {
            setText(R.id.item_maijia_jiaoyi_tv_id, "交易id：${data.id}")
            // addtime is scaled by 1000 before formatting, so a stored 60 is passed to Tools as
            // 60000.
            setText(R.id.item_maijia_jiaoyi_tv_addtime, Tools.getDatetimeToString(data.addtime * 1000L))
            setText(R.id.item_maijia_jiaoyi_tv_nickname, data.nickname)
            GlideApp.with(mContext).load("http://www.shop.example/avatar.php?uid=${data.uid}&size=middle").circleCrop().placeholder(R.drawable.kongguanyu).into(getView<ImageView>(R.id.item_maijia_jiaoyi_iv_avatar))
            // Throws ClassCastException if the adapter was built with a context that is not an
            // Activity.
            addShangpinViews((mContext as Activity), getView<FlowLayout>(R.id.item_maijia_jiaoyi_flowlayout), data.jiaoyi_shangpin_list)
            setText(R.id.item_maijia_jiaoyi_tv_lxdh, "联系电话：${data.lxdh}")
            setText(R.id.item_maijia_jiaoyi_tv_liuyan, "留言：${data.liuyan}")
            setText(R.id.item_maijia_jiaoyi_tv_jine, "金额：${data.jine}")
            setText(R.id.item_maijia_jiaoyi_tv_kuaidifei, "快递费：${data.kuaidifei}")
            // Paid trades keep this label hidden, and the status block below also hides it for
            // paid or closed trades.
            if (data.zhifu == 1) {
                setText(R.id.item_maijia_jiaoyi_tv_zhifu, "已支付")
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_zhifu, View.GONE)
            } else {
                setText(R.id.item_maijia_jiaoyi_tv_zhifu, "待支付")
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_zhifu, View.VISIBLE)
            }
            // Row views are recycled, so every view shown in one branch is hidden in the other,
            // and a shipped row never leaves courier details showing on an unshipped one.
            if (data.fahuo == 1) {
                setText(R.id.item_maijia_jiaoyi_tv_fahuo, "已发货")
                setText(R.id.item_maijia_jiaoyi_tv_kuaidiname, data.kuaidiname)
                setText(R.id.item_maijia_jiaoyi_tv_fahuoshuoming, data.fahuoshuoming)
                setText(R.id.item_maijia_jiaoyi_tv_kuaididanhao, data.kuaididanhao)
                setText(R.id.item_maijia_jiaoyi_tv_shouhuo, if (data.shouhuo == 0) "未确认收货" else "已经确认收到货")
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_fahuoshuoming, View.VISIBLE)
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_kuaididanhao, View.VISIBLE)
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_kuaidiname, View.VISIBLE)
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_send_goods, View.GONE)
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_shouhuo, View.VISIBLE)
            } else {
                setText(R.id.item_maijia_jiaoyi_tv_fahuo, "未发货")
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_fahuoshuoming, View.GONE)
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_kuaididanhao, View.GONE)
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_kuaidiname, View.GONE)
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_shouhuo, View.GONE)
                // The ship button's click listener is set only here; shipped rows hide the button,
                // so a listener left from an earlier row bound to this holder cannot be tapped.
                getView<Button>(R.id.item_maijia_jiaoyi_tv_send_goods).run {
                    text = "发货"
                    setVisibility(View.VISIBLE)
                    setOnClickListener {
                        // Shipping reaches fahuoListener only for paid trades; an unpaid trade
                        // gets just a toast and no callback. The position passed is the one
                        // captured at bind time.
                        if (data.zhifu == 1) {
                            showToast(this@MaijiaJiaoyiAdapter.mContext, "去发货")
                            fahuoListener?.onItemClick(it, data, position)
                        } else
                            showToast(this@MaijiaJiaoyiAdapter.mContext, "还没有支付款")


                    }
                }
            }
            //修改快递费
            getView<ImageView>(R.id.item_maijia_jiaoyi_iv_edit_kuaidifei).setOnClickListener {
                // The fee and amount edits are open only while zhifu is not 1: for example, zhifu
                // 0 reaches the listener, while zhifu 1 only shows a toast.
                if (data.zhifu == 1) showToast(mContext, "已经支付交易不能修改快递费了") else {
                    kuaidifeiEditListener?.onItemClick(it, data, position)
                }
            }
            getView<ImageView>(R.id.item_maijia_jiaoyi_iv_edit_jine).setOnClickListener {
                if (data.zhifu == 1) showToast(mContext, "已经支付交易不能修改交易金额了") else {
                    jineEditListener?.onItemClick(it, data, position)
                }
            }
            // Each flag is cleared by the first bind of a row that holds the edited value, so the
            // override is applied once and never to another trade.
            if (jineChanged && data.jine == editedJine) {
                jineChanged = false
                setText(R.id.item_maijia_jiaoyi_tv_jine, "金额：$editedJine")
            }
            // Example: updateKuaidifei(2, 8f) sets the flag and row 2's fee to 8.0, and
            // notifyItemChanged rebinds row 2. Its fee equals 8.0, so the flag clears and the
            // label shows the edited fee.
            if (kuaidifeiChanged && data.kuaidifei == editedKuaidifei) {
                kuaidifeiChanged = false
                setText(R.id.item_maijia_jiaoyi_tv_kuaidifei, "快递费：$editedKuaidifei")
            }
            // markShipped also writes the shipping details into the bean, so later rebinds of this
            // row show it shipped through data.fahuo.
            if (hasShipInfo && data.kuaididanhao == kuaidiDanhao) {
                hasShipInfo = false
                setText(R.id.item_maijia_jiaoyi_tv_fahuo, "已发货")
                setText(R.id.item_maijia_jiaoyi_tv_kuaidiname, kuaidiName)
                setText(R.id.item_maijia_jiaoyi_tv_fahuoshuoming, fahuoShuoming)
                setText(R.id.item_maijia_jiaoyi_tv_kuaididanhao, kuaidiDanhao)
                setText(R.id.item_maijia_jiaoyi_tv_shouhuo, if (data.shouhuo == 0) "未收到货" else "已经确认收到货")
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_send_goods, View.GONE)
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_shouhuo, View.VISIBLE)
            }
            setText(R.id.tv_shouhuorenxingming, "收货人姓名：${data.kehudizhi.kehuname}")
            setText(R.id.tv_shouhuorendianhua, "收货人电话：${data.kehudizhi.kehudianhua}")
            setText(R.id.tv_shouhuorendizhi, "收货人地址：${data.kehudizhi.kehudizhi}")
            // For status 0, paid and shipped shows only the receipt state, paid and unshipped
            // shows only the ship button, and unpaid shows only the unpaid label. Any other status
            // marks the trade closed and hides all three.
            if (data.status == 0) {
                if (data.zhifu == 1) {
                    if (data.fahuo == 1) {
                        //卖家打开不显示发货按钮
                        setViewVisibility(R.id.item_maijia_jiaoyi_tv_send_goods, View.GONE)
                        setViewVisibility(R.id.item_maijia_jiaoyi_tv_zhifu, View.GONE)
                        setViewVisibility(R.id.item_maijia_jiaoyi_tv_shouhuo, View.VISIBLE)
                    } else {
                        //卖家打开显示发货按钮
                        setViewVisibility(R.id.item_maijia_jiaoyi_tv_send_goods, View.VISIBLE)
                        setViewVisibility(R.id.item_maijia_jiaoyi_tv_zhifu, View.GONE)
                        setViewVisibility(R.id.item_maijia_jiaoyi_tv_shouhuo, View.GONE)
                    }
                } else {
                    //没支付，不显示未收到货
                    setViewVisibility(R.id.item_maijia_jiaoyi_tv_shouhuo, View.GONE)
                    setViewVisibility(R.id.item_maijia_jiaoyi_tv_send_goods, View.GONE)
                    setViewVisibility(R.id.item_maijia_jiaoyi_tv_zhifu, View.VISIBLE)
                }

            } else {
                //隐藏发货按钮
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_shouhuo, View.GONE)
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_send_goods, View.GONE)
                // Overwrites the shipping text set above, so a closed trade shows the closed label
                // whatever its fahuo value.
                setText(R.id.item_maijia_jiaoyi_tv_fahuo, "交易已关闭")
                setViewVisibility(R.id.item_maijia_jiaoyi_tv_zhifu, View.GONE)
            }
            getView<ImageView>(R.id.item_maijia_jiaoyi_iv_xiaoxi).setOnClickListener {
                // Opens MaijiaXiaoxiActivity with the trade's uid as touid and type set to 3.
                mContext.startActivity(Intent(mContext, MaijiaXiaoxiActivity::class.java).putExtra("touid", data.uid).putExtra("type", 3))
            }
            // A new BeanClickListener is made on every bind, so it always holds the bean currently
            // shown in this row.
            setOnItemClickListener(BeanClickListener(data))
        }
    }

    /**
     * position must be a valid index in data. The bean is updated as well as the flag, so
     * later rebinds still show the new amount through data.jine.
     */
    fun updateJine(position: Int, jine: Float) {
        jineChanged = true
        editedJine = jine
        data[position].jine = jine
        notifyItemChanged(position)
    }

    /**
     * Works like updateJine, but for the courier fee: the bean is written, the one-shot override
     * is stored and only this row is rebound. position must index data, or data[position] throws.
     */
    fun updateKuaidifei(position: Int, kuaidifei: Float) {
        kuaidifeiChanged = true
        editedKuaidifei = kuaidifei
        data[position].kuaidifei = kuaidifei
        notifyItemChanged(position)
    }

    /**
     * The bean's fahuo and courier fields are set as well as the one-shot fields, so the trade
     * cannot be shipped again after a rebind.
     */
    fun markShipped(position: Int, kuaidiname: String, kuaididanhao: String, fahuoshuoming: String) {
        hasShipInfo = true
        kuaidiName = kuaidiname
        kuaidiDanhao = kuaididanhao
        fahuoShuoming = fahuoshuoming
        data[position].fahuo = 1
        data[position].kuaidiname = kuaidiname
        data[position].kuaididanhao = kuaididanhao
        data[position].fahuoshuoming = fahuoshuoming
        notifyItemChanged(position)
    }

    override fun convert(holder: ViewHolder, data: JiaoyiBean, position: Int) {
        bindData(holder, data, position)
    }

    /**
     * Rebuilds the goods strip from scratch on every bind. removeAllViews is needed because the
     * FlowLayout belongs to a recycled holder and would otherwise keep the previous trade's items.
     * An empty list leaves the strip empty.
     */
    fun addShangpinViews(activity: Activity, view: FlowLayout, lists: ArrayList<JiaoyiShangpin>) {
        view.removeAllViews()
        val childNum = lists.size
        for (i in 0 until childNum) {
            // Inflated with no parent, so the item root's layout attributes are ignored and
            // addView gives the child the FlowLayout's default params.
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_user_shop_item, null)
            val tvName = itemView.findViewById<TextView>(R.id.item_user_shop_tv_name)
            val tvJine = itemView.findViewById<TextView>(R.id.item_user_shop_tv_jine)
            val tvKuaidifei = itemView.findViewById<TextView>(R.id.item_user_shop_tv_kuaidifei)
            tvName.text = lists[i].shangpin.name
            tvJine.text = lists[i].shangpin.jine.toString() + "元"
            tvJine.setTextColor(ContextCompat.getColor(mContext, R.color.appColor))
            // Quantity and unit are joined with no separator; for example, shuliang 3 and a danwei
            // of "kg" give "3kg".
            tvKuaidifei.text = lists[i].shuliang.toString() + lists[i].shangpin.danwei
            val picView = itemView.findViewById<ImageView>(R.id.item_user_shop_iv_pic)
            GlideApp.with(mContext).load(lists[i].shangpin.pic).centerCrop().placeholder(R.drawable.loading1).into(picView)
            view.addView(itemView)
            // Each item gets its own listener holding the whole list and its index i, so the toast
            // names the product that was tapped.
            val listener = ShangpinClickListener(activity, lists, i)
            itemView.setOnClickListener(listener)
        }
    }

}
