/*
 * One-key login screen that shows agreement dialogs as soon as it opens and links to the two
 * agreement texts. The next button sends a register request and then, without waiting for any of
 * its callbacks, opens the consummate route with type 1 and closes this screen.
 */
package com.selrono.wx100_112.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.selrono.wx100_112.R
import com.selrono.wx100_112.dialog.AgreementDialog
import com.selrono.wx100_112.http.NetWordResult
import com.selrono.wx100_112.http.NetWorkCallBack
import com.selrono.wx100_112.http.request.NetWorkRequest
import kotlinx.android.synthetic.main.activity_onekey.*

@Route(path = ARouterPath.ACTIVITY_APP_ONEKEY)
class OnekeyActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onekey)
        initView()
    }

    fun initView(){
        img_back.visibility = View.GONE
        tv_title.text = "一键登录"
        // Dialog 2 is built and shown only inside dialog 1's confirm, so it cannot appear unless
        // the first dialog is confirmed.
        AgreementDialog(this,1,object : AgreementDialog.ClickListener{
            override fun confirm(index: Int) {
                AgreementDialog(this@OnekeyActivity,2,object : AgreementDialog.ClickListener{
                    override fun confirm(index: Int) {

                    }
                }).builder().show()
            }
        }).builder().show()
        tv_next.setOnClickListener {
            NetWorkRequest.register(NetWorkCallBack(object : NetWorkCallBack.BaseCallBack{
                override fun onBegin() {
                }

                override fun onSuccess(result: NetWordResult?) {
                }

                override fun onFail(result: NetWordResult?, msg: String?) {
                }

                override fun onEnd() {
                }

            }))
            ARouter.getInstance().build("/app/consummate").withInt("type",1).navigation(this)
            finish()
        }
        tv_privacy.setOnClickListener {
            // The privacy link opens the agreement route with type 1 and the agreement link opens
            // it with type 2; this screen stays open underneath.
            ARouter.getInstance().build("/app/agreement").withInt("type",1).navigation(this)
        }
        tv_agreement.setOnClickListener {
            ARouter.getInstance().build("/app/agreement").withInt("type",2).navigation(this)
        }
    }
}
