package com.instabug.bug.settings;

import androidx.annotation.Nullable;

import com.instabug.bug.model.ExtraField;
import com.instabug.bug.model.ReportCategory;
import com.instabug.bug.reportfields.FieldsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * How reports are taken: the extra fields asked for, the report categories, the disclaimer text
 * and the screens shown around sending.
 */
public class BugReportingSettings {
    private static BugReportingSettings instance;

    private final List<ExtraField> extraFields = new ArrayList<>();
    private final List<ReportCategory> reportCategories = new ArrayList<>();
    private FieldsMode fieldsMode = FieldsMode.DISABLED;
    private boolean exitConfirmationEnabled = true;
    private boolean shouldTakesInitialScreenshot = true;
    @Nullable
    private String disclaimerText;

    public static synchronized BugReportingSettings getInstance() {
        if (instance == null) {
            instance = new BugReportingSettings();
        }
        return instance;
    }

    /**
     * The app's own fields, a live list: the report screens write the typed values into it.
     */
    public List<ExtraField> getExtraFields() {
        return extraFields;
    }

    /**
     * The fields configured for reports; the same live list as getExtraFields().
     */
    public List<ExtraField> getReportFields() {
        return extraFields;
    }

    /**
     * The top-level report categories, a live list.
     */
    public List<ReportCategory> getReportCategories() {
        return reportCategories;
    }

    public FieldsMode getFieldsMode() {
        return fieldsMode;
    }

    public void setFieldsMode(FieldsMode fieldsMode) {
        this.fieldsMode = fieldsMode;
    }

    public boolean isExitConfirmationEnabled() {
        return exitConfirmationEnabled;
    }

    public void setExitConfirmationEnabled(boolean exitConfirmationEnabled) {
        this.exitConfirmationEnabled = exitConfirmationEnabled;
    }

    public boolean isShouldTakesInitialScreenshot() {
        return shouldTakesInitialScreenshot;
    }

    @Nullable
    public String getDisclaimerText() {
        return disclaimerText;
    }

    /**
     * The disclaimer shown under the report's message, as HTML; null or empty shows none.
     */
    public void setDisclaimerText(@Nullable String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }
}
