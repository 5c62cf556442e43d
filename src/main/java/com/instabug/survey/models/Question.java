/*
 * Parses questions from a JSON array and holds each one's kind, title, options and answer.
 * setAnswer records the current time in seconds with each answer and resets it to 0 when the
 * answer is cleared, so answeredAt is 0 exactly when a question is unanswered. Survey reads the
 * type and answer to judge NPS results and calls setAnswer(null) to clear answers.
 */
package com.instabug.survey.models;

import com.instabug.library.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One survey question: its kind (0 text, 1 multiple choice, 2 star rating, 3 NPS), title, options
 * and the user's answer with the time it was given (seconds).
 */
public class Question implements Serializable {

    private long id;
    private int type;
    private String title;
    private ArrayList<String> options = new ArrayList<>();
    private String answer;
    private long answeredAt;

    public static ArrayList<Question> fromJsonArray(JSONArray array) throws JSONException {
        ArrayList<Question> questions = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Question question = new Question();
            question.id = object.getLong("id");
            // A missing type reads as 0, so the question is treated as text.
            question.type = object.optInt("type");
            // The explicit null fallback makes a missing title null rather than an empty string.
            question.title = object.optString("title", null);
            // Options are optional; without them the list stays empty rather than null.
            JSONArray options = object.optJSONArray("options");
            if (options != null) {
                for (int j = 0; j < options.length(); j++) {
                    question.options.add(options.getString(j));
                }
            }
            // isNull is true both for a missing key and for JSON null, so either case leaves
            // answer null instead of reaching getString.
            question.answer = object.isNull("answer") ? null : object.getString("answer");
            // A missing answered_at gives 0, the same value setAnswer uses for no answer.
            question.answeredAt = object.optLong("answered_at");
            questions.add(question);
        }
        return questions;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return title;
    }

    /**
     * Returns the options list, not the user's answer; it is the same list object that getOptions
     * returns.
     */
    public ArrayList<String> getAnswers() {
        return options;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
        // Example: setAnswer("9") stores "9" with the current second, and setAnswer(null) resets
        // both fields.
        this.answeredAt = answer == null ? 0 : TimeUtils.currentTimeSeconds();
    }

    public long getAnsweredAt() {
        return answeredAt;
    }
}
