/*
 * Holds one announcement read from server or cache JSON and tracks what the user did with it.
 * Nearly all show, dismiss, submit and sync flags, times and counts go into a single
 * SurveyShowState, whose SurveyData carries the ordered list of Interaction entries. fromJson and
 * parseList fill an instance; markShown, markDismissed and markSubmitted append entries to that
 * list, and the latter two set READY_TO_SEND. toJson writes the state back, together with the
 * computed shouldShow result. Several accessors write SurveyShowState fields under other names, so
 * read the setter bodies, not the names, before changing the mapping.
 */
package com.instabug.survey.state.model;

import androidx.annotation.NonNull;

import com.instabug.library.internal.storage.cache.Cacheable;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.TimeUtils;
import com.instabug.survey.display.model.Interaction;
import com.instabug.survey.display.model.SurveyAnswers;
import com.instabug.survey.display.model.SurveyData;
import com.instabug.survey.display.model.SurveyEntity;
import com.instabug.survey.display.model.SurveyShowState;
import com.instabug.survey.display.model.SurveyStatus;
import com.instabug.survey.state.Page;
import com.instabug.survey.trigger.DelayCalculator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static strings.StringLookup.lookup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Announcement whose show, dismiss and submit state lives in one SurveyShowState. Equality and
 * hashing use only the survey id.
 */
public class Announcement implements Cacheable, Serializable, SurveyEntity {
	/**
	 * getAudience and getLocalization both return this same object; fromJson and toJson let it
	 * read and write its own keys on the announcement's JSON object.
	 */
	private SurveyAnswers audience;
	private long surveyId;
	private int version;
	private String title;
	private boolean paused = false;
	/**
	 * setUserInteraction and resetInteraction replace this whole object, so an earlier
	 * getUserInteraction result no longer reflects later changes.
	 */
	private SurveyShowState interaction;
	private ArrayList<Page> pages;
	private int attempts = 0;

	/**
	 * Each array element goes through its string form into fromJson. A missing array key or a
	 * non-object element throws JSONException, and no partial list is returned.
	 */
	public static List<Announcement> parseList(JSONObject json) throws JSONException {
		JSONArray jsonSurveys = json.getJSONArray(lookup(5739));
		List<Announcement> surveys = new ArrayList<>();
		for (int i = 0; i < jsonSurveys.length(); i++) {
			JSONObject jsonSurvey = jsonSurveys.getJSONObject(i);
			Announcement survey = new Announcement();
			survey.fromJson(jsonSurvey.toString());
			surveys.add(survey);
		}
		return surveys;
	}

	public Announcement() {
		this.audience = new SurveyAnswers();
		// New announcements start from a SurveyShowState built with 1, while resetInteraction
		// builds one with 0.
		this.interaction = new SurveyShowState(1);
	}

	private void setDismissCount(int interactionCount) {
		interaction.setShowCount(interactionCount);
	}

	/**
	 * Returns whatever incrementLastAnswerIndex returns; markShown uses it as the index of each
	 * SHOW entry, so every show also advances the stored interaction priority.
	 */
	private int getInteractionIndex() {
		return interaction.incrementLastAnswerIndex();
	}

	/**
	 * Reads the clock twice, so the last-shown time and the SHOW entry's time can differ by a
	 * second. Unlike markDismissed, it appends a SHOW entry on every call.
	 */
	public void markShown() {
		this.setLastShownAt(TimeUtils.currentTimeSeconds());
		Interaction iAction = new Interaction(Interaction.ActionType.SHOW, TimeUtils.currentTimeSeconds(), getInteractionIndex());
		interaction.getSurvey().getAnswerItems().add(iAction);
	}

	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public void setFirstShownAt(long interactionTime) {
		interaction.setShownAt(interactionTime);
	}

	public void setStatus(SurveyStatus status) {
		interaction.setAvailability(status);
	}

	public void setInteractionState(SurveyData interactionState) {
		interaction.setSurvey(interactionState);
	}

	public void setUserInteraction(SurveyShowState userInteraction) {
		this.interaction = userInteraction;
	}

	public void setConditionsOperator(String conditionsOperator) {
		interaction.getSurvey().setTitle(conditionsOperator);
	}

	public void setPages(ArrayList<Page> pages) {
		this.pages = pages;
	}

	public void setSynced(boolean synced) {
		interaction.setAnswered(synced);
	}

	public Announcement withSurveyId(long surveyId) {
		this.surveyId = surveyId;
		return this;
	}

	public ArrayList<Interaction> getActions() {
		return interaction.getSurvey().getAnswerItems();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCompleted(boolean completed) {
		interaction.setDismissed(completed);
	}

	public void setInteractionPriority(int interactionPriority) {
		interaction.setLastAnswerIndex(interactionPriority);
	}

	public ArrayList<Page> getPages() {
		return pages;
	}

	public void setCancelled(boolean cancelled) {
		interaction.setShown(cancelled);
	}

	public void setType(int type) {
		this.version = type;
	}

	public void setLastShownAt(long lastShownAt) {
		interaction.setDismissedAt(lastShownAt);
	}

	public SurveyStatus getStatus() {
		return interaction.getAvailability();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public int getAttempts() {
		return attempts;
	}

	public long getInteractionTime() {
		return interaction.getShownAt();
	}

	public int getInteractionPriority() {
		return interaction.getLastAnswerIndex();
	}

	public long getId() {
		return surveyId;
	}

	public SurveyAnswers getAudience() {
		return audience;
	}

	/**
	 * Takes the first SUBMIT or DISMISS entry in log order, not the latest. With no such entry, or
	 * an empty or null list, the result is 0.
	 */
	public long getEndTime() {
		SurveyData surveyData = interaction.getSurvey();
		long time = 0L;
		if (surveyData.getAnswerItems() != null && surveyData.getAnswerItems().size() > 0) {
			for (Interaction i : surveyData.getAnswerItems()) {
				if (i.getType() == Interaction.ActionType.SUBMIT ||
						i.getType() == Interaction.ActionType.DISMISS) {
					time = i.getTime();
					break;
				}
			}
		}
		return time;
	}

	public int getInteractionCount() {
		return interaction.getShowCount();
	}

	/**
	 * When no dismissedAt is stored but a shownAt is, dismissedAt is first set to shownAt. For
	 * example, dismissedAt 0 and shownAt 1700 returns 1700 and leaves 1700 stored. shouldShow and
	 * toJson call this too.
	 */
	public long getShownAt() {
		if (interaction.getDismissedAt() == 0 && interaction.getShownAt() != 0) {
			setLastShownAt(interaction.getShownAt());
		}
		return interaction.getDismissedAt();
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return version;
	}

	public SurveyData getTarget() {
		return interaction.getSurvey();
	}

	public String getConditionsOperator() {
		return interaction.getSurvey().getTitle();
	}

	public SurveyAnswers getLocalization() {
		return audience;
	}

	public boolean isEnabled() {
		return audience.isEnabled();
	}

	public boolean isSynced() {
		return interaction.isAnswered();
	}

	public boolean isCompleted() {
		return interaction.isDismissed();
	}

	public boolean isCancelled() {
		return interaction.isShown();
	}

	public boolean isPaused() {
		return paused;
	}


	/**
	 * Keeps the same SurveyData but empties its log, then places it in a fresh SurveyShowState
	 * built with 0. Every other flag, count and time from the old state is dropped.
	 */
	public void resetInteraction() {
		SurveyData surveyState = interaction.getSurvey();
		surveyState.setAnswerItems(new ArrayList<Interaction>());
		interaction = new SurveyShowState(0);
		interaction.setSurvey(surveyState);
	}

	/**
	 * Marks the survey as dismissed and records a dismiss interaction unless the last one already is.
	 */
	public void markDismissed() {
		// shownAt is set to now and reused as the DISMISS entry's time. The entry's index comes
		// from getInteractionCount, which is the stored show count.
		setStatus(SurveyStatus.READY_TO_SEND);
		interaction.setShownAt(TimeUtils.currentTimeSeconds());
		setCompleted(true);
		setCancelled(true);
		setSynced(true);
		SurveyData surveyState = interaction.getSurvey();
		// Repeated dismisses leave only one trailing DISMISS entry. The status, flags and shownAt
		// above are still updated on each call, because they are set before this check.
		if (surveyState.getAnswerItems().size() > 0 &&
				surveyState.getAnswerItems().get(
						surveyState.getAnswerItems().size() - 1).getType() == Interaction.ActionType.DISMISS) {
			// Interaction is dismissed
			// Ignore storing the dismiss again
			return;
		}
		Interaction iAction = new Interaction(Interaction.ActionType.DISMISS, interaction.getShownAt(), getInteractionCount());
		surveyState.getAnswerItems().add(iAction);
	}

	/**
	 * Unlike markDismissed, this clears the cancelled flag. The SUBMIT entry always gets index 1,
	 * and a SUBMIT already at the end of the log stops a second one from being added.
	 */
	public void markSubmitted() {
		setCancelled(false);
		setCompleted(true);
		setSynced(true);
		Interaction iAction = new Interaction(Interaction.ActionType.SUBMIT, TimeUtils.currentTimeSeconds(), 1);
		setStatus(SurveyStatus.READY_TO_SEND);
		SurveyData surveyState = interaction.getSurvey();
		if (surveyState.getAnswerItems().size() > 0) {
			Interaction lastInteractionEvent = surveyState.getAnswerItems().get(surveyState.getAnswerItems().size() - 1);
			if (lastInteractionEvent.getType() == Interaction.ActionType.SUBMIT &&
					iAction.getType() == Interaction.ActionType.SUBMIT) {
				return;
			}
		}
		surveyState.getAnswerItems().add(iAction);
	}

	/**
	 * && binds tighter than ||, so the result is immediate || notAnswered || (nonRecurring &&
	 * reachedDelay). For example, an answered, repeatable, non-immediate announcement gives false
	 * whatever the delay. The getShownAt call may write dismissedAt.
	 */
	public boolean shouldShow() {
		SurveyData survey = interaction.getSurvey();
		boolean immediate = survey.getTiming().isImmediate();
		boolean notAnswered = !interaction.isAnswered();
		boolean nonRecurring = !survey.getTiming().isRepeatable();
		boolean reachedDelay = DelayCalculator.calculate(getShownAt())
				>= survey.getTiming().getDelay();
		return immediate || notAnswered || nonRecurring && reachedDelay;
	}

	/**
	 * A field is set only when its key is present, so absent keys keep their current values. Pages
	 * are the exception: they are reset to an empty list. The nested state object gets a string
	 * replacement on its text before SurveyData parses it.
	 */
	@Override
	public void fromJson(String json) throws JSONException {
		JSONObject jsonSurvey = new JSONObject(json);
		if (jsonSurvey.has(lookup(5740))) {
			withSurveyId(jsonSurvey.getLong(lookup(5740)));
		}
		if (jsonSurvey.has(lookup(5741))) {
			setType(jsonSurvey.getInt(lookup(5741)));
		}
		if (jsonSurvey.has(lookup(5742))) {
			setTitle(jsonSurvey.getString(lookup(5742)));
		}
		if (jsonSurvey.has(lookup(5743))) {
			interaction.getSurvey().setAnswerItems(Interaction.fromJsonArray(jsonSurvey.getJSONArray(lookup(5743))));
		}
		if (jsonSurvey.has(lookup(5744))) {
			setPages(Page.fromJsonArray(jsonSurvey.getJSONArray(lookup(5744))));
		} else {
			setPages(new ArrayList<Page>());
		}
		if (jsonSurvey.has(lookup(5745))) {
			JSONObject questionState = jsonSurvey.getJSONObject(lookup(5745));
			interaction.getSurvey().fromJson(questionState.toString().replace(lookup(5746), lookup(5747)));
		}
		if (jsonSurvey.has(lookup(5748))) {
			setCompleted(jsonSurvey.getBoolean(lookup(5748)));
		}
		if (jsonSurvey.has(lookup(5749))) {
			setCancelled(jsonSurvey.getBoolean(lookup(5749)));
		}
		if (jsonSurvey.has(lookup(5750))) {
			// SurveyStatus.valueOf throws IllegalArgumentException for any name other than
			// NOT_AVAILABLE, READY_TO_SEND or SUBMITTED.
			setStatus(SurveyStatus.valueOf(jsonSurvey.getString(lookup(5750))));
		}
		if (jsonSurvey.has(lookup(5751))) {
			setDismissCount(jsonSurvey.getInt(lookup(5751)));
		}
		if (jsonSurvey.has(lookup(5752))) {
			setFirstShownAt(jsonSurvey.getInt(lookup(5752)));
		}
		// audience reads its keys from the whole announcement object, not from a nested one.
		audience.readFromJson(jsonSurvey);
	}

	@Override
	public long getSurveyId() {
		return surveyId;
	}

	@Override
	public SurveyShowState getUserInteraction() {
		return interaction;
	}

	/**
	 * Hashes the id's decimal string to match equals, which compares ids only. Two announcements
	 * with the same id count as one in a set even when their state differs.
	 */
	@Override
	public int hashCode() {
		return String.valueOf(getId()).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Announcement && ((Announcement) obj).getId() == getId();
	}

	/**
	 * Stores the result of shouldShow as a value. Because shouldShow reaches getShownAt,
	 * serializing can fill dismissedAt. The attempts and paused fields are not written.
	 */
	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(lookup(5753), surveyId);
		jsonObject.put(lookup(5754), version);
		jsonObject.put(lookup(5755), title);
		jsonObject.put(lookup(5756), Page.toJsonArray(pages));
		jsonObject.put(lookup(5757), SurveyData.toJsonObject(interaction.getSurvey()));
		jsonObject.put(lookup(5758), Interaction.toJsonArray(interaction.getSurvey().getAnswerItems()));
		jsonObject.put(lookup(5759), interaction.isDismissed());
		jsonObject.put(lookup(5760), getInteractionTime());
		jsonObject.put(lookup(5761), interaction.isShown());
		jsonObject.put(lookup(5762), getStatus().toString());
		jsonObject.put(lookup(5763), shouldShow());
		jsonObject.put(lookup(5764), getInteractionPriority());
		audience.writeToJson(jsonObject);
		return jsonObject.toString();
	}

	@NonNull
	@Override
	public String toString() {
		// If toJson throws JSONException, the error is logged and Object.toString is returned
		// instead.
		try {
			return this.toJson();
		} catch (JSONException e) {
			InstabugSDKLogger.e(lookup(5765), e.getMessage(), e);
		}
		return super.toString();
	}
}
