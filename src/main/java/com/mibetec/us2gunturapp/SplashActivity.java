/*
 * Shows a full-screen startup layout, records the display size in Utilities' static fields, and
 * after two seconds opens MainMenuActivity and finishes. Both branches of the saved REG_ID check
 * schedule the same delayed runnable; registerGCM schedules it and logs and returns the regId
 * field. onDestroy removes a pending hand-over.
 */
package com.mibetec.us2gunturapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

public class SplashActivity extends Activity {

	private Context context;
	public static final String REG_ID = "regId";
	private String regId;
	private Thread mSplashThread;
	DisplayMetrics dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.gunturstartup);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Stored as raw pixels of the default display at the moment the splash starts.
		Utilities.screenWidth = dm.widthPixels;
		Utilities.screenHeight = dm.heightPixels;

		// A null default means the branch is taken only when no REG_ID preference is saved.
		if (Utilities.loadPref(this, REG_ID, null) == null) {
			registerGCM();
		} else {
			mHandler.postDelayed(startActivity, 2000);
		}
	}
	
    public String registerGCM() {
         mHandler.postDelayed(startActivity, 2000);
        Log.d("RegisterActivity", "registerGCM - successfully registered with GCM server - regId: " + regId);
        return regId;

    }
       
   Handler mHandler = new Handler();
	/**
	 * The same instance is passed to postDelayed and to removeCallbacks, which removes only
	 * callbacks equal to the one given.
	 */
	Runnable startActivity = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent(SplashActivity.this, MainMenuActivity.class);
			startActivity(intent);
			finish();
			// Called right after startActivity and finish so that these animations replace the
			// default transition.
			overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
		}
	};

	@Override
	protected void onDestroy() {
		// A splash left or re-created before the hand-over opens no main menu of its own
		mHandler.removeCallbacks(startActivity);
		super.onDestroy();
	}

}
