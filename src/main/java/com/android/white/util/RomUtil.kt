package com.android.white.util

import android.os.Build

object RomUtil {

    /** True on Xiaomi devices, whose lock screen ignores WallpaperManager: the system chooser sets it. */
    fun isXiaomi(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
}
