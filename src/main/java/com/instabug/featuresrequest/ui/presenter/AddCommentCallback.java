/*
 * Receives the outcome of sending a comment through Request.Callbacks. onSucceeded and onFailed
 * cast the raw object and forward it to onSuccess or onError. Both of those log the comment and
 * close the presenter's comment view, and the error path also shows a localized toast. The view is
 * reached through AddCommentPresenter.getCommentView, so the callback works on the presenter's
 * single cached view.
 */
package com.instabug.featuresrequest.ui.presenter;

import androidx.fragment.app.Fragment;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import strings.StringLookup;

public class AddCommentCallback implements Request.Callbacks {
    public final AddCommentPresenter presenter;
    public final FeatureRequest comment;

    public AddCommentCallback(AddCommentPresenter presenter, FeatureRequest comment) {
        this.presenter = presenter;
        this.comment = comment;
    }

    /**
     * The Boolean value is not inspected, so any success closes the view and hides its progress.
     */
    public void onSuccess(Boolean response) {
        InstabugSDKLogger.d(StringLookup.get(19150), StringLookup.get(19148) + comment + StringLookup.get(19149));
        AddCommentPresenter.getCommentView(presenter).dismiss();
        AddCommentPresenter.getCommentView(presenter).hideProgress();
    }

    public void onError(Throwable error) {
        InstabugSDKLogger.e(StringLookup.get(19152), StringLookup.get(19151) + comment, error);
        AddCommentPresenter.getCommentView(presenter).dismiss();
        // The view's context must be a Fragment here, because the toast text is read from its
        // resources and any other context type fails this cast.
        AddCommentPresenter.getCommentView(presenter).showToast(((Fragment) AddCommentPresenter.getCommentView(presenter).getViewContext()).getString(R.string.feature_request_str_add_comment_error));
    }

    @Override
    public void onFailed(Object err) {

        onError((Throwable) err);
    }

    @Override
    public void onSucceeded(Object res) {

        onSuccess((Boolean) res);
    }


}
