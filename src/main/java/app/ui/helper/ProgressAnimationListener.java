/*
 * Updates the SpinnerDrawable trim fields on each animator frame from a progress value between 0
 * and 1. In the first half, startTrimStart advances from its previous value; in the second half,
 * startTrim does. Each advances by (0.6 - computeStrokeAngle()) times the interpolated
 * half-progress, while rotation and endTrim grow linearly.
 */
package app.ui.helper;

import android.animation.ValueAnimator;

public class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressState state;
    public ProgressAnimationListener(CircularProgressState state) {
        this.state = state;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        CircularProgressState state = this.state;
        float progress = (Float) animation.getAnimatedValue();
        SpinnerDrawable d = (SpinnerDrawable) state;
        float strokeAngle = d.computeStrokeAngle();
        float startTrimPrevious = d.startTrimPrevious;
        float startTrimStartPrev = d.startTrimStartPrevious;
        float endTrimPrevious = d.endTrimPrevious;

        if(progress <= 0.5F) {
            float s = progress / 0.5F;
            d.startTrimStart = startTrimStartPrev+(0.6F - strokeAngle) * SpinnerDrawable.interpolator.getInterpolation(s);
        }

        if(progress > 0.5F) {
            float e = (progress - 0.5F) / 0.5F;
            d.startTrim = startTrimPrevious+(0.6F - strokeAngle) * SpinnerDrawable.interpolator.getInterpolation(e);
        }
        // rotationCount / 5 * 1080 equals 216 per count, matching the 216 added over one full
        // pass; e.g. a count of 2 at progress 0.5 gives 432 + 108 = 540.
        d.rotation = d.rotationCount / 5.0F * 1080.0F + 216F*progress;
        d.endTrim = endTrimPrevious+progress * 0.25F;
        d.invalidate();
        this.state.invalidate();
    }
}
