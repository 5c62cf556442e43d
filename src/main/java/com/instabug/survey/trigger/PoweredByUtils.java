package com.instabug.survey.trigger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.util.AttrResolver;
import com.instabug.survey.R;

import strings.StringLookup;

/**
 * Shows or hides the "powered by" footer inside a survey layout.
 */
public class PoweredByUtils {

    /**
     * Shows "powered by instabug" from the bottom of the screen, with
     * specified colors as background and texts.
     *
     * @param context    context used to resolve the colors.
     * @param rootLayout root layout of the view in which you need to include the pbi layout.
     */
    public static void showPoweredBy(@NonNull Context context, View rootLayout) {
        // A null root is ignored. A non-null root must contain the container, text and logo ids,
        // otherwise findViewById returns null and this throws.
        if (rootLayout != null) {
            rootLayout.findViewById(R.id.instabug_pbi_container).setVisibility(View.VISIBLE);
            // The background follows the host's background attribute, so the footer matches the
            // surrounding survey.
            rootLayout.findViewById(R.id.instabug_pbi_container).setBackgroundColor(AttrResolver.getBackgroundColor(context));
            TextView pbText = rootLayout.findViewById(R.id.text_view_pb);
            ImageView pbiLogo = rootLayout.findViewById(R.id.image_instabug_logo);

            pbiLogo.setImageResource(R.drawable.ic_instabug_logo);

            // The dark theme tints the logo with a fixed parsed colour and uses white text. Every
            // other theme uses the survey pbi colour resource for both.
            if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeDark) {
                // SRC_ATOP recolours only the logo's opaque pixels.
                pbiLogo.setColorFilter(Color.parseColor(StringLookup.get(4993)), PorterDuff.Mode.SRC_ATOP);
                pbText.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            } else {
                pbiLogo.setColorFilter(ContextCompat.getColor(context, R.color.instabug_survey_pbi_color), PorterDuff.Mode.SRC_ATOP);
                pbText.setTextColor(ContextCompat.getColor(context, R.color.instabug_survey_pbi_color));
            }
        }
    }

    /**
     * Hides "powered by instabug".
     *
     * @param rootLayout survey layout you need to hide its pbi from
     */
    public static void hidePoweredBy(View rootLayout) {
        // GONE also removes the footer's layout space. A null root is ignored.
        if (rootLayout != null)
            rootLayout.findViewById(R.id.instabug_pbi_container).setVisibility(View.GONE);
    }
}
