/*
 * Connects an OfflinePackageItem to its views in the ButterKnife manner. The constructor finds
 * each required view in source by id, casts it to the field's type and writes it into target's
 * fields. unbind clears those same fields and drops target, so a binding can be cleared only once.
 */
package com.soldedor.android.classical.setting.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.nd.sdp.android.progress.NDProgressCircleView;
import com.nd.sdp.imapp.fix.Hack;

public class OfflinePackageItem_ViewBinding<T extends OfflinePackageItem> implements Unbinder {
	protected T target;

	@UiThread
	public OfflinePackageItem_ViewBinding(T target, View source) {
		this.target = target;

		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mIvHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'mIvHint'", ImageView.class);
		target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
		target.mBtnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'mBtnDownload'", TextView.class);
		target.mIvRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'mIvRedDot'", ImageView.class);
		target.progressCircleViewPackage = Utils.findRequiredViewAsType(source, R.id.progressCircleViewPackage, "field 'progressCircleViewPackage'", NDProgressCircleView.class);
		target.mIvItem = Utils.findRequiredViewAsType(source, R.id.iv_item, "field 'mIvItem'", ImageView.class);
		// The divider field is a plain View, so no cast is needed.
		target.mViewItemDivide = Utils.findRequiredView(source, R.id.view_item_divide, "field 'mViewItemDivide'");
		
		// Boolean.FALSE unboxes to false, so this print never runs.
		if(Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	@CallSuper
	@Override
	public void unbind() {
		// A second unbind finds target null and throws instead of clearing the fields again.
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mTvTitle = null;
		target.mIvHint = null;
		target.mTvSize = null;
		target.mBtnDownload = null;
		target.mIvRedDot = null;
		target.progressCircleViewPackage = null;
		target.mIvItem = null;
		target.mViewItemDivide = null;

		this.target = null;
	}
}
