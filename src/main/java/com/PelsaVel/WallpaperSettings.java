/*
 * Runs the wallpaper's settings screen on the SharedPreferences file named by
 * WallpaperActivity.SHARED_PREFS_NAME, which the inflated preferences also read and write.
 * onCreate locks screens under 6 inches to portrait, reads stored values, loads a banner and an
 * interstitial ad, and fills the "optionOne" list with a number of entries taken from the stored
 * "Brojac" value. Pressing back shows the interstitial when it has loaded, otherwise waits about a
 * second for it, then closes the screen. The activity registers itself as a preference listener in
 * onCreate and unregisters in onDestroy.
 */
package com.PelsaVel;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class WallpaperSettings extends PreferenceActivity implements
		OnSharedPreferenceChangeListener { 
	/**
	 * Mirrors the stored "Selektovano" flag, false when absent; it is read in onCreate and read
	 * again on back press.
	 */
	public boolean izabrano;
	public boolean ShowBg;
	/**
	 * Number of background entries offered in the "optionOne" list, from the stored "Brojac"
	 * value.
	 */
	int brojac;
	AdView adView;
    InterstitialAd interstitial;
  
    /**
     * Starts true and is never reassigned in this class, so onCreate always attaches the
     * show-on-load listener and the body of onResume never runs.
     */
    boolean showInterstitialOnEnterSettings = true;
    /**
     * Holds the stored "Reklama" value, which onCreate writes back unchanged.
     */
    public int TrecaReklama;
    
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);         

        setContentView(R.layout.baner);
        
        DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();

        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        int densityDpi = dm.densityDpi;

        // Gives the diagonal in inches: 1080x1920 pixels at 480 dpi gives sqrt(1166400 + 3686400)
        // ≈ 2202.9, and 2202.9 / 480 ≈ 4.59, which is under 6, so that screen is locked to
        // portrait.
        double screenDiagonal = Math.sqrt((widthPixels * widthPixels) + (heightPixels * heightPixels))
                / densityDpi;

        // lock small screens (under 6 inches) to portrait
        if (screenDiagonal < 6) 
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        SharedPreferences prefs=getSharedPreferences(WallpaperActivity.SHARED_PREFS_NAME, MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
        izabrano = prefs.getBoolean("Selektovano", false);
        
        // Defaults to 5 when the key is absent, so the first run takes the five-entry branch
        // below.
        brojac = prefs.getInt("Brojac", 5);
        
        TrecaReklama = prefs.getInt("Reklama", 1);
        
        // This must come before addPreferencesFromResource, so the inflated preferences bind to
        // the same named file the listener and the reads above use.
        getPreferenceManager().setSharedPreferencesName(WallpaperActivity.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.wp_settings);
        
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
         
 
		adView = findViewById(R.id.adView);
		
		
		// The banner requests an ad only when Play services report SUCCESS; the interstitial below
		// is requested in either case.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		if (resultCode == ConnectionResult.SUCCESS) 
		{
		  AdRequest adRequest = new AdRequest.Builder()
		    .build();
		  adView.loadAd(adRequest);
		}

		 interstitial = new InterstitialAd(this);
		 interstitial.setAdUnitId(getString(R.string.adMobInterstitialNum));
		    AdRequest adRequest = new AdRequest.Builder()
		    .build();
		    interstitial.loadAd(adRequest);
		    
		    if(showInterstitialOnEnterSettings)
		    { 
			    // Shows the interstitial the moment it finishes loading, so it can appear over the
			    // settings soon after they open; the other callbacks take no action.
			    interstitial.setAdListener(new AdListener() 
				{
				    @Override
				    public void onAdLoaded() 
				    { 
				    	interstitial.show();
				    }

					@Override
					public void onAdFailedToLoad(int errorCode)  
					{  
					}

					@Override
					public void onAdOpened() 
					{
					}

					@Override
					public void onAdLeftApplication() 
					{
					}

					@Override
					public void onAdClosed()  
					{

					}
				    
				});
		    }
		    
		    // Covers the case where the interstitial is already loaded by the time this line runs;
		    // when it is not, the listener above shows it later.
		    if (interstitial.isLoaded()) 
			{
				interstitial.show();
			}

		    
    	// the stored counter decides how many background options are offered
		if(brojac == 5)
		{
		    // Each branch keeps the first brojac entries of both arrays, so a value of 7 uses
		    // indexes 0 to 6; both arrays must hold at least that many items, or an
		    // ArrayIndexOutOfBoundsException ends onCreate.
		    String mOptionsOne[] = getResources().getStringArray(R.array.optionOne_names);
		    String mOptionsOneValue[] = getResources().getStringArray(R.array.optionOne_values);
		   
		    CharSequence mOptionsList[] = {mOptionsOne[0],mOptionsOne[1],mOptionsOne[2],mOptionsOne[3],mOptionsOne[4]};
		    
		    CharSequence mOptionsListValue[] = 
		    		{
		    			mOptionsOneValue[0],
		    			mOptionsOneValue[1],
		    			mOptionsOneValue[2],
		    			mOptionsOneValue[3],
		    			mOptionsOneValue[4]
		    		};
		    
		    // The cast requires the "optionOne" entry in wp_settings to be a ListPreference;
		    // entries and entry values are set together so each label lines up with its value.
		    ListPreference pref = (ListPreference) findPreference("optionOne");
		    pref.setEntries(mOptionsList);
		    pref.setEntryValues(mOptionsListValue);
		    pref.setTitle(getResources().getString(R.string.optionOneTitle));
		    pref.setDialogTitle(getResources().getString(R.string.optionOneTitleAddBg));
		}
		else if(brojac == 6)
		{
			 String mOptionsOne[] = getResources().getStringArray(R.array.optionOne_names);	
			   String mOptionsOneValue[] = getResources().getStringArray(R.array.optionOne_values);
		    
			    CharSequence mOptionsList[] = {mOptionsOne[0],mOptionsOne[1],mOptionsOne[2],mOptionsOne[3],mOptionsOne[4],mOptionsOne[5]};
			 
			    CharSequence mOptionsListValue[] = 
			    		{
			    			mOptionsOneValue[0],
			    			mOptionsOneValue[1],
			    			mOptionsOneValue[2],
			    			mOptionsOneValue[3],
			    			mOptionsOneValue[4],
			    			mOptionsOneValue[5]
			    		};
			    
			    ListPreference pref = (ListPreference) findPreference("optionOne");
			    pref.setEntries(mOptionsList);
			    pref.setEntryValues(mOptionsListValue);
			    pref.setTitle(getResources().getString(R.string.optionOneTitle));
			    pref.setDialogTitle(getResources().getString(R.string.optionOneTitleAddBg));
		}
		else if(brojac == 7)
		{
			 String mOptionsOne[] = getResources().getStringArray(R.array.optionOne_names);
			   String mOptionsOneValue[] = getResources().getStringArray(R.array.optionOne_values);
		    
			    CharSequence mOptionsList[] = {mOptionsOne[0],mOptionsOne[1],mOptionsOne[2],mOptionsOne[3],mOptionsOne[4],mOptionsOne[5],mOptionsOne[6]};
			    
			    CharSequence mOptionsListValue[] = 
			    		{
			    			mOptionsOneValue[0],
			    			mOptionsOneValue[1],
			    			mOptionsOneValue[2],
			    			mOptionsOneValue[3],
			    			mOptionsOneValue[4],
			    			mOptionsOneValue[5], 
			    			mOptionsOneValue[6]
			    		};
			    
			    ListPreference pref = (ListPreference) findPreference("optionOne");
			    pref.setEntries(mOptionsList);
			    pref.setEntryValues(mOptionsListValue);
			    pref.setTitle(getResources().getString(R.string.optionOneTitle));
			    pref.setDialogTitle(getResources().getString(R.string.optionOneTitleAddBg));
		}
		else if(brojac == 8)
		{
			 String mOptionsOne[] = getResources().getStringArray(R.array.optionOne_names);
			   String mOptionsOneValue[] = getResources().getStringArray(R.array.optionOne_values);
		    
			    CharSequence mOptionsList[] = {mOptionsOne[0],mOptionsOne[1],mOptionsOne[2],mOptionsOne[3],mOptionsOne[4],mOptionsOne[5],mOptionsOne[6],mOptionsOne[7]};
			    
			    
			    CharSequence mOptionsListValue[] = 
			    		{
			    			mOptionsOneValue[0],
			    			mOptionsOneValue[1],
			    			mOptionsOneValue[2],
			    			mOptionsOneValue[3],
			    			mOptionsOneValue[4],
			    			mOptionsOneValue[5], 
			    			mOptionsOneValue[6],
			    			mOptionsOneValue[7]
			    		};
			    
			    ListPreference pref = (ListPreference) findPreference("optionOne");
			    pref.setEntries(mOptionsList);
			    pref.setEntryValues(mOptionsListValue);
			    pref.setTitle(getResources().getString(R.string.optionOneTitle));
			    pref.setDialogTitle(getResources().getString(R.string.optionOneTitleAddBg));
		}		
		else if(brojac == 9)
		{
			String mOptionsOne[] = getResources().getStringArray(R.array.optionOne_names);
			   String mOptionsOneValue[] = getResources().getStringArray(R.array.optionOne_values);
		    
			    CharSequence mOptionsList[] = {mOptionsOne[0],mOptionsOne[1],mOptionsOne[2],mOptionsOne[3],mOptionsOne[4],mOptionsOne[5],mOptionsOne[6],mOptionsOne[7],mOptionsOne[8]};
			  
			    CharSequence mOptionsListValue[] = 
			    		{
			    			mOptionsOneValue[0],
			    			mOptionsOneValue[1],
			    			mOptionsOneValue[2],
			    			mOptionsOneValue[3],
			    			mOptionsOneValue[4],
			    			mOptionsOneValue[5], 
			    			mOptionsOneValue[6],
			    			mOptionsOneValue[7],
			    			mOptionsOneValue[8]
			    		};
			    
			    ListPreference pref = (ListPreference) findPreference("optionOne");
			    pref.setEntries(mOptionsList);
			    pref.setEntryValues(mOptionsListValue);
			    pref.setTitle(getResources().getString(R.string.optionOneTitle));
			    pref.setDialogTitle(getResources().getString(R.string.optionOneTitleAddBg));
		}
		
		else if(brojac <= 10)
		{
			// Catches every value up to 10 not matched above, including values under 5 such as 0,
			// and offers ten entries; values above 10 match no branch and leave the list as the
			// XML defines it.
			String mOptionsOne[] = getResources().getStringArray(R.array.optionOne_names);
			   String mOptionsOneValue[] = getResources().getStringArray(R.array.optionOne_values);
		    
			    CharSequence mOptionsList[] = 
			    		{
			    			mOptionsOne[0],
			    			mOptionsOne[1],
			    			mOptionsOne[2],
			    			mOptionsOne[3],
			    			mOptionsOne[4],
			    			mOptionsOne[5],
			    			mOptionsOne[6],
			    			mOptionsOne[7],
			    			mOptionsOne[8],
			    			mOptionsOne[9]
			    		};
			  
			    CharSequence mOptionsListValue[] = 
			    		{
			    			mOptionsOneValue[0],
			    			mOptionsOneValue[1],
			    			mOptionsOneValue[2],
			    			mOptionsOneValue[3],
			    			mOptionsOneValue[4],
			    			mOptionsOneValue[5], 
			    			mOptionsOneValue[6],
			    			mOptionsOneValue[7],
			    			mOptionsOneValue[8],
			    			mOptionsOneValue[9]
			    		};
			    
			    ListPreference pref = (ListPreference) findPreference("optionOne");
			    pref.setEntries(mOptionsList);
			    pref.setEntryValues(mOptionsListValue);
			    pref.setTitle(getResources().getString(R.string.optionOneTitle));
			    pref.setDialogTitle(getResources().getString(R.string.optionOneTitle));
		}
        
        //counter to show reklama
        SharedPreferences.Editor editor = prefs.edit();
        
        // Writes back the value read earlier, so "Reklama" ends up stored, as 1 when it was
        // absent.
        editor.putInt("Reklama", TrecaReklama);
        
        editor.commit();
        editor.apply();
        
       
    }
	
    @Override
    public void onResume() 
    {
       super.onResume();
       // Resumes the banner and requests a fresh interstitial only when it is not already loaded,
       // so a loaded ad is kept rather than replaced.
       if(!showInterstitialOnEnterSettings)
       {
	       if (adView != null) 
	       {
	          adView.resume();
	       } 
  
	       if (interstitial != null && !interstitial.isLoaded()) 
	       {
	    	   interstitial.loadAd(new AdRequest.Builder().build());
	       }
       }
 
    }
	
    @Override
    protected void onDestroy() 
    {
    	// Removes the listener registered in onCreate so the preference file stops calling back
    	// into a destroyed activity; the banner is destroyed to release its resources before the
    	// superclass teardown.
    	getPreferenceManager().getSharedPreferences()
		.unregisterOnSharedPreferenceChangeListener(this);
    	
    	if (adView != null) 
    	{
    		adView.destroy();
    	}
    	
        super.onDestroy();
    }
	
    
    
	/**
	 * Preference values are saved by the preferences themselves, and this callback takes no action
	 * on them.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) 
	{
	
	}
	
    /**
     * Does not call super, so the screen closes only through the finish() calls below.
     */
    public void onBackPressed() 
    {
		SharedPreferences sharedPreferences=getSharedPreferences(WallpaperActivity.SHARED_PREFS_NAME, MODE_PRIVATE);
        // Refreshes izabrano from storage, since the preferences on this screen may have changed
        // it.
        izabrano = sharedPreferences.getBoolean("Selektovano", false);

		getPreferenceManager().getSharedPreferences().edit().apply();
        
        
		if(interstitial != null)
		{
			if (interstitial.isLoaded()) 
		    {
				interstitial.show();
				
				// Finishes right after showing the ad, so the interstitial covers the screen as it
				// closes.
				finish();
		    }
			else
			{ 
				// give the interstitial a short moment to load before leaving
				new CountDownTimer(1000, 500) 
				{
				    // Fires every 500 ms during the one-second wait and does nothing, because only
				    // the final check matters.
				    public void onTick(long millisUntilFinished) 
				    {
				    	
				    }
				    // Gives the ad one more chance once the second has passed, then finishes
				    // whether or not it was shown, so back never leaves the user stuck on this
				    // screen.
				    public void onFinish() 
				    { 
						if (interstitial != null && interstitial.isLoaded()) 
					    {
					    	interstitial.show();
					    }
					    
					    finish();
				    }
				 }.start();
			}
		}
		else
		{
			// Reached only when no interstitial exists, and closes the screen at once.
			finish();
		}
    }
    
}
