/*
 * When a comment's image view is tapped, opens the full-screen image screen for the first document
 * attached to that comment.
 */
package helpdesk.detail.ui;

import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.CommonFiles.utils.ShowImage;
import com.lorvarel.marathon.ResidentUser.Helpdesk.activity.HelpDeskDetailViewActivity;

public class ImageClickListener implements View.OnClickListener {

	public final HelpDeskDetailViewActivity activity;

	public ImageClickListener(HelpDeskDetailViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// The view's tag must hold the comment's index as an Integer; a missing tag fails the
		// unboxing with a NullPointerException.
		int i = (Integer) v.getTag();

		// Taps on comments with no documents do nothing; comments with several documents show only
		// the first.
		if (activity.comments.get(i).getDocuments().size() != 0) {
			// We need to pass this URL to the full screen photo activity
			Intent intent = new Intent(activity.getApplicationContext(),
					ShowImage.class);
			intent.putExtra("imageUrlString", activity.comments.get(i).getDocuments().get(0).getDocument());
			activity.startActivity(intent);
		}
	}
}
