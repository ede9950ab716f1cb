/*
 * Reads the label, key, arrows, colours, text size and dialog button texts from the NDSortFilter
 * attributes. It keeps the label in one inner TextView, which refresh rebuilds from isChecked,
 * isShowingPopupWindow, getText and the two arrow getters; subclasses may override any of these.
 * When neither the attributes nor setJson supply a key, a generated one is used. setJson, reset
 * and both drawable setters end in refresh, and attaching to a window refreshes once more, so the
 * label follows the current state.
 */
package com.nd.sdp.android.ele.common.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the sort and filter views: a label with an arrow that shows the current choice and
 * turns to the checked colour and arrow while a choice is set or the view's popup is open. A
 * click calls {@link #onClickView()}. The view holds its conditions; {@link #getCondition()} is
 * the first of them.
 */
public abstract class AbsConditionView<T extends AbsCondition> extends LinearLayout {

    /**
     * The label shown now; reset sets it back to mInitText.
     */
    protected String mText;
    /**
     * The label from the attributes, or from setJson when that gives one; reset restores it.
     */
    protected String mInitText;
    protected Drawable mDrawableNormal;
    protected Drawable mDrawableChecked;

    private final TextView mTextView;
    private int mTextColorNormal;
    private int mTextColorChecked;
    /**
     * Comes from the attributes, is replaced by a non-empty JSON key, and is otherwise generated
     * in the constructor.
     */
    private String mKey;
    /**
     * The lower-case simple name of the runtime subclass, fixed at construction.
     */
    private final String mType;
    private String mDialogOkBtnText;
    private String mDialogResetBtnText;
    /**
     * Null until a setter runs; getCondition and reset both allow for null.
     */
    private List<T> mConditionList;

    public AbsConditionView(Context context) {
        this(context, null);
    }

    public AbsConditionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsConditionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        mTextView = new TextView(context);
        // Long labels are cut with an ellipsis at the end instead of wrapping onto a second line.
        mTextView.setSingleLine();
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // With null attrs, as the one-argument constructor passes, every read below falls back to
        // its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NDSortFilter);
        mInitText = a.getString(R.styleable.NDSortFilter_ndsf_text);
        mText = mInitText;
        mKey = a.getString(R.styleable.NDSortFilter_ndsf_key);
        mDrawableNormal = a.getDrawable(R.styleable.NDSortFilter_ndsf_drawable_normal);
        mDrawableChecked = a.getDrawable(R.styleable.NDSortFilter_ndsf_drawable_checked);
        // Both colours and the text size fall back to the library's own resources when the
        // attribute is absent.
        mTextColorNormal = a.getColor(R.styleable.NDSortFilter_ndsf_text_color_normal,
                getResources().getColor(R.color.com_nd_sort_filter_text_normal));
        mTextColorChecked = a.getColor(R.styleable.NDSortFilter_ndsf_text_color_checked,
                getResources().getColor(R.color.com_nd_sort_filter_text_checked));
        // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from being scaled
        // a second time.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.NDSortFilter_ndsf_text_size,
                getResources().getDimension(R.dimen.com_nd_sort_filter_text_size)));
        mDialogOkBtnText = a.getString(R.styleable.NDSortFilter_ndsf_ok_text);
        mDialogResetBtnText = a.getString(R.styleable.NDSortFilter_ndsf_reset_text);
        a.recycle();
        if (TextUtils.isEmpty(mKey)) {
            mKey = JsonViewFactory.generateKey();
        }
        // getClass gives the runtime subclass; for example, a MenuFilterView gets
        // "menufilterview".
        mType = ClassTypeUtil.getType(getClass());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The base only routes the click; each subclass decides what it does.
                onClickView();
            }
        });
    }

    /** What a click on the view does. */
    public abstract void onClickView();

    /** Whether the view shows a choice. */
    public abstract boolean isChecked();

    /**
     * Subclasses with a popup can override this and isShowingPopupWindow; refresh treats an open
     * popup like a choice.
     */
    public boolean hasPopupWindow() {
        return false;
    }

    public boolean isShowingPopupWindow() {
        return false;
    }

    /** Redraws the label, its colour and its arrow from the current state. */
    public void refresh() {
        // An open popup counts as checked, so the label stays highlighted while the user is
        // choosing.
        boolean checked = isChecked() || isShowingPopupWindow();
        // Calls getText rather than reading mText, so an override such as MenuFilterView's can
        // show the checked option instead.
        mTextView.setText(getText());
        mTextView.setTextColor(checked ? mTextColorChecked : mTextColorNormal);
        Drawable arrow = checked ? getDrawableChecked() : getDrawableNormal();
        if (arrow != null) {
            // setCompoundDrawables draws nothing without bounds, so the drawable's own size is set
            // first.
            arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
        }
        // A null arrow clears the right-hand drawable.
        mTextView.setCompoundDrawables(null, null, arrow, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes on attach, so state set before the view was attached shows once it is on
        // screen.
        refresh();
    }

    public String getText() {
        return mText;
    }

    public String getKey() {
        return mKey;
    }

    public String getType() {
        return mType;
    }

    public T getCondition() {
        // Null when no list is set or the list is empty.
        return mConditionList != null && !mConditionList.isEmpty() ? mConditionList.get(0) : null;
    }

    /**
     * Replaces the whole list with a new one holding at most this one condition; a null condition
     * gives an empty list, so getCondition then returns null.
     */
    public void setCondition(T condition) {
        List<T> list = new ArrayList<>();
        if (condition != null) {
            list.add(condition);
        }
        mConditionList = list;
    }

    public List<T> getConditionList() {
        return mConditionList;
    }

    /**
     * Keeps the caller's list itself, so later changes to it are seen by getCondition and reset.
     */
    public void setConditionList(List<T> list) {
        mConditionList = list;
    }

    /** Takes the key and the label from the JSON; subclasses read their conditions from it. */
    public AbsConditionView setJson(String json) {
        // A malformed string is only logged; the view keeps its key and label and still refreshes.
        try {
            JSONObject jsonObj = new JSONObject(json);
            String key = JsonViewFactory.getString(jsonObj, JsonViewFactory.EXTRA_KEY);
            // An empty key or text in the JSON keeps the current value.
            if (!TextUtils.isEmpty(key)) {
                mKey = key;
            }
            String text = JsonViewFactory.getText(jsonObj);
            if (!TextUtils.isEmpty(text)) {
                // Both fields are set so that a later reset returns to the JSON label, not the
                // attribute label.
                mInitText = text;
                mText = text;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        refresh();
        return this;
    }

    /** Puts the label and every condition back to their defaults. */
    public void reset() {
        mText = mInitText;
        // The loop condition also covers a null list, and null entries are skipped; each
        // condition's own reset result is ignored.
        for (int i = 0; mConditionList != null && i < mConditionList.size(); i++) {
            if (mConditionList.get(i) != null) {
                mConditionList.get(i).reset();
            }
        }
        refresh();
    }

    public Drawable getDrawableNormal() {
        return mDrawableNormal;
    }

    public Drawable getDrawableChecked() {
        return mDrawableChecked;
    }

    public void setDrawableNormalResId(int resId) {
        // Replaces the arrow and redraws at once; the checked setter below does the same.
        mDrawableNormal = getResources().getDrawable(resId);
        refresh();
    }

    public void setDrawableCheckedResId(int resId) {
        mDrawableChecked = getResources().getDrawable(resId);
        refresh();
    }

    public int getTextColorChecked() {
        return mTextColorChecked;
    }

    public int getSuperTextColorNormal() {
        return mTextColorNormal;
    }

    public String getDialogOkBtnText() {
        return mDialogOkBtnText;
    }

    public void setDialogOkBtnText(String text) {
        mDialogOkBtnText = text;
    }

    public String getDialogResetBtnText() {
        return mDialogResetBtnText;
    }

    public void setDialogResetBtnText(String text) {
        mDialogResetBtnText = text;
    }
}
