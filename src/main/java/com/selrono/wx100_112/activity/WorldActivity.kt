/*
 * Shows one WorldEntity, received through the ARouter extra "entity", as a header image and text
 * above a list of comments stored locally for its circleId. initData rebuilds the adapter and
 * header and reloads the comments on each call, so it runs once on create and again after every
 * post. Posting checks that the input is not blank, sends a homeData request whose callbacks are
 * all empty, then inserts the comment locally. After that it clears the input, rebuilds the list
 * and hides the keyboard.
 */
package com.selrono.wx100_112.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.greendao.gen.WorldCommentDaoDao
import com.selrono.wx100_112.R
import com.selrono.wx100_112.adapter.WorldCommentAdapter
import com.selrono.wx100_112.base.BaseApplication
import com.selrono.wx100_112.data.WorldCommentDao
import com.selrono.wx100_112.entity.WorldCommentEntity
import com.selrono.wx100_112.entity.WorldEntity
import com.selrono.wx100_112.http.NetWordResult
import com.selrono.wx100_112.http.NetWorkCallBack
import com.selrono.wx100_112.http.request.NetWorkRequest
import com.selrono.wx100_112.utils.ScreenUtil
import com.selrono.wx100_112.utils.StringUtil
import com.selrono.wx100_112.view.NiuRecycleView

import java.util.Collections

class WorldActivity : BaseActivity() {
    /**
     * This placeholder holds only until ARouter.inject replaces it, so inject must run before
     * anything reads entity.
     */
    @Autowired(name = "entity")
    @JvmField
    var entity = WorldEntity(
        0, "", "",
        "", "", 0, 0, 0
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_world)
        // Injection runs before initData, so the header and the comment query use the passed
        // entity rather than the placeholder.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_title).text = "动态详情"
        findViewById<ImageView>(R.id.img_back).setImageResource(R.mipmap.icon_back_black)
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_faiao).setOnClickListener {
            if (StringUtil.isBlank(findViewById<EditText>(R.id.edt_content).text.toString())) {
                showCustomToast("请输入评论内容")
                return@setOnClickListener
            }

            // Every callback is empty, so the request's outcome has no effect on the local insert
            // that follows.
            NetWorkRequest.homeData(NetWorkCallBack(object :NetWorkCallBack.BaseCallBack{
                override fun onBegin() {
                }

                override fun onSuccess(result: NetWordResult) {
                }

                override fun onFail(result: NetWordResult, msg: String) {
                }

                override fun onEnd() {
                }

            }))
            // The comment is keyed by entity.circleId, which is the same value initData filters
            // on, so the new row appears in the reloaded list.
            val dao = WorldCommentDao(
                null, findViewById<EditText>(R.id.edt_content).text.toString(),
                entity.circleId
            )

            BaseApplication.getInstance()
                .daoSession.worldCommentDaoDao.insert(dao)
            findViewById<EditText>(R.id.edt_content).setText("")
            initData()
            hidenSoftInput()
        }
        NetWorkRequest.homeData(NetWorkCallBack(object :NetWorkCallBack.BaseCallBack{
            override fun onBegin() {
            }

            override fun onSuccess(result: NetWordResult) {
            }

            override fun onFail(result: NetWordResult, msg: String) {
            }

            override fun onEnd() {
            }

        }))
        initData()

    }

    var adapter: WorldCommentAdapter? = null
    var data = ArrayList<WorldCommentEntity>()
    /**
     * Each call clears the shared data list, attaches a new adapter over that list and inflates a
     * new header. It then refills the list from the database. Repeated calls rebuild the screen
     * from stored rows instead of appending to what is already shown.
     */
    fun initData() {
        data.clear()
        adapter = WorldCommentAdapter(this, data)
        findViewById<NiuRecycleView>(R.id.rlv).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<NiuRecycleView>(R.id.rlv).adapter = adapter
        // The header is inflated against the list's layout params without being attached, because
        // addHeaderView adds it below.
        var vHead = LayoutInflater.from(this).inflate(R.layout.head_world, findViewById(R.id.rlv), false)
        // Glide.with rejects a destroyed activity, so the image load is skipped if the screen has
        // already been destroyed.
        if (!isDestroyed) {
            Glide.with(this)
                .load(entity.imgUrl).transform(
                MultiTransformation<Bitmap>(
                    CenterCrop(),
                    RoundedCorners(ScreenUtil.dip2px(this, 5f))
                )
            ).into(vHead.findViewById<ImageView>(R.id.img_content))
        }
        vHead.findViewById<TextView>(R.id.tv_content).text = entity.content
        findViewById<NiuRecycleView>(R.id.rlv).addHeaderView(vHead)
        var list = BaseApplication.getInstance()
            .daoSession.worldCommentDaoDao.queryBuilder()
            .where(
                WorldCommentDaoDao.Properties.CircleId.eq(
                    entity.circleId
                )
            ).list()
        for (i in list.indices) {
            data.add(WorldCommentEntity(list[i].content))
        }
        // Reverses the query's order, so the last returned row is shown first; for example, rows
        // A, B, C display as C, B, A.
        Collections.reverse(data)
        findViewById<NiuRecycleView>(R.id.rlv).notifyLoadMoreSuccessful(false)
    }
}
