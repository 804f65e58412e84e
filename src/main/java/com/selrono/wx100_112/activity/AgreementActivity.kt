/*
 * Shows either the privacy policy or the user agreement in a scrolling text view, picked by the
 * routed type value. onCreate must set the layout and run ARouter injection before initView,
 * because initView reads type and the layout's views.
 */
package com.selrono.wx100_112.activity

import android.os.Bundle
import android.text.method.ScrollingMovementMethod

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.selrono.wx100_112.R
import kotlinx.android.synthetic.main.activity_agreement.*

class AgreementActivity : BaseActivity() {
    @Autowired
    @JvmField
    var type = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)
        // Injection fills type from the launching intent; without it type stays 0 and the
        // agreement text is shown.
        ARouter.getInstance().inject(this)
        initView()
    }

    fun initView() {
        tv_content.movementMethod = ScrollingMovementMethod.getInstance()
        // Only type 1 selects the privacy text; 0 or any other value falls through to the user
        // agreement.
        if (type == 1) {
            tv_title.text = "隐私政策"
            tv_content.setText(R.string.privace)
        } else {
            tv_title.text = "用户协议"
            tv_content.setText(R.string.agreement)
        }
        img_back.setImageResource(R.mipmap.icon_back_black)
        img_back.setOnClickListener { finish() }
    }
}
