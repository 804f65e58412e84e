/*
 * Shows a paged two-column grid of users fetched from the server, filtered by a sex code picked in
 * a dialog. The fragment owns the data list and hands that same list to the adapter, so
 * requestData only appends to it and the grid reads whatever it holds. Load-more raises page
 * before each request, while each filter choice resets page to 1, clears data and refreshes the
 * grid before fetching again. Tapping a card routes to the knock screen with that user's entity,
 * and the knock button opens the publish screen.
 */
package com.selrono.wx100_112.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.selrono.wx100_112.R
import com.selrono.wx100_112.adapter.MeetAdapter
import com.selrono.wx100_112.dialog.ScreenDialog
import com.selrono.wx100_112.entity.MeetListEntity
import com.selrono.wx100_112.http.NetWordResult
import com.selrono.wx100_112.http.NetWorkCallBack
import com.selrono.wx100_112.http.entity.UserResultEntity
import com.selrono.wx100_112.http.request.NetWorkRequest
import com.selrono.wx100_112.utils.GsonUtil
import com.selrono.wx100_112.view.NiuRecycleView

import kotlinx.android.synthetic.main.fragment_meet.*

import me.yokeyword.fragmentation.SupportFragment

class MeetFragment :SupportFragment(){
    var adapter:MeetAdapter?=null
    /**
     * Filter code sent with every request: 0 from clickBoth, 1 from clickMale, 2 from clickFemale.
     */
    var sex=0;
    var data = ArrayList<MeetListEntity>()
    /**
     * 1-based page number; load-more increments it and onFail steps it back.
     */
    var page =1
    /**
     * Requested page length, also compared against each response size in onSuccess.
     */
    val PAGE_SIZE =20
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_meet,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        requestData()
    }

    fun initView() {
        // The adapter gets this same data list, so appends and clears here show up once the grid
        // is notified.
        adapter = MeetAdapter(context!!,data,object :MeetAdapter.OnClickListener{
            override fun onClick(position: Int) {
                // The clicked position indexes data directly, and the whole MeetListEntity is
                // passed because it is Serializable.
                ARouter.getInstance().build("/app/knock").withSerializable("entity",data[position]).navigation(activity)
            }
        })
        rlv.layoutManager = GridLayoutManager(context,2)
        rlv.adapter = adapter
        rlv.setLoadMoreListener(object :NiuRecycleView.AutoLoadMoreListener{
            override fun onLoadMore() {

                // Page advances before the call so requestData reads the next page number.
                page+=1
                requestData()
            }
        })
        img_screen.setOnClickListener {
            ScreenDialog(context!!, object : ScreenDialog.OnClickListener {
                override fun clickBoth() {
                    // Clearing and notifying before the fetch keeps rows from the old filter out
                    // of page 1 of the new one; the male and female branches do the same with
                    // their own code.
                    sex = 0
                    page = 1
                    data.clear()
                    rlv.adapter!!.notifyDataSetChanged()
                    requestData()
                }

                override fun clickMale() {
                    sex = 1
                    page = 1
                    data.clear()
                    rlv.adapter!!.notifyDataSetChanged()
                    requestData()
                }

                override fun clickFemale() {
                    sex = 2
                    page = 1
                    data.clear()
                    rlv.adapter!!.notifyDataSetChanged()
                    requestData()
                }
            }).builder().getDialog().show()

        }
        ll_knock.setOnClickListener {
            ARouter.getInstance().build("/app/publishknock").navigation(activity)
        }
    }

    /**
     * Fetches one page using the current page, PAGE_SIZE and sex, and appends the result without
     * replacing earlier pages, so a caller starting over must clear data first.
     */
    fun requestData(){
        NetWorkRequest.getUserList(page,PAGE_SIZE,sex,NetWorkCallBack(object :NetWorkCallBack.BaseCallBack{
            override fun onSuccess(result: NetWordResult) {
                // Each server user becomes a list item, with nick used as the name. An empty
                // result adds nothing, and a short page is the last.
                var list = GsonUtil.GsonToList(GsonUtil.GsonToString(result.data),UserResultEntity::class.java)

                for( i in 0 until list.size){
                    data.add(MeetListEntity(list[i].userId,list[i].face,list[i].sign,list[i].nick,list[i].sex,list[i].age,list[i].constellation))
                }
                // With PAGE_SIZE 20, a reply of 20 users passes true and a reply of 7 passes
                // false.
                rlv?.notifyLoadMoreSuccessful(list.size == PAGE_SIZE)

            }

            override fun onBegin() {
            }

            override fun onEnd() {
            }

            // The page that failed is asked for again at the next load-more.
            override fun onFail(result: NetWordResult, msg: String) {
                // Page 1 is never decremented, so page stays at least 1, and passing true keeps
                // load-more enabled for the retry.
                if (page > 1) page--
                rlv?.notifyLoadMoreSuccessful(true)
            }


        }))
    }
}
