/*
 * Places orders through buy now and through the cart checkout in Robolectric against the stub
 * server. It then checks the order views and address lists shown afterwards. The helpers look
 * views up from an activity's decor view or a fragment's view, read RecyclerView adapter counts,
 * and reach list rows by scrolling until their holder exists. openCart switches MainActivity to
 * the cart tab and returns the fragment's view, and pull refreshes that view and waits for a new
 * toast. Every total checked is a sum of the seeded prices, quantities and freights.
 */
package com.teldador.teldador

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.teldador.teldador.activity.CartJiesuanActivity
import com.teldador.teldador.activity.JiaoyiViewActivity
import com.teldador.teldador.activity.LijigoumaiActivity
import com.teldador.teldador.activity.WodeJiaoyiActivity
import com.teldador.teldador.bean.UserInfo
import com.teldador.teldador.bean.shop.ShangpinBean
import com.teldador.teldador.bean.shop.ShopCartBean
import com.teldador.teldador.bean.shop.ShopCartXuanzeList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Buy now, the cart, its checkout and the order view against the stub server's seed (user 1), on a
 * 360x800dp phone where the seed cart fits the screen (the cart counts its total when its last row binds).
 */
@Config(qualifiers = "w360dp-h800dp")
class ShopOrderTest : AppTest() {
    /**
     * Every address list shown on these screens uses this id.
     */
    private val dizhi = R.id.mRecyclerView_dizhi

    /** Seed good 8 (stock 2, seller 3), here with freight 8 to pay. */
    private val coat = ShangpinBean(8, "羽绒服", 599f, null, 2, "件", 0, 8f, "好物小铺", 3)

    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Activity lookups go through the decor view, so one set of helpers serves both activities and
     * fragment views.
     */
    private fun Activity.click(id: Int) = window.decorView.click(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, s: String) = findViewById<TextView>(id).setText(s)
    /**
     * Null until the list has an adapter, so a wait on a count simply keeps waiting.
     */
    private fun View.count(id: Int) = findViewById<RecyclerView>(id).adapter?.itemCount
    private fun Activity.count(id: Int) = window.decorView.count(id)
    private fun heji(cart: View) = cart.findViewById<TextView>(R.id.tv_heji).text.toString()
    /**
     * Advances the main looper's clock by ms and runs whatever falls due, such as delayed refresh
     * steps.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Pulls [cart] to refresh and waits for the server's answer to be shown. */
    private fun pull(cart: View): SmartRefreshLayout {
        val n = ShadowToast.shownToastCount()
        val layout = cart.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        layout.autoRefresh()
        // Each pass moves the clock on 100ms; the answers waited for here all end in a toast, so a
        // count above n marks their arrival.
        waitUntil { idle(100); ShadowToast.shownToastCount() > n }
        return layout
    }

    /** Row [i] of the list [id] in [root], scrolled to (again, until the list has it) and laid out. */
    private fun row(root: View, id: Int, i: Int): View {
        val list = root.findViewById<RecyclerView>(id)
        // Scrolls again on each pass that finds no holder yet, so a list still loading gets the
        // scroll once its rows exist.
        waitUntil { list.findViewHolderForAdapterPosition(i) != null || run { list.scrollToPosition(i); false } }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun row(a: Activity, i: Int) = row(a.window.decorView, dizhi, i)

    /** MainActivity on its cart tab, with the cart fragment's view. */
    private fun openCart(): Pair<MainActivity, View> {
        // Child 4 of the tab strip is the cart, whose fragment is tagged tab4.
        val main = launch<MainActivity>()
        (main.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(0) as ViewGroup).getChildAt(4).performClick()
        waitUntil { main.supportFragmentManager.findFragmentByTag("tab4")?.view != null }
        return main to main.supportFragmentManager.findFragmentByTag("tab4")!!.requireView()
    }

    private fun buyNow(good: ShangpinBean): LijigoumaiActivity {
        // The good travels in the find extra; the buyer's name appearing means the default address
        // has loaded.
        val buy = launch<LijigoumaiActivity>(Intent(app, LijigoumaiActivity::class.java).putExtra("find", good))
        waitUntil { buy.text(R.id.tv_kehuname) == "小明" }
        return buy
    }

    @Test
    fun buyNowPicksEditsAddsDeletesAddressesAndOrders() {
        login()
        val buy = buyNow(coat)
        // One coat: price 599 plus freight 8 gives 607.
        assertEquals("总计：607.0元", buy.text(R.id.tv_zongji))
        buy.click(R.id.btnDizhiMore)
        // Tapping row 1 of the address list makes it the chosen address.
        row(buy, 1).performClick()
        assertEquals("北京市海淀区中关村大街2号", buy.text(R.id.tv_kehudizhi))
        buy.click(R.id.btnDizhiMore)
        // Editing fills the form from that row; confirming saves it and shows the new street as
        // chosen.
        row(buy, 1).click(R.id.dizhi_list_item_iv_edit)
        assertEquals("小明(公司)", buy.text(R.id.et_add_kehuname))
        buy.type(R.id.et_add_kehudizhi, "北京市海淀区中关村大街8号")
        buy.click(R.id.btnAddDizhiQueren)
        waitUntil { buy.text(R.id.tv_kehudizhi) == "北京市海淀区中关村大街8号" }
        buy.click(R.id.btnAddDizhi)
        buy.type(R.id.et_add_kehuname, "张三")
        buy.type(R.id.et_add_kehudianhua, "13900000009")
        buy.type(R.id.et_add_kehudizhi, "上海市徐汇区1号")
        buy.click(R.id.btnAddDizhiQueren)
        // A new address becomes the chosen one, with its name and phone shown.
        waitUntil { buy.text(R.id.tv_kehuname) == "张三" && buy.text(R.id.et_lxdh) == "13900000009" }
        buy.click(R.id.btnDizhiMore)
        row(buy, 0).click(R.id.dizhi_list_item_iv_del) // the chosen address
        waitUntil { buy.count(dizhi) == 2 }
        row(buy, 0).click(R.id.dizhi_list_item_iv_del) // 小明(公司), moved up from row 1
        waitUntil { buy.count(dizhi) == 1 }
        // In an address row's texts, the name is the second one.
        assertEquals("小明", texts(row(buy, 0))[1])
        buy.click(R.id.iv_hideDizhi)
        // From quantity 1, the first plus reaches the stock of 2 and the second is refused.
        buy.click(R.id.btnjia)
        buy.click(R.id.btnjia)
        assertEquals("不能超过库存数量！", toast())
        assertEquals("2", buy.text(R.id.et_shuliang))
        buy.type(R.id.et_liuyan, "尽快发货")
        buy.click(R.id.btnQuerengoumai)
        // The chosen address was deleted, so ordering is refused until one is picked again.
        assertEquals("请选择收货人信息", toast())
        buy.click(R.id.btnDizhiMore)
        row(buy, 0).performClick()
        buy.click(R.id.btnQuerengoumai)
        waitUntil { toast() == "下单成功" }
        val view = follow<JiaoyiViewActivity>(buy)
        // The order takes the next id, 105: 2 × 599 = 1198 with freight 8, unpaid, carrying the
        // note and chosen address.
        waitUntil { "交易id：105" in view.text(R.id.tv_jiaoyi) && view.count(dizhi) == 1 }
        val shown = view.text(R.id.tv_jiaoyi)
        assertTrue(shown, "好物小铺\n羽绒服  599.0元 × 2件\n金额：1198.0元  快递费：8.0元\n待支付" in shown)
        assertTrue(shown, "留言：尽快发货\n收货人：小明  13800000001\n收货地址：北京市朝阳区建国路1号" in shown)
    }

    @Test
    fun buyNowKeepsQuantityInStockAndRefusesAnEmptyName() {
        app.setUserInfo(UserInfo(3, "abc&123", "好物小铺")) // no address yet
        val buy = launch<LijigoumaiActivity>(Intent(app, LijigoumaiActivity::class.java).putExtra("find", coat))
        waitUntil { toast() == "您还没有地址请添加新地址" }
        buy.type(R.id.et_shuliang, "")
        buy.click(R.id.btnjia)
        // With the quantity empty, plus starts it at 1.
        assertEquals("1", buy.text(R.id.et_shuliang))
        buy.click(R.id.btnjian)
        // Minus below 1 is refused.
        assertEquals("至少购买一件  ", toast())
        // An empty quantity and 3, which is above the stock of 2, are each refused with their own
        // toast.
        for ((n, refused) in listOf("" to "请填写数量", "3" to "请填写数量不能大于可购买数")) {
            buy.type(R.id.et_shuliang, n)
            buy.click(R.id.btnQuerengoumai)
            assertEquals(refused, toast())
        }
        buy.click(R.id.btnAddDizhi)
        buy.type(R.id.et_add_kehudianhua, "13900000009")
        buy.type(R.id.et_add_kehudizhi, "上海市徐汇区1号")
        buy.click(R.id.btnAddDizhiQueren)
        assertEquals("收货人姓名不能为空！", toast())
        // Without a name the form stays open and nothing is saved.
        assertTrue(buy.findViewById<View>(R.id.ff_adddizhi).isShown)
        buy.type(R.id.et_add_kehuname, "张三")
        buy.click(R.id.btnAddDizhiQueren)
        waitUntil { buy.count(dizhi) == 1 }
        // No order was placed, so no screen was started.
        assertNull(shadowOf(buy).nextStartedActivity)
    }

    @Test
    fun cartChecksCountsDeletesAndChecksOut() {
        login()
        val (main, cart) = openCart()
        // The seed rows total 199 + 69 × 2 + 329 = 666.
        waitUntil { heji(cart) == "合计：666.0元" }
        row(cart, R.id.mRecyclerView, 2).performClick()
        // Unchecking row 2 takes off its 329, leaving 337.
        waitUntil { heji(cart) == "合计：337.0元" }
        row(cart, R.id.mRecyclerView, 2).click(R.id.btn_jia) // stays unchecked
        row(cart, R.id.mRecyclerView, 1).click(R.id.btn_jia)
        // Row 1 goes from 2 to 3 at 69 each, so 337 + 69 = 406.
        waitUntil { heji(cart) == "合计：406.0元" }
        row(cart, R.id.mRecyclerView, 1).click(R.id.btn_jian)
        waitUntil { heji(cart) == "合计：337.0元" }
        val first = row(cart, R.id.mRecyclerView, 0)
        first.click(R.id.shop_del)
        first.click(R.id.shop_del) // a second tap before the answer: the server has nothing left to delete
        // both answers, in whichever order they come back
        waitUntil { toast() == "没有找到要删除的记录" && cart.count(R.id.mRecyclerView) == 2 }
        assertEquals("合计：138.0元", heji(cart)) // the other rows keep their choice
        // With every row still checked, this tap unchecks them all.
        cart.click(R.id.tv_quanxuan)
        waitUntil { heji(cart) == "合计：0.0元" }
        // Checking all again gives 138 + 2 × 329 = 796, since row 2 got its plus while unchecked.
        cart.click(R.id.iv_quanxuan)
        waitUntil { heji(cart) == "合计：796.0元" } // and their quantity
        cart.click(R.id.btn_jiesuan)
        val pay = follow<CartJiesuanActivity>(main)
        // Each chosen good is listed as name, price and quantity with its unit.
        assertEquals(listOf("纯棉T恤", "69.0元", "2件", "电饭煲", "329.0元", "2台"), texts(pay.findViewById<View>(R.id.mFlowLayout)))
        assertEquals("合计：796.0元", pay.text(R.id.tv_zongji))
        waitUntil { pay.text(R.id.tv_kehuname) == "小明" }
        pay.click(R.id.btnQuerengoumai)
        waitUntil { pay.isFinishing }
        // After paying, the refreshed cart is empty, its total is 0 and checkout is refused.
        pull(cart)
        assertEquals("暂时没有数据", toast())
        assertEquals("合计：0.0元", heji(cart))
        cart.click(R.id.btn_jiesuan)
        assertEquals("请选择结算的商品！", toast())
    }

    /** On a screen that shows two rows, select-all also reaches the row off screen. */
    @Test
    @Config(qualifiers = "w360dp-h400dp")
    fun cartSelectAllReachesRowsOffScreen() {
        login()
        val (main, cart) = openCart()
        // Visiting row 2 binds it, so the total is counted; going back to row 0 leaves row 2 with
        // no holder.
        row(cart, R.id.mRecyclerView, 2)
        waitUntil { heji(cart) == "合计：666.0元" }
        row(cart, R.id.mRecyclerView, 0)
        assertNull(cart.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(2))
        cart.click(R.id.tv_quanxuan)
        waitUntil { heji(cart) == "合计：0.0元" }
        // Row 2 was cleared as well, so checking row 0 alone gives 199.
        row(cart, R.id.mRecyclerView, 0).performClick()
        waitUntil { heji(cart) == "合计：199.0元" }
        cart.click(R.id.btn_jiesuan)
        val pay = follow<CartJiesuanActivity>(main)
        assertEquals(listOf("蓝牙耳机", "199.0元", "1副"), texts(pay.findViewById<View>(R.id.mFlowLayout)))
    }

    @Test
    fun guestSeesTheServersTishiInTheCart() {
        val cart = openCart().second
        // A guest is told by the server to log in, and pulling again brings the same answer; three
        // seconds later the layout is back at rest.
        waitUntil { toast() == "请先登录" }
        val layout = pull(cart)
        idle(3000)
        assertEquals(RefreshState.None, layout.state)
    }

    @Test
    fun cartLeavesSoldOutRowsUncheckedAndQuantityInStock() {
        login()
        val buy = buyNow(ShangpinBean(2, "蓝牙耳机", 199f, null, 51, "副", 1, 10f, "数码旗舰店", 2))
        // Buying all 51 of good 2 leaves none in stock.
        buy.type(R.id.et_shuliang, "51")
        buy.click(R.id.btnQuerengoumai)
        waitUntil { toast() == "下单成功" }
        val (main, cart) = openCart()
        // The sold-out row is left unchecked: 69 × 2 + 329 = 467.
        waitUntil { heji(cart) == "合计：467.0元" }
        assertTrue("还有0副" in texts(row(cart, R.id.mRecyclerView, 0)))
        cart.click(R.id.tv_quanxuan)
        waitUntil { heji(cart) == "合计：0.0元" }
        // Turning select all off and on again still skips the sold-out row.
        cart.click(R.id.tv_quanxuan)
        waitUntil { heji(cart) == "合计：467.0元" }
        row(cart, R.id.mRecyclerView, 0).performClick()
        assertEquals("已经卖完了", toast())
        row(cart, R.id.mRecyclerView, 0).click(R.id.btn_jia)
        assertEquals("数量最多不能超过库存", toast())
        // Row 2 is at 1 and cannot go lower.
        row(cart, R.id.mRecyclerView, 2).click(R.id.btn_jian)
        assertEquals("数量最少为1", toast())
        cart.click(R.id.btn_jiesuan)
        val pay = follow<CartJiesuanActivity>(main)
        // Row 2 is still at one unit.
        assertEquals(listOf("纯棉T恤", "69.0元", "2件", "电饭煲", "329.0元", "1台"), texts(pay.findViewById<View>(R.id.mFlowLayout)))
        assertEquals("合计：467.0元", pay.text(R.id.tv_zongji))
    }

    /** The seed cart (rows 1-3) as CartFragment passes it, with freight set to show the per-seller rule. */
    @Test
    fun cartCheckoutOrdersPerSellerWithItsLargestFreightAndEmptiesTheCart() {
        login()
        // An entry keyed by row - 1, marked chosen with quantity n, holding cart row row and the
        // good with its free-freight flag, freight and seller.
        fun pick(row: Int, id: Int, name: String, jine: Float, n: Int, baoyou: Int, yunfei: Float, seller: Int) =
                row - 1 to ShopCartXuanzeList(row - 1, true, n, ShopCartBean(row, ShangpinBean(id, name, jine, null, 50, "件", baoyou, yunfei, "", seller), 1, "$id"))
        val pay = launch<CartJiesuanActivity>(Intent(app, CartJiesuanActivity::class.java).putExtra("isXuanzeList", hashMapOf(
                pick(1, 2, "蓝牙耳机", 199f, 1, 0, 5f, 2), pick(2, 7, "纯棉T恤", 69f, 2, 1, 10f, 3), pick(3, 16, "电饭煲", 329f, 2, 0, 8f, 2))))
        // The checkout total leaves out freight: 199 + 69 × 2 + 329 × 2 = 995.
        assertEquals("合计：995.0元", pay.text(R.id.tv_zongji))
        waitUntil { pay.text(R.id.tv_kehuname) == "小明" }
        pay.click(R.id.btnDizhiMore)
        row(pay, 1).click(R.id.dizhi_list_item_iv_del)
        waitUntil { pay.count(dizhi) == 1 }
        assertEquals("小明", texts(row(pay, 0))[1])
        pay.click(R.id.btnAddDizhi)
        pay.type(R.id.et_add_kehuname, "张三")
        pay.click(R.id.btnAddDizhiQueren)
        // A new address without a phone is refused.
        assertEquals("收货人电话不能为空！", toast())
        pay.type(R.id.et_lxdh, "")
        pay.click(R.id.btnQuerengoumai)
        // The contact phone is checked on its own at ordering.
        assertEquals("联系电话不能为空", toast())
        pay.type(R.id.et_lxdh, "13800000001")
        pay.click(R.id.btnQuerengoumai)
        waitUntil { pay.isFinishing }
        val mine = follow<WodeJiaoyiActivity>(pay)
        // Paying opens the buyer's orders, where the two new orders make six.
        waitUntil { mine.count(R.id.mRecyclerView) == 6 }
        val orders = texts(mine).joinToString()
        // Seller 2's goods form one order, 199 + 658 = 857, charged the larger of its two
        // freights: 8 over 5.
        assertTrue(orders, "蓝牙耳机  199.0元 × 1副\n电饭煲  329.0元 × 2台\n金额：857.0元  快递费：8.0元" in orders)
        // Seller 3's only good has its free-freight flag set to 1, so it is charged 0.
        assertTrue(orders, "纯棉T恤  69.0元 × 2件\n金额：138.0元  快递费：0.0元" in orders)
        openCart()
        // The cart is empty after paying.
        waitUntil { toast() == "暂时没有数据" }
    }

    @Test
    fun orderViewShowsTheOrderAndAddsAndDeletesAddresses() {
        login()
        val view = launch<JiaoyiViewActivity>(Intent(app, JiaoyiViewActivity::class.java).putExtra("id", 103))
        // Order 103 is shown with two addresses below it.
        waitUntil { "交易id：103" in view.text(R.id.tv_jiaoyi) && view.count(dizhi) == 2 }
        val shown = view.text(R.id.tv_jiaoyi)
        assertTrue(shown, "好物小铺\n纯棉T恤  69.0元 × 1件\n牛仔裤  159.0元 × 1条\n金额：228.0元  快递费：10.0元\n已支付  已发货：顺丰 SF100103  未收货" in shown)
        assertTrue(shown, "收货人：小明  13800000001\n收货地址：北京市朝阳区建国路1号" in shown)
        view.type(R.id.et_add_kehuname, "李四")
        view.type(R.id.et_add_kehudizhi, "广州市天河区5号")
        view.click(R.id.btnAddDizhiQueren)
        // Without a phone the new address is refused with a toast.
        assertEquals("请填写收货人姓名、电话和地址", toast())
        view.type(R.id.et_add_kehudianhua, "13700000000")
        view.click(R.id.btnAddDizhiQueren)
        waitUntil { view.count(dizhi) == 3 }
        // The new address is listed first; after its first text come the name, phone and address.
        assertEquals(listOf("李四", "13700000000", "广州市天河区5号"), texts(row(view, 0)).drop(1))
        row(view, 0).click(R.id.dizhi_list_item_iv_del)
        waitUntil { toast() == "删除成功" && view.count(dizhi) == 2 }
        // Deleting it leaves the earlier row first again.
        assertEquals("小明", texts(row(view, 0))[1])
    }
}
