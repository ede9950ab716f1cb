/*
 * Builds the detail page's bottom menu from its layout when the dialog is created. Row taps go to
 * the listener set with setOnItemClickLintener. Cancel, or any tap while no listener is set,
 * dismisses the dialog. Forward and delete only call the listener and leave dismissing to it. The
 * listener interface also has refresh, open and copy, which this dialog never calls.
 */
package com.nd.module_collections.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.ui.utils.CommonUtils;

/**
 * The "more" menu of a favorite's detail page, at the bottom of the screen: its rows call the
 * listener's action: forwarding (when the IM component is there to take it) and deleting.
 */
public class CollectionsDetailDialog extends Dialog implements View.OnClickListener {

    public static final int TYPE_TEXT = 0;

    private ItemClickLintener mListener;

    /** type: the favorite's kind; only TYPE_TEXT exists. */
    public CollectionsDetailDialog(Context context, int themeResId, int type) {
        // The type argument is not kept; the menu is the same for every type.
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_detail_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View forward = findViewById(R.id.tv_collections_detail_forward);
        // The forward row is hidden, not just disabled, when isForwardEnabled finds no IM
        // component, so it takes no space.
        forward.setVisibility(CommonUtils.isForwardEnabled() ? View.VISIBLE : View.GONE);
        forward.setOnClickListener(this);
        findViewById(R.id.tv_collections_detail_delete).setOnClickListener(this);
        findViewById(R.id.tv_collections_detail_cancel).setOnClickListener(this);
    }

    public void setOnItemClickLintener(ItemClickLintener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_collections_detail_cancel || mListener == null) {
            dismiss();
        } else if (id == R.id.tv_collections_detail_forward) {
            mListener.forward();
        } else if (id == R.id.tv_collections_detail_delete) {
            mListener.delete();
        }
    }

    public interface ItemClickLintener {
        void refresh();

        void open();

        void forward();

        void copy();

        void delete();
    }
}
