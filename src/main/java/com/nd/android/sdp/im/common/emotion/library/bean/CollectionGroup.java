/*
 * Builds and pages the collected picture emotions, reserving the first cell of the first page for
 * the add-to-collection entry so every stored emotion shifts one slot later. getPageCount and
 * getEmotionCount size the pages, and getEmotion maps a page and slot back to an array index.
 * getGridView uses those counts to fill a table for one page, wiring the shared click listener
 * plus per-cell touch and long-press handlers. Those handlers share one long-press flag, so a
 * press-end event is only reported after a press-start.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.R;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.utils.ImageUtils;
import com.nd.android.sdp.im.common.emotion.library.view.OnEmotionLongClickListener;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 
 * 收藏表情分组
 * 
 */
public class CollectionGroup extends PicGroup {
    
    /**
     * Set by any cell's long-press handler and cleared on that cell's up or cancel event; it is
     * one flag for the whole group, not one per cell.
     */
    private boolean mIsEmotionLongClick;
    
    public CollectionGroup(IFileStragedy pFileStragedy) {
		super(pFileStragedy);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getNormalImg() {
		return "drawable://" + R.drawable.emotion_view_tab_collections;
	}
	
	@Override
	public String getSelectedImg() {
		return "drawable://" + R.drawable.emotion_view_tab_collections;
	}

    /**
     * One extra slot is counted for the add entry, and a null array still yields a single page for
     * it; for example, with 8 cells per page, 15 emotions need ceil(16 / 8) = 2 pages and 16 need
     * ceil(17 / 8) = 3.
     */
    @Override
    public int getPageCount() {
        return mEmotionArrays == null ? 1 : (int) Math.ceil((float) (mEmotionArrays.length + 1)
                / (getColumn() * getRow()));
    }
    
    /**
     * A page is full when its last slot index (page + 1) * perPage - 1 still fits within the
     * emotion count; otherwise it holds the remainder plus one for the add slot. With 8 cells per
     * page and 10 emotions, page 0 gives 7 <= 10, so 8 cells, and page 1 gives 15 > 10, so 10 - 8
     * + 1 = 3 cells.
     */
    @Override
    public int getEmotionCount(int page) {
        int size = mEmotions.keySet().size();
        return ((page + 1) * (getColumn() * getRow()) - 1  <= size ? getRow() * getColumn() : size - getColumn() * getRow() * page + 1);
    }
    
    /**
     * With 8 cells per page, page 0 slot 1 reads index 0 and page 1 slot 0 reads index 7; a new
     * CollectionAddEmotion is created on every call for slot 0 of page 0.
     */
    @Override
    public Emotion getEmotion(int page, int position) {
        // the first slot of the first page is the "add to collection" entry
        return position == 0 && page == 0 ? new CollectionAddEmotion() : mEmotionArrays[getColumn() * getRow() * page + position - 1];
    }

	/**
	 * Child 0 of the inflated page layout is the table that receives the rows, and child 1 is the
	 * text shown when the page has no cells.
	 */
	@Override
	public View getGridView(final Context pContext, int pPosition,
            final int pWidth, final View.OnClickListener pOnClickListener, final OnEmotionLongClickListener onEmotionLongClickListener) {
        final LayoutInflater inflater = LayoutInflater.from(pContext);
        final FrameLayout view = (FrameLayout) inflater.inflate(R.layout.emotion_lib_pager_emotion, null);
        TableLayout tableLayout = (TableLayout) view.getChildAt(0);
        final int emotionCount = getEmotionCount(pPosition);
        if (emotionCount > 0) {
            // Row count is the ceiling of cells divided by columns, and the last row takes the
            // remainder: with 4 columns and 6 cells, rows = 5 / 4 + 1 = 2 and the last row holds 5
            // % 4 + 1 = 2.
            final int row = (emotionCount - 1) / getColumn() + 1;
		    for(int i = 0; i < row; i++) {
	            TableRow tableRow = new TableRow(pContext);
	            int column = i < row - 1 ? getColumn() : (emotionCount - 1)
	                    % getColumn() + 1;
	            for (int j = 0; j < column; j++) {
	                final Emotion emotion = getEmotion(pPosition, getColumn() * i + j);
	                LinearLayout inflate = (LinearLayout) inflater.inflate(R.layout.emotion_lib_view_item_pic_emotion, null);
	                final ImageView emotionView = (ImageView) inflate.getChildAt(0);
		            emotionView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		            ImageUtils.displayImage(emotionView, emotion.getThumbFileName());
		            inflate.setOnClickListener(pOnClickListener);
		            inflate.setOnLongClickListener(new View.OnLongClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }
                        
                        @Override
                        public boolean onLongClick(View view) {
                            // Returning true consumes the long press; the flag lets the touch
                            // listener report the matching onLongClickEnd when the finger lifts.
                            mIsEmotionLongClick = true;
                            onEmotionLongClickListener.onLongClickStart(view);
                            return true;
                        }
                    });
		            inflate.setOnTouchListener(new View.OnTouchListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }
                        
                        @Override
                        public boolean onTouch(View view, MotionEvent ev) {
                            // The add entry shows its pressed state by swapping its image, while
                            // other emotions get a background highlight; both are restored on up
                            // or cancel.
                            switch (ev.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (!(emotion instanceof CollectionAddEmotion)) {
                                    emotionView.setBackgroundResource(R.drawable.emotion_view_selectemotion_bg);
                                } else {
                                    emotionView.setImageResource(R.drawable.emotion_view_collection_add_selected);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if (!(emotion instanceof CollectionAddEmotion)) {
                                    emotionView.setBackgroundColor(view.getResources().getColor(android.R.color.transparent));
                                } else {
                                    emotionView.setImageResource(R.drawable.emotion_view_collection_add_normal);
                                }
                                // Only a press that began as a long click is ended here, and the
                                // flag is reset so the next ordinary tap does not fire
                                // onLongClickEnd.
                                if (mIsEmotionLongClick) {
                                    onEmotionLongClickListener.onLongClickEnd(view);
                                    mIsEmotionLongClick = false;
                                }
                                break;
                            default:
                                break;
                            }
                            // Returning false leaves the event unconsumed, so the view's own click
                            // and long-click detection still run.
                            return false;
                        }
                    });
		            tableRow.addView(inflate);
		            TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) inflate.getLayoutParams();
		            // Each cell gets an equal share of the given width; a short last row keeps
		            // full-width cells and is left-aligned rather than stretched.
		            layoutParams.width = pWidth / getColumn();
		            inflate.setLayoutParams(layoutParams);
		            // The tag links the view back to its emotion, since one click listener is
		            // shared by every cell.
		            inflate.setTag(emotion);
		            try {
		                // If encode throws, the cell is simply left without a content description.
		                emotionView.setContentDescription(String.valueOf(emotion.encode()));
		            } catch (Exception e) {
		                // not care
		            }
	            }
	            tableLayout.addView(tableRow);
	        }
        } else {
            TextView tvNoHistory = (TextView) view.getChildAt(1);
            tvNoHistory.setVisibility(View.VISIBLE);
            
        }
        return view;
	}

}
