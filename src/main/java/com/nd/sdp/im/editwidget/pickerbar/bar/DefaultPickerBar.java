/*
 * Vertical bar view that inflates its own layout and holds picker buttons in an inner container.
 * addPicker and removePicker update both a list and that container, and onActivityResult walks the
 * list to pass results to each picker that implements IActivityRelate. The bar height comes from a
 * layout_height attribute when one is present, else wrap-content. The lifecycle callbacks do
 * nothing here.
 */
package com.nd.sdp.im.editwidget.pickerbar.bar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.sdp.im.editwidget.R;
import com.nd.sdp.im.editwidget.pickerbar.IActivityRelate;
import com.nd.sdp.im.editwidget.pickerbar.picker.BasePicker;

import java.util.ArrayList;
import java.util.List;

public class DefaultPickerBar extends LinearLayout implements IPickerBar {

    /**
     * Kept in step with the container by addPicker and removePicker; result forwarding iterates
     * only this list, not the container's child views.
     */
    private List<BasePicker> mButtons = new ArrayList<>();
    private LinearLayout mPickerContainer = null;
    private int nHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

    public DefaultPickerBar(Context context) {
        super(context);
        initView(null);
    }

    public DefaultPickerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public DefaultPickerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * 视图初始化
     */
    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        setOrientation(VERTICAL);

        // Scans every attribute by name; a layout_height entry replaces the wrap-content default
        // with its integer value, using 0 as the default passed to the read.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_height".equals(attrs.getAttributeName(i))) {
                    nHeight = attrs.getAttributeIntValue(i, 0);
                }
            }
        }

        // When the view has no params yet, full-width params are created; either way the height is
        // then forced to nHeight. The cast assumes any existing params are LinearLayout params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeight);
        }
        layoutParams.height = nHeight;
        setLayoutParams(layoutParams);

        // Must follow inflation, because addPicker and removePicker use this container directly.
        mPickerContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
    }

    public int getLayoutId() {
        return R.layout.default_picker_bar;
    }

    @Override
    public void addPicker(BasePicker picker) {
        mButtons.add(picker);
        Log.e("Tase",  mPickerContainer.getMeasuredHeight() + " height:" +  mPickerContainer.getHeight());
        mPickerContainer.addView(picker);
        mPickerContainer.invalidate();
    }

    @Override
    public void removePicker(BasePicker picker) {
        mButtons.remove(picker);
        mPickerContainer.removeView(picker);
        mPickerContainer.invalidate();
    }


    /**
     * The lifecycle hooks required by IPickerBar are empty in this bar.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        // Every IActivityRelate picker sees every result; each picker checks the request code
        // itself.
        if (!mButtons.isEmpty()) {
            for (BasePicker item : mButtons) {
                if (item instanceof IActivityRelate) {
                    ((IActivityRelate)item).onActivityResult(pRequestCode, pResultCode, pData);
                }
            }
        }
    }
}
