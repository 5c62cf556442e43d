package com.instabug.survey.manager;

import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.internal.device.InstabugDeviceProperties;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.ObjectMapper;
import com.instabug.library.util.StringUtility;
import com.instabug.library.util.TimeUtils;
import com.instabug.survey.announcements.cache.AnnouncementCacheManager;
import com.instabug.survey.display.model.SurveyOption;
import com.instabug.survey.cache.SurveyCache;
import com.instabug.survey.state.model.Announcement;
import com.instabug.survey.models.SurveyAttributeValue;
import com.instabug.survey.state2.SurveyStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kjcvl.___30;

/**
 * Decides which cached announcement the user is eligible to see, based on the
 * target conditions of each announcement.
 */
public class AnnouncementTargeting {

    @Deprecated
    private String legacyVersion;
    private String appVersion;

    /**
     * legacyVersion is read only as the fallback in matchesAppVersion and may be null.
     */
    public AnnouncementTargeting(@Nullable String legacyVersion, String appVersion) {
        this.legacyVersion = legacyVersion;
        this.appVersion = appVersion;
    }

    /**
     * Calculates the number of days between the two timestamps
     *
     * @param start in milliseconds
     * @param end   in milliseconds
     * @return integer indicating the number of days between start and end
     */
    private int daysBetween(long start, long end) {
        // convert truncates toward zero, so 36 hours gives 1 day, and an end before start gives a
        // negative count.
        return (int) TimeUnit.DAYS.convert(end - start, TimeUnit.MILLISECONDS);
    }

    /**
     * Compares the given integer with the target's value using the target's operator.
     *
     * @param target    the target condition
     * @param condition the value to check
     * @return true if the condition is met, false otherwise.
     */
    private boolean matchesIntCondition(SurveyOption target, int condition) {
        logMessage(___30.___38(20242) + target + ___30.___38(20243) + condition);
        if (target.getValue() == null) return false;
        // A non-numeric value throws NumberFormatException, which is not caught here.
        int savedValue = Integer.parseInt(target.getValue());
        String operator = target.getOperator();
        if (operator.equals(___30.___38(20246))) {
            return condition == savedValue;
        } else if (operator.equals(___30.___38(20244))) {
            return condition != savedValue;
        } else if (operator.equals(___30.___38(20247))) {
            return condition > savedValue;
        } else if (operator.equals(___30.___38(20245))) {
            return condition < savedValue;
        }
        // An unrecognised operator never matches.
        return false;
    }

    /**
     * Returns the first condition of one specific type. Returns null for a null announcement or
     * when no condition has that type.
     */
    @Nullable
    private static SurveyOption findTargetCondition(Announcement announcement) {
        if (announcement == null) {
            logMessage(___30.___38(20248));
        } else {
            logMessage(___30.___38(20249) + announcement.getId() + ___30.___38(20250));
            ArrayList<SurveyOption> conditionList = announcement.getTarget().getConditions();
            for (SurveyOption condition : conditionList) {
                if (condition.getType().equals(___30.___38(20251))) {
                    logMessage(___30.___38(20252) + condition);
                    return condition;
                }
            }
        }
        return null;
    }

    private static void logMessage(String message) {
        InstabugSDKLogger.i(___30.___38(20253), message);
    }

    private boolean matchesSessionCount(SurveyOption condition, int sessionCounter) {
        return matchesIntCondition(condition, sessionCounter);
    }

    private boolean isNotFirstInstallEligible(Announcement announcement) {
        if (!InstabugDeviceProperties.isFirstInstall(Instabug.getApplicationContext())) {
            // Eligibility here rests on the first condition of that one type; without it, the
            // announcement is excluded.
            SurveyOption target = findTargetCondition(announcement);
            return (target != null) && matchesDaysSinceCondition(target);
        }
        // First installs are never eligible through this path.
        return false;
    }

    /**
     * Gets the cached pending announcements that are eligible and enabled.
     *
     * @return List of Surveys.
     */
    private List getPendingAnnouncements() {
        List announcementList = AnnouncementCacheManager.getAnnouncementsByType(101);
        ArrayList pendingAnnouncements = new ArrayList<>();
        if (announcementList != null && announcementList.size() > 0) {
            for (Object announcementObject : announcementList) {
                Announcement currentAnnouncement = (Announcement) announcementObject;
                // isEnabled runs, and logs, only for announcements whose conditions pass.
                if (isEligibleAnnouncement(currentAnnouncement) && isEnabled(currentAnnouncement)) {
                    pendingAnnouncements.add(announcementObject);
                }
            }
        }
        return pendingAnnouncements;
    }

    private boolean isPrimaryType(Announcement announcement) {
        return announcement.getType() == 100;
    }

    /**
     * Gets the other cached announcements that are eligible, enabled and of the primary type.
     *
     * @return List of Surveys.
     */
    private List getOtherEligibleAnnouncements() {
        List announcementList = AnnouncementCacheManager.getAnnouncementsByType(100);
        ArrayList otherEligibleAnnouncement = new ArrayList<>();
        if (announcementList != null && announcementList.size() > 0) {
            for (Object announcementObject : announcementList) {
                Announcement currentAnnouncement = (Announcement) announcementObject;
                // Requires, in order, a non-first install with a matching days-since condition,
                // the enabled flag, and the what's-new type (100).
                if (isNotFirstInstallEligible(currentAnnouncement)) {
                    if (isEnabled(currentAnnouncement) && isPrimaryType(currentAnnouncement)) {
                        otherEligibleAnnouncement.add(announcementObject);
                    }
                }
            }
        }
        return otherEligibleAnnouncement;
    }

    private boolean isEnabled(Announcement announcement) {
        boolean enabled = announcement.isEnabled();
        logMessage(___30.___38(20254) + announcement + ___30.___38(20255) + enabled);
        return enabled;
    }

    private boolean hasEligibleAnnouncements() {
        // Each call rebuilds both lists from the cache and re-evaluates every condition.
        // getFirstEligibleAnnouncement therefore does this twice.
        boolean hasEligibleAnnouncements = getEligibleAnnouncements().size() > 0;
        logMessage(___30.___38(20256) + hasEligibleAnnouncements);
        return hasEligibleAnnouncements;
    }

    private boolean compareAndroidVersion(SurveyOption targetCondition) {
        logMessage(___30.___38(20257) + targetCondition + ___30.___38(20258));
        logMessage(___30.___38(20259) + Build.VERSION.SDK_INT);
        // A null or non-numeric value throws NumberFormatException out of this method.
        int androidVersion = Integer.parseInt(targetCondition.getValue());
        String operator = targetCondition.getOperator();
        if (operator.equals(___30.___38(20262))) {
            return Build.VERSION.SDK_INT == androidVersion;
        } else if (operator.equals(___30.___38(20260))) {
            return Build.VERSION.SDK_INT != androidVersion;
        } else if (operator.equals(___30.___38(20263))) {
            return Build.VERSION.SDK_INT > androidVersion;
        } else if (operator.equals(___30.___38(20261))) {
            return Build.VERSION.SDK_INT < androidVersion;
        }
        return false;
    }

    /**
     * Loop through all cached surveys/announcements and validate conditions.
     *
     * @return the first eligible announcement, or null if there is none.
     */
    @Nullable
    public Announcement getFirstEligibleAnnouncement() {
        if (hasEligibleAnnouncements()) {
            Announcement firstEligibleAnnouncement = (Announcement) getEligibleAnnouncements().get(0);
            logMessage(___30.___38(20264) + firstEligibleAnnouncement);
            return firstEligibleAnnouncement;
        } else {
            logMessage(___30.___38(20265));
        }
        return null;
    }

    /**
     * Finds the first match of the version pattern in the given value.
     *
     * @param value the text to search
     * @return the matched version, or null if there is no match.
     */
    @Nullable
    public String extractVersion(String value) {
        if (value == null) return null;
        // The pattern is compiled on each call.
        Pattern VERSION_PATTERN = Pattern.compile(___30.___38(20266));
        Matcher matcher = VERSION_PATTERN.matcher(value);
        if (matcher.find()) {
            // group(0) is the whole first match only; any later version-like text is ignored.
            return matcher.group(0);
        } else {
            return null;
        }
    }

    /**
     * Checks if user is eligible to receive the given announcement
     * by evaluating its target conditions with its conditions operator.
     *
     * @param currentAnnouncement current cached announcement/survey that needs to be validated.
     * @return the evaluation result, or true if there is no target to be validated.
     */
    @VisibleForTesting
    public boolean isEligibleAnnouncement(Announcement currentAnnouncement) {
        logMessage(___30.___38(20267) + currentAnnouncement + ___30.___38(20268));
        // The conditions are always evaluated, but the result is used only when there is at least
        // one. An announcement with an empty condition list is always eligible.
        boolean isEligible = evaluateConditions(currentAnnouncement.getTarget().getConditions(), currentAnnouncement.getConditionsOperator());
        if (currentAnnouncement.getTarget().getConditions().size() > 0) return isEligible;
        return true;
    }

    /**
     * Compares the number of days since the last seen timestamp with the condition's value.
     *
     * @param condition the target condition
     * @return true if condition is met, false otherwise.
     */
    public boolean isTimeConditionMet(SurveyOption condition) {
        // A non-numeric value throws NumberFormatException, which is not caught here.
        long expectedTime = Long.parseLong(condition.getValue());
        // Whole days since the last seen timestamp; for example, 2.5 days gives 2.
        long currentTime = daysBetween(getLastSeenTimestamp(), TimeUtils.currentTimeMillis());
        logMessage(___30.___38(20269) + condition + ___30.___38(20270) + currentTime);
        String operator = condition.getOperator();
        if (operator.equals(___30.___38(20273))) {
            return currentTime == expectedTime;
        } else if (operator.equals(___30.___38(20271))) {
            return currentTime != expectedTime;
        } else if (operator.equals(___30.___38(20272))) {
            return currentTime < expectedTime;
        } else if (operator.equals(___30.___38(20274))) {
            return currentTime > expectedTime;
        }
        return false;
    }

    @VisibleForTesting
    public boolean matchesUserAttribute(SurveyOption target, SurveyAttributeValue userAttribute) {
        if (userAttribute == null || target == null) return false;

        String attributeValue = userAttribute.getValue();
        String operator = target.getOperator();

        // Only one operator is supported. It compares case-insensitively, and every other operator
        // fails.
        if (operator.equals(___30.___38(20275))) {
            return target.getValue().equalsIgnoreCase(attributeValue);
        }
        return false;
    }

    /**
     * Given two strings the target string should be checked if it satisfies the condition string
     *
     * @param target    the target condition
     * @param condition e.g 5.2.2
     * @return true if the condition is met, false otherwise.
     */
    @VisibleForTesting
    public boolean matchesStringCondition(@Nullable SurveyOption target, String condition) {
        logMessage(___30.___38(20276) + target + ___30.___38(20277) + condition + ___30.___38(20278));
        // A missing target places no restriction and always matches. A missing value on either
        // side never does.
        if (target == null) return true;
        if (target.getValue() == null || condition == null) return false;
        String targetValue = target.getValue();
        String operator = target.getOperator();
        if (operator.equals(___30.___38(20281))) {
            return condition.equals(targetValue);
        } else if (operator.equals(___30.___38(20279))) {
            return !condition.equals(targetValue);
        } else if (operator.equals(___30.___38(20280))) {
            // Substring test on the current value; for example, "5.2.2" contains a target of
            // "5.2".
            return condition.contains(targetValue);
        } else if (operator.equals(___30.___38(20282))) {
            return !condition.contains(targetValue);
        }
        return false;
    }

    /**
     * Given an ArrayList of conditions and a logical operator this method will evaluate them
     * and return the evaluation result based on the operator
     *
     * @param conditions an array list of target conditions
     * @param operator   the operator that combines the results
     * @return the combined result of the conditions.
     */
    @VisibleForTesting
    public boolean evaluateConditions(ArrayList<SurveyOption> conditions, String operator) {
        int conditionsSize = (conditions == null) ? 0 : conditions.size();
        logMessage(___30.___38(20283) + conditionsSize + ___30.___38(20284) + operator + ___30.___38(20285));
        // Seeds the result for an empty list: true only when the operator equals the string used
        // by the & branch. For any non-empty list the seed is replaced by the first condition's
        // result at i == 0.
        boolean result = operator.equals(___30.___38(20286));
        for (int i = 0; i < conditionsSize; i++) {
            SurveyOption currentTarget = conditions.get(i);
            // Every condition is evaluated and logged before combining, so the non-short-circuit &
            // and | never skip one. An unrecognised operator combines with &. For example, [true,
            // false] gives false there, while the | branch gives true.
            boolean isConditionMet = isConditionMet(currentTarget);
            if (i == 0) {
                result = isConditionMet;
            } else {
                if (operator.equals(___30.___38(20286))) {
                    result = result & isConditionMet;
                } else if (operator.equals(___30.___38(20287))) {
                    result = result | isConditionMet;
                } else {
                    result = result & isConditionMet;
                }
            }
        }
        return result;
    }

    @VisibleForTesting
    public long getLastSeenTimestamp() {
        return InstabugCore.getLastSeenTimestamp();
    }

    public boolean matchesAndroidVersion(SurveyOption cond) {
        return compareAndroidVersion(cond);
    }

    public List getEligibleAnnouncements() {
        List pendingAnnouncements = getPendingAnnouncements();
        // Announcements from the second cache list are considered only when the pending list is
        // empty, so any pending match takes precedence.
        if (pendingAnnouncements.size() == 0) {
            pendingAnnouncements = getOtherEligibleAnnouncements();
        }
        return pendingAnnouncements;
    }

    @VisibleForTesting
    public boolean isConditionMet(SurveyOption condition) {
        logMessage(___30.___38(20288) + condition + ___30.___38(20289));
        String conditionType = condition.getType();
        if (conditionType.equals(___30.___38(20290))) {
            return isTimeConditionMet(condition);
        } else if (conditionType.equals(___30.___38(20295))) {
            return matchesAndroidVersion(condition);
        } else if (conditionType.equals(___30.___38(20294))) {
            return matchesUserEmail(condition);
        } else if (conditionType.equals(___30.___38(20293))) {
            // The user attribute is read from the SurveyCache JSON on every evaluation. If that
            // yields null, the condition fails.
            return matchesUserAttribute(condition, ObjectMapper.fromJson(SurveyCache.loadAttributeValueJson(), SurveyAttributeValue.class));
        } else if (conditionType.equals(___30.___38(20291))) {
            return matchesSessionCount(condition, SettingsManager.getInstance().getSessionsCount());
        } else if (conditionType.equals(___30.___38(20292))) {
            return matchesDaysSinceCondition(condition);
        } else if (conditionType.equals(___30.___38(20296))) {
            return matchesAppVersion(condition);
        }
        // An unknown condition type fails, which also makes an &-combined result false.
        return false;
    }

    @Deprecated
    public boolean matchesAppVersion(SurveyOption target) {

        logMessage(___30.___38(20297) + target + ___30.___38(20298));
        String condition = extractVersion(target.getValue());
        String current = extractVersion(appVersion);
        // A target value with no version match falls back to a plain string comparison against
        // legacyVersion.
        if (condition != null) {
            int versionComparison;
            try {
                versionComparison = StringUtility.compareVersion(current, condition);
            } catch (NumberFormatException e) {
                // Versions that compareVersion cannot parse never match.
                return false;
            }
            String operator = target.getOperator();
            if (operator.equals(___30.___38(20301))) {
                return (versionComparison == 0);
            } else if (operator.equals(___30.___38(20299))) {
                return (versionComparison != 0);
            } else if (operator.equals(___30.___38(20302))) {
                // Only the exact results 1 and -1 count as greater or less.
                return (versionComparison == 1);
            } else if (operator.equals(___30.___38(20300))) {
                return (versionComparison == -1);
            }
            return false;
        } else {
            return matchesStringCondition(target, legacyVersion);
        }
    }

    public boolean matchesDaysSinceCondition(SurveyOption target) {
        logMessage(___30.___38(20303) + target + ___30.___38(20304));
        String operator = target.getOperator();

        if (operator.equals(___30.___38(20305)) || operator.equals(___30.___38(20306))) {
            try {
                long expectedDays = Long.parseLong(target.getValue());
                long daysAfterFirstSeen = SurveyStore.getDaysSinceFirstSeen();

                // -1 on either side is treated as unknown and never matches. Both comparisons are
                // strict: with an expected value of 7 and 7 days since first seen, neither
                // operator matches.
                if (expectedDays == -1 || daysAfterFirstSeen == -1) {
                    return false;
                }

                if (operator.equals(___30.___38(20305))) {
                    return daysAfterFirstSeen > expectedDays;
                } else if (operator.equals(___30.___38(20306))) {
                    return daysAfterFirstSeen < expectedDays;
                }
                return false;
            } catch (NumberFormatException ignored) {
                return false;
            }
        }

        // Any operator other than the two numeric ones compares the value as a string against
        // appVersion.
        return matchesStringCondition(target, appVersion);
    }

    @VisibleForTesting
    public boolean matchesUserEmail(SurveyOption target) {
        String userEmail = InstabugCore.getIdentifiedUserEmail();
        // If no email is identified it is null, so any non-null target fails.
        logMessage(___30.___38(20307) + target + ___30.___38(20308) + userEmail);
        return matchesStringCondition(target, userEmail);
    }
}
