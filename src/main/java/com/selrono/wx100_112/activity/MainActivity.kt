/*
 * Startup screen that hands two proxy URLs and the listener to checkUrl, and on success posts app
 * identity fields to the loadData endpoint on a background thread. It saves the returned config
 * and then routes either to one-key login or to home. The listener ties the two stages together: a
 * failed check ends in fail's toast, and so does any exception inside clientApi. next picks the
 * route from the stored user id and finishes this activity, so back does not return here.
 */
package com.selrono.wx100_112.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.selrono.wx100_112.R
import com.selrono.wx100_112.entity.ConfigResult
import com.selrono.wx100_112.geturl.BaseActivity
import com.selrono.wx100_112.http.request.NetWorkStringUtil
import com.selrono.wx100_112.http.request.OsEnum
import com.selrono.wx100_112.utils.AppUtil
import com.selrono.wx100_112.utils.ConfigUtil
import com.selrono.wx100_112.utils.Constant
import com.selrono.wx100_112.utils.GsonUtil
import com.selrono.wx100_112.utils.SystemUtil
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

class MainActivity : BaseActivity() {

    /**
     * clientApi runs only when checkUrl reports success. On fail this screen stays open and says
     * so.
     */
    val listener:RequestListener = object :RequestListener{
        override fun success() {
            clientApi()
        }

        override fun fail() {
            runOnUiThread { showCustomToast("网络异常,请稍后重试") }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // checkUrl comes from the imported geturl BaseActivity.
        checkUrl(Constant.PROXY_SERVER_URL1,Constant.PROXY_SERVER_URL2,listener)
    }

    fun clientApi(){
        // The call blocks because it uses execute, so it runs on a new thread, and the toast in
        // fail is posted back with runOnUiThread.
        Thread(object : Runnable {
            override fun run() {
                val url: String = Constant.PROXY_SERVER_URL + "/v1/svc/v1/loadData"
                try {
                    val packageManager = getApplicationContext().getPackageManager()
                    val packageInfo = packageManager.getPackageInfo(getApplicationContext().getPackageName(), 0)
                    // The string template turns a null versionName into the text "null" instead of
                    // throwing.
                    val version = "${packageInfo.versionName}"
                    val appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    // If the meta-data is missing, the null metaData or the !! throws here. The
                    // catch below then tells the user and does not navigate.
                    val channelID = appInfo.metaData.getString("TD_CHANNEL_ID")!!
                    //请求参数
                    val paramsMap = HashMap<String, String>()
                    paramsMap["packName"] = getPackageName() //包名
                    paramsMap["appVersion"] = version //版本号
                    paramsMap["appChannel"] = channelID //渠道名
                    paramsMap["mingcheng"] = getString(R.string.app_name) //应用名称
                    // The saved uniqueId is sent only when it is non-zero; a zero value leaves the
                    // key out entirely.
                    if (ConfigUtil.config().uniqueId != 0L) {
                        paramsMap["uniqueId"] = "${ConfigUtil.config().uniqueId}" //id-可选
                    }
                    paramsMap["os"] = "${OsEnum.ANDROID.type}" //操作系统
                    paramsMap["mac"] = SystemUtil.getMacAddress(this@MainActivity)
                    // The map becomes JSON, and NetWorkStringUtil.requestString transforms it
                    // before it is sent as the single "req" form field.
                    val jsonParams: String = GsonUtil.GsonToString(paramsMap)
                    Log.e("params", jsonParams)

                    // A new client is built on each call with 10-second connect, write and read
                    // limits; a timeout throws and ends in listener.fail.
                    val client = OkHttpClient.Builder()
                            .retryOnConnectionFailure(false) //失败时不重试
                            .connectTimeout(10, TimeUnit.SECONDS) //设置连接超时
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS).build()
                    val formBody = FormBody.Builder()
                            .add("req", NetWorkStringUtil.requestString(jsonParams))
                            .build()
                    val request = Request.Builder()
                            .url(url)
                            .post(formBody)
                            .build()
                    val response = client.newCall(request).execute()
                    // A missing body passes null to responseString, and whatever it returns is
                    // logged and then parsed.
                    val responseString = NetWorkStringUtil.responseString(if(response.body() != null) response.body()!!.string() else null)

                    Log.e("UPDATE", responseString)

                    // If parsing throws, control jumps to the catch, so neither saveLoadDataBean
                    // nor next runs.
                    val result = GsonUtil.GsonToBean(responseString, ConfigResult::class.java)

                    ConfigUtil.saveLoadDataBean(result.data)
                    next()
                } catch (e: Exception) {
                    e.printStackTrace()
                    listener.fail()
                }
            }
        }).start()
    }

    fun next(){
        // A user id of 0 routes to "/app/onekey"; any other value, for example 42, routes to
        // "/app/home".
        if (AppUtil.getUserId() == 0L){
            ARouter.getInstance().build("/app/onekey").navigation(this)
        }else{
            ARouter.getInstance().build("/app/home").navigation(this)
        }
        // finish runs in both branches, which removes the startup screen from the back stack.
        finish()
    }

}
