/*
 * Turns drags on a dial image into temperature steps, stored in the shared TempTracker and
 * reported through ThermostatListener. Touch-down records the dial's resting position and starts a
 * repeating timer. Each move slides and tilts the dial along a large circular arc and turns the
 * arc angle into a signed step index. Release puts the dial back, makes the current temperature
 * the new target and notifies both listeners. Without a network connection an alert is shown and
 * the event is not consumed.
 */
package com.privomex.xivley.ui.touch;

import android.content.Context;
import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.privomex.xivley.callback.OnProgressListener;
import com.privomex.xivley.callback.ThermostatListener;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util2.AppUtils;
import com.luxproducts.homecomfort.thermostat.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class DialTouchListener implements View.OnTouchListener {
    /**
     * Fixed US symbols keep '.' as the decimal mark, so the strings formatted below parse back
     * with Float.parseFloat in any locale.
     */
    private NumberFormat decimalFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
    private ThermostatListener listener;
    private OnProgressListener controller;
    private Context context;
    private double originalX;
    private double originalY;
    private double baseAngle;
    private double angle;
    private float imageWidth;
    private float imageHeight;
    private ImageView dial;
    private Matrix matrix;
    private Timer holdTimer;
    private long holdStartTime;
    private long holdElapsed;
    private long lastUpdateTime;
    private boolean timerCancelled;
    /**
     * Signed step of the drag: negative left of the view centre, positive right; at 3 or -3 the
     * hold timer repeats the change.
     */
    private int stepIndex;

    public DialTouchListener(final Context context, final ImageView dial, ThermostatListener listener, OnProgressListener controller) {
        this.context = context;
        this.dial = dial;
        this.listener = listener;
        this.controller = controller;
        if (matrix == null)
            matrix = new Matrix();
        // The drawable and view sizes are known only after layout, so the fit runs once on the
        // first layout pass and the listener then removes itself.
        dial.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dial.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                imageWidth = dial.getDrawable().getIntrinsicWidth();
                imageHeight = dial.getDrawable().getIntrinsicHeight();
                fitDial();
            }
        });
    }

    private void fitDial() {
        matrix.reset();
        // Scales the image to fit and centres it, e.g. a 200x100 view and 100x100 image give scale
        // 1, x offset (200-100-2)/2 = 49 and y offset 0.
        float scale = Math.min(dial.getWidth() / imageWidth, dial.getHeight() / imageHeight);
        float width = (dial.getWidth() - (imageWidth * scale) - 2) / 2;
        float height = (dial.getHeight() - (imageHeight * scale)) / 2;
        matrix.postScale(scale, scale);
        matrix.postTranslate(width, height);
        dial.setImageMatrix(matrix);
    }

    private void rotateDial(double f) {
        matrix.reset();
        float scale = Math.min(dial.getWidth() / imageWidth, dial.getHeight() / imageHeight);
        float dx = (dial.getWidth() - (imageWidth * scale)) / 2;
        float dy = (dial.getHeight() - (imageHeight * scale)) / 2;
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        // Rotates about the horizontal centre, 1.06 view widths below the top, with the angle
        // negated; onTouch passes 0, so only the fit takes effect.
        matrix.postRotate(-(float) f, dial.getWidth() / 2.0f, dial.getWidth() * 1.06f);
        dial.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (AppUtils.isNetworkConnected(context)) {
            // Clears any image-matrix rotation on every event; the visible tilt comes from
            // setRotation below.
            rotateDial(0);
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    timerCancelled = false;
                    baseAngle = (float) 90;
                    event.getX();
                    // Resting position, restored on ACTION_UP and used to ignore touches above it.
                    originalX = dial.getX();
                    originalY = dial.getY();
                    listener.onRefresh();
                    holdStartTime = System.currentTimeMillis();
                    startHoldTimer();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float centerX = v.getWidth() / 2.0f;
                    // The arc's radius is 1.035 view widths, e.g. 414 px for a 400 px wide view;
                    // its centre lies that far plus the dial height over 6.75 below the top.
                    double diameter = (v.getWidth()) * 2.07;
                    double radius = diameter / 2;
                    float centerY = (float) (radius + (dial.getHeight() / 6.75));
                    float touchX = event.getX();
                    float touchY = event.getY();
                    if (touchY < originalY) {
                        break;
                    }
                    float dialWidth = dial.getWidth();
                    float dialHeight = dial.getHeight();
                    double dx = touchX - centerX;
                    double dy = touchY - centerY;
                    double dist = Math.hypot(dx, dy);
                    double ux = dx / dist;
                    double uy = dy / dist;
                    double minX = 0, minY = 0;
                    // Within a pixel of the circle centre the offset stays zero rather than using
                    // the unit vector.
                    if (dist >= 1) {
                        minX = ux * radius;
                        minY = uy * radius;
                    }
                    // For a touch above the circle centre this runs from -90 straight above toward
                    // 0 at the centre's height; at the -63 limit (90-63)/8 gives step 3, so steps
                    // grow by one for about every 8 degrees off vertical.
                    double angleInDeg = Math.toDegrees(Math.asin(uy));
                    // Move the dial along the arc only near its lower part
                    if (Math.abs(angleInDeg) > 63) {
                        dial.setX((float) (centerX + minX - dialWidth / 2));
                        dial.setY((float) (centerY + minY - dialHeight / 2));
                        angle = baseAngle - angleInDeg - 90;
                        if (touchX < (v.getWidth() / 2)) {
                            dial.setRotation((float) (angle + 90));
                            stepIndex = -Math.abs((int) ((baseAngle + angleInDeg) / 8));
                        } else {
                            dial.setRotation((float) -(angle + 90));
                            stepIndex = Math.abs((int) ((baseAngle + angleInDeg) / 8));
                        }
                    }
                    // Goes on only when the angle exceeds stepIndex*5.4 by more than 2.7 with a
                    // step below 4, e.g. angle 74 and step 2 give 74-10.8 = 63.2.
                    double a = Math.abs((int) angle);
                    if (a - (stepIndex * 5.4) > 2.7 && stepIndex < 4) {
                        double range;
                        // The sign of angle % 4 sets the direction, so range is plus or minus
                        // stepIndex*5.4.
                        if (angle % 4 <= 0) {
                            range = stepIndex * 5.4;
                        } else {
                            range = -stepIndex * 5.4;
                        }

                        lastUpdateTime = System.currentTimeMillis();
                        long different = lastUpdateTime - holdStartTime;
                        // Converting seconds to seconds leaves the millisecond gap unchanged, so
                        // at step 3 or -3 any move a millisecond or more after touch-down returns
                        // here and the hold timer does the stepping.
                        long holdMoveTime = TimeUnit.SECONDS.toSeconds(different);
                        if ((stepIndex == 3 || stepIndex == -3) && holdMoveTime > 0.5) {
                            Log.d("HOLD_TIME_MOVE:: ", "return");
                            return true;
                        }
                        // Rounding through two-decimal strings keeps float error out of the
                        // modulo; a whole multiple of 5.4 leaves 0 or 5.4.
                        float remendar = Float.parseFloat(decimalFormat.format((Math.abs(Float.parseFloat(decimalFormat.format(range))) % 5.4f)));
                        if (remendar == 0 || remendar == 5.4f) {
                            if (range < 0) {
                                Log.d("HOLD_TIME_MOVE:: ", "" + holdMoveTime);
                                // The offset is taken from the target, not added to the current
                                // value, so moving back lowers it, e.g. target 70 and range -10.8
                                // give 72.
                                TempTracker.instance.setCurrentTemp(TempTracker.instance.getTargetTemp() + Math.abs((int) (range / 5.4)));
                                listener.onRangeChanged(TempTracker.instance.getCurrentTemp(), Math.abs((int) (range / 5.4)));
                            } else {
                                Log.d("HOLD_TIME_MOVE:: ", "" + holdMoveTime);
                                TempTracker.instance.setCurrentTemp(TempTracker.instance.getTargetTemp() - Math.abs((int) (range / 5.4)));
                                listener.onRangeChanged(TempTracker.instance.getCurrentTemp(), -Math.abs((int) (range / 5.4)));
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    stopHoldTimer();
                    break;

                case MotionEvent.ACTION_UP:
                    stopHoldTimer();
                    double currentX = dial.getX();
                    double currentY = dial.getY();
                    // An unmoved dial means no drag, so nothing is committed and the event is left
                    // unconsumed.
                    if (originalX == currentX && originalY == currentY) {
                        return false;
                    }
                    dial.setX((float) originalX);
                    dial.setY((float) originalY);
                    dial.setRotation(0);
                    // Later drags measure their steps from this new target.
                    TempTracker.instance.setTargetTemp(TempTracker.instance.getCurrentTemp());
                    controller.onProgress(0);
                    listener.onHumidityChanged(TempTracker.instance.getCurrentTemp());
                    break;
            }
            return true;
        } else if (context != null) {
            DialogUtils.getInstance().showAlert(context, context.getResources().getString(R.string.network_connection_issue));
        }
        return false;
    }

    private void startHoldTimer() {
        // A cancelled Timer cannot take new tasks, so a fresh one is made after stopHoldTimer.
        if (timerCancelled || holdTimer == null) {
            holdTimer = new Timer();
        }
        // After 500 ms and then every 500 ms on the timer thread, step 3 or -3 moves the current
        // temperature by one; holdElapsed grows in multiples of 5, so the 0.5 test always passes.
        holdTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (timerCancelled) {
                    stopHoldTimer();
                } else {
                    holdElapsed += 5;
                    Log.d("HOLD_TIME:: ", "" + holdElapsed);
                    if (stepIndex == 3 && holdElapsed % 0.5 == 0) {
                        TempTracker.instance.setCurrentTemp(TempTracker.instance.getCurrentTemp() + 1);
                        listener.onModeChanged(TempTracker.instance.getCurrentTemp());
                    } else if (stepIndex == -3 && holdElapsed % 0.5 == 0) {
                        TempTracker.instance.setCurrentTemp(TempTracker.instance.getCurrentTemp() - 1);
                        listener.onModeChanged(TempTracker.instance.getCurrentTemp());
                    }
                }
            }
        }, 500, 500);
    }

    /**
     * Setting timerCancelled makes any task still scheduled stop the timer and makes
     * startHoldTimer create a new one.
     */
    private void stopHoldTimer() {
        try {
            if (null != holdTimer) {
                holdTimer.cancel();
                holdTimer = null;
                timerCancelled = true;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
