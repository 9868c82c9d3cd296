/*
 * Robolectric tests that drive the live, news, follow and merchant screens against AppTest's stub
 * server. They tap shown texts, flick and pull lists, and launch the intents each screen starts.
 * Network results come back on the io scheduler and are delivered through the main looper, so
 * steps that wait on them poll with waitUntil on rendered texts or adapter counts. The last test
 * calls three presenters directly, through proxy views, and records each page they deliver.
 */
package com.teldador.teldador

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.stx.xhb.androidx.XBanner
import com.teldador.teldador.activity.RuzhuViewActivity
import com.teldador.teldador.activity.WodeArticleActivity
import com.teldador.teldador.activity.WodefollowActivity
import com.teldador.teldador.activity.XingwenViewActivity
import com.teldador.teldador.activity.ZhiboViewActivity
import com.teldador.teldador.bean.ruzhu.RuzhuListBean
import com.teldador.teldador.bean.ruzhu.RuzhuViewBean
import com.teldador.teldador.bean.zhibo.ZhiboBean
import com.teldador.teldador.bean.zixun.XingwenBean
import com.teldador.teldador.mvp.contract.RuzhuZixunContract
import com.teldador.teldador.mvp.contract.WodeArticleViewContract
import com.teldador.teldador.mvp.contract.WodefollowViewContract
import com.teldador.teldador.mvp.presenter.RuzhuZixunPresenter
import com.teldador.teldador.mvp.presenter.WodeArticlePresenter
import com.teldador.teldador.mvp.presenter.WodefollowPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.net.URL
import java.time.Duration

/** Live lists and view, article view, follows, merchant page, my articles (a tall screen shows whole lists). */
@Config(qualifiers = "h1600dp")
class LiveNewsTest : AppTest() {
    /**
     * Idling the main looper runs posted work, including results delivered to the main thread.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * The base URL string, used to build the URLs the tests expect to see loaded.
     */
    private val server get() = app.getString(R.string.server_url)

    /**
     * Searches depth-first in child order, so the first match in layout order wins; returns null
     * when nothing matches.
     */
    private fun find(v: View, p: (View) -> Boolean): View? = if (p(v)) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), p) } }

    /** Taps the shown text [text] (its nearest clickable parent, as a finger would). */
    private fun tap(a: Activity, text: String) {
        // Throws NullPointerException when no shown TextView has exactly this text. It then climbs
        // parents until one is clickable, so tapping a row's title clicks the whole row.
        var v = find(a.window.decorView) { it.isShown && it is TextView && it.text.toString() == text }!!
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        looper.idle()
    }

    /** The user flicks the list towards its end and lets it come to rest. */
    private fun flick(rv: RecyclerView) {
        // 100000 px is far past any list's end, so the list comes to rest at its last rows.
        rv.smoothScrollBy(0, 100000)
        // Three seconds of looper time lets the smooth-scroll animation finish.
        looper.idleFor(Duration.ofSeconds(3))
    }

    private fun pull(layout: SmartRefreshLayout) {
        // autoRefresh starts the refresh as if the user had pulled the list.
        layout.autoRefresh()
        looper.idleFor(Duration.ofSeconds(3))
    }

    /**
     * Counts the pages through the XBanner's first child, cast to ViewPager.
     */
    private fun pages(banner: XBanner) = (banner.getChildAt(0) as ViewPager).adapter!!.count

    private fun mainTab(title: String) = launch<MainActivity>().also { tap(it, title) }

    /**
     * Fragments are found by the tag "tab" plus an index; the index-3 list is the one shown after
     * tapping 频道.
     */
    private fun list(main: MainActivity, tab: Int): View = main.supportFragmentManager.findFragmentByTag("tab$tab")!!.requireView()

    @Test
    fun liveTabsPageRefreshAndOpenAStream() {
        val main = mainTab("直播")
        for (tab in listOf(2, 3)) {
            if (tab == 3) tap(main, "频道")
            val v = list(main, tab)
            val rv = v.findViewById<RecyclerView>(R.id.mRecyclerView)
            waitUntil { "新品发布会" in texts(v) }
            // Tab 2 adds one row for its banner, so a first page of 10 items shows as 11 rows
            // there and as 10 on tab 3.
            val rows = if (tab == 2) 1 else 0 // the banner row
            assertEquals(rows + 10, rv.adapter!!.itemCount)
            // The flick loads page 2, which holds one more item, so the count grows by exactly 1
            // (11 on tab 3, 12 on tab 2).
            flick(rv)
            waitUntil { "年货节" in texts(v) }
            assertEquals(rows + 11, rv.adapter!!.itemCount)
            pull(v.findViewById(R.id.mRefreshLayout))
            // The refresh reloads page 1 only, so the page-2 title disappears; the next assertion
            // checks that page 1 was replaced rather than appended twice.
            waitUntil { "年货节" !in texts(v) }
            assertEquals(1, texts(v).count { it == "新品发布会" })
        }
        tap(main, "直播")
        // Tapping 直播 again returns to tab 2, whose banner has 3 pages.
        assertEquals(3, pages(list(main, 2).findViewById(R.id.zhibo_banner)))
        tap(main, "美食探店")
        // The stream row starts ZhiboViewActivity with id 4 and the whole row as JSON in
        // zhiboJson, which is parsed back with Gson to check its keywords.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ZhiboViewActivity::class.java.name, next.component!!.className)
        assertEquals(4, next.getIntExtra("id", 0))
        assertEquals("美食", Gson().fromJson(next.getStringExtra("zhiboJson"), ZhiboBean::class.java).keywords)
    }

    @Test
    fun liveListRefreshesAfterItsBannersFailed() {
        lateinit var main: MainActivity
        // The first load runs with the server down, so the request fails and a toast shows; the
        // later pull then checks that this failure does not block refreshing the list.
        offline {
            main = mainTab("直播")
            waitUntil { ShadowToast.shownToastCount() > 0 }
        }
        val v = list(main, 2)
        pull(v.findViewById(R.id.mRefreshLayout))
        waitUntil { "新品发布会" in texts(v) }
    }

    @Test
    fun liveViewShowsStreamIntroAndRelatedNews() {
        val main = mainTab("频道")
        waitUntil { "数码开箱" in texts(main) }
        tap(main, "数码开箱")
        val live = follow<ZhiboViewActivity>(main)
        waitUntil { live.findViewById<RecyclerView>(R.id.mRecyclerView_result).adapter!!.itemCount > 0 }
        assertTrue(texts(live).containsAll(listOf("数码开箱", "数码开箱，欢迎观看")))
        val web = live.findViewById<WebView>(R.id.videoWebView)
        // Here the WebView shows the stream and the video player stays hidden.
        assertTrue(web.isShown && !live.findViewById<View>(R.id.video_player).isShown)
        // The expected URL swaps the base URL's "app/" for "pic/z2.png", so it assumes server_url
        // contains "app/".
        assertEquals(server.replace("app/", "pic/z2.png"), shadowOf(web).lastLoadedUrl)
        tap(live, "相关资讯")
        val news = listOf("新款手机上手体验", "笔记本选购指南", "耳机音质横评", "我的第一篇评测", "数码周报")
        // The related-news tab shows five titles plus 查看更多 and hides the intro text.
        assertTrue(texts(live).containsAll(news + "查看更多"))
        assertTrue("数码开箱，欢迎观看" !in texts(live))
        tap(live, "查看更多")
        // 查看更多 starts a search with the stream's keyword, 数码.
        assertEquals("数码", shadowOf(live).nextStartedActivity.getStringExtra("keywords"))
        tap(live, "耳机音质横评")
        // A news row passes its article id as the Long extra aid, 3 here.
        assertEquals(3L, follow<XingwenViewActivity>(live).intent.getLongExtra("aid", 0))
    }

    @Test
    fun articleViewLoadsTheArticlePage() {
        // aid must be put as a Long, because getLongExtra ignores an Int extra and returns the
        // default.
        val page = launch<XingwenViewActivity>(Intent().putExtra("aid", 7L))
        val url = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // The article page is index/xingwenview with aid as its query; the final assertion fetches
        // the same URL directly to check that the stub serves that article's HTML.
        assertEquals(server + "index/xingwenview?aid=7", url)
        assertTrue("资讯详情" in texts(page))
        assertTrue("<h2>我的第一篇评测</h2>" in URL(url).readText())
    }

    @Test
    fun myFollowsPageUnfollowRefreshAndOpenMerchant() {
        // Stores a user so that user-specific requests carry a uid and password.
        login()
        val main = mainTab("我的")
        tap(main, "我的关注")
        val follows = follow<WodefollowActivity>(main)
        waitUntil { "好物推荐" in texts(follows) }
        val rv = follows.findViewById<RecyclerView>(R.id.mRecyclerView)
        flick(rv)
        waitUntil { "生活百科" in texts(follows) } // the 11th merchant, page 2
        assertTrue(texts(follows).containsAll(listOf("我的关注", "科技前线", "科技前线：每日更新")))
        rv.scrollToPosition(0)
        looper.idle()
        // The first row's button is kept, so its text can be checked after the unfollow request
        // returns.
        val button = rv.getChildAt(0).findViewById<Button>(R.id.zhuanyi_btn)
        button.performClick()
        waitUntil { button.text == "关注" }
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast())
        pull(follows.findViewById(R.id.mRefreshLayout))
        waitUntil { "科技前线" !in texts(follows) }
        // After the refresh the unfollowed merchant is gone, and each of the 10 rows left shows
        // 已关注.
        assertEquals(10, texts(follows).count { it == "已关注" })
        tap(follows, "数码评测室")
        // A merchant row opens its page with ruzhu_id as an Int extra, 2 here.
        assertEquals(2, shadowOf(follows).nextStartedActivity.getIntExtra("ruzhu_id", 0))
    }

    @Test
    fun merchantPageShowsViewCategoriesAndAllItsNews() {
        login()
        val ruzhu = launch<RuzhuViewActivity>(Intent().putExtra("ruzhu_id", 1))
        val news = listOf("新款手机上手体验", "笔记本选购指南", "家电以旧换新", "数码周报")
        waitUntil { "新闻  评测  导购  视频" in texts(ruzhu) && "新款手机上手体验" in texts(ruzhu) }
        // The merchant's categories appear joined by two spaces in one text, and all four of its
        // news items are listed.
        assertTrue(texts(ruzhu).containsAll(listOf("科技前线", "科技前线：每日更新", "已关注 · 资讯 4") + news))
        assertEquals(1, pages(ruzhu.findViewById(R.id.item_zixun_banner_newest)))
        tap(ruzhu, "数码周报")
        // The last item, 数码周报, opens with aid 12.
        assertEquals(12L, follow<XingwenViewActivity>(ruzhu).intent.getLongExtra("aid", 0))
    }

    @Test
    fun myArticlesFromTheMineTab() {
        login()
        val main = mainTab("我的")
        tap(main, "我的文章")
        val mine = follow<WodeArticleActivity>(main)
        waitUntil { "我的第一篇评测" in texts(mine) }
        assertTrue(texts(mine).containsAll(listOf("我的文章", "周末徒步记", "儿童绘本推荐")))
        tap(mine, "周末徒步记")
        // A row of my articles opens by aid, 10 for 周末徒步记.
        assertEquals(10L, follow<XingwenViewActivity>(mine).intent.getLongExtra("aid", 0))
    }

    /**
     * Builds a ZhiboBean directly and passes it as zhiboJson. Only keywords, appm3u8 and url vary,
     * and the screen is always switched to its related-news tab.
     */
    private fun liveView(keywords: String, appm3u8: String = "", url: String = "") = launch<ZhiboViewActivity>(Intent()
        .putExtra("zhiboJson", Gson().toJson(ZhiboBean(1, "测试直播", "", appm3u8, url, server + "live", "简介", "", keywords))))
        .also { tap(it, "相关资讯") }

    @Test
    fun liveViewSearchesTheFirstKeywordAndPicksThePlayer() {
        // "，" counts as a comma and spaces go: "服装" is searched; the player takes appm3u8
        val a = liveView("服 装，数码", appm3u8 = "http://example.com/live.m3u8", url = "http://example.com/page")
        waitUntil { "冬季穿搭推荐" in texts(a) }
        // Only one news item matches 服装, so the list has one row.
        assertEquals(1, a.findViewById<RecyclerView>(R.id.mRecyclerView_result).adapter!!.itemCount)
        val player = a.findViewById<StandardGSYVideoPlayer>(R.id.video_player)
        assertTrue(player.isShown && !a.findViewById<View>(R.id.videoWebView).isShown)
        assertEquals("http://example.com/live.m3u8", player.url)
        player.fullscreenButton.performClick()
        val content = a.findViewById<View>(android.R.id.content)
        // Fullscreen adds a view tagged FULLSCREEN_TAG to the content; the back key below removes
        // it instead of finishing the activity.
        assertTrue(content.findViewWithTag<View>(StandardGSYVideoPlayer.FULLSCREEN_TAG) != null)
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertNull(content.findViewWithTag<View>(StandardGSYVideoPlayer.FULLSCREEN_TAG))
        assertFalse(a.isFinishing)
        tap(a, "查看更多")
        assertEquals("服装", shadowOf(a).nextStartedActivity.getStringExtra("keywords"))
        // an empty first keyword searches everything (paged) and opens no search; no url: appurl
        val b = liveView("，数码")
        val rv = b.findViewById<RecyclerView>(R.id.mRecyclerView_result)
        waitUntil { rv.adapter!!.itemCount == 10 }
        flick(rv)
        // The search covers all news: 10 items on page 1, then 12 after the flick loads page 2.
        waitUntil { rv.adapter!!.itemCount == 12 }
        // With appm3u8 and url both empty, the WebView loads server + "live", the bean's sixth
        // value.
        assertEquals(server + "live", shadowOf(b.findViewById<WebView>(R.id.videoWebView)).lastLoadedUrl)
        tap(b, "查看更多")
        assertNull(shadowOf(b).nextStartedActivity)
        // no keywords: no search at all
        val c = liveView("")
        assertTrue("暂无相关资讯" in texts(c))
        // No keywords shows 暂无相关资讯 and hides the result list.
        assertTrue(!c.findViewById<View>(R.id.mRecyclerView_result).isShown)
    }

    @Test
    fun pagingUrlsAskTheNextPageOfTheSameList() {
        val pages = mutableListOf<List<String?>>()
        // Turns each delivered value into its titles or merchant names. Anything else, such as an
        // error message, becomes one "error ..." entry, so a failed load shows as a page of size
        // 1.
        fun names(x: Any?): List<String?> = when (x) {
            is XingwenBean -> names(x.data)
            is RuzhuListBean -> names(x.data)
            is List<*> -> x.map { (it as? XingwenBean.Data)?.title ?: (it as RuzhuViewBean.Ruzhuview).jiancheng }
            else -> listOf("error $x")
        }
        // A dynamic proxy implements each view contract: every setter and showError records its
        // first argument into pages, and the proxy returns null.
        @Suppress("UNCHECKED_CAST")
        fun <V> view(c: Class<V>) = Proxy.newProxyInstance(c.classLoader, arrayOf(c)) { _, m, a ->
            if (m.name.startsWith("set") || m.name == "showError") pages += names(a!![0]); null
        } as V
        // Runs one load and waits until it has recorded one more page, so each result lands at its
        // own index.
        fun next(load: () -> Unit) = pages.size.let { n -> load(); waitUntil { pages.size > n } }

        val follows = WodefollowPresenter().apply { attachView(view(WodefollowViewContract.View::class.java)) }
        next { follows.requestWodefollowlistData(1, "123456") }
        next { follows.loadMoreData() }
        next { follows.loadMoreData() }
        val zixun = RuzhuZixunPresenter().apply { attachView(view(RuzhuZixunContract.View::class.java)) }
        next { zixun.requestZixunlistData(3) }
        next { zixun.loadMoreData() }
        val articles = WodeArticlePresenter().apply { attachView(view(WodeArticleViewContract.View::class.java)) }
        next { articles.requestWodeArticlelistData("fabu", 1, "123456") }
        next { articles.loadMoreData() }
        // The sizes are: follows 10, then 1, then an empty page; news for ruzhu_id 3 gives 2, then
        // empty; articles give 3, then empty. Each empty page after a list's last one shows the
        // next-page URL still asks the same list, not page 1 again.
        assertEquals(listOf(10, 1, 0, 2, 0, 3, 0), pages.map { it.size })
        assertEquals(listOf("生活百科"), pages[1])
        // pages[3] is the first news page for ruzhu_id 3.
        assertEquals(listOf("冬季穿搭推荐", "跑鞋怎么选"), pages[3])
        assertEquals(listOf("我的第一篇评测", "周末徒步记", "儿童绘本推荐"), pages[5])
    }
}
