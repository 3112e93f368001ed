package com.brironex

import android.app.WallpaperManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWallpaperManager

/**
 * Robolectric has no wallpaper service, so its desired size stays 0; this keeps the suggested
 * size as the device's service does.
 */
@Implements(WallpaperManager::class)
class ShadowWallpaperHints : ShadowWallpaperManager() {
    private var width = 0
    private var height = 0

    @Implementation
    fun suggestDesiredDimensions(minimumWidth: Int, minimumHeight: Int) {
        width = minimumWidth
        height = minimumHeight
    }

    @Implementation
    fun getDesiredMinimumWidth() = width

    @Implementation
    fun getDesiredMinimumHeight() = height
}
