package com.instabug.bug.model;

import androidx.annotation.Nullable;

import com.instabug.bug.settings.BugReportingSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * A category the reporter can file a report under; categories nest through their subs.
 */
public class ReportCategory {
    private final String label;
    @Nullable
    private final String description;
    private final List<ReportCategory> subs = new ArrayList<>();

    public ReportCategory(String label, @Nullable String description) {
        this.label = label;
        this.description = description;
    }

    /**
     * The subs of the configured top-level category with this label; null when there is none.
     */
    @Nullable
    public static List<ReportCategory> getSubReportCategories(String label) {
        for (ReportCategory category : BugReportingSettings.getInstance().getReportCategories()) {
            if (category.getLabel().equals(label)) {
                return category.getSubs();
            }
        }
        return null;
    }

    public String getLabel() {
        return label;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public List<ReportCategory> getSubs() {
        return subs;
    }
}
