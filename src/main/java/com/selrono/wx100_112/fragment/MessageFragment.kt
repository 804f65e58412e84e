/*
 * Lists conversations stored in the local database in reverse of the query's order, and reloads
 * them each time the fragment becomes visible. The createView flag keeps onSupportVisible from
 * reloading before onActivityCreated has built the adapter. Tapping a row builds a MeetListEntity
 * from that row and routes to the conversation screen with the row's id.
 */
package com.selrono.wx100_112.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.selrono.wx100_112.R
import com.selrono.wx100_112.adapter.MessageAdapter
import com.selrono.wx100_112.base.BaseApplication
import com.selrono.wx100_112.entity.MeetListEntity
import com.selrono.wx100_112.entity.MessageEntity

import kotlinx.android.synthetic.main.fragment_message.*

import me.yokeyword.fragmentation.SupportFragment

class MessageFragment :SupportFragment(){

    var adapter:MessageAdapter?=null
    var data = ArrayList<MessageEntity>()

    /**
     * Set only after initView and initData have run, so adapter is non-null whenever
     * onSupportVisible reloads.
     */
    var createView =false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_message,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        createView =true
    }

    fun initView() {
        adapter = MessageAdapter(context!!,data,object :MessageAdapter.OnClickListener{
            override fun onClick(position: Int) {
                // Sign is left empty and sex is 0 because a message row carries neither; the other
                // fields are copied from the clicked row.
                var entity =MeetListEntity(data[position].userId,data[position].userFace,"",data[position].name
                ,0,data[position].age,data[position].constellation)
                // The stored row id goes as its own extra, separate from the user entity.
                ARouter.getInstance().build("/app/conversation").withLong("id",data[position].id)
                    .withSerializable("entity",entity).navigation(context)
            }
        })
        rlv.layoutManager = LinearLayoutManager(context!!,RecyclerView.VERTICAL,false)
        rlv.adapter = adapter
    }

    fun initData() {
        // Clearing first makes each reload a full replacement instead of appending duplicates on
        // every visit.
        data.clear()
        var daoSession = BaseApplication.getInstance().daoSession
        var lists = daoSession.messageListDaoDao.queryBuilder().list()
        for(i in 0 until lists.size ){
            // The other user's id, name and face fill the entity's userId, name and userFace, and
            // age is converted with toInt().
            data.add(MessageEntity(lists[i].id,lists[i].toUserId,lists[i].toUserName,lists[i].toUserFace,lists[i].lastMessage
            ,lists[i].time,lists[i].age.toInt(),lists[i].constellation))
        }
        // Reverses the query order, so rows returned as A, B, C display as C, B, A.
        data.reverse()
        adapter!!.notifyDataSetChanged()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Skips the first visibility call, since onActivityCreated has not yet loaded the data.
        if(createView) {
            initData()
        }
    }
}
