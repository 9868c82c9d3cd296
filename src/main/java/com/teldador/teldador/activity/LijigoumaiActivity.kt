/*
 * Runs a buy-now screen for one product passed in the "find" extra. It shows price, postage and
 * stock, lets the user pick, add, edit or delete a delivery address in overlay panels, and submits
 * a purchase with a quantity kept between 1 and the stock. initView reads the user from the
 * application and asks the presenter for the address list. The presenter answers through the set…
 * callbacks. Click handlers store ids and positions in fields, and those callbacks read them when
 * the reply arrives. The presenter is attached when the object is built and detached in onDestroy.
 */
package com.teldador.teldador.activity

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teldador.teldador.MyApplication
import com.teldador.teldador.R
import com.teldador.teldador.adapter.DizhiListAdapter
import com.teldador.teldador.base.BaseActivity
import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.ResGoumaiJiluBean
import com.teldador.teldador.bean.shop.KehuDizhiBean
import com.teldador.teldador.bean.shop.KehuDizhiRes
import com.teldador.teldador.bean.shop.ShangpinBean
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.mvp.contract.LijigoumaiContract
import com.teldador.teldador.mvp.presenter.LijigoumaiPresenter
import com.teldador.teldador.showToast
import com.teldador.teldador.utils.StatusBarUtil

class LijigoumaiActivity : BaseActivity(), LijigoumaiContract.View {
	/**
	 * Set only when the intent carries "find"; the product handlers and the purchase button read
	 * it with !!.
	 */
	private var product: ShangpinBean? = null
	/**
	 * Taken from the application's user info, or 0 if there is none; converted with toInt() for
	 * every presenter call.
	 */
	var uid: Long = 0
		private set
	var password: String = ""
		private set
	/**
	 * 0 means no address is chosen, and the purchase button refuses to submit then. It is set by a
	 * row click or by the first entry of a list reply, and cleared when that address is deleted.
	 */
	private var selectedAddressId = 0
	/**
	 * 0 after the add button, or the clicked row's id after an edit click. It is passed unchanged
	 * to addkehudizhi, so one confirm button serves both new and edited addresses.
	 */
	private var editAddressId = 0
	private var addressList: ArrayList<KehuDizhiBean> = arrayListOf()
	/**
	 * These two are recorded on a delete click and read in setDelKehuDizhi. A second delete before
	 * the first reply overwrites them.
	 */
	private var removedPosition = 0
	private var pendingDeleteId = 0

	/**
	 * Built on first use around the list held at that moment. Later assignments to addressList do
	 * not reach it, so new data goes in through replaceData.
	 */
	private val adapter: DizhiListAdapter by lazy {
		DizhiListAdapter(this, addressList, R.layout.include_dizhiarr_item)
	}

	private val presenter: LijigoumaiPresenter by lazy {
		LijigoumaiPresenter()
	}

	/**
	 * Runs during construction, before any view exists; touching presenter here creates it lazily.
	 */
	init {
		presenter.attachView(this)
		val onKeyListener: View.OnKeyListener = EnterKeyHider
	}


	override fun start() {
	}

	override fun layoutId(): Int {
		return R.layout.activity_lijigoumai
	}

	override fun initView() {
		val app = application as MyApplication
		// A missing user gives uid 0 and an empty password; the list request still goes out with
		// them.
		uid = app.getUserInfo()?.uid ?: 0L
		password = app.getUserInfo()?.password ?: ""

		// 加载地址列表
		presenter.requestKehuDizhiList(uid.toInt(), password)

		// 设置适配器回调
		adapter.setOnEditItemClickListener(object : DizhiListAdapter.OnEditItemClickListener {
			// Fills the add form with the clicked address and opens it, keeping the id so the
			// confirm sends it as an edit.
			override fun onItemClick(view: View, item: KehuDizhiBean, position: Int) {
				editAddressId = item.id
				findViewById<EditText>(R.id.et_add_kehuname).setText(item.kehuname)
				findViewById<EditText>(R.id.et_add_kehudianhua).setText(item.kehudianhua)
				findViewById<EditText>(R.id.et_add_kehudizhi).setText(item.kehudizhi)
				findViewById<FrameLayout>(R.id.ff_adddizhi_bg).visibility = View.VISIBLE
				findViewById<FrameLayout>(R.id.ff_adddizhi).visibility = View.VISIBLE
			}
		})

		adapter.setOnDelItemClickListener(object : DizhiListAdapter.OnDelItemClickListener {
			override fun onItemClick(view: View, item: KehuDizhiBean, position: Int) {
				// Remembers what to remove; the row stays in the list until setDelKehuDizhi gets a
				// success reply.
				pendingDeleteId = item.id
				removedPosition = position
				presenter.delKehudizhi(uid.toInt(), password, item.id)
			}
		})

		adapter.setOnItemClickListener(object : DizhiListAdapter.OnItemClickListener {
			override fun onItemClick(view: View, item: KehuDizhiBean, position: Int) {
				// Choosing a row also copies its phone into the editable contact-phone field and
				// closes the list overlay.
				selectedAddressId = item.id
				findViewById<TextView>(R.id.tv_kehuname).text = item.kehuname
				findViewById<TextView>(R.id.tv_kehudianhua).text = item.kehudianhua
				findViewById<TextView>(R.id.tv_kehudizhi).text = item.kehudizhi
				findViewById<EditText>(R.id.et_lxdh).setText(item.kehudianhua)
				findViewById<FrameLayout>(R.id.ff_dizhiarr_bg).visibility = View.GONE
				findViewById<FrameLayout>(R.id.ff_dizhiarr).visibility = View.GONE
			}
		})

		findViewById<ImageView>(R.id.iv_hideDizhi).setOnClickListener {
			findViewById<FrameLayout>(R.id.ff_dizhiarr_bg).visibility = View.GONE
			findViewById<FrameLayout>(R.id.ff_dizhiarr).visibility = View.GONE
		}

		// 获取传入的商品
		if (intent.getSerializableExtra("find") != null) {
			product = intent.getSerializableExtra("find") as ShangpinBean
			findViewById<TextView>(R.id.tv_name).text = product!!.name
			findViewById<TextView>(R.id.tv_jine).text = "价格：${product!!.jine}元"
			findViewById<TextView>(R.id.tv_kucun).text = "还有${product!!.kucun}${product!!.danwei}可以购买"

			// Only baoyou 1 is shown as free. Otherwise the total adds postage, e.g. jine 20.0 and
			// yunfei 5.0 show "总计：25.0元".
			if (product!!.baoyou == 1) {
				findViewById<TextView>(R.id.tv_kuaidifei).text = "运费：包邮"
				findViewById<TextView>(R.id.tv_zongji).text = "总计：${product!!.jine}元 "
			} else {
				findViewById<TextView>(R.id.tv_kuaidifei).text = "运费：${product!!.yunfei}元"
				findViewById<TextView>(R.id.tv_zongji).text = "总计：${product!!.jine + product!!.yunfei}元"
			}
			findViewById<TextView>(R.id.tv_maijianickname).text = product!!.nickname

			// The seller avatar is requested by the product's uid, shown round with a placeholder
			// while loading.
			GlideApp.with(this)
					.load("http://www.shop.example/avatar.php?uid=${product!!.uid}&size=middle")
					.circleCrop()
					.placeholder(R.mipmap.images_placeholder)
					.into(findViewById<ImageView>(R.id.iv_maijiatouxiang))

			GlideApp.with(this)
					.load(product!!.pic)
					.centerCrop()
					.placeholder(R.mipmap.goods_place)
					.into(findViewById<ImageView>(R.id.iv_pic))

			findViewById<ImageView>(R.id.btnDizhiMore).setOnClickListener {
				findViewById<FrameLayout>(R.id.ff_dizhiarr_bg).visibility = View.VISIBLE
				findViewById<FrameLayout>(R.id.ff_dizhiarr).visibility = View.VISIBLE
			}

			findViewById<Button>(R.id.btnAddDizhi).setOnClickListener {
				// Clearing the id makes the next confirm a new address; the form keeps whatever
				// text it last held.
				editAddressId = 0
				findViewById<FrameLayout>(R.id.ff_adddizhi_bg).visibility = View.VISIBLE
				findViewById<FrameLayout>(R.id.ff_adddizhi).visibility = View.VISIBLE
			}

			findViewById<Button>(R.id.btnAddDizhiQuxiao).setOnClickListener {
				findViewById<FrameLayout>(R.id.ff_adddizhi_bg).visibility = View.GONE
				findViewById<FrameLayout>(R.id.ff_adddizhi).visibility = View.GONE
			}

			findViewById<Button>(R.id.btnAddDizhiQueren).setOnClickListener {
				// Fields are checked in order name, phone, address, and only an exactly empty
				// string is rejected, so spaces pass.
				if (findViewById<EditText>(R.id.et_add_kehuname).text.toString() == "") {
					showToast(this, "收货人姓名不能为空！")
				} else if (findViewById<EditText>(R.id.et_add_kehudianhua).text.toString() == "") {
					showToast(this, "收货人电话不能为空！")
				} else if (findViewById<EditText>(R.id.et_add_kehudizhi).text.toString() == "") {
					showToast(this, "收货人地址不能为空！")
				} else {
					showToast(this, "努力添加收货人地址信息中。。。")
					presenter.addkehudizhi(
							uid.toInt(),
							password,
							editAddressId,
							findViewById<EditText>(R.id.et_add_kehuname).text.toString(),
							findViewById<EditText>(R.id.et_add_kehudianhua).text.toString(),
							findViewById<EditText>(R.id.et_add_kehudizhi).text.toString()
					)
					// The form closes as soon as the request is sent; a failed reply only shows a
					// toast from setAddKehudizhi.
					findViewById<FrameLayout>(R.id.ff_adddizhi_bg).visibility = View.GONE
					findViewById<FrameLayout>(R.id.ff_adddizhi).visibility = View.GONE
				}
			}

			findViewById<Button>(R.id.btnjia).setOnClickListener {
				// Text that isn't a number counts as 0. With kucun 3, a field showing 3 stays 3
				// and a toast is shown.
				val n = findViewById<EditText>(R.id.et_shuliang).text.toString().toIntOrNull() ?: 0
				if (n < product!!.kucun) {
					findViewById<EditText>(R.id.et_shuliang).setText((n + 1).toString())
				} else {
					showToast(this, "不能超过库存数量！")
				}
			}

			findViewById<Button>(R.id.btnjian).setOnClickListener {
				// Stops at 1; an empty or non-numeric field reads as 0 and only shows the toast,
				// leaving the text as it is.
				val n = findViewById<EditText>(R.id.et_shuliang).text.toString().toIntOrNull() ?: 0
				if (n > 1) {
					findViewById<EditText>(R.id.et_shuliang).setText((n - 1).toString())
				} else {
					showToast(this, "至少购买一${product!!.danwei}  ")
				}
			}
		}

		StatusBarUtil.darkMode(this)
		StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
		findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
			finish()
		}

		findViewById<Button>(R.id.btnQuerengoumai).setOnClickListener {
			// An empty field counts as 0, so it gets the same toast as a quantity below 1.
			val shuliang = findViewById<EditText>(R.id.et_shuliang).text.toString().toIntOrNull() ?: 0
			// Checks run in order quantity, stock, address, and the first failure stops the
			// submit.
			if (shuliang < 1) {
				showToast(this, "请填写数量")
				return@setOnClickListener
			}
			if (shuliang > product!!.kucun) {
				showToast(this, "请填写数量不能大于可购买数")
				return@setOnClickListener
			}

			// The contact phone is prefilled from the chosen address but may be edited, and it is
			// sent without a check.
			val lianxidianhua = findViewById<EditText>(R.id.et_lxdh).text.toString()
			if (selectedAddressId == 0) {
				showToast(this, "请选择收货人信息")
				return@setOnClickListener
			}

			val jine = product!!.jine
			// Postage is sent only when baoyou is 0; any other value sends 0f.
			val yunfei = if (product!!.baoyou == 0) product!!.yunfei else 0f
			val shangpinid = product!!.id.toString()
			val shuliangstr = shuliang.toString()
			val liuyan = findViewById<EditText>(R.id.et_liuyan).text.toString()
			val shangpinUid = product!!.uid

			presenter.addgoumaijilu(
					uid.toInt(),
					password,
					shangpinid,
					shuliangstr,
					jine,
					yunfei,
					selectedAddressId,
					lianxidianhua,
					liuyan,
					shangpinUid
			)
		}
	}

	override fun initData() {
	}

	/**
	 * On success the order screen opens with jiaoyi_id under "id", and this screen stays in the
	 * back stack.
	 */
	override fun setAddGoumaijilu(res: ResGoumaiJiluBean) {
		if (res.status == 1) {
			// 提交成功，跳转到订单页面
			showToast(this, res.tishi)
			val intent = Intent(this, JiaoyiViewActivity::class.java)
			intent.putExtra("id", res.jiaoyi_id)
			startActivity(intent)
		} else {
			showToast(this, res.tishi)
		}
	}

	override fun setAddKehudizhi(res: KehuDizhiRes) {
		// An add or edit reply carries the whole list. It replaces the adapter data and selects
		// the first entry, which overrides any earlier choice.
		if (res.status == 1) {
			if (res.dizhilist.size > 0) {
				addressList = res.dizhilist
				adapter.replaceData(res.dizhilist)
				selectedAddressId = addressList[0].id
				findViewById<TextView>(R.id.tv_kehuname).text = addressList[0].kehuname
				findViewById<TextView>(R.id.tv_kehudianhua).text = addressList[0].kehudianhua
				findViewById<TextView>(R.id.tv_kehudizhi).text = addressList[0].kehudizhi
				findViewById<EditText>(R.id.et_lxdh).setText(addressList[0].kehudianhua)
			} else {
				showToast(this, "地址列表为空！")
			}
		} else {
			showToast(this, res.tishi)
		}
	}

	override fun setDelShopcart(res: ResBean) {
	}

	override fun setDelKehuDizhi(res: ResBean) {
		// On failure the list, the selection and the stored delete fields are left as they were.
		if (res.status != 1) {
			showToast(this, res.tishi)
			return
		}
		// A deleted address can no longer be the one the order goes to.
		if (pendingDeleteId == selectedAddressId) selectedAddressId = 0
		// 更新列表
		adapter.notifyItemRemoved(removedPosition)
		// replaceData copies each reply into the adapter's own list, so the row goes from that list.
		adapter.data.removeAt(removedPosition)
	}

	override fun setKehudizhi(res: KehuDizhiRes) {
		// Only status 0 counts as failure here; every other status is handled as success.
		if (res.status == 0) {
			showToast(this, res.tishi)
		} else {
			// The RecyclerView gets its layout manager and adapter even with no address yet, so
			// that an address added later shows in it.
			findViewById<RecyclerView>(R.id.mRecyclerView_dizhi).layoutManager = LinearLayoutManager(this)
			findViewById<RecyclerView>(R.id.mRecyclerView_dizhi).adapter = adapter
			if (res.dizhilist.size > 0) {
				addressList = res.dizhilist
				adapter.replaceData(res.dizhilist)
				selectedAddressId = addressList[0].id
				findViewById<TextView>(R.id.tv_kehuname).text = addressList[0].kehuname
				findViewById<TextView>(R.id.tv_kehudianhua).text = addressList[0].kehudianhua
				findViewById<TextView>(R.id.tv_kehudizhi).text = addressList[0].kehudizhi
				findViewById<EditText>(R.id.et_lxdh).setText(addressList[0].kehudianhua)
			} else {
				showToast(this, "您还没有地址请添加新地址")
			}
		}
	}

	override fun showLoading() {
	}

	override fun dismissLoading() {
	}

	override fun showError(msg: String, errorCode: Int) {
	}

	override fun onDestroy() {
		super.onDestroy()
		// Runs after super.onDestroy() so that later presenter replies no longer reach this
		// destroyed screen.
		presenter.detachView()
	}

	internal fun setOnKey(listener: View.OnKeyListener) {
	}

	// 按回车键时收起软键盘
	private object EnterKeyHider : View.OnKeyListener {
		/**
		 * Enter hides the soft keyboard for both key-down and key-up. It returns false so the view
		 * still handles the key.
		 */
		override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				if (imm.isActive) {
					imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
				}
			}
			return false
		}
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		// Back closes the screen only when the address-list overlay is hidden; otherwise it hides
		// that overlay and consumes the key. The add-form overlay is not checked.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (findViewById<FrameLayout>(R.id.ff_dizhiarr).visibility == View.GONE &&
					findViewById<FrameLayout>(R.id.ff_dizhiarr_bg).visibility == View.GONE) {
				showToast(this, "可以返回！")
				finish()
				return true
			} else {
				showToast(this, "地址信息打开，隐藏地址信息，再按一次可以返回！")
				findViewById<FrameLayout>(R.id.ff_dizhiarr_bg).visibility = View.GONE
				findViewById<FrameLayout>(R.id.ff_dizhiarr).visibility = View.GONE
				return true
			}
		}
		return super.onKeyDown(keyCode, event)
	}
}
