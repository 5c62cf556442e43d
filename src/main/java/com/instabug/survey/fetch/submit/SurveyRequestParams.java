/*
 * Builds the body of a survey submission by adding parameters to a Request: the answered
 * questions, submit time, user name and email, events, locale, app version, user attributes, OS
 * and device. addRequestParameters is the entry point, and it uses the helpers to convert
 * questions, attributes and events to JSON.
 */
package com.instabug.survey.fetch.submit;

import android.content.Context;

import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.internal.device.InstabugDeviceProperties;
import com.instabug.library.network.Request;
import com.instabug.library.util.DeviceStateProvider;
import com.instabug.survey.display.model.Interaction;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kjcvl.___30;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyRequestParams {

    public static JSONArray questionsToJson(ArrayList<Question> questions) throws JSONException {
        JSONArray questionsArray = new JSONArray();
        for (Question question : questions) {
            // Questions with a null answer are left out, so the array is empty when no question
            // was answered.
            if (question.getAnswer() != null) {
                JSONObject questionObject = new JSONObject();
                questionObject.put(___30.___38(9917), question.getAnswer());
                questionObject.put(___30.___38(9918), question.getAnsweredAt());
                questionsArray.put(questionObject);
            }
        }
        return questionsArray;
    }

    private static JSONObject attributesToJson(HashMap<String, String> attributes) throws JSONException {
        JSONObject attributesJsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            // Each entry is copied as a string pair; the map's iteration order is not fixed, which
            // does not matter for a JSON object.
            attributesJsonObject.put(entry.getKey(), entry.getValue());
        }
        return attributesJsonObject;
    }

    public static void addRequestParameters(Context context, Request request, Survey survey) throws JSONException {
        // If the survey's last event was a dismiss, no answers are sent; otherwise the answers key
        // is added only when at least one question has an answer.
        if (!survey.isLastEventDismiss()) {
            JSONArray questionsArray = questionsToJson(survey.getQuestions());
            if (questionsArray.length() > 0) {
                request.addParameter(___30.___38(9919), questionsArray);
            }
        }

        Long submitDate = survey.getRespondedAt();
        // From here on, each value is added without a null check, including the submit date, user
        // name and email.
        request.addParameter(___30.___38(9920), submitDate);

        String username = InstabugCore.getIdentifiedUsername();
        request.addParameter(___30.___38(9921), username);

        String userEmail = Instabug.getUserEmail();
        request.addParameter(___30.___38(9922), userEmail);

        JSONArray events = eventsToJson(survey.getSurveyEvents());
        request.addParameter(___30.___38(9923), events);

        String surveyLocale = survey.getLocalization().getLocale();
        request.addParameter(___30.___38(9924), surveyLocale);

        // A fixed key and value pair, the same for every submission.
        request.addParameter(___30.___38(9925), ___30.___38(9926));

        String appVersion = InstabugDeviceProperties.getAppVersion(context);
        request.addParameter(___30.___38(9927), appVersion);

        HashMap<String, String> userAttributes = InstabugCore.retrieveAllSDKAttributes();
        // Attributes are sent only when there is at least one; a null or empty map adds nothing.
        if (userAttributes != null && userAttributes.size() > 0) {
            JSONObject attributesJson = attributesToJson(userAttributes);
            request.addParameter(___30.___38(9928), attributesJson);
        }

        String OSVersion = DeviceStateProvider.getOS();
        request.addParameter(___30.___38(9929), OSVersion);

        String device = DeviceStateProvider.getDevice();
        request.addParameter(___30.___38(9930), device);
    }

    private static JSONArray eventsToJson(ArrayList<Interaction> surveyEvents) throws JSONException {
        JSONArray eventsArray = new JSONArray();
        // Each interaction becomes one object holding its event type, timestamp and index, kept in
        // the list's order.
        for (Interaction interaction : surveyEvents) {
            JSONObject eventJsonObject = new JSONObject();
            Interaction.ActionType eventType = interaction.getEventType();
            eventJsonObject.put(___30.___38(9931), eventType);
            long eventTime = interaction.getTimestamp();
            eventJsonObject.put(___30.___38(9932), eventTime);
            int page = interaction.getIndex();
            eventJsonObject.put(___30.___38(9933), page);
            eventsArray.put(eventJsonObject);
        }
        return eventsArray;
    }
}
