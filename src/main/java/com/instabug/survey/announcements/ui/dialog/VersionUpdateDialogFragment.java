/*
 * Shows a version-update announcement as an alert dialog over a plain layout. newInstance stores
 * the Page in the arguments; onCreate restores it and builds the presenter, and initViews asks the
 * presenter to pick a one- or two-button dialog, which calls back into showDialog or
 * showActionDialog. Button listeners route to onConfirmClicked or markAllShown, and the presenter
 * answers with showMessage or dismiss, each reporting the whole Announcement to the host through
 * AnnouncementCallbacks. The dialog and its listeners are kept in fields, so onResume can show the
 * dialog again and onDestroy can cancel and release it.
 */
package com.instabug.survey.announcements.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.instabug.library.ui.custom.InstabugAlertDialog;
import com.instabug.survey.R;
import com.instabug.survey.state.Page;
import com.instabug.survey.announcements.ui.base.BaseAnnouncementFragment;
import com.instabug.survey.announcements.ui.activity.AnnouncementActionHandler;
import com.instabug.survey.announcements.ui.activity.AnnouncementActivity;
import com.instabug.survey.announcements.ui.activity.AnnouncementCallbacks;
import com.instabug.survey.trigger.RatingUtils;

import kjcvl.___30;

public class VersionUpdateDialogFragment extends BaseAnnouncementFragment implements DialogView{
    private VersionUpdateDialogPresenter presenter;
    /**
     * Rebuilt on each showDialog or showActionDialog call; null before the first call and after
     * onDestroy.
     */
    private AlertDialog alertDialog;
    /**
     * The host, cast in onAttach and cleared in onDetach; every callback that reports to it
     * assumes the fragment is attached.
     */
    private AnnouncementCallbacks activity;
    /**
     * Listeners are held in fields so that onDestroy can drop them together with the dialog.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public static VersionUpdateDialogFragment newInstance(Page announcement) {
        Bundle args = new Bundle();
        // onCreate reads the page back with the same key.
        args.putSerializable(___30.___38(19938), announcement);
        VersionUpdateDialogFragment fragment = new VersionUpdateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showMessage(String announcementMsg) {
        // The presenter passes the page's target value here. AnnouncementActionHandler acts on it
        // with this context, and then the host is told the set was submitted.
        AnnouncementActionHandler.handle(getContext(), announcementMsg);
        activity.onAnnouncementSubmitted(announcements);
    }

    @Override
    public void showDialog(String message, String title, String confirm) {
        positiveListener = new OnConfirmClickListener(this);
        alertDialog = InstabugAlertDialog.getAlertDialog(
                getContext(),
                message,
                title,
                confirm,
                null,
                false,
                positiveListener,
                null
        );

        // The dialog is not shown for a finishing activity; it stays stored, and onResume shows it
        // if the fragment resumes.
        if (getActivity() != null && !getActivity().isFinishing())
            alertDialog.show();
    }

    @Override
    public void showActionDialog(String message, String title, String confirm, String cancel) {
        positiveListener = new OnRetryClickListener(this);
        negativeListener = new OnCancelClickListener(this);
        alertDialog = InstabugAlertDialog.getAlertDialog(getActivity(),
                message,
                title,
                confirm,
                cancel,
                false,
                positiveListener,
                negativeListener
        );
        if (getActivity() != null && !getActivity().isFinishing())
            alertDialog.show();
    }

    @Override
    public void dismiss() {
        // Reached when the page has no usable target value: the store listing opens, and the set
        // is still reported as submitted.
        RatingUtils.openStoreListing(getContext());
        activity.onAnnouncementSubmitted(announcements);
    }

    public void markAllShown() {
        // Each page must have at least two tags. The cancel path names every page after its second
        // tag, while the confirm path in the presenter uses the first tag.
        for (Page page: announcements.getPages())
            page.setName(page.getTags().get(1));
        activity.onAnnouncementDismissed(announcements);
    }

    public void onConfirmClicked() {
        // The presenter first renames every page to its first tag, then calls back either
        // showMessage or dismiss.
        presenter.onAnnouncementShown(announcement, announcements);
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_dialog_version_update_announce;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        containerLayout = rootView.findViewById(R.id.instabug_announcement_dialog_container);
        // Depends on the presenter and page set in onCreate; the presenter calls showDialog or
        // showActionDialog back synchronously.
        presenter.showDialog(announcement);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not an AnnouncementActivity fails here with a ClassCastException
            // carrying the context's description.
            activity = (AnnouncementActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + ___30.___38(19939));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs first, so announcements is already copied from the host before the
        // page is read.
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fields such as the dialog and
        // presenter survive activity recreation, and onAttach re-binds the new host.
        setRetainInstance(true);
        announcement = (Page) getArguments().getSerializable(___30.___38(19938));
        presenter = new VersionUpdateDialogPresenter(this);
    }

    @Override
    public void onDestroy() {
        if (alertDialog != null) {
            // Only a dialog that is showing is cancelled; its cancel and show listeners are
            // cleared and every field referencing it is dropped.
            if (alertDialog.isShowing())
                alertDialog.cancel();
            alertDialog.setOnCancelListener(null);
            alertDialog.setOnShowListener(null);

            positiveListener = null;
            negativeListener = null;

            alertDialog = null;
        }
        // Guarded because the presenter is only built in onCreate.
        if (presenter != null)
            presenter.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows a stored dialog that is not showing, such as one built while the activity was
        // finishing.
        if (alertDialog != null && !alertDialog.isShowing() && getActivity() != null) {
            alertDialog.show();
        }
    }
}
