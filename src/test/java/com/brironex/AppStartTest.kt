/*
 * Starts MainActivity and checks tab switching and back handling. The first test depends on
 * showTab hiding tabs instead of replacing them, so the same FragTu instance returns after the
 * other tabs were shown. The second presses back, waits, presses again, then blocks System.exit
 * with a SecurityManager so the exit shows up as a catchable exception.
 */
package com.brironex

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.choryan.quan.videowzproject.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startShowsTabsThatKeepTheirStateAndTheEditorEntry() {
        val activity = launch()
        // Six rows match the six TU entries DataUtlisTest expects; at launch only the first tab is
        // added, so this recycler is FragTu's.
        assertEquals(6, activity.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
        assertTrue(activity.findViewById<View>(R.id.tab_tu).isSelected)
        val wallpapers = activity.supportFragmentManager.fragments.single { it is FragTu }

        click(activity.findViewById(R.id.tab_tu2))
        assertTrue(wallpapers.isHidden)
        assertTrue(activity.supportFragmentManager.fragments.single { it is FragTu2 }.isVisible)
        click(activity.findViewById(R.id.tab_gs))
        assertTrue(activity.supportFragmentManager.fragments.single { it is FragGs }.isVisible)
        click(activity.findViewById(R.id.tab_tu))
        // assertSame shows that showTab found the tab by its tag and showed it again.
        assertSame(wallpapers, activity.supportFragmentManager.fragments.single { it is FragTu })
        assertFalse(wallpapers.isHidden)

        click(activity.findViewById(R.id.tab_dd))
        assertNotNull(activity.shown<FragDd>())
    }

    @Test
    fun backOnRootTabArmsForTwoSecondsThenExits() {
        val activity = launch()
        activity.onBackPressed()
        idle()
        assertEquals("连续按两次退出应用~", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        // Sleeping 2300 ms, past the two seconds the test name gives, means this press is expected
        // to toast again instead of exiting.
        Thread.sleep(2300)
        activity.onBackPressed()
        idle()
        assertEquals(2, ShadowToast.shownToastCount())

        // checkPermission allows everything, so installing and later removing this manager are not
        // refused; only checkExit throws, carrying the exit code.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            activity.onBackPressed()
            fail("a second press in time exits")
        } catch (e: SecurityException) {
            assertEquals("exit 0", e.message)
        } finally {
            System.setSecurityManager(null)
        }
    }
}
