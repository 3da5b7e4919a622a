/*
 * Slides between prebuilt page views kept in a map keyed by index, reusing the switcher's two
 * containers. setViews installs the map and resets the current index. showPage moves the requested
 * page into the hidden container and animates it in, sliding left for a higher index and right for
 * a lower one.
 */
package com.taldavel.hotelbuddy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import java.util.HashMap;

public class HotelDetailViewSwitcher extends ViewSwitcher {
    private HashMap viewCache;
    private int currentIndex;
    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    private Animation slideRightOut;
    private Context context;

    /**
     * The factory must build LinearLayout children, since showPage casts the next view to one.
     */
    public HotelDetailViewSwitcher(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        setFactory(new SliderViewFactory(cxt));
        context = cxt;
        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
    }

    public final void setViews(final HashMap views) {
        // Resetting to -1 makes the first showPage of any index from 0 up display its page and
        // slide left.
        currentIndex = -1;
        viewCache = views;
    }
    
    public final void showPage(int index) {
    	// Repeating the current index does nothing. A missing page leaves the shown page and
    	// currentIndex unchanged, though the hidden container is still emptied.
    	if( index != currentIndex ) {
    		LinearLayout nextViewContainer = (LinearLayout) getNextView();
    		nextViewContainer.removeAllViews();
    		// The int index is boxed to Integer, so the map keys must be Integers.
    		View nextView = (View) viewCache.get(index);
    		if( null != nextView ) {
    			// A view can have only one parent, so a page still attached to the other container
    			// or anywhere else is detached first; addView would otherwise throw.
    			ViewGroup parent = (ViewGroup) nextView.getParent();
    			if ( null != parent ) {
    				parent.removeView(nextView);
    			}
				LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						 										   LayoutParams.MATCH_PARENT);
				nextView.setLayoutParams(params);
				nextViewContainer.setLayoutParams(params);
    			nextViewContainer.addView(nextView);
    			
    			if( index > currentIndex ) {
        			setInAnimation(slideLeftIn);
        			setOutAnimation(slideLeftOut);
        			showNext();
    			} else {
        			setInAnimation(slideRightIn);
        			setOutAnimation(slideRightOut);
        			showPrevious();
    			}
    			currentIndex = index;
    		}
    	}
    }
    
}
