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

/**
 * Map fragment that reports when a touch on the map starts and ends, so a scrolling parent can
 * stop interfering.
 */
public class OnScrollableContainerMapFragment extends SupportMapFragment {
    private OnTouchListener mOnTouchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        // The overlay is only added when the map view exists. The view is assumed to be a
        // ViewGroup.
        if (view != null) {
            // Added last, the overlay sits on top, so it sees each touch before the map does.
            TouchableWrapper frameLayout = new TouchableWrapper(getActivity());

            ((ViewGroup)view).addView(
                    frameLayout,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /**
     * The listener must be set before the first touch, because it is called without a null check.
     */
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

            // A childless, non-clickable FrameLayout does not consume the event, so the touch
            // still reaches the map underneath.
            return super.dispatchTouchEvent(event);
        }
    }
}
