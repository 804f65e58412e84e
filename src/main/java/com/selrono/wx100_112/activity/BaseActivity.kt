/*
 * Base screen with shared helpers. onCreate lists the screen in ActivityCollector, and onDestroy
 * takes it out before the platform teardown, so the collector holds only screens not yet
 * destroyed. The helpers show a short toast, hide the keyboard, check permission grants and toggle
 * full screen for this window.
 */
package com.selrono.wx100_112.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.selrono.wx100_112.utils.ActivityCollector

/**
 * Base of every screen: it is listed in ActivityCollector while it lives.
 */
open class BaseActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityCollector.addActivity(this)
    }

    override fun onDestroy() {
        ActivityCollector.removeActivity(this)
        super.onDestroy()
    }

    fun showCustomToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun hidenSoftInput() {
        // Without a focused view there is no window token to close the keyboard against, so
        // nothing happens.
        val focus = currentFocus ?: return
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focus.windowToken, 0)
    }

    fun checkPersmissionAvaiable(permission: String): Boolean {
        // Reads the grant as it stands and shows no prompt.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    // A request that the user dismisses comes back with no results, which counts as refused.
    fun verifyPermissions(grantResults: IntArray): Boolean {
        // Example: two permissions with one denied gives false.
        return grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
    }

    fun fullScreen(isFullScreen: Boolean) {
        if (isFullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
