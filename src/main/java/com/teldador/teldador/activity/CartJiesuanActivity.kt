/*
 * Shows a checkout screen for the cart items passed in the intent, lets the user pick, add, edit
 * or delete a delivery address, and places one purchase order per seller. initView reads the
 * chosen items, totals them, groups them by seller uid and wires the buttons, while address and
 * order requests go through LijigoumaiPresenter and its replies come back to the set callbacks.
 * The click handlers and callbacks share selectedKehuDizhiId, dizhilist and the order counters, so
 * an address must be selected and the seller groups built before the confirm button can send
 * orders.
 */
package com.teldador.teldador.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.teldador.teldador.MyApplication
import com.teldador.teldador.R
import com.teldador.teldador.adapter.DizhiListAdapter
import com.teldador.teldador.showToast
import com.teldador.teldador.base.BaseActivity
import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.ResGoumaiJiluBean
import com.teldador.teldador.bean.shop.KehuDizhiBean
import com.teldador.teldador.bean.shop.KehuDizhiRes
import com.teldador.teldador.bean.shop.ShopCartBean
import com.teldador.teldador.bean.shop.ShopCartXuanzeList
import com.teldador.teldador.chongxie.FlowLayout
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.mvp.contract.LijigoumaiContract
import com.teldador.teldador.mvp.presenter.LijigoumaiPresenter
import com.teldador.teldador.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_cart_jiesuan.*

class CartJiesuanActivity : BaseActivity(), LijigoumaiContract.View {
    private val mPresenter: LijigoumaiPresenter by lazy {
        LijigoumaiPresenter()
    }
    // Filled in initView from MyApplication's user info, falling back to 0 and an empty password
    // when none is present; every presenter call sends both, with the id narrowed to Int.
    var userId = 0L
    var userPassword = ""

    //自动生成订单成功后的 通知开始
    var orderNoticeMessage = "不同卖家生成不同订单："
    // Counts purchase-record replies so setAddGoumaijilu can tell when every seller group has
    // answered.
    var orderNoticeCompletedCount = 0
    // Cart entries received through the intent; only entries whose xuanze is true are shown,
    // totalled or ordered.
    private var isXuanzeList: HashMap<Int, ShopCartXuanzeList> = hashMapOf()

    // Seller uid to that seller's chosen goods. For example, selected items from sellers 7, 7 and
    // 9 give {7: [a, b], 9: [c]}, which later become two orders.
    var isXuanzeListBySeller: HashMap<Int, ArrayList<ShopCartBean>> = hashMapOf()
    private val mAdapter: DizhiListAdapter by lazy {
        DizhiListAdapter(this, dizhilist, R.layout.item_shouhuoren)
    }
    private var dizhilist = arrayListOf<KehuDizhiBean>()
    // 0 means no address is chosen, and the confirm button refuses to order while it stays 0.
    private var selectedKehuDizhiId = 0
    // 0 when the form adds a new address, otherwise the id of the address being edited, so the
    // same addkehudizhi call either creates or updates.
    private var addKehuDizhiId = 0

    // Remembered when delete is tapped so that setDelKehuDizhi, which only gets the server reply,
    // knows which row and id to drop.
    private var delPosition = 0
    private var delKehuDizhiId = 0

    // Reading mPresenter here creates it while the activity is constructed and attaches this view,
    // so replies to the first request in initView can reach the callbacks; onDestroy detaches it.
    init {
        mPresenter.attachView(this)
    }

    // Shows the product name joined directly to the quantity, so a name "Apple" with shuliang 3
    // reads "Apple3".
    private class CheckedGoodsClickListener(private val activity: Activity, private val item: ShopCartXuanzeList) : View.OnClickListener {

        override fun onClick(v: View) {
            Toast.makeText(activity, item.item.shangpin.name + item.shuliang, Toast.LENGTH_SHORT).show()
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_cart_jiesuan
    }

    override fun initView() {
        val mMyApp = application as MyApplication
        val userInfo = mMyApp.getUserInfo()
        userId = userInfo?.uid ?: 0//非Null类型
        userPassword = mMyApp.getUserInfo()?.password ?: ""
        // The reply lands in setKehudizhi, which also attaches the adapter to the address
        // RecyclerView.
        mPresenter.requestKehuDizhiList(userId.toInt(), userPassword)//第一次获取客户地址

        // Editing fills the form with the row's values and stores its id, so confirming the form
        // sends an update rather than a new address.
        mAdapter.setOnEditItemClickListener(object : DizhiListAdapter.OnEditItemClickListener {
            override fun onItemClick(view: View, item: KehuDizhiBean, position: Int) {
                addKehuDizhiId = item.id
                et_add_kehuname.setText(item.kehuname)
                et_add_kehudianhua.setText(item.kehudianhua)
                et_add_kehudizhi.setText(item.kehudizhi)
                ff_adddizhi_bg.visibility = View.VISIBLE
                ff_adddizhi.visibility = View.VISIBLE
            }
        })

        // The delete request goes out at once without asking; the row stays in the list until a
        // successful reply arrives.
        mAdapter.setOnDelItemClickListener(object : DizhiListAdapter.OnDelItemClickListener {
            override fun onItemClick(view: View, item: KehuDizhiBean, position: Int) {
                delKehuDizhiId = item.id
                delPosition = position
                mPresenter.delKehudizhi(userId.toInt(), userPassword, item.id)
            }
        })
        // Choosing an address copies it into the header and the contact phone field, then closes
        // the picker.
        mAdapter.setOnItemClickListener(object : DizhiListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: KehuDizhiBean, position: Int) {
                selectedKehuDizhiId = item.id
                tv_kehuname.text = item.kehuname
                tv_kehudianhua.text = item.kehudianhua
                tv_kehudizhi.text = item.kehudizhi
                et_lxdh.setText(item.kehudianhua)
                ff_dizhiarr_bg.visibility = View.GONE
                ff_dizhiarr.visibility = View.GONE
            }
        })

        iv_hideDizhi.setOnClickListener {
            ff_dizhiarr_bg.visibility = View.GONE
            ff_dizhiarr.visibility = View.GONE
        }
        // Everything inside this block runs only when the intent carries the extra; without it
        // there are no goods or seller groups, and the more, add, cancel and confirm address
        // buttons get no listeners.
        if (intent.getSerializableExtra("isXuanzeList") != null) {
            val sert = intent.getSerializableExtra("isXuanzeList")
            this.isXuanzeList = sert as HashMap<Int, ShopCartXuanzeList>//非Null类型
            if (this.isXuanzeList.size > 0) {
                renderCheckedGoods(this, mFlowLayout, this.isXuanzeList)
            } else {
                this.showToast("没有选择购物车商品！")
            }

            var zhongji = 0f
            for (xuaze in isXuanzeList.values) {
                println("Value = $xuaze")
                if (xuaze.xuanze) {
                    // For example, 2 items at 12.5 give 25; adding another 10 makes 35, which the
                    // total line shows as "合计：35.0元" because a Float prints with a decimal.
                    var jine = xuaze.shuliang * xuaze.item.shangpin.jine;
                    zhongji = zhongji + jine
                    val goods = xuaze.item
                    // The quantity chosen in the cart is written into the ShopCartBean itself,
                    // because the order loop later reads it from good.shuoliang.
                    goods.shuoliang = xuaze.shuliang
                    val uid = xuaze.item.shangpin.uid
                    if (isXuanzeListBySeller[uid] != null) {
                        isXuanzeListBySeller[uid]?.add(goods)
                    } else {
                        val goodsList = arrayListOf(goods)
                        isXuanzeListBySeller[uid] = goodsList
                    }
                }
            }
            tv_zongji.text = "合计：" + zhongji + "元"

            //切换显示地址
            btnDizhiMore.setOnClickListener {
                ff_dizhiarr_bg.visibility = View.VISIBLE
                ff_dizhiarr.visibility = View.VISIBLE
            }

            btnAddDizhi.setOnClickListener {
                addKehuDizhiId = 0
                ff_adddizhi_bg.visibility = View.VISIBLE
                ff_adddizhi.visibility = View.VISIBLE
            }
            btnAddDizhiQuxiao.setOnClickListener {
                ff_adddizhi_bg.visibility = View.GONE
                ff_adddizhi.visibility = View.GONE
            }
            // The fields are checked in order and the first empty one stops with a toast; the form
            // closes as soon as the request is sent, and setAddKehudizhi handles the reply.
            btnAddDizhiQueren.setOnClickListener {
                val kehuname = et_add_kehuname?.text?.toString()
                if (kehuname == "") {
                    this.showToast("收货人姓名不能为空！")
                    return@setOnClickListener
                }

                val kehudianhua = et_add_kehudianhua?.text?.toString()
                if (kehudianhua == "") {
                    this.showToast("收货人电话不能为空！")
                    return@setOnClickListener
                }

                val kehudizhi = et_add_kehudizhi?.text?.toString()
                if (kehudizhi == "") {
                    this.showToast("收货人地址不能为空！")
                    return@setOnClickListener
                }
                this.showToast("努力添加收货人地址信息中。。。")
                mPresenter.addkehudizhi(
                        userId.toInt(),
                        userPassword,
                        addKehuDizhiId,
                        et_add_kehuname.text.toString(),
                        et_add_kehudianhua.text.toString(),
                        et_add_kehudizhi.text.toString()
                )


                ff_adddizhi_bg.visibility = View.GONE
                ff_adddizhi.visibility = View.GONE
            }
        }

        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        // Ordering needs a non-empty contact phone and a selected address, checked in that order.
        btnQuerengoumai.setOnClickListener {
            val lianxidianhua = et_lxdh.text.toString()
            if (lianxidianhua == "") {
                this.showToast("联系电话不能为空")
                return@setOnClickListener
            }
            if (selectedKehuDizhiId == 0) {
                this.showToast("请选择收货人信息")
                return@setOnClickListener
            }
            // Resetting the counter and message lets a repeated press start a fresh notice instead
            // of adding to the previous one.
            orderNoticeCompletedCount = 0
            orderNoticeMessage = "不同卖家生成不同订单："
            // One purchase record is sent per seller group, so the number of replies to wait for
            // equals the number of keys.
            for (uid in isXuanzeListBySeller.keys) {
                val goods = this.isXuanzeListBySeller[uid]!!
                var shangpin_ids = ""
                var goumaishuliangs = ""
                var zhongji = 0f
                var yungongfei = 0f
                for (good in goods) {
                    // A cart-delete request is sent for each item as it is added to the order; its
                    // reply reaches setDelShopcart, which does nothing with it.
                    mPresenter.delShopCart(userId.toInt(), userPassword, good.id)
                    val jine = good.shuoliang * good.shangpin.jine;
                    zhongji = zhongji + jine
                    // Ids and quantities are joined with commas in the same order, so position
                    // matches position; items 11 and 12 with quantities 2 and 1 give "11,12" and
                    // "2,1".
                    shangpin_ids = if (shangpin_ids == "") {
                        good.shangpin_id
                    } else {
                        shangpin_ids + "," + good.shangpin_id
                    }

                    if (goumaishuliangs == "") {
                        goumaishuliangs = good.shuoliang.toString()
                    } else {
                        goumaishuliangs = goumaishuliangs + "," + good.shuoliang
                    }

                    // Freight is counted only when baoyou is 0 (1 means free shipping), and a
                    // seller group pays the largest single yunfei rather than the sum. For
                    // example, items with 5 and 8 give 8.
                    val yf = if (good.shangpin.baoyou == 0) good.shangpin.yunfei else 0f
                    if (yf > yungongfei) {
                        yungongfei = yf
                    }
                }
                mPresenter.addgoumaijilu(
                        userId.toInt(),
                        userPassword,
                        shangpin_ids,
                        goumaishuliangs,
                        zhongji,
                        yungongfei,
                        selectedKehuDizhiId,
                        lianxidianhua,
                        et_liuyan.text.toString(),
                        uid
                )
            }
        }
    }

    override fun initData() {
    }

    // Clears the container and then inflates one row per selected entry, so calling it again
    // rebuilds rather than duplicates; each row shows name, unit price, quantity with unit and a
    // Glide-loaded picture, and tapping it shows the name-and-quantity toast.
    fun renderCheckedGoods(activity: Activity, container: FlowLayout, checkedGoodsMap: HashMap<Int, ShopCartXuanzeList>) {
        container.removeAllViews()
        for (xuaze in checkedGoodsMap.values) {
            if (xuaze.xuanze) {
                val view = LayoutInflater.from(this).inflate(R.layout.item_shangpin_custom_options, null)
                val tvname = view.findViewById<TextView>(R.id.shopcartName)
                val tvjiage = view.findViewById<TextView>(R.id.shopcartJiage)
                val tvshuliang = view.findViewById<TextView>(R.id.shopcartShuliang)
                tvname.text = xuaze.item.shangpin.name
                tvjiage.text = "" + xuaze.item.shangpin.jine + "元"
                tvshuliang.text = "" + xuaze.shuliang + xuaze.item.shangpin.danwei
                val shopcartPic = view.findViewById<ImageView>(R.id.shopcartPic)
                GlideApp.with(this)
                        .load(xuaze.item.shangpin.pic)
                        .centerCrop()
                        .placeholder(R.drawable.picload)
                        .into(shopcartPic)
                container.addView(view)
                view.setOnClickListener(
                        CheckedGoodsClickListener(
                                activity,
                                xuaze
                        )
                )
            }
        }

    }

    override fun showLoading() {

    }

    override fun dismissLoading() {
    }

    override fun start() {
    }

    /**
     * 添加收货人地址 返回数据
     * @param message 返回的数据
     */
    override fun setAddKehudizhi(message: KehuDizhiRes) {
        // On status 1 the whole list is replaced and its first entry becomes the selected address,
        // which after an add is whichever address the server lists first; any other status shows
        // the server's tishi.
        if (message.status == 1) {
            if (message.dizhilist.size > 0) {
                dizhilist = message.dizhilist
                mAdapter.replaceData(message.dizhilist)
                selectedKehuDizhiId = dizhilist[0].id
                tv_kehuname.text = dizhilist[0].kehuname
                tv_kehudianhua.text = dizhilist[0].kehudianhua
                tv_kehudizhi.text = dizhilist[0].kehudizhi
                et_lxdh.setText(dizhilist[0].kehudianhua)
            } else {
                this.showToast("地址列表为空！")
            }
        } else {
            this.showToast(message.tishi)
        }
    }

    override fun setKehudizhi(message: KehuDizhiRes) {
        // Status 0 shows the server's tishi; otherwise the list is loaded and its first entry is
        // selected and shown as the default address.
        if (message.status == 0) {
            this.showToast(message.tishi)
        } else {
            // The layout manager and adapter are attached even with no address yet, so that an
            // address added later shows in the picker.
            mRecyclerView_dizhi.layoutManager = LinearLayoutManager(this)
            mRecyclerView_dizhi.adapter = mAdapter
            if (message.dizhilist.size > 0) {
                dizhilist = message.dizhilist
                mAdapter.replaceData(message.dizhilist)
                selectedKehuDizhiId = dizhilist[0].id
                tv_kehuname.text = dizhilist[0].kehuname
                tv_kehudianhua.text = dizhilist[0].kehudianhua
                tv_kehudizhi.text = dizhilist[0].kehudizhi
                et_lxdh.setText(dizhilist[0].kehudianhua)

            } else {
                this.showToast("您还没有地址请添加新地址")
            }

        }
    }

    override fun setDelKehuDizhi(message: ResBean) {
        // Only a status of 1 removes the row; any other reply leaves the list unchanged and shows
        // the server's tishi.
        if (message.status != 1) {
            this.showToast(message.tishi)
            return
        }
        // A deleted address can no longer be the one the orders go to.
        if (delKehuDizhiId == selectedKehuDizhiId) selectedKehuDizhiId = 0
        mAdapter.notifyItemRemoved(delPosition)
        // replaceData copies each reply into the adapter's own list, so the row goes from that list.
        mAdapter.data.removeAt(delPosition)
    }

    override fun setAddGoumaijilu(message: ResGoumaiJiluBean) {
        // Every reply counts whatever its content, and its tishi is appended after a seller
        // number; once the count equals the number of seller groups the combined notice is shown,
        // this screen closes and WodeJiaoyiActivity opens.
        orderNoticeCompletedCount++
        orderNoticeMessage += "卖家" + orderNoticeCompletedCount + message.tishi
        if (orderNoticeCompletedCount == isXuanzeListBySeller.size) {
            this.showToast(orderNoticeMessage)
            finish()
            startActivity(Intent(this, WodeJiaoyiActivity::class.java))
        }
    }

    override fun setDelShopcart(message: ResBean) {
    }

    override fun showError(errorMsg: String, flag: Int) {
    }

    // Detaching stops presenter replies from reaching this finished activity.
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    //回车时隐藏键盘
    internal var onKey: View.OnKeyListener = View.OnKeyListener { v, keyCode, _ ->
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // On Enter the soft keyboard is hidden, and returning false lets the key still reach
            // the view's normal handling.
            val imm = v.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
            }
        }
        false
    }

    //点击后退按钮
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {//KeyEvent.KEYCODE_BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen only when the address picker is hidden; otherwise the first
            // press just hides the picker, and returning true keeps the system from handling that
            // press as well.
            if (ff_dizhiarr.visibility == View.GONE && ff_dizhiarr_bg.visibility == View.GONE) {
                this.showToast("可以返回！")
                finish()
            } else {
                this.showToast("地址信息打开，隐藏地址信息，再按一次可以返回！")
                ff_dizhiarr_bg.visibility = View.GONE
                ff_dizhiarr.visibility = View.GONE
            }
            return true
        }

        return super.onKeyDown(keyCode, event)
    }
}
