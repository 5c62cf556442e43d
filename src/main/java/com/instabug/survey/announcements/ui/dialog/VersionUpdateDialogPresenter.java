/*
 * Turns a Page into dialog content and decides what confirming does. showDialog picks one or two
 * buttons by tag count, takes the texts from the page's id, title and tags, and calls the view
 * through BasePresenter's reference, skipping the call if the view is gone. On confirm,
 * onAnnouncementShown renames every page to its first tag. Depending on whether the page's
 * audience target value is present and non-empty, it then asks the view to act on that value or to
 * dismiss.
 */
package com.instabug.survey.announcements.ui.dialog;

import androidx.annotation.VisibleForTesting;

import com.instabug.library.core.ui.BasePresenter;
import com.instabug.survey.state.Page;
import com.instabug.survey.state.model.Announcement;

/**
 * Presenter that shows a dialog with a title, a message and one or two buttons {@link DialogPresenterContract}
 */
public class VersionUpdateDialogPresenter  extends BasePresenter<DialogView> implements DialogPresenterContract {

    public VersionUpdateDialogPresenter(DialogView view) {
        super(view);
    }

    public void showSingleButtonDialog(Page announcement) {
        String message = announcement.getPageId();
        String title = announcement.getTitle();
        // A one-button page still needs one tag; the first tag labels the confirm button.
        String confirm = announcement.getTags().get(0);

        DialogView view = this.view.get();
        if (view != null)
            view.showDialog(message, title, confirm);
    }

    /**
     * Pages are renamed first, so the set the view reports carries the answer. Then a non-empty
     * target value is treated as an action; otherwise the store listing opens.
     */
    public void onAnnouncementShown(Page announcement, Announcement announcements) {
        markAnnouncementsShown(announcements);
        if (hasValidImage(announcement)) {
            // view here is the presenter's reference field; the local of the same name shadows it
            // inside each block.
            if (view != null) {
                DialogView view = this.view.get();
                if (view != null) {
                    view.showMessage(announcement.getAudience().getTarget().getValue());
                }
            }
        }else{
            if (view != null) {
                DialogView view = this.view.get();
                if (view != null) {
                    view.dismiss();
                }
            }
        }
    }

    public void showTwoButtonDialog(Page announcement) {
        // Despite the local names, the page id goes to the view's message parameter and the title
        // to its title parameter, the same order as the one-button dialog.
        String title = announcement.getPageId();
        String message = announcement.getTitle();
        String positiveButton = announcement.getTags().get(0);
        String negativeButton = announcement.getTags().get(1);

        DialogView view = this.view.get();
        if (view != null)
            view.showActionDialog(title, message, positiveButton, negativeButton);
    }

    @VisibleForTesting
    public boolean hasValidImage(Page announcement) {
        // True only when audience, target and value are all non-null and the value is non-empty;
        // an empty value gives false and leads to dismiss.
        return announcement.getAudience() != null
                && announcement.getAudience().getTarget() != null
                && announcement.getAudience().getTarget().getValue() != null
                && !announcement.getAudience().getTarget().getValue().isEmpty();
    }

    public void showDialog(Page announcement) {
        // Zero or one tag selects one button, and two or more select two, with tags beyond the
        // second unused; the one-button path still requires at least one tag.
        if (announcement.getTags().size() < 2){
            showSingleButtonDialog(announcement);
        }
        else {
            showTwoButtonDialog(announcement);
        }
    }

    private void markAnnouncementsShown(Announcement announcements) {
        // Every page in the set needs at least one tag; the first tag, which also labels the
        // confirm button, becomes the page name.
        for (Page page: announcements.getPages())
            page.setName(page.getTags().get(0));
    }


}
