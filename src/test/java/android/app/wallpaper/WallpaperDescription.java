/*
 * Empty stand-in for an SDK 36 class that Robolectric's WallpaperManager shadow names: without it
 * the shadow fails to load on SDK 35 (NoClassDefFoundError).
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
