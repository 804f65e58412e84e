/*
 * Lets the user write a post of text plus one picture and send it with NetWorkRequest.publish. The
 * picture enters through checkAlbum, then a runtime permission request if one is needed, then
 * openAlbum, whose Matisse result reaches onActivityResult. That callback stores the chosen
 * picture in photoStr, which the publish button reads later. Publishing is refused until both the
 * text box and photoStr are non-blank, and only a successful reply closes the screen.
 */
package com.selrono.wx100_112.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.selrono.wx100_112.R
import com.selrono.wx100_112.http.NetWordResult
import com.selrono.wx100_112.http.NetWorkCallBack
import com.selrono.wx100_112.http.request.NetWorkRequest
import com.selrono.wx100_112.matisse.GifSizeFilter
import com.selrono.wx100_112.matisse.MyGlideEngine
import com.selrono.wx100_112.utils.ScreenUtil
import com.selrono.wx100_112.utils.StringUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter

class PublishKnockActivity : BaseActivity() {

    /**
     * Holds the chosen picture as a Uri string. It is empty until a pick succeeds, and each later
     * pick replaces it.
     */
    var photoStr = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_knock)
        initView()
    }

    /**
     * Runs once from onCreate after setContentView, because findViewById needs the inflated
     * layout. It sets up the title bar and wires the back, publish and picture click handlers.
     */
    fun initView() {
        findViewById<ImageView>(R.id.img_back).setImageResource(R.mipmap.icon_back_black)
        findViewById<TextView>(R.id.tv_title).text="发布到开门"
        findViewById<TextView>(R.id.tv_right).text="发布"
        findViewById<TextView>(R.id.tv_right).setBackgroundResource(R.drawable.bg_done)
        findViewById<TextView>(R.id.tv_right).visibility=View.VISIBLE

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        // The checks run in order, so with no text and no picture only the text prompt is shown.
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            val content=findViewById<EditText>(R.id.edt_content)
            if (StringUtil.isBlank(content.text.toString())){
                showCustomToast("请输入内容")
                return@setOnClickListener
            }

            if (StringUtil.isBlank(photoStr)){
                showCustomToast("请选择一张图片以发布内容")
                return@setOnClickListener
            }

            // Sends the text and photoStr as they stand at the moment of the click.
            NetWorkRequest.publish(content.text.toString(), photoStr, NetWorkCallBack(object :NetWorkCallBack.BaseCallBack{
                override fun onBegin() {
                }

                override fun onEnd() {
                }

                // Only this callback closes the screen. After a failure the user stays here with
                // the input still in place.
                override fun onSuccess(result: NetWordResult) {
                    showCustomToast("提交成功,审核成功后立即发布")
                    finish()
                }

                override fun onFail(result: NetWordResult, msg: String) {
                }
            }))

        }

        findViewById<ImageView>(R.id.img_photo).setOnClickListener {
            checkAlbum()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // REQUEST_CODE_CHOOSE is used by both the picker and the permission request. They arrive
        // in different callbacks, so they do not clash. A cancelled pick keeps the earlier picture.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            // maxSelectable(1) in openAlbum limits the result to one entry, so index 0 is the
            // picked image. Its Uri is kept as a string for Glide and for publish.
            photoStr = Matisse.obtainResult(data!!).get(0).toString()

            // Previews the pick in the same ImageView the user tapped to open the picker. The
            // image is cropped to fill, and its corners are rounded by 5dp converted to pixels for
            // this screen.
            Glide.with(this)
                .load(photoStr)
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(ScreenUtil.dip2px(this, 5f))
                    )
                )
                .into(findViewById<ImageView>(R.id.img_photo));

            // Starts an upload as soon as the picture is chosen. Its callbacks are empty, so the
            // outcome changes neither photoStr nor the publish checks.
            NetWorkRequest.upload(photoStr, NetWorkCallBack(object : NetWorkCallBack.BaseCallBack {
                override fun onBegin() {
                }

                override fun onEnd() {
                }

                override fun onSuccess(result: NetWordResult?) {
                }

                override fun onFail(result: NetWordResult?, msg: String?) {
                }
            }))
        }
    }

    /**
     * From API 23 storage access is granted at runtime, so the picker waits for the permission.
     * Below that the picker opens at once.
     */
    fun checkAlbum() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Having the write permission is enough to open the picker. Otherwise read and write
            // are requested together under REQUEST_CODE_CHOOSE.
            if (checkPersmissionAvaiable(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openAlbum()
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), REQUEST_CODE_CHOOSE
                )
            }
        } else {
            openAlbum()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the answer to the request made in checkAlbum is handled here. If it is granted, the
        // picker opens without a second tap.
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (!verifyPermissions(grantResults)) {
                showCustomToast("请开启权限")
            } else {
                openAlbum()
            }
        }
    }

    /**
     * Opens Matisse for images only, one at a time, with numbered selection, thumbnails at 0.85
     * scale and a GifSizeFilter of 320, 320 and 5 * Filter.K * Filter.K. The pick comes back to
     * onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private fun openAlbum() {
        Matisse.from(this)
            .choose(MimeType.ofImage()) // 选择 mime 的类型
            .countable(true)
            .maxSelectable(1) // 图片选择的最多数量
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(MyGlideEngine())
            .forResult(REQUEST_CODE_CHOOSE);
    }
}
