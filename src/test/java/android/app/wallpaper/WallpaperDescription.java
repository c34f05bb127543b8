/*
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which
 * the SDK 35 jar lacks, so WallpaperManager can't initialise under Robolectric without it.
 */
package android.app.wallpaper;

/**
 * With no members it only satisfies class loading, and no shown test creates one.
 */
public final class WallpaperDescription
{
}
