/*
 * Drives an expandable index list in which each group shows a key label with an arrow, and each
 * child shows one entry of that group's key list through HTMLViewForImg. Groups that the inherited
 * isItemOpening reports as open get a highlighted background and an up arrow. The child that
 * matches both selectedGroupPos and selectedChildPos is drawn in the selection colour and in fake
 * bold. Callers set the selection, the stroke-prefix flag, the typeface flag and the layout flag
 * through setters; only setData refreshes the list itself.
 */
package com.soldedor.android.classical.index.Adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Bean;
import com.soldedor.android.classical.index.view.BaseExpandListAdapter;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;

import java.util.List;

public class IndexDepthThreeFourAdapter extends BaseExpandListAdapter {
	private Context context;
	private IndexLevel3Bean data;
	private List<String> list;
	/**
	 * The group of the selected child and the child's position within it; -1 means nothing is
	 * selected.
	 */
	private int selectedGroupPos = -1;
	private int selectedChildPos = -1;
	private int lastClickGroupPos = -1;
	/**
	 * When true, child labels lose their bracket characters and gain a start-stroke prefix.
	 */
	private boolean hasStartStroke = false;
	private String realImagePath;

	public IndexDepthThreeFourAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public void setData(IndexLevel3Bean data) {
		// A null model is ignored, so the previous data and view stay in place.
		if (data != null) {
			this.data = data;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getParentCount() {
		// The group count follows data.getList(), while getParentView reads group labels from
		// data.getKeyList(), so both lists are indexed by the same group position.
		return data == null ? 0 : data.getList() == null ? 0 : data.getList()
				.size();
	}

	@Override
	public int getChildCount(int groupPosition) {
		// The child count depends on depth: DEPTH_THREE counts the group's key list, DEPTH_TWO
		// counts its item list, and any other depth gives zero. getChildView reads labels from the
		// key list.
		return data == null ? 0
				: data.getList().get(groupPosition) == null ? 0 : data
						.getDepth() == IndexLevel3Bean.DEPTH_THREE ? data
						.getList().get(groupPosition).getKeyList().size()
						: data.getDepth() == IndexLevel3Bean.DEPTH_TWO ? data
								.getList().get(groupPosition).getItemList()
								.size() : 0;
	}

	@Override
	public boolean isCanExpand(int groupPosition) {
		return true;
	}

	public void hasStartStroke(boolean start) {
		hasStartStroke = start;
	}
	private boolean isOlympicsSport = false;

	@Override
	public View getParentView(int groupPosition, View convertView,
			ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_index_depththree_group, null);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.imgDown = (ImageView) convertView
					.findViewById(R.id.img_down);
			holder.rlItem = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The narrow, left-aligned layout is only ever applied, never reverted, so a recycled view
		// keeps it once it has been set.
		if(isOlympicsSport){
			holder.tvContent.setEms(5);
			holder.tvContent.setGravity(Gravity.LEFT);
		}
		
		list = data.getKeyList();
		String keyName = list.get(groupPosition);
		if (!TextUtils.isEmpty(keyName)) {
			keyName = CommonUtils.removeBeforePZHContent(keyName);
		}
		holder.tvContent.setText(keyName);

		// Both branches set the colour, background and arrow, because the view may be recycled
		// from a group in the other state.
		boolean isOpen = isItemOpening(groupPosition);
		if (isOpen) {
			holder.tvContent.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.rlItem
					.setBackgroundResource(R.color.dict_index_depththree_child_text_selected);
			holder.imgDown.setImageResource(R.drawable.index_icon_up_white);
		} else {
			holder.tvContent.setTextColor(context.getResources().getColor(
					R.color.dict_text_333));
			holder.rlItem.setBackgroundResource(R.color.white);
			holder.imgDown
					.setImageResource(R.drawable.index_icon_down_gray);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			View convertView, ViewGroup parent) {

		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_index_depththree_child, null);
			holder.tvContent = (HTMLViewForImg) convertView.findViewById(R.id.tv_child_content);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		TextPaint tp = holder.tvContent.getPaint();

		// A child counts as selected only when both positions match. The else branch restores the
		// colour and weight for recycled views, since fake bold is set on the view's paint.
		if(selectedGroupPos == groupPosition && selectedChildPos == childPosition){
			holder.tvContent.setTextColor(context.getResources().getColor(R.color.dict_index_depththree_child_text_selected));
			tp.setFakeBoldText(true);
		} else {
			holder.tvContent.setTextColor(context.getResources().getColor(R.color.dict_text_666));
			tp.setFakeBoldText(false);
		}

		String childContent = data.getList().get(groupPosition).getKeyList().get(childPosition);
		// The four bracket characters are removed before the prefix is added; for example, 〔一〕
		// becomes the dict_start_stroke string, a space, then 一.
		if (hasStartStroke) {
			String replaceC = childContent.replace("〕", "").replace("〔", "")
					.replace("﹞", "").replace("﹝", "");
			childContent = mContext.getString(R.string.dict_start_stroke) + " "
					+ replaceC;
		}
		// For example, 字<img src=z-1.png> becomes 字, CRLF, then the rest. The contains check
		// guarantees the text is long enough to split after the first character.
		if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY
				.getDictId() && childContent.contains("z-1.png")) {
			// 含z-1.png的条目在首字后换行
			childContent = childContent.substring(0, 1) + "\r\n"
					+ childContent.substring(1, childContent.length());
		}
		// The typeface is applied only while the flag is set and is not reset here, so recycled
		// views keep it.
		if (needFaceFzXssk){
			holder.tvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
		}
		if(isOlympicsSport){
			holder.tvContent.setEms(5);
			holder.tvContent.setGravity(Gravity.LEFT);
		}
		holder.tvContent.setContentText(childContent);

		return convertView;
	}

	static class Holder {
		TextView tvContent;
		ImageView imgDown;
		RelativeLayout rlItem;
	}
	
	static class ChildHolder {
		HTMLViewForImg tvContent;
		ImageView imgDown;
		RelativeLayout rlItem;
	}

	public void setSelectedGroupPos(int selectedGroupPos) {
		this.selectedGroupPos = selectedGroupPos;
	}

	public void setSelectedChildPos(int selectedChildPos) {
		this.selectedChildPos = selectedChildPos;
	}

	public int getSelectedGroupPos() {
		return selectedGroupPos;
	}

	public void setLastClickGroupPos(int lastClickGroupPos) {
		this.lastClickGroupPos = lastClickGroupPos;
	}

	public void setRealImagePath(String realImagePath) {
		this.realImagePath = realImagePath;
	}

	public int getLastClickGroupPos() {
		return lastClickGroupPos;
	}
	public int getSelectedChildPos() {
		return selectedChildPos;
	}
	public void setIsOlympicsSport(boolean isOlympicsSport){
		this.isOlympicsSport = isOlympicsSport;
	}
	private boolean needFaceFzXssk;

	public void setNeedFaceFzXssk(boolean needFaceFzXssk) {
		this.needFaceFzXssk = needFaceFzXssk;
	}
}
