package com.instabug.survey.fetch;

import com.instabug.survey.models.SurveyAttributeValue;

/**
 * Receives the result of the user attribute value's fetch: the parsed value or the failure.
 */
public interface AttributeValueListener {

    void onAttributeValueReceived(SurveyAttributeValue attributeValue);

    void onError(Throwable error);
}
