package android.app.wallpaper;

/** An SDK 36 class that Robolectric's WallpaperManager shadow names; SDK 35 lacks it. */
public class WallpaperDescription {
}
