/*
 * Applies a fixed set of SDK defaults when run: a French locale, custom texts for nine prompts,
 * hints and headers, bug reporting enabled, chats disabled, and a primary color. Each value is
 * written directly into the global Instabug, settings manager and feature registry singletons, so
 * running it overwrites any earlier values for these settings. Color.parseColor throws
 * IllegalArgumentException if the looked-up text is not a color string, which ends the run at its
 * last step.
 */
package com.instabug.library.setup;

import android.graphics.Color;

import com.instabug.library.Feature;
import com.instabug.library.FeatureRegistry;
import com.instabug.library.Instabug;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.internal.module.InstabugLocale;
import com.instabug.library.settings.SettingsManager;

import java.util.Locale;

import strings.StringLookup;

public final class SdkDefaultsSetup implements Runnable {

    @Override
    public void run() {
        // Sets default french locale
        Instabug.setLocale(new Locale(InstabugLocale.FRENCH.getCode(), InstabugLocale.FRENCH.getCountry()));

        // Custom texts for default strings like the invalid email message
        InstabugCustomTextPlaceHolder placeHolder = new InstabugCustomTextPlaceHolder();
        // All nine texts come from the string lookup table and are set on one placeholder object
        // before it is handed over.
        placeHolder.set(InstabugCustomTextPlaceHolder.Key.INVALID_COMMENT_MESSAGE, StringLookup.get(8569));
        placeHolder.set(InstabugCustomTextPlaceHolder.Key.INVALID_EMAIL_MESSAGE, StringLookup.get(8570));
        placeHolder.set(InstabugCustomTextPlaceHolder.Key.REPORT_SUCCESSFULLY_SENT, StringLookup.get(8571));
        placeHolder.set(InstabugCustomTextPlaceHolder.Key.INVOCATION_HEADER, StringLookup.get(8572));
        placeHolder.set(InstabugCustomTextPlaceHolder.Key.FEEDBACK_REPORT_HEADER, StringLookup.get(8573));
        placeHolder.set(InstabugCustomTextPlaceHolder.Key.BUG_REPORT_HEADER, StringLookup.get(8574));
        placeHolder.set(InstabugCustomTextPlaceHolder.Key.EMAIL_FIELD_HINT, StringLookup.get(8575));
        placeHolder.set(InstabugCustomTextPlaceHolder.Key.COMMENT_FIELD_HINT_FOR_BUG_REPORT, StringLookup.get(8576));
        placeHolder.set(InstabugCustomTextPlaceHolder.Key.COMMENT_FIELD_HINT_FOR_FEEDBACK, StringLookup.get(8577));
        // The placeholder is passed only after every key is set, so the settings manager receives
        // all nine texts in a single call.
        SettingsManager.getInstance().setCustomPlaceHolders(placeHolder);

        // Sets Bug Reporting state to enable and Chats feature state to be disabled
        FeatureRegistry.getInstance().setState(Feature.BUG_REPORTING, Feature.State.ENABLED);
        // The two feature states are set independently, so bug reporting stays enabled whatever
        // the chats state is.
        FeatureRegistry.getInstance().setState(Feature.CHATS, Feature.State.DISABLED);

        // Sets the primary color
        Instabug.setPrimaryColor(Color.parseColor(StringLookup.get(8578)));
    }
}
