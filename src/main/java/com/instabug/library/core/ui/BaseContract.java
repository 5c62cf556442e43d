package com.instabug.library.core.ui;

/**
 * The two sides of every screen: a view the presenter drives and the presenter behind it.
 */
public interface BaseContract {

    interface View {
        /**
         * @return what hosts the view; for fragment screens the fragment itself
         */
        Object getViewContext();
    }

    interface Presenter {
    }
}
