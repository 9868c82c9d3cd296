/*
 * Browses the home tab, search, the category tab and the goods detail in Robolectric against the
 * stub server. After the UI tests it calls TypePresenter's paging and ExceptionHandle's error
 * mapping directly. UI steps wait with waitUntil, or with tick where a smooth scroll or animation
 * needs the main looper's clock to advance. A RecyclerView extension scrolls to a position and
 * returns that row's view, and screens opened from a click are read through follow or the intent
 * Robolectric recorded.
 */
package com.teldador.teldador

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.stx.xhb.androidx.XBanner
import com.teldador.teldador.activity.LijigoumaiActivity
import com.teldador.teldador.activity.SearchActivity
import com.teldador.teldador.activity.ShangpinViewActivity
import com.teldador.teldador.activity.WebLiuLanActivity
import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.shop.ShangpinBean
import com.teldador.teldador.bean.shop.ShopCartiList
import com.teldador.teldador.bean.shop.ShoptypeBean
import com.teldador.teldador.mvp.contract.TypeContract
import com.teldador.teldador.mvp.model.ShopCartModel
import com.teldador.teldador.mvp.presenter.TypePresenter
import com.teldador.teldador.net.RetrofitManager
import com.teldador.teldador.net.exception.ErrorStatus
import com.teldador.teldador.net.exception.ExceptionHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Home, search, categories and goods detail, run as a user runs them against the stub server. */
class ShopBrowseTest : AppTest() {
    /**
     * Names and prices of the three goods of the clothing type, in the order texts returns them
     * row by row; both the category search and the clothing tab must give exactly this.
     */
    private val clothes = listOf("纯棉T恤", "69.0", "羽绒服", "599.0", "牛仔裤", "159.0")

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Like waitUntil, also letting animations and smooth scrolls run. */
    private fun tick(done: () -> Boolean) = waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    private fun RecyclerView.row(i: Int): View {
        // Scrolling first makes the row bound; a row off screen has no view holder and the !!
        // below would throw.
        scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idle()
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Takes the next intent the activity started off Robolectric's queue, so each launch is read
     * only once.
     */
    private fun started(from: Activity) = shadowOf(from).nextStartedActivity

    private fun search(activity: Activity, word: String) {
        val box = activity.findViewById<EditText>(R.id.et_search)
        box.setText(word)
        // Fires the search action a keyboard would send, so the screen's editor-action listener
        // runs the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun homeShowsBannerCategoriesGoodsRowsAndSearchBox() {
        val main = launch<MainActivity>()
        // A category name from the server shows the home list has loaded.
        waitUntil { "母婴玩具" in texts(main) }
        val list = main.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The banner's ViewPager is its first child; clicking its first page opens the web screen
        // with that banner's title.
        val pager = (list.row(0).findViewById<XBanner>(R.id.banner)).getChildAt(0) as ViewPager
        pager.getChildAt(0).performClick()
        val web = follow<WebLiuLanActivity>(main)
        assertEquals("首页活动1", web.findViewById<TextView>(R.id.tv_header_title).text)
        // The expected link is server_url with its app/ part replaced by the image path, so the
        // check holds for any configured server.
        assertEquals(app.getString(R.string.server_url).replace("app/", "pic/b1.png"), shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // Row 1 holds the category shortcuts, and this one searches by type and lists the three
        // clothes.
        list.row(1).findViewById<View>(R.id.relative3).performClick()
        val byType = follow<SearchActivity>(main)
        waitUntil { "牛仔裤" in texts(byType) }
        assertEquals(clothes, texts(byType.findViewById<View>(R.id.mRecyclerView)))

        // Rows 2 to 4 are the three recommendation blocks, each with its heading and goods.
        assertTrue(texts(list.row(2)).containsAll(listOf("热卖推荐", "智能手机 X1", "蓝牙耳机", "机械键盘", "纯棉T恤", "跑步鞋", "坚果礼盒", "¥1999.0")))
        assertTrue(texts(list.row(3)).containsAll(listOf("精品推荐", "轻薄笔记本", "羽绒服", "双肩背包", "保湿面霜", "空气净化器", "钢笔套装")))
        assertTrue(texts(list.row(4)).containsAll(listOf("折扣超值", "充电宝 10000mAh", "无线鼠标", "牛仔裤", "有机大米 5kg", "洗发水", "童话绘本")))
        // Each triple gives the home row, the item view in it and the good id its detail screen
        // must receive.
        for ((row, item, id) in listOf(Triple(2, R.id.relativefour, 7), Triple(3, R.id.relativetwo, 8), Triple(4, R.id.relativesix, 18))) {
            list.row(row).findViewById<View>(item).performClick()
            val next = started(main)
            assertEquals(ShangpinViewActivity::class.java.name to id, next.component!!.className to next.getIntExtra("id", 0))
        }

        // A refresh replaces the list's adapter, so a new adapter together with the layout back at
        // rest means the reload has finished.
        val before = list.adapter
        val refresh = main.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        refresh.autoRefresh()
        tick { list.adapter !== before && refresh.state == RefreshState.None }
        assertTrue("母婴玩具" in texts(main))

        val box = main.findViewById<EditText>(R.id.et_search_view)
        box.setText("  ")
        // Whitespace alone counts as empty, and the refusal toast is there at once.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入你感兴趣的关键词", toast())
        box.setText("耳机")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = follow<SearchActivity>(main)
        waitUntil { "蓝牙耳机" in texts(found) }
        // One good matches, shown as its name and price.
        assertEquals(listOf("蓝牙耳机", "199.0"), texts(found.findViewById<View>(R.id.mRecyclerView)))
    }

    @Test
    fun searchFindsPagesAndSearchesAgainByBoxAndCategoryTag() {
        val s = launch<SearchActivity>(Intent(app, SearchActivity::class.java).putExtra("keywords", ""))
        val grid = s.findViewById<RecyclerView>(R.id.mRecyclerView)
        val tags = s.findViewById<RecyclerView>(R.id.mRecyclerViewHot)
        // An empty keyword lists all goods, 20 to the first page, with ten category tags above.
        waitUntil { grid.adapter!!.itemCount == 20 && tags.adapter?.itemCount == 10 }
        // The long fling reaches the end and loads the next page, 24 goods in all; tick lets the
        // smooth scroll run.
        grid.smoothScrollBy(0, 100000)
        tick { grid.adapter!!.itemCount == 24 }
        assertTrue("保温杯" in texts(grid.row(23)))

        search(s, "")
        assertEquals("请输入你感兴趣的关键词", toast())
        search(s, "耳机")
        waitUntil { grid.adapter!!.itemCount == 1 }
        assertEquals(listOf("蓝牙耳机", "199.0"), texts(grid))

        val tag = tags.row(2)
        assertEquals(listOf("服装"), texts(tag))
        // Tapping a tag puts its name in the box and searches for it.
        tag.performClick()
        waitUntil { grid.adapter!!.itemCount == 3 }
        assertEquals("服装", s.findViewById<EditText>(R.id.et_search).text.toString())
        assertEquals(clothes, texts(grid))
    }

    @Test
    fun categoriesShowTypesGoodsPagesAndOpenAGood() {
        val main = launch<MainActivity>()
        ((main.findViewById<ViewGroup>(R.id.tab_layout)).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // Child 1 of the tab strip opened the category tab, whose fragment is tagged tab1.
        waitUntil { main.supportFragmentManager.findFragmentByTag("tab1")?.view != null }
        val page = main.supportFragmentManager.findFragmentByTag("tab1")!!.requireView()
        val types = page.findViewById<RecyclerView>(R.id.mRecyclerViewType)
        val grid = page.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Ten types on the left and a first page of 15 goods.
        waitUntil { types.adapter?.itemCount == 10 && grid.adapter?.itemCount == 15 }
        assertTrue(texts(types).containsAll(listOf("手机数码", "服装")))
        grid.smoothScrollBy(0, 100000)
        tick { grid.adapter!!.itemCount == 24 }

        val clothing = types.row(2) as TextView
        clothing.performClick()
        waitUntil { grid.adapter!!.itemCount == 3 }
        assertEquals(clothes, texts(grid))
        // The chosen type turns red while the others stay black, checked here on the first row.
        assertEquals(main.getColor(R.color.red), (types.row(2) as TextView).currentTextColor)
        assertEquals(main.getColor(R.color.black), (types.row(0) as TextView).currentTextColor)

        val lm = grid.layoutManager
        val refresh = page.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        refresh.autoRefresh()
        // A refresh gives the grid a new layout manager, so a changed one with the layout at rest
        // means reloaded, and the chosen type's goods are shown again.
        tick { grid.layoutManager !== lm && refresh.state == RefreshState.None }
        assertEquals(clothes, texts(grid))

        grid.row(1).performClick()
        val next = started(main)
        // Row 1 of the clothing list is good 8.
        assertEquals(ShangpinViewActivity::class.java.name to 8, next.component!!.className to next.getIntExtra("id", 0))
    }

    @Test
    fun goodsDetailShowsGoodAddsToCartUpToStockAndBuysNow() {
        login()
        val view = launch<ShangpinViewActivity>(Intent(app, ShangpinViewActivity::class.java).putExtra("id", 8))
        waitUntil { "羽绒服" in texts(view) }
        assertTrue(texts(view).containsAll(listOf("价格：599.0元", "库存：2件", "运费：包邮", "卖家：好物小铺")))
        // Each tap waits for its own toast; the stock is 2, so the third tap is refused.
        for (n in 1..3) {
            view.findViewById<View>(R.id.btn_add_cart).performClick()
            waitUntil { ShadowToast.shownToastCount() == n }
        }
        assertEquals("库存不足", toast())
        var cart: ShopCartiList? = null
        // Reads the cart straight from the model to prove that only two were added.
        ShopCartModel().requestShopCart(1, "123456").subscribe { cart = it }
        waitUntil { cart != null }
        assertTrue(8 to 2 in cart!!.data.map { it.shangpin.id to it.shuoliang })

        view.findViewById<View>(R.id.btn_goumai).performClick()
        assertTrue("羽绒服" in texts(follow<LijigoumaiActivity>(view)))
    }

    /** Each page goes on from current_page + 1 with the first request's keyword, type and page size. */
    @Test
    fun typePresenterPagesKeepTheQuery() {
        fun pages(keyword: String, type: Int, count: Int): List<List<Int>> {
            val got = ArrayList<List<Int>>()
            val presenter = TypePresenter()
            presenter.attachView(object : TypeContract.View {
                override fun setShangpinData(shangpinlist: ArrayList<ShangpinBean>) { got += shangpinlist.map { it.id } }
                override fun setMoreData(itemList: ArrayList<ShangpinBean>) { got += itemList.map { it.id } }
                override fun setBannerData(bannerlist: ArrayList<BannerBean>) {}
                override fun setTypeData(typelist: ArrayList<ShoptypeBean>) {}
                override fun showLoading() {}
                override fun dismissLoading() {}
                // An error is recorded as a list holding the negated code, so it still counts as a
                // page and shows in the result.
                override fun showError(msg: String, errorCode: Int) { got += listOf(-errorCode) }
            })
            presenter.requestShangpinData(keyword, type, count)
            // Each loadMoreData goes out only after the previous page has arrived; the fourth
            // answer is the empty page past the end.
            for (n in 1..3) {
                waitUntil { got.size == n }
                presenter.loadMoreData()
            }
            waitUntil { got.size == 4 }
            return got
        }
        // The keyword with page size 2 gives 1 and 2, then 3 and 6, then 12, then an empty page.
        assertEquals(listOf(listOf(1, 2), listOf(3, 6), listOf(12), listOf()), pages("机", 0, 2))
        // Type 3 with page size 1 gives 7, 8 and 9, one per page, and then nothing.
        assertEquals(listOf(listOf(7), listOf(8), listOf(9), listOf()), pages("", 3, 1))
    }

    /** The codes of real failures of the app's requests: refused connection, replies that are not the bean. */
    @Test
    fun exceptionHandleMapsFailuresToCodes() {
        fun code(url: String): Pair<Int, String> {
            // Takes the first error of the call; handleException turns it into the message and
            // sets errorCode, which is read right after.
            val e = RetrofitManager.service.getShangpinMore(url).test().awaitDone(10, TimeUnit.SECONDS).errors()[0]
            val msg = ExceptionHandle.handleException(e)
            return ExceptionHandle.errorCode to msg
        }
        // Binds a free port and closes it at once, so nothing listens there and the connection is
        // refused.
        val closed = ServerSocket(0).use { it.localPort }
        assertEquals(ErrorStatus.NETWORK_ERROR to "网络连接异常，请检查网络", code("http://127.0.0.1:$closed/app/"))
        // Both paths answer, but not in the shape the call expects, which maps to the parse error.
        assertEquals(ErrorStatus.PARSE_ERROR to "数据解析异常", code("shop/shoptype"))
        assertEquals(ErrorStatus.PARSE_ERROR to "数据解析异常", code("index/xingwenview?aid=1"))
        // An unknown path falls to the unknown code, and only the code is checked.
        assertEquals(ErrorStatus.UNKNOWN_ERROR, code("shop/nothing").first)
    }
}
