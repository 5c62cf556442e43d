package com.instabug.bug.view.extrafields;

import com.instabug.library.core.ui.BaseContract;

/**
 * Positions are indexes into the bug's extra field list, and they are also used as the ids of the
 * row views.
 */
public interface ExtraFieldsView extends BaseContract.View {

    /**
     * Show error message under the field at the specified position
     * @param position the position of the empty field
     */
    void showFieldError(int position);

    /**
     * Clears field's error message for the view at the specified position
     * @param position the position of the field to be cleared
     */
    void clearFieldError(int position);
}
