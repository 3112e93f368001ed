/*
 * Drives the app under Robolectric from the tab_tu2 tab. The banner must have one page per story
 * from DataUtlis.getData, and selecting the third page must show the third story's title. Its
 * button must open FragMovieDetail filled with that story, and d must close it. Tapping the img3
 * page must then open the same story again.
 */
package com.brironex

import android.view.View
import android.widget.ImageView
import com.choryan.quan.videowzproject.R
import com.choryan.quan.videowzproject.white.ApiEnum
import com.choryan.quan.videowzproject.white.DataUtlis
import com.stx.xhb.androidx.XBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerTest {

    /**
     * Finds the banner child whose img view was created from the given drawable resource; single
     * throws when no page or more than one page matches.
     */
    private fun page(banner: XBanner, drawable: Int): View = (0 until banner.childCount).map { banner.getChildAt(it) }
        .single { shadowOf((it.findViewById<ImageView>(R.id.img)).drawable).createdFromResId == drawable }

    @Test
    fun bannerPagesInFileOrderOpenTheShownStory() {
        val activity = launch()
        click(activity.findViewById(R.id.tab_tu2))
        val banner = activity.findViewById<XBanner>(R.id.banner)
        val stories = DataUtlis.getData(activity, ApiEnum.J, 100, false)
        assertEquals(stories.size, banner.adapter!!.count)
        assertNotNull(page(banner, R.drawable.img1))

        banner.currentItem = 2
        idle()
        val story = stories[2]
        assertEquals(story.title, activity.findViewById<android.widget.TextView>(R.id.title).text)
        click(activity.findViewById(R.id.button))
        val detail = activity.shown<FragMovieDetail>()!!
        with(detail.getBind()) {
            assertEquals(story.title, e.text)
            assertEquals(story.content, c.text)
            assertEquals("导演： ${story.auth}", g.text)
            assertEquals("演员：${story.actor}", h.text)
            assertEquals("时间：${story.time}", i.text)
            // Glide sets the image asynchronously, so the test waits for f to get a drawable
            // before asserting on it.
            waitFor { f.drawable != null }
            assertNotNull(f.drawable)
            click(d)
        }
        assertNull(activity.shown<FragMovieDetail>())

        // Comparing with stories[2] ties the img3 page to the third story, so this checks that the
        // pages follow the data order.
        click(page(banner, R.drawable.img3))
        assertEquals(story.title, activity.shown<FragMovieDetail>()!!.requireArguments().getString("title"))
    }
}
