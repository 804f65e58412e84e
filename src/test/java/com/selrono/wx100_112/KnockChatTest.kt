/*
 * Covers the knock-phrase screen and the one-to-one chat, both started with a MeetListEntity for
 * user id 101 under the "entity" extra. Phrases are checked from the input field, stored through
 * greenDAO and shown from knock.data. Deleting a phrase goes through a confirm dialog and a
 * backend upload call before the row and the record are removed. The chat tests check that a send
 * is stored locally, that each user keeps one message-list entry that is updated in place, that
 * history is read back on a new launch, and that the report menu reaches the backend.
 */
package com.selrono.wx100_112

import android.app.AlertDialog
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.greendao.gen.ConversationDaoDao
import com.selrono.wx100_112.activity.ConversationActivity
import com.selrono.wx100_112.activity.KnockBrickActivity
import com.selrono.wx100_112.base.BaseApplication
import com.selrono.wx100_112.entity.MeetListEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KnockChatTest : AppTest() {
    /**
     * Carries user id 101, read back as entity.userId, and name 用户1 with 19 and 金牛座, which the
     * chat header joins as 用户1,19岁,金牛座.
     */
    private val user = MeetListEntity(101, "", "你好", "用户1", 1, 19, "金牛座")
    /**
     * A getter rather than a stored field, so each use reads the application's current DAO
     * session.
     */
    private val session get() = BaseApplication.getInstance().daoSession
    private fun withUser() = Intent().putExtra("entity", user)

    private fun add(knock: KnockBrickActivity, text: String) {
        type(knock, R.id.edt_content, text)
        click(knock, R.id.tv_add)
    }

    @Test
    fun `knock phrases are checked, listed from the database, and 开门 opens the chat`() {
        val knock = launch(KnockBrickActivity::class.java, withUser())
        // Whitespace-only input counts as empty. 31 characters is one over the limit, while
        // exactly 30 is accepted, so the bound is inclusive.
        add(knock, "  ")
        assertEquals("请输入内容", toast())
        add(knock, "字".repeat(31))
        assertEquals("请输入30个字以内的内容", toast())
        add(knock, "字".repeat(30))
        add(knock, "你好呀")
        // The table and the on-screen list both keep insertion order, and neither contains the
        // rejected inputs.
        assertEquals(listOf("字".repeat(30), "你好呀"), session.knockBrickDaoDao.loadAll().map { it.content })
        assertEquals(listOf("字".repeat(30), "你好呀"), knock.data.map { it.content })

        click(knock, R.id.tv_right)
        // The tv_right action opens the chat for the same user, which is checked by id 101.
        assertEquals(101L, follow(ConversationActivity::class.java).entity.userId)
    }

    @Test
    fun `deleting a phrase asks first and removes it once the backend answers`() {
        val knock = launch(KnockBrickActivity::class.java, withUser())
        add(knock, "第一句")
        add(knock, "第二句")
        val rlv = knock.findViewById<RecyclerView>(R.id.rlv)
        rlv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.img_del).performClick()
        // Cancelling keeps both phrases; only the positive button goes on to the backend call
        // counted below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals(2, knock.data.size)

        rlv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.img_del).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Removal waits for the backend's answer, so the test waits here instead of asserting at
        // once.
        waitFor { knock.data.size == 1 }
        // There is one upload call for the confirmed delete and none for the cancelled one.
        assertEquals(1, server.calls("upload").size)
        assertEquals(listOf("第二句"), session.knockBrickDaoDao.loadAll().map { it.content })
        assertEquals("第二句", knock.data.single().content)
    }

    @Test
    fun `two deletes confirmed before the backend answers remove the two phrases tapped`() {
        val knock = launch(KnockBrickActivity::class.java, withUser())
        for (text in listOf("第一句", "第二句", "第三句")) add(knock, text)
        val rlv = knock.findViewById<RecyclerView>(R.id.rlv)
        // Both deletes are confirmed before either answer arrives. Position 1 is tapped while the
        // first phrase is still listed, so it means 第二句. The test therefore expects the two
        // phrases tapped to go, not whatever sits at those positions when each answer lands.
        for (position in 0..1) {
            rlv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.view.View>(R.id.img_del).performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        waitFor { server.calls("upload").size == 2 && knock.data.size == 1 }
        assertEquals("第三句", knock.data.single().content)
        assertEquals(listOf("第三句"), session.knockBrickDaoDao.loadAll().map { it.content })
    }

    @Test
    fun `chat sends and stores messages, keeps one message-list entry, and lists them again`() {
        val chat = launch(ConversationActivity::class.java, withUser())
        assertEquals("用户1", chat.findViewById<TextView>(R.id.tv_title).text)
        val rlv = chat.findViewById<RecyclerView>(R.id.rlv)
        // Row 0 of the chat list is a header describing the user, not a message.
        assertEquals("用户1,19岁,金牛座", rlv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_des).text)
        click(chat, R.id.img_send)
        // A send with an empty field is refused with a toast and stores nothing, which the
        // single() below relies on.
        assertEquals("请输入内容", toast())

        type(chat, R.id.edt_content, "你好")
        click(chat, R.id.img_send)
        val created = session.messageListDaoDao.loadAll().single()
        type(chat, R.id.edt_content, "在吗")
        click(chat, R.id.img_send)
        assertEquals(listOf("你好", "在吗"), chat.data.map { it.content })
        val stored = session.conversationDaoDao.queryBuilder().where(ConversationDaoDao.Properties.ToUserId.eq(101)).list()
        assertEquals(listOf("你好", "在吗"), stored.map { it.contentStr })
        // Clearing the session's identity cache makes the next load read rows from the database,
        // so the checks see the stored update rather than cached objects.
        session.clear()
        val entry = session.messageListDaoDao.loadAll().single()
        // The id is unchanged after the second send, so the entry for user 101 was updated in
        // place, with its last message replaced and its time not moved back.
        assertEquals(created.id, entry.id)
        assertEquals("在吗", entry.lastMessage)
        assertTrue(entry.time >= created.time)

        // A fresh screen for the same user reads both messages back from storage.
        val again = launch(ConversationActivity::class.java, withUser())
        assertEquals(listOf("你好", "在吗"), again.data.map { it.content })
    }

    @Test
    fun `with the backend gone a chat send is still stored and the failure is shown`() {
        val chat = launch(ConversationActivity::class.java, withUser())
        // The server is stopped before the send, so the network part fails while local storage
        // must still succeed.
        server.stop()
        type(chat, R.id.edt_content, "你好")
        click(chat, R.id.img_send)
        assertEquals("你好", session.conversationDaoDao.loadAll().single().contentStr)
        waitFor { toast() != null }
        // The toast is expected to carry the connection error, and only the server's port number
        // is checked in it.
        assertTrue(toast()!!.contains(server.url.substringAfterLast(":")))
    }

    @Test
    fun `the chat menu reports the user`() {
        val chat = launch(ConversationActivity::class.java, withUser())
        // img_right opens a popup whose first child is the report entry.
        click(chat, R.id.img_right)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        assertEquals("举报", (menu.getChildAt(0) as TextView).text)
        menu.getChildAt(0).performClick()
        waitFor { toast() == "举报成功" }
        // The report is sent as one homeData call, and its success toast is waited for before the
        // call count is checked.
        assertEquals(1, server.calls("homeData").size)
    }
}
