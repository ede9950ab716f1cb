/*
 * Wires a ScannerActivity's view fields to views under a given layout root, and clears them again.
 * The constructor looks up each field by resource id and expected type, and unbind nulls the same
 * fields, so a field added to one list must also be added to the other. unbind may run only once
 * per binding.
 */
package com.soldedor.android.classical.ocr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.ocr.view.ScanMaskView;
import com.soldedor.android.classical.setting.service.clipboardsearchservice.widget.DictWordDetailView;
import com.nd.sdp.imapp.fix.Hack;

public class ScannerActivity_ViewBinding<T extends ScannerActivity> implements Unbinder {
	protected T target;

	/**
	 * Each lookup throws an exception naming the field if its id is absent from source or the view
	 * has another type, so the layout must contain all twelve ids.
	 */
	@UiThread
	public ScannerActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mRlRootView = Utils.findRequiredViewAsType(source, R.id.rl_camera_root, "field 'mRlRootView'", RelativeLayout.class);
		target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_camera_back, "field 'mIvBack'", ImageView.class);
		target.mIvScanBox = Utils.findRequiredViewAsType(source, R.id.iv_camera_box, "field 'mIvScanBox'", ImageView.class);
		target.mIvScanLine = Utils.findRequiredViewAsType(source, R.id.iv_camera_take_word_scan_line, "field 'mIvScanLine'", ImageView.class);
		target.mTvTakeWordTopTip = Utils.findRequiredViewAsType(source, R.id.tv_take_word_top_tip, "field 'mTvTakeWordTopTip'", TextView.class);
		target.mTvTakeWordBottomTip = Utils.findRequiredViewAsType(source, R.id.tv_take_word_bottom_tip, "field 'mTvTakeWordBottomTip'", TextView.class);
		target.mTvBtnTakeWord = Utils.findRequiredViewAsType(source, R.id.tv_btn_take_word, "field 'mTvBtnTakeWord'", TextView.class);
		target.mIvFlash = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'mIvFlash'", ImageView.class);
		target.mSurfaceViewStub = Utils.findRequiredViewAsType(source, R.id.qr_code_view_stub, "field 'mSurfaceViewStub'", ViewStub.class);
		target.mDetailView = Utils.findRequiredViewAsType(source, R.id.word_detail, "field 'mDetailView'", DictWordDetailView.class);
		target.mMaskView = Utils.findRequiredViewAsType(source, R.id.mask_view, "field 'mMaskView'", ScanMaskView.class);
		target.mIvTest = Utils.findRequiredViewAsType(source, R.id.iv_test, "field 'mIvTest'", ImageView.class);
		if (Boolean.FALSE) System.out.println(Hack.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second call finds target already null and throws, instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mRlRootView = null;
		target.mIvBack = null;
		target.mIvScanBox = null;
		target.mIvScanLine = null;
		target.mTvTakeWordTopTip = null;
		target.mTvTakeWordBottomTip = null;
		target.mTvBtnTakeWord = null;
		target.mIvFlash = null;
		target.mSurfaceViewStub = null;
		target.mDetailView = null;
		target.mMaskView = null;
		target.mIvTest = null;

		// Dropping the reference lets the activity be collected and marks this binding as used up.
		this.target = null;
	}
}
