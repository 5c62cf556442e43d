package com.instabug.featuresrequest.ui.presenter;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.ui.features.list.FeatureRequestsCallbacks;
import com.instabug.library.Instabug;
import com.instabug.library.core.ui.InstabugBaseFragment;

/**
 * The form for a new feature request: title and description, with the name and email of the
 * one asking. It submits through {@link AddCommentPresenter}, which prefills name and email.
 */
public class AddFeatureRequestFragment extends InstabugBaseFragment<AddCommentPresenter>
        implements RequestsViewContract, View.OnClickListener {

    private EditText titleInput;
    private EditText descriptionInput;
    private EditText nameInput;
    private EditText emailInput;
    private Button submitButton;
    private ProgressBar progressBar;

    @Override
    protected int getLayout() {
        return R.layout.ib_fr_add_feature_fragment;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        titleInput = findViewById(R.id.ib_fr_input_title);
        descriptionInput = findViewById(R.id.ib_fr_input_description);
        nameInput = findViewById(R.id.ib_fr_input_name);
        emailInput = findViewById(R.id.ib_fr_input_email);
        submitButton = findViewById(R.id.ib_fr_btn_submit);
        progressBar = findViewById(R.id.ib_fr_progress);
        submitButton.setOnClickListener(this);
        presenter = new AddCommentPresenter(this);
        presenter.updateFeatureRequestState();
    }

    @Override
    public void onClick(View v) {
        presenter.trySubmit();
    }

    /**
     * Prefills the name.
     */
    @Override
    public void setUsername(String username) {
        nameInput.setText(username);
    }

    /**
     * Prefills the email.
     */
    @Override
    public void setEmail(String email) {
        emailInput.setText(email);
    }

    /**
     * Shows the request going out.
     */
    @Override
    public void showProgress() {
        submitButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        submitButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Marks the email as required while feature requests are enabled.
     */
    @Override
    public void setEmailRequired(boolean emailRequired) {
        emailInput.setHint(emailRequired ? R.string.feature_request_str_email_required
                : R.string.feature_request_str_email);
    }

    /**
     * @return the email when it is a valid address, else null with the field marked
     */
    @Override
    public String getValidEmail() {
        String email = getEmail();
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return email;
        }
        emailInput.setError(getString(R.string.feature_request_str_invalid_email));
        return null;
    }

    /**
     * @return the title, or null with the field marked when it is empty
     */
    @Override
    public String getTitle() {
        String title = titleInput.getText().toString().trim();
        if (title.isEmpty()) {
            titleInput.setError(getString(R.string.feature_request_str_title_required));
            return null;
        }
        return title;
    }

    /**
     * Tells the user how the submission went.
     */
    @Override
    public void showToast(String message) {
        Toast.makeText(Instabug.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * @return the name entered
     */
    @Override
    public String getUsername() {
        return nameInput.getText().toString().trim();
    }

    /**
     * @return the description entered
     */
    @Override
    public String getDescription() {
        return descriptionInput.getText().toString().trim();
    }

    @Override
    public String getEmail() {
        return emailInput.getText().toString().trim();
    }

    /**
     * Closes the form and has the lists start again from their first page.
     */
    @Override
    public void dismiss() {
        if (getActivity() == null) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.popBackStack();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof FeatureRequestsCallbacks) {
                ((FeatureRequestsCallbacks) fragment).resetList(true);
            }
        }
    }
}
