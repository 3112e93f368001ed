/*
 * Tests the wallpaper grid, DetailFrag and TuAdapterRv under Robolectric, with
 * ShadowWallpaperHints installed for every test so that suggested desired sizes read back. The
 * tests open a detail from the grid, set the lock and home wallpapers, keep a recycled row's
 * height correct, take the chooser path on one manufacturer, and check that back closes the
 * detail.
 */
package com.brironex

import android.app.WallpaperManager
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.white.yxs.XhBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.choryan.quan.videowzproject.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWallpaperHints::class])
class WallpaperTest {

    @Test
    fun gridTapOpensDetailThatSetsLockAndHomeWallpaper() {
        val activity = launch()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler)
        val item = (grid.adapter as TuAdapterRv).getItem(2)
        clickItem(grid, 2)
        val detail = activity.shown<DetailFrag>()!!
        // The detail gets the tapped bean as its "xhbean" serializable argument, so it must equal
        // the adapter's item at position 2.
        assertEquals(item, detail.requireArguments().getSerializable("xhbean"))
        waitFor { detail.getBind().c.drawable != null }
        assertNotNull(detail.getBind().c.drawable)

        // Setting the wallpaper finishes off the main thread, so the test waits for the home file,
        // then expects both lock and home files and the toast text.
        click(detail.getBind().d)
        val manager = WallpaperManager.getInstance(activity)
        waitFor { manager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM) != null }
        assertNotNull(manager.getWallpaperFile(WallpaperManager.FLAG_LOCK))
        assertNotNull(manager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM))
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())

        // Tapping b removes the detail.
        click(detail.getBind().b)
        assertNull(activity.shown<DetailFrag>())
    }

    @Test
    fun recycledRowKeepsTheHeightOfItsNewPicture() {
        val activity = launch()
        val adapter = TuAdapterRv(data = mutableListOf(XhBean(imgurl = "img1"), XhBean(imgurl = "bz1")))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        fun height(row: BaseViewHolder) = row.getView<ImageView>(R.id.imageView).layoutParams.height
        val row = adapter.onCreateViewHolder(list, 0)
        // The height before any bind is the baseline, so a change shows that a picture's size has
        // arrived.
        val unsized = height(row)
        adapter.onBindViewHolder(row, 1)
        waitFor { height(row) != unsized }
        val tall = height(row)
        // Binding to position 0 and straight back to 1 leaves this row showing the tall picture,
        // so its height must stay tall.
        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)
        // This row joins the wide picture's load that the recycled row left, so both answers come together.
        val other = adapter.onCreateViewHolder(list, 0)
        adapter.onBindViewHolder(other, 0)
        waitFor { height(other) != unsized }
        // The other row gets the shorter height while the recycled row keeps tall, so the answer
        // for position 0 resized only the row still showing it.
        assertTrue(height(other) < tall)
        assertEquals(tall, height(row))
    }

    @Test
    fun deviceWhoseLockScreenIgnoresTheManagerGetsTheChooserThroughTheFileProvider() {
        // The manufacturer is set before launch, so the app takes this device's path: a chooser
        // wrapping ATTACH_DATA with a file-provider URI.
        ShadowBuild.setManufacturer("Xiaomi")
        val activity = launch()
        clickItem(activity.findViewById(R.id.recycler), 0)
        click(activity.shown<DetailFrag>()!!.getBind().d)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val attach = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.action)
        assertEquals("com.choryan.quan.videowzproject.fileprovider", attach.data!!.authority)
        // On this path the manager sets no lock wallpaper.
        assertNull(WallpaperManager.getInstance(activity).getWallpaperFile(WallpaperManager.FLAG_LOCK))
    }

    @Test
    fun backClosesDetailBeforeTheTabSeesIt() {
        val activity = launch()
        clickItem(activity.findViewById(R.id.recycler), 0)
        activity.onBackPressed()
        idle()
        assertNull(activity.shown<DetailFrag>())
        // No toast and no finishing show that back was used up closing the detail.
        assertEquals(0, ShadowToast.shownToastCount())
        assertFalse(activity.isFinishing)
    }
}
