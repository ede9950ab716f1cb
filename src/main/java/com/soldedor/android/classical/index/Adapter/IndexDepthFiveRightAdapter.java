/*
 * Feeds a PinnedSectionListView with a word list whose items are either section headers
 * (section_type 1), which the list pins, or word rows showing a key and its spelling. When the
 * empty-row height is above zero, one filler row of that height is added after the items. Word
 * keys that hold image markup are rendered as HTML: the ${ref_path} placeholder is replaced with
 * the path from setRealImagePath, and each image is loaded by Glide through the inner ImageGetter,
 * which redraws the TextView once the bitmap arrives. setData stores the model without notifying
 * the list, so callers refresh it themselves.
 */
package com.soldedor.android.classical.index.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.datastore.bean.WordListItemModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.view.PinnedSectionListView;

import java.util.List;

public class IndexDepthFiveRightAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {

	private Context context;
	private WordListModel data;
	/**
	 * These are the view type codes returned by getItemViewType; isItemViewTypePinned reports only
	 * the section type as pinned.
	 */
	private final int TYPE_ITEM_SECTION = 2;
	private final int TYPE_ITEM_NORMAL = 0;
	private final int TYPE_ITEM_EMPTY = 1;

	/**
	 * Height in pixels of the trailing filler row; zero or less means no filler row is counted.
	 */
	private int mEmptyHeight;
	/**
	 * ImageGetter uses this to replace ${ref_path} in any image source that still holds the
	 * placeholder.
	 */
	private transient String sFefPath = PackageUtils.CS_DOMAIN;
	private String realImagePath;

	public IndexDepthFiveRightAdapter(Context context) {
		this.context = context;
	}

	public void setData(WordListModel data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		if (data == null || data.getItems() == null) {
			return 0;
		} else {
			// With a filler row the count is items plus one: for example, 10 items and a height of
			// 40 give 11 rows, and the filler is position 10.
			return mEmptyHeight > 0 ? data.getItems().size() + 1 : data
					.getItems().size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The filler sits one position past the last item and exists only while mEmptyHeight is
		// above zero. Every other position maps section_type 1 to a section and any other value to
		// a word row.
		if (data != null && mEmptyHeight > 0 && position == data.getItems().size()) {
			return TYPE_ITEM_EMPTY;
		}

		return data.getItems().get(position).getSection_type() == 1 ? TYPE_ITEM_SECTION
				: TYPE_ITEM_NORMAL;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case TYPE_ITEM_NORMAL:
			Holder holder;
			// A recycled view is reused only if it is not a LinearLayout and its tag is a Holder,
			// so a view built for another row type is never bound as a word row. Otherwise a fresh
			// word row is inflated and its views are cached in a new Holder.
			if (convertView != null && !(convertView instanceof LinearLayout)
					&& convertView.getTag() != null
					&& (convertView.getTag() instanceof Holder)) {
				holder = (Holder) convertView.getTag();
			} else {
				holder = new Holder();
				convertView = LayoutInflater
						.from(context)
						.inflate(
								R.layout.activity_spelling_index_item_word,
								null);
				holder.tvContentPinyin = (TextView) convertView
						.findViewById(R.id.tv_content_pinyin);
				holder.tvContentWord = (TextView) convertView
						.findViewById(R.id.tv_content_word);
				holder.llItem = (RelativeLayout) convertView
						.findViewById(R.id.ll_item);
				holder.divide = convertView.findViewById(R.id.view_divide);
				convertView.setTag(holder);
			}

			if (data == null || data.getItems() == null
					|| data.getItems().get(position) == null) {
				return convertView;
			}

			WordListItemModel item = data.getItems().get(position);

			// handle empty/blank item
			String wordText = item.getKey();
			// The divider is hidden only when both the key and the spelling are empty. It is set
			// back to visible otherwise, because the view may be recycled from a blank row.
			if (TextUtils.isEmpty(wordText) && TextUtils.isEmpty(item.getWyw_spell())) {
				holder.divide.setVisibility(View.INVISIBLE);
			} else {
				holder.divide.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(wordText)) {
					// Image markup is rendered only after realImagePath is set; until then the raw
					// key is shown. adjustImageSpan parses the HTML again and replaces the text
					// just set with baseline-aligned image spans.
					if (CommonUtils.hasImageUrl(wordText) && !TextUtils.isEmpty(realImagePath)) {
						wordText = wordText.replace("${ref_path}", realImagePath);
						holder.tvContentWord.setText(Html.fromHtml(wordText, new ImageGetter(context, holder.tvContentWord), null));
						adjustImageSpan(context, holder.tvContentWord, wordText);
					} else {
						holder.tvContentWord.setText(wordText);
					}
			} else {
					holder.tvContentWord.setText("");
			}
			holder.tvContentPinyin.setText(TextUtils.isEmpty(item.getWyw_spell()) ? ""
							: item.getWyw_spell());
			break;
		case TYPE_ITEM_SECTION:
			HolderSection holderSection;
			if (convertView != null && !(convertView instanceof LinearLayout)
					&& convertView.getTag() != null
					&& (convertView.getTag() instanceof HolderSection)) {
				holderSection = (HolderSection) convertView.getTag();
			} else {
				holderSection = new HolderSection();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_index_five_section, null);
				holderSection.tvSectionContent = (TextView) convertView
						.findViewById(R.id.tv_section_content);
				convertView.setTag(holderSection);
			}

			if (data == null || data.getItems() == null
					|| data.getItems().get(position) == null) {
				return convertView;
			}

			// If the section value is empty, the text the recycled view already showed is left as
			// it was.
			if (!TextUtils.isEmpty(data.getItems().get(position)
					.getSection_value())) {
				holderSection.tvSectionContent.setText(data.getItems()
						.get(position).getSection_value());
			}
			break;
		case TYPE_ITEM_EMPTY:
			// A new plain View is built for every call, full width and mEmptyHeight tall, with the
			// word-row background colour.
			View v = new View(parent.getContext());
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, mEmptyHeight);
			v.setLayoutParams(params);
			v.setBackgroundResource(R.color.spelling_index_item_word);
			convertView = v;
			break;
		}
		return convertView;
	}

	/**
	 * This does not call notifyDataSetChanged, so the filler row stays in the list until the next
	 * refresh. setEmptyItemHeight, by contrast, refreshes at once.
	 */
	public void resetEmptyItem() {
		this.mEmptyHeight = 0;
	}

	public List<WordListItemModel> getData() {
		return data == null ? null : data.getItems();
	}

	public void setEmptyItemHeight(int emptyHeight) {
		this.mEmptyHeight = emptyHeight;
		notifyDataSetChanged();
	}

	class Holder {
		RelativeLayout llItem;
		TextView tvContentPinyin;
		TextView tvContentWord;
		View divide;
	}

	class HolderSection {
		TextView tvSectionContent;
	}

	public void setRealImagePath(String realImagePath) {
		this.realImagePath = realImagePath;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == TYPE_ITEM_SECTION;
	}

		//根据文本设置图片显示时的大小和位置
	public void adjustImageSpan(Context context, TextView tv,String content) {
		// Each CRLF pair becomes <br /> so the line break survives HTML parsing, which would
		// otherwise collapse it to a space.
		String entryStr = content.replace("\r\n", "<br />");
		Spanned spanned = Html.fromHtml(entryStr, new ImageGetter(context, tv), null);
		// Each ImageSpan is swapped for a new span with the same drawable and range, aligned to
		// the text baseline. The swap needs a mutable SpannableStringBuilder; any other Spanned
		// result is set as parsed.
		if (spanned instanceof SpannableStringBuilder) {
			ImageSpan[] spans = spanned.getSpans(0, spanned.length(),
					ImageSpan.class);
			for (ImageSpan span : spans) {
				int start = spanned.getSpanStart(span);
				int end = spanned.getSpanEnd(span);
				Drawable d = span.getDrawable();
				ImageSpan tempSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
				((SpannableStringBuilder) spanned).setSpan(tempSpan, start,
						end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				((SpannableStringBuilder) spanned).removeSpan(span);
			}
		}
		tv.setText(spanned);
	}

	/**
	 * Returns an empty LevelListDrawable at once for each image and starts a Glide load. mImgSize,
	 * taken from the word text size dimension, is the bitmap width and height requested from
	 * Glide.
	 */
	private final class ImageGetter implements Html.ImageGetter {
		TextView mTv;
		int mImgSize;
		private Context context;

		public ImageGetter(Context context, TextView textView) {
			this.context = context;
			mTv = textView;
			mImgSize = context.getResources().getDimensionPixelOffset(R.dimen.spelling_index_item_word_textsize);
		}

		@Override
		public Drawable getDrawable(String source) {
			final LevelListDrawable drawable = new LevelListDrawable();
			source = source.replace("${ref_path}", sFefPath);
			Glide.with(context).load(source).asBitmap().into(new SimpleTarget<Bitmap>(mImgSize, mImgSize) {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					if (resource != null) {
						BitmapDrawable bitmapDrawable = new BitmapDrawable(
								ImageGetter.this.context.getResources(), resource);
						// When the bitmap arrives it becomes level 1, bounded to a square the size
						// of the TextView's text. The text is then set again so the TextView lays
						// out the span with the new bounds.
						drawable.addLevel(1, 1, bitmapDrawable);
						int mTvSize = (int) mTv.getTextSize();
						drawable.setBounds(0, 0, mTvSize, mTvSize);
						drawable.setLevel(1);
						mTv.setText(mTv.getText());
						mTv.refreshDrawableState();
					}
				}
			});
			return drawable;
		}
	}
}
