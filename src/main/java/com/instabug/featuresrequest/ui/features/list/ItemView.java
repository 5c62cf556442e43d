/*
 * Marker interface with no methods, implemented by the row holder.
 */
package com.instabug.featuresrequest.ui.features.list;

public interface ItemView {
}
