/*
 * Exercises the Messages and Mine tabs, the settings screen and feedback. Message-list and World
 * rows are put straight into greenDAO, and profile values are set through AppUtil, before
 * HomeActivity is launched, so each check reads what the screens take from local storage. Settings
 * and feedback are launched directly and followed into the screens they start, while the backend
 * from AppTest records the feedback call.
 */
package com.selrono.wx100_112

import android.app.AlertDialog
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrono.wx100_112.activity.AgreementActivity
import com.selrono.wx100_112.activity.ConversationActivity
import com.selrono.wx100_112.activity.FeedbackActivity
import com.selrono.wx100_112.activity.HomeActivity
import com.selrono.wx100_112.activity.OnekeyActivity
import com.selrono.wx100_112.activity.SettingActivity
import com.selrono.wx100_112.base.BaseApplication
import com.selrono.wx100_112.data.MessageListDao
import com.selrono.wx100_112.data.WorldDao
import com.selrono.wx100_112.fragment.MessageFragment
import com.selrono.wx100_112.fragment.MineFragment
import com.selrono.wx100_112.utils.AppUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MineTest : AppTest() {
    private val session get() = BaseApplication.getInstance().daoSession
    /**
     * The row must be laid out: a position with no view holder fails on the !!.
     */
    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun `Messages lists the chats newest first and a send in one updates its entry`() {
        // Times 1 and 2 set the order: the entry with time 2 must be listed first, as the row
        // checks below confirm.
        session.messageListDaoDao.insert(MessageListDao(null, 101, "", "用户1", "早", 1L, 19, "金牛座"))
        // insert returns the new row id, which is later compared with the chat's messageListId.
        val newest = session.messageListDaoDao.insert(MessageListDao(null, 102, "", "用户2", "晚安", 2L, 20, "双子座"))
        val home = launch(HomeActivity::class.java)
        click(home, R.id.tv_message)
        val list = (home.fragments[2] as MessageFragment).view!!.findViewById<RecyclerView>(R.id.rlv)
        assertEquals(listOf("用户2", "晚安"), listOf(R.id.tv_name, R.id.tv_content).map { row(list, 0).findViewById<TextView>(it).text })
        assertEquals("用户1", row(list, 1).findViewById<TextView>(R.id.tv_name).text)

        row(list, 0).performClick()
        val chat = follow(ConversationActivity::class.java)
        // Opening the chat from Messages passes the entry's id along with the user, so a send
        // updates this entry.
        assertEquals(newest, chat.messageListId)
        assertEquals(102L, chat.entity.userId)
        type(chat, R.id.edt_content, "在吗")
        click(chat, R.id.img_send)
        // With the cache cleared, the reload shows only 用户2's entry changed to 在吗, while 用户1's
        // entry still holds 早.
        session.clear()
        assertEquals(listOf("早", "在吗"), session.messageListDaoDao.loadAll().map { it.lastMessage })
    }

    @Test
    fun `Mine shows the profile, the empty header until a post is stored, and opens settings`() {
        // These are set before HomeActivity starts, so Mine has them to show.
        AppUtil.setUserHead("content://media/1")
        AppUtil.setUserName("小明")
        AppUtil.setUserSign("喜欢爬山")
        val home = launch(HomeActivity::class.java)
        click(home, R.id.tv_mine)
        val mine = home.fragments[3] as MineFragment
        val view = mine.view!!
        assertEquals(listOf("小明", "喜欢爬山"), listOf(R.id.tv_name, R.id.tv_sign).map { view.findViewById<TextView>(it).text })
        // Glide keeps its request in the view's tag under this id, so a tag means an image load
        // was started for the saved head.
        assertNotNull(view.findViewById<ImageView>(R.id.img_head).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
        val list = view.findViewById<RecyclerView>(R.id.rlv)
        // With no posts the adapter still has one row, an empty-state view whose first child holds
        // the text.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("还没有发布动态", (row(list, 0) as android.view.ViewGroup).getChildAt(0).let { (it as TextView).text })

        // The tab is left and shown again before the check, so the list is expected to reload from
        // the database when shown. itemCount stays 1 because the post takes the empty row's place.
        session.worldDaoDao.insert(WorldDao(null, 1, "content://media/1", "小明", "今天天气很好", "content://media/9", 0, 0))
        click(home, R.id.tv_meet)
        click(home, R.id.tv_mine)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("今天天气很好", row(list, 0).findViewById<TextView>(R.id.tv_content).text)

        click(home, R.id.img_setting)
        follow(SettingActivity::class.java)
    }

    @Test
    fun `settings open feedback and both agreements, and sign-out asks, clears and starts over`() {
        AppUtil.setUserId(1)
        val home = launch(HomeActivity::class.java)
        // HomeActivity is launched first only so that sign-out can be seen to finish it too.
        val settings = launch(SettingActivity::class.java)
        click(settings, R.id.ll_feedback)
        follow(FeedbackActivity::class.java)
        click(settings, R.id.ll_privance)
        // Type 1 is the privacy policy and type 2 the user agreement, the same mapping the
        // agreement-page test checks.
        assertEquals(1, follow(AgreementActivity::class.java).type)
        click(settings, R.id.ll_agreement)
        assertEquals(2, follow(AgreementActivity::class.java).type)

        click(settings, R.id.ll_signout)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Cancelling keeps both the user id and the settings screen.
        assertEquals(1L, AppUtil.getUserId())
        assertFalse(settings.isFinishing)

        click(settings, R.id.ll_signout)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        follow(OnekeyActivity::class.java)
        // Sign-out resets the id to 0 and finishes both home and settings before sign-up starts
        // over.
        assertEquals(0L, AppUtil.getUserId())
        assertTrue(home.isFinishing && settings.isFinishing)
    }

    @Test
    fun `feedback needs text, reaches the backend with it and thanks the user, or shows the failure`() {
        val feedback = launch(FeedbackActivity::class.java)
        // Empty content is refused with a toast, and the screen stays open.
        click(feedback, R.id.tv_commit)
        assertEquals("请填写内容", toast())
        assertFalse(feedback.isFinishing)
        type(feedback, R.id.edt_content, "希望多些用户")
        click(feedback, R.id.tv_commit)
        // The screen closes only once the backend has answered, so the test waits for that.
        waitFor { feedback.isFinishing }
        assertEquals("我们已收到您的反馈", toast())
        // The typed text reaches editInfo as its content parameter.
        assertEquals("希望多些用户", server.calls("editInfo").single().params["content"].asString)

        // A second screen is launched before the server stops, so only its send fails.
        val offline = launch(FeedbackActivity::class.java)
        server.stop()
        type(offline, R.id.edt_content, "希望多些用户")
        click(offline, R.id.tv_commit)
        // Waits until another toast replaces the thanks, then checks that the screen stayed open.
        waitFor { toast() != "我们已收到您的反馈" }
        assertFalse(offline.isFinishing)
    }
}
