/*
 * Stand-in for the SmileRating view (com.hsalf.smilerating, not served): a small working replacement. A row of
 * five tappable faces (Terrible, Bad, Okay, Good, Great); a tap marks the face and reports it through the two
 * listeners, like the library: the smiley as 0..4 and the rating level as 1..5.
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {

    private static final int NONE = -1;
    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    private OnSmileySelectionListener smileySelectionListener;
    private OnRatingSelectedListener ratingSelectedListener;
    private final TextView[] faces = new TextView[NAMES.length];
    private int selectedSmiley = NONE;

    public SmileRating(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only LinearLayout sees attrs here, so XML settings meant for the library's SmileRating, such
     * as its colours, have no effect in this stub.
     */
    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmileRating(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The faces are plain TextViews showing their names and turn amber when selected, unlike the
     * library, which draws smiley faces itself.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NAMES.length; i++) {
            final int smiley = i;
            TextView face = new TextView(context);
            face.setText(NAMES[i]);
            face.setGravity(Gravity.CENTER);
            face.setPadding(8, 16, 8, 16);
            face.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(smiley);
                }
            });
            faces[i] = face;
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        showSelection();
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        smileySelectionListener = listener;
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        ratingSelectedListener = listener;
    }

    private void select(int smiley) {
        boolean reselected = smiley == selectedSmiley;
        selectedSmiley = smiley;
        showSelection();
        if (smileySelectionListener != null) {
            smileySelectionListener.onSmileySelected(smiley, reselected);
        }
        if (ratingSelectedListener != null) {
            ratingSelectedListener.onRatingSelected(smiley + 1, reselected);
        }
    }



    private void showSelection() {
        for (int i = 0; i < faces.length; i++) {
            boolean selected = i == selectedSmiley;
            faces[i].setSelected(selected);
            faces[i].setBackgroundColor(selected ? Color.parseColor("#FFC107") : Color.TRANSPARENT);
        }
    }
}
