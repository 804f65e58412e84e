/*
 * Lets the user type short entries, stores each one in the local database through the
 * application's DAO session, and shows every stored entry in a horizontal list. The screen's list
 * instance is shared with the adapter, and initData refills it from the table after each insert.
 * The add button checks the text, inserts a row, clears the field and reloads. The right-hand
 * button opens the conversation route and carries along the entity that was injected into this
 * screen.
 */
package com.selrono.wx100_112.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.selrono.wx100_112.R
import com.selrono.wx100_112.adapter.KnockBrickAdapter
import com.selrono.wx100_112.base.BaseApplication
import com.selrono.wx100_112.data.KnockBrickDao
import com.selrono.wx100_112.entity.KnockBrickEntity
import com.selrono.wx100_112.entity.MeetListEntity
import com.selrono.wx100_112.http.NetWordResult
import com.selrono.wx100_112.http.NetWorkCallBack
import com.selrono.wx100_112.http.request.NetWorkRequest
import com.selrono.wx100_112.utils.StringUtil
import kotlinx.android.synthetic.main.activity_knock_brick.*
import java.util.ArrayList

@Route(path = ARouterPath.ACTIVITY_APP_KNOCKBRICK)
class KnockBrickActivity: BaseActivity() {

    /**
     * Stays null until initView builds it over data, and initData dereferences it with !!. Because
     * the adapter holds the same list instance, initData changes data in place instead of
     * replacing it.
     */
    var adapter: KnockBrickAdapter? = null

    @Autowired(name = "entity")
    @JvmField
    var entity: MeetListEntity = MeetListEntity(0,"","","",0,0,"")

    var data: ArrayList<KnockBrickEntity> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_knock_brick)
        // Injection runs here, before any click handler can read entity.
        ARouter.getInstance().inject(this)
        NetWorkRequest.homeData(NetWorkCallBack(object : NetWorkCallBack.BaseCallBack{
            override fun onBegin() {
            }

            override fun onSuccess(result: NetWordResult?) {
            }

            override fun onFail(result: NetWordResult?, msg: String?) {
            }

            override fun onEnd() {
            }
        }))
        initView()
        // initData runs after initView because it calls notifyDataSetChanged on the adapter that
        // initView creates.
        initData()
    }

    fun initView(){
        img_back.setImageResource(R.mipmap.icon_back_black)
        img_back.setOnClickListener { finish() }
        tv_title.text = "敲门砖"
        tv_right.text = "开门"
        tv_right.setBackgroundResource(R.drawable.bg_done)
        tv_right.visibility = View.VISIBLE
        adapter = KnockBrickAdapter(this, data)
        rlv.layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        rlv.adapter = adapter
        tv_add.setOnClickListener {
            // Blank text is rejected before the length check, and each check reads the field's
            // current text fresh.
            if (StringUtil.isBlank(edt_content.text.toString())){
                showCustomToast("请输入内容")
                return@setOnClickListener
            }
            // The length counts characters of the untrimmed text, spaces included, so 30
            // characters pass and 31 are rejected.
            if (edt_content.text.toString().length > 30){
                showCustomToast("请输入30个字以内的内容")
                return@setOnClickListener
            }
            NetWorkRequest.homeData(NetWorkCallBack(object : NetWorkCallBack.BaseCallBack{
                override fun onBegin() {
                }

                override fun onSuccess(result: NetWordResult?) {
                }

                override fun onFail(result: NetWordResult?, msg: String?) {
                }

                override fun onEnd() {
                }
            }))
            // The first value is passed as null and is read back as id in initData; the stored
            // content is the untrimmed field text.
            val knockBrickDao = KnockBrickDao(null,edt_content.text.toString())
            BaseApplication.getInstance().daoSession.knockBrickDaoDao.insert(knockBrickDao)
            // The field is cleared before the reload, so a second click with nothing typed is
            // stopped by the blank check.
            edt_content.setText("")
            initData()
        }
        tv_right.setOnClickListener {
            // The entity goes out as a Serializable extra under the same "entity" key this screen
            // was injected with. This screen is not finished, so it stays open behind the next
            // one.
            ARouter.getInstance().build("/app/conversation").withSerializable("entity",entity).navigation(this)
            NetWorkRequest.homeData(NetWorkCallBack(object : NetWorkCallBack.BaseCallBack{
                override fun onBegin() {
                }

                override fun onSuccess(result: NetWordResult?) {
                }

                override fun onFail(result: NetWordResult?, msg: String?) {
                }

                override fun onEnd() {
                }
            }))
        }
    }

    fun initData(){
        // Clearing first makes each reload match the table's rows, with no duplicates left from
        // earlier calls.
        data.clear()
        var list = BaseApplication.getInstance().daoSession.knockBrickDaoDao.queryBuilder().list()
        if (list.size == 0){
            return
        }
        for (index in 0 until list.size){
            // Copies each row's content and id into a display entity, so two stored rows give two
            // items in the order the query returned them.
            data.add(KnockBrickEntity(list[index].content,list[index].id))
        }
        adapter!!.notifyDataSetChanged()
    }
}
