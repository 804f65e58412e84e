package com.selrono.wx100_112

import android.content.Intent
import android.os.Looper
import com.selrono.wx100_112.stubs.BackendServer
import com.selrono.wx100_112.utils.Constant
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the backend stand-in on a free port and points the app at it, as the splash's address check would. */
abstract class AppTest {
    lateinit var server: BackendServer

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
}
