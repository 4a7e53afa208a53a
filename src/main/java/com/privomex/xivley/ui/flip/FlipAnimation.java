/*
 * Rotates a view about its vertical centre line over 700 ms and hides one view while showing
 * another at the halfway point, so the pair turn like two faces of a card. The framework calls
 * initialize once with the view size to set the pivot and Camera, then calls applyTransformation
 * on each frame to build the matrix.
 */
package com.privomex.xivley.ui.flip;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private View fromView;
    private View toView;

    private float pivotX;
    private float pivotY;

    private Camera camera;
    /**
     * Always true here, so every angle is negated and the card turns the other way.
     */
    private boolean reversed = true;

    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        setDuration(700);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = width / 2;
        pivotY = height / 2;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        double radians = interpolatedTime * Math.PI;
        // The time is mapped to half a turn, e.g. 0.25 gives 45 degrees.
        float degrees = (float) (radians * 180.0 / Math.PI);

        // Halfway through the flip the back view replaces the front view
        if (interpolatedTime >= 0.5f)
        {
            // At 0.75, 135 becomes -45, so the second view starts edge-on and turns to face the
            // viewer.
            degrees -= 180f;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }

        if (reversed)
            degrees = -degrees;

        Matrix matrix = t.getMatrix();

        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // The Camera rotates about the origin, so the matrix is shifted to make the view centre
        // the pivot.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
