package com.instabug.library.invocation.invocationdialog;

/**
 * A section header row of the invocation prompt: shown, not chosen.
 */
public class SectionDialogItem extends InstabugDialogItem {
}
