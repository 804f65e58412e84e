/*
 * Second profile step: it collects a self-introduction and a sex choice, then routes to home. The
 * two sex buttons share the sex field, which the done handler reads. Their backgrounds work as a
 * toggle that shows the current choice. Finishing saves sex, sign and user id 1 through AppUtil,
 * clears ActivityCollector, then routes to "/app/home".
 */
package com.selrono.wx100_112.activity

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.selrono.wx100_112.R
import com.selrono.wx100_112.http.NetWordResult
import com.selrono.wx100_112.http.NetWorkCallBack
import com.selrono.wx100_112.http.request.NetWorkRequest
import com.selrono.wx100_112.utils.ActivityCollector
import com.selrono.wx100_112.utils.AppUtil
import com.selrono.wx100_112.utils.StringUtil
import kotlinx.android.synthetic.main.activity_consummate2.*

class Consummate2Activity : BaseActivity() {
    // Holds 1 for the male button and 2 for the female button. It starts at 1, so finishing
    // without tapping either button stores 1.
    var sex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consummate2)
        img_back.visibility = View.GONE
        tv_title.text = "完善信息"

        tv_done.setOnClickListener {
            // A blank introduction stops the step with a toast, and nothing is saved or sent.
            if (StringUtil.isBlank(edt_sign.text.toString())) {
                showCustomToast("请介绍下自己")
                return@setOnClickListener
            } else {
                // The request is fired without waiting, and its callbacks are empty, so saving and
                // navigation go ahead whatever the network outcome.
                NetWorkRequest.homeData(NetWorkCallBack(object : NetWorkCallBack.BaseCallBack {
                    override fun onSuccess(result: NetWordResult?) {}
                    override fun onFail(result: NetWordResult?, msg: String?) {}
                    override fun onBegin() {}
                    override fun onEnd() {}
                }))
                AppUtil.setUserSex(sex)
                AppUtil.setUserSign(edt_sign.text.toString())
                AppUtil.setUserId(1)
                ActivityCollector.clearAll()
                ARouter.getInstance().build("/app/home").navigation(this)

            }
        }

        // Each tap swaps the two backgrounds so that only one button looks selected, and it
        // records that button's sex value.
        tv_male.setOnClickListener {
            tv_male.setBackgroundResource(R.drawable.bg_consummate_select)
            tv_female.setBackgroundResource(R.drawable.bg_white_circle)
            sex = 1
        }
        tv_female.setOnClickListener {
            tv_female.setBackgroundResource(R.drawable.bg_consummate_select)
            tv_male.setBackgroundResource(R.drawable.bg_white_circle)
            sex = 2
        }
    }

}
