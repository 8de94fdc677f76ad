package android.app.wallpaper;

/** Test-only: ShadowWallpaperManager names this API 36 type, absent from android-all 35. */
public final class WallpaperDescription {
}
