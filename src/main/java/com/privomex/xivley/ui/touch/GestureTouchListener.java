/*
 * Passes touches to a GestureDetector and maps its taps and flings onto onTap and the four onSwipe
 * hooks, which do nothing here so subclasses supply the behaviour. Without a network connection
 * the detector gets nothing: an alert is shown and the touch is left unconsumed.
 */
package com.privomex.xivley.ui.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util2.AppUtils;
import com.luxproducts.homecomfort.thermostat.R;

/**
 * Touch listener that turns touch events into swipe and tap callbacks.
 */
public class GestureTouchListener implements View.OnTouchListener {

    private final GestureDetector detector;
    private Context context;

    public GestureTouchListener(Context ctx) {
        this.context = ctx;
        detector = new GestureDetector(ctx, new SwipeListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (AppUtils.isNetworkConnected(context)) {
            // The detector's result decides whether the view keeps receiving the gesture's later
            // events.
            return detector.onTouchEvent(event);
        } else {
            DialogUtils.getInstance().showAlert(context, context.getResources().getString(R.string.network_connection_issue));
        }
        return false;
    }

    public void onSwipeRight() {}

    public void onSwipeLeft() {}

    public void onSwipeDown() {}

    public void onSwipeUp() {}

    public void onTap() {}

    /**
     * Detects taps and swipes and forwards them to the outer listener.
     */
    private final class SwipeListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes ACTION_DOWN consumed, so the move and up events that make up
            // taps and flings keep arriving.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onTap();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            boolean isFlinged = false;

            try {

                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement picks the axis, and a swipe needs more than 100 px of
                // travel and more than 100 px/s on it, e.g. dx 150, dy 40 and vx 300 call
                // onSwipeRight.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        isFlinged = true;
                    }
                } else {
                    if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                        if (diffY > 0) {
                            onSwipeDown();
                        } else {
                            onSwipeUp();
                        }
                        isFlinged = true;
                    }
                }

            } catch (Exception exception) {
                // Any exception while reading the events is printed and the fling is reported as
                // unhandled.
                exception.printStackTrace();
            }
            return isFlinged;
        }
    }
}
