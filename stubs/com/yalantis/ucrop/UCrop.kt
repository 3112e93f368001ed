// Stand-in for uCrop, which the registries here do not serve: instead of opening a crop screen,
// start() crops the source to the aspect ratio, centred, scales it to fit the maximum size and
// writes it to the destination as JPEG.
package com.yalantis.ucrop

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

class UCrop private constructor(private val source: Uri, private val destination: Uri) {

    private var ratioX = 0f
    private var ratioY = 0f
    private var maxWidth = 0
    private var maxHeight = 0

    fun withAspectRatio(x: Float, y: Float) = apply {
        ratioX = x
        ratioY = y
    }

    fun withMaxResultSize(width: Int, height: Int) = apply {
        maxWidth = width
        maxHeight = height
    }

    fun start(activity: Activity) {
        val resolver = activity.contentResolver
        val bitmap = resolver.openInputStream(source).use { BitmapFactory.decodeStream(it) }
        var width = bitmap.width
        var height = bitmap.height
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) width = (height * ratioX / ratioY).toInt()
            else height = (width * ratioY / ratioX).toInt()
        }
        var scale = 1f
        if (maxWidth > 0 && maxHeight > 0) scale = minOf(1f, maxWidth / width.toFloat(), maxHeight / height.toFloat())
        val cropped = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
        val result = Bitmap.createScaledBitmap(cropped, maxOf(1, (width * scale).toInt()), maxOf(1, (height * scale).toInt()), true)
        resolver.openOutputStream(destination).use { result.compress(Bitmap.CompressFormat.JPEG, 90, it!!) }
    }

    companion object {
        fun of(source: Uri, destination: Uri) = UCrop(source, destination)
    }
}
