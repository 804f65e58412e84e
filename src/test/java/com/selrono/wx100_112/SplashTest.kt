/*
 * Checks MainActivity's start-up: it calls loadData on the configured backend and then opens
 * sign-up or home. AppTest points the address fields in Constant at the live server. Here they are
 * overwritten with a closed port or an unreadable path to test the fallback to the second address
 * and the cases where the splash must stay.
 */
package com.selrono.wx100_112

import com.selrono.wx100_112.activity.HomeActivity
import com.selrono.wx100_112.activity.MainActivity
import com.selrono.wx100_112.activity.OnekeyActivity
import com.selrono.wx100_112.utils.AppUtil
import com.selrono.wx100_112.utils.ConfigUtil
import com.selrono.wx100_112.utils.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTest() {
    @Test
    fun `a new user gets sign-up, and a later start sends the saved id back and goes home`() {
        launch(MainActivity::class.java)
        assertEquals(OnekeyActivity::class.java.name, nextStarted().component!!.className)
        // The first start sends the package name and version but no uniqueId; the id returned, 1,
        // is saved in the config and sent back on the next start.
        val load = server.calls("loadData").single()
        assertEquals("com.selrono.wx100_112", load.params["packName"].asString)
        assertEquals("1.0.0", load.params["appVersion"].asString)
        assertFalse(load.params.has("uniqueId"))
        val uniqueId = ConfigUtil.config().uniqueId
        assertEquals(1L, uniqueId)

        // A non-zero user id sends the next start to home instead of sign-up.
        AppUtil.setUserId(7)
        launch(MainActivity::class.java)
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
        assertEquals(uniqueId.toString(), server.calls("loadData")[1].params["uniqueId"].asString)
    }

    @Test
    fun `a dead first address falls back to the second`() {
        Constant.PROXY_SERVER_URL1 = deadUrl
        Constant.PROXY_SERVER_URL = deadUrl
        launch(MainActivity::class.java)
        assertEquals(OnekeyActivity::class.java.name, nextStarted().component!!.className)
        // After the fallback, the working second address becomes the one that later requests use.
        assertEquals(server.url, Constant.PROXY_SERVER_URL)
    }

    @Test
    fun `with both addresses dead the splash stays`() {
        Constant.PROXY_SERVER_URL1 = deadUrl
        Constant.PROXY_SERVER_URL2 = deadUrl
        val splash = launch(MainActivity::class.java)
        // There is no event to wait for, so the looper runs for 1.5 seconds to give both addresses
        // time to fail.
        val until = System.currentTimeMillis() + 1500
        waitFor { System.currentTimeMillis() > until }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertFalse(splash.isFinishing)
        // No loadData call reaches the server, because neither address answers.
        assertEquals(0, server.calls("loadData").size)
        assertEquals("网络异常,请稍后重试", toast())
    }

    @Test
    fun `a config answer that cannot be read is told and the splash stays`() {
        // The server answers on this path, but not with a config the app can read.
        Constant.PROXY_SERVER_URL1 = server.url + "/none"
        val splash = launch(MainActivity::class.java)
        waitFor { toast() != null }
        assertEquals("网络异常,请稍后重试", toast())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertFalse(splash.isFinishing)
    }
}
