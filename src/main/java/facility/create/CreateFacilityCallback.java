/*
 * ItemTouchHelper callback whose drag and swipe directions come from the constructor. Drags never
 * reorder items and swipes change no data. Drawing is left to the default, which moves the item
 * view by the gesture offset.
 */
package facility.create;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.lorvarel.marathon.ResidentUser.Facility.activity.CreateFacilityActivity;

//simple call back for the swipe action
public class CreateFacilityCallback extends ItemTouchHelper.SimpleCallback {

    public CreateFacilityCallback(CreateFacilityActivity activity, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false rejects every drag move, so the item order never changes.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The default drawing translates the item view by dX and dY during the gesture.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
