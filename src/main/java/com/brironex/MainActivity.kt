package com.brironex

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.android.white.ActivityInterested
import com.choryan.quan.videowzproject.R

/**
 * The launcher: a bottom bar of tabs (wallpapers, banner, lists) and one entry that shows FragDd
 * over the whole screen. Tabs are hidden and shown, so each keeps its state.
 */
class MainActivity : ActivityInterested() {

    private val tabs: Map<Int, () -> Fragment> = mapOf(
        R.id.tab_tu to { FragTu.newInstance() },
        R.id.tab_tu2 to { FragTu2.newInstance() },
        R.id.tab_gs to { FragGs.newInstance() }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs.keys.forEach { id -> findViewById<View>(id).setOnClickListener { showTab(id) } }
        findViewById<View>(R.id.tab_dd).setOnClickListener { showFullScreenFrag(FragDd.newInstance()) }
        showTab(R.id.tab_tu)
    }

    private fun showTab(id: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it.id == R.id.container }.forEach { transaction.hide(it) }
        val tag = "tab$id"
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            transaction.add(R.id.container, tabs.getValue(id)(), tag)
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
        tabs.keys.forEach { findViewById<View>(it).isSelected = it == id }
    }
}
