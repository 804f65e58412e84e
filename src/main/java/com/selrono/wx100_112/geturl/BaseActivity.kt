package com.selrono.wx100_112.geturl

import com.selrono.wx100_112.utils.Constant
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Splash base: finds which of the backend's two addresses answers before anything is requested.
 */
open class BaseActivity : com.selrono.wx100_112.activity.BaseActivity() {

    interface RequestListener {
        fun success()
        fun fail()
    }

    /**
     * On a thread of its own: sets Constant.PROXY_SERVER_URL to url1 if its server answers, else
     * to url2 if that one does, then calls success; fail when neither answers.
     */
    fun checkUrl(url1: String, url2: String, listener: RequestListener) {
        Thread {
            val client = OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).build()
            val url = listOf(url1, url2).firstOrNull { answers(client, it) }
            if (url == null) {
                listener.fail()
            } else {
                Constant.PROXY_SERVER_URL = url
                listener.success()
            }
        }.start()
    }

    private fun answers(client: OkHttpClient, url: String): Boolean {
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            false
        }
    }
}
