/*
 * Presenter contract for the annotation screen; it adds nothing to the base presenter.
 */
package com.instabug.bug.view.annotation;

import com.instabug.library.core.ui.BaseContract;

public interface AnnotationPresenter extends BaseContract.Presenter {
}
