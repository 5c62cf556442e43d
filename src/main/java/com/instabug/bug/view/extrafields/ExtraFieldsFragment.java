/*
 * Shows one editable row for each extra field of the current bug report and submits them. onCreate
 * builds the presenter and reads the title argument. When the activity is an ExtraFieldsHost,
 * onCreate also swaps the host title, and onDestroy restores it. initViews fills the rows from the
 * presenter's field list, and a text watcher on each row writes edits back into that same list.
 * Tapping send validates through the presenter, saves the fields into the bug message, commits the
 * report, and exits after hiding the keyboard.
 */
package com.instabug.bug.view.extrafields;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.instabug.bug.BugReporting;
import com.instabug.bug.R;
import com.instabug.bug.model.ExtraField;
import com.instabug.bug.view.ExtraFieldsHost;
import com.instabug.library.Instabug;
import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.DrawableUtils;
import com.instabug.library.util.KeyboardUtils;
import com.instabug.library.util.LocaleUtils;

import java.util.List;

import kjcvl.___30;

public class ExtraFieldsFragment extends InstabugBaseFragment<ExtraFieldsPresenter> implements ExtraFieldsView {

    /**
     * Set in onAttach only when the activity implements ExtraFieldsHost; otherwise it stays null
     * and every host call below is skipped.
     */
    private ExtraFieldsHost host;

    /**
     * Host title captured in onCreate so that onDestroy can put it back.
     */
    private CharSequence previousTitle;

    /**
     * Stores the title in the arguments bundle. onCreate calls getArguments() without a null
     * check, so the fragment must have arguments set.
     */
    public static ExtraFieldsFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(___30.___38(20320), title);

        ExtraFieldsFragment extraFieldsFragment = new ExtraFieldsFragment();
        extraFieldsFragment.setArguments(bundle);
        return extraFieldsFragment;
    }

    @VisibleForTesting
    public String title;
    /**
     * The bug's own extra field list, assigned in populateFields; FieldTextWatcher indexes into it
     * by edit text id.
     */
    public List<ExtraField> fields;
    /**
     * Set after a successful submit; once set, onOptionsItemSelected ignores every later menu tap.
     */
    private boolean submitted;

    // The time when a click is recorded in milliseconds
    private long lastClickTime;

    /**
     * Builds one row per field. Both the row and its edit text get the field's index as view id,
     * which is how showFieldError, clearFieldError and FieldTextWatcher map a view back to its
     * field. For example, the third field gets id 2, and its watcher updates fields.get(2).
     */
    private void populateFields() {
        LinearLayout layout;

        fields = ((ExtraFieldsPresenterImpl) presenter).getFields();
        layout = findViewById(R.id.linearLayout);

        for (int i = 0; i < fields.size(); i++) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.ib_bug_item_edittext, layout, false);
            view.setId(i);

            FieldViewHolder holder = new FieldViewHolder(this, view);

            // Required fields show their name followed by a fixed suffix as hint; optional fields
            // show only the name.
            holder.getEditText().setHint(fields.get(i).isRequired() ? fields.get(i).getName() + ___30.___38(20321) : fields.get(i).getName());
            // Prefills the row with the value already held by the field, if any.
            holder.getEditText().setText(fields.get(i).getValue());
            holder.getEditText().setId(i);
            holder.getEditText().addTextChangedListener(new FieldTextWatcher(this, holder.getEditText()));
            holder.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

            layout.addView(view);
        }
    }

    /**
     * Show error message under the field at the specified position
     *
     * @param position the position of the empty field
     */
    @Override
    public void showFieldError(int position) {
        // position is the index in fields, which matches the view id given in populateFields.
        ExtraField field = fields.get(position);
        String error = getString(R.string.instabug_err_invalid_extra_field, field.getName());

        FieldViewHolder holder = new FieldViewHolder(this, findViewById(position));
        // Focus moves to the invalid field before its error text and divider colour are set.
        holder.getEditText().requestFocus();
        holder.showError(error);
    }

    /**
     * Clears field's error message for the view at the specified position
     *
     * @param position the position of the field to be cleared
     */
    @Override
    public void clearFieldError(int position) {
        FieldViewHolder holder = new FieldViewHolder(this, findViewById(position));
        holder.clearError();
    }

    @Override
    public int getLayout() {
        return R.layout.ib_bug_lyt_extra_fields;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        populateFields();
    }

    /**
     * Hides the soft keyboard first, then after 200 ms runs DelayedDismissTask, which either shows
     * the exit confirmation or finishes the activity.
     */
    public void hideKeyboardAndExit() {
        KeyboardUtils.hide(getActivity());
        new Handler().postDelayed(new DelayedDismissTask(this), 200);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only activities implementing the host interface receive the title changes and the shown
        // and dismissed callbacks.
        if (getActivity() instanceof ExtraFieldsHost) {
            try {
                host = (ExtraFieldsHost) getActivity();
            } catch (Exception e) {
                throw new RuntimeException(___30.___38(20322));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        if (getActivity() != null) {
            // Keeps the soft keyboard hidden when the screen opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        title = getArguments().getString(___30.___38(20323));
        // populateFields and submitFields cast this presenter to ExtraFieldsPresenterImpl, so it
        // must be that type.
        presenter = new ExtraFieldsPresenterImpl(this);

        if (host != null) {
            // The current title is saved before being replaced, so onDestroy can restore it.
            previousTitle = host.getTitle();
            host.setTitle(title);
            host.onExtraFieldsShown();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.ib_menu_extended_reporting, menu);

        MenuItem next = menu.findItem(R.id.instabug_bugreporting_next);
        MenuItem send = menu.findItem(R.id.instabug_bugreporting_send);

        // Hides next and shows send in the inflated menu.
        if (next != null)
            next.setVisible(false);
        if (send != null)
            send.setVisible(true);

        // In right-to-left locales, the send icon is rotated 180 degrees.
        if (LocaleUtils.isRTL(Instabug.getLocale(getContext())))
            menu.findItem(R.id.instabug_bugreporting_send).setIcon(
                    DrawableUtils.getRotateDrawable(menu.findItem(R.id.instabug_bugreporting_send).getIcon(), 180));
    }

    @Override
    public void onDestroy() {
        // Notifies the host and restores the title captured in onCreate.
        if (host != null) {
            host.onExtraFieldsDismissed();
            host.setTitle(previousTitle);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Taps after a submit are ignored. A tap within 1000 ms of the last accepted tap is also
        // ignored. Every accepted tap, including home, resets lastClickTime. For example, with
        // taps at 5000 ms and 5600 ms, the second is dropped.
        if (submitted)
            return false;

        // Preventing sending multiple send commands
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
            return false;
        else
            lastClickTime = SystemClock.elapsedRealtime();

        // Send submits and consumes the event; home acts like back; every other item returns
        // false.
        if (item.getItemId() == R.id.instabug_bugreporting_send) {
            submitFields();
            return true;
        } else if (item.getItemId() == android.R.id.home)
            if (getActivity() != null)
                getActivity().onBackPressed();

        return false;
    }

    /**
     * Stops at the first required field that is missing a value, after the presenter has shown its
     * error. Otherwise it writes the fields into the bug message, marks the fragment submitted,
     * commits the report and exits.
     */
    public void submitFields() {
        if (!((ExtraFieldsPresenterImpl) presenter).validateFields())
            return;

        ((ExtraFieldsPresenterImpl) presenter).saveFields(fields);
        submitted = true;
        BugReporting.getInstance().commit(getContext());
        hideKeyboardAndExit();
    }
}
