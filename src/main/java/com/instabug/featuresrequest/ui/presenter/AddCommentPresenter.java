/*
 * Drives the add-comment screen. The constructor caches the view and prefills it with the email
 * and username stored in InstabugCore, and trySubmit decides whether the input may be sent.
 * submitComment then stores the entered identity, shows progress and hands a new FeatureRequest to
 * CommentService. AddCommentCallback closes the view afterwards, reaching it through the static
 * getCommentView accessor. If the view was absent at construction, every step that checks
 * commentView does nothing.
 */
package com.instabug.featuresrequest.ui.presenter;

import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.network.service.CommentService;
import com.instabug.featuresrequest.settings.FeatureRequestsManager;
import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.ui.BasePresenter;
import com.instabug.library.util.InstabugSDKLogger;

import strings.StringLookup;

import org.json.JSONException;

public class AddCommentPresenter extends BasePresenter<RequestsViewContract> implements RequestsPresenterContract {

    private final RequestsViewContract commentView;

    public AddCommentPresenter(RequestsViewContract view) {
        super(view);
        // The view is read only once, here; if it is null now, the view-dependent methods skip
        // their work for this presenter's whole lifetime.
        commentView = this.view.get();
        if (commentView != null) {
            commentView.setEmail(getEnteredEmail());
            commentView.setUsername(getEnteredUsername());
        }
    }

    public static RequestsViewContract getCommentView(AddCommentPresenter presenter) {
        return presenter.commentView;
    }

    /**
     * Submits the comment and stores the entered email and username so they can be prefilled later
     */
    private void submitComment() {
        if (commentView != null) {
            // The identity is stored before sending, so the next presenter's constructor prefills
            // these values even if this send fails.
            InstabugCore.setEnteredEmail(commentView.getEmail());
            InstabugCore.setEnteredUsername(commentView.getUsername());

            commentView.showProgress();
            FeatureRequest comment = new FeatureRequest();
            comment.setTitle(commentView.getTitle());
            comment.setDescription(commentView.getDescription());
            try {
                // Only a JSONException thrown while the request is built is handled here; the
                // result of the send itself arrives through AddCommentCallback.
                CommentService.getInstance().addComment(Instabug.getApplicationContext(), comment, new AddCommentCallback(this, comment));
            } catch (JSONException e) {
                InstabugSDKLogger.e(StringLookup.get(15984), StringLookup.get(15983) + comment, e);
                commentView.showToast(StringLookup.get(15985));
            }
        }
    }

    /**
     * @return the email entered before
     */
    @Override
    public String getEnteredEmail() {
        return InstabugCore.getEnteredEmail();
    }

    /**
     * @return the username entered before
     */
    @Override
    public String getEnteredUsername() {
        return InstabugCore.getEnteredUsername();
    }

    /**
     * Passes the enabled state of Features Requests to the view
     */
    @Override
    public void updateFeatureRequestState() {
        if (commentView != null) {
            commentView.setEmailRequired(FeatureRequestsManager.getInstance().isEnabled());
        }
    }

    @Override
    public void trySubmit() {
        if (commentView != null && commentView.getTitle() != null) {
            // When enabled or an email was typed, a valid email is also required.
            // Otherwise the comment is sent directly.
            if (FeatureRequestsManager.getInstance().isEnabled() || commentView.getEmail().length() > 0) {
                if (commentView.getValidEmail() != null) {
                    submitComment();
                }
            } else {
                submitComment();
            }
        }
    }
}
