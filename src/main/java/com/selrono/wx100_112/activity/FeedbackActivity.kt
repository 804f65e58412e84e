/*
 * Collects free-text feedback and submits it through NetWorkRequest.editInfo. initView styles the
 * title bar, makes the back button finish the screen, and wires the commit button. The commit
 * button rejects blank input with a toast and otherwise sends the text. The screen closes only in
 * the success callback.
 */
package com.selrono.wx100_112.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.selrono.wx100_112.R
import com.selrono.wx100_112.http.NetWordResult
import com.selrono.wx100_112.http.NetWorkCallBack
import com.selrono.wx100_112.http.request.NetWorkRequest
import com.selrono.wx100_112.utils.StringUtil

class FeedbackActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        initView()
    }

    fun initView(){
        // The value is an opaque ARGB colour. toInt keeps the same bit pattern as a signed Int,
        // which is the type setBackgroundColor takes.
        findViewById<RelativeLayout>(R.id.rl_title).setBackgroundColor(0xFFAAAAAA.toInt())
        findViewById<ImageView>(R.id.img_back).setImageResource(R.mipmap.icon_back_black)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.tv_title).text = "反馈中心"
        // The title text is dark on the grey bar, matching the black back icon set above.
        findViewById<TextView>(R.id.tv_title).setTextColor(0xFF333333.toInt())
        findViewById<TextView>(R.id.tv_commit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Blank input stops here with a toast, so no request is sent.
                if (StringUtil.isBlank(findViewById<EditText>(R.id.edt_content).text.toString())) {
                    showCustomToast("请填写内容")
                    return
                }
                // The thanks and finish wait for the backend; a failure shows its error text.
                NetWorkRequest.editInfo(findViewById<EditText>(R.id.edt_content).text.toString(), NetWorkCallBack(object : NetWorkCallBack.BaseCallBack{
                    override fun onBegin() {
                    }

                    override fun onSuccess(result: NetWordResult?) {
                        showCustomToast("我们已收到您的反馈")
                        finish()
                    }

                    // On failure the screen stays open with the typed text, so the user can press
                    // commit again.
                    override fun onFail(result: NetWordResult?, errorMsg: String?) {
                        showCustomToast(errorMsg)
                    }

                    override fun onEnd() {
                    }

                }))
            }

        })
    }
}
