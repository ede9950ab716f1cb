/*
 * Maps flat RecyclerView positions onto sections kept in insertion order, each made of an optional
 * header, content items and an optional footer. Every section gets a number from a counter that
 * only grows, and that number is encoded into its view types: negative types for header and
 * footer, and a block of 10000 positive types for its items. onCreateViewHolder and onViewRecycled
 * decode a type back to its number to find the section, while getItemViewType and onBindViewHolder
 * walk the sections, summing their row totals, to find which one owns a position.
 */
package com.nd.sdp.android.common.search_widget.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A list made of sections, in the order they were added under their tags; adding under a tag that
 * is there replaces that section. Each section added gets its own view types (its header, its
 * footer, and its items from its own offset on), so a recycled view never goes to another section.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Width of each section's block of item view types: section number n owns types from (n + 1) *
     * 10000 up to but not including (n + 2) * 10000, so item types are never 0 or negative.
     */
    private static final int ITEM_TYPE_STEP = 10000;

    private final LinkedHashMap<String, Section> mSections = new LinkedHashMap<>();
    /**
     * Reverse lookup from a section to the number encoded in its view types; sectionOfNumber
     * searches it the other way.
     */
    private final Map<Section, Integer> mSectionNumbers = new HashMap<>();
    /**
     * Only grows, so a number is never handed to two sections, even after removals.
     */
    private int mNextNumber;

    public void addSection(String tag, Section section) {
        // Re-using a tag puts the new section at the tag's original place, since a LinkedHashMap
        // keeps a key's first insertion position.
        mSections.put(tag, section);
        // The section gets a fresh number even when it replaces another under the same tag.
        mSectionNumbers.put(section, mNextNumber++);
    }

    public Section getSection(String tag) {
        return mSections.get(tag);
    }

    public void removeSection(String tag) {
        Section section = mSections.remove(tag);
        if (section != null) {
            mSectionNumbers.remove(section);
        }
    }

    public void removeAllSections() {
        mSections.clear();
        mSectionNumbers.clear();
    }

    /**
     * Returns the live map; sections put into it directly get a number lazily in numberOf.
     */
    public LinkedHashMap<String, Section> getSectionsMap() {
        return mSections;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : mSections.values()) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Section section : mSections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int number = numberOf(section);
                int index = position - start;
                if (section.hasHeader()) {
                    if (index == 0) {
                        // Example: section number 0 gives header -2 and footer -3, number 1 gives
                        // -4 and -5, so headers and footers of different sections never share a
                        // type and none is above -2.
                        return -2 * number - 2;
                    }
                    index--;
                }
                // After the header is skipped, an index equal to the content count is the row just
                // past the last item, the footer; e.g. header, 3 items, footer: position 4 becomes
                // index 3 and matches.
                if (section.hasFooter() && index == section.getContentItemsTotal()) {
                    return -2 * number - 3;
                }
                // Example: section number 1 gets offset 20000, and any type it returns below 30000
                // decodes back to it.
                return section.getSectionItemType(index, (number + 1) * ITEM_TYPE_STEP);
            }
            start += total;
        }
        // Reached only for positions at or past getItemCount.
        throw new IndexOutOfBoundsException("position " + position + " is outside the sections");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            // Reverses -2n-2 and -2n-3: for -5, (5 - 2) / 2 = 1 and 3 % 2 = 1, so section 1's
            // footer; for -4 the remainder is 0, a header.
            int number = (-viewType - 2) / 2;
            Section section = sectionOfNumber(number);
            boolean header = (-viewType - 2) % 2 == 0;
            int layout = header ? section.getHeaderResourceId() : section.getFooterResourceId();
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return header ? section.getHeaderViewHolder(view) : section.getFooterViewHolder(view);
        }
        // Integer division strips the item part: 20000 and 29999 both give 2 - 1 = 1.
        return sectionOfNumber(viewType / ITEM_TYPE_STEP - 1).getItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        // Same walk as getItemViewType; a position past the end binds nothing instead of throwing.
        for (Section section : mSections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int index = position - start;
                if (section.hasHeader()) {
                    if (index == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    index--;
                }
                if (section.hasFooter() && index == section.getContentItemsTotal()) {
                    section.onBindFooterViewHolder(holder);
                    return;
                }
                section.onBindItemViewHolder(holder, index);
                return;
            }
            start += total;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        int viewType = holder.getItemViewType();
        // Decodes the holder's view type the same way onCreateViewHolder does.
        int number = viewType < 0 ? (-viewType - 2) / 2 : viewType / ITEM_TYPE_STEP - 1;
        for (Map.Entry<Section, Integer> entry : mSectionNumbers.entrySet()) {
            // A removed section's number has no entry, so its recycled holders are passed to no
            // section.
            if (entry.getValue() == number) {
                entry.getKey().onViewRecycled(holder);
                return;
            }
        }
    }

    private int numberOf(Section section) {
        Integer number = mSectionNumbers.get(section);
        // Gives such a section the next number the first time a view type is asked for it.
        if (number == null) {
            // a section put straight into the sections map
            number = mNextNumber++;
            mSectionNumbers.put(section, number);
        }
        return number;
    }

    private Section sectionOfNumber(int number) {
        for (Map.Entry<Section, Integer> entry : mSectionNumbers.entrySet()) {
            if (entry.getValue() == number) {
                return entry.getKey();
            }
        }
        throw new IllegalStateException("no section of view type number " + number);
    }
}
