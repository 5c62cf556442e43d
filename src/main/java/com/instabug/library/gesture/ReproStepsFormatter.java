package com.instabug.library.gesture;

import com.instabug.library.model.UserAction;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import static strings.StringLookup.lookup;

/**
 * Utility class for formatting user steps into strings.
 */
@SuppressFBWarnings("SF_SWITCH_NO_DEFAULT")
public class ReproStepsFormatter {


    /**
     * Returns the event name corresponding to a user action.
     *
     * @param action the user action type
     * @return the event name string
     */
    private static String getEventName(UserAction action) {
        // A null action throws NullPointerException here; SHAKE and any constant without its own
        // case take the default text.
        switch (action) {
            case TAP:
                return lookup(2730);
            case DOUBLE_TAP:
                return lookup(2729);
            case LONG_PRESS:
                return lookup(2728);
            case SCROLL:
                return lookup(2727);
            case SWIPE:
                return lookup(2726);
            case PINCH:
                return lookup(2725);
            default:
                return lookup(2724);
        }
    }


    /**
     * Formats a simple step for display.
     *
     * @param action     the action performed.
     * @param screenName the screen name.
     * @return a formatted string describing the step.
     */
    public static String describeStep(UserAction action, String screenName) {
        // The cases match UserAction ordinals, so reordering or inserting enum constants silently
        // changes which text each action gets. Ordinal 0 and anything above 8 return an empty
        // string, and a null action throws at ordinal().
        StringBuilder sb = new StringBuilder();
        String eventOnScreen = lookup(2731);

        // cases are matched against the action's ordinal value
        switch (action.ordinal()) {
            // Ordinals 1 and 2 produce the same wording.
            case 1:
            case 2:
                sb.append(screenName).append(eventOnScreen);
                break;
            // Ordinal 8 puts screenName in twice, between three looked-up fragments.
            case 8:
                sb.append(lookup(2732))
                        .append(screenName)
                        .append(lookup(2733))
                        .append(screenName)
                        .append(lookup(2734));
                break;
            case 3:
                sb.append(screenName).append(lookup(2739));
                break;
            case 4:
                sb.append(screenName).append(lookup(2738));
                break;
            case 5:
                sb.append(screenName).append(lookup(2737));
                break;
            case 6:
                sb.append(screenName).append(lookup(2736));
                break;
            case 7:
                sb.append(screenName).append(lookup(2735));
                break;

        }
        return sb.toString();
    }


    /**
     * Formats a detailed navigation step.
     *
     * @param action         the navigation action.
     * @param screenName     the current screen name.
     * @param previousScreen the previous screen name.
     * @param nextScreen     the next screen name.
     * @return a detailed navigation description string.
     */
    public static String describeNavigationStep(UserAction action, String screenName, String previousScreen, String nextScreen) {
        // The cases depend on enum ordinals, as in describeStep. Ordinals below 8 or above 16
        // yield an empty string.
        StringBuilder sb = new StringBuilder();
        String eventOnScreen = lookup(2740);
        String sep = lookup(2741);

        // cases are matched against the action's ordinal value
        switch (action.ordinal()) {
            // Ordinal 8 ignores previousScreen and nextScreen.
            case 8:
                sb.append(lookup(2752)).append(screenName).append(lookup(2753)).append(screenName)
                        .append(lookup(2754));
                break;
            case 9:
                sb.append(sep).append(previousScreen).append(eventOnScreen).append(screenName).append(lookup(2751));
                break;
            case 10:
                sb.append(sep).append(previousScreen).append(eventOnScreen).append(screenName).append(lookup(2750));
                break;
            case 11:
                sb.append(sep).append(previousScreen).append(eventOnScreen).append(screenName).append(lookup(2749));
                break;
            case 12:
                sb.append(sep).append(previousScreen).append(eventOnScreen).append(screenName).append(lookup(2748));
                break;
            case 13:
                sb.append(sep).append(previousScreen).append(eventOnScreen).append(screenName).append(lookup(2747));
                break;
            case 14:
                sb.append(sep).append(previousScreen).append(eventOnScreen).append(screenName).append(lookup(2746));
                break;
            case 15:
                sb.append(sep).append(previousScreen).append(eventOnScreen).append(screenName).append(lookup(2745));
                break;
            // Ordinal 16 is the only case that uses nextScreen, and it leaves out eventOnScreen.
            case 16:
                sb.append(sep).append(previousScreen).append(lookup(2742));
                sb.append(screenName).append(lookup(2743));
                sb.append(nextScreen).append(lookup(2744));
                break;
        }
        return sb.toString();
    }


    /**
     * Formats a detailed gesture event step with element identification info.
     *
     * @param type          the event type
     * @param rawViewName   the view name of the element
     * @param idResName     the resource ID name of the element (can be null)
     * @param accessibility the accessibility text of the element (can be null)
     * @param screen        the screen name where the gesture occurred
     * @return a formatted string describing the gesture event
     */
    public static String describeGestureStep(UserAction type, String rawViewName, String idResName, String accessibility, String screen) {
        // Only the listed types produce text; any other action returns an empty string, and a null
        // type throws NullPointerException.
        StringBuilder stepBuilder = new StringBuilder();
        switch (type) {
            case TAP:
            case DOUBLE_TAP:
            case LONG_PRESS:
            case SCROLL:
            case SWIPE:
                stepBuilder.append(getEventName(type))
                        .append(lookup(2757));
                String separator = lookup(2758);
                String quote = lookup(2759);

                // Accessibility text takes priority. The resource id is used only when
                // accessibility is null or empty.
                if (accessibility != null && !accessibility.isEmpty()) {
                    stepBuilder
                            .append(quote).append(accessibility).append(quote).append(separator);
                } else {
                    // The opening quote is added even when idResName is null, so it then wraps
                    // rawViewName alone.
                    stepBuilder.append(quote);

                    if (idResName != null) {
                        stepBuilder.append(idResName)
                                .append(quote).append(separator);
                    }
                }
                // All five gesture types always end with the view name and the screen. A null
                // rawViewName or screen is appended as "null".
                stepBuilder.append(rawViewName)
                        .append(quote).append(lookup(2760)).append(screen).append(quote);
                break;
            // PINCH and SHAKE carry no element info, only the screen.
            case PINCH:
                stepBuilder.append(lookup(2756)).append(screen);
                break;
            case SHAKE:
                stepBuilder.append(lookup(2755)).append(screen);
                break;
        }
        return stepBuilder.toString();
    }

}
