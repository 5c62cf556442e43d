/*
 * Supplies the extra fields for the current bug report, checks the required ones and folds their
 * values into the bug's message. getFields returns the bug's own list, or creates one from the
 * fields mode and stores it on the bug. validateFields reports the first blank required field to
 * the view. saveFields either builds a JSON array from the message and fields or appends them as
 * text, then clears the values in the settings' field list.
 */
package com.instabug.bug.view.extrafields;

import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;

import com.instabug.bug.BugReporting;
import com.instabug.bug.model.ExtraField;
import com.instabug.bug.reportfields.ReportFieldFactory;
import com.instabug.bug.reportfields.FieldsMode;
import com.instabug.bug.settings.BugReportingSettings;
import com.instabug.library.core.ui.BasePresenter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kjcvl.___30;

public class ExtraFieldsPresenterImpl extends BasePresenter<ExtraFieldsView> implements ExtraFieldsPresenter {

    public ExtraFieldsPresenterImpl(ExtraFieldsView view) {
        super(view);
    }

    /**
     * Called only after a save, once the values are already in the bug message.
     */
    private void clearStoredFieldValues() {
        for (ExtraField field : BugReportingSettings.getInstance().getExtraFields())
            field.setValue(null);
    }

    @VisibleForTesting
    public JSONArray buildExtraFieldsJson(String message, List<ExtraField> fields) {
        final String VALUE_KEY = ___30.___38(20219);
        final String CODE_KEY = ___30.___38(20220);
        final String CATEGORY_KEY = ___30.___38(20221);

        JSONArray result = new JSONArray();
        JSONObject json;

        try {
            json = new JSONObject();
            json.put(CATEGORY_KEY, ___30.___38(20222));
            json.put(CODE_KEY, ___30.___38(20223));
            String content = (message == null) ? ___30.___38(20224) : message;
            json.put(VALUE_KEY, content);

            result.put(json);
            for (ExtraField field : fields) {
                json = new JSONObject();
                json.put(CATEGORY_KEY, field.getCategory());
                json.put(CODE_KEY, field.getCode());
                String fieldValue = (field.getValue() != null) ? field.getValue() : ___30.___38(20224);
                json.put(VALUE_KEY, fieldValue);

                result.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Saves given list of fields as json/text based on the configured fields mode
     *
     * @param fields list of ExtraFields
     */
    public void saveFields(List<ExtraField> fields) {
        // The two enabled modes store JSON; any other mode stores plain text.
        FieldsMode mode = BugReportingSettings.getInstance().getFieldsMode();
        if (mode == FieldsMode.ENABLED_WITH_OPTIONAL_FIELDS || mode == FieldsMode.ENABLED_WITH_REQUIRED_FIELDS)
            saveAsJson(fields);
        else
            saveAsText(fields);
    }

    @VisibleForTesting
    public void saveAsJson(List<ExtraField> fields) {
        // The old message becomes the first array element, and the array's string then replaces
        // the whole message.
        String oldMessage = BugReporting.getInstance().getBug().getMessage();
        JSONArray fieldsJson = buildExtraFieldsJson(oldMessage, fields);
        BugReporting.getInstance().getBug().setMessage(fieldsJson.toString());
        clearStoredFieldValues();
    }

    @VisibleForTesting
    public void saveAsText(List<ExtraField> fields) {
        String oldMessage = BugReporting.getInstance().getBug().getMessage();
        StringBuilder fieldStructure = new StringBuilder();

        // A null message starts the text empty, so no separator comes before the first field.
        if (oldMessage != null)
            fieldStructure.append(oldMessage);

        // When the builder already holds text, a fixed separator comes first. Then follow the
        // name, another fixed string, the same separator and the value. A null value is appended
        // as the text null by StringBuilder.
        for (ExtraField field : fields) {
            if (fieldStructure.length() > 0)
                fieldStructure.append(___30.___38(20225));

            fieldStructure.append(field.getName());
            fieldStructure.append(___30.___38(20226));
            fieldStructure.append(___30.___38(20225));
            fieldStructure.append(field.getValue());
        }

        BugReporting.getInstance().getBug().setMessage(fieldStructure.toString());
        clearStoredFieldValues();
    }

    @VisibleForTesting
    public void clearFieldErrors(List<ExtraField> fields) {
        // The view is held weakly; if it is gone, nothing is cleared. Indices 0 to size minus 1
        // match the row ids.
        ExtraFieldsView view = this.view.get();
        if (view != null)
            for (int i = 0; i < fields.size(); i++)
                view.clearFieldError(i);
    }

    /**
     * @return the list of fields to show in the extra fields view
     * If the current bug already holds fields, those are used
     * In case of static fields the default stored list is used
     * In case of dynamic fields the fields are generated based on configured fields
     */
    public List<ExtraField> getFields() {
        // A list already on the bug is returned as is, keeping its current values.
        List<ExtraField> fields = BugReporting.getInstance().getBug().getExtraFields();
        if (fields == null) {
            FieldsMode mode = BugReportingSettings.getInstance().getFieldsMode();
            switch (mode) {
                case ENABLED_WITH_OPTIONAL_FIELDS:
                case ENABLED_WITH_REQUIRED_FIELDS: {
                    ExtraFieldsView view = this.view.get();
                    if (view != null) {
                        // The enabled modes build fields through ReportFieldFactory, using the
                        // context of the fragment the view reports. If the view is gone, fields
                        // stays null, and null is stored and returned.
                        fields = ReportFieldFactory.createFields(((Fragment) view.getViewContext()).getContext(), mode);
                    }
                    break;
                }
                default:
                    fields = BugReportingSettings.getInstance().getExtraFields();

            }
            // Storing the list means later getFields and validateFields calls use the same objects
            // the fragment edits.
            BugReporting.getInstance().getBug().setExtraFields(fields);
        }

        return fields;
    }

    /**
     * Reads the bug's list, which the fragment's watchers update, and clears all errors. It then
     * stops at the first required field whose value is null or blank after trimming. For example,
     * required values "a", "  " and "b" report an error at index 1 only. If the view is gone, it
     * returns true without checking.
     */
    public boolean validateFields() {
        List<ExtraField> fields = BugReporting.getInstance().getBug().getExtraFields();
        clearFieldErrors(fields);
        ExtraFieldsView extraFieldsView = this.view.get();
        if (extraFieldsView != null) {
            for (int i = 0; i < fields.size(); i++) {
                ExtraField field = fields.get(i);
                if (field.isRequired()) {
                    if (field.getValue() == null) {
                        extraFieldsView.showFieldError(i);
                        return false;
                    } else if (field.getValue().trim().isEmpty()) {
                        extraFieldsView.showFieldError(i);
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
