/*
 * Drawable wrapper that hands drawing to a CircularProgressState and runs that state's animator.
 * The constructor installs a callback in the state so that state.invalidate() reaches
 * invalidateSelf(). setAlpha, setColorFilter and stop cast the state to SpinnerDrawable, so any
 * other subclass of the state throws ClassCastException there.
 */
package app.ui.helper;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class ProgressDrawable extends Drawable implements Animatable {
    public CircularProgressState state;
    public final Callback callback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleSelf(what);
        }
    };

    public ProgressDrawable(CircularProgressState state) {
        this.state = state;
        // Required before any animation frame, because CircularProgressState.invalidate() calls
        // this callback without a null check.
        this.state.callback = callback;
    }

    @Override
    public void draw(Canvas canvas) {
        state.drawProgress(canvas, getBounds());
    }

    @Override
    public void setAlpha(int alpha) {
        SpinnerDrawable spinner = (SpinnerDrawable) state;
        spinner.paint.setAlpha(alpha);
        spinner.invalidate();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        SpinnerDrawable spinner = (SpinnerDrawable) state;
        spinner.paint.setColorFilter(colorFilter);
        spinner.invalidate();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        CircularProgressState spinner = state;
        // Sets 1333 ms for each pass of the animator's 0 to 1 range, which repeats until stop()
        // cancels it.
        spinner.animator.setDuration(1333);
        spinner.animator.start();
    }

    @Override
    public void stop() {
        CircularProgressState state = this.state;
        state.animator.cancel();
        SpinnerDrawable s = (SpinnerDrawable) state;
        // The previous-trim fields are the bases that ProgressAnimationListener adds to on each
        // frame, so zeroing them makes the next start() accumulate from zero.
        s.startTrimStartPrevious = 0F;
        s.startTrimPrevious = 0F;
        s.endTrimPrevious = 0F;
        s.startTrimStart = 0F;
        s.invalidate();
        s.startTrim = 0F;
        s.invalidate();
        s.endTrim = 0F;
        s.invalidate();
    }

    public int getIntrinsicHeight() {
        // Adds 1 to the state's float size before truncating, e.g. 56 dp at density 2 gives 112 +
        // 1 = 113.
        return (int) (state.getHeight() + 1);
    }

    public int getIntrinsicWidth() {
        return (int) (state.getWidth() + 1);
    }

    public boolean isRunning() {
        return state.animator.isRunning();
    }
}
