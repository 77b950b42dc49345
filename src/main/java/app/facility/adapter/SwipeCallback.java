/*
 * Drives swipe gestures on RecyclerView rows while moving only each row's foreground layout, so
 * whatever sits behind it stays in place as the row slides. Each drawing, selection and clear
 * callback casts the holder to MemberAdapter.MemberViewHolder and hands its foreground to the
 * default UI helper. onSwiped forwards the holder, direction and adapter position to the
 * SwipeListener given at construction.
 */
package app.facility.adapter;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    public SwipeListener listener;

    public SwipeCallback(int dragDirs, int swipeDirs, SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // No data is reordered here; returning true only tells ItemTouchHelper the move was
        // accepted.
        return true;
    }

    @Override
    public int convertToAbsoluteDirection(int dragDirs, int swipeDirs) {
        return super.convertToAbsoluteDirection(dragDirs, swipeDirs);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read at swipe time, so it can be RecyclerView.NO_POSITION if the adapter
        // changed and has not been laid out again.
        listener.onSwipe(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only the foreground is translated by dX and dY; super.onChildDraw is not called, so the
        // row's item view itself does not move.
        RelativeLayout foreground = ((MemberAdapter.MemberViewHolder) viewHolder).foreground;
        getDefaultUIUtil().onDraw(canvas, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RelativeLayout foreground = ((MemberAdapter.MemberViewHolder) viewHolder).foreground;
        // Resets the same foreground that onChildDraw moved once the swipe or return animation
        // ends.
        getDefaultUIUtil().clearView(foreground);
    }


    @Override
    public void onChildDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foreground = ((MemberAdapter.MemberViewHolder) viewHolder).foreground;
        getDefaultUIUtil().onDrawOver(canvas, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper calls this with a null holder when the selection is released, hence the
        // check.
        if (viewHolder != null) {
            final RelativeLayout foreground = ((MemberAdapter.MemberViewHolder) viewHolder).foreground;
            getDefaultUIUtil().onSelected(foreground);
        }
    }

    public interface SwipeListener {
        void onSwipe(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
