/*
 * Shows a progress dialog built from a custom layout holding a message and an animated multi-ring
 * spinner. onCreate, which Dialog runs during the first show, builds a SpinnerDrawable with the
 * shared colors, wraps it in a ProgressDrawable and puts it in the layout's image view. show
 * starts that drawable once the window is up, and dismiss stops it.
 */
package app.ui.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.lorvarel.marathon.R;

public class LoadingDialog extends ProgressDialog {

    public Context context;
    public String message;
    public ProgressDrawable drawable;
    /**
     * Static, so each new dialog overwrites the palette for every instance; onCreate hands the
     * current array to the spinner.
     */
    public static int [] colors = null;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
        colors = new int[] {ResourcesCompat.getColor(context.getResources(), R.color.marathon_theme, null), ResourcesCompat.getColor(context.getResources(), R.color.home_icon_text, null), ResourcesCompat.getColor(context.getResources(), R.color.unselected_edit_Box_login, null)};
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (drawable != null)
            drawable.stop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress_dialog);
        ImageView imageView = findViewById(R.id.imageLoader);

        SpinnerDrawable spinnerDrawable = new SpinnerDrawable(context);
        spinnerDrawable.colors = colors;
        drawable = new ProgressDrawable(spinnerDrawable);
        imageView.setImageDrawable(drawable);
        TextView progressMessage = findViewById(R.id.progressBarMessage);
        progressMessage.setText(message);
    }


    @Override
    public void show() {
        super.show();
        if (drawable != null)
            drawable.start();
    }
}
