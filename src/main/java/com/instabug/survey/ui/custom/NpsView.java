/*
 * The constructor adds eleven equal-width boxes. A tap reads the box's tag into setScore, which
 * repaints every box and then passes the score to the listener. The score field is the only state,
 * and a box is highlighted when its child index equals it.
 */
package com.instabug.survey.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.instabug.library.Instabug;

/**
 * A row of the scores 0 to 10; tapping one selects it and tells the listener.
 */
public class NpsView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_SCORE = 10;

    private NpsScoreListener listener;
    /**
     * -1 matches no child index, so no box starts highlighted.
     */
    private int score = -1;

    public NpsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i <= MAX_SCORE; i++) {
            TextView box = new TextView(context);
            box.setText(String.valueOf(i));
            box.setGravity(Gravity.CENTER);
            // Boxes are added in score order, so the tag equals the child index that updateBoxes
            // compares.
            box.setTag(i);
            box.setOnClickListener(this);
            addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateBoxes();
    }

    public void setOnSelectionListener(NpsScoreListener listener) {
        this.listener = listener;
    }

    /**
     * Only taps notify the listener. An out-of-range value such as 11 highlights no box.
     */
    public void setScore(int score) {
        this.score = score;
        updateBoxes();
    }

    @Override
    public void onClick(View box) {
        setScore((Integer) box.getTag());
        // The listener is optional. Without one, a tap only updates the highlight.
        if (listener != null) {
            listener.onScoreSelected(score);
        }
    }

    private void updateBoxes() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView box = (TextView) getChildAt(i);
            boolean selected = i == score;
            box.setBackgroundColor(selected ? Instabug.getPrimaryColor() : Color.LTGRAY);
            box.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        }
    }

    public interface NpsScoreListener {
        void onScoreSelected(int score);
    }
}
