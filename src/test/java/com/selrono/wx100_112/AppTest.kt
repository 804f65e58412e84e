package com.selrono.wx100_112

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.selrono.wx100_112.stubs.BackendServer
import com.selrono.wx100_112.utils.Constant
import java.net.ServerSocket
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Runs the backend stand-in on a free port and points the app at it, as the splash's address check would. */
abstract class AppTest {
    lateinit var server: BackendServer
    val deadUrl = "http://localhost:" + ServerSocket(0).use { it.localPort }

    @Before
    fun startServer() {
        server = BackendServer(0)
        Constant.PROXY_SERVER_URL1 = server.url
        Constant.PROXY_SERVER_URL2 = server.url
        Constant.PROXY_SERVER_URL = server.url
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper until the condition holds: the backend answers on OkHttp's threads. */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** The next activity the app started. */
    fun nextStarted(): Intent {
        var intent: Intent? = null
        waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        return intent!!
    }

    /** Starts the screen that the intent (or the app's last started one) names, as Android would. */
    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent).setup().get().also { waitFor { true } }

    /** Follows the app to the screen it started last, and checks it is the expected one. */
    fun <T : Activity> follow(type: Class<T>): T {
        val intent = nextStarted()
        org.junit.Assert.assertEquals(type.name, intent.component!!.className)
        return launch(type, intent)
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        waitFor { true }
    }

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<TextView>(id).setText(text)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
