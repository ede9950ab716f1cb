/*
 * Supplies the twelve keypad cells for the GridView, with labels taken from mInputArr by position
 * and the position used as id. Cell 9 is blank and cell 11 is the delete key, which gets its own
 * background. SetPasswordActivity maps click positions using the same indices.
 */
package com.nd.uc.auth2.gridpasswordview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.auth2.R;

public class WalletInputPanelAdapter extends BaseAdapter {
	private Context context = null;
	private String[] mInputArr = null;

	public WalletInputPanelAdapter(Context context) {
		super();
		this.context = context;
		// The array order fixes each position's digit and must match
		// SetPasswordActivity.onItemClick; indices 9 and 11 have empty labels.
		mInputArr = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getCount() {
		return mInputArr.length;
	}

	@Override
	public Object getItem(int position) {
		return mInputArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View ConvertView, ViewGroup parent) {
		try{
			// New views are built here; every view, new or recycled, gets the text and background
			// of its position.
			ViewHolder viewHolder;
			if (ConvertView == null) {
				viewHolder = new ViewHolder();
				ConvertView = LayoutInflater.from(context).inflate(R.layout.auth2_password_panel_num, parent, false);
				viewHolder.numBut = ((TextView) ConvertView.findViewById(R.id.module_wallet_password_input_panel_num));
				ConvertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) ConvertView.getTag();
			}
			viewHolder.numBut.setText((String) getItem(position));
			// A background is set in every branch, so a recycled cell that came from position 11
			// does not keep the delete drawable.
			if (position == 11) {
				viewHolder.numBut.setBackgroundResource(R.drawable.auth2_password_delete_but_selector);
			} else if(position == 9) {
				viewHolder.numBut.setBackgroundColor(0xCCCCCC);
			} else {
				viewHolder.numBut.setBackgroundResource(R.color.auth2_num_background);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ConvertView;
	}
	/**
	 * Caches the cell's TextView in the view tag so recycled views skip findViewById.
	 */
	class ViewHolder {
		private TextView numBut;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}
