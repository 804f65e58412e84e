/*
 * Runs the settings screen. Taps on the feedback, privacy and agreement rows open ARouter routes,
 * and the sign-out row asks for confirmation first. On confirm, it clears stored properties, calls
 * ActivityCollector.clearAll(), clears the DAO session and then opens "/app/onekey".
 */
package com.selrono.wx100_112.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.selrono.wx100_112.R
import com.selrono.wx100_112.base.BaseApplication
import com.selrono.wx100_112.utils.ActivityCollector
import com.selrono.wx100_112.utils.PropertiesUtil

class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        fullScreen(false)
        findViewById<ImageView>(R.id.img_back).setOnClickListener { view -> finish() }

        findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener {
            ARouter.getInstance().build("/app/feedback").navigation(this)
        }

        findViewById<LinearLayout>(R.id.ll_privance).setOnClickListener {
            // The privacy and agreement rows open the same route and differ only in the int extra
            // "type": 1 for this row, 2 for the agreement row.
            ARouter.getInstance().build("/app/agreement").withInt("type", 1).navigation(this)
        }

        findViewById<LinearLayout>(R.id.ll_agreement).setOnClickListener {
            ARouter.getInstance().build("/app/agreement").withInt("type", 2).navigation(this)
        }

        findViewById<LinearLayout>(R.id.ll_signout).setOnClickListener {
            val dialog = AlertDialog.Builder(this)
                .setTitle("退出登录")
                .setMessage("确定要退出登录吗?")
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        // Local state is cleared before the navigation call, so the "/app/onekey"
                        // route is started only after properties and the DAO session have been
                        // reset.
                        PropertiesUtil.getInstance().clear()
                        ActivityCollector.clearAll()
                        BaseApplication.getInstance().daoSession.clear()
                        ARouter.getInstance().build("/app/onekey").navigation(this@SettingActivity)
                    }

                })
                .setNegativeButton("取消",object : DialogInterface.OnClickListener{
                    // An empty handler is enough here, because AlertDialog dismisses itself after
                    // any button click.
                    override fun onClick(p0: DialogInterface?, p1: Int) {

                    }
                }).create()

            dialog.show()
            // getButton returns null until the dialog has been shown, so the button colours can
            // only be set after show().
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
        }
    }
}
