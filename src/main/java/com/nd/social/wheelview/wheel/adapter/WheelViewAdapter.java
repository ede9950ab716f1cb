package com.nd.social.wheelview.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 *
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Get a View that displays an empty wheel view item placed outside of
     * wheel range
     *
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Get a View that displays the data at the specified position in the data
     * set
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel item views
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Item height, colors, text size and item layout resource are plain int values handed to the
     * adapter, which applies them to the item views.
     */
    void setItemHeight(final int itemHeight);

    void setSelectedTextColor(final int selectedTextColor);

    void setTextColor(final int textColor);

    void setTextSize(final int textSize);

    /**
     * Index of the currently selected item, letting the adapter draw it with the selected text
     * color.
     */
    void setCurrentIndex(final int currentIndex);

    /**
     * Layout resource id used to inflate each wheel item.
     */
    void setItemResource(final int itemResource);
}
