/*
 * Marker interface with no methods that bounds the data types accepted by gallery binders and
 * listeners.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.model;

public interface GalleryData {
}
