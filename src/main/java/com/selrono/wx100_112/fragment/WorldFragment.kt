/*
 * Shows a paged feed of circle posts fetched from the server, 20 per page, with comment counts
 * taken from the local database. request fetches the current page, appends the mapped entities to
 * data, then calls getComments, which fills in each entity's comment count and refreshes the list.
 * Scrolling to the end raises page and requests again. Tapping an item opens its detail screen
 * with the entity passed along.
 */
package com.selrono.wx100_112.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.greendao.gen.WorldCommentDaoDao
import com.selrono.wx100_112.R
import com.selrono.wx100_112.adapter.WorldAdapter
import com.selrono.wx100_112.base.BaseApplication
import com.selrono.wx100_112.entity.CircleListRespone
import com.selrono.wx100_112.entity.WorldEntity
import com.selrono.wx100_112.http.NetWordResult
import com.selrono.wx100_112.http.NetWorkCallBack
import com.selrono.wx100_112.http.request.NetWorkRequest
import com.selrono.wx100_112.utils.GsonUtil
import com.selrono.wx100_112.utils.Logutil
import com.selrono.wx100_112.view.NiuRecycleView

import kotlinx.android.synthetic.main.fragment_world.*

import me.yokeyword.fragmentation.SupportFragment

class WorldFragment : SupportFragment() {
    var data = ArrayList<WorldEntity>()
    var adapter : WorldAdapter? = null
    /**
     * One-based page index sent to the server. It is raised before each load-more request and
     * lowered again on failure.
     */
    var page : Int = 1
    val PAGE_SIZE :Int = 20
    /**
     * Set before the first request, so onSupportVisible only recounts comments once the views
     * exist.
     */
    var loadData :Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  = inflater.inflate(R.layout.fragment_world,container,false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        loadData = true
        request()
    }

    fun initView() {
        val context = context!!
        adapter = WorldAdapter(context,data,object : WorldAdapter.OnClickListener{
            override fun onClick(position: Int, fabulous: Boolean) {
                // Passes the tapped entity itself as the "entity" extra to the detail route.
                ARouter.getInstance().build("/app/world").withSerializable("entity",data.get(position)).navigation(activity)
            }
        },false,rlv)

        rlv.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        rlv.adapter = adapter
        rlv.setLoadMoreListener(object : NiuRecycleView.AutoLoadMoreListener {
            override fun onLoadMore() {
                page++
                request()
            }

        })
        img_publish.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/app/publishworld").navigation(activity)
            }
        })
    }

    /**
     * Recounts comments for every loaded item with one query per item, matched on its circleId, so
     * a comment added on the detail screen shows up when this fragment becomes visible again; rlv
     * is reached with ?. because this also runs from the network callback.
     */
    fun getComments(){
        for (i in data.indices) {
            val daoSession = BaseApplication.getInstance().daoSession
            val query =
                daoSession.worldCommentDaoDao.queryBuilder()
                    .where(WorldCommentDaoDao.Properties.CircleId.eq(data.get(i).circleId)).list()
            data.get(i).comment = query.size
        }
        rlv?.notifyLoadMoreSuccessful(true)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (loadData){
            getComments()
        }

    }

    fun request(){
        NetWorkRequest.getCircleList(page,PAGE_SIZE,0,1,
            NetWorkCallBack(object : NetWorkCallBack.BaseCallBack {
                override fun onSuccess(result: NetWordResult?) {
                    Logutil.printD("circle:"+GsonUtil.GsonToString(result))
                    // The response data is turned back into JSON and parsed as a list of circle
                    // entries.
                    val respone = GsonUtil.GsonToList(GsonUtil.GsonToString(result!!.data), CircleListRespone::class.java)
                    for (i in respone.indices) {
                        // Entries are appended rather than replacing data, so pages build up. A
                        // post with no resources gets an empty image URL, likes are converted to
                        // Int, and the comment count starts at 0 until getComments fills it in.
                        data.add(WorldEntity(respone.get(i).userVo.userId,
                            respone.get(i).userVo.face,
                            respone.get(i).userVo.nick,
                            respone.get(i).circleVo.content,
                            respone.get(i).circleResourceVos.firstOrNull()?.url ?: "",
                            respone.get(i).circleVo.likes.toInt(), 0,respone.get(i).circleVo.id))
                    }
                    getComments()
                }

                // The page that failed is asked for again at the next load-more.
                override fun onFail(result: NetWordResult?, msg: String?) {
                    // For example, a failed page 3 drops page to 2, and the next load-more raises
                    // it back to 3; page 1 stays at 1.
                    if (page > 1) page--
                    rlv?.notifyLoadMoreSuccessful(true)
                }

                override fun onBegin() {

                }

                override fun onEnd() {

                }

            })
        )
    }


}
