package com.selrono.wx100_112

import com.selrono.wx100_112.activity.MainActivity
import com.selrono.wx100_112.activity.OnekeyActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTest() {
    @Test
    fun `with no user the splash loads the config and opens one-key sign-up`() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(OnekeyActivity::class.java.name, nextStarted().component!!.className)
        val load = server.calls("loadData").single()
        assertEquals("com.selrono.wx100_112", load.params["packName"].asString)
        assertEquals("1.0.0", load.params["appVersion"].asString)
    }
}
