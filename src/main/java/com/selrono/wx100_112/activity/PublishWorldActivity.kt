/*
 * Lets the user compose a text-and-one-picture post, send it with NetWorkRequest.publish, and on
 * success also save it locally as a WorldDao row. The picture path runs from checkAlbum, through a
 * permission request if needed, to openAlbum and then onActivityResult, which fills photoStr for
 * the publish button to read. The publish click checks the text first and photoStr second. On a
 * successful reply, the row is inserted through the DAO session from BaseApplication before the
 * toast is shown and the screen closes.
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
import com.selrono.wx100_112.base.BaseApplication
import com.selrono.wx100_112.data.WorldDao
import com.selrono.wx100_112.http.NetWordResult
import com.selrono.wx100_112.http.NetWorkCallBack
import com.selrono.wx100_112.http.request.NetWorkRequest
import com.selrono.wx100_112.matisse.GifSizeFilter
import com.selrono.wx100_112.matisse.MyGlideEngine
import com.selrono.wx100_112.utils.AppUtil
import com.selrono.wx100_112.utils.ScreenUtil
import com.selrono.wx100_112.utils.StringUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter

class PublishWorldActivity : BaseActivity() {

    /**
     * The picked image as a Uri string. It stays empty until a pick succeeds, and it is also
     * stored in the local row after publishing.
     */
    var photoStr = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_world)
        initView()
    }

    /**
     * Must run after setContentView in onCreate, since every findViewById here needs the inflated
     * layout.
     */
    fun initView() {
        findViewById<ImageView>(R.id.img_back).setImageResource(R.mipmap.icon_back_black)
        findViewById<TextView>(R.id.tv_title).text="发布到世界"
        findViewById<TextView>(R.id.tv_right).text="发布"
        findViewById<TextView>(R.id.tv_right).setBackgroundResource(R.drawable.bg_done)
        findViewById<TextView>(R.id.tv_right).visibility=View.VISIBLE

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        // The empty-text prompt wins over the missing-picture prompt, because the text check
        // returns first.
        findViewById<TextView>(R.id.tv_right).setOnClickListener{
            val content=findViewById<EditText>(R.id.edt_content)
            if (StringUtil.isBlank(content.text.toString())){
                showCustomToast("请输入内容")
                return@setOnClickListener
            }

            if (StringUtil.isBlank(photoStr)){
                showCustomToast("请选择一张图片以发布内容")
                return@setOnClickListener
            }
            // The text and photoStr are read when the button is clicked, and the request is sent
            // with those values.
            NetWorkRequest.publish(content.text.toString(), photoStr, NetWorkCallBack(object : NetWorkCallBack.BaseCallBack {
                override fun onBegin() {
                }

                override fun onEnd() {
                }

                // The local save happens only on a server success, so a failed publish leaves no
                // row behind.
                override fun onSuccess(result: NetWordResult) {

                    // The text box is read again here when the reply arrives, so the stored text
                    // is whatever the box holds then. The user id, head and name come from
                    // AppUtil.
                    var dao = WorldDao(null,AppUtil.getUserId(),AppUtil.getUserHead(),AppUtil.getUserName(),
                        findViewById<EditText>(R.id.edt_content).text.toString(),photoStr,0,0)
                    val daoSession = BaseApplication.getInstance().getDaoSession()
                    // The insert comes before finish(), so the row is written while this screen
                    // still exists.
                    daoSession.worldDaoDao.insert(dao)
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

        // REQUEST_CODE_CHOOSE is shared with the permission request, but the two results arrive in
        // different callbacks. Cancelling the picker keeps the earlier photoStr.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            // openAlbum allows a single pick, so index 0 is the chosen image. It is turned into a
            // string for Glide, upload and publish.
            photoStr = Matisse.obtainResult(data!!).get(0).toString()

            // Shows the pick in the ImageView the user tapped, center-cropped and rounded by 5dp
            // converted to pixels.
            Glide.with(this)
                .load(photoStr)
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(ScreenUtil.dip2px(this, 5f))
                    )
                )
                .into(findViewById<ImageView>(R.id.img_photo));

            // Uploads right after picking. The callbacks are empty, so the result does not change
            // what publish sends.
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
     * Below API 23 storage permission is granted at install time, so only API 23 and above needs
     * the check and the request.
     */
    fun checkAlbum() {
        if (Build.VERSION.SDK_INT >= 23) {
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

        // Ignores results for other request codes. A grant here opens the picker straight away.
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (!verifyPermissions(grantResults)) {
                showCustomToast("请开启权限")
            } else {
                openAlbum()
            }
        }
    }

    /**
     * Opens Matisse for one image, with numbered selection, a GifSizeFilter of 320, 320 and 5 *
     * Filter.K * Filter.K, thumbnails at 0.85 and MyGlideEngine for drawing. The result comes back
     * under REQUEST_CODE_CHOOSE.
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
            .forResult(REQUEST_CODE_CHOOSE)
    }
}
