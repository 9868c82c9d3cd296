package com.teldador.teldador

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/**
 * The program's start here (README): launches SplashActivity as on a first install, agrees to the
 * privacy panel, skips the guide, and prints each screen it reaches with its visible texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    private var shot = 0

    /** Prints the screen's texts and, where native graphics work, saves it as target/screen-N.png. */
    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}: ${texts(activity)}")
        runCatching {
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            FileOutputStream("target/screen-${++shot}.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test
    fun splashThenMainWithHomeFilled() {
        val splash = launch<SplashActivity>()
        show(splash)
        splash.findViewById<View>(R.id.tongyi).performClick()
        splash.findViewById<View>(R.id.top_guide_progressbar).performClick()
        val main = follow<MainActivity>(splash)
        val list = main.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitUntil { list.adapter != null && list.childCount > 0 }
        show(main)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitUntil { "折扣超值" in texts(main) }
        show(main)
        assertTrue(texts(main).containsAll(listOf("首页", "购物车")))
    }
}
