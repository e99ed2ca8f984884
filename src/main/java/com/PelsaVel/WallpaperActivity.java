package com.PelsaVel;

/**
 * The live wallpaper's side of its settings: the name of the prefs file that both share.
 */
public class WallpaperActivity
{
	public static final String SHARED_PREFS_NAME = "wallpaper_settings";
}
