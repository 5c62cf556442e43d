package com.instabug.library.core.ui;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly, so a presenter outliving its screen does not keep the screen alive.
 */
public class BasePresenter<V extends BaseContract.View> {

    protected WeakReference<V> view;

    public BasePresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * Lets go of the view when the screen goes away.
     */
    public void onDestroy() {
        view.clear();
    }
}
