/*
 * Holds the title, description and image views of one feature row, looked up once by id when the
 * row is inflated.
 */
package com.instabug.survey.announcements.ui.features;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.instabug.survey.R;

public class FeaturesViewHolder  extends RecyclerView.ViewHolder{

    public TextView titleView;
    public TextView descriptionView;
    public ImageView imageView;

    public FeaturesViewHolder(@NonNull FeaturesAdapter adapter, View itemView) {
        super(itemView);
        // These ids must exist in the row layout FeaturesAdapter inflates; otherwise the fields
        // stay null.
        titleView = itemView.findViewById(R.id.new_feature_title);
        descriptionView = itemView.findViewById(R.id.new_feature_description);
        imageView = itemView.findViewById(R.id.new_feature_img);
    }
}
