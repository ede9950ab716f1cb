/*
 * Keeps a row of avatar images, one per user id, inside a parent view group, and scrolls the
 * surrounding horizontal scroll view to its right end as the row grows. The single shared instance
 * from getInstance must first get its context, parent and scroll view through init; only then can
 * addView be called. viewCache maps each uid to its image so removeView can find it. clear empties
 * only that map.
 */
package com.nd.android.mycontact.common;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.nd.android.mycontact.R;
import com.nd.contentService.ContentServiceAvatarManager;

import java.util.HashMap;

public class BottomContent {
	private HashMap<Long, ImageView> viewCache = new HashMap<Long, ImageView>();
	private Context context;
	private ViewGroup parentView;
	private HorizontalScrollView scrollView;
	private Handler handler;

	private static BottomContent instance;

	public BottomContent() {

	}

	public static BottomContent getInstance() {
		if (instance == null) {
			instance = new BottomContent();
		}
		return instance;
	}

	public void init(Context context, ViewGroup parentView,
			HorizontalScrollView scrollView) {
		this.context = context;
		this.parentView = parentView;
		this.scrollView = scrollView;
		// Handler() binds to the looper of the calling thread, so init must run on a thread that
		// has one, normally the main thread.
		this.handler = new Handler();

	}

	public void addView(long uid, View.OnClickListener clickListener) {
		ImageView img = createView();
		// A repeated uid replaces the cached image, while the earlier image stays in parentView.
		viewCache.put(uid, img);
		parentView.addView(img);
		ContentServiceAvatarManager.displayAvatar(uid, img);
		img.setOnClickListener(clickListener);
		scrollToRight();
	}
	
	public void removeView(long uid) {
		try {
			ImageView imageView = viewCache.get(uid);
			if (imageView != null) {
				parentView.removeView(imageView);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private ImageView createView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing parentView with attachToRoot false takes the layout params from the parent
		// without attaching; the view is added explicitly in addView.
		ImageView view = (ImageView) inflater.inflate(
				R.layout.tree_bottom_content_avatar, parentView, false);
		return view;
	}
	
	/**
	 * 向右滚动
	 */
	public void scrollToRight() {
		// Scrolls only once more than three avatars are cached; the scroll is posted 200 ms later
		// through the handler made in init.
		if (scrollView != null && viewCache.size() > 3) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_RIGHT);
				}
			}, 200);
		}

	}
	
	/**
	 * 清除以添加元素
	 */
	public void clear()
	{
		viewCache.clear();
	}
}
