/*
 * Backs a grid of multiple-choice options for one Question, tracking a single selected index and
 * drawing each row as selected or unselected. The index starts from the question's saved answer,
 * can be set again from answer text through selectItem, and changes when a row's text or icon is
 * tapped. A tap updates the index and redraws the grid, then passes the chosen option text to the
 * selection listener. A selectedIndex of -1 means nothing is chosen.
 */
package com.instabug.survey.ui.question.mcq;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.util.AttrResolver;
import com.instabug.library.util.DrawableUtils;
import com.instabug.survey.R;
import com.instabug.survey.models.Question;

public class McqAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private Question question;
    /**
     * -1 marks no selection; any other value is an index into the question's options list.
     */
    private int selectedIndex = -1;
    private Context context;
    private McqSelectionListener listener;


    public McqAdapter(Activity activity,
                      Question question,
                      McqSelectionListener listener) {
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.question = question;

        findSelectedIndex(question);

        this.listener = listener;
    }

    /**
     * Keeps the first option exactly equal (case-sensitive) to the stored answer; a null answer or
     * no match leaves the index at -1. Unlike getCount, this needs a non-null options list.
     */
    private void findSelectedIndex(Question question) {
        for(int i = 0; i < question.getOptions().size(); i ++) {
            if(question.getAnswer() != null && question.getAnswer().equals(question.getOptions().get(i))) {
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * A new listener is built each time a row is bound, holding that row's position and option
     * text as of the bind.
     */
    private View.OnClickListener createClickListener(String answer, int position) {
        return new ItemClickListener(this, position, answer);
    }

    /**
     * Returns the selected item on the grid view.
     */
    public String getSelectedItem() {
        if (selectedIndex == -1) {
            return null;
        }
        return getItem(selectedIndex);
    }

    /**
     * Matches ignoring case, unlike the constructor's exact match, and keeps the first match. Null
     * or empty text, or no match, leaves the current selection as it was. No change notification
     * is sent, so rows already drawn show the new state only when next bound.
     */
    public void selectItem(String answer) {
        if (answer == null || answer.isEmpty()) {
            return;
        }

        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).equalsIgnoreCase(answer)) {
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * Row clicks come through here; notifying the change makes the grid rebind its visible rows,
     * so the previously selected row is redrawn as unselected.
     */
    private void setSelectedIndex(int selection) {
        selectedIndex = selection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null question or options list, so the grid shows no rows instead of
        // failing.
        return question != null && question.getOptions() != null ? question.getOptions().size() : 0;
    }

    @Override
    public String getItem(int position) {
        return question.getOptions().get(position);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates a row only when the grid has none to recycle, caching its three child views in
        // a holder stored as the view's tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.instabug_survey_mcq_item, null);
            holder.itemLayout = convertView.findViewById(R.id.mcq_item);
            holder.answerText = convertView.findViewById(R.id.survey_optional_answer_textview);
            holder.icon = convertView.findViewById(R.id.selector_img);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.answerText.setText(question.getOptions().get(position));

        // Both branches set every style property because a recycled row keeps whatever a previous
        // position left on it.
        if (position == selectedIndex) {
            if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
                // Alpha 25 of 255 gives a faint tint of the primary color on the light theme, e.g.
                // 0xFF2196F3 becomes 0x192196F3; any other theme uses alpha 50 (0x32) for a
                // stronger tint.
                DrawableUtils.setColor(holder.itemLayout, ColorUtils.setAlphaComponent(Instabug.getPrimaryColor(), 25));
            } else {
                DrawableUtils.setColor(holder.itemLayout, ColorUtils.setAlphaComponent(Instabug.getPrimaryColor(), 50));
            }
            holder.answerText.setTextColor(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_text_color_selected));
            holder.icon.setColorFilter(Instabug.getPrimaryColor());
            holder.icon.setImageResource(R.drawable.ic_mcq_selected);
        } else { // not selected
            DrawableUtils.setColor(holder.itemLayout, AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_unselected_bg));
            holder.answerText.setTextColor(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_text_color));
            holder.icon.setColorFilter(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_radio_icon_color));
            holder.icon.setImageResource(R.drawable.ic_mcq_unselected);
        }

        // Click handlers go on the text and icon, not the whole row, and are skipped without a
        // listener; ItemClickListener relies on this because it calls the listener without a null
        // check.
        if (listener != null) {
            holder.answerText.setOnClickListener(
                    createClickListener(question.getOptions().get(position), position));
            holder.icon.setOnClickListener(
                    createClickListener(question.getOptions().get(position), position));
        }

        return convertView;
    }

    public interface McqSelectionListener {

        void onOptionSelected(View view, String option);
    }

    private static class ViewHolder {

        TextView answerText;
        ImageView icon;
        LinearLayout itemLayout;
    }

    public static class ItemClickListener implements View.OnClickListener {

        final int position;
        final String answer;
        final McqAdapter adapter;

        public ItemClickListener(McqAdapter adapter, int position, String answer) {
            this.adapter = adapter;
            this.position = position;
            this.answer = answer;
        }

        @Override
        public void onClick(View v) {
            // The selection is updated first so the grid redraws before the listener reacts to the
            // option text.
            adapter.setSelectedIndex(position);
            adapter.listener.onOptionSelected(v, answer);
        }
    }
}
