/*
 * A map fragment that reports when a touch on the map starts and ends, so a scrolling screen can
 * pause its own scrolling while the user drags the map. onCreateView wraps the map's view in a
 * transparent FrameLayout whose dispatchTouchEvent calls the listener on press and release, then
 * passes the event on. setOnTouchListener must be called before the first touch, because the
 * listener is used without a null check.
 */
package com.evnovel.covid.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.SupportMapFragment;

public class OnScrollableContainerMapFragment extends SupportMapFragment {
    /**
     * Set by setOnTouchListener and read by the wrapper on each press and release.
     */
    private OnTouchListener mOnTouchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        // The wrapper is only added when the map view exists.
        if (view != null) {
            // As the map's parent, the wrapper sees each touch of a gesture, up included, before the map does.
            TouchableWrapper frameLayout = new TouchableWrapper(getActivity());

            frameLayout.addView(
                    view,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            view = frameLayout;
        }
        return view;
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        mOnTouchListener = onTouchListener;
    }

    public interface OnTouchListener {
        public void onStartScrollingMap();
        public void onStopScrollingMap();
    }

    private class TouchableWrapper extends FrameLayout {
        public TouchableWrapper(Context context) {
            super(context);
            // Transparent, so the wrapper does not hide the map drawn inside it.
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mOnTouchListener.onStartScrollingMap();
                    break;

                case MotionEvent.ACTION_UP:
                    mOnTouchListener.onStopScrollingMap();
             }

            // The wrapper hands each touch on to the map inside it.
            return super.dispatchTouchEvent(event);
        }
    }
}
