/*
 * Tracks whether a survey or an announcement is currently on screen and hands show requests to
 * PresentationManager as runnables. showSurvey drops a request while either flag is set, but
 * showAnnouncement does not check the flags. The flags change only through their setters, so
 * whatever sets one to true must also set it back when that screen closes. canShowSurvey judges a
 * survey by the cached copy found under its id, not by the object that was passed in.
 */
package com.instabug.survey.display;

import com.instabug.library.PresentationManager;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.models.Survey;
import com.instabug.survey.state.model.Announcement;

/**
 * A singleton class used to manage the showing of surveys and announcements.
 * This class takes care of keeping track of what is currently being shown, and hands the
 * logic that shows it to the PresentationManager.
 */
public class SurveyShowManager {
    private static SurveyShowManager instance;
    private boolean announcementShowing;
    private boolean surveyShowing;

    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static SurveyShowManager getInstance() {
        if (instance == null) {
            instance = new SurveyShowManager();
        }
        return instance;
    }

    /**
     * Returns false when the cache holds no survey for the id, so a survey missing from the cache
     * is never treated as showable.
     */
    private boolean isSurveyShowable(long surveyId) {
        Survey survey = SurveysCacheManager.getSurveyById(surveyId);
        return survey != null && survey.shouldShow();
    }

    public static boolean canShowSurvey(SurveyShowManager manager, long surveyId) {
        return manager.isSurveyShowable(surveyId);
    }

    /**
     * These hold the last runnable handed to PresentationManager. clearPendingRunnables only sets
     * both references to null.
     */
    public Runnable announcementRunnable;
    public Runnable surveyRunnable;

    private boolean getSurveyShowing() {
        return surveyShowing;
    }

    public void showAnnouncement(Announcement announcement) {
        announcementRunnable = new AnnouncementRunnable(this, announcement);
        PresentationManager.getInstance().show(announcementRunnable);
    }

    public void showSurvey(Survey survey) {
        if (getAnnouncementShowing() || getSurveyShowing()) {
            return;
        }

        surveyRunnable = new SurveyRunnable(this, survey);
        PresentationManager.getInstance().show(surveyRunnable);
    }

    public void setAnnouncementShowing(boolean announcementShowing) {
        this.announcementShowing = announcementShowing;
    }

    public boolean getAnnouncementShowing() {
        return announcementShowing;
    }

    public void clearPendingRunnables() {
        surveyRunnable = null;
        announcementRunnable = null;
    }

    public void setSurveyShowing(boolean surveyShowing) {
        this.surveyShowing = surveyShowing;
    }
}
