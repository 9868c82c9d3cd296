/*
 * Lists the orders where the user is the seller, filtered by a radio group and paged through
 * MaijiazhongxinPresenter. Row buttons open a dialog built by input, and its values go through
 * MaijiaCaozuoModel as an Observable. caozuo subscribes to it, toasts the answer and patches the
 * matching row only when the server reports status 1, so the list is not reloaded. The
 * subscriptions are collected in disposables and released in onDestroy.
 */
package com.teldador.teldador.activity

import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import com.teldador.teldador.R
import com.teldador.teldador.adapter.MaijiaJiaoyiAdapter
import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.shop.JiaoyiBean
import com.teldador.teldador.mvp.contract.MaijiazhongxinViewContract
import com.teldador.teldador.mvp.model.MaijiaCaozuoModel
import com.teldador.teldador.mvp.presenter.MaijiazhongxinPresenter
import com.teldador.teldador.net.exception.ExceptionHandle
import com.teldador.teldador.showToast
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The seller's orders with the same filters as WodeJiaoyiActivity: ship an order, change its
 * amount or freight (MaijiaCaozuoModel), chat with the buyer from a row, messages from the toolbar.
 */
class MaijiazhongxinActivity : StatusActivity(), MaijiazhongxinViewContract.View {

    private val mPresenter by lazy { MaijiazhongxinPresenter() }
    private val caozuoModel by lazy { MaijiaCaozuoModel() }
    /**
     * Holds the seller-change subscriptions, so onDestroy can dispose them and no callback reaches
     * the views after the screen is gone.
     */
    private val disposables = CompositeDisposable()
    private val mAdapter by lazy { MaijiaJiaoyiAdapter(this, arrayListOf(), R.layout.item_maijia_jiaoyi) }

    override fun layoutId(): Int = R.layout.activity_wode_jiaoyi

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        initToolbar("卖家中心")
        initList(mAdapter) { mPresenter.loadMoreData() }
        // Each filter change starts again from the first page with the new flags.
        findViewById<RadioGroup>(R.id.rg_filter).setOnCheckedChangeListener { _, checkedId -> request(checkedId) }
        mAdapter.setFahuoListener(object : MaijiaJiaoyiAdapter.OnFahuoClickListener {
            override fun onItemClick(view: View, bean: JiaoyiBean, position: Int) {
                // There are three fields. Company and number are required; the note may be empty
                // and is then sent as an empty string.
                input("发货", InputType.TYPE_CLASS_TEXT, "快递公司", "快递单号", "发货说明") { v ->
                    if (v[0].isEmpty() || v[1].isEmpty()) {
                        showToast("请填写快递公司和快递单号")
                    } else {
                        caozuo(user.run { caozuoModel.fahuo(uid.toInt(), password, bean.id, v[0], v[1], v[2]) }) {
                            // position is the row tapped when the dialog opened, and that row is
                            // updated with the same three values that were sent.
                            mAdapter.markShipped(position, v[0], v[1], v[2])
                        }
                    }
                }
            }
        })
        mAdapter.setJineEditListener(object : MaijiaJiaoyiAdapter.OnJineEditClickListener {
            override fun onItemClick(view: View, bean: JiaoyiBean, position: Int) {
                inputAmount("修改交易金额") { jine ->
                    caozuo(user.run { caozuoModel.xiugaiJine(uid.toInt(), password, bean.id, jine) }) { mAdapter.updateJine(position, jine) }
                }
            }
        })
        mAdapter.setKuaidifeiEditListener(object : MaijiaJiaoyiAdapter.OnKuaidifeiEditClickListener {
            override fun onItemClick(view: View, bean: JiaoyiBean, position: Int) {
                inputAmount("修改快递费") { fei ->
                    caozuo(user.run { caozuoModel.xiugaiKuaidifei(uid.toInt(), password, bean.id, fei) }) { mAdapter.updateKuaidifei(position, fei) }
                }
            }
        })
    }

    override fun start() {
        request(R.id.rb_all)
    }

    private fun request(checkedId: Int) {
        // Example: rb_daifahuo gives [0, 1, 0], while rb_all or any other id gives [0, 0, 0].
        val f = jiaoyiFilter(checkedId)
        user.run { mPresenter.requestMaijiaJiaoyi(uid.toInt(), password, f[0], f[1], f[2], WodeJiaoyiActivity.PAGE_COUNT) }
    }

    /** A dialog with one field per hint; [onOk] gets the trimmed texts. */
    private fun input(title: String, inputType: Int, vararg hints: String, onOk: (List<String>) -> Unit) {
        // All fields share one inputType, and their texts are returned in the order of the hints.
        val edits = hints.map { EditText(this).apply { hint = it; this.inputType = inputType } }
        val box = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            edits.forEach { addView(it) }
        }
        AlertDialog.Builder(this).setTitle(title).setView(box)
                .setPositiveButton("确定") { _, _ -> onOk(edits.map { it.text.toString().trim() }) }
                .setNegativeButton("取消", null)
                .show()
    }

    /**
     * Example: "12.5" becomes 12.5f. An empty or unparsable entry only toasts, and nothing is
     * sent.
     */
    private fun inputAmount(title: String, onOk: (Float) -> Unit) =
            input(title, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL, "金额（元）") { v ->
                val amount = v[0].toFloatOrNull()
                if (amount == null) showToast("请输入正确的金额") else onOk(amount)
            }

    /** Sends a seller change; [onOk] applies it to the list once the server accepts it. */
    private fun caozuo(request: Observable<ResBean>, onOk: () -> Unit) {
        disposables.add(request.subscribe({ res ->
            showToast(res.tishi)
            // The server message is shown in every case, but the local change is applied only on
            // status 1.
            if (res.status == 1) onOk()
        }, { e -> showToast(ExceptionHandle.handleException(e)) }))
    }

    override fun setMaijiaJiaoyi(list: ArrayList<JiaoyiBean>) {
        firstLoaded(list)
        mAdapter.replaceData(list)
    }

    override fun setMoreMaijiaJiaoyi(list: ArrayList<JiaoyiBean>) {
        if (moreLoaded(list)) mAdapter.addData(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here cancels any seller change still waiting, so its onOk never runs.
        disposables.dispose()
        mPresenter.detachView()
    }
}
