/*
 * Shows a list of image URLs as swipeable full-screen pages with loading progress, pinch zoom, and
 * optional save and delete buttons. init hands the same URL list to mUrls and to an
 * ImagePagerAdapter, whose instantiateItem inflates a page and binds a StaticHolder. The holder
 * starts the load through Utils.displayImage and receives the loader's progress, failure and
 * completion callbacks. Saving copies the disk-cached file of the current page into the public
 * Pictures folder. Deleting either passes the URL to an OnDeleteListener, or fades the page out
 * and calls removePictureFromView, which edits the shared list, rebuilds the pages, posts a
 * DeletePhtotoEvent and finishes the host Activity once no URLs remain.
 */
package com.nd.android.sdp.im.common.lib.pictureviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.androidprogresslayout.ProgressLayout;
import com.nd.android.sdp.im.common.lib.R;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewPager extends ViewPager {

	

	private static final String EXT_JPG = ".jpg";
	private static final String EXT_GIF = ".gif";
	private final int mBackgroundColor;
	private final int mInfoTextColor;
	private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
	private OnLongClickListener mOnLongClickListener;
	private ArrayList<String> mUrls;
	private DisplayImageOptions mOptions;
	/**
	 * Maps the integer visibility attribute to a View constant: 0 is visible, 1 invisible, 2 gone.
	 * Attribute values outside 0 to 2 have no entry in this array.
	 */
	private static final int[] VISIBILITY_FLAGS = new int[] { View.VISIBLE, View.INVISIBLE, View.GONE };
	private final int mDrawableBtnSave;
	private int mBtnSaveVisibility;
	private OnDeleteListener mOnDeleteClickListener;
	private ImagePagerAdapter mImagePagerAdapter;
	private int mBtnDeleteVisibility;
	private final int mDrawableBtnDelete;

	public void setOnPhotoViewTapListener(PhotoViewAttacher.OnViewTapListener pOnViewTapListener) {
		mOnViewTapListener = pOnViewTapListener;
	}

	public void setOnDeleteClickListener(OnDeleteListener pOnClickListener) {
		mOnDeleteClickListener = pOnClickListener;
	}

	public void setOnPhotoLongClickListener(OnLongClickListener pOnLongClickListener) {
		mOnLongClickListener = pOnLongClickListener;
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The ImageLoader singleton is configured only the first time. Later instances reuse
		// whatever configuration already exists, and saveCurrentPhoto's disk cache lookup also
		// relies on that configuration.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new WeakMemoryCache()).build();
			ImageLoader.getInstance().init(config);
		}

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhotoViewPager);
		mDrawableBtnSave = typedArray.getResourceId(R.styleable.PhotoViewPager_imcommonPhotoViewBtnSave, R.drawable.imcommon_btn_image_save);
		mDrawableBtnDelete = typedArray.getResourceId(R.styleable.PhotoViewPager_imcommonPhotoViewBtnDelete, R.drawable.imcommon_btn_delete);
		// Both visibility attributes default to index 0, so the save and delete buttons are
		// VISIBLE unless the layout says otherwise.
		mBtnSaveVisibility = VISIBILITY_FLAGS[typedArray.getInt(R.styleable.PhotoViewPager_imcommonPhotoViewBtnSaveVisibility, 0)];
		mBtnDeleteVisibility = VISIBILITY_FLAGS[typedArray.getInt(R.styleable.PhotoViewPager_imcommonPhotoViewBtnDeleteVisibility, 0)];
		// Colour attributes are read as resource ids and then resolved, defaulting to a black
		// background and white text.
		mBackgroundColor = getResources().getColor(typedArray.getResourceId(R.styleable.PhotoViewPager_imcommonBackgroundColor, android.R.color.black));
		mInfoTextColor = getResources().getColor(typedArray.getResourceId(R.styleable.PhotoViewPager_imcommonTextColor, android.R.color.white));
		mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.imcommon_default)
		.showImageForEmptyUri(R.drawable.imcommon_default)
		.showImageOnFail(R.drawable.imcommon_default)
		.cacheOnDisk(true)
		// The served image loader logs for all requests (L.writeLogs), not per set of options.
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
		setPageMargin(10);
	}

	public void init(ArrayList<String> pList, int position) {
		mUrls = pList;
		mImagePagerAdapter = new ImagePagerAdapter(pList);
		// init must run before saveCurrentPhoto, getCurrentUrl or removePictureFromView, because
		// those read mUrls and the adapter set here.
		setAdapter(mImagePagerAdapter);
		setCurrentItem(position);
	}

	public void saveCurrentPhoto() {

		int currentItem = getCurrentItem();
		// Looks up the file the loader cached for the current URL. A photo can only be saved once
		// its download has reached the disk cache, which cacheOnDisk(true) in mOptions enables.
		File inCache = DiskCacheUtils.findInCache(mUrls.get(currentItem), ImageLoader.getInstance().getDiskCache());
		if (inCache != null && inCache.exists()) {
			File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			String ext = "";
			if (Utils.isGifFile(inCache.getAbsolutePath())) {
				ext = EXT_GIF;
			} else {
				ext = EXT_JPG;
			}
			// The target name is the cached file's name plus ".gif" or ".jpg", so saving the same
			// URL again yields the same name.
			File desFile = new File(directory, inCache.getName() + ext);
			Utils.copyfile(inCache, desFile, true);
			// The media-scan broadcast asks the system to index the new file so media apps can
			// find it.
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(desFile);
			mediaScanIntent.setData(contentUri);
			getContext().sendBroadcast(mediaScanIntent);
			Toast.makeText(getContext(), R.string.imcommon_save_complete, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getContext(), R.string.imcommon_pic_not_dowloadyet, Toast.LENGTH_SHORT).show();
		}
	}

	public static interface OnDeleteListener {
		void onDelete(String url);
	}

	/**
	 * One holder per page: it keeps that page's views and URL, and acts as the click listener and
	 * as the loading and progress listener for its own image load.
	 */
	class StaticHolder implements OnClickListener, ImageLoadingListener, ImageLoadingProgressListener {
		private final ImageButton btnDelete;
		private final ImageButton btnSave;
		private final String mUrl;
		ImageView ivImage;
		ProgressLayout pl;
		TextView tvProgress;
        private final View rootView;

		public StaticHolder(View pView, String pUrl) {
			mUrl = pUrl;
            rootView = pView;
			pl = (ProgressLayout) pView.findViewById(R.id.progress_layout);
			ivImage = (ImageView) pView.findViewById(R.id.ivImage);
			btnSave = (ImageButton) pView.findViewById(R.id.btnSave);
			btnDelete = (ImageButton) pView.findViewById(R.id.btnDelete);
			btnSave.setOnClickListener(this);
			ivImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			tvProgress = (TextView) pView.findViewById(R.id.tvProgress);
			btnSave.setImageResource(mDrawableBtnSave);
			btnDelete.setImageResource(mDrawableBtnDelete);
			btnDelete.setOnClickListener(this);
			// The load starts here with this holder as both listeners, so the callbacks below
			// drive the page's state.
			Utils.displayImage(ivImage, pUrl, mOptions, this, this);
			pl.getChildAt(0).setBackgroundColor(mBackgroundColor);
			// The error text view is found by its tag inside ProgressLayout so that it can take
			// the configured text colour.
			TextView tvError = (TextView) pl.findViewWithTag("ProgressLayout.TAG_ERROR");
			tvError.setTextColor(mInfoTextColor);
			tvProgress.setTextColor(mInfoTextColor);
			pl.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v == btnSave) {
				saveCurrentPhoto();
			} else if (v == btnDelete) {
				deletePicture();
			} else if (v == pl) {
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		}

		private void deletePicture() {
			new AlertDialog.Builder(getContext()).setMessage(R.string.imcommon_delete_confirm)
					.setPositiveButton(R.string.imcommon_confirm, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// When a listener is set, deletion is left entirely to it and the page
							// stays. Without one, the page fades out and the URL is removed only
							// after the animation ends, so the page is not rebuilt while it is
							// still animating.
							if (mOnDeleteClickListener != null) {
								mOnDeleteClickListener.onDelete(mUrl);
							} else {
								Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
                                loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        removePictureFromView(mUrl);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
								rootView.startAnimation(loadAnimation);
							}
						}

					})
					.setNegativeButton(R.string.imcommon_cancel, null)
					.show();
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			pl.showProgress();
			tvProgress.setText("0%");
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			pl.showErrorText(getContext().getString(R.string.imcommon_load_failed));
			tvProgress.setVisibility(View.GONE);
			// After a failure no PhotoViewAttacher exists, so the long-click listener is attached
			// to the layout to keep the long press working.
			pl.setOnLongClickListener(mOnLongClickListener);

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			pl.showContent();
			// Zoom and pan are attached only after the bitmap arrives. The tap and long-click
			// listeners are routed through the attacher, and the save and delete buttons receive
			// their configured visibility only at this point.
			PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(ivImage);
			photoViewAttacher.update();

			photoViewAttacher.setOnViewTapListener(mOnViewTapListener);
			photoViewAttacher.setOnLongClickListener(mOnLongClickListener);
			btnSave.setVisibility(mBtnSaveVisibility);
			btnDelete.setVisibility(mBtnDeleteVisibility);
			tvProgress.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onProgressUpdate(String imageUri, View view, int current, int total) {
			// total is 0 when the size is unknown, so the percentage is skipped and division by
			// zero is avoided. Otherwise, for example, current 512 of total 2048 gives
			// 512*100/2048 = 25, shown as "25%".
			if (total != 0) {
				String percent = current * 100 / total + "%";
				tvProgress.setText(percent);
			}

		}

		// The served image loader's listener has no such callback (progress comes through
		// onProgressUpdate), so this one is not an override.
		public void onLoadingProgress(long current, long total) {
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<String> mUrls;

		public ImagePagerAdapter(ArrayList<String> pUrls) {
			mUrls = pUrls;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page,
			// so after a URL is removed each position shows the list's new entry.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return mUrls == null ? 0 : mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// The page's root view itself serves as the key that instantiateItem returns.
			return o == view;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			String url = mUrls.get(position);
			// The page is inflated without a parent and then added to the container explicitly.
			View view = LayoutInflater.from(getContext()).inflate(R.layout.imcommon_pager_image, null);
			new StaticHolder(view, url);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
			ImageView imageView = (ImageView) view.findViewById(R.id.ivImage);
			// Cancelling stops a load that is still running from delivering into a removed page,
			// and a GIF drawable is recycled to release its frames.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof GifDrawable) {
				((GifDrawable) drawable).recycle();
			}
		}
	}

	public String getCurrentUrl() {
		// Returns the URL of the page currently shown; it is valid only after init.
		return mUrls.get(getCurrentItem());
	}

	public static class DeletePhtotoEvent {
		public String url;

		public DeletePhtotoEvent(String pUrl) {
			url = pUrl;
		}
	}

	public void removePictureFromView(String pUrl) {
		mUrls.remove(pUrl);
		mImagePagerAdapter.notifyDataSetChanged();
		// List.remove drops only the first equal URL. The adapter rebuilds its pages before the
		// event is posted on the default EventBus.
		EventBus.getDefault().post(new DeletePhtotoEvent(pUrl));
		if (mUrls.isEmpty()){
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
		}
	}

	public void setBtnDeleteVisibility(boolean pBtnDeleteVisibility) {
		// true maps to VISIBLE and false to GONE, never INVISIBLE. The field governs pages that
		// load later, and the loop updates pages already present among this pager's children.
		mBtnDeleteVisibility = pBtnDeleteVisibility ? VISIBILITY_FLAGS[0] : VISIBILITY_FLAGS[2];
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			view.findViewById(R.id.btnDelete).setVisibility(mBtnDeleteVisibility);
		}
	}

	public void setBtnSaveVisibility(boolean pBtnSaveVisibility) {
		mBtnSaveVisibility = pBtnSaveVisibility ? VISIBILITY_FLAGS[0] : VISIBILITY_FLAGS[2];
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			view.findViewById(R.id.btnSave).setVisibility(mBtnSaveVisibility);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Exceptions of these two types from the standard interception are swallowed and reported
		// as not intercepting, so the touch continues to the page instead of crashing.
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}catch (ArrayIndexOutOfBoundsException e){
			return false;
		}
	}

	public static OnLongClickListener getJumpWebViewLongClickListener(final PhotoViewPager pPhotoViewPager) {
		return new OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				try {
					// Only URLs whose scheme the loader recognises as HTTP are opened in an
					// external viewer. A missing handler is ignored, and the long press is always
					// consumed.
					if (ImageDownloader.Scheme.ofUri(pPhotoViewPager.getCurrentUrl()) == ImageDownloader.Scheme.HTTP) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(pPhotoViewPager.getCurrentUrl()));
						v.getContext().startActivity(intent);
					}
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
		};
	}
}
