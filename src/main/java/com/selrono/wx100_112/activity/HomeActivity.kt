/*
 * Tabbed home screen: all four pages are added to fl_content in one transaction, and showTab shows
 * the chosen page, hides the others and gives the chosen tab's label a different color from the
 * rest.
 */
package com.selrono.wx100_112.activity

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.selrono.wx100_112.R
import com.selrono.wx100_112.fragment.MeetFragment
import com.selrono.wx100_112.fragment.MessageFragment
import com.selrono.wx100_112.fragment.MineFragment
import com.selrono.wx100_112.fragment.WorldFragment
import kotlinx.android.synthetic.main.activity_home.*

/**
 * Four tabs, Meet, World, Messages and Mine. All four pages are added at once and a tab shows its
 * page and hides the others.
 */
class HomeActivity : BaseActivity() {
    val fragments = listOf(MeetFragment(), WorldFragment(), MessageFragment(), MineFragment())
    // Lazy because the tab views can only be found after setContentView; tabs and fragments share
    // order and index.
    val tabs by lazy { listOf(tv_meet, tv_world, tv_message, tv_mine) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        for (index in tabs.indices) {
            tabs[index].setOnClickListener { showTab(index) }
        }
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach { transaction.add(R.id.fl_content, it) }
        // Passing the add transaction lets the four adds and the first show commit together.
        showTab(0, transaction)
    }

    fun showTab(index: Int, transaction: FragmentTransaction = supportFragmentManager.beginTransaction()) {
        for (i in fragments.indices) {
            if (i == index) transaction.show(fragments[i]) else transaction.hide(fragments[i])
            tabs[i].setTextColor(if (i == index) 0xFF3F7FE0.toInt() else 0xFF888888.toInt())
        }
        transaction.commit()
    }
}
