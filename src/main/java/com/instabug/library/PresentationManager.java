package com.instabug.library;

import java.util.LinkedList;

/**
 * Keeps the toolkit's own screens from showing over one another: while an in-app notification is
 * showing, a presentation waits and runs once the activity changes.
 */
public class PresentationManager {
    private static PresentationManager instance;
    private final LinkedList<Runnable> pending = new LinkedList<>();
    private boolean notificationShowing;

    public static synchronized PresentationManager getInstance() {
        if (instance == null) {
            instance = new PresentationManager();
        }
        return instance;
    }

    public synchronized void setNotificationShowing(boolean notificationShowing) {
        this.notificationShowing = notificationShowing;
    }

    public synchronized boolean isNotificationShowing() {
        return notificationShowing;
    }

    public void show(Runnable presentation) {
        synchronized (this) {
            if (notificationShowing) {
                pending.add(presentation);
                return;
            }
        }
        presentation.run();
    }

    /**
     * Runs the oldest waiting presentation, unless a notification is still showing.
     */
    public void notifyActivityChanged() {
        Runnable next;
        synchronized (this) {
            if (notificationShowing || pending.isEmpty()) {
                return;
            }
            next = pending.removeFirst();
        }
        next.run();
    }
}
