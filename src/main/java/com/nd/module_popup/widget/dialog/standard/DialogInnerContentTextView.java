/*
 * Plain AppCompatTextView subtype with no added behavior; NDStandardDialog.onStart looks for this
 * type and hides the whole content area when it is the area's only child and its text is empty.
 */
package com.nd.module_popup.widget.dialog.standard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 如果内容区域只有一个文字为空的 {@link DialogInnerContentTextView}, 那么隐藏 {@link NDStandardDialog} 的内容区域
 *
 */
public class DialogInnerContentTextView extends AppCompatTextView {
    public DialogInnerContentTextView(Context context) {
        super(context);
    }

    public DialogInnerContentTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogInnerContentTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
