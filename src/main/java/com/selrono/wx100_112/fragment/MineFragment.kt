/*
 * Shows the signed-in user's profile and a list of their own posts read from the local database.
 * onActivityCreated builds the list and header once, loads the rows, then sets createView. After
 * that, each onSupportVisible reloads the rows, so posts added elsewhere appear when the user
 * returns.
 */
package com.selrono.wx100_112.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.selrono.wx100_112.R
import com.selrono.wx100_112.adapter.WorldAdapter
import com.selrono.wx100_112.base.BaseApplication
import com.selrono.wx100_112.entity.WorldEntity
import com.selrono.wx100_112.utils.AppUtil

import kotlinx.android.synthetic.main.fragment_mine.*

import me.yokeyword.fragmentation.SupportFragment

class MineFragment : SupportFragment() {
    var data = ArrayList<WorldEntity>()
    var adapter: WorldAdapter? = null
    /**
     * Stays false until the views and adapter exist, so onSupportVisible does not touch rlv before
     * onActivityCreated has run.
     */
    var createView:Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  = inflater.inflate(R.layout.fragment_mine,container,false)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        createView = true

    }

    fun initView() {
        val context = context!!
        // The listener body is empty, so tapping an item does nothing here.
        adapter = WorldAdapter(context, data, object : WorldAdapter.OnClickListener {
            override fun onClick(position: Int, fabulous: Boolean) {

            }
        }, true,rlv)
        rlv.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        rlv.adapter = adapter


        Glide.with(context).load(AppUtil.getUserHead())
            .apply(RequestOptions.bitmapTransform(CircleCrop())).into(img_head)
        tv_name.text = AppUtil.getUserName()
        tv_sign.text = AppUtil.getUserSign()
        img_setting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/app/setting").navigation(this@MineFragment.context)
            }
        })
    }

    fun initData() {
        // The list is cleared first because initData runs again on each later visible event, and
        // without this the rows would be duplicated.
        data.clear()
        val daoSession = BaseApplication.getInstance().daoSession
        val query = daoSession.worldDaoDao.queryBuilder().list()
        // Each stored row becomes an entity with the current user's head and name, the row's
        // content, image and id, and zero for the first field and both counts.
        for (i in query.indices) {
            data.add(
                WorldEntity(0,AppUtil.getUserHead(), AppUtil.getUserName(), query.get(i).content,
                    query.get(i).imgUrl, 0,0,query.get(i).id)
            )
        }
        // A header left by an earlier call is removed first, so at most one empty-state header is
        // attached.
        rlv.removeHeaderView()
        if (data.size == 0) {
            // Empty-state header shown when the user has no posts
            val headView = LayoutInflater.from(context).inflate(R.layout.head_minefragment, rlv,false)
            rlv.addHeaderView(headView)
        }
        // Refreshes the list, passing false where the world feed passes true.
        rlv.notifyLoadMoreSuccessful(false)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (createView){
            initData()
        }
    }

}
