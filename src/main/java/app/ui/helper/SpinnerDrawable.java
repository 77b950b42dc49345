/*
 * Draws a loading spinner as concentric arcs, one per entry in colors, each thinner and further
 * inset than the one before, with odd rings offset by half a turn. drawProgress reads the rotation
 * and trim fields. The listener attached to the inherited animator saves the previous trim values
 * on each repeat and counts repeats.
 */
package app.ui.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.animation.Interpolator;

import androidx.core.content.res.ResourcesCompat;

import com.lorvarel.marathon.R;

public class SpinnerDrawable extends CircularProgressState {

    public static final Interpolator interpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    /**
     * Static, so each construction overwrites it. colors points at the same array until a caller
     * such as LoadingDialog assigns another.
     */
    public static int[] defaultColors = null;

    public int[] colors;

    public final Paint paint = new Paint();
    public final RectF arcBounds = new RectF();

    public float rotationCount;
    public float endTrim;
    public float rotation;
    public float endTrimPrevious;
    public float startTrim;
    public float startTrimStart;
    public float startTrimStartPrevious;
    public float startTrimPrevious;
    public float strokeInset;

    public final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationRepeat(Animator animator) {
            super.onAnimationRepeat(animator);
            startTrimStartPrevious = startTrimStart;
            startTrimPrevious = startTrim;
            endTrimPrevious = endTrim;
            startTrimStart = startTrim;
            // Cycles from 0 to 4 and then wraps to 0; onAnimationStart resets it.
            rotationCount = (rotationCount + 1) % (5);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
            rotationCount = 0;
        }
    };

    public SpinnerDrawable(Context context) {
        super(context);
        defaultColors = new int[] {ResourcesCompat.getColor(context.getResources(), R.color.marathon_theme, null), ResourcesCompat.getColor(context.getResources(), R.color.home_icon_text, null), ResourcesCompat.getColor(context.getResources(), R.color.unselected_edit_Box_login, null)};
        colors = defaultColors;

        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        int minBounds = Math.min((int) getWidth(), (int) getHeight());
        // With no usable radius, the inset is half the stroke width rounded up (stroke 5 gives 3),
        // which keeps the stroke inside the bounds. Otherwise it puts the arc on centerRadius: a
        // 100 pixel box with radius 40 gives an inset of 10.
        if (centerRadius <= 0 || minBounds < 0)
            strokeInset = (float) Math.ceil(strokeWidth / 2f);
        else
            strokeInset = minBounds / 2f - centerRadius;
        animator.addListener(animatorListener);
    }

    @Override
    public void drawProgress(Canvas c, Rect bounds) {
        int saved = c.save();
        c.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        arcBounds.set(bounds);
        arcBounds.inset(strokeInset, strokeInset);
        // When the start and end trims coincide the sweep would be zero, so computeStrokeAngle
        // shifts the start.
        if (startTrimStart == startTrim)
            startTrimStart = startTrim + computeStrokeAngle();
        float startAngle = (startTrimStart + endTrim) * 360f;
        float sweepAngle = (startTrim + endTrim) * 360f - startAngle;
        for (int i = 0; i < this.colors.length; i++) {
            paint.setStrokeWidth(strokeWidth / (i + 1));

            paint.setColor(colors[i]);
            RectF rectF = new RectF();
            // With a stroke width of 6, ring 1 is inset 9 and drawn 3 wide. Ring 2 is inset 13 (9
            // plus 4.5, truncated by the int compound assignment) and drawn 2 wide.
            int iteration = 0;
            // Each further ring sits inside the previous one
            for (int j = 0; j < i; j++)
                iteration += (strokeWidth / (j + 1) * (1.5f));

            rectF.set((int) (arcBounds.left + iteration), (int) (arcBounds.top + iteration), (int) (arcBounds.right - iteration), (int) (arcBounds.bottom - iteration));
            c.drawArc(rectF, startAngle + (i % 2) * 180, sweepAngle, false, paint);
        }
        c.restoreToCount(saved);
    }

    /**
     * Divides the stroke width by the circumference 2π·centerRadius and passes that fraction
     * through Math.toRadians.
     */
    public final float computeStrokeAngle() {
        return (float) Math.toRadians(strokeWidth / (6.283185307179586 * centerRadius));
    }

}
