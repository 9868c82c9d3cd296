/*
 * Robolectric tests that drive SplashActivity and MainActivity through their real views, looked up
 * by id and clicked. The first-run path goes through the privacy panel and its statement page,
 * then agreement, a three-page guide and the enter button. A later run is seeded by laterLaunch
 * and starts on the splash layout. Timer behaviour is checked by idling the main looper for ten
 * seconds and counting MainActivity intents recorded by the activity's shadow.
 */
package com.teldador.teldador

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.teldador.teldador.activity.WebLiuLanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SplashMainTest : AppTest() {
    /**
     * Only View.VISIBLE counts, so INVISIBLE and GONE both give false; the view's own flag is
     * read, not its parents'.
     */
    private fun SplashActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * nextStartedActivity removes each intent it returns, and the sequence ends at the first null.
     * So this drains every started intent, not only MainActivity ones, and a second call on the
     * same activity counts only newer starts.
     */
    private fun SplashActivity.mainOpenings() = generateSequence { shadowOf(this).nextStartedActivity }
        .count { it.component?.className == MainActivity::class.java.name }

    private fun laterLaunch(): SplashActivity {
        // Both flags are set before launch so the activity skips the privacy panel and the guide,
        // as the second launch in the first test does after the guide is finished.
        app.setPrivacyShown("yes")
        app.setGuideShown("yes")
        return launch()
    }

    @Test
    fun firstLaunchShowsPrivacyAndGuideThenLaterLaunchShowsSplash() {
        val splash = launch<SplashActivity>()
        assertTrue(splash.shown(R.id.yinsizhengce))
        assertFalse(splash.shown(R.id.linearLayout01))
        splash.findViewById<View>(R.id.yinsishengming).performClick()
        val page = follow<WebLiuLanActivity>(splash)
        assertTrue("隐私声明" in texts(page))
        assertTrue(shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl.contains("aid/11/"))
        splash.findViewById<View>(R.id.tongyi).performClick()
        assertFalse(splash.shown(R.id.yinsizhengce))
        assertFalse(splash.shown(R.id.bottom_guide_btn))
        // The guide's ViewPager is the first child of the banner container; the BGABanner
        // constructor adds it as its only child.
        val guide = splash.findViewById<ViewGroup>(R.id.banner_guide_content).getChildAt(0) as ViewPager
        assertEquals(3, guide.adapter!!.count)
        // Index 2 is the last of the three pages, so the banner shows its enter view. On page 0
        // that view was GONE, as checked just above.
        guide.currentItem = 2
        assertTrue(splash.shown(R.id.bottom_guide_btn))
        splash.findViewById<View>(R.id.bottom_guide_btn).performClick()
        follow<MainActivity>(splash)
        assertTrue(splash.isFinishing)
        // Finishing the guide stores "yes" under islunbo in the shoucilunbotu preferences, and the
        // second launch below then opens on the splash layout.
        assertEquals("yes", app.getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE).getString("islunbo", null))

        val again = launch<SplashActivity>()
        assertFalse(again.shown(R.id.yinsizhengce))
        assertTrue(again.shown(R.id.linearLayout01))
    }

    @Test
    fun disagreeClosesTheApp() {
        val splash = launch<SplashActivity>()
        splash.findViewById<View>(R.id.butongyi).performClick()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashImageWithLinkOpensItsPage() {
        val splash = laterLaunch()
        // The click is retried inside the wait until it starts something. peekNextStartedActivity
        // leaves the intent queued, so follow can still read it.
        waitUntil {
            splash.findViewById<View>(R.id.wordpress_logo).performClick()
            shadowOf(splash).peekNextStartedActivity() != null
        }
        val page = follow<WebLiuLanActivity>(splash)
        assertTrue("开屏活动" in texts(page))
        assertTrue(shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("/pic/splash.png"))
    }

    @Test
    fun timerOpensMainOnceAndSkipStopsIt() {
        val splash = laterLaunch()
        // idleFor advances the looper clock ten seconds and runs any delayed posts due in that
        // span. Exactly one start means the timer opens MainActivity once, not repeatedly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(1, splash.mainOpenings())

        val skipped = laterLaunch()
        // Skipping opens MainActivity at once; the later idle must add no second start from the
        // pending countdown.
        skipped.findViewById<View>(R.id.countdownProgress).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(1, skipped.mainOpenings())

        val left = laterLaunch()
        // Leaving before the countdown ends must cancel it, so no MainActivity start appears.
        left.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(0, left.mainOpenings())
    }

    @Test
    fun everyTabShowsItsFragmentAndKeepsItsState() {
        val main = launch<MainActivity>()
        // The tab views sit one level down, inside the first child of the tab layout.
        val tabs = main.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(0) as ViewGroup
        val fragments = ArrayList<Fragment>()
        for (i in 0 until tabs.childCount) {
            tabs.getChildAt(i).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val shown = main.supportFragmentManager.fragments.filter { !it.isHidden }
            // Exactly one unhidden fragment means tabs switch by hiding and showing fragments.
            assertEquals(1, shown.size)
            fragments.add(shown[0])
        }
        // Six distinct classes across the clicked tabs means no two tabs share a fragment type.
        assertEquals(6, fragments.map { it.javaClass }.toSet().size)
        tabs.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame shows the first tab's fragment instance is reused, not recreated, so its
        // state survives switching.
        assertSame(fragments[0], main.supportFragmentManager.fragments.single { !it.isHidden })
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
