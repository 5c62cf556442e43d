package com.instabug.library;

/**
 * The toolkit's screens come in a light and a dark colour theme.
 */
public enum InstabugColorTheme {
    InstabugColorThemeLight,
    InstabugColorThemeDark
}
