package com.instabug.bug.reportfields;

/**
 * Whether the bug report asks for the default extra fields, and whether they must be filled.
 */
public enum FieldsMode {
    ENABLED_WITH_REQUIRED_FIELDS,
    ENABLED_WITH_OPTIONAL_FIELDS,
    DISABLED
}
