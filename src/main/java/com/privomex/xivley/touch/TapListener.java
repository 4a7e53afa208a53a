/*
 * Reports single taps on RecyclerView items to an OnViewClickListener, passing the tapped view and
 * its adapter position, without consuming any touch events.
 */
package com.privomex.xivley.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.callback.OnViewClickListener;

public class TapListener implements RecyclerView.OnItemTouchListener {

  GestureDetector gestureDetector;

  private OnViewClickListener listener;

  public TapListener(Context context, OnViewClickListener listener) {

    this.listener = listener;
    // Only onSingleTapUp returns true, so the detector reports true just on the finger-up of a tap
    // that stayed within tap range.
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        return true;
      }
    });
  }


  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    View childView = rv.findChildViewUnder(e.getX(), e.getY());

    if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {

      // The position can be RecyclerView.NO_POSITION (-1) when the view's adapter position is not
      // known.
      listener.onViewClick(childView, rv.getChildAdapterPosition(childView));
    }

    // Returning false means nothing is ever intercepted, so scrolling and child views keep
    // receiving events. For the same reason, onTouchEvent below is never needed.
    return false;
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

  }
}
