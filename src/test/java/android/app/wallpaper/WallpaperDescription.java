// Test shim: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its methods, so
// WallpaperManager cannot load under SDK 35 without a class of that name. Nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
