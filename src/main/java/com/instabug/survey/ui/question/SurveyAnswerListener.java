package com.instabug.survey.ui.question;

import com.instabug.survey.models.Question;

/**
 * Told by each question page when its question's answer changes.
 */
public interface SurveyAnswerListener {
    void onOptionAnswer(Question question);

    void onTextAnswerChanged(Question question);

    void onNumericAnswer(Question question);

    void onAnswerSaved(Question question);
}
