/*
 * Mutable display state for one survey: its id, priority, show and dismiss times, answered,
 * dismissed and shown flags, two indices, availability, eligibility, show count and the SurveyData
 * itself. It is constructed with only a priority, which has no setter afterwards. Every other
 * field starts at a fixed default and changes only through its setter or an increment method. None
 * of these methods check or link one field to another.
 */
package com.instabug.survey.display.model;

import java.io.Serializable;

public class SurveyShowState implements Serializable {

    private String surveyId;
    private long lastShownTime;
    private long shownAt;
    private long dismissedAt;
    private int priority;
    private int currentIndex;
    private int lastAnswerIndex;
    private boolean dismissed;
    private boolean answered;
    private boolean shown;
    private SurveyStatus availability;
    private SurveyData survey;
    private boolean eligible;
    /**
     * Starts at 0 and grows only through setShowCount or incrementShowCount.
     */
    private int showCount = 0;

    public SurveyShowState(int priority) {
        this.priority = priority;
        this.dismissed = false;
        this.shown = false;
        this.availability = SurveyStatus.NOT_AVAILABLE;
        this.eligible = true;
        // A fresh empty SurveyData is used, so getSurvey never returns null until setSurvey(null)
        // is called.
        this.survey = new SurveyData();
        // Both indices start at -1, so the first incrementLastAnswerIndex or incrementCurrentIndex
        // brings each to 0.
        this.lastAnswerIndex = -1;
        this.currentIndex = -1;
    }

    public int getPriority() {
        return priority;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setShownAt(long shownAt) {
        this.shownAt = shownAt;
    }

    public void setAvailability(SurveyStatus availability) {
        this.availability = availability;
    }

    public void setSurvey(SurveyData survey) {
        this.survey = survey;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public void setLastAnswerIndex(int lastAnswerIndex) {
        this.lastAnswerIndex = lastAnswerIndex;
    }

    public void setDismissedAt(long dismissedAt) {
        this.dismissedAt = dismissedAt;
    }

    public long getShownAt() {
        return shownAt;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setLastShownTime(long lastShownTime) {
        this.lastShownTime = lastShownTime;
    }

    public int getLastAnswerIndex() {
        return lastAnswerIndex;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public int getShowCount() {
        return showCount;
    }

    public long getDismissedAt() {
        return dismissedAt;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }
    public SurveyStatus getAvailability() {
        return availability;
    }

    public SurveyData getSurvey() {
        return survey;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void incrementCurrentIndex() {
        currentIndex = currentIndex + 1;
    }

    /**
     * Returns the updated value. For example, a call from the initial -1 returns 0.
     */
    public int incrementLastAnswerIndex() {
        lastAnswerIndex = lastAnswerIndex + 1;
        return lastAnswerIndex;
    }

    /**
     * Goes through setShowCount, so the count rises by one from whatever value was last set.
     */
    public void incrementShowCount() {
        setShowCount(getShowCount() + 1);
    }

    public boolean isAnswered() {
        return answered;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isEligible() {
        return eligible;
    }
}
