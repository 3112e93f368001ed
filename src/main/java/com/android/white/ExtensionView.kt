package com.android.white

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

object ExtensionView {

    /** Shows a short toast; posted to the main thread, since wallpaper callbacks run off it. */
    fun toast(text: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(AppBase.getInstance(), text, Toast.LENGTH_SHORT).show()
        }
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }
}
