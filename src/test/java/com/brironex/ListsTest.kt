/*
 * Launches the main activity, switches to the tab that holds FragGs, and checks that its three
 * lists use three different adapters over the same set of stories. Tapping a row in the second or
 * third list opens GsDetail for that story. The close button or back removes the detail, and a
 * second back, with no detail left, finishes the activity.
 */
package com.brironex

import androidx.recyclerview.widget.RecyclerView
import com.choryan.quan.videowzproject.R
import com.choryan.quan.videowzproject.white.ApiEnum
import com.choryan.quan.videowzproject.white.DataUtlis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListsTest {

    @Test
    fun eachListOpensItsEntryAndBackLeavesTheApp() {
        val activity = launch()
        click(activity.findViewById(R.id.tab_gs))
        // These stories are the expected data: each list's item count, the detail title and the
        // detail argument are all checked against them.
        val stories = DataUtlis.getData(activity, ApiEnum.J, 100, false)
        val lists = listOf(R.id.recycler, R.id.recycler2, R.id.recycler3).map { id ->
            activity.supportFragmentManager.fragments.single { it is FragGs }.requireView().findViewById<RecyclerView>(id)
        }
        assertEquals(listOf(GsAdapterRv::class, GsAdapterRv2::class, GsAdapterRv3::class), lists.map { it.adapter!!::class })
        lists.forEach { assertEquals(stories.size, it.adapter!!.itemCount) }

        clickItem(lists[1], 3)
        val detail = activity.shown<GsDetail>()!!
        // The title shows the story's title and content joined by two spaces.
        assertEquals("${stories[3].title}  ${stories[3].content}", detail.getBind().title.text)
        // The picture loads in the background, so the test polls for up to five seconds.
        waitFor { detail.getBind().image.drawable != null }
        assertNotNull(detail.getBind().image.drawable)
        click(detail.getBind().close)
        assertNull(activity.shown<GsDetail>())

        clickItem(lists[2], 1)
        assertEquals(stories[1], activity.shown<GsDetail>()!!.requireArguments().getSerializable("xhbean"))
        activity.onBackPressed()
        idle()
        assertNull(activity.shown<GsDetail>())
        // With no detail left, this back press finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
