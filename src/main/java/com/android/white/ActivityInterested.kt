package com.android.white

import android.Manifest
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.white.base.FragmentBase
import com.choryan.quan.videowzproject.R
import com.luck.picture.lib.interfaces.OnRequestPermissionListener

/**
 * Host of the screens: shows fragments over the whole screen, hands back presses to the top
 * screen, and asks for the permissions the picture selector needs.
 */
open class ActivityInterested : AppCompatActivity() {

    private var permissionCall: OnRequestPermissionListener? = null
    private var perNote: TextView? = null

    /** Adds the fragment over the whole screen, tagged with its class name. */
    fun showFullScreenFrag(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, fragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    fun removeFullScreenFrag(name: String) {
        val fragment = supportFragmentManager.findFragmentByTag(name) ?: return
        supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }

    /** The last shown screen (a full-screen one, else the tab) handles back first. */
    override fun onBackPressed() {
        val top = supportFragmentManager.fragments.lastOrNull { it is FragmentBase<*> && !it.isHidden }
        if ((top as FragmentBase<*>?)?.onKeyCodeBack() != true) {
            super.onBackPressed()
        }
    }

    /** Answers call at once when CAMERA is granted, else once the user has answered. */
    fun requestPermissionCa(call: OnRequestPermissionListener) {
        val camera = arrayOf(Manifest.permission.CAMERA)
        if (ContextCompat.checkSelfPermission(this, camera[0]) == PackageManager.PERMISSION_GRANTED) {
            call.onCall(camera, true)
            return
        }
        permissionCall = call
        ActivityCompat.requestPermissions(this, camera, REQUEST_CAMERA)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA) {
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            permissionCall?.onCall(arrayOf(*permissions), granted)
            permissionCall = null
        }
    }

    /** Shows why the album is needed while its permission is asked. */
    fun XcPerShow() {
        if (perNote != null) return
        perNote = TextView(this).apply {
            setText(R.string.album_permission_note)
            setTextColor(getColor(R.color.text))
            setBackgroundColor(getColor(R.color.button))
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        findViewById<ViewGroup>(android.R.id.content).addView(
            perNote, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        )
    }

    fun perDismiss() {
        perNote?.let { (it.parent as ViewGroup?)?.removeView(it) }
        perNote = null
    }

    companion object {
        const val REQUEST_CAMERA = 1001
    }
}
