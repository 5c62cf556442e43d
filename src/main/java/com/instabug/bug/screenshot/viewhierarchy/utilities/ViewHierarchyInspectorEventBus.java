package com.instabug.bug.screenshot.viewhierarchy.utilities;

import com.instabug.bug.k.b.c;

import io.reactivex.subjects.PublishSubject;

/**
 * Tells where the view-hierarchy capture stands.
 */
public class ViewHierarchyInspectorEventBus {
    private static ViewHierarchyInspectorEventBus instance;
    private final PublishSubject<c.b> subject = PublishSubject.create();

    public static synchronized ViewHierarchyInspectorEventBus getInstance() {
        if (instance == null) {
            instance = new ViewHierarchyInspectorEventBus();
        }
        return instance;
    }

    public void post(c.b event) {
        subject.onNext(event);
    }
}
