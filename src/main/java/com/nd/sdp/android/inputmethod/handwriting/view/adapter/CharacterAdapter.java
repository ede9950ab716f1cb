/*
 * Feeds a RecyclerView one tappable text cell per string, each cell forced to a fixed width, and
 * reports taps to a CharacterSelectorListener. The adapter keeps its own copy of the strings.
 * setList swaps that copy and redraws every row, and each bind rewires the click handler so a
 * reused holder reports the string it now shows.
 */
package com.nd.sdp.android.inputmethod.handwriting.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.inputmethod.handwriting.R;
import com.nd.sdp.android.inputmethod.handwriting.control.CharacterSelectorListener;

import java.util.ArrayList;
import java.util.List;

public class CharacterAdapter extends RecyclerView.Adapter<CharacterAdapter.ViewHolder> {

	private List<String>	list;
	private int itemWidth;
	private CharacterSelectorListener selectorListener;

	@Override
	public CharacterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent gives the item root no layout params from the RecyclerView,
		// so the ViewHolder sets the text view's width itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edu_hw_item_character, null);
		return new CharacterAdapter.ViewHolder(view, itemWidth);
	}


	@Override
	public void onBindViewHolder(CharacterAdapter.ViewHolder holder, int position) {

		final String character = list.get(position);
		holder.mTvCharacter.setText(character);

		holder.mTvCharacter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The string is captured at bind time, so a tap reports whatever this holder was
				// last bound to.
				selectorListener.selectCharacter(character);
			}
		});
	}


	public CharacterAdapter(List<String> list, int itemWidth, CharacterSelectorListener listener) {
		this.list = new ArrayList<>(list);
		this.itemWidth = itemWidth;
		this.selectorListener = listener;
	}


	public void setList(List<String> list) {
		this.list = new ArrayList<>(list);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView mTvCharacter;

		public ViewHolder(View view, int itemWidth) {
			super(view);
			mTvCharacter = (TextView) view.findViewById(R.id.tv_character);
			// The cast requires tv_character's parent in the item layout to be a LinearLayout; any
			// other parent type throws ClassCastException.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvCharacter.getLayoutParams();
			layoutParams.width = itemWidth;
			mTvCharacter.setLayoutParams(layoutParams);
		}
	}
}
