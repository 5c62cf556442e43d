/*
 * Copies each edit of one row's text into the fragment's field list, using the edit text's id, set
 * to the field index when rows were built.
 */
package com.instabug.bug.view.extrafields;

import android.text.Editable;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.instabug.library.util.SimpleTextWatcher;

import java.lang.ref.WeakReference;

public class FieldTextWatcher extends SimpleTextWatcher {

    public final ExtraFieldsFragment fragment;
    /**
     * Weak, so the watcher does not keep the edit text alive; once it is collected, edits are
     * dropped.
     */
    private WeakReference editTextRef;

    public FieldTextWatcher(ExtraFieldsFragment fragment, @NonNull EditText editText) {
        super();
        this.fragment = fragment;
        editTextRef = new WeakReference(editText);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        EditText editText = (EditText) editTextRef.get();
        if (editText != null)
            fragment.fields.get(editText.getId()).setValue(editable.toString());
    }
}
