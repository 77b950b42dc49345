/*
 * Base state for the circular progress drawable. It holds sizes scaled by screen density, a
 * callback that ProgressDrawable sets, and an animator created here that forwards every frame to a
 * ProgressAnimationListener; subclasses supply drawProgress.
 */
package app.ui.helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public abstract class CircularProgressState {
    public static final Interpolator INTERPOLATOR = new LinearInterpolator();
	public float width;
	public float height;
	public float centerRadius;
	public float strokeWidth;
	public Drawable.Callback callback;
	public ValueAnimator animator;
	
	public CircularProgressState(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// At density 3, width and height become 168, the stroke 7.5 and the radius 37.5 pixels.
		this.width = this.height = 56.0F * metrics.density;
		this.strokeWidth = 2.5F * metrics.density;
		this.centerRadius = 12.5F * metrics.density;
		this.animator = ValueAnimator.ofFloat(0, 1);
        // Runs from 0 to 1 linearly and restarts forever, so it keeps running until cancelled, as
        // ProgressDrawable.stop does.
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setRepeatMode(ValueAnimator.RESTART);
        this.animator.setInterpolator(INTERPOLATOR);
        this.animator.addUpdateListener(new ProgressAnimationListener(this));
	}

	public abstract void drawProgress(Canvas canvas, Rect bounds);
	
	public float getHeight() {
		return height;
	}
	
	public float getWidth() {
		return this.width;
	}
	
	public void invalidate() {
		// Throws NullPointerException until callback has been set.
		callback.invalidateDrawable(null);
	}
}
