/*
 * Shows one order as text and manages the user's receiving addresses below it. start() requests
 * the order and the address list, and the presenter answers through the set* callbacks. The three
 * form fields and editId together decide whether a save adds or edits. Tapping an address's edit
 * button loads it into the form, and a successful save resets both. The list is refreshed from the
 * save response, or after a delete by asking again.
 */
package com.teldador.teldador.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teldador.teldador.R
import com.teldador.teldador.adapter.DizhiListAdapter
import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.shop.JiaoyiViewRes
import com.teldador.teldador.bean.shop.KehuDizhiBean
import com.teldador.teldador.bean.shop.KehuDizhiRes
import com.teldador.teldador.mvp.contract.JiaoyiViewContract
import com.teldador.teldador.mvp.presenter.JiaoyiViewPresenter
import com.teldador.teldador.showToast

/** One order ("id") with its receiver, and the user's address list to add, edit or delete. */
class JiaoyiViewActivity : StatusActivity(), JiaoyiViewContract.View {

    private val mPresenter by lazy { JiaoyiViewPresenter() }
    private val mAdapter by lazy { DizhiListAdapter(this, arrayListOf(), R.layout.include_dizhiarr_item) }
    private val fields by lazy {
        // Order matters: name, phone, address, matching the indexes used both when filling the
        // form and when saving it.
        listOf(R.id.et_add_kehuname, R.id.et_add_kehudianhua, R.id.et_add_kehudizhi).map { findViewById<EditText>(it) }
    }

    /** The address the form saves: 0 adds a new one. */
    private var editId = 0

    override fun layoutId(): Int = R.layout.activity_jiaoyi_view

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        initToolbar()
        val list = findViewById<RecyclerView>(R.id.mRecyclerView_dizhi)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter
        mAdapter.setOnEditItemClickListener(object : DizhiListAdapter.OnEditItemClickListener {
            override fun onItemClick(view: View, bean: KehuDizhiBean, position: Int) {
                // Remembering the id makes the next save overwrite this address instead of adding
                // a new one.
                editId = bean.id
                listOf(bean.kehuname, bean.kehudianhua, bean.kehudizhi).forEachIndexed { i, s -> fields[i].setText(s) }
            }
        })
        mAdapter.setOnDelItemClickListener(object : DizhiListAdapter.OnDelItemClickListener {
            override fun onItemClick(view: View, bean: KehuDizhiBean, position: Int) {
                user.run { mPresenter.delKehudizhi(uid.toInt(), password, bean.id) }
            }
        })
        findViewById<View>(R.id.btnAddDizhiQueren).setOnClickListener {
            val values = fields.map { it.text.toString().trim() }
            // All three fields are required; a field holding only spaces counts as empty because
            // values are trimmed first.
            if (values.any { it.isEmpty() }) {
                showToast("请填写收货人姓名、电话和地址")
            } else {
                user.run { mPresenter.addkehudizhi(uid.toInt(), password, editId, values[0], values[1], values[2]) }
            }
        }
    }

    override fun start() {
        user.run {
            // A missing "id" extra sends 0.
            mPresenter.requestJiaoyiView(uid.toInt(), password, intent.getIntExtra("id", 0))
            mPresenter.requestKehuDizhiList(uid.toInt(), password)
        }
    }

    override fun setJiaoyiView(res: JiaoyiViewRes) {
        val j = res.jiaoyi
        // A null order means the request was refused: its message is shown and the text view keeps
        // its old content.
        if (j == null) {
            showToast(res.tishi)
            return
        }
        findViewById<TextView>(R.id.tv_jiaoyi).text = jiaoyiText(j) + "\n联系电话：${j.lxdh}  留言：${j.liuyan}" +
                "\n收货人：${j.kehudizhi.kehuname}  ${j.kehudizhi.kehudianhua}\n收货地址：${j.kehudizhi.kehudizhi}"
    }

    override fun setKehudizhi(res: KehuDizhiRes) {
        // Status 1 replaces the whole list; any other status only toasts and leaves the list as it
        // was.
        if (res.status == 1) mAdapter.replaceData(res.dizhilist) else showToast(res.tishi)
    }

    override fun setAddKehudizhi(res: KehuDizhiRes) {
        // On success the form returns to add mode before the returned list is shown. On failure
        // the fields keep what was typed, so it can be corrected and sent again.
        if (res.status == 1) {
            editId = 0
            fields.forEach { it.setText("") }
        }
        setKehudizhi(res)
    }

    override fun setDelKehuDizhi(res: ResBean) {
        showToast(res.tishi)
        if (res.status == 1) {
            // The delete response carries no list, so a success fetches the list again.
            user.run { mPresenter.requestKehuDizhiList(uid.toInt(), password) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
