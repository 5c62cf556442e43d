/*
 * Models a survey page with its answers, tags and audience, and converts it to and from org.json
 * text through Cacheable. Parsing goes down from Page to Answer.fromJsonArray and
 * Audience.fromJsonObject, which in turn reaches Locale. toJson goes down the same chain through
 * their static toJson helpers. The enabled flag is neither read nor written as JSON: it stays
 * false after fromJson until refreshEnabled recomputes it from the answers' hints, which needs the
 * answers to be set first.
 */
package com.instabug.survey.state;

import com.instabug.library.internal.storage.cache.Cacheable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static strings.StringLookup.lookup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Page implements Serializable, Cacheable {
	private boolean enabled;
	private int index;
	private String title;
	private String name;
	private String pageId;
	private Audience audience;
	private long timestamp;
	private ArrayList<String> tags;
	private ArrayList<Answer> answers;


	/**
	 * A null array gives an empty list; each element is parsed from text by a fresh Page's
	 * fromJson.
	 */
	public static ArrayList<Page> fromJsonArray(JSONArray jsonPages) throws JSONException {
		ArrayList<Page> pages = new ArrayList<>();
		if (jsonPages != null) {
			for (int i = 0; i < jsonPages.length(); i++) {
				JSONObject jsonPage = jsonPages.getJSONObject(i);
				Page page = new Page();
				page.fromJson(jsonPage.toString());
				pages.add(page);
			}
		}
		return pages;
	}

	public static JSONArray toJsonArray(ArrayList<Page> pages) throws JSONException {
		JSONArray jsonPages = new JSONArray();
		if (pages != null) {
			for (Page page : pages) {
				jsonPages.put(new JSONObject(page.toJson()));
			}
		}
		return jsonPages;
	}

	public Audience getAudience() {
		return audience;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setAudience(Audience audience) {
		this.audience = audience;

	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAnswers(ArrayList<Answer> answers) {
		this.answers = answers;
	}

	public String getName() {
		return name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public String getTitle() {
		return title;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public ArrayList<Answer> getAnswers() {
		return answers;
	}

	public List<String> getTags() {
		return tags;
	}

	public String getPageId() {
		return pageId;
	}

	public int getIndex() {
		return index;
	}

	public boolean isEnabled() {
		return enabled;
	}

	// Disabled as soon as any answer carries a hint other than the expected one.
	public void refreshEnabled() {
		// The flag starts true and can only become false, so an empty answer list leaves the page
		// enabled. For example, hints [null, expected] keep it true, while a single other hint
		// turns it false. getAnswers must not be null here.
		enabled = true;
		for (Answer a : getAnswers()) {
			if (a.getHint() != null && !a.getHint().equals(lookup(5826))) {
				enabled = false;
			}
		}
	}

	@Override
	public void fromJson(String json) throws JSONException {
		// Every key is optional and checked with has, so an absent key leaves its field unchanged.
		// On a fresh Page that field keeps its Java default of null or 0.
		JSONObject jsonPage = new JSONObject(json);
		if (jsonPage.has(lookup(5818))) {
			setTimestamp(jsonPage.getLong(lookup(5818)));
		}
		if (jsonPage.has(lookup(5819))) {
			setPageId(jsonPage.getString(lookup(5819)));
		}
		if (jsonPage.has(lookup(5820))) {
			setTitle(jsonPage.getString(lookup(5820)));
		}
		if (jsonPage.has(lookup(5821))) {
			JSONArray jsonTags = jsonPage.getJSONArray(lookup(5821));
			ArrayList<String> tags = new ArrayList<>();
			for (int i = 0; i < jsonTags.length(); i++) {
				tags.add(jsonTags.getString(i));
			}
			setTags(tags);
		}
		if (jsonPage.has(lookup(5822))) {
			setAnswers(Answer.fromJsonArray(jsonPage.getJSONArray(lookup(5822))));
		}
		if (jsonPage.has(lookup(5823))) {
			setIndex(jsonPage.getInt(lookup(5823)));
		}
		if (jsonPage.has(lookup(5824))) {
			setName(jsonPage.getString(lookup(5824)));
		}
		if (jsonPage.has(lookup(5825))) {
			// The result is not null here, because getJSONObject either returns an object or
			// throws.
			setAudience(Audience.fromJsonObject(jsonPage.getJSONObject(lookup(5825))));
		}
	}

	@Override
	public String toJson() throws JSONException {
		// The keys written come from a different id range (5827–5834) than the keys read.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(lookup(5827), getTimestamp());
		jsonObject.put(lookup(5828), getPageId());
		jsonObject.put(lookup(5829), new JSONArray(getTags()));
		// Answer.toJsonArray turns null answers into an empty array, so the answers key is always
		// present in the output.
		jsonObject.put(lookup(5830), Answer.toJsonArray(getAnswers()));
		jsonObject.put(lookup(5831), getIndex());
		jsonObject.put(lookup(5832), getName());
		jsonObject.put(lookup(5833), getTitle()).put(lookup(5831), getIndex());
		// A null audience is likewise written as an empty object rather than left out.
		jsonObject.put(lookup(5834), Audience.toJsonObject(getAudience()));
		return jsonObject.toString();
	}
}
