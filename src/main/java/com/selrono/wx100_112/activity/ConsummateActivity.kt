/*
 * First profile step: the user picks one avatar image from the gallery and types a name, then
 * continues to the second step. Tapping the avatar runs checkAlbum. On API 23 and up it may ask
 * for storage permission before it opens the Matisse picker. The permission result and the picker
 * result both come back under REQUEST_CODE_CHOOSE, each in its own callback. The picked image's
 * Uri string is kept in photoStr and shown circle-cropped. Continuing saves it and the name
 * through AppUtil.
 */
package com.selrono.wx100_112.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.selrono.wx100_112.R
import com.selrono.wx100_112.http.NetWordResult
import com.selrono.wx100_112.http.NetWorkCallBack
import com.selrono.wx100_112.http.request.NetWorkRequest
import com.selrono.wx100_112.matisse.GifSizeFilter
import com.selrono.wx100_112.matisse.MyGlideEngine
import com.selrono.wx100_112.utils.AppUtil
import com.selrono.wx100_112.utils.StringUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import kotlinx.android.synthetic.main.activity_consummate.*

const val REQUEST_CODE_CHOOSE = 2

class ConsummateActivity : BaseActivity() {
    /**
     * Stays empty until an image is picked, and the continue handler treats blank as no avatar
     * chosen.
     */
    var photoStr = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consummate)

        initView()
    }

    fun initView() {
        img_back.visibility = View.GONE
        img_head.setOnClickListener {
            checkAlbum()
        }
        tv_title.text = "完善信息"
        tv_continue.setOnClickListener {
            // The avatar is checked before the name, so with both missing only the avatar toast
            // appears.
            if (StringUtil.isBlank(photoStr)) {
                showCustomToast("请选择头像")
                return@setOnClickListener
            }
            if (StringUtil.isBlank(edt_name.text.toString())) {
                showCustomToast("请输入名字")
                return@setOnClickListener
            }
            AppUtil.setUserHead(photoStr)
            AppUtil.setUserName(edt_name.text.toString())
            // Navigation is started before the homeData call, whose empty callbacks leave its
            // outcome without effect on this flow.
            ARouter.getInstance().build("/app/consummatee").navigation(this)
            NetWorkRequest.homeData(NetWorkCallBack(object : NetWorkCallBack.BaseCallBack {
                override fun onSuccess(result: NetWordResult?) {}
                override fun onFail(result: NetWordResult?, msg: String?) {}
                override fun onBegin() {}
                override fun onEnd() {}
            }))

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns a result other than RESULT_OK, so photoStr and the shown
        // image stay as they were.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            val mSelected = Matisse.obtainResult(data!!)
            // maxSelectable(1) limits the result to a single entry, so index 0 is the chosen
            // image.
            photoStr = mSelected[0].toString()

            Glide.with(this).load(photoStr).apply(RequestOptions.bitmapTransform(CircleCrop())).into(img_head)
        }
    }


    fun checkAlbum() {
        // Below API 23, permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // If permission is already held, the picker opens at once. Otherwise a request is
            // made, and onRequestPermissionsResult picks up the flow.
            if (checkPersmissionAvaiable(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openAlbum()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    REQUEST_CODE_CHOOSE
                )
            }
        } else {
            openAlbum()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_CHOOSE ->
                if (!verifyPermissions(grantResults)) {
                    showCustomToast("请开启权限")
                } else {
                    openAlbum()
                }
            else -> {
            }
        }
    }

    private fun openAlbum() {
        Matisse.from(this).choose(MimeType.ofImage())//图片类型
            .countable(true)//true:选中后显示数字;false:选中后显示对号
            .maxSelectable(1)//可选的最大数
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(MyGlideEngine())//图片加载引擎
            .forResult(REQUEST_CODE_CHOOSE)
    }


}
