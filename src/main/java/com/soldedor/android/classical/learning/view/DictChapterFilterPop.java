/*
 * A popup with a scrolling vertical list built in code. setData flattens each unit's dto_list into
 * mLessons as {unit, lesson} pairs in order, and mSelected indexes that flat list, so last and
 * next lesson cross unit boundaries. select stores the index, rebuilds the rows with fill, reports
 * the pair to the listener and dismisses the popup if it is showing, which also fires the
 * listener's onDismiss. setData already selects a lesson, so the listener must be set first to
 * hear of that selection.
 */
package com.soldedor.android.classical.learning.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldedor.android.classical.dao.http.entity.TextbookChapterEntity;
import com.nd.app.factory.dictionary.wenyanwen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapter picker of a textbook: each unit (a chapter with its lessons in dto_list) as a
 * heading with its lessons below. One lesson is selected at a time; selecting one tells the
 * listener its unit and lesson. Last and next lesson run across units.
 */
public class DictChapterFilterPop extends PopupWindow {
    private final Context mContext;
    private final LinearLayout mList;
    private List<TextbookChapterEntity> mData;
    /**
     * Each entry is {unit, lesson}; a unit whose dto_list is null or empty adds no entry, and so
     * gets no heading either.
     */
    private final List<TextbookChapterEntity[]> mLessons = new ArrayList<>();
    private int mSelected = -1;
    private FilterPopListerner mListerner;

    public DictChapterFilterPop(Context context) {
        super(context);
        mContext = context;
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(mList);
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.white)));
        // Focusable and outside-touchable, with the white background set above, so a touch outside
        // the popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListerner != null) {
                    mListerner.onDismiss();
                }
            }
        });
    }

    public void setListerner(FilterPopListerner listerner) {
        mListerner = listerner;
    }

    /**
     * Shows the units and selects the lesson with the given id, or the first lesson when none has
     * it.
     */
    public void setData(List<TextbookChapterEntity> data, String selectChapterId) {
        mData = data;
        mLessons.clear();
        if (data != null) {
            for (TextbookChapterEntity unit : data) {
                if (unit.getDto_list() != null) {
                    for (TextbookChapterEntity lesson : unit.getDto_list()) {
                        mLessons.add(new TextbookChapterEntity[]{unit, lesson});
                    }
                }
            }
        }
        // Reset before selecting so that no index left from the previous data survives, even when
        // the new data has no lessons.
        mSelected = -1;
        if (!mLessons.isEmpty()) {
            // An unknown or empty id gives -1, which Math.max turns into 0, the first lesson of
            // the first unit that has lessons.
            select(Math.max(indexOf(selectChapterId), 0));
        }
    }

    public List<TextbookChapterEntity> getData() {
        return mData;
    }

    public TextbookChapterEntity getLastLesson() {
        // Example: with three lessons, selection 0 gives null and selection 2 gives lesson 1.
        return mSelected > 0 ? mLessons.get(mSelected - 1)[1] : null;
    }

    public TextbookChapterEntity getNextLesson() {
        // Null when nothing is selected (-1, no lessons) or when the last lesson is selected.
        return mSelected >= 0 && mSelected < mLessons.size() - 1 ? mLessons.get(mSelected + 1)[1] : null;
    }

    public void setSelectedChapter(String chapterId) {
        int index = indexOf(chapterId);
        // An unknown id changes nothing and sends no callback.
        if (index >= 0) {
            select(index);
        }
    }

    private int indexOf(String chapterId) {
        for (int i = 0; i < mLessons.size(); i++) {
            // A null or empty id never matches, even a lesson whose identifier is empty.
            if (!TextUtils.isEmpty(chapterId) && chapterId.equals(mLessons.get(i)[1].getIdentifier())) {
                return i;
            }
        }
        return -1;
    }

    private void select(int index) {
        mSelected = index;
        fill();
        if (mListerner != null) {
            mListerner.onFilterSelected(mLessons.get(index)[0], mLessons.get(index)[1]);
        }
        // Selecting from setData while hidden only updates the rows; a lesson tap, made while
        // showing, also dismisses, so onFilterSelected comes before onDismiss.
        if (isShowing()) {
            dismiss();
        }
    }

    private void fill() {
        mList.removeAllViews();
        TextbookChapterEntity unit = null;
        for (int i = 0; i < mLessons.size(); i++) {
            // Compares unit objects by identity, so a heading is added each time the unit changes;
            // lessons of one unit are consecutive, so each unit gets one heading.
            if (unit != mLessons.get(i)[0]) {
                unit = mLessons.get(i)[0];
                TextView heading = row(unit.getTitle());
                heading.setTypeface(Typeface.DEFAULT_BOLD);
                mList.addView(heading);
            }
            // Copied into a final local so each click handler selects its own row.
            final int index = i;
            TextView lesson = row(mLessons.get(i)[1].getTitle());
            lesson.setTextColor(ContextCompat.getColor(mContext,
                    i == mSelected ? R.color.dict_common_selected_color : R.color.dict_text_333));
            lesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            mList.addView(lesson);
        }
    }

    private TextView row(String text) {
        TextView view = new TextView(mContext);
        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.dict_dp_15);
        // Vertical padding is half the horizontal one.
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setText(text);
        return view;
    }

    public interface FilterPopListerner {
        void onDismiss();

        void onFilterSelected(TextbookChapterEntity parent, TextbookChapterEntity child);
    }
}
