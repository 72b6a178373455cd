/*
 * Robolectric tests of the custom views on their own. CustomMapView asks its parent not to
 * intercept touches from ACTION_DOWN until ACTION_UP. CustomWebView ignores programmatic
 * scrolling.
 */
package com.evnovel.covid.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mapViewKeepsItsParentsFromTakingATouchUntilItEnds() {
        FrameLayout parent = new FrameLayout(context);
        // The map sits in a bare FrameLayout, so the shadow of that parent records the disallow
        // flag without any scroll container involved.
        CustomMapView map = new CustomMapView(context);
        parent.addView(map);
        // ACTION_DOWN must set the parent's disallow-intercept flag, and ACTION_UP must clear it
        // again.
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertTrue(shadowOf(parent).getDisallowInterceptTouchEvent());
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertFalse(shadowOf(parent).getDisallowInterceptTouchEvent());
    }

    @Test
    public void webViewNeverScrollsItself() {
        CustomWebView webView = new CustomWebView(context);
        // scrollTo is ignored, so scrollY stays 0 after asking for 100.
        webView.scrollTo(0, 100);
        assertEquals(0, webView.getScrollY());
        // A vertical over-scroll of 100 within a range of 1000 also returns false.
        assertFalse(webView.overScrollBy(0, 100, 0, 0, 0, 1000, 0, 0, true));
    }

    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }
}
