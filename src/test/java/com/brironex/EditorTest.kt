/*
 * Drives the picture editor inside MainActivity under Robolectric with native graphics, so decoded
 * drawables and filtered bitmaps hold real pixels that can be compared. Each test launches or
 * builds the activity, opens the editor fragment for a drawable name, then taps its views and
 * checks the top-left pixel against the source drawable scaled by the expected filter. The tests
 * also cover saving to MediaStore, the camera and gallery permission flows and the fragment's
 * file, clipboard and crop helpers.
 */
package com.brironex

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.white.ActivityInterested
import com.choryan.quan.videowzproject.R
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.utils.DoubleUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {

    /**
     * Reads only pixel (0, 0) and assumes the view holds a BitmapDrawable, so it fails with a cast
     * error when the drawable is null or of another kind.
     */
    private fun pixel(view: ImageView) = (view.drawable as BitmapDrawable).bitmap.getPixel(0, 0)

    /**
     * Decodes the named drawable straight from resources, giving the unfiltered reference pixel
     * that the editor output is measured against.
     */
    private fun drawablePixel(context: Context, name: String) = BitmapFactory.decodeResource(
        context.resources, context.resources.getIdentifier(name, "drawable", context.packageName)
    ).getPixel(0, 0)

    /**
     * Clamps each expected channel to 0..255 before comparing and allows a difference of one, so
     * 200 * 1.5 = 300 is checked as 255 and rounding in the filter code does not fail the test.
     */
    private fun assertColor(red: Float, green: Float, blue: Float, actual: Int) {
        listOf(red to Color.red(actual), green to Color.green(actual), blue to Color.blue(actual)).forEach { (want, got) ->
            assertTrue("want $want, got $got", abs(want.coerceIn(0f, 255f) - got) <= 1)
        }
    }

    /**
     * The returned fragment is the one shown after the message queue has run, so tests can reach
     * its bind right away.
     */
    private fun openEditor(activity: MainActivity, type: String): FragFilter {
        activity.showFullScreenFrag(FragFilter.newInstance(type))
        idle()
        return activity.shown<FragFilter>()!!
    }

    /** PictureSelector skips a call within 600 ms of its last one, and Robolectric's clock stands still. */
    private fun openSelector(button: View) {
        // With the clock frozen, a last click time of -1000 keeps the gap to now at or above 600
        // ms, so every call here gets past the double-click guard.
        ReflectionHelpers.setStaticField(DoubleUtils::class.java, "lastClickTime", -1000L)
        click(button)
    }

    /**
     * Registers a fake activity that answers ACTION_IMAGE_CAPTURE with the default category, so
     * camera intents resolve instead of finding no handler.
     */
    private fun installCamera(activity: Activity) {
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(activity.packageManager).addActivityIfNotPresent(camera)
        shadowOf(activity.packageManager).addIntentFilterForActivity(
            camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    @Test
    fun editEntryOpensTheEditorOnTheShownPicture() {
        val activity = launch()
        click(activity.findViewById(R.id.tab_dd))
        val entry = activity.shown<FragDd>()!!
        click(entry.getBind().e)
        val editor = activity.shown<FragFilter>()!!
        val type = editor.requireArguments().getString("type")!!
        // The entry view may choose any of qw1 to qw10, so the test reads the chosen name from the
        // fragment arguments and checks the displayed pixel against that drawable.
        assertTrue(type in (1..10).map { "qw$it" })
        waitFor { entry.getBind().d.drawable != null }
        assertEquals(drawablePixel(activity, type), pixel(entry.getBind().d))

        click(editor.bind.b)
        assertNull(activity.shown<FragFilter>())
        click(entry.getBind().b)
        assertNull(activity.shown<FragDd>())
    }

    @Test
    fun selectedFilterFollowsTheTapsAndSaveWritesItToTheGallery() {
        val activity = launch()
        val editor = openEditor(activity, "qw3")
        val filters = editor.bind.g.adapter as LjAdapterRv
        val original = drawablePixel(activity, "qw3")
        val (red, green, blue) = listOf(Color.red(original), Color.green(original), Color.blue(original)).map { it.toFloat() }
        assertEquals(10, filters.itemCount)
        // Only the first of the ten filters starts selected, and the initial pixel already carries
        // its scaling of 1.5, 1.5 and 2 per channel.
        assertEquals(listOf(true) + List(9) { false }, filters.data.map { it.choice })
        assertColor(red * 1.5f, green * 1.5f, blue * 2, pixel(editor.bind.e))

        click(editor.bind.h)
        assertEquals(View.VISIBLE, editor.bind.c.visibility)
        clickItem(editor.bind.g, 1)
        // The second tap on the same item must leave it selected rather than turning it off, which
        // the choice list and isSelected both confirm.
        clickItem(editor.bind.g, 1)
        assertEquals(listOf(false, true) + List(8) { false }, filters.data.map { it.choice })
        assertTrue(editor.bind.g.findViewHolderForAdapterPosition(1)!!.itemView.isSelected)
        // Filter 1 inverts each channel, so a red of 40 is expected as 215.
        assertColor(255 - red, 255 - green, 255 - blue, pixel(editor.bind.e))

        clickItem(editor.bind.g, 9)
        // Filter 9 scales every channel by 0.7.
        assertColor(red * 0.7f, green * 0.7f, blue * 0.7f, pixel(editor.bind.e))
        click(editor.bind.f)
        // After this tap the view shows the exact unfiltered pixel, yet the later save still
        // yields the filter 9 colours.
        assertEquals(original, pixel(editor.bind.e))

        val saved = ByteArrayOutputStream()
        // The output stream is registered under the URI that the first MediaStore insert is
        // expected to return, which lets the saved bytes be decoded below.
        shadowOf(activity.contentResolver).registerOutputStream(Uri.parse("content://media/external/images/media/1"), saved)
        click(editor.bind.i)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val insert = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        val image = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())
        assertColor(red * 0.7f, green * 0.7f, blue * 0.7f, image.getPixel(0, 0))
    }

    @Test
    fun missingDrawableLeavesNothingToSave() {
        val activity = launch()
        val editor = openEditor(activity, "qw99")
        // No drawable exists for this name, so the image view stays empty and saving must show no
        // toast and insert no row.
        assertNull(editor.bind.e.drawable)
        click(editor.bind.i)
        assertEquals(0, ShadowToast.shownToastCount())
        assertTrue(shadowOf(activity.contentResolver).insertStatements.isEmpty())
    }

    @Test
    fun cameraAsksForItsPermissionThenShowsThePhotoFiltered() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val editor = openEditor(activity, "qw3")
        installCamera(activity)
        openSelector(editor.bind.k)
        // Without the permission, the tap only requests CAMERA, and the check below confirms that
        // no capture intent was started yet.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertNull(shadowOf(activity).nextStartedActivityForResult.takeIf { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE })

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // The grant is fed to the activity with the request code the app uses for the camera, and
        // that resumes the pending capture.
        activity.onRequestPermissionsResult(ActivityInterested.REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(100, 50, 20)) }
        val bytes = ByteArrayOutputStream().also { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The photo is served from the EXTRA_OUTPUT URI carried in the capture intent, so the app
        // has to read the file it asked the camera to write.
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        shadowOf(activity.contentResolver).registerInputStreamSupplier(output) { ByteArrayInputStream(bytes) }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent())
        waitFor { (editor.bind.e.drawable as BitmapDrawable).bitmap.width == 40 }
        // A source of rgb(100, 50, 20) under the default filter gives 150, 75 and 40, and the 40
        // pixel width confirms that the photo replaced the drawable.
        assertColor(150f, 75f, 40f, pixel(editor.bind.e))

        // A full stop and restart must keep the captured photo in place of the original drawable.
        controller.pause().stop().restart().start().resume()
        idle()
        assertEquals(40, (editor.bind.e.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun imageTapStartsTheCameraAtOnceWhenAllowed() {
        val activity = launch()
        val editor = openEditor(activity, "qw3")
        installCamera(activity)
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        openSelector(editor.bind.e)
        // Once the permission is granted, no request is made and capture starts straight away.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun galleryShowsWhyItNeedsThePhotosUntilAnswered() {
        val activity = launch()
        val editor = openEditor(activity, "qw3")
        openSelector(editor.bind.l)
        // The started intent is built into the PictureSelector activity so that its permission
        // request can be answered.
        val selector = Robolectric.buildActivity(PictureSelectorSupporterActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val note = activity.getString(R.string.album_permission_note)
        // The note is found as a TextView added directly to the host activity's content root,
        // matched by its text.
        fun noteShown() = (0 until content.childCount).any { (content.getChildAt(it) as? TextView)?.text == note }
        assertTrue(noteShown())

        val request = shadowOf(selector).lastRequestedPermission
        // The answer goes to the selector's fragment found by tag, because that fragment made the
        // request, and the note must then disappear.
        selector.supportFragmentManager.findFragmentByTag("PictureSelectorFragment")!!
            .onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertFalse(noteShown())
    }

    @Test
    fun helpersWriteCopyNameAndCrop() {
        val activity = launch()
        val editor = openEditor(activity, "qw3")
        // The helper writes a real file and the returned URI carries its path, so decoding it
        // gives back the 300 pixel width.
        val uri = editor.bitmapToUri(activity, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888))
        assertEquals(300, BitmapFactory.decodeFile(uri.path).width)

        editor.copyToClipboard(activity, "wallpaper")
        idle()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("wallpaper", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())

        val name = editor.generateRandomImageName()
        assertTrue(name.endsWith(".jpg"))
        // Two calls in a row must give different names.
        assertNotEquals(name, editor.generateRandomImageName())

        val source = File(activity.cacheDir, "source.png")
        source.outputStream().use { Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val cropped = File(activity.cacheDir, "cropped.jpg")
        editor.startCropActivity(activity, Uri.fromFile(source), Uri.fromFile(cropped))
        val result = BitmapFactory.decodeFile(cropped.path)
        // A 3000 by 2000 source comes back from the crop helper as a 1000 by 1000 JPEG in the
        // target file.
        assertEquals(1000 to 1000, result.width to result.height)
    }
}
