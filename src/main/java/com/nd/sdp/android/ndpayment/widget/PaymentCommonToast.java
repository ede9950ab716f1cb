/*
 * Shows a message in a custom-styled toast: the static helper inflates the toast layout, writes
 * the text into its title view and shows a Toast built around that view.
 */
package com.nd.sdp.android.ndpayment.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.imapp.fix.Hack;

public class PaymentCommonToast
{
	public PaymentCommonToast()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 显示自定义toast
	 * @param context
	 * @param strMsg
	 */
	public static void showToast(Context context, String strMsg)
	{
		// Inflated with no parent because the Toast takes the view; without the title id in this
		// layout the setText below throws.
		View toastRoot = LayoutInflater.from(context).inflate(R.layout.payment_common_toast_layout, null);
        TextView tvTitle = (TextView) toastRoot.findViewById(R.id.payment_common_toast_title);
        tvTitle.setText(strMsg);
        Toast toast = new Toast(context);
        toast.setView(toastRoot);
        toast.show();
	}
}
