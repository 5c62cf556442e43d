package com.instabug.library.setup;

import com.instabug.library.Feature;
import com.instabug.library.FeatureRegistry;
import com.instabug.library.Instabug;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.settings.SettingsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import strings.StringLookup;

import static org.junit.Assert.assertEquals;

/**
 * The defaults up to the primary colour, whose text is hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkDefaultsSetupTest {

    @After
    public void tearDown() {
        // The locale and the texts stay in memory for the process: leave none to later tests.
        Instabug.setLocale(null);
        SettingsManager.getInstance().setCustomPlaceHolders(null);
    }

    @Test
    public void appliesDefaultsBeforeTheColour() {
        FeatureRegistry.getInstance().setState(Feature.BUG_REPORTING, Feature.State.DISABLED);
        try {
            new SdkDefaultsSetup().run();
        } catch (IllegalArgumentException stoppedAtHiddenColour) {
            // Color.parseColor needs the real text of a hidden string.
        }

        assertEquals("fr", Instabug.getLocale(RuntimeEnvironment.getApplication()).getLanguage());
        assertEquals(StringLookup.get(8570), SettingsManager.getInstance().getCustomPlaceHolders()
                .get(InstabugCustomTextPlaceHolder.Key.INVALID_EMAIL_MESSAGE));
        assertEquals(Feature.State.ENABLED, FeatureRegistry.getInstance().getFeatureState(Feature.BUG_REPORTING));
        assertEquals(Feature.State.DISABLED, FeatureRegistry.getInstance().getFeatureState(Feature.CHATS));
    }
}
