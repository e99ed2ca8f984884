/*
 * Runs the wallpaper settings activity under Robolectric and checks it against the prefs file it
 * shares with the wallpaper, read here through the field set in setUp. Each test opens a fresh
 * activity with open(), so effects of onCreate such as the interstitial shown on entry happen in
 * every test. The ad classes used here keep their state on the main looper, so tests idle that
 * looper to let a queued ad load finish. shownAd() spots the interstitial by the dialog message Ad
 * that InterstitialAd.show() sets.
 */
package com.PelsaVel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest
{
	private SharedPreferences prefs;

	@Before
	public void setUp()
	{
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(WallpaperActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	private WallpaperSettings open()
	{
		return Robolectric.buildActivity(WallpaperSettings.class).setup().get();
	}

	private static AlertDialog shownAd()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when the latest dialog was closed or is a different dialog, so tests can
		// assert that no interstitial is on screen.
		return dialog != null && dialog.isShowing() && "Ad".equals(shadowOf(dialog).getMessage().toString()) ? dialog : null;
	}

	@Test
	public void opensBoundToTheWallpaperPrefsAndLocksSmallScreensToPortrait()
	{
		WallpaperSettings activity = open();
		assertSame(activity.adView, activity.findViewById(R.id.adView));
		assertNotNull(activity.findViewById(android.R.id.list));
		assertEquals(WallpaperActivity.SHARED_PREFS_NAME, activity.getPreferenceManager().getSharedPreferencesName());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

		// A 1280 by 800 dp screen counts as large, so the activity must leave the orientation
		// unlocked.
		RuntimeEnvironment.setQualifiers("w1280dp-h800dp");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, open().getRequestedOrientation());
	}

	@Test
	public void offersBackgroundsByTheStoredCount()
	{
		String title = RuntimeEnvironment.getApplication().getString(R.string.optionOneTitle);
		String addBg = RuntimeEnvironment.getApplication().getString(R.string.optionOneTitleAddBg);
		// Each row holds the stored Brojac (null means the key is absent), the expected number of
		// entries, and the expected dialog title. For example, a stored 3 expects 10 entries and
		// the plain title.
		Object[][] cases = { { null, 5, addBg }, { 7, 7, addBg }, { 10, 10, title }, { 3, 10, title }, { 11, 12, title } };
		for (Object[] c : cases)
		{
			SharedPreferences.Editor editor = prefs.edit().clear();
			if (c[0] != null)
			{
				editor.putInt("Brojac", (Integer) c[0]);
			}
			editor.commit();
			ListPreference pref = (ListPreference) open().findPreference("optionOne");
			assertEquals("Brojac " + c[0], c[1], pref.getEntries().length);
			assertEquals(pref.getEntries().length, pref.getEntryValues().length);
			assertEquals(title, pref.getTitle());
			assertEquals(c[2], pref.getDialogTitle());
		}
	}

	@Test
	public void choosingABackgroundStoresItInTheWallpaperPrefs()
	{
		WallpaperSettings activity = open();
		// Clicking row 0 opens the optionOne dialog, so optionOne must stay the first preference
		// on the screen.
		shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(0);
		AlertDialog dialog = (AlertDialog) ((ListPreference) activity.findPreference("optionOne")).getDialog();
		// Item 2 is the third entry, whose value is "3".
		shadowOf(dialog).clickOnItem(2);
		// the dismiss that ListPreference posts to the unattached dialog view never runs here
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", prefs.getString("optionOne", null));
		// The choice must not also land in the app's default prefs file.
		assertFalse(activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).contains("optionOne"));
	}

	@Test
	public void bannerIsRequestedOnlyWhenPlayServicesAreInstalled()
	{
		// Without the Play services package, the availability check returns 1, so no banner is
		// requested and the view stays empty.
		assertEquals("", open().adView.getText().toString());
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
		assertEquals("Ad", open().adView.getText().toString());
	}

	@Test
	public void interstitialAppearsOnEnteringAndReklamaIsWrittenBack()
	{
		WallpaperSettings activity = open();
		assertNotNull(shownAd());
		// Showing the interstitial on entry uses it up.
		assertFalse(activity.interstitial.isLoaded());
		// An absent Reklama is written back as 1, while a stored 4 stays 4.
		assertEquals(1, prefs.getInt("Reklama", 0));

		prefs.edit().putInt("Reklama", 4).commit();
		open();
		assertEquals(4, prefs.getInt("Reklama", 0));
	}

	private WallpaperSettings openWithoutAdOnScreen()
	{
		WallpaperSettings activity = open();
		shownAd().dismiss();
		// An empty listener means a finished load no longer reaches the activity's own listener,
		// so only onBackPressed can show the ad.
		activity.interstitial.setAdListener(new AdListener()
		{
		});
		return activity;
	}

	@Test
	public void backShowsALoadedInterstitialAndFinishes()
	{
		WallpaperSettings activity = openWithoutAdOnScreen();
		activity.interstitial.loadAd(new AdRequest.Builder().build());
		// Runs the queued load, so isLoaded() is already true when back is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		activity.onBackPressed();
		assertNotNull(shownAd());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWaitsOneSecondForTheInterstitialThenFinishes()
	{
		WallpaperSettings activity = openWithoutAdOnScreen();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shownAd());
		assertTrue(activity.isFinishing());

		activity = openWithoutAdOnScreen();
		activity.interstitial.loadAd(new AdRequest.Builder().build());
		// The load is still queued here, so back finds nothing loaded and waits; idling one second
		// runs the load and then the delayed check, which shows it.
		activity.onBackPressed();
		assertNull(shownAd());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotNull(shownAd());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyUnregistersThePrefsListener() throws Exception
	{
		ActivityController<WallpaperSettings> controller = Robolectric.buildActivity(WallpaperSettings.class).setup();
		// mListeners is the map in the prefs implementation keyed by each registered listener, so
		// the activity itself must be a key.
		Field listeners = prefs.getClass().getDeclaredField("mListeners");
		listeners.setAccessible(true);
		assertTrue(((Map<?, ?>) listeners.get(prefs)).containsKey(controller.get()));
		controller.destroy();
		assertFalse(((Map<?, ?>) listeners.get(prefs)).containsKey(controller.get()));
	}
}
