/*
 * Defines what a feature-request form view offers its presenter: reading and filling the username,
 * email, title and description fields, progress display, email-required state, toasts and
 * dismissal.
 */
package com.instabug.featuresrequest.ui.presenter;

import com.instabug.library.core.ui.BaseContract;

public interface RequestsViewContract extends BaseContract.View {

    void setUsername(String username);
    void setEmail(String email);
    void showProgress();
    void hideProgress();
    void setEmailRequired(boolean emailRequired);
    String getValidEmail();

    String getTitle();
    void showToast(String message);
    String getUsername();
    String getDescription();
    String getEmail();

    void dismiss();
}
