/*
 * Splash screen that sets up shared services and then opens HotelQueryActivity once. onCreate
 * initializes LocalConfig, requests a location, starts a CellLocationThread, fills ClientInfo,
 * sizes ImageCache from stored settings, and shows the tip and the hotline. It then schedules
 * navigation through handler after three seconds. Releasing a touch navigates at once, and the
 * navigated flag in navigateToQuery stops the two paths from starting the query screen twice.
 */
package com.taldavel.hotelbuddy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.TextView;

import com.taldavel.hotelbuddy.netutils.ClientInfo;
import com.taldavel.hotelbuddy.utils.ImageCache;

public class HotelBuddyActivity extends Activity {

    private ImageCache imageCache;

    private LocalConfig settings;
    /**
     * Set when navigation starts; stops a second startActivity from either the delayed task or a
     * touch.
     */
    private boolean navigated;
    Handler handler = new HotelBuddyHandler(this);

    String hotLine;
    private TextView serviceInfoView;
    private TextView hotLineView;
    private String tipInfo;
    /**
     * True until the "initialized" preference is written, which happens only when navigation first
     * occurs.
     */
    private boolean firstLaunch;

    /**
     * Synchronized together with the navigated check, so the query screen starts at most once per
     * instance; the first-launch flag is saved just before leaving.
     */
    final synchronized void navigateToQuery() {
        if( !navigated ) {
            if(firstLaunch) {
                firstLaunch = false;
                getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit().putBoolean("initialized", true).commit();
            }
            
            navigated = true;
            Intent i = new Intent();
            i.setClass(this, HotelQueryActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        {
            final SharedPreferences prefs = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
            firstLaunch = !prefs.getBoolean("initialized", false);
        }

        settings = LocalConfig.getInstance();
        settings.init(this);
        settings.requestLocation(this);
        (new CellLocationThread(settings)).start();

        ClientInfo clientInfo = ClientInfo.getInstance();
        clientInfo.channelId = settings.getHotelAccount();
        clientInfo.clientType = 3;
        clientInfo.version = "200";
        imageCache = ImageCache.getInstance();
        {
            
            final String sizeString = settings.getSetting("image_cache_size");
            final String releaseString = settings.getSetting("image_cache_release");
            
            // The defaults 200 and 20 apply only when the settings are absent.
            int size = 200;
            int release = 20;
            if (null != sizeString) {
            	size = Integer.valueOf(sizeString);
            }
            if (null != releaseString) {
            	release = Integer.valueOf(releaseString);
            }
            imageCache.init(this, size, release);
        }
        
        navigated = false;

        serviceInfoView = (TextView) findViewById(R.id.tv_service_info);
        hotLineView = (TextView) findViewById(R.id.tv_hot_tele_no);
        
        tipInfo = settings.getSetting("tip_info");
        if( !TextUtils.isEmpty(tipInfo) ) { 
        	serviceInfoView.setText(tipInfo);
        }

        hotLine = settings.getSetting("hot_line");
        if( !TextUtils.isEmpty(hotLine) ) {
        	hotLineView.setText(hotLine);
        } else {
        	// With no stored hotline, the resource default is used and saved, and the view keeps
        	// its layout text.
        	hotLine = getString(R.string.hot_tele_no);
        	settings.saveSetting("hot_line", hotLine);
        }

        hotLineView.setOnClickListener(new HotLineDialClickListener(this));
        navigated = false;
        // Navigates automatically after 3000 ms unless a touch or onDestroy comes first.
        handler.postDelayed( new HotelBuddyNavigateTask(this), 3000);
    }

    @Override
    protected void onDestroy() {
       navigated = false;
       // Dropping all pending callbacks keeps the delayed navigation from firing after the screen
       // is gone.
       handler.removeCallbacksAndMessages(null);
       super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(MotionEvent.ACTION_UP == event.getAction()) {
            // Cancels pending messages with what 0, which includes the posted navigation Runnable,
            // before navigating directly.
            handler.removeMessages(0);
            navigateToQuery();
        }
        return super.onTouchEvent(event);
    }
}
