/*
 * Shows a chat screen with one contact, described by the routed MeetListEntity, and saves each
 * sent message locally through the application's greenDAO session. ARouter fills entity and
 * messageListId. initView then wires the title bar, the float menu, the list and the send button,
 * and initData loads earlier messages into the data list that the adapter shares. Each send stores
 * a ConversationDao row, appends the text to data, and inserts or updates one MessageListDao
 * summary row. messageListId keeps that row's id from one send to the next.
 */
package com.selrono.wx100_112.activity

import android.annotation.SuppressLint
import android.graphics.Point
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.greendao.gen.ConversationDaoDao
import com.greendao.gen.MessageListDaoDao
import com.selrono.wx100_112.R
import com.selrono.wx100_112.adapter.ConversationAdapter
import com.selrono.wx100_112.base.BaseApplication
import com.selrono.wx100_112.data.ConversationDao
import com.selrono.wx100_112.data.MessageListDao
import com.selrono.wx100_112.entity.ConversationEntity
import com.selrono.wx100_112.entity.MeetListEntity
import com.selrono.wx100_112.http.NetWordResult
import com.selrono.wx100_112.http.NetWorkCallBack
import com.selrono.wx100_112.http.request.NetWorkRequest
import com.selrono.wx100_112.utils.GsonUtil
import com.selrono.wx100_112.utils.Logutil
import com.selrono.wx100_112.utils.ScreenUtil
import com.selrono.wx100_112.utils.StringUtil
import com.noober.menu.FloatMenu

class ConversationActivity: BaseActivity() {
    // Id of the message list entry; 0 means no entry exists yet
    @Autowired(name = "id")
    @JvmField
    var messageListId: Long = 0

    /**
     * These defaults apply only when the route supplies no "entity". The title, the adapter and
     * every stored row read from this object.
     */
    @Autowired(name = "entity")
    @JvmField
    var entity: MeetListEntity = MeetListEntity(0, "", "", "", 0, 0, "")

    /**
     * Created in initView. initData and the send handler dereference it with !!, so it must exist
     * before either one runs.
     */
    var adapter: ConversationAdapter? = null
    /**
     * Backing list shared with the adapter. It is changed in place and each change is followed by
     * notifyDataSetChanged, so the reference must not be replaced.
     */
    var data: ArrayList<ConversationEntity> = ArrayList()

    // Last touch-down position, used to place the float menu
    var point = Point()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation)

        // Must run before initView and initData, since both read entity and messageListId.
        ARouter.getInstance().inject(this)

        Logutil.printD("entity:" + GsonUtil.GsonToString(entity))

        // initView must come first because initData calls notifyDataSetChanged on the adapter that
        // initView creates.
        initView()
        initData()
    }

    /**
     * Records the raw screen position of each touch-down before normal dispatch, so point already
     * holds the tap on img_right when that view's click handler opens the menu.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when(ev.action){
            MotionEvent.ACTION_DOWN -> {
                point.set(ev.rawX.toInt(), ev.rawY.toInt())
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        findViewById<ImageView>(R.id.img_back).setImageResource(R.mipmap.icon_back_black)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.tv_title).text = entity.name
        findViewById<ImageView>(R.id.img_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var floatMenu: FloatMenu = FloatMenu(this@ConversationActivity, findViewById<ImageView>(R.id
                    .img_right))
                // The menu has one item with a width of 70dp converted to pixels, so its only
                // click position is 0.
                floatMenu.items(ScreenUtil.dip2px(this@ConversationActivity, 70f), "举报")
                floatMenu.setOnItemClickListener(object : FloatMenu.OnItemClickListener {
                    override fun onClick(view: View?, position: Int) {
                        if (position == 0) {
                            NetWorkRequest.homeData(NetWorkCallBack(object : NetWorkCallBack.BaseCallBack {
                                override fun onSuccess(result: NetWordResult?) {
                                    showCustomToast("举报成功")
                                }

                                override fun onFail(result: NetWordResult?, errorMsg: String?) {

                                }

                                override fun onBegin() {
                                }

                                override fun onEnd() {
                                }

                            }))
                        }
                    }
                })
                // The menu appears at the last ACTION_DOWN screen coordinates that
                // dispatchTouchEvent recorded.
                floatMenu.show(point)
            }

        })
        // The adapter receives the same list instance as data, so later additions show after
        // notifyDataSetChanged.
        adapter = ConversationAdapter(this@ConversationActivity, data, entity)
        findViewById<RecyclerView>(R.id.rlv).layoutManager = LinearLayoutManager(this@ConversationActivity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rlv).adapter = adapter

        findViewById<ImageView>(R.id.img_send).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Blank input shows a toast and returns, so nothing is sent or stored.
                if (StringUtil.isBlank(findViewById<EditText>(R.id.edt_content).getText()
                        .toString())) {
                    showCustomToast("请输入内容")
                    return
                }
                // The local save below does not wait for this request. It runs right after the
                // request is issued, whatever the outcome, and only a failure reaches the user, as
                // a toast.
                NetWorkRequest.homeData(NetWorkCallBack(object : NetWorkCallBack.BaseCallBack {
                    override fun onSuccess(result: NetWordResult?) {
                    }

                    override fun onFail(result: NetWordResult?, errorMsg: String?) {
                        showCustomToast(errorMsg)
                    }

                    override fun onBegin() {
                    }

                    override fun onEnd() {
                    }

                }))
                // A null id lets greenDAO assign the key. The row is tagged with the contact's
                // userId, which initData later queries.
                var dao: ConversationDao = ConversationDao(null, entity.userId, findViewById
                    <EditText>(R.id.edt_content).text.toString())
                BaseApplication.getInstance().daoSession!!.getConversationDaoDao().insert(dao)

                // Each use reads the text from the EditText again, so the field must be cleared
                // only after every read, as it is at the end.
                data.add(ConversationEntity(findViewById<EditText>(R.id.edt_content).text
                    .toString()))
                adapter!!.notifyDataSetChanged()
                // The first send on a screen opened without an id creates the summary row and
                // keeps its generated key, so later sends take the update branch. For example,
                // with id 0, insert returns 5, and the next send queries Id 5.
                if (messageListId == 0L) {
                    var messageListDao: MessageListDao = MessageListDao(null, entity.userId, entity.face, entity.name, findViewById<EditText>(R.id.edt_content).text.toString(), System.currentTimeMillis(), entity.age.toLong(), entity.constellation)
                    messageListId =
                        BaseApplication.getInstance().daoSession!!.getMessageListDaoDao().insert(messageListDao)
                } else {
                    // get(0) throws if no row with messageListId exists.
                    var messageListDao: MessageListDao =
                        BaseApplication.getInstance().getDaoSession()!!
                            .getMessageListDaoDao().queryBuilder().where(MessageListDaoDao.Properties.Id.eq(messageListId))
                            .list().get(0)
                    // Refreshes the preview text and the timestamp on the existing summary row,
                    // then writes the row back.
                    messageListDao.lastMessage =
                        findViewById<EditText>(R.id.edt_content).text.toString()
                    messageListDao.time = System.currentTimeMillis()
                    BaseApplication.getInstance().daoSession!!.getMessageListDaoDao()
                        .update(messageListDao)
                }

                // Cleared only after all the reads above.
                findViewById<EditText>(R.id.edt_content).setText("")
                hidenSoftInput()
            }
        })
    }

    /**
     * Loads the stored messages whose ToUserId equals this contact's userId, in the order the
     * query returns them, and appends them to data. With no rows, the list stays empty.
     */
    fun initData() {
        var list: MutableList<ConversationDao> = BaseApplication.getInstance().daoSession!!
            .getConversationDaoDao().queryBuilder().where(ConversationDaoDao.Properties.ToUserId
                .eq(entity.userId)).list()
        for (i in 0 until list.size) {
            data.add(ConversationEntity(list.get(i).contentStr))
        }
        adapter!!.notifyDataSetChanged()
    }
}
