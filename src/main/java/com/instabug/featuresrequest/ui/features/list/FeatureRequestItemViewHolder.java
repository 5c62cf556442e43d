/*
 * Renders one row of the feature request list. The constructor looks up the row's child views
 * once. The adapter then asks the presenter to bind each row, which fills this holder through its
 * setters. Vote clicks go to a VoteClickListener, which reads this holder's vote button and
 * listener through the static accessors. The adapter reuses one holder for many rows, so each
 * setter sets every property it touches in all of its branches and never relies on a value left by
 * an earlier row.
 */
package com.instabug.featuresrequest.ui.features.list;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.listeners.FeatureRequestActionListener;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.ui.custom.IbFrRippleView;
import com.instabug.featuresrequest.utils.DateFormatter;
import com.instabug.featuresrequest.utils.NumberFormatter;
import com.instabug.featuresrequest.utils.ViewUtils;
import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.util.AttrResolver;

/**
 * Feature request list item view holder
 */


public class FeatureRequestItemViewHolder implements ItemView {

    /**
     * Root row view; kept so the setters can reach a Context for resources, colors and date
     * formatting.
     */
    private View itemView;
    private final TextView titleText;
    private final TextView voteText;
    private final TextView voteCount;
    private final TextView commentCount;
    private final TextView statusText;
    private final TextView dateText;
    private final ImageView voteIcon;
    private final IbFrRippleView voteButton;
    /**
     * Receives vote added and removed events from VoteClickListener; in the list screen this is
     * the fragment that created the adapter.
     */
    private FeatureRequestActionListener listener;


    /**
     * Runs once per inflated row, so the findViewById lookups are not repeated when the row is
     * reused.
     */
    public FeatureRequestItemViewHolder(View itemView, FeatureRequestActionListener listener) {
        this.itemView = itemView;
        this.listener = listener;
        voteText = itemView.findViewById(R.id.instabug_txt_feature_request_vote_txt);
        voteIcon = itemView.findViewById(R.id.instabug_txt_feature_request_vote_icon);
        titleText = itemView.findViewById(R.id.instabug_txt_feature_request_title);
        voteCount = itemView.findViewById(R.id.instabug_txt_feature_request_vote_count);
        commentCount = itemView.findViewById(R.id.instabug_txt_feature_request_comment_count);
        statusText = itemView.findViewById(R.id.instabug_txt_feature_request_status);
        dateText = itemView.findViewById(R.id.instabug_txt_feature_request_date);
        voteButton = itemView.findViewById(R.id.ib_btn_fr_vote);

    }

    /**
     * Static accessors let VoteClickListener reach the private vote button and listener without
     * extra instance getters.
     */
    public static IbFrRippleView getVoteButton(FeatureRequestItemViewHolder holder) {
        return holder.voteButton;
    }

    public static FeatureRequestActionListener getListener(FeatureRequestItemViewHolder holder) {
        return holder.listener;
    }

    /**
     * A color string sent with the request wins over the local status color resource;
     * Color.parseColor throws IllegalArgumentException if that string is not a color format it
     * knows.
     */
    private void applyStatusColor(FeatureRequest featureRequest, FeatureRequestItemViewHolder holder, Context context, @ColorRes int colorRes) {
        if (featureRequest.getColor() != null)
            ViewUtils.setColor(holder.statusText, Color.parseColor(featureRequest.getColor()));
        else
            ViewUtils.setColor(holder.statusText, ContextCompat.getColor(context, colorRes));
    }

    /**
     * The count is turned into its decimal string before formatting, so 1500 reaches
     * NumberFormatter as "1500".
     */
    public void setCommentCount(int commentCount) {
        this.commentCount.setText(NumberFormatter.format(String.valueOf(commentCount)));
    }

    public void setDate(long date) {
        dateText.setText(DateFormatter.formatDate(itemView.getContext(), date));
    }


    /**
     * Completed rows disable the vote button and every other status enables it, so a reused row
     * cannot keep a disabled button from an earlier completed request.
     */
    public void setStatus(FeatureRequest featureRequest) {
        switch (featureRequest.getStatus()) {
            case Completed:
                statusText.setText(R.string.ib_feature_rq_status_completed);
                applyStatusColor(featureRequest,this, itemView.getContext(), R.color.ib_fr_color_completed);
                voteButton.setEnabled(false);
                break;
            case InProgress:
                statusText.setText(R.string.ib_feature_rq_status_inprogress);
                applyStatusColor(featureRequest,this, itemView.getContext(), R.color.ib_fr_color_in_progress);
                voteButton.setEnabled(true);
                break;
            case Planned:
                statusText.setText(R.string.ib_feature_rq_status_planned);
                applyStatusColor(featureRequest, this,itemView.getContext(), R.color.ib_fr_color_planned);
                voteButton.setEnabled(true);
                break;
            case Open:
                statusText.setText(R.string.ib_feature_rq_status_open);
                applyStatusColor(featureRequest, this,itemView.getContext(), R.color.ib_fr_color_opened);
                voteButton.setEnabled(true);
                break;
            case MaybeLater:
                statusText.setText(R.string.ib_feature_rq_status_maybe_later);
                applyStatusColor(featureRequest,this, itemView.getContext(), R.color.ib_fr_color_maybe_later);
                voteButton.setEnabled(true);
                break;
        }
    }

    /**
     * The arrow drawable is set again on each bind before tinting. A voted row gets a white icon
     * and white text on a button in the primary color. An unvoted row gets a white button, and its
     * text color depends on the theme: a fixed color resource for the light theme, a theme
     * attribute for the dark one. The Boolean is unboxed, so null throws NullPointerException.
     */
    public void setVoted(Boolean voted) {
        voteIcon.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ib_fr_ic_vote_arrow));
        if (voted) {
            voteIcon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.ib_fr_white));
            ViewUtils.setColor(voteButton, Instabug.getPrimaryColor());
            voteCount.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.white));
            voteText.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.white));
        } else {
            ViewUtils.setColor(voteButton, ContextCompat.getColor(itemView.getContext(), android.R.color.white));
            //check theme for color

            if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
                voteIcon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.ib_fr_color_ptr_loading_txt));
                voteCount.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.ib_fr_color_ptr_loading_txt));
                voteText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.ib_fr_color_ptr_loading_txt));
            } else {
                voteIcon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.ib_fr_vote_text_dark));
                voteCount.setTextColor(AttrResolver.resolveAttributeColor(itemView.getContext(), R.attr.instabug_fr_text_color));
                voteText.setTextColor(AttrResolver.resolveAttributeColor(itemView.getContext(), R.attr.instabug_fr_text_color));
            }

        }
    }

    /**
     * The title is parsed as HTML, so tags in it are rendered and not shown as text; API 24 and
     * above use the flags overload, older versions the single-argument call.
     */
    public void setTitle(String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleText.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT));
        } else {
            titleText.setText(Html.fromHtml(title));
        }
    }

    public void setVoteCount(int voteCount) {
        this.voteCount.setText(NumberFormatter.format(String.valueOf(voteCount)));
    }

    /**
     * A new listener is made on each bind so a reused row votes on the request it shows now, not
     * on one bound earlier.
     */
    public void bindVoteClick(FeatureRequest featureRequest) {
        voteButton.setOnClickListener(new VoteClickListener(this, featureRequest));
    }
}
