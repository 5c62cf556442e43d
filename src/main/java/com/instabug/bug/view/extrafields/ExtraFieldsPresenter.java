/*
 * Presenter contract for the extra-fields screen; it adds no methods.
 */
package com.instabug.bug.view.extrafields;

import com.instabug.library.core.ui.BaseContract;

public interface ExtraFieldsPresenter extends BaseContract.Presenter {

}
