package com.android.white.util

import android.os.Build

object a_2 {

    /** True on Xiaomi devices, whose lock screen ignores WallpaperManager: the system chooser sets it. */
    fun a(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
}
