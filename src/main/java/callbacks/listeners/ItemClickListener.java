package callbacks.listeners;

import android.view.View;

public interface ItemClickListener {

    public void onItemClick2(View view,int position);
}
