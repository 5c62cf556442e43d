/*
 * Thin facade over SurveyPreferences: static and instance methods forward to the preferences
 * singleton, which stores each value under its own key. getInstance creates one shared SurveyCache
 * on first use. Writes go through SurveyPreferences, which saves with apply.
 */
package com.instabug.survey.cache;

public class SurveyCache {

    private static SurveyCache instance;

    public static void storeAttributeValueJson(String attributeValueJson) {
        SurveyPreferences.getInstance().putAttributeValueJson(attributeValueJson);
    }

    public static String loadAttributeValueJson() {
        return SurveyPreferences.getInstance().getAttributeValueJson();
    }

    public void setFlag(int flag) {
    }

    public static void storeLong(long timestamp){

         SurveyPreferences.getInstance().putLong(timestamp);
    }

    public static void storeLocale(String locale) {

         SurveyPreferences.getInstance().putLocale(locale);
    }

    public void setCount(int count) {
    }

    public long getLong() {

        // Returns 0 when nothing has been stored under the key SurveyPreferences reads.
        return SurveyPreferences.getInstance().getLong();
    }

    public void setLong(long token) {

        SurveyPreferences.getInstance().putTimestamp(token);
    }

    public static SurveyCache getInstance() {
        if (instance == null) {
            instance = new SurveyCache();

        }

        return instance;
    }

}
