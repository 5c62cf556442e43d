/*
 * Recolors parts of a Material TextInputLayout by reflection: it reads a private field by name,
 * writes color values into it or into a TextView it holds, and calls a private method. The member
 * names come from the string lookup. If any member is missing or inaccessible, the exception is
 * printed and swallowed, and any changes already made stay in place.
 */
package com.instabug.featuresrequest.utils;

import android.content.res.ColorStateList;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.instabug.featuresrequest.R;
import com.instabug.library.Instabug;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static strings.StringLookup.lookup;

public class TextInputLayoutHelper {


    /**
     * Workaround to update hint color for {@link TextInputLayout}
     *
     * @param inputLayout {@link TextInputLayout}
     * @param hintColor   color
     */
    public static void setHintColor(TextInputLayout inputLayout, int hintColor) {
        try {
            // The field is looked up on TextInputLayout itself, and its value is cast to TextView
            // before that TextView's own declared field is written.
            Field tView = TextInputLayout.class.getDeclaredField(lookup(167));
            tView.setAccessible(true);
            TextView textView = (TextView) tView.get(inputLayout);

            Field cTextColor = TextView.class.getDeclaredField(lookup(168));
            cTextColor.setAccessible(true);
            cTextColor.set(textView, hintColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Workaround to update error color for {@link TextInputLayout}
     *
     * @param inputLayout {@link TextInputLayout}
     * @param errorColor  color
     */
    public static void setErrorColor(TextInputLayout inputLayout, int errorColor) {
        try {
            // Unlike setHintColor, this uses the runtime class, so getDeclaredField sees only
            // fields declared by that exact class, not by its superclasses.
            Field tView = inputLayout.getClass().getDeclaredField(lookup(169));
            tView.setAccessible(true);
            // A single empty state set matches every view state, so the list yields errorColor
            // whatever the state.
            ColorStateList cTextStatesColor = new ColorStateList(new int[][]{new int[0]}, new int[]{errorColor});
            tView.set(inputLayout, cTextStatesColor);

            Method error = inputLayout.getClass().getDeclaredMethod(lookup(170), boolean.class);
            error.setAccessible(true);
            error.invoke(inputLayout, true);

            // After the error color and the boolean call, the hint is also set to the library's
            // error color resource, replacing any earlier setHintColor value.
            setHintColor(inputLayout, ContextCompat.getColor(Instabug.getApplicationContext(), R.color.ib_fr_add_comment_error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
