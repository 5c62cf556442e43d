package com.instabug.survey.display;

import android.app.Activity;

import com.instabug.library.internal.device.InstabugDeviceProperties;
import com.instabug.library.util.DisplayUtils;
import com.instabug.library.util.OrientationUtils;
import com.instabug.survey.ui.SurveyPlacement;

/**
 * Converts the display height into the height a survey view should take, as a percentage chosen by
 * placement, device type and orientation.
 */
public class SurveyHeightCalculator {

    /**
     * Calculates the height of the passed activity to be used
     * according to the type of view that will be displayed.
     *
     * @param activity      The activity whose height is to be used.
     * @param placement     The type of view that will be displayed.
     * @return              The height.
     */
    public static int getSurveyHeight(Activity activity, SurveyPlacement placement) {
        // Multiplies by a whole percentage first and divides by 100 at the end, keeping integer
        // math. For example, a 2000px phone display in portrait with PRIMARY gives 2000 * 52 / 100
        // = 1040px.
        int height = DisplayUtils.getDisplayHeightInPx(activity);
        switch (placement) {
            case SECONDARY:
                if (InstabugDeviceProperties.isTablet(activity)) {
                    height *= 80;
                } else {
                    height *= OrientationUtils.isInLandscape(activity) ? 95 : 88;
                }
                break;
            case PRIMARY:
                boolean tablet = InstabugDeviceProperties.isTablet(activity);
                boolean isLandScape = OrientationUtils.isInLandscape(activity);
                if (tablet) {
                    if (isLandScape)
                        height *= 60;
                    else
                        height *= 45;
                } else {
                    height *= isLandScape ? 75 : 52;
                }
                break;
            // Any other placement uses 40% for tablet landscape, 45% for phone landscape, 25% for
            // tablet portrait and 38% for phone portrait.
            default:
                boolean isLandscape = OrientationUtils.isInLandscape(activity);
                boolean isTablet = InstabugDeviceProperties.isTablet(activity);
                if (isLandscape) {
                    if (isTablet)
                        height *= 40;
                    else
                        height *= 45;
                } else {
                    height *= isTablet ? 25 : 38;

                }
        }
        // Integer division truncates: 1999 * 38 = 75962, which gives 759.
        return height / 100;
    }
}
