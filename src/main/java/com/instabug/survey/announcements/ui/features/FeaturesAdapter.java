/*
 * Feeds a RecyclerView with one row per answer of a Page, using each answer's text as the title
 * and its label as the description. When the page is not enabled, each row also gets an image: a
 * cached asset looked up by the page timestamp and answer id is decoded into a bitmap, a star
 * placeholder is used when no path comes back, and an IOException or NullPointerException hides
 * the image. An enabled page hides every image. Item ids equal row positions.
 */
package com.instabug.survey.announcements.ui.features;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.instabug.survey.R;
import com.instabug.survey.state.Answer;
import com.instabug.survey.state.Page;
import com.instabug.survey.announcements.cache.AnnouncementCacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FeaturesAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private Page announcement;
    private final Activity activity;

    public FeaturesAdapter(Activity activity, Page announcement) {
        inflater = LayoutInflater.from(activity);
        this.announcement = announcement;
        this.activity = activity;
    }

    /**
     * Indexes the page's answers directly; positions come from getItemCount, so they stay in range
     * while the answer list is unchanged.
     */
    private Answer getFeature(int position) {
        return announcement.getAnswers().get(position);
    }

    public void bindView(@NonNull FeaturesViewHolder holder, int position) {
        holder.titleView.setText(getFeature(position).getText());
        holder.descriptionView.setText(getFeature(position).getLabel());
        // GONE removes the image and its space, so the rows of an enabled page show text only.
        if ( announcement.isEnabled()) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            try {
                // A null path from the cache lookup selects the placeholder drawable below.
                String path = AnnouncementCacheManager.getAnnouncementAsset(announcement.getTimestamp(), getFeature(position).getId());
                if (path != null) {
                    File imgFile = new File(path);

                    FileInputStream imgStream = new FileInputStream(imgFile);
                    // decodeStream reads the file into a bitmap before the stream is closed on the
                    // next line.
                    Bitmap myBitmap = BitmapFactory.decodeStream(imgStream);
                    imgStream.close();

                    holder.imageView.setImageBitmap(myBitmap);

                } else {
                    holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_icon_placholder));
                }
            } catch (IOException | NullPointerException e) {
                // A missing or unreadable file or a null along the way hides the image but keeps
                // its space in the row.
                holder.imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null page or a null answer list yields zero rows instead of throwing.
        return announcement != null && announcement.getAnswers() != null ? announcement.getAnswers().size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder below, so the cast to FeaturesViewHolder
        // holds.
        bindView((FeaturesViewHolder) holder, position);
    }

    @Override
    public FeaturesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new FeaturesViewHolder(this, inflater.inflate(R.layout.instabug_announcement_new_feature_item, parent, false));
    }
}
