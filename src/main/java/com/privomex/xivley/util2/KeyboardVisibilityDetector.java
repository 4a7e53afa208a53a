package com.privomex.xivley.util2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells when the soft keyboard opens or closes in an activity, judged from how much of the
 * window's content the keyboard covers.
 */
public class KeyboardVisibilityDetector {

    public interface Listener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Holds every watched content view until unwatchAll. It is static and not synchronized, so it
     * is used from the main thread.
     */
    private static final Map<ViewTreeObserver.OnGlobalLayoutListener, View> WATCHED = new HashMap<>();

    /**
     * Calls the listener each time the keyboard shows or hides; it counts as shown while it covers
     * more than 15 % of the content view's height.
     */
    public static void watch(Activity activity, final Listener listener) {
        final View root = activity.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false. A first layout with the keyboard up reports true, and one without it
            // reports nothing.
            private boolean visible;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int height = root.getRootView().getHeight();
                // For example, a root 2000 high with frame bottom 1100 is covered by 900 > 300, so
                // the keyboard counts as shown. Bars under 15 % do not count.
                boolean nowVisible = height - frame.bottom > height * 0.15;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    listener.onVisibilityChanged(nowVisible);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        WATCHED.put(layoutListener, root);
    }

    /**
     * Stops every watch started with watch.
     */
    public static void unwatchAll() {
        for (Map.Entry<ViewTreeObserver.OnGlobalLayoutListener, View> entry : WATCHED.entrySet()) {
            // This removes the watches of every activity, not only the current one.
            entry.getValue().getViewTreeObserver().removeOnGlobalLayoutListener(entry.getKey());
        }
        WATCHED.clear();
    }
}
