/*
 * Sets the size, line spacing and line limit of a TextView from the device type and the text
 * length: tablets always get 18sp and four lines, and phones are tiered by character count.
 */
package com.instabug.survey.trigger;

import android.util.TypedValue;
import android.widget.TextView;

import com.instabug.library.internal.device.InstabugDeviceProperties;

public class TextSizeAdjuster {

    public static void adjustTextSize(TextView txtView) {
        if (!InstabugDeviceProperties.isTablet(txtView.getContext())) {
            // On phones, over 150 characters gets 15sp and five lines, 101 to 150 gets 16sp and
            // four lines, and 100 or fewer is left to LineCountAdjuster after layout.
            if (txtView.getText().toString().length() > 150) {
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                txtView.setLineSpacing(1, 1.1f);
                txtView.setMaxLines(5);
            } else if (txtView.getText().toString().length() > 100) {
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                txtView.setLineSpacing(1, 1.2f);
                txtView.setMaxLines(4);
            } else if (txtView.getText().toString().length() < 150)
                txtView.post(new LineCountAdjuster(txtView));
            else {
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txtView.setLineSpacing(1, 1.2f);
                txtView.setMaxLines(4);
            }


        } else {
            txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            txtView.setLineSpacing(1, 1.2f);
            txtView.setMaxLines(4);
        }

    }
}
