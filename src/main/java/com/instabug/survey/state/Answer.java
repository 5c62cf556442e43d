/*
 * Holds one survey answer (id, text, label, hint) and converts it to and from org.json text
 * through the Cacheable fromJson/toJson pair. The static list helpers loop over their input and
 * hand each element to those instance methods, so the rules for parsing a single answer live in
 * one place. JSON keys come from lookup by number: ids 6003–6007 on the read side and 6008–6011 on
 * the write side.
 */
package com.instabug.survey.state;

import com.instabug.library.internal.storage.cache.Cacheable;

import java.io.Serializable;
import java.util.ArrayList;

import static strings.StringLookup.lookup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Answer implements Serializable, Cacheable {
	private long id;
	private String hint;
	private String label;
	private String text;

	/**
	 * Each element is turned back into text and parsed by a fresh Answer's fromJson, so an element
	 * that is not an object makes getJSONObject throw; answers must not be null.
	 */
	public static ArrayList<Answer> fromJsonArray(JSONArray answers) throws JSONException {
		ArrayList<Answer> answersList = new ArrayList<>();
		for (int i = 0; i < answers.length(); i++) {
			JSONObject jsonAnswer = answers.getJSONObject(i);
			Answer answer = new Answer();
			answer.fromJson(jsonAnswer.toString());
			answersList.add(answer);
		}
		return answersList;
	}

	public static JSONArray toJsonArray(ArrayList<Answer> answers) throws JSONException {
		JSONArray jsonAnswers = new JSONArray();
		if (answers != null) {
			for (Answer answer : answers) {
				jsonAnswers.put(new JSONObject(answer.toJson()));
			}
		}
		return jsonAnswers;
	}

	public String getLabel() {
		return label;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public long getId() {
		return id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public void fromJson(String json) throws JSONException {
		JSONObject jsonAnswer = new JSONObject(json);
		// An absent id key gives -1 rather than the field's default of 0.
		setId(jsonAnswer.has(lookup(6003)) ? jsonAnswer.getLong(lookup(6003)) : -1);
		if (jsonAnswer.has(lookup(6004))) {
			setText(jsonAnswer.getString(lookup(6004)));
		}
		if (jsonAnswer.has(lookup(6005))) {
			setLabel(jsonAnswer.getString(lookup(6005)));
		}
		// Unlike text and label, hint is always assigned: when the key is absent, optString
		// supplies the fallback from lookup(6007).
		setHint(jsonAnswer.optString(lookup(6006), lookup(6007)));
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// A null text, label or hint leaves its key out, because org.json put with a null value
		// removes the key.
		jsonObject.put(lookup(6008), getId()).put(lookup(6009), text).put(lookup(6010), label).put(lookup(6011), hint);
		return jsonObject.toString();
	}
}
