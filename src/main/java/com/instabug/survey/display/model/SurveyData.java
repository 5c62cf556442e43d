/*
 * Bundles a survey's questions, branch questions, rules, answer items, display limits, timing
 * settings and title, and converts them to and from JSON strings. fromJson replaces a field only
 * when its key is present, so absent keys keep the construction defaults: empty lists, fresh
 * limits and timing objects, and a default title. parse builds a new instance from a string, and
 * toJsonObject turns the toJson output back into a JSONObject. getQuestions returns a filtered
 * list, while toJson writes the unfiltered stored questions.
 */
package com.instabug.survey.display.model;

import com.instabug.library.internal.storage.cache.Cacheable;
import com.instabug.library.util.filters.Filters;
import com.instabug.survey.trigger.FilterFactory;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyData implements Cacheable, Serializable {

    /**
     * All lists start empty rather than null, so the getters and toJson work before fromJson has
     * run.
     */
    private ArrayList questions = new ArrayList();
    private ArrayList branchQuestions = new ArrayList();
    private ArrayList<Interaction> answerItems = new ArrayList<>();
    private ArrayList rules = new ArrayList();

    private SurveyDisplayLimits limits = new SurveyDisplayLimits();
    private SurveyTimingSettings timing = new SurveyTimingSettings();

    private String title = strings.StringLookup.lookup(20972);

    public SurveyData() {
        // nothing
    }

    /**
     * Serializes to a string and then parses that string again. A JSONException from either step
     * reaches the caller.
     */
    public static JSONObject toJsonObject(SurveyData surveyData) throws JSONException {
        return new JSONObject(surveyData.toJson());
    }

    /**
     * A JSONException thrown by fromJson propagates out of this method, so no partly filled
     * instance is returned.
     */
    public static SurveyData parse(String json) throws JSONException {
        SurveyData data = new SurveyData();
        data.fromJson(json);
        return data;
    }

    public ArrayList<Interaction> getAnswerItems() {
        return answerItems;
    }

    public void setTiming(SurveyTimingSettings timing) {
        this.timing = timing;
    }

    public void setLimits(SurveyDisplayLimits limits) {
        this.limits = limits;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAnswerItems(ArrayList<Interaction> answerItems) {
        this.answerItems = answerItems;
    }

    public String getTitle() {
        return title;
    }

    public void setBranchQuestions(ArrayList branchQuestions) {
        this.branchQuestions = branchQuestions;
    }

    public ArrayList getBranchQuestions() {
        return branchQuestions;
    }

    public void setQuestions(ArrayList questions) {
        this.questions = questions;
    }

    /**
     * getTiming, getTrigger and getTimingSettings all return the same timing object, so a change
     * made through one of them is seen through the others.
     */
    public SurveyTimingSettings getTiming() {
        return timing;
    }

    public SurveyTimingSettings getTrigger() {
        return timing;
    }

    public SurveyTimingSettings getTimingSettings() {
        return timing;
    }

    public void setRules(ArrayList rules) {
        this.rules = rules;
    }

    public ArrayList getQuestions() {
        // Runs the stored questions through the supported-question filter from FilterFactory on
        // every call and casts the result to ArrayList. The result can therefore be shorter than
        // the parsed list.
        return (ArrayList) Filters.applyOn(questions).apply(FilterFactory.createSupportedQuestionFilter()).thenGet();
    }

    public SurveyDisplayLimits getLimits() {
        return limits;
    }

    public ArrayList getRules() {
        return rules;
    }

    public ArrayList<SurveyOption> getConditions() {
        return rules;
    }

    @Override
    public void fromJson(String s) throws JSONException {
        // Malformed input throws JSONException here. The setters below run in order, so an
        // exception partway through leaves the fields set before it already replaced.
        JSONObject object = new JSONObject(s);
        if (object.has(strings.StringLookup.lookup(20973)))
            setQuestions(SurveyOption.parseList(object.getJSONArray(strings.StringLookup.lookup(20973))));
        if (object.has(strings.StringLookup.lookup(20974)))
            setBranchQuestions(SurveyOption.parseList(object.getJSONArray(strings.StringLookup.lookup(20974))));
        if (object.has(strings.StringLookup.lookup(20975)))
            setRules(SurveyOption.parseList(object.getJSONArray(strings.StringLookup.lookup(20975))));
        if (object.has(strings.StringLookup.lookup(20976)))
            setAnswerItems(Interaction.fromJsonArray(object.getJSONArray(strings.StringLookup.lookup(20976))));
        if (object.has(strings.StringLookup.lookup(20977)))
            setTitle(object.getString(strings.StringLookup.lookup(20977)));
        // The nested limits and timing objects are turned back into strings and parsed by their
        // own parse methods. Each call builds a fresh object that replaces the default.
        if (object.has(strings.StringLookup.lookup(20978)))
            setLimits(SurveyDisplayLimits.parse(object.getJSONObject(strings.StringLookup.lookup(20978)).toString()));
        if (object.has(strings.StringLookup.lookup(20979)))
            setTiming(SurveyTimingSettings.parse(object.getJSONObject(strings.StringLookup.lookup(20979)).toString()));
    }


    @Override
    public String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        // Every field is written, including empty lists, so the output always carries all seven
        // keys.
        object.put(strings.StringLookup.lookup(20980), SurveyOption.toJsonArray(questions))
                .put(strings.StringLookup.lookup(20981), SurveyOption.toJsonArray(branchQuestions))
                .put(strings.StringLookup.lookup(20982), SurveyOption.toJsonArray(rules))
                .put(strings.StringLookup.lookup(20983), Interaction.toJsonArray(answerItems))
                .put(strings.StringLookup.lookup(20984), limits.writeToJson())
                .put(strings.StringLookup.lookup(20985), timing.writeToJson())
                .put(strings.StringLookup.lookup(20986), getTitle());

        return object.toString();
    }
}
