/*
 * Checks that getData keeps file order and resolves draImg when shuffle is off, and that count
 * cuts the list. TU entries are compared as a set because the default shuffle changes their order.
 */
package com.brironex

import com.choryan.quan.videowzproject.R
import com.choryan.quan.videowzproject.white.ApiEnum
import com.choryan.quan.videowzproject.white.DataUtlis
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataUtlisTest {

    @Test
    fun getDataKeepsFileOrderWhenAskedAndLimitsTheCount() {
        val context = RuntimeEnvironment.getApplication()
        val stories = DataUtlis.getData(context, ApiEnum.J, 100, false)
        assertEquals((1..5).map { "img$it" }, stories.map { it.imgurl })
        assertEquals(R.drawable.img1, stories[0].draImg)
        // XhBean is a data class, so list equality compares every field of the first three
        // entries.
        assertEquals(stories.take(3), DataUtlis.getData(context, ApiEnum.J, 3, false))

        val wallpapers = DataUtlis.getData(context, ApiEnum.TU, 80)
        assertEquals((1..6).map { "bz$it" }.toSet(), wallpapers.map { it.imgurl }.toSet())
        assertEquals(2, DataUtlis.getData(context, ApiEnum.TU, 2).size)
    }
}
