/*
 * Draws a row of five star glyphs as TextViews that share the width equally, each tagged with its
 * 1-based position. A tap goes through onClick to setRating with fromUser true, which stores the
 * value, recolours the stars and tells the listener if one is set. Calls with fromUser false only
 * recolour.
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
 * Five stars; tapping the n-th sets the rating to n and tells the listener.
 */
public class RatingView extends LinearLayout implements View.OnClickListener {

    private static final int STARS = 5;

    private RatingChangeListener listener;
    private float rating;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 1; i <= STARS; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(32);
            star.setGravity(Gravity.CENTER);
            star.setTag(i);
            star.setOnClickListener(this);
            // Width 0 with weight 1 splits the row's width equally among the stars.
            addView(star, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // rating is still 0 here, so every star starts grey.
        updateStars();
    }

    public void setOnRatingBarChangeListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @param fromUser whether the user chose it; only then is the listener told
     */
    public void setRating(float rating, boolean fromUser) {
        this.rating = rating;
        updateStars();
        // Only user changes reach the listener, so it always receives true.
        if (fromUser && listener != null) {
            listener.onRatingChanged(this, rating, true);
        }
    }

    public float getRating() {
        return rating;
    }

    @Override
    public void onClick(View star) {
        // The Integer tag unboxes to int and widens to float, so a tap always sets a whole number
        // from 1 to 5.
        setRating((Integer) star.getTag(), true);
    }

    private void updateStars() {
        // Child i is 0-based, so i < rating colours the first ceil(rating) stars: rating 3 colours
        // children 0 to 2, 2.5 does the same, and 0 leaves all grey.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? Instabug.getPrimaryColor() : Color.LTGRAY);
        }
    }

    public interface RatingChangeListener {
        void onRatingChanged(RatingView ratingView, float rating, boolean fromUser);
    }
}
