/*
 * Registers the crash handler singleton with the application context when the app process starts,
 * before any activity is created.
 */
package com.taldavel.hotelbuddy;

import android.app.Application;

import com.taldavel.hotelbuddy.utils.CrashHandler;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}
}
