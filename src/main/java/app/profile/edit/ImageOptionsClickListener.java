/*
 * Handles the choice made in the options dialog for one image in the visitor form's pager, picked
 * by its index: it either opens that image full screen or deletes it and rebuilds the pager and
 * its dots.
 */
package app.profile.edit;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lorvarel.marathon.CommonFiles.utils.ShowImage;

import app.util.StringUtils;

public class ImageOptionsClickListener implements DialogInterface.OnClickListener {

    public final CharSequence[] options;
    public final VisitorFormFragment fragment;
    public final int position;

    public ImageOptionsClickListener(VisitorFormFragment fragment, CharSequence[] options, int position) {
        this.fragment = fragment;
        this.options = options;
        this.position = position;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Options are matched by their displayed text, so labels must read exactly "Zoom Image" or
        // "Remove"; any other item does nothing.
        if (options[item].equals("Zoom Image")) {
            Intent intent = new Intent(fragment.getActivity(), ShowImage.class);
            // Concatenation with "" passes the element's string form as the extra.
            intent.putExtra("bitmap", "" + fragment.bitmaps.get(position));
            fragment.getActivity().startActivity(intent);
        } else if (options[item].equals("Remove")) {
            // Removing from both lists at the same index keeps bitmaps and documents aligned;
            // later entries shift down by one.
            fragment.bitmaps.remove(position);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                fragment.documents.remove(position);
            else
                fragment.documents.remove(position);
            StringBuilder builder = StringUtils.startWith("");
            StringUtils.appendList(fragment.bitmaps, builder);
            // With images left, a fresh adapter is set and dots are cleared before being recreated
            // so their count matches, e.g. 3 images give 3 dots.
            if (fragment.bitmaps.size() != 0) {
                VisitorFormFragment.ImagePagerAdapter adapter = fragment.new ImagePagerAdapter(fragment.getActivity(), fragment.bitmaps, true);
                fragment.imagePager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                fragment.dotsLayout.removeAllViews();
                fragment.createDots(fragment.bitmaps.size());
            } else {
                // After the last image is removed the whole indicator is hidden instead.
                fragment.pagerIndicatorLayout.setVisibility(View.GONE);
            }
        }
    }
}
