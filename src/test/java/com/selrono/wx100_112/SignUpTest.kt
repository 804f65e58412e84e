/*
 * Walks sign-up from the one-key screen through the two profile steps to home, and checks the
 * agreement page. Consent dialogs are read through ShadowDialog, and picker and permission
 * requests through the activity shadow's started-for-result intents. Stored profile values are
 * read through AppUtil and PropertiesUtil. A test reaches the next screen only through follow,
 * which checks the class the app asked Android to start.
 */
package com.selrono.wx100_112

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.TextView
import com.selrono.wx100_112.activity.AgreementActivity
import com.selrono.wx100_112.activity.Consummate2Activity
import com.selrono.wx100_112.activity.ConsummateActivity
import com.selrono.wx100_112.activity.HomeActivity
import com.selrono.wx100_112.activity.OnekeyActivity
import com.selrono.wx100_112.utils.AppUtil
import com.selrono.wx100_112.utils.PropertiesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignUpTest : AppTest() {
    /**
     * Reads a view from whichever dialog was shown last, so the order in which dialogs appear
     * matters.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun `one-key sign-up shows both consents, registers and opens the profile`() {
        val onekey = launch(OnekeyActivity::class.java)
        // The privacy policy consent is shown first, and confirming it brings up the user
        // agreement.
        assertEquals("隐私政策", dialogText(R.id.tv_name))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        assertEquals("用户协议", dialogText(R.id.tv_name))

        click(onekey, R.id.tv_privacy)
        assertEquals(1, follow(AgreementActivity::class.java).type)
        click(onekey, R.id.tv_agreement)
        assertEquals(2, follow(AgreementActivity::class.java).type)

        // The profile screen opens and the one-key screen finishes before register is awaited, so
        // the next step does not wait for the backend.
        click(onekey, R.id.tv_next)
        follow(ConsummateActivity::class.java)
        assertTrue(onekey.isFinishing)
        waitFor { server.calls("register").size == 1 }
    }

    @Test
    fun `the agreement page shows the privacy policy for type 1 only`() {
        // A missing type gives the user agreement, the same as type 2; only type 1 gives the
        // privacy policy.
        for ((type, title, text) in listOf(Triple(1, "隐私政策", R.string.privace), Triple(2, "用户协议", R.string.agreement), Triple(null, "用户协议", R.string.agreement))) {
            val intent = Intent()
            if (type != null) intent.putExtra("type", type)
            val page = launch(AgreementActivity::class.java, intent)
            assertEquals(title, page.findViewById<TextView>(R.id.tv_title).text)
            assertEquals(page.getString(text), page.findViewById<TextView>(R.id.tv_content).text.toString())
        }
    }

    @Test
    fun `profile step 1 picks an avatar, stores head and name, and opens step 2`() {
        // Granting the storage permission first lets the avatar click go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val step1 = launch(ConsummateActivity::class.java)
        click(step1, R.id.img_head)
        val picker = shadowOf(step1).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals("image/*", picker.intent.type)
        // Hands a picked image URI back to the activity as the picker would, and the activity
        // keeps it as photoStr.
        shadowOf(step1).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/1")))
        assertEquals("content://media/1", step1.photoStr)

        click(step1, R.id.tv_continue)
        // The name is checked after the avatar, so with a photo set the empty name is the error
        // shown.
        assertEquals("请输入名字", toast())
        type(step1, R.id.edt_name, "小明")
        click(step1, R.id.tv_continue)
        follow(Consummate2Activity::class.java)
        // Head and name are stored when step 1 moves on, before step 2 is finished.
        assertEquals("content://media/1", AppUtil.getUserHead())
        assertEquals("小明", AppUtil.getUserName())
    }

    @Test
    fun `profile step 1 asks for an avatar, and for the storage permission before the picker`() {
        val step1 = launch(ConsummateActivity::class.java)
        // Without a picked avatar, continue fails on the avatar first, even though the name is
        // also empty.
        click(step1, R.id.tv_continue)
        assertEquals("请选择头像", toast())

        click(step1, R.id.img_head)
        val request = shadowOf(step1).lastRequestedPermission
        // Request code 2 is the code the activity handles in onRequestPermissionsResult, which is
        // called by hand below with two results.
        assertEquals(2, request.requestCode)
        assertTrue(Manifest.permission.WRITE_EXTERNAL_STORAGE in request.requestedPermissions)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(step1).nextStartedActivityForResult.intent.action)
        val denied = PackageManager.PERMISSION_DENIED
        // With both permissions denied, a toast is shown and no picker is started.
        step1.onRequestPermissionsResult(2, request.requestedPermissions, intArrayOf(denied, denied))
        assertEquals("请开启权限", toast())
        assertEquals(null, shadowOf(step1).nextStartedActivityForResult)
        val granted = PackageManager.PERMISSION_GRANTED
        // With both granted, the picker starts from the permission callback.
        step1.onRequestPermissionsResult(2, request.requestedPermissions, intArrayOf(granted, granted))
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(step1).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun `profile step 2 needs an introduction, stores the profile and goes home`() {
        // Step 1 is launched too, so step 2's finish can be seen to close it.
        val step1 = launch(ConsummateActivity::class.java)
        val step2 = launch(Consummate2Activity::class.java)
        click(step2, R.id.tv_done)
        assertEquals("请介绍下自己", toast())
        // A refused done stores nothing: the id is still 0 and the sign is still empty.
        assertEquals(0L, AppUtil.getUserId())
        assertEquals("", AppUtil.getUserSign())

        click(step2, R.id.tv_female)
        // The chosen option gets bg_consummate_select and the other returns to bg_white_circle;
        // createdFromResId shows which drawable each background came from.
        assertEquals(R.drawable.bg_consummate_select, shadowOf(step2.findViewById<TextView>(R.id.tv_female).background).createdFromResId)
        assertEquals(R.drawable.bg_white_circle, shadowOf(step2.findViewById<TextView>(R.id.tv_male).background).createdFromResId)
        type(step2, R.id.edt_sign, "喜欢爬山")
        click(step2, R.id.tv_done)
        follow(HomeActivity::class.java)
        // Female is stored as sex 2 under userSex, and user id 1 is set by the time home opens.
        assertEquals(2L, PropertiesUtil.getInstance().getLong("userSex", 0))
        assertEquals("喜欢爬山", AppUtil.getUserSign())
        assertEquals(1L, AppUtil.getUserId())
        assertTrue(step1.isFinishing && step2.isFinishing)
    }
}
