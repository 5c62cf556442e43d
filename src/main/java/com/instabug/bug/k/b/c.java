package com.instabug.bug.k.b;

import android.app.Activity;

import com.instabug.bug.screenshot.viewhierarchy.ViewTreeCapture;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view-tree inspection that ViewHierarchyInspector captures with, under its short names.
 */
public class c {

    /**
     * Where a view-hierarchy capture stands, as posted on the inspector's event bus.
     */
    public enum b {
        STARTED, COMPLETED, FAILED
    }

    public static JSONObject a(Activity activity, int factor) throws JSONException {
        return ViewTreeCapture.getScaledScreenSize(activity, factor);
    }

    public static Iterable<ViewHierarchyNode> b(ViewHierarchyNode node) {
        return ViewTreeCapture.flatten(node);
    }

    public static Observable<ViewHierarchyNode> c(ViewHierarchyNode node) {
        return ViewTreeCapture.toObservable(node);
    }
}
