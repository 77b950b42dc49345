package app.facility.adapter;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import b.u.d.n;

public class SwipeCallback extends b.u.d.j.g_2 {
    public SwipeListener listener;

    public SwipeCallback(int dragDirs, int swipeDirs, SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean a(RecyclerView recyclerView, RecyclerView.c0 viewHolder, RecyclerView.c0 target) {
        return true;
    }

    @Override
    public int a(int dragDirs, int swipeDirs) {
        return super.a(dragDirs, swipeDirs);
    }

    @Override
    public void b(RecyclerView.c0 viewHolder, int direction) {
        listener.onSwipe(viewHolder, direction, viewHolder.c());
    }

    @Override
    public void a(Canvas canvas, RecyclerView recyclerView, RecyclerView.c0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foreground = ((MemberAdapter.MemberViewHolder) viewHolder).foreground;
        ((n) n.a).a(canvas, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);

    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.c0 viewHolder) {
        RelativeLayout foreground = ((MemberAdapter.MemberViewHolder) viewHolder).foreground;
        ((n) n.a).a(foreground);
    }


    @Override
    public void b(Canvas canvas, RecyclerView recyclerView, RecyclerView.c0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foreground = ((MemberAdapter.MemberViewHolder) viewHolder).foreground;
        ((n) n.a).b(canvas, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void a(RecyclerView.c0 viewHolder, int actionState) {
        if (viewHolder != null) {
            final RelativeLayout foreground = ((MemberAdapter.MemberViewHolder) viewHolder).foreground;
            ((n) n.a).b(foreground);
        }
    }

    public interface SwipeListener {
        void onSwipe(RecyclerView.c0 viewHolder, int direction, int position);
    }
}
