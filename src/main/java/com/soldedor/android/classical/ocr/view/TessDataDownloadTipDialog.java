/*
 * Confirmation dialog with a confirm and a cancel button. Both buttons dismiss it, and only
 * confirm calls the listener's confirm(), and only if a listener has been set.
 */
package com.soldedor.android.classical.ocr.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.soldedor.android.classical.R;

public class TessDataDownloadTipDialog extends DialogFragment {

	private OnDialogTipListener onDialogTipListener;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dict_dialog_camera_download_tip, null);
		view.findViewById(R.id.tv_confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dismissAllowingStateLoss();
				if (onDialogTipListener != null) {
					onDialogTipListener.confirm();
				}

			}
		});
		view.findViewById(R.id.tv_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
		return view;
	}

	/**
	 * Must be set before the user taps confirm; otherwise the tap only closes the dialog.
	 */
	public void setOnDialogListener(OnDialogTipListener onDialogTipListener) {
		this.onDialogTipListener = onDialogTipListener;
	}

	public interface OnDialogTipListener{
		public void confirm();
	}
}
