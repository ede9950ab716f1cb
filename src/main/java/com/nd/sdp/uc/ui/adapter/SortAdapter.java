/*
 * Backs a letter-grouped list of name/value rows, for example a country-code picker, and maps
 * first letters to sections for fast scrolling. The given list is copied, and two maps link each
 * first letter to the first and the last index where it occurs. getView uses these to show a
 * letter header on a group's first row and hide the divider on its last row. The header logic
 * assumes rows sharing a letter are contiguous, which holds when the list is sorted by letter.
 * updateListView rebuilds both maps together with the copy.
 */
package com.nd.sdp.uc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.ui.bean.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private List<SortModel> list;
    private Context mContext;

    /**
     * First letter to the index of its last row.
     */
    private Map<String, Integer> lastSectionMap;
    /**
     * First letter to the index of its first row.
     */
    private Map<String, Integer> firstSectionMap;

    public SortAdapter(Context mContext, List<SortModel> sectionMap) {
        this.mContext = mContext;
        // A copy, so the caller changing its own list later does not alter what the adapter shows.
        this.list = new ArrayList<>(sectionMap);
        initSectionLastMap(list);
        initSectionFirstMap(list);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void setLastSectionMap(Map<String, Integer> lastSectionMap) {
        this.lastSectionMap = lastSectionMap;
    }

    private void setFirstSectionMap(Map<String, Integer> firstSectionMap) {
        this.firstSectionMap = firstSectionMap;
    }

    private void initSectionLastMap(List<SortModel> sortModelList) {
        Map<String, Integer> sectionMap = new HashMap<>();
        for (int i = 0; i < sortModelList.size(); i++) {
            String firstChar = sortModelList.get(i).getFirstLetter();
            // Later rows overwrite earlier ones, so each letter ends at its highest index; for
            // letters A, A, B the map is {A=1, B=2}.
            sectionMap.put(firstChar, i);
        }
        setLastSectionMap(sectionMap);
    }

    private void initSectionFirstMap(List<SortModel> sortModelList) {
        Map<String, Integer> sectionMap = new HashMap<>();
        for (int i = 0, size = sortModelList.size(); i < size; i++) {
            String firstChar = sortModelList.get(i).getFirstLetter();
            // Only the first occurrence is kept; for letters A, A, B the map is {A=0, B=2}.
            if (!sectionMap.containsKey(firstChar)) {
                sectionMap.put(firstChar, i);
            }
        }
        setFirstSectionMap(sectionMap);
    }

    public void updateListView(List<SortModel> list) {
        this.list = new ArrayList<>(list);
        // Both maps are rebuilt before notifyDataSetChanged, so the next getView calls see indices
        // that match the new list.
        initSectionFirstMap(this.list);
        initSectionLastMap(this.list);
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift.
        return position;
    }

    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        final SortModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.uc_component_country_code_list_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.tvValue = (TextView) view.findViewById(R.id.value);
            viewHolder.vLine = view.findViewById(R.id.module_wallet_coutry_sel_item_devideline);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both lookups unbox safely, because every letter in the list was put into both maps when
        // they were last built.
        int lastSection = lastSectionMap.get(list.get(position).getFirstLetter());
        int firstSection = firstSectionMap.get(list.get(position).getFirstLetter());
        // With letters A, A, B: row 2 is alone in its group and shows a header with no divider;
        // row 0 shows a header and a divider; row 1 is last in its group and shows neither; a
        // middle row shows only the divider.
        if ((position == firstSection) && (position == lastSection)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getFirstLetter());
            viewHolder.vLine.setVisibility(View.GONE);
        } else {
            if (position == firstSection) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getFirstLetter());
                viewHolder.vLine.setVisibility(View.VISIBLE);
            } else {
                if (position == lastSection) {
                    viewHolder.vLine.setVisibility(View.GONE);
                    viewHolder.tvLetter.setVisibility(View.GONE);
                } else {
                    viewHolder.tvLetter.setVisibility(View.GONE);
                    viewHolder.vLine.setVisibility(View.VISIBLE);
                }
            }
        }
        viewHolder.tvTitle.setText(this.list.get(position).getName());
        viewHolder.tvValue.setText(this.list.get(position).getValue());

        return view;
    }

    private static final class ViewHolder {
        private TextView tvLetter;
        private TextView tvTitle;
        private TextView tvValue;
        private View vLine;

        private ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public int getSectionForPosition(int position) {
        // The section is the first letter's char code, so "B" gives 66. An empty first letter
        // makes charAt throw.
        return list.get(position).getFirstLetter().charAt(0);
    }

    /**
     * Scans linearly and returns the first row whose letter code equals section, or -1 when no row
     * matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            char firstChar = list.get(i).getFirstLetter().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // An empty array; section lookups go only through the two methods above.
        return new Object[0];
    }
}
