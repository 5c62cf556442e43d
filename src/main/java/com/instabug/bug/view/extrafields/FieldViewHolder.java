package com.instabug.bug.view.extrafields;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.instabug.bug.R;
import com.instabug.library.util.AttrResolver;

/**
 * Custom ViewHolder for managing LinearLayout field rows placed inside a plain LinearLayout
 * instead of a RecyclerView. The class is intended to return the EditText and TextView views
 * inside a LinearLayout given its root's view reference
 */

public class FieldViewHolder extends RecyclerView.ViewHolder {

    private EditText editText;
    private TextView errorView;
    private View divider;

    public final ExtraFieldsFragment fragment;

    /**
     * Rows are found by child type, and the last match of each kind wins. If row is not a
     * LinearLayout, all three references stay null.
     */
    public FieldViewHolder(ExtraFieldsFragment fragment, View row) {
        super(row);
        this.fragment = fragment;

        if (row instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) row;

            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                // EditText is a TextView, so it must be tested first, or the input would be taken
                // as the error view.
                if (child instanceof EditText)
                    editText = (EditText) child;
                else if (child instanceof TextView)
                    errorView = (TextView) child;
                else
                    divider = child;
            }
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void showError(String errorMessage) {
        errorView.setText(errorMessage);
        divider.setBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.instabug_extrafield_error));
    }

    public void clearError() {
        errorView.setText(null);
        divider.setBackgroundColor(AttrResolver.resolveAttributeColor(fragment.getContext(), R.attr.instabug_seperator_color));
    }
}
