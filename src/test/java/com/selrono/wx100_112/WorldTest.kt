/*
 * Covers the World feed, post details with local comments, and both publish screens. The feed
 * combines backend posts with comment counts taken from greenDAO rows keyed by circle id. Comments
 * are therefore added before HomeActivity starts, and again before a resume. The private publish
 * helper runs the shared check, pick, upload and publish steps and returns the screen, so each
 * publish test can then check what was or was not stored.
 */
package com.selrono.wx100_112

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.Request
import com.selrono.wx100_112.activity.HomeActivity
import com.selrono.wx100_112.activity.PublishKnockActivity
import com.selrono.wx100_112.activity.PublishWorldActivity
import com.selrono.wx100_112.activity.WorldActivity
import com.selrono.wx100_112.base.BaseApplication
import com.selrono.wx100_112.data.WorldCommentDao
import com.selrono.wx100_112.entity.WorldEntity
import com.selrono.wx100_112.fragment.MeetFragment
import com.selrono.wx100_112.fragment.MineFragment
import com.selrono.wx100_112.fragment.WorldFragment
import com.selrono.wx100_112.utils.AppUtil
import com.selrono.wx100_112.utils.Constant
import com.selrono.wx100_112.view.NiuRecycleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorldTest : AppTest() {
    private val session get() = BaseApplication.getInstance().daoSession
    /**
     * Inserts a local comment on the post with that circle id; the feed counts these comments and
     * the detail screen lists them.
     */
    private fun comment(circleId: Long, text: String) = session.worldCommentDaoDao.insert(WorldCommentDao(null, text, circleId))
    /**
     * Glide keeps its running request in this view tag, so a non-null result means an image load
     * was started on that view.
     */
    private fun glideRequest(image: ImageView) = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request?

    @Test
    fun `World lists server posts with their comment counts, pages on, and opens a post or publishing`() {
        comment(1, "好看")
        comment(1, "不错")
        // Built through the controller rather than launch, so the test can later pause and resume
        // the same HomeActivity.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        val world = home.fragments[1] as WorldFragment
        waitFor { world.data.size == 20 }
        val first = world.data[0]
        // The first post's picture is the server URL followed by its path, and the tenth post has
        // no picture, only an empty string.
        assertEquals(listOf("用户8", "第1条动态", server.url + "/img/1.png"), listOf(first.name, first.content, first.imgUrl))
        // The comment count of 2 matches the two rows added for circle id 1.
        assertEquals(2, first.fabulous)
        assertEquals(2, first.comment)
        assertEquals("", world.data[9].imgUrl)

        click(home, R.id.tv_world)
        val rlv = world.view!!.findViewById<NiuRecycleView>(R.id.rlv)
        rlv.scrollBy(0, 100_000)
        // 30 means exactly one more page was appended to the first 20.
        waitFor { world.data.size == 30 }
        rlv.scrollToPosition(0)
        waitFor { true }
        rlv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(1L, follow(WorldActivity::class.java).entity.circleId)
        click(home, R.id.img_publish)
        follow(PublishWorldActivity::class.java)

        comment(2, "第一")
        // Pausing and resuming is expected to recount the comments, so the new row for circle id 2
        // shows on the second post.
        controller.pause().resume()
        waitFor { true }
        assertEquals(1, world.data[1].comment)
    }

    @Test
    fun `a World page that fails is asked for again, and answers after home is gone are dropped`() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        val meet = home.fragments[0] as MeetFragment
        val world = home.fragments[1] as WorldFragment
        waitFor { world.data.size == 20 && meet.data.size == 20 }
        click(home, R.id.tv_world)
        val rlv = world.view!!.findViewById<NiuRecycleView>(R.id.rlv)
        // As on Meet, the page counter goes to 2 before the request and back to 1 once the request
        // fails against the closed port.
        Constant.PROXY_SERVER_URL = deadUrl
        rlv.scrollBy(0, 100_000)
        assertEquals(2, world.page)
        waitFor { world.page == 1 }
        Constant.PROXY_SERVER_URL = server.url
        // The list is scrolled up a little and down again so that it reaches its end anew and asks
        // for page 2 again, which is answered this time.
        rlv.scrollBy(0, -100)
        rlv.scrollBy(0, 100_000)
        waitFor { world.data.size == 30 }
        assertEquals(2, server.calls("getCircleList").last().params["page"].asInt)

        // After the activity is destroyed, the test calls both fragments' requests directly, and
        // the wait passes only if both answers are still added to their lists.
        controller.pause().stop().destroy()
        world.request()
        meet.requestData()
        waitFor { world.data.size == 40 && meet.data.size == 40 }
    }

    @Test
    fun `a post shows its text and picture, and its comments newest first`() {
        // The last constructor value, 5, is the circle id that the stored comments are checked
        // against below.
        val post = Intent().putExtra("entity", WorldEntity(101, "", "用户1", "山顶的日出", "http://localhost/img/5.png", 0, 0, 5))
        val detail = launch(WorldActivity::class.java, post)
        val rlv = detail.findViewById<NiuRecycleView>(R.id.rlv)
        val header = rlv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("山顶的日出", header.findViewById<TextView>(R.id.tv_content).text)
        // The header's picture view must have a Glide load started.
        assertNotNull(glideRequest(header.findViewById(R.id.img_content)))

        click(detail, R.id.tv_faiao)
        // An empty comment is refused with a toast.
        assertEquals("请输入评论内容", toast())
        for (text in listOf("真美", "在哪里")) {
            type(detail, R.id.edt_content, text)
            click(detail, R.id.tv_faiao)
        }
        // Comments are listed newest first, and both are stored against circle id 5.
        assertEquals(listOf("在哪里", "真美"), detail.data.map { it.content })
        assertEquals(listOf(5L, 5L), session.worldCommentDaoDao.loadAll().map { it.circleId })

        val other = launch(WorldActivity::class.java, Intent().putExtra("entity", WorldEntity(101, "", "用户1", "别的", "", 0, 0, 6)))
        // A post with circle id 6 shows none of post 5's comments.
        assertTrue(other.data.isEmpty())
    }

    /** The two checks, a picture from the picker, then publish: the same steps on both publish screens. */
    private fun <T : Activity> publish(type: Class<T>): T {
        // Granting the storage permission first lets the photo click go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = launch(type)
        click(screen, R.id.tv_right)
        assertEquals("请输入内容", toast())
        type(screen, R.id.edt_content, "今天天气很好")
        click(screen, R.id.tv_right)
        // The text is checked before the picture, and a publish without a picture is refused.
        assertEquals("请选择一张图片以发布内容", toast())

        click(screen, R.id.img_photo)
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/9")))
        assertNotNull(glideRequest(screen.findViewById(R.id.img_photo)))
        // Picking a picture uploads it at once, before publish is pressed, with the URI as the
        // file parameter.
        waitFor { server.calls("upload").size == 1 }
        assertEquals("content://media/9", server.calls("upload").single().params["file"].asString)

        click(screen, R.id.tv_right)
        waitFor { screen.isFinishing }
        val sent = server.calls("publish").single().params
        // publish sends the text together with the same picture URI that was uploaded.
        assertEquals(listOf("今天天气很好", "content://media/9"), listOf(sent["content"].asString, sent["url"].asString))
        assertEquals("提交成功,审核成功后立即发布", toast())
        return screen
    }

    @Test
    fun `publishing to World stores the post, and Mine lists it`() {
        // The user's id, head and name are expected to be copied into the stored post.
        AppUtil.setUserId(1)
        AppUtil.setUserHead("content://media/1")
        AppUtil.setUserName("小明")
        publish(PublishWorldActivity::class.java)
        val stored = session.worldDaoDao.loadAll().single()
        assertEquals(listOf(1L, "content://media/1", "小明", "今天天气很好", "content://media/9"),
            listOf(stored.userId, stored.userHead, stored.userName, stored.content, stored.imgUrl))

        // Mine's list holds the post stored by the publish above.
        val mine = launch(HomeActivity::class.java).fragments[3] as MineFragment
        assertEquals("今天天气很好", mine.data.single().content)
    }

    @Test
    fun `publishing to knock stores nothing`() {
        // The knock screen goes through the same publish steps but writes no World row.
        publish(PublishKnockActivity::class.java)
        assertTrue(session.worldDaoDao.loadAll().isEmpty())
    }
}
