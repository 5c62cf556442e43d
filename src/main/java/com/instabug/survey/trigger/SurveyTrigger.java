/*
 * Decides which cached survey, if any, should be shown. Candidates come either from the
 * time-triggered cache or from the surveys bound to a named event. They pass through
 * filterEligibleSurveys and are sorted by dismissal time, and the first survivor is returned or
 * handed to the SurveyListener. Eligibility folds three condition groups per survey (target
 * audiences, custom user attributes and user events), each evaluated option by option and combined
 * with the survey's conditions operator. Each option is routed by key or operator to a typed
 * comparison against SDK state such as session count, OS level, app version, dates, user email or
 * event counts. In every numeric check except checkElapsedTime, a parse failure is logged and
 * treated as a non-match.
 */
package com.instabug.survey.trigger;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.instabug.library.core.InstabugCore;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;
import com.instabug.library.logging.InstabugUserEventLogger;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.InstabugDateFormatter;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.ObjectMapper;
import com.instabug.library.util.StringUtility;
import com.instabug.library.util.TimeUtils;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.models.Survey;
import com.instabug.survey.models.SurveyAttributeValue;
import com.instabug.survey.display.model.SurveyOption;
import com.instabug.survey.state2.SurveyStore;
import com.instabug.survey.cache.SurveysEventCache;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kjcvl.___30;

@SuppressFBWarnings({"DM_BOXED_PRIMITIVE_FOR_COMPARE"})
public class SurveyTrigger {

    // Receives results from showNextSurvey through onSurveyReady and from triggerEvent through
    // onSurveyTriggered. getNextSurvey and getEligibleSurveys return their results instead of
    // calling it.
    private SurveyListener surveyListener;

    // Read only by checkAppVersion, both for extracting a comparable version and as the raw string
    // in its fallback comparison.
    @Deprecated
    private String appVersion;
    // Compared as a string by checkElapsedSince when its operator is not one of the two numeric
    // ones.
    private String userId;

    public SurveyTrigger(SurveyListener surveyListener, String appVersion, String userId) {
        this.surveyListener = surveyListener;
        this.appVersion = appVersion;
        this.userId = userId;
    }

    /**
     * Get a number of days between two given times
     *
     * @param soonerDate the start time
     * @param laterDate the end time
     */
    private int daysBetween(long soonerDate, long laterDate) {
        // Subtracts and then converts milliseconds to whole days, truncating. A gap of 36 hours
        // (129,600,000 ms) gives 1, and any gap under 24 hours gives 0; the long result is then
        // narrowed to int.
        long diff = laterDate - soonerDate;
        return (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }

    // Returns a new list of the given surveys that are neither opt-in nor paused and that pass
    // both isSurveyEligible and SurveyEligibility's own check. A null input yields an empty list,
    // never null.
    @NonNull
    private List filterEligibleSurveys(List surveys) {
        int surveysSize = 0;
        if (surveys != null) {
            surveysSize = surveys.size();
        }
        logInfo(___30.___38(3888) + surveysSize + ___30.___38(3889));
        List result = new ArrayList();
        if (surveys != null) {
            Iterator it = surveys.iterator();
            while (it.hasNext()) {
                Survey survey = (Survey) it.next();

                // SurveyEligibility is only consulted after this class's condition check succeeds,
                // because && stops at the first false operand.
                if (!survey.isOptInSurvey()
                        && !survey.isPaused() && isSurveyEligible(survey) &&
                        new SurveyEligibility().isSurveyEligible(survey)) {
                    result.add(survey);
                }
            }
            logInfo(___30.___38(3890) + result.size());

            // Sorting ascending by dismissedAt puts the survey with the smallest dismissal
            // timestamp first. Every caller that picks a single survey takes index 0.
            Collections.sort(result, new DismissedAtComparator(this));
        }
        return result;
    }

    // Logs the failing option with the exception and returns false. Numeric checks can then end
    // with return handleConditionError(...) and treat a malformed value as a non-match.
    private boolean handleConditionError(SurveyOption option, Throwable throwable) {
        InstabugSDKLogger.e(this, ___30.___38(3891) + option, throwable);
        return false;
    }

    // Compares DelayCalculator.calculateDays applied to daysPassed against the option's integer
    // value, using one of four operator strings for not-equal, less-than, equal and greater-than.
    // A null value or an unknown operator gives false.
    private boolean checkDaysCondition(SurveyOption option,long daysPassed) {

        logInfo(___30.___38(3892) + option + ___30.___38(3893) + daysPassed + ___30.___38(3894));

        if (option.getValue() != null) {
            // A zero input matches regardless of operator, and it is tested before parsing, so
            // even an unparsable value passes when daysPassed is 0. When reached from
            // isSurveyEligible, this input is the survey's dismissedAt.
            if (daysPassed == 0) {
                return true;
            }

            try {
                int optionCondition = Integer.parseInt(option.getValue());
                int days = DelayCalculator.calculateDays(daysPassed);

                String operator = option.getOperator();
                if (operator.equals(___30.___38(3895))) {
                    return days != optionCondition;
                } else if (operator.equals(___30.___38(3896))) {
                    return days < optionCondition;
                } else if (operator.equals(___30.___38(3897))) {
                    return days == optionCondition;
                } else if (operator.equals(___30.___38(3898))) {
                    return days > optionCondition;
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                return handleConditionError(option, e);
            }
        }
        return false;
    }

    // Folds the user-event checks of all options into one boolean. The first option's result
    // replaces the seed, and later results are ORed in when the operator equals one string and
    // ANDed otherwise.
    private boolean checkConditionsWithOperator(ArrayList options, String operator) {
        // This seed is returned untouched for a null or empty list, so the result for no options
        // depends only on which string the operator equals.
        boolean matched = operator.equals(___30.___38(3899));
        if (options == null) {
            return matched;
        }
        // Every option is evaluated, including its event count, even once the outcome is fixed.
        // For example, results true, false, true give true under OR and false under AND.
        for (int i = 0; i < options.size(); i++) {
            boolean optionCheck = checkUserEventDays((SurveyOption) options.get(i));
            if (i == 0) {
                matched = optionCheck;
            } else {
                if (operator.equals(___30.___38(3900))) {
                    matched |= optionCheck;
                } else {
                    matched &= optionCheck;
                }
            }
        }
        return matched;
    }

    // Returns the first regex match within the version string, or null when nothing matches. On
    // null, checkAppVersion falls through to its raw string comparison.
    private String extractVersion(String version) {
        Matcher matcher = Pattern.compile(___30.___38(3901)).matcher(version);

        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

    // Integer comparison used by checkCountCondition. A null value gives false and an unparsable
    // value is logged and gives false; otherwise one of four operator strings selects !=, <, == or
    // >. For example, a session count of 5 against value "3" with the greater-than operator
    // matches.
    private boolean checkIntCondition(SurveyOption option, int value) {
        logInfo(___30.___38(3902) + option + ___30.___38(3903) + value + ___30.___38(3904));

        if (option.getValue() == null) {
            return false;
        }

        try {
            int optionCondition = Integer.parseInt(option.getValue());

            String operator = option.getOperator();
            if (operator.equals(___30.___38(3905))) {
                return value != optionCondition;
            } else if (operator.equals(___30.___38(3906))) {
                return value < optionCondition;
            } else if (operator.equals(___30.___38(3907))) {
                return value == optionCondition;
            } else if (operator.equals(___30.___38(3908))) {
                return value > optionCondition;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            return handleConditionError(option, e);
        }
    }

    // Sends every diagnostic message in this class to InstabugSDKLogger.i under one fixed tag.
    private void logInfo(String message) {
        InstabugSDKLogger.i(___30.___38(3909), message);
    }

    // Converts the first-run timestamp from InstabugCore into days via
    // DelayCalculator.calculateDays and compares it with the option's integer. A null value, an
    // unparsable value or an unknown operator each gives false.
    private boolean checkDaysSinceFirstRun(SurveyOption option) {
        logInfo(___30.___38(3910) + option + ___30.___38(3911));
        if (option.getValue() == null) {
            return false;
        }

        try {
            int optionCondition = Integer.parseInt(option.getValue());
            int daysPassed = DelayCalculator.calculateDays(InstabugCore.getFirstRunAt());
            logInfo(___30.___38(3912) + daysPassed);
            String operator = option.getOperator();
            if (operator.equals(___30.___38(3913))) {
                return daysPassed != optionCondition;
            } else if (operator.equals(___30.___38(3914))) {
                return daysPassed < optionCondition;
            } else if (operator.equals(___30.___38(3915))) {
                return daysPassed == optionCondition;
            } else if (operator.equals(___30.___38(3916))) {
                return daysPassed > optionCondition;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            return handleConditionError(option, e);
        }
    }

    // Counts logged occurrences of the event named by the option's key, then reuses
    // checkSessionsCount for the comparison. For example, 4 occurrences against value "3" with the
    // greater-than operator matches.
    private boolean checkUserEventDays(SurveyOption option) {
        int eventCount = countUserEvents(option.getKey());
        logInfo(___30.___38(3917) + option + ___30.___38(3918) + eventCount + ___30.___38(3919));
        return checkSessionsCount(option, eventCount);
    }

    private boolean checkFirstRunDays(SurveyOption option) {
        return checkDaysSinceFirstRun(option);
    }

    // Compares the device's API level with the option's integer value. There is no null check
    // here, but Integer.parseInt throws NumberFormatException on null, so a missing value also
    // ends in the logged false.
    private boolean checkOsVersion(SurveyOption option) {
        logInfo(___30.___38(3920) + option + ___30.___38(3921));
        logInfo(___30.___38(3922) + Build.VERSION.SDK_INT);
        try {
            int optionCondition = Integer.parseInt(option.getValue());

            String operator = option.getOperator();
            if (operator.equals(___30.___38(3923))) {
                return Build.VERSION.SDK_INT != optionCondition;
            } else if (operator.equals(___30.___38(3924))) {
                return Build.VERSION.SDK_INT < optionCondition;
            } else if (operator.equals(___30.___38(3925))) {
                return Build.VERSION.SDK_INT == optionCondition;
            } else if (operator.equals(___30.___38(3926))) {
                return Build.VERSION.SDK_INT > optionCondition;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            return handleConditionError(option, e);
        }
    }

    // Looks up, via reflection, a declared method on InstabugUserEventLogger that takes a String,
    // makes it accessible and invokes it on the singleton with the key. Any lookup, access or
    // invocation failure is logged with its stack trace and yields 0, which callers then compare
    // like a real count.
    public int countUserEvents(String key) {
        try {

            Method countUserEventsMethod = InstabugUserEventLogger.class.getDeclaredMethod(___30.___38(3928), String.class);
            countUserEventsMethod.setAccessible(true);
            return (int) countUserEventsMethod.invoke(
                    InstabugUserEventLogger.getInstance(),
                    key);

        } catch (NoSuchMethodException e) {
            InstabugSDKLogger.e(SurveyTrigger.class, ___30.___38(3927));
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            InstabugSDKLogger.e(SurveyTrigger.class, ___30.___38(3927));
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            InstabugSDKLogger.e(SurveyTrigger.class, ___30.___38(3927));
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * returns the next survey that should be shown now or null if none exists
     */
    @Nullable
    public Survey getNextSurvey() {
        logInfo(___30.___38(3929));

        // Only time-triggered surveys from SurveysCacheManager are candidates here; event-bound
        // surveys are chosen through triggerEvent.
        List timeTriggeredSurveys = SurveysCacheManager.getTimeTriggeredSurveys();
        logInfo(___30.___38(3930) + timeTriggeredSurveys.size());

        List eligibleSurveys = filterEligibleSurveys(timeTriggeredSurveys);
        logInfo(___30.___38(3930) + timeTriggeredSurveys.size());

        // Because the list is sorted by dismissedAt, the first element is the chosen survey, and
        // an empty list maps to null.
        Survey eligibleSurvey = eligibleSurveys.size() > 0 ?
                (Survey) eligibleSurveys.get(0) :
                null;
        logInfo(eligibleSurvey == null ? ___30.___38(3931) :
                ___30.___38(3932) + eligibleSurvey.getId() + ___30.___38(3933));

        return eligibleSurvey;
    }

    @VisibleForTesting
    public boolean checkUserAttribute(SurveyOption option) {
        // Looks up the option's key among all stored user attributes. A missing map or a missing
        // key fails before any operator is applied, so even a not-equal or not-contains condition
        // is false for an absent attribute.
        HashMap<String, String> userAttributes = UserAttributesDbHelper.getAll();

        return (userAttributes != null) &&
                userAttributes.containsKey(option.getKey()) && checkStringAttribute(option, userAttributes.get(option.getKey()));
    }

    // Public integer comparison used for event counts. A null value gives false and a parse
    // failure is logged and gives false; otherwise one of four operator strings picks !=, <, == or
    // >.
    public boolean checkSessionsCount(SurveyOption option,int count) {
        logInfo(___30.___38(3934) + option + ___30.___38(3935) + count + ___30.___38(3936));

        if (option.getValue() == null) {
            return false;
        }

        try {
            int optionCondition = Integer.parseInt(option.getValue());

            String operator = option.getOperator();
            if (operator.equals(___30.___38(3937))) {
                return count != optionCondition;
            } else if (operator.equals(___30.___38(3938))) {
                return count < optionCondition;
            } else if (operator.equals(___30.___38(3939))) {
                return count == optionCondition;
            } else if (operator.equals(___30.___38(3940))) {
                return count > optionCondition;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            return handleConditionError(option, e);
        }
    }

    @VisibleForTesting
    public boolean checkCondition(SurveyOption option, long daysPassed) {
        logInfo(___30.___38(3941) + option + ___30.___38(3942) + daysPassed + ___30.___38(3943));
        // Dispatches on the option's key to the check for one of ten condition types, and an
        // unrecognized key gives false. daysPassed reaches only the time check, where from
        // isSurveyEligible it carries the survey's dismissedAt.
        String conditionType = option.getKey();
        if (conditionType.equals(___30.___38(3944))) {
            return checkElapsedTime(option);
        } else if (conditionType.equals(___30.___38(3945))) {
            return checkCountCondition(option, SettingsManager.getInstance().getSessionsCount());
        } else if (conditionType.equals(___30.___38(3946))) {
            return checkElapsedSince(option);
        } else if (conditionType.equals(___30.___38(3947))) {
            return checkTimeCondition(option, daysPassed);
        } else if (conditionType.equals(___30.___38(3948))) {
            // Reads the stored attribute JSON from SurveyStore and maps it to a
            // SurveyAttributeValue; checkMatchingValue returns false if that mapping yields null.
            String storedString = SurveyStore.getAttributeValueJson();
            SurveyAttributeValue attributeValue = ObjectMapper.fromJson(storedString,
                    SurveyAttributeValue.class);
            return checkMatchingValue(option, attributeValue);
        } else if (conditionType.equals(___30.___38(3949))) {
            return checkEmailCondition(option);
        } else if (conditionType.equals(___30.___38(3950))) {
            return checkExpiryDate(option);
        } else if (conditionType.equals(___30.___38(3951))) {
            return checkDeviceOs(option);
        } else if (conditionType.equals(___30.___38(3952))) {
            return checkAppVersion(option);
        } else if (conditionType.equals(___30.___38(3953))) {
            return checkFirstRunDays(option);
        } else {
            return false;
        }
    }

    @VisibleForTesting
    public boolean checkMatchingValue(SurveyOption option, SurveyAttributeValue surveyAttributeValue) {
        logInfo(___30.___38(3954) + option + ___30.___38(3955) + surveyAttributeValue + ___30.___38(3956));
        if (surveyAttributeValue == null || option == null) {
            return false;
        }
        // Only one operator string is supported: a case-insensitive equality between the option's
        // value and the stored value. Any other operator gives false. For example, option "Gold"
        // against stored "gold" matches.
        String storageStringValue = surveyAttributeValue.getValue();

        if (option.getOperator().equals(___30.___38(3957))) {
            return option.getValue().equalsIgnoreCase(storageStringValue);
        }
        return false;
    }

    @VisibleForTesting
    public boolean checkTimeCondition(SurveyOption option, Long daysPassed) {
        return checkDaysCondition(option, daysPassed);
    }

    @VisibleForTesting
    public boolean checkStringAttribute(SurveyOption option,String attribute) {
        logInfo(___30.___38(3958) + option + ___30.___38(3959) + attribute + ___30.___38(3960));
        // Case-sensitive string test with four operator strings for not-equals, contains, equals
        // and not-contains. With attribute "premium-user" and condition "premium", contains is
        // true and equals is false. A null condition or a null attribute gives false for all four,
        // including the negated ones.
        if (option.getValue() == null || attribute == null) {
            return false;
        }
        String condition = option.getValue();

        String operator = option.getOperator();
        if (operator.equals(___30.___38(3961))) {
            return !attribute.equals(condition);
        } else if (operator.equals(___30.___38(3962))) {
            return attribute.contains(condition);
        } else if (operator.equals(___30.___38(3963))) {
            return attribute.equals(condition);
        } else if (operator.equals(___30.___38(3964))) {
            return !attribute.contains(condition);
        } else {
            return false;
        }
    }

    @VisibleForTesting
    public boolean checkDateCondition(SurveyOption option, Date date) {
        logInfo(___30.___38(3965) + option + ___30.___38(3966) + date + ___30.___38(3967));
        if (option.getValue() == null || date == null) {
            return false;
        }

        // Both the parsed option date and the given date pass through getStandardizedDate, so they
        // are compared after the same standardization.
        Date optionDate = InstabugDateFormatter.getStandardizedDate(InstabugDateFormatter.getDate(option.getValue()));
        Date userDate = InstabugDateFormatter.getStandardizedDate(date);
        String operator = option.getOperator();
        // Operator strings map to equal, not-equal, after and before, checked in that order. After
        // and before are strict, so a date equal to the option date passes neither.
        if (operator.equals(___30.___38(3970))) {
            return userDate.equals(optionDate);
        } else if (operator.equals(___30.___38(3968))) {
            return !userDate.equals(optionDate);
        } else if (operator.equals(___30.___38(3971))) {
            return userDate.after(optionDate);
        } else if (operator.equals(___30.___38(3969))) {
            return userDate.before(optionDate);
        } else {
            return false;
        }
    }

    /**
     * responsible for checking if the attributes of a certain survey make it eligible for showing or not.
     *
     * @param survey the survey to be checked
     * @return true if it should be shown or false if otherwise
     */
    @VisibleForTesting
    public boolean isSurveyEligible(Survey survey) {
        // All three groups are computed up front, so every condition runs even when the final
        // combination would not need it. The survey's dismissedAt is handed to the target-audience
        // group as its time input.
        logInfo(___30.___38(3972) + survey + ___30.___38(3973));
        /*
         * target audience check
         */
        boolean dismissalPeriodOver = checkConditionsListWithTime(survey.getTargetAudiences(), survey.getConditionsOperator(), survey.getDismissedAt());
        logInfo(___30.___38(3974) + dismissalPeriodOver);
        /*
         * user attributes check
         */
        boolean userAttributesCheck = checkConditionsList(survey.getCustomAttributes(), survey.getConditionsOperator());
        logInfo(___30.___38(3975) + userAttributesCheck);
        /*
         * user events check
         */
        boolean userEventsCheck = checkConditionsWithOperator(survey.getUserEvents(), survey.getConditionsOperator());
        logInfo(___30.___38(3976) + userEventsCheck);

        // With no user events, custom attributes or target audiences, the survey is eligible
        // outright; otherwise each group check on an empty list would return only its
        // operator-dependent seed. getCustomAttributes and getTargetAudiences are dereferenced
        // without a null check, so they must be non-null here.
        if ((survey.getUserEvents() == null || survey.getUserEvents().size() <= 0) &&
                survey.getCustomAttributes().size() <= 0 && survey.getTargetAudiences().size() <= 0) {
            return true;
        } else {
            String conditionsOperator = survey.getConditionsOperator();
            // One operator string requires all three groups and another accepts any one. Any other
            // value requires all three, as the first branch does.
            if (conditionsOperator.equals(___30.___38(3977))) {
                return dismissalPeriodOver &&
                        userAttributesCheck &&
                        userEventsCheck;
            } else if (conditionsOperator.equals(___30.___38(3978))) {
                return dismissalPeriodOver ||
                        userAttributesCheck ||
                        userEventsCheck;
            } else {
                return dismissalPeriodOver &&
                        userAttributesCheck &&
                        userEventsCheck;
            }
        }
    }

    @VisibleForTesting
    public boolean checkConditionsList(ArrayList conditions, String operator) {
        // Same fold as checkConditionsWithOperator, but each option is a user-attribute check. A
        // null list is treated as empty, so the seed from the operator comparison is returned.
        int conditionSize = 0;
        if (conditions != null){
            conditionSize = conditions.size();
        }
        logInfo(___30.___38(3979) + conditionSize + ___30.___38(3980) + operator + ___30.___38(3981));
        boolean matched = operator.equals(___30.___38(3982));
        for (int i = 0; i < conditionSize; i++) {
            boolean optionCheck = checkUserAttribute((SurveyOption) conditions.get(i));

            if (i == 0) {
                matched = optionCheck;
            } else {
                if (operator.equals(___30.___38(3983))) {
                    matched |= optionCheck;
                } else {
                    matched &= optionCheck;
                }
            }
        }
        return matched;
    }

    @VisibleForTesting
    public boolean checkConditionsListWithTime(ArrayList options, String operator, long activationTime) {
        // Folds checkCondition over the target-audience options, passing activationTime to each.
        // The first result replaces the seed and later ones are ORed for one operator string and
        // ANDed otherwise; a null or empty list returns the seed.
        int optionsSize = 0;
        if (options != null){
            optionsSize = options.size();
        }
        logInfo(___30.___38(3984) + optionsSize + ___30.___38(3985) + operator + ___30.___38(3986) + activationTime + ___30.___38(3987));

        boolean matched = operator.equals(___30.___38(3988));
        for (int i = 0; i < optionsSize; i++) {
            boolean optionCheck = checkCondition((SurveyOption) options.get(i), activationTime);

            if (i == 0) {
                matched = optionCheck;
            } else {
                if (operator.equals(___30.___38(3989))) {
                    matched |= optionCheck;
                } else {
                    matched &= optionCheck;
                }
            }
        }
        return matched;
    }

    // checkElapsedTime reads the last-seen time through this public method rather than from
    // InstabugCore directly, so a subclass can substitute the value.
    @VisibleForTesting
    public long getLastSeenTimestamp() {
        return InstabugCore.getLastSeenTimestamp();
    }

    /**
     * triggers a certain event
     *
     * @param event name of the event
     */
    public void triggerEvent(String event) {
        logInfo(___30.___38(3990) + event + ___30.___38(3991));

        // Candidates are the surveys SurveysEventCache holds for this event name.
        List surveysToTrigger = SurveysEventCache.getSurveysForEvent(event);
        logInfo(___30.___38(3992) + surveysToTrigger.size());

        // When no survey is bound to the event, the listener is not called at all. When some are
        // bound but none is eligible, it is called with null.
        if (surveysToTrigger.size() > 0) {
            List eligibleSurveys = filterEligibleSurveys(surveysToTrigger);
            logInfo(___30.___38(3993) + eligibleSurveys.size());

            Survey eligibleSurvey = eligibleSurveys.size() > 0 ? (Survey) eligibleSurveys.get(0) : null;
            logInfo(eligibleSurvey == null ? ___30.___38(3994) + event + ___30.___38(3995) :
                    ___30.___38(3996) + eligibleSurvey.getId() + ___30.___38(3997) + event);
            surveyListener.onSurveyTriggered(eligibleSurvey);
        }
    }

    /**
     * checks the elapsed time option, calculating the days between the last seen time and current time
     *
     * @param option the option to check
     * @return true if passes the test or false otherwise
     */
    public boolean checkElapsedTime(SurveyOption option) {

        // The option's value must parse as a long. This method has no catch, so a
        // NumberFormatException propagates out through checkCondition and the list checks above
        // it.
        long optionCondition = Long.parseLong(option.getValue());
        // Counts whole days since the last-seen timestamp, truncated. For example, last seen 3
        // days and 20 hours ago gives 3, which matches a greater-than condition of 2 but not one
        // of 3.
        long daysPassed = daysBetween(getLastSeenTimestamp(), TimeUtils.currentTimeMillis());

        logInfo(___30.___38(3998) + option + ___30.___38(3999) + daysPassed + ___30.___38(4000));

        String operator = option.getOperator();
        if (operator.equals(___30.___38(4001))) {
            return daysPassed != optionCondition;
        } else if (operator.equals(___30.___38(4002))) {
            return daysPassed < optionCondition;
        } else if (operator.equals(___30.___38(4003))) {
            return daysPassed == optionCondition;
        } else if (operator.equals(___30.___38(4004))) {
            return daysPassed > optionCondition;
        } else {
            return false;
        }
    }

    // checkCondition feeds this with SettingsManager's session count.
    @VisibleForTesting
    public boolean checkCountCondition(SurveyOption option, int count) {
        return checkIntCondition(option, count);
    }

    // Builds public survey descriptors, holding only id and title, from the time-triggered surveys
    // that pass filtering, keeping the dismissedAt order produced there. Each survey is checked
    // with isSurveyEligible again before it is wrapped.
    public List getEligibleSurveys() {

        List timeTriggeredSurveys = SurveysCacheManager.getTimeTriggeredSurveys();
        List eligibleSurveys = filterEligibleSurveys(timeTriggeredSurveys);

        List surveysList = new LinkedList();
        if (eligibleSurveys != null) {
            for (Iterator<Survey> iterator = eligibleSurveys.iterator(); iterator.hasNext(); ) {
                Survey eligibleSurvey = iterator.next();

                if (isSurveyEligible(eligibleSurvey)) {
                    surveysList.add(new com.instabug.survey.Survey(eligibleSurvey.getId(), eligibleSurvey.getTitle()));
                }
            }
        }
        return surveysList;
    }

    public boolean checkDeviceOs(SurveyOption option) {
        return checkOsVersion(option);
    }

    // Same selection as getNextSurvey, but the result, possibly null, is pushed to the listener's
    // onSurveyReady instead of returned.
    public void showNextSurvey() {
        logInfo(___30.___38(4005));
        List timeTriggeredSurveys = SurveysCacheManager.getTimeTriggeredSurveys();

        logInfo(___30.___38(4006) + timeTriggeredSurveys.size());

        List eligibleSurveys = filterEligibleSurveys(timeTriggeredSurveys);
        logInfo(___30.___38(4007) + eligibleSurveys.size());

        Survey eligibleSurvey = eligibleSurveys.size() > 0 ? (Survey) eligibleSurveys.get(0) : null;
        logInfo(eligibleSurvey == null ? ___30.___38(4008) : ___30.___38(4009) + eligibleSurvey.getId() + ___30.___38(4010));

        surveyListener.onSurveyReady(eligibleSurvey);
    }

    @Deprecated
    @VisibleForTesting
    public boolean checkAppVersion(SurveyOption option) {
        logInfo(___30.___38(4011) + option + ___30.___38(4012));
        // For operators other than the two strings tested first, both the option value and the
        // stored app version are reduced to their regex match and compared with
        // StringUtility.compareVersion(app, option). The next two operator strings match only on
        // results of exactly -1 and 1 respectively.
        String operator = option.getOperator();
        if (!operator.equals(___30.___38(4013)) && !operator.equals(___30.___38(4014))) {
            String optionVersion = extractVersion(option.getValue());
            String appVersion = extractVersion(this.appVersion);
            logInfo(___30.___38(4015) + this.appVersion + ___30.___38(4016) + appVersion);
            // If either version has no match, control skips to the raw string comparison below. A
            // NumberFormatException from compareVersion gives false.
            if (optionVersion != null && appVersion != null) {
                try {
                    int versionDiff = StringUtility.compareVersion(appVersion, optionVersion);
                    if (operator.equals(___30.___38(4013))) {
                        return versionDiff == 0;
                    } else if (operator.equals(___30.___38(4014))) {
                        return versionDiff != 0;
                    } else if (operator.equals(___30.___38(4017))) {
                        return versionDiff == -1;
                    } else if (operator.equals(___30.___38(4018))) {
                        return versionDiff == 1;
                    } else {
                        return false;
                    }

                } catch (NumberFormatException e) {
                    /*
                     * versions that cannot be compared never match
                     */
                }
                return false;
            }

        }
        // otherwise compare the raw version strings
        return checkStringAttribute(option, appVersion);
    }

    public boolean checkElapsedSince(SurveyOption option) {
        logInfo(___30.___38(4019) + option + ___30.___38(4020));
        String operator = option.getOperator();
        // Two operator strings trigger a numeric comparison of the parsed option value with
        // SurveyStore's days-since-first-seen counter: greater-than for the first, less-than for
        // the second. Every other operator compares the stored userId as a string.
        if (operator.equals(___30.___38(4021)) || operator.equals(___30.___38(4022))) {
            try {
                long optionTimeStampInSeconds = Long.parseLong(option.getValue());
                long counter = SurveyStore.getDaysSinceFirstSeen();
                // A -1 on either side never matches, whichever of the two operators applies. An
                // unparsable value also falls through to false.
                if (optionTimeStampInSeconds == -1 || counter == -1) {
                    return false;
                }
                if (operator.equals(___30.___38(4021))) {
                    return counter > optionTimeStampInSeconds;
                } else if (operator.equals(___30.___38(4022))) {
                    return counter < optionTimeStampInSeconds;
                } else {
                    return false;
                }

            } catch (NumberFormatException e) {
                /*
                 *  an unparsable value never matches
                 */
            }
            return false;
        }
        return checkStringAttribute(option, userId);
    }

    @VisibleForTesting
    public boolean checkExpiryDate(SurveyOption option) {
        // Compares the current date, standardized in checkDateCondition, against the option's
        // date.
        return checkDateCondition(option, new Date());
    }

    @VisibleForTesting
    public boolean checkEmailCondition(SurveyOption option) {
        // Tests the identified user's email from InstabugCore with the string operators; a null
        // email gives false.
        return checkStringAttribute(option, InstabugCore.getIdentifiedUserEmail());
    }
}
