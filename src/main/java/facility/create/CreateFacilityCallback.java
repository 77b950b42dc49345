package facility.create;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import b.u.d.j;

import com.lorvarel.marathon.ResidentUser.Facility.activity.CreateFacilityActivity;

//simple call back for the swipe action
public class CreateFacilityCallback extends j.g_2 {

    public CreateFacilityCallback(CreateFacilityActivity activity, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
    }

    @Override
    public boolean a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
