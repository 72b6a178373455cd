/*
 * A WebView that never scrolls its own content: over-scroll is refused and both scroll hooks do
 * nothing, so the page stays at its first offset and any scrolling is left to an enclosing
 * container.
 */
package com.evnovel.covid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    // scrolling of the web view itself is suppressed
    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return false;
    }

    /**
     * Empty, so calls to scrollTo leave the current offset unchanged.
     */
    @Override
    public void scrollTo(int x, int y) {
    }

    /**
     * Empty, so no per-frame scroll update is applied to the view.
     */
    @Override
    public void computeScroll() {
    }
}
