package com.teldador.teldador

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.teldador.teldador.bean.UserInfo
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Runs each test against a fresh stub server on the address R.string.server_url names. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    private lateinit var server: StubServer

    val app get() = RuntimeEnvironment.getApplication() as MyApplication

    @Before
    fun startServer() {
        server = StubServer.start(Uri.parse(app.getString(R.string.server_url)).port)
    }

    @After
    fun stopServer() = server.stop()

    /** Runs [block] while the server is down (every request fails), then starts it again. */
    fun offline(block: () -> Unit) {
        server.stop()
        try { block() } finally { startServer() }
    }

    fun login() = app.setUserInfo(UserInfo(1, "123456", "小明"))

    /** Runs the main looper until [done] holds, while the app's requests come back from the server. */
    fun waitUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    inline fun <reified T : Activity> launch(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** The activity the given one started last, launched in turn. */
    inline fun <reified T : Activity> follow(from: Activity): T {
        val next = shadowOf(from).nextStartedActivity
        if (next?.component?.className != T::class.java.name) fail("expected ${T::class.java.simpleName}, got $next")
        return launch(next)
    }

    /** Every shown text on the screen, in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)
}
