/*
 * Logs a user in, opens the buyer's and the seller's order lists and the message screens, and
 * checks each one against the stub server. The checks run as Robolectric UI steps and then as
 * direct presenter calls. UI steps move between screens with follow and launch, wait for answers
 * with waitUntil, and read results through texts, shows and the latest toast. Dialog edits go
 * through fill, which only works on the dialog opened last. The paging test needs no activity:
 * pages attaches a proxy view to a presenter and records every list it hands over.
 */
package com.teldador.teldador

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.teldador.teldador.activity.JiaoyiViewActivity
import com.teldador.teldador.activity.LoginActivity
import com.teldador.teldador.activity.MaijiaXiaoxiActivity
import com.teldador.teldador.activity.MaijiazhongxinActivity
import com.teldador.teldador.activity.WodeJiaoyiActivity
import com.teldador.teldador.activity.XiaoxiActivity
import com.teldador.teldador.base.BasePresenter
import com.teldador.teldador.base.IBaseView
import com.teldador.teldador.bean.UserInfo
import com.teldador.teldador.bean.shop.JiaoyiBean
import com.teldador.teldador.bean.xiaoxi.Xiaoxi
import com.teldador.teldador.mvp.contract.MaijiaXiaoxiContract
import com.teldador.teldador.mvp.contract.MaijiazhongxinViewContract
import com.teldador.teldador.mvp.contract.WodeJiaoyiContract
import com.teldador.teldador.mvp.contract.XiaoxiDataContract
import com.teldador.teldador.mvp.presenter.MaijiaXiaoxiPresenter
import com.teldador.teldador.mvp.presenter.MaijiazhongxinPresenter
import com.teldador.teldador.mvp.presenter.WodeJiaoyiPresenter
import com.teldador.teldador.mvp.presenter.XiaoxiDataPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

/** Login, the buyer's orders, the seller centre and the messages, from the "mine" tab. */
class OrdersMessagesTest : AppTest() {

    /**
     * Runs every task queued on the main looper, so posted UI work and callbacks take effect
     * before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** MainActivity with its last tab ("我的") clicked. */
    private fun mine() = Robolectric.buildActivity(MainActivity::class.java).setup().also {
        (it.get().findViewById<ViewGroup>(R.id.tab_layout).getChildAt(0) as ViewGroup).getChildAt(5).performClick()
        // Drains the looper so the tab switch is applied before the caller reads the screen.
        idle()
    }

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /**
     * Every list screen tested here uses the same view id, so one lookup serves them all.
     */
    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.mRecyclerView)

    /**
     * Counts the adapter's items rather than the views laid out, so rows off screen count too.
     */
    private fun rows(a: Activity) = list(a).adapter!!.itemCount

    /**
     * The first child laid out, which is the only row once a filter leaves a single result.
     */
    private fun row(a: Activity) = list(a).getChildAt(0)

    /** Scrolls the list to its end as a user's fling does, which asks for the next page. */
    private fun scrollEnd(a: Activity) = list(a).run {
        // Jumps to the last item so that the one-pixel scroll below starts at the list's end.
        scrollToPosition(adapter!!.itemCount - 1)
        // Lays out the jump before scrolling on.
        idle()
        // Starting a smooth scroll and stopping it at once moves the list through a scroll that
        // begins and ends at its end, without moving it further.
        smoothScrollBy(0, 1)
        stopScroll()
    }

    /**
     * Collects the EditTexts under v depth first, in layout order, which is the order fill hands
     * out its values.
     */
    private fun edits(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Fills the shown dialog's fields in order and presses OK. */
    private fun fill(vararg values: String) {
        // Only the most recent dialog is filled, so each fill must come right after the tap that
        // opened its dialog.
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        // zip stops at the shorter side: with fewer values than fields the rest stay untouched,
        // and extra values are dropped.
        edits(d.window!!.decorView).zip(values).forEach { (e, v) -> e.setText(v) }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * True only if every string appears in the screen's texts joined by newlines, so a string with
     * a newline in it can span two neighbouring texts.
     */
    private fun shows(a: Activity, vararg s: String) = texts(a).joinToString("\n").let { t -> s.all { it in t } }

    @Test
    fun loginShowsTishiThenStoresUser() {
        // Starts on the mine tab with no stored user, so the nickname view shows the logged-out
        // text and opens the login screen.
        val c = mine()
        val main = c.get()
        waitUntil { "未登录" in texts(main) }
        click(main, R.id.tv_nickname)
        val login = follow<LoginActivity>(main)
        val mobile = login.findViewById<TextView>(R.id.et_mobile)
        val password = login.findViewById<TextView>(R.id.et_password)
        mobile.text = "13800000001"
        click(login, R.id.btn_login)
        // With the password still empty this toast comes without any request, so it is checked at
        // once rather than waited for.
        assertEquals("请输入手机号和密码", toast())
        password.text = "654321"
        click(login, R.id.btn_login)
        // A wrong password does reach the server, and its refusal comes back as a toast.
        waitUntil { toast() == "密码错误" }
        // With the network off the request fails, and the wait holds until the login button is
        // enabled again.
        offline {
            click(login, R.id.btn_login)
            waitUntil { login.findViewById<View>(R.id.btn_login).isEnabled }
        }
        password.text = "123456"
        click(login, R.id.btn_login)
        // The correct password closes the login screen and stores id 1, the typed password and the
        // nickname the server sent.
        waitUntil { login.isFinishing }
        assertEquals(UserInfo(1, "123456", "小明"), app.getUserInfo())
        // Only after pause and resume does the main screen show the stored nickname.
        c.pause().resume()
        waitUntil { "小明" in texts(main) }
    }

    @Test
    fun myOrdersFilteredPagedAndOpened() {
        login()
        val main = mine().get()
        click(main, R.id.tv_wode_jiaoyi)
        val a = follow<WodeJiaoyiActivity>(main)
        // User 1 has four orders; the shipped-but-not-received filter keeps only order 103.
        waitUntil { rows(a) == 4 }
        click(a, R.id.rb_daishouhuo)
        waitUntil { rows(a) == 1 && shows(a, "交易id：103", "好物小铺", "已发货：顺丰 SF100103  未收货") }
        // One row on the only page, so asking for the next page ends in the no-more-data toast.
        scrollEnd(a)
        waitUntil { toast() == "没有更多数据！" }
        row(a).performClick()
        val v = follow<JiaoyiViewActivity>(a)
        waitUntil { shows(v, "交易id：103", "金额：228.0元  快递费：10.0元") }
    }

    @Test
    fun sellerEditsShipsAndChats() {
        // Stores user 2 directly, as a seller, without going through login.
        app.setUserInfo(UserInfo(2, "123456", "数码旗舰店"))
        val main = mine().get()
        click(main, R.id.tv_maijia)
        val s = follow<MaijiazhongxinActivity>(main)
        // The seller has two orders, and the unpaid filter keeps order 101 at 1999.
        waitUntil { rows(s) == 2 }
        click(s, R.id.rb_daizhifu)
        waitUntil { rows(s) == 1 && shows(s, "交易id：101", "金额：1999.0") }
        row(s).findViewById<View>(R.id.item_maijia_jiaoyi_iv_edit_jine).performClick()
        // An empty amount is refused with a toast.
        fill("")
        waitUntil { toast() == "请输入正确的金额" }
        row(s).findViewById<View>(R.id.item_maijia_jiaoyi_iv_edit_jine).performClick()
        // 1888 is shown back as the float 1888.0.
        fill("1888")
        waitUntil { shows(s, "金额：1888.0") }
        row(s).findViewById<View>(R.id.item_maijia_jiaoyi_iv_edit_kuaidifei).performClick()
        fill("12.5")
        // Changing the freight leaves the amount just set in place.
        waitUntil { shows(s, "金额：1888.0", "快递费：12.5") }
        click(s, R.id.rb_daifahuo)
        waitUntil { shows(s, "交易id：102", "未发货") }
        row(s).findViewById<View>(R.id.item_maijia_jiaoyi_tv_send_goods).performClick()
        // The ship dialog's three fields are filled in layout order.
        fill("圆通", "YT200", "放门口")
        waitUntil { shows(s, "已发货", "圆通", "YT200", "放门口") }
        // Once shipped, order 102 moves to the shipped filter.
        click(s, R.id.rb_daishouhuo)
        waitUntil { rows(s) == 1 && shows(s, "交易id：102", "已发货", "YT200") }
        // Going back to the unpaid filter shows 101 with both edits, so they were stored by the
        // server.
        click(s, R.id.rb_daizhifu)
        waitUntil { shows(s, "交易id：101", "金额：1888.0", "快递费：12.5") }
        row(s).findViewById<View>(R.id.item_maijia_jiaoyi_iv_xiaoxi).performClick()
        val chat = follow<MaijiaXiaoxiActivity>(s)
        // The chat's first page holds ten messages.
        waitUntil { rows(chat) == 10 && shows(chat, "已发货，请留意物流") }
    }

    @Test
    fun messagesAndConversationPaged() {
        login()
        val main = mine().get()
        click(main, R.id.tv_xiaoxi)
        val x = follow<XiaoxiActivity>(main)
        // The message list's first page has ten rows, the second adds four for 14, and a third
        // request finds nothing.
        waitUntil { rows(x) == 10 && shows(x, "有的亲") }
        scrollEnd(x)
        waitUntil { rows(x) == 14 }
        scrollEnd(x)
        waitUntil { toast() == "没有更多数据！" && shows(x, "你好，这款手机有货吗？") }
        // The chat also opens by intent, with the other user's id in touid and a type of 3.
        val chat = launch<MaijiaXiaoxiActivity>(Intent().putExtra("touid", 2).putExtra("type", 3))
        waitUntil { rows(chat) == 10 && shows(chat, "已发货，请留意物流") }
        scrollEnd(chat)
        // Scrolling on fetches two older messages, 12 in all.
        waitUntil { rows(chat) == 12 }
        // the newest message, bound again after the others, still shows its date
        list(chat).scrollToPosition(0)
        // Lets the newest row be bound again before its texts are read.
        idle()
        assertTrue(texts(row(chat)).any { it.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) })
    }

    /** The lists a presenter hands its view: the first request, then two loadMoreData calls. */
    @Suppress("UNCHECKED_CAST")
    private fun <V : IBaseView> pages(c: Class<V>, p: BasePresenter<V>, more: () -> Unit, first: () -> Unit): List<List<Any>> {
        // One entry per list the presenter hands its view, in arrival order.
        val got = mutableListOf<List<Any>>()
        // The proxy answers every view method: names starting with set record their first
        // argument, and every call returns null.
        p.attachView(Proxy.newProxyInstance(c.classLoader, arrayOf(c)) { _, m, a ->
            if (m.name.startsWith("set")) got.add((a[0] as List<*>).map { (it as? JiaoyiBean)?.id ?: (it as Xiaoxi).content })
            null
        } as V)
        first()
        waitUntil { got.size == 1 }
        // Each request waits for its answer, so page n lands at index n and only one request is
        // out at a time.
        repeat(2) { n -> more(); waitUntil { got.size == n + 2 } }
        return got
    }

    @Test
    fun nextPageUrlsKeepFiltersAndAdvance() {
        val w = WodeJiaoyiPresenter()
        // User 1's orders with no filter come one per page, 104, then 103, then 102.
        assertEquals("[[104], [103], [102]]",
                pages(WodeJiaoyiContract.View::class.java, w, w::loadMoreData) { w.requestWodeJiaoyi(1, "123456", 0, 0, 0, 1) }.toString())
        val w2 = WodeJiaoyiPresenter()
        assertEquals("[[103], [], []]",
                pages(WodeJiaoyiContract.View::class.java, w2, w2::loadMoreData) { w2.requestWodeJiaoyi(1, "123456", 0, 0, 1, 1) }.toString())
        val m = MaijiazhongxinPresenter()
        // Seller 2 gets 102, then 101, then an empty page.
        assertEquals("[[102], [101], []]",
                pages(MaijiazhongxinViewContract.View::class.java, m, m::loadMoreData) { m.requestMaijiaJiaoyi(2, "123456", 0, 0, 0, 1) }.toString())
        val m3 = MaijiazhongxinPresenter() // a password with "&" still reaches the next pages
        assertEquals("[[104], [103], []]",
                pages(MaijiazhongxinViewContract.View::class.java, m3, m3::loadMoreData) { m3.requestMaijiaJiaoyi(3, "abc&123", 0, 0, 0, 1) }.toString())
        val m2 = MaijiazhongxinPresenter()
        // The third argument 1 keeps only order 101, on the first page and the later ones alike.
        assertEquals("[[101], [], []]",
                pages(MaijiazhongxinViewContract.View::class.java, m2, m2::loadMoreData) { m2.requestMaijiaJiaoyi(2, "123456", 1, 0, 0, 1) }.toString())
        val c = MaijiaXiaoxiPresenter()
        val chat = pages(MaijiaXiaoxiContract.View::class.java, c, c::loadMoreData) { c.requestMaijiaxiaoxi(1, "123456", 2) }
        // The chat pages hold 10, then 2, then 0 messages.
        assertEquals(listOf(10, 2, 0), chat.map { it.size })
        assertEquals(listOf("有的，今天下单明天发货", "你好，这款手机有货吗？"), chat[1])
        val x = XiaoxiDataPresenter()
        val all = pages(XiaoxiDataContract.View::class.java, x, x::loadMoreData) { x.requestXiaoxiData(1, "123456", 1) }
        // User 1's messages come as 10, then 4, then 0, and the second page ends with the same
        // message the UI test finds last.
        assertEquals(listOf(10, 4, 0), all.map { it.size })
        assertEquals("你好，这款手机有货吗？", all[1].last())
    }
}
