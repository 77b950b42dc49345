/*
 * Measures the activity's description TextView and, if it runs past three lines, clamps it and
 * shows the More view; otherwise the More view is hidden. The More view's click listener then
 * flips activity.descriptionExpanded and swaps both the line limit and the label.
 */
package app.project.description;

import android.view.View;

import com.lorvarel.marathon.ResidentUser.OtherProjects.activity.OtherProjectDetailActivity;

/**
 * Collapses the project description to three lines and lets the More/Less view toggle it.
 */
public class DescriptionToggle implements Runnable {
    public final OtherProjectDetailActivity activity;

    public DescriptionToggle(OtherProjectDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        // getLineCount returns zero until the TextView has been laid out, so this has to run after
        // layout.
        int lineCount = activity.descriptionView.getLineCount();

        if (lineCount > 3) {
            activity.descriptionExpanded = false;

                activity.descriptionView.setMaxLines(3);

            activity.moreView.setVisibility(View.VISIBLE);
        } else {
            activity.moreView.setVisibility(View.GONE);
        }
        activity.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!activity.descriptionExpanded) {
                    activity.descriptionExpanded = true;
                    // Expands to the count measured when run() executed, for example 7 lines; text
                    // that later grows past that count stays cut.
                    activity.descriptionView.setMaxLines(lineCount);
                    activity.moreView.setText("Less");
                } else {
                    activity.descriptionExpanded = false;
                    activity.descriptionView.setMaxLines(3);
                    activity.moreView.setText("More");
                }
            }
        });




    }
}
