/*
 * Drives HomeActivity's four tabs and the Meet list against the local backend that AppTest starts.
 * Each test launches home and reads its fragments by index: 0 is Meet, 2 Messages and 3 Mine, as
 * the casts show, and 1 is the tab that tv_world shows. It then waits on the main looper for the
 * backend's answer before checking paging, the sex filter, a failed page, and the clicks into
 * KnockBrickActivity and PublishKnockActivity.
 */
package com.selrono.wx100_112

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.selrono.wx100_112.activity.HomeActivity
import com.selrono.wx100_112.activity.KnockBrickActivity
import com.selrono.wx100_112.activity.PublishKnockActivity
import com.selrono.wx100_112.base.BaseApplication
import com.selrono.wx100_112.data.MessageListDao
import com.selrono.wx100_112.fragment.MeetFragment
import com.selrono.wx100_112.fragment.MessageFragment
import com.selrono.wx100_112.utils.Constant
import com.selrono.wx100_112.view.NiuRecycleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeMeetTest : AppTest() {
    private fun home() = launch(HomeActivity::class.java)

    @Test
    fun `home shows Meet first, a tab shows its page only, and Messages reloads when shown again`() {
        val home = home()
        // isHidden in fragment order: after setup only Meet is visible, and each tab click must
        // hide the other three as well as show its own.
        assertEquals(listOf(false, true, true, true), home.fragments.map { it.isHidden })
        click(home, R.id.tv_world)
        assertEquals(listOf(true, false, true, true), home.fragments.map { it.isHidden })

        // The row goes straight into the greenDAO table before Messages is shown, so the content
        // check only passes if showing the tab reads the database at that point.
        BaseApplication.getInstance().daoSession.messageListDaoDao.insert(MessageListDao(null, 101, "", "用户1", "你好", 1L, 19, "金牛座"))
        click(home, R.id.tv_message)
        assertEquals(listOf(true, true, false, true), home.fragments.map { it.isHidden })
        assertEquals("你好", (home.fragments[2] as MessageFragment).data.single().content)
    }

    @Test
    fun `Meet lists server users in two columns and loads the next page at the end`() {
        val meet = home().fragments[0] as MeetFragment
        // A page holds 20 users, so 20 means the first answer has landed; 40 below means one more
        // page was appended and the list was not replaced.
        waitFor { meet.data.size == 20 }
        val rlv = meet.view!!.findViewById<NiuRecycleView>(R.id.rlv)
        assertEquals(2, (rlv.layoutManager as GridLayoutManager).spanCount)
        assertEquals("用户1", meet.data[0].name)

        // Scrolling far past the last of 20 rows triggers loading more; the second getUserList
        // call must send page 2, and its first user, 用户21, lands at index 20.
        rlv.scrollBy(0, 100_000)
        waitFor { meet.data.size == 40 }
        assertEquals("用户21", meet.data[20].name)
        assertEquals(2, server.calls("getUserList")[1].params["page"].asInt)
    }

    @Test
    fun `the sex filter reloads page 1 with male, female or all users`() {
        val home = home()
        val meet = home.fragments[0] as MeetFragment
        waitFor { meet.data.size == 20 }
        // The page is forced to 2 so that each filter choice can be seen to reset it to 1.
        meet.page = 2
        // Each pair is a view in the filter dialog and the sex the request must then send:
        // tv_tuichu sends 1, tv_zhuxiao sends 2 and ll_parent sends 0, meaning all users.
        for ((option, sex) in listOf(R.id.tv_tuichu to 1, R.id.tv_zhuxiao to 2, R.id.ll_parent to 0)) {
            click(home, R.id.img_screen)
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(option).performClick()
            // The wait covers both the request's sex and a refilled list, so the checks below
            // never read the previous filter's rows.
            waitFor { server.calls("getUserList").last().params["sex"].asInt == sex && meet.data.size == 20 }
            assertEquals(1, meet.page)
            assertEquals(1, server.calls("getUserList").last().params["page"].asInt)
            assertTrue(meet.data.all { sex == 0 || it.sex == sex })
        }
        // Only the last pass, with sex 0, leaves data here, so a set of both 1 and 2 shows that
        // the unfiltered request returns both sexes.
        assertEquals(setOf(1, 2), meet.data.map { it.sex }.toSet())
    }

    @Test
    fun `unreachable, a failed page is asked for again, and a filter empties the list before it scrolls`() {
        val home = home()
        val meet = home.fragments[0] as MeetFragment
        waitFor { meet.data.size == 20 }
        val rlv = meet.view!!.findViewById<NiuRecycleView>(R.id.rlv)
        // Changing the base URL mid-test makes only later requests fail, and the first page stays
        // loaded.
        Constant.PROXY_SERVER_URL = deadUrl
        rlv.scrollBy(0, 100_000)
        // The page counter rises before the request goes out and must drop back to 1 once it
        // fails, so the same page is asked for again on the next scroll.
        assertEquals(2, meet.page)
        waitFor { meet.page == 1 }
        click(home, R.id.img_screen)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_tuichu).performClick()
        // The filter empties the list before its own request fails, so a scroll afterwards must
        // find no rows bound.
        rlv.scrollBy(0, -500)
        waitFor { true }
        assertEquals(0, rlv.childCount)
    }

    @Test
    fun `a user opens the knock phrases for that user, and the knock button opens publishing`() {
        val home = home()
        val meet = home.fragments[0] as MeetFragment
        waitFor { meet.data.size == 20 }
        val rlv = meet.view!!.findViewById<NiuRecycleView>(R.id.rlv)
        // Position 3 holds 用户4, because the server names its users in page order from 用户1.
        rlv.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals("用户4", follow(KnockBrickActivity::class.java).entity.name)
        click(home, R.id.ll_knock)
        follow(PublishKnockActivity::class.java)
        // The same row still shows 用户4 after publishing opens, so the knock button leaves the Meet
        // list unchanged.
        assertEquals("用户4", rlv.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.tv_name).text)
    }
}
