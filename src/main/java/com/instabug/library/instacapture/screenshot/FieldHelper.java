package com.instabug.library.instacapture.screenshot;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.instabug.library.util.InstabugSDKLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the root views of the windows an activity shows (its own window, dialogs, popups) by
 * reading the window manager's fields.
 */
public class FieldHelper {
    private static final String TAG = "FieldHelper";

    /**
     * The shown roots that belong to the activity, skipping roots whose id is in
     * idsToIgnore. Falls back to the activity's decor view when the fields can't be read.
     */
    public static List<RootViewInfo> getRootViews(Activity activity, int[] idsToIgnore) {
        List<RootViewInfo> rootViews = new ArrayList<>();
        View decorView = activity.getWindow().getDecorView();
        // Dialogs of the activity carry its token; panels and popups carry its window's token.
        Object activityToken = activity.getWindow().getAttributes().token;
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Object global = globalClass.getMethod("getInstance").invoke(null);
            List<?> views = (List<?>) readField(globalClass, global, "mViews");
            List<?> params = (List<?>) readField(globalClass, global, "mParams");
            for (int i = 0; i < views.size(); i++) {
                View view = (View) views.get(i);
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) params.get(i);
                if (view.isShown() && !isIgnored(view, idsToIgnore) && (view == decorView
                        || (layoutParams.token != null && layoutParams.token == activityToken)
                        || layoutParams.token == decorView.getWindowToken())) {
                    rootViews.add(new RootViewInfo(view));
                }
            }
        } catch (Exception e) {
            InstabugSDKLogger.e(TAG, "Couldn't read the window roots", e);
        }
        if (rootViews.isEmpty()) {
            rootViews.add(new RootViewInfo(decorView));
        }
        return rootViews;
    }

    private static Object readField(Class<?> owner, Object target, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static boolean isIgnored(View view, int[] idsToIgnore) {
        if (idsToIgnore != null) {
            for (int id : idsToIgnore) {
                if (view.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }
}
