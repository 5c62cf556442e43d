/*
 * Shrinks a multi-line TextView once its line count is known and caps it at two lines;
 * TextSizeAdjuster posts it so it runs after layout.
 */
package com.instabug.survey.trigger;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class LineCountAdjuster implements Runnable {
    public final TextView textView;

    public LineCountAdjuster(@NonNull TextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        // Three or more lines gets 16sp, exactly two gets 17sp, and a single line keeps its
        // current size.
        if (textView.getLineCount() > 2) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setLineSpacing(1, 1.1f);
            textView.setMaxLines(2);
        } else if (textView.getLineCount() > 1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            textView.setLineSpacing(1, 1.1f);
            textView.setMaxLines(2);
        }
    }
}
