package com.instabug.library.view;

/**
 * Icons drawn as text: 0 a record dot, 1 a microphone.
 */
public class IconText {

    private static final String[] ICONS = {"\u23FA", "\uD83C\uDFA4"};

    public static CharSequence getIcon(int icon) {
        return ICONS[icon];
    }
}
