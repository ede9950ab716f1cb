/*
 * A list adapter that shows a screen of words, each row holding the word and an optional pinyin
 * line, with an optional blank filler row at the end. The word text is shown in one of three ways:
 * as HTML with inline images that Glide loads in the background, as HTML with superscripts, or as
 * plain text. getCount and getItemViewType share one rule: when mEmptyHeight is above zero, one
 * extra position equal to the item count becomes the filler row. Callers set the data and the real
 * image path before the list draws. setEmptyItemHeight refreshes the list, but setData and
 * resetEmptyItem do not.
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
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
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
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;

import java.util.List;

public class SpellingWordsAdapter extends BaseAdapter
{

	private Context context;

	/**
	 * The view type ids must stay in the range 0 to getViewTypeCount() - 1, because ListView uses
	 * them as indexes into its recycle bins.
	 */
	private final int TYPE_ITEM_NORMAL = 0;
	private final int TYPE_ITEM_EMPTY = 1;

	private WordListModel data;

	private boolean graviteLeft;

	private String realImagePath;

	/**
	 * ImageGetter puts this domain in place of any ${ref_path} still left in an image source;
	 * getView has already replaced that placeholder with realImagePath.
	 */
	private transient String sFefPath = PackageUtils.CS_DOMAIN;

	@Override
	public int getViewTypeCount()
	{
		// 区别是否补齐条目
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		// For example, 10 items with mEmptyHeight 40 give a count of 11, and only position 10 is
		// the filler.
		if (data != null && mEmptyHeight > 0 && position == data.getItems().size())
		{
			return TYPE_ITEM_EMPTY;
		}
		else
		{
			return TYPE_ITEM_NORMAL;
		}
	}

	public void setData(WordListModel data)
	{
		this.data = data;
	}

	public SpellingWordsAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	public int getCount()
	{
		if ((data == null) || (data.getItems() == null))
		{
			return 0;
		}
		// The extra slot is added only while a filler height is set, so that the count matches
		// getItemViewType.
		return mEmptyHeight > 0 ? (data.getItems().size() + 1) : data.getItems().size();
	}

	@Override
	public Object getItem(int position)
	{
		// Items are not returned here; getData exposes the underlying list instead.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
        Holder holder;
		int type = getItemViewType(position);
		switch (type)
		{
		case TYPE_ITEM_NORMAL:
		{
            // Only a LinearLayout is reused as a word row, so a recycled filler View, which is a
            // plain View, is never read as if it held a Holder.
            if (convertView != null && convertView instanceof LinearLayout) {
                holder = (Holder) convertView.getTag();
            } else {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_spelling_index_item_word, parent, false);
                holder.tvContentPinyin = (TextView) convertView.findViewById(R.id.tv_content_pinyin);
                holder.tvContentWord = (TextView) convertView.findViewById(R.id.tv_content_word);
                holder.llItem = (RelativeLayout) convertView.findViewById(R.id.ll_item);
                holder.divide = convertView.findViewById(R.id.view_divide);
                holder.llContentWrap = (RelativeLayout) convertView.findViewById(R.id.rl_wrap);
                convertView.setTag(holder);
            }
			// If the item is missing, the inflated or recycled row is returned without being bound
			// again.
			if ((data == null) || (data.getItems() == null) || (data.getItems().get(position) == null))
			{
				break;
			}
			// Gravity is only ever switched to left here; when the flag is false, the gravity
			// already on the views stays as it is.
			if (graviteLeft)
			{
				holder.tvContentPinyin.setGravity(Gravity.LEFT);
				holder.tvContentWord.setGravity(Gravity.LEFT);
			}
            // For the NEW_CHINESE_ANCIENT_RHESIS dictionary, the wrapper gets a right margin taken
            // from dict_dp_10.
            if (ConfigProperty.getDictId() == DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictId()) {
                if (holder.llContentWrap != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.llContentWrap.getLayoutParams();
                    layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.dict_dp_10);
                    holder.llContentWrap.setLayoutParams(layoutParams);
                }
            }
			WordListItemModel wordListItemModel = data.getItems().get(position);
			String withImageTag = wordListItemModel.getKey();
			// The divider is hidden only when both the word and the spelling are empty; INVISIBLE
			// still keeps its space in the layout.
			if (TextUtils.isEmpty(withImageTag) && TextUtils.isEmpty(wordListItemModel.getWyw_spell())) {
				holder.divide.setVisibility(View.INVISIBLE);
			} else {
				holder.divide.setVisibility(View.VISIBLE);
			}
            if (ConfigProperty.getDictId()!= DictionarySource.OLYMPICS.getDictId()) {
                holder.tvContentWord.setTypeface(DictionaryComponent.typeFaceFzXssk);
            }
			//新国古设置最大行数为2
			if (ConfigProperty.getDictId() == DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictId()) {
				holder.tvContentWord.setMaxLines(2);
			}
			// If the key has an image placeholder and realImagePath is known, the key is parsed
			// with the image getter. If it only has superscript markup, it is parsed as plain
			// HTML. Otherwise it is set as raw text.
			if (!TextUtils.isEmpty(withImageTag)) {
				if (CommonUtils.hasImageUrl(withImageTag) && !TextUtils.isEmpty(realImagePath)) {
                    withImageTag = withImageTag.replace("${ref_path}", realImagePath);
                    // adjustImageSpan then parses the same HTML again with a new ImageGetter and
                    // replaces this text, so each image is requested once per parse.
                    holder.tvContentWord.setText(Html.fromHtml(withImageTag ,new ImageGetter(context, holder.tvContentWord), null));
					adjustImageSpan(context,holder.tvContentWord,withImageTag);
				} else if (CommonUtils.hasHtmlSup(withImageTag)) {
                    holder.tvContentWord.setText(Html.fromHtml(withImageTag));
                 } else {
                    holder.tvContentWord.setText(withImageTag);
				}
			} else {
				// The text is cleared so that a recycled row does not keep showing the previous
				// word.
				holder.tvContentWord.setText("");
			}
			// The pinyin view is shown for items with spelling and hidden otherwise, since rows are
			// recycled.
			if (!TextUtils.isEmpty(wordListItemModel.getWyw_spell())) {
				// Visibility is set in both branches because recycled rows may arrive with the
				// pinyin line in either state.
				holder.tvContentPinyin.setVisibility(View.VISIBLE);
				holder.tvContentPinyin.setTypeface(DictionaryComponent.typeFaceFzXssk);
				holder.tvContentPinyin.setText(wordListItemModel.getWyw_spell());
			} else {
				holder.tvContentPinyin.setVisibility(View.GONE);
			}
			break;
		}
		//补齐item
		case TYPE_ITEM_EMPTY:
		{
			// A new filler is built when there is nothing to recycle or when the offered view is a
			// word row; any other convertView is reused as it is.
			if (convertView == null || convertView instanceof LinearLayout)
			{
				convertView = new View(parent.getContext());
				// Children of a ListView need AbsListView.LayoutParams, and the height is the
				// current mEmptyHeight.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mEmptyHeight);
				convertView.setLayoutParams(lp);
				convertView.setBackgroundResource(R.color.spelling_index_item_word);
			}
			break;
		}
		default:
			break;
		}

		return convertView;
	}

	//重置补齐条目高度
	public void resetEmptyItem()
	{
		// This does not call notifyDataSetChanged, so the filler row stays until the next refresh.
		this.mEmptyHeight = 0;
	}

	//获取数据
    public List<WordListItemModel> getData() {
        // Returns null when no model has been set; otherwise it returns the model's item list,
        // which may itself be null.
        return data == null ? null : data.getItems();
    }

    private int mEmptyHeight;

	public void setEmptyItemHeight(int h)
	{
        this.mEmptyHeight = h;
		// A refresh is needed so that getCount picks up the extra filler slot right away.
		this.notifyDataSetChanged();
	}

	final class Holder
	{
		private TextView tvContentPinyin;// 拼音

		private TextView tvContentWord;// 词语

		private RelativeLayout llContentWrap; // 词语和拼音的wrap

		private View divide;// 分割线
		
		private RelativeLayout llItem;// 条目

	}
    public void setRealImagePath(String realImagePath) {
        this.realImagePath = realImagePath;
    }

    /**
     * Returns an empty LevelListDrawable at once while Glide fetches the bitmap. When the bitmap
     * arrives, it is added as level 1, sized to the text height, and the TextView is told to lay
     * out its text again.
     */
    private final class ImageGetter implements Html.ImageGetter { // 设置图片
        private Context context;
		TextView mTv;
		int mImgSize;

		public ImageGetter(Context context, TextView mTv) {
            this.context = context;
			this.mTv = mTv;
			// This size is the target size Glide is asked for; the size actually drawn is set
			// later from the text size.
			this.mImgSize = context.getResources().getDimensionPixelOffset(R.dimen.spelling_index_item_word_textsize);
        }

        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable drawable = new LevelListDrawable();
            source = source.replace("${ref_path}", sFefPath);
            Glide.with(context)
                    .load(source)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(mImgSize, mImgSize) {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
							if (resource != null) {
								BitmapDrawable b = new BitmapDrawable(context.getResources(), resource);
								// The drawable starts with no level holding a bitmap, so nothing
								// is drawn until this level is added and selected.
								drawable.addLevel(1, 1, b);
								int textSize = (int) mTv.getTextSize();
								// For a text size of 42.0f, the image is drawn as a 42 by 42
								// square.
								drawable.setBounds(0, 0, textSize, textSize);
								drawable.setLevel(1);
								// Setting the same text again makes the TextView measure its spans
								// once more, so the new bounds of the drawable take effect.
								mTv.setText(mTv.getText());
								mTv.refreshDrawableState();
							}
						}
					});
            return drawable;
        }
    }

    public void setGraviteLeft(boolean graviteLeft) {
        this.graviteLeft = graviteLeft;
    }

	//设置图片的属性
	public void adjustImageSpan(Context context, TextView view, String content) {
		content = content.replace("\r\n","<br />");
		Spanned spanned = Html.fromHtml(content, new ImageGetter(context, view), null);
		// Spans can only be replaced when the result is a SpannableStringBuilder; any other
		// Spanned is set without changes.
		if (spanned instanceof SpannableStringBuilder) {
			ImageSpan imageSpans[] = spanned.getSpans(0, spanned.length(), ImageSpan.class);
			for (ImageSpan imageSpanTemp : imageSpans) {
				int start   = spanned.getSpanStart(imageSpanTemp);
				int end     = spanned.getSpanEnd(imageSpanTemp);
				Drawable d  = imageSpanTemp.getDrawable();
				// ALIGN_BASELINE sits the image on the text baseline instead of the default bottom
				// alignment, which lines it up with the characters around it.
				ImageSpan tempImageSpan = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
				((SpannableStringBuilder) spanned).setSpan(tempImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				((SpannableStringBuilder) spanned).removeSpan(imageSpanTemp);
			}
		}
		view.setText(spanned);
	}
}
