/*
 * Tests two survey-screen helpers under Robolectric: sizing a title by the length of its text, and
 * showing and hiding the footer in the inflated thanks-dialog layout. A 151-character title must
 * end at five lines and 15 scaled pixels. The footer must become visible with a logo drawable and
 * the survey footer color, then go.
 */
package com.instabug.survey.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.instabug.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The title sizing and the "powered by" footer the survey screens share.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyHelpersTest {

    @Test
    public void longTitlesShrinkAndTheFooterShowsAndHides() {
        TextView title = new TextView(RuntimeEnvironment.getApplication());
        // An array of 151 NUL chars, each replaced by 'a', gives 151 characters.
        title.setText(new String(new char[151]).replace('\0', 'a'));
        TextSizeAdjuster.adjustTextSize(title);
        assertEquals(5, title.getMaxLines());
        // getTextSize returns pixels, so 15 sp is compared as 15 times scaledDensity, to within
        // 0.01.
        assertEquals(15 * title.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01f);

        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.instabug_survey_fragment_thanks_dialog, null);
        PoweredByUtils.showPoweredBy(RuntimeEnvironment.getApplication(), root);
        assertEquals(View.VISIBLE, root.findViewById(R.id.instabug_pbi_container).getVisibility());
        assertNotNull(((ImageView) root.findViewById(R.id.image_instabug_logo)).getDrawable());
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.instabug_survey_pbi_color),
                ((TextView) root.findViewById(R.id.text_view_pb)).getCurrentTextColor());
        PoweredByUtils.hidePoweredBy(root);
        assertEquals(View.GONE, root.findViewById(R.id.instabug_pbi_container).getVisibility());
    }
}
