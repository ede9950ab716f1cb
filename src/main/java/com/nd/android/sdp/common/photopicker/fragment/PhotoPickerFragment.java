/*
 * Runs a media picker screen. It loads photos and videos from MediaStoreHelper into a grid adapter
 * page by page, and lets the user switch directories from an animated drop-down list. It keeps a
 * horizontal strip of selected items, the preview button and the sort button in step with the
 * adapter's selection. A strategy chosen once from PickerConfig in onCreate decides what is
 * queried and whether a camera cell appears. Tapping a cell or the preview button opens a
 * full-screen gallery pager whose overlay controls write check changes back into the adapter,
 * while the host's done button moves between the title bar and the gallery. Camera captures return
 * through onActivityResult and are polled into the grid until the media store yields them.
 */
package com.nd.android.sdp.common.photopicker.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.nd.android.sdp.common.photopicker.DragImageActivity;
import com.nd.android.sdp.common.photopicker.ExtendGalleryVideoViewBinder;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nd.android.sdp.common.photopicker.adapter.IExtItemBinder;
import com.nd.android.sdp.common.photopicker.adapter.PhotoGridAdapter;
import com.nd.android.sdp.common.photopicker.adapter.PhotoPreviewListAdapter;
import com.nd.android.sdp.common.photopicker.adapter.PhotoTypeBinder;
import com.nd.android.sdp.common.photopicker.adapter.PopupDirectoryListAdapter;
import com.nd.android.sdp.common.photopicker.cameraext.CameraTypeBinder;
import com.nd.android.sdp.common.photopicker.config.ExtBinderConfig;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.event.OnItemCheckListener;
import com.nd.android.sdp.common.photopicker.event.OnPhotoClickListener;
import com.nd.android.sdp.common.photopicker.event.OnPhotoSelectListener;
import com.nd.android.sdp.common.photopicker.event.OnPreviewCloseListener;
import com.nd.android.sdp.common.photopicker.fragment.callback.IPhotoPickerCallback;
import com.nd.android.sdp.common.photopicker.strategy.IStrategy;
import com.nd.android.sdp.common.photopicker.strategy.OnlyImageStrategy;
import com.nd.android.sdp.common.photopicker.strategy.OnlyVideoStrategy;
import com.nd.android.sdp.common.photopicker.strategy.VideoAndImageStrategy;
import com.nd.android.sdp.common.photopicker.utils.EndlessRecyclerOnScrollListener;
import com.nd.android.sdp.common.photopicker.utils.FileTooBigException;
import com.nd.android.sdp.common.photopicker.utils.GalleryUtil;
import com.nd.android.sdp.common.photopicker.utils.ImageCaptureManager;
import com.nd.android.sdp.common.photopicker.utils.MediaStoreHelper;
import com.nd.android.sdp.common.photopicker.utils.NoDoubleClickUtils;
import com.nd.android.sdp.common.photopicker.utils.OverRangeException;
import com.nd.android.sdp.common.photopicker.utils.PermissionsUtils;
import com.nd.android.sdp.common.photopicker.utils.RxUtils;
import com.nd.android.sdp.common.photopicker.utils.VideoOverRangeException;
import com.nd.android.sdp.common.photopicker.widget.SpacesItemDecoration;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.video.LocalGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 主界面fragment
 */
public final class PhotoPickerFragment extends Fragment{

    private static final String TAG = "PhotoPickerFragment";
    /**
     * Argument key shared by newInstance, which stores the serialized config under it, and
     * onCreate, which reads it back.
     */
    public static final String EXTRA_KEY_CONFIG = "CONFIG";
    /**
     * Request code for DragImageActivity; onActivityResult reads its "photo_list" extra and
     * replaces the selection with it in the new order.
     */
    public static final int REQUEST_SORT_IMAGE = 112;

    /**
     * Rows per media query. regetDirData loads offset 0 to 49, and subscribeScroll loads page n
     * from offset n * PAGE_SIZE, so page 2 starts at row 100.
     */
    public static final int PAGE_SIZE = 50;
	/**
	 * Id given to a Photo built straight from a captured file path before the media store has
	 * indexed it; setValues hides the select check box for it and OriginalCheckListener skips
	 * selecting it.
	 */
	public static final int PHOTO_ID_BY_CAMERA = -333;

    /**
     * Set by initData and cleared by the first regetDirData run, so the config's preselected
     * images are merged into the selection only on the first load and not on later directory
     * switches.
     */
    private boolean isInit;
    /**
     * Directory id of the current grid contents; subscribeScroll reads it for every further page,
     * so paging follows the directory chosen last.
     */
    private int mCurrentParentId;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private PopupDirectoryListAdapter mDirectoryListAdapter;
    private ListView mDirectoryList;
    private LinearLayout mDirectoryListClickLn;
    private TextView mBtSwitchDirectory;
    private TextView mPreviewBtn;
    private TextView mSortBtn;
    private PickerConfig mPickerConfig;
    private PhotoGridAdapter mPhotoGridAdapter;
    private PhotoPreviewListAdapter mPreviewListAdapter;
    private RecyclerView mRvPreviewList;
    private ImageCaptureManager mImageCaptureManager;
    /**
     * Directory list load started in onCreate; cancelled in onDestroy.
     */
    private Subscription mGetDirSubscription;
    /**
     * First-page load of the current directory; each regetDirData call cancels the previous one
     * before starting another.
     */
    private Subscription mRefreshDirSubscription;
    /**
     * Polling started after a capture; it cancels itself on the first hit and onDestroy cancels it
     * as well.
     */
    private Subscription mCheckNewCaptureSubscription;
    /**
     * Paging subscription; replaced on every subscribeScroll call and cancelled in onDestroy.
     */
    private Subscription mScrollSubscription;
    /**
     * Host activity set in onAttach; supplies the toolbar handling, the done button view and the
     * selection-count updates.
     */
    private IPhotoPickerCallback mPhotoPickerCallback;

    /**
     * The host's done button view, which addDoneBtnToLayout moves between mFragmentBtnLn and the
     * gallery's bottom bar.
     */
    private View btnLayoutView;
    private LinearLayout mFragmentBtnLn;
    /**
     * Copied from the config in onCreateView; BigPhotoClickListener.isOriginal returns it to
     * decide whether the gallery offers the original-size check box.
     */
    private boolean mNeedOriginal;
    /**
     * Chosen in onCreate from the config; it filters media queries and decides per directory
     * whether the camera cell shows.
     */
    private IStrategy mStrategy;

    /**
     * Packs the config into the fragment arguments so it survives re-creation; onCreate reads it
     * back under EXTRA_KEY_CONFIG.
     */
    public static Fragment newInstance(PickerConfig pickerConfig){
        Fragment fragment = new PhotoPickerFragment();

        Bundle arg = new Bundle();
        arg.putSerializable(EXTRA_KEY_CONFIG, pickerConfig);
        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, because the view setup, selection changes and toolbar setup all
        // call through mPhotoPickerCallback.
        if (context instanceof IPhotoPickerCallback){
	        mPhotoPickerCallback = (IPhotoPickerCallback) context;
        }else {
            throw new IllegalArgumentException("Activity must be implements IPhotoPickerCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the stored config is null, a default-built config takes its place instead of
        // failing.
        mPickerConfig = (PickerConfig) getArguments().getSerializable(EXTRA_KEY_CONFIG);
        if (mPickerConfig == null) {
            mPickerConfig = new PickerConfig.Builder().build();
        }

        // Only-video takes precedence over the video flag; the camera flag reaches only the two
        // image-capable strategies, and OnlyVideoStrategy is built without it.
        if (mPickerConfig.isOnlyVideo()){
            mStrategy = new OnlyVideoStrategy();
        }else if (mPickerConfig.isVideo()){
            mStrategy = new VideoAndImageStrategy(mPickerConfig.isShowCamera());
        }else {
            mStrategy = new OnlyImageStrategy(mPickerConfig.isShowCamera());
        }

        mImageCaptureManager = new ImageCaptureManager(getActivity());
	    // Loading starts here rather than in onCreateView; because onCreateView calls
	    // setRetainInstance(true), onCreate does not run again on re-creation, and the loaded
	    // adapter is rebound to the new views.
	    initData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lets the adapter run filterInvalidPhoto each time the fragment resumes.
        if (mPhotoGridAdapter != null) {
            mPhotoGridAdapter.filterInvalidPhoto();
        }
    }

    private void initData() {
        // Creates the grid adapter, arms isInit so the first load merges preselected images, and
        // requests the first page with parent id -2 in only-video mode and -1 otherwise. The
        // directory list is then loaded separately.
        mPhotoGridAdapter = new PhotoGridAdapter();
        isInit = true;
        if (mPickerConfig.isOnlyVideo()){
            regetDirData(-2);
        }else {
            regetDirData(-1);
        }
        initDir();
    }

    private void initDir() {
        // Fetches every directory for the strategy on an io thread and adds them to the directory
        // adapter on the main thread; an error is only logged and leaves the list empty.
        mGetDirSubscription = MediaStoreHelper.getPhotoDirs(getActivity(), mStrategy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PhotoDirectory>>() {
                    @Override
                    public void call(List<PhotoDirectory> photoDirectories) {
                        mDirectoryListAdapter.addDirs(photoDirectories);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "initDir: " + throwable.getMessage());
                    }
                });
    }

    private void regetDirData(final int parentId) {
        // Clearing the adapter and cancelling the previous load first means a fast directory
        // switch cannot append results from the directory the user just left.
        mPhotoGridAdapter.clear();
        mCurrentParentId = parentId;

        if (mRefreshDirSubscription != null) {
            mRefreshDirSubscription.unsubscribe();
        }

	    // After the first load this stays null, and the null check in the success callback then
	    // skips adding selected photos.
	    ArrayList<String> selectImages = null;
	    if (isInit){
		    selectImages = mPickerConfig.getSelectImages();
		    isInit = false;
	    }

        // toList gathers the streamed page into one list, so zipWith pairs exactly one page with
        // one selection list and both are applied in a single main-thread callback.
        mRefreshDirSubscription = MediaStoreHelper.getMedias(getActivity(), parentId, mPickerConfig.getCannotSelectImages(), mStrategy, 0, PAGE_SIZE)
                .toList()
		        .zipWith(MediaStoreHelper.toPhotos(getActivity(), selectImages), new Func2<List<Photo>, List<Photo>, Pair<List<Photo>, List<Photo>>>() {
			        @Override
			        public Pair<List<Photo>, List<Photo>> call(List<Photo> photos, List<Photo> selectedPhotos) {
				        return Pair.create(photos, selectedPhotos);
			        }
		        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
		        .subscribe(new Action1<Pair<List<Photo>, List<Photo>>>() {
			        @Override
			        public void call(Pair<List<Photo>, List<Photo>> listListPair) {
				        // The page is added before the preselected photos, so the grid already
				        // holds its items when the selection is applied.
				        mPhotoGridAdapter.addPhotos(listListPair.first);
				        if (listListPair.second != null){
					        mPhotoGridAdapter.addSelectedPhotos(listListPair.second);
				        }
			        }
		        }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "regetDirData: " + throwable.getMessage());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Runs on completion: the grid returns to the top for the new directory,
                        // the preview button is refreshed, and paging is re-subscribed so its page
                        // counter starts over.
                        mRecyclerView.scrollToPosition(0);
                        setPreviewBtnState();
                        subscribeScroll();
                        // The camera cell is decided per directory by the strategy, using the same
                        // parentId this load was started with.
                        mPhotoGridAdapter.setShowCamera(mStrategy.showCamera(parentId));
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this instance across activity re-creation, so the adapter keeps its photos and
        // selection and only the views below are rebuilt.
        setRetainInstance(true);

        View rootView = inflater.inflate(R.layout.picker_fragment_photo_picker, container, false);

        mNeedOriginal = mPickerConfig.isNeedOriginal();

        // Limits and the original flag are pushed into the adapter on every view creation, from
        // the same config.
        mPhotoGridAdapter.setMaxCount(mPickerConfig.getMaxCount());
        mPhotoGridAdapter.setVideoMaxCount(mPickerConfig.getVideoMaxCount());
        mPhotoGridAdapter.setIsOriginal(mPickerConfig.isSelectImagesOriginal());
        // The directories already loaded move to an adapter on the new activity.
        List<PhotoDirectory> loadedDirs = new ArrayList<>();
        // The null check in the loop condition means the first creation copies nothing.
        for (int i = 0; mDirectoryListAdapter != null && i < mDirectoryListAdapter.getCount(); i++) {
            loadedDirs.add(mDirectoryListAdapter.getItem(i));
        }
        mDirectoryListAdapter = new PopupDirectoryListAdapter(getActivity());
        mDirectoryListAdapter.addDirs(loadedDirs);



        mFragmentBtnLn = (LinearLayout) rootView.findViewById(R.id.picker_title_done_ln);

	    // The host owns the done button; it is taken once per view creation and first placed in
	    // the title bar layout.
	    btnLayoutView = mPhotoPickerCallback.getCompleteButtonView();
	    addDoneBtnToLayout(mFragmentBtnLn);



	    mBtSwitchDirectory = (TextView) rootView.findViewById(R.id.tvTitle);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
	    mPhotoPickerCallback.setToolbar(toolbar);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        mPreviewBtn = (TextView) rootView.findViewById(R.id.preview);
        mSortBtn = (TextView) rootView.findViewById(R.id.sort_image);
        mDirectoryList = (ListView) rootView.findViewById(R.id.directory_list);
        mRvPreviewList = (RecyclerView) rootView.findViewById(R.id.photo_choose_preview);
        mDirectoryListClickLn = (LinearLayout) rootView.findViewById(R.id.ll_click_dismiss);
        mDirectoryList.setAdapter(mDirectoryListAdapter);
        // Opens the gallery over only the selected photos; PreviewOnClickListener ignores the tap
        // when the selection is empty.
        RxUtils.getClickObservable(mPreviewBtn).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                new PreviewOnClickListener().onClick(view, mPhotoGridAdapter.getSelectedPhotos());
            }
        });
        // Sets the preview button state for whatever selection the retained adapter already holds.
        setPreviewBtnState();
        // Three-column grid; the same manager is handed to the endless scroll listener in
        // subscribeScroll.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.picker_image_item_margin);

        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mPhotoGridAdapter);
        // Item animations are turned off for the grid here and for the preview strip in
        // initPreviewList.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
	    
	    // The title follows the same order of checks as the strategy choice in onCreate.
	    if (mPickerConfig.isOnlyVideo()){
		    mBtSwitchDirectory.setText(R.string.picker_all_video);
	    }else if (mPickerConfig.isVideo()){
		    mBtSwitchDirectory.setText(R.string.picker_video_image);
	    }else {
		    mBtSwitchDirectory.setText(R.string.picker_all_image);
	    }

        initPreviewList(spacingInPixels);

        initEvent(rootView);

        return rootView;
    }

	private void addDoneBtnToLayout(ViewGroup btnLn){

		if (parentActivityValid()) {

			ViewGroup doneBtnParent = (ViewGroup)btnLayoutView.getParent();
			if (doneBtnParent != null){
				doneBtnParent.removeAllViews();
			}
			btnLn.addView(btnLayoutView);
		}
	}

    private void initPreviewList(int spacingInPixels) {
        // Horizontal strip of selected photos, built from the adapter's selected list.
        mRvPreviewList.setItemAnimator(null);
        mRvPreviewList.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRvPreviewList.setLayoutManager(manager);


        mPreviewListAdapter = new PhotoPreviewListAdapter(getActivity(), mPhotoGridAdapter.getSelectedPhotos());
        // The close button on a strip item deselects the photo only if it is still selected, then
        // resyncs the strip and hides it once it is empty.
        mPreviewListAdapter.setCloseListener(new OnPreviewCloseListener() {
	        @Override
	        public void onClose(Photo photo) {
		        if (mPhotoGridAdapter.isSelected(photo)){
			        mPhotoGridAdapter.removePhoto(photo);
		        }
		        notifyPreviewList();
		        setPreviewListVisibility();
	        }
        });

        mRvPreviewList.setAdapter(mPreviewListAdapter);
    }

    private void initEvent(final View rootView) {
        mDirectoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the list, shows the chosen directory's name as the title and reloads the
                // grid from that directory's id.
                directoryListVisib(false);
                PhotoDirectory photoDirectory = mDirectoryListAdapter.getItem(position);
                int parentId = photoDirectory.getId();
                mBtSwitchDirectory.setText(photoDirectory.getName());
                regetDirData(parentId);
            }
        });

        // Attaches paging for the first view; regetDirData re-subscribes it after every completed
        // load.
        subscribeScroll();

        initExtBinderEvent();

        // Called after each check change in the grid. It refreshes the preview button, the strip's
        // visibility and contents, and reports the new count to the host.
        mPhotoGridAdapter.setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean OnItemCheck() {
                setPreviewBtnState();
                setPreviewListVisibility();
                notifyPreviewList();
                mPhotoPickerCallback.onSelectChange(mPhotoGridAdapter.getChoosePhotoCount());

	            // When the count reaches zero, the done button is re-added to the layout it
	            // already sits in; that parent is cleared first, so it ends up holding only the
	            // button.
	            if (mPhotoGridAdapter.getChoosePhotoCount() == 0){

		            addDoneBtnToLayout((ViewGroup)btnLayoutView.getParent());
	            }
                // Returning true reports the check as handled to the adapter.
                return true;
            }
        });
        // A visible overlay means the list is open, so the tap closes it. Otherwise the list is
        // sized to 70% of the root height, 700 px for a 1000 px root, before it opens.
        mBtSwitchDirectory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDirectoryListClickLn.getVisibility() == View.VISIBLE) {
                    directoryListVisib(false);
                } else if (parentActivityValid()) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDirectoryList.getLayoutParams();
                    layoutParams.height = Math.round(rootView.getHeight() * 0.7f);
                    mDirectoryList.setLayoutParams(layoutParams);
                    directoryListVisib(true);
                }
            }
        });

        // A tap on the dim area around the list closes it.
        mDirectoryListClickLn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directoryListVisib(false);
            }
        });

        // Sorting needs a non-empty selection and a live activity; the reordered list comes back
        // in onActivityResult under REQUEST_SORT_IMAGE.
        RxUtils.getClickObservable(mSortBtn).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                if (parentActivityValid()){

                    List<Photo> selectedPhotos = mPhotoGridAdapter.getSelectedPhotos();
                    if(null != selectedPhotos && !selectedPhotos.isEmpty() && parentActivityValid()){
                        DragImageActivity.start(getActivity(), REQUEST_SORT_IMAGE, (ArrayList) selectedPhotos);
                    }
                }
            }
        });
    }

    private void initExtBinderEvent(){
        // Photo cells share the adapter's selected list, select through OnPhotoSelectListener and
        // open the full-screen gallery through BigPhotoClickListener.
        try {
            PhotoTypeBinder photoBinder = new PhotoTypeBinder(mPhotoGridAdapter.getSelectedPhotos(), new OnPhotoSelectListener(mPhotoGridAdapter), mPhotoGridAdapter.showCamera());
            photoBinder.setOnPhotoClickListener(new BigPhotoClickListener());
            mPhotoGridAdapter.setPhotoTypeBinder(photoBinder);

            // With a camera cell, its binder is an instance of the config's binder class, created
            // by reflection with its no-argument constructor, or otherwise a CameraTypeBinder that
            // calls mOnCameraClickListener.
            if (mPhotoGridAdapter.showCamera()) {
	            IExtItemBinder extItemBinder;
	            if (mPickerConfig.getExtItemBinder() != null){
		            extItemBinder =  (IExtItemBinder) mPickerConfig.getExtItemBinder().newInstance();
	            }else {
		            extItemBinder = new CameraTypeBinder(mOnCameraClickListener);
	            }

	            mPhotoGridAdapter.setExtItemBinder(extItemBinder);
            }

        } catch (java.lang.InstantiationException e) {
            // Reflection failures are only printed, and the camera cell's binder is then left
            // unset.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void notifyPreviewList() {
        // Copies the selection into the strip and scrolls to its last entry, so the newest pick is
        // in view; with an empty selection the scroll target is -1.
        mPreviewListAdapter.resetData(mPhotoGridAdapter.getSelectedPhotos());
        mRvPreviewList.scrollToPosition(mPhotoGridAdapter.getSelectedPhotos().size() - 1);
        // Sorting is enabled only for two or more photos, since a single photo has no order to
        // change.
        mSortBtn.setEnabled(mPhotoGridAdapter.getSelectedPhotos().size() > 1);
    }

    private void setPreviewListVisibility() {
        // Visibility changes only on a transition, so a strip that is already in the right state
        // is left alone.
        if (mPhotoGridAdapter.getSelectedPhotos().isEmpty()) {
            if (mRvPreviewList.getVisibility() == View.VISIBLE) {
                mRvPreviewList.setVisibility(View.GONE);
            }
        } else {
            if (mRvPreviewList.getVisibility() == View.GONE) {
                mRvPreviewList.setVisibility(View.VISIBLE);
                // When the strip appears while the selected cell is near the bottom, the grid
                // scrolls up by the strip's height. This is posted so the height is read after the
                // strip has been laid out.
                if (isVisBottom(mRecyclerView)) {
                    mRvPreviewList.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.smoothScrollBy(0, mRvPreviewList.getHeight());
                        }
                    });
                }
            }
        }
    }

    private boolean isVisBottom(RecyclerView recyclerView) {
        // The cast holds because GridLayoutManager extends LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int selectPosition = mPhotoGridAdapter.getSelectIndex();
        // True only when more than 12 children are laid out and the selected index is within the
        // last three visible positions; with the last visible at 40, indices 38, 39 and 40
        // qualify.
        return visibleItemCount > 12 && selectPosition > lastPosition - 3 && selectPosition <= lastPosition;
    }

    private void subscribeScroll() {
        // The old subscription is cancelled before a new listener and subscription are created.
        if (mScrollSubscription != null) {
            mScrollSubscription.unsubscribe();
        }
        // Turns the endless-scroll callbacks into a stream of page numbers. Each page is queried
        // on an io thread for the current directory and strategy, and delivered to the grid on the
        // main thread.
        mScrollSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mGridLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        subscriber.onNext(current_page);
                    }
                });

            }
        })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Integer, Observable<List<Photo>>>() {
                    @Override
                    public Observable<List<Photo>> call(Integer integer) {
                        // Page n starts at row n * PAGE_SIZE, so page 3 starts at 150.
                        // buffer(PAGE_SIZE) gathers the streamed rows into lists of at most 50,
                        // and each list is added to the grid in one call.
                        return MediaStoreHelper.getMedias(getActivity(), mCurrentParentId, mPickerConfig.getCannotSelectImages(), mStrategy, integer * PAGE_SIZE, PAGE_SIZE).buffer(PAGE_SIZE);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Photo>>() {
                    @Override
                    public void call(List<Photo> photos) {
                        mPhotoGridAdapter.addPhotos(photos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "subscribeScroll: " + throwable.getMessage());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        setPreviewBtnState();
                    }
                });
    }

    public void setPreviewBtnState() {
        // Does nothing before the view exists, while mPreviewBtn is null, or after the activity is
        // gone; the enabled state and text both come from the adapter.
        if (mPreviewBtn != null && parentActivityValid()) {
            mPreviewBtn.setEnabled(mPhotoGridAdapter.isSendEnable());
            mPreviewBtn.setText(mPhotoGridAdapter.getPreviewBtnText(getActivity()));
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, such as a cancelled capture, is ignored for all three request
        // codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Request code 1 is the built-in camera started by mOnCameraClickListener. The file is
        // added to the gallery before the grid is refreshed from the path that ImageCaptureManager
        // holds.
        if (requestCode == 1) {
            mImageCaptureManager.galleryAddPic();
	        refreshAfterTakingPhoto(mImageCaptureManager.getCurrentPhotoPath());
        }else if (requestCode == ExtBinderConfig.REQUEST_TAKE_PHOTO_EXT){// 扩展照相机拍摄的照片，从Data中获得拍摄后的照片路径
	        // An extended camera must return a non-empty "captureImagePath"; a null or empty path
	        // throws here.
	        String photoPath = data.getStringExtra("captureImagePath");
			if (photoPath == null || photoPath.length() <= 0 ){
				throw new RuntimeException("Extended photo path cannot be null or empty.");
			}
	        GalleryUtil.galleryAddPic(getActivity(), photoPath);
	        refreshAfterTakingPhoto(photoPath);
        }else if (requestCode == REQUEST_SORT_IMAGE) {
            // A missing or empty sorted list leaves the selection unchanged; otherwise the
            // selection is replaced and both the grid and the strip redraw.
            ArrayList<Photo> photoList = data.getParcelableArrayListExtra("photo_list");
            if(null != photoList && !photoList.isEmpty()) {
                mPhotoGridAdapter.setSelectedPhotos(photoList);
                mPhotoGridAdapter.notifyDataSetChanged();
                mPreviewListAdapter.notifyDataSetChanged();
            }
        }
    }

	private void refreshAfterTakingPhoto(String photoPath){
		// With nothing selected yet, the capture opens at once in the preview gallery as a single
		// PHOTO_ID_BY_CAMERA photo, before the media store knows it. In both cases the grid is
		// then refreshed by polling.
		if (mPhotoGridAdapter.getSelectedPhotos().size() == 0) {
			Photo photo = new Photo(PHOTO_ID_BY_CAMERA, photoPath, 1);
			ArrayList<Photo> photos = new ArrayList<>();
			photos.add(photo);
			new PreviewOnClickListener().onClick(null, photos);
		}

		freshPictureList(photoPath);
	}

    private void freshPictureList(final String photoPath) {
        // The one-element array gives the anonymous subscriber a final reference that is filled
        // only after subscribe returns, so it can cancel its own subscription.
        final Subscription[] pollSubscription = new Subscription[1];
        // Every 500 ms, on an io thread, Photo.fromPath is tried until it returns a non-null Photo
        // for the captured path.
        pollSubscription[0] = mCheckNewCaptureSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Photo>() {
	                @Override
	                public Photo call(Long aLong) {
		                return Photo.fromPath(getActivity(), photoPath);
	                }
                })
                .filter(new Func1<Photo, Boolean>() {
                    @Override
                    public Boolean call(Photo photo) {
                        return photo != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Photo>() {
                    @Override
                    public void call(Photo photo) {
                        // The first hit goes to grid position 0 and becomes the cover of the first
                        // directory entry, if the list has any.
                        mPhotoGridAdapter.addPhoto(0, photo);
                        if (mDirectoryListAdapter.getCount() != 0) {
                            PhotoDirectory directory = mDirectoryListAdapter.getItem(0);
                            directory.setCoverId(photo.getId());
                            mDirectoryListAdapter.notifyDataSetChanged();
                        }

			            // Selects the capture unless it is already selected. Count limits are only
			            // logged, while a file that is too big or missing shows a toast.
			            if (!mPhotoGridAdapter.isContains(photo)) {

				            try {
					            mPhotoGridAdapter.selectPhoto(photo);
				            } catch (OverRangeException | VideoOverRangeException e) {
					            Log.e(TAG, "freshPictureList: " + e.getMessage());
				            } catch (FileTooBigException e) {
					            Toast.makeText(getActivity(), getActivity().getString(R.string.picker_file_too_big), Toast.LENGTH_LONG).show();
				            } catch (FileNotFoundException e) {
					            Toast.makeText(getActivity(), getActivity().getString(R.string.picker_file_not_exist), Toast.LENGTH_SHORT).show();
				            }
				            mPhotoGridAdapter.notifyDataSetChanged();
				            setPreviewBtnState();
		            }
                        // Polling stops after the first success, whether or not the selection
                        // succeeded.
                        pollSubscription[0].unsubscribe();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "freshPictureList:onError " + throwable.getMessage());
                    }
                });
    }

    public boolean isDirectoryGone() {
        // Returns true when the list was already hidden; otherwise it closes the list and returns
        // false, so the caller can tell that this call handled the closing.
        boolean b = true;
        if (mDirectoryListClickLn.getVisibility() == View.VISIBLE) {
            directoryListVisib(false);
            b = false;
        }

        return b;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the instance retained, onDestroy runs only when the fragment is finally removed, so
        // the loads and polling survive a re-creation and are cancelled here.
        if (mCheckNewCaptureSubscription != null) {
            mCheckNewCaptureSubscription.unsubscribe();
        }

        if (mScrollSubscription != null) {
            mScrollSubscription.unsubscribe();
        }

        if (mRefreshDirSubscription != null) {
            mRefreshDirSubscription.unsubscribe();
        }

        if (mGetDirSubscription != null) {
            mGetDirSubscription.unsubscribe();
        }
    }


    private void directoryListVisib(boolean isVisib) {

        // Opening slides the list down from one list height above its place (Y from -1 to 0) over
        // 300 ms, while the overlay fades in and the title arrow turns up. Closing runs the
        // reverse. The relative drawable setter is used from API 17 on, and the plain one below
        // that.
        if (isVisib) {
            Drawable navUp = CommonSkinUtils.getDrawable(getActivity(), R.drawable.general_top_icon_top);
            assert navUp != null;
            // The open arrow is sized by its intrinsic size and the close arrow by its minimum
            // size.
            navUp.setBounds(0, 0, navUp.getIntrinsicWidth(), navUp.getIntrinsicHeight());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                mBtSwitchDirectory.setCompoundDrawablesRelative(null, null, navUp, null);
            }else {
                mBtSwitchDirectory.setCompoundDrawables(null, null, navUp, null);
            }
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new FastOutSlowInInterpolator());

            mDirectoryList.startAnimation(translateAnimation);
            mDirectoryListClickLn.setVisibility(View.VISIBLE);
            mDirectoryListClickLn.animate()
                    .alpha(1)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                        }
                    })
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
        } else {

            mDirectoryListClickLn.animate()
                    .alpha(0)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The overlay stays VISIBLE until its fade ends; the title click and
                            // isDirectoryGone treat that visibility as "list open".
                            mDirectoryListClickLn.setVisibility(View.GONE);
                        }
                    })
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new FastOutSlowInInterpolator());
            mDirectoryList.startAnimation(translateAnimation);

            Drawable navUp = CommonSkinUtils.getDrawable(getActivity(), R.drawable.general_top_icon_down);
            assert navUp != null;
            navUp.setBounds(0, 0, navUp.getMinimumWidth(), navUp.getMinimumHeight());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                mBtSwitchDirectory.setCompoundDrawablesRelative(null, null, navUp, null);
            }else {
                mBtSwitchDirectory.setCompoundDrawables(null, null, navUp, null);
            }
        }
    }

    public ArrayList<IPickerData> getSelectPhotoList() {
        // Returns a new list, so changes the caller makes to it do not alter the adapter's
        // selection.
        return new ArrayList<IPickerData>(mPhotoGridAdapter.getSelectedPhotos());
    }

    public boolean getOriginal() {
        // Reports the user's current original-size choice held by the adapter.
        return mPhotoGridAdapter.isOriginal();
    }

	/* 照相按钮点击事件 */
	private View.OnClickListener mOnCameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View take_photo_view) {
	        if (!PermissionsUtils.cameraIsCanUse(getActivity())){
		        Toast.makeText(take_photo_view.getContext(), R.string.picker_no_camera_permission, Toast.LENGTH_SHORT).show();
	        }else {
		        RxPermissions.getInstance(take_photo_view.getContext())
				        .request(Manifest.permission.CAMERA)
				        .subscribe(new Action1<Boolean>() {
					        @Override
					        public void call(Boolean granted) {
						        if (parentActivityValid()) {
							        if (granted) {
								        if (mPhotoGridAdapter.isMax()) {
									        Toast.makeText(getActivity(), getActivity().getString(R.string.picker_over_max_count_tips, mPhotoGridAdapter.getMaxCount()), Toast.LENGTH_LONG).show();
								        }else {
									        try {
										        Intent intent = mImageCaptureManager.dispatchTakePictureIntent();
										        startActivityForResult(intent, 1);
									        } catch (ActivityNotFoundException | IOException | IllegalStateException e) {
										        Toast.makeText(take_photo_view.getContext(), R.string.picker_no_camera_permission, Toast.LENGTH_SHORT).show();
									        }
								        }
							        } else {
								        Toast.makeText(take_photo_view.getContext(), R.string.picker_no_camera_permission, Toast.LENGTH_SHORT).show();
							        }
						        }
					        }
				        }, new Action1<Throwable>() {
					        @Override
					        public void call(Throwable throwable) {
						        Log.e(TAG, "mOnCameraClickListener: " + throwable.getMessage());
					        }
				        });
	        }
        }
    };

	/**
	 * Gallery variant over its own list, either the current selection or a single captured photo,
	 * instead of the whole grid. It opens at index 0 with no camera offset, and page changes do
	 * not scroll the grid.
	 */
	class PreviewOnClickListener extends BigPhotoClickListener{

		private List<Photo> mSelectedPhotos = new ArrayList<>();
		private int mSize;

		public void onClick(View v, List<Photo> displayPhotoList) {

			mSelectedPhotos.clear();
			// The list is copied, so later selection changes made from inside the gallery do not
			// shift its pages.
			mSelectedPhotos.addAll(displayPhotoList);

			mSize = mSelectedPhotos.size();
			if (mSize == 0) {
				return;              // No data yet, do not respond to click
			}

			onClick(v, 0, false);
		}

		@Override
		protected List<Photo> getPhotoUrlList() {
			return mSelectedPhotos;
		}

		@Override
		protected Photo getCurrentPhoto(int position) {
			return mSelectedPhotos.get(position);
		}

		@Override
		protected int getPhotoSize() {
			return mSize;
		}

		@Override
		public void onPageSelected(int position) {
			pageSelected(position, false);
		}
	}

    /**
     * Opens the full-screen gallery at a tapped grid cell and, as the pager's page listener, keeps
     * the overlay controls in sync: index title, select check, original check and size labels.
     * Subclasses replace the photo source through the four protected accessors.
     */
    class BigPhotoClickListener implements OnPhotoClickListener, ViewPager.OnPageChangeListener {
        private TextView mImageSizeTv;
        private CheckBox mOriginalCheck;
        private CheckBox mBigImageCheck;
        private int mCurrentIndex;
        private TextView mTitleCountIv;
        private ViewPager mViewPager;
	    private TextView mVideoSize;
	    private LinearLayout mLnSend;

        static final int ROW_COUNT = 1;

        @Override
        public void onClick(View v, int position, boolean showCamera) {
            // A second tap within NoDoubleClickUtils' window is ignored, so the gallery is not
            // opened twice.
            if (NoDoubleClickUtils.isDoubleClick()){
                return;
            }
            showGallery(v, position, showCamera);
        }

        private void showGallery(final View v, int position, final boolean showCamera) {

            if (!parentActivityValid()){
                return;
            }

            // When the camera cell is shown, it occupies grid position 0, so tapped position 4 is
            // photo index 3; the tracker below adds the one back.
            mCurrentIndex = showCamera ? position - 1 : position;
            List<GalleryData> galleryDataList = getGalleryDataList();

            SimpleTracker tracker = new SimpleTracker() {
                @Override
                protected View getViewAt(int position) {
	                // Finds the thumbnail used for the open and close transition; null when that
	                // cell is not bound, for instance off screen.
	                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(showCamera ? position + 1 : position);
                    return viewHolder == null ? null : ((PhotoTypeBinder.ViewHolder)viewHolder).ivPhoto;
                }
            };

            Gallery gallery = Gallery.with(getActivity())
	            .loader(Loader
			                .with(getActivity())
			            .register(LocalGalleryVideo.class, new ExtendGalleryVideoViewBinder<>()))
	                .data(galleryDataList).position(mCurrentIndex).immersive(false);
            // The tracker is attached only when a thumbnail ImageView was tapped. The preview
            // button, or the null view passed after a capture, opens the gallery without the
            // transition.
            if (v instanceof ImageView){
                gallery.tracker(mRecyclerView, tracker);
            }

            final GalleryPager galleryPager = gallery.start();
            galleryPager.addExtView(R.layout.picker_override_title);
            galleryPager.addExtView(R.layout.picker_override_bottom_view);

	        // When the pager leaves the window, the done button returns to the fragment's title
	        // bar.
	        galleryPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
		        @Override
		        public void onViewAttachedToWindow(View v) {

		        }

		        @Override
		        public void onViewDetachedFromWindow(View v) {
			        addDoneBtnToLayout(mFragmentBtnLn);
		        }
	        });

            mViewPager = galleryPager.getViewPager();
            // This listener drives pageSelected for every page change.
            mViewPager.addOnPageChangeListener(this);

            initExtView(galleryPager);
        }

        private void initExtView(final GalleryPager galleryPager) {
            // Fills the overlay controls and moves the done button into the gallery's bottom bar
            // while the gallery is open. The back icon exits the pager and moves the button back.
            View view = galleryPager.getExtViewContainer();
            if (view != null) {
                ImageView backIv = (ImageView) view.findViewById(R.id.back_iv);
                backIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        galleryPager.exit();
	                    addDoneBtnToLayout(mFragmentBtnLn);
                    }
                });

	            mLnSend = (LinearLayout) view.findViewById(R.id.bottom_done_ln);

	            addDoneBtnToLayout(mLnSend);

                mTitleCountIv = (TextView) view.findViewById(R.id.photo_count);

                // Shows "current of total", using the 1-based position from
                // getShowCurrentPosition.
                mTitleCountIv.setText(getActivity().getString(R.string.picker_image_index,
                        getShowCurrentPosition(),
                        getPhotoSize()));
                mOriginalCheck = (CheckBox) view.findViewById(R.id.bottom_original);

                if (isOriginal()) {
                    mOriginalCheck.setVisibility(View.VISIBLE);
                } else {
                    mOriginalCheck.setVisibility(View.GONE);
                }
                mBigImageCheck = (CheckBox) view.findViewById(R.id.done_iv);
                mImageSizeTv = (TextView) view.findViewById(R.id.bottom_size_tv);
                mVideoSize = (TextView) view.findViewById(R.id.video_size);

                // Uses the index computed in showGallery, already corrected for the camera cell.
                Photo photo = getPhotoUrlList().get(mCurrentIndex);
                setValues(photo);
            }

        }

        protected List<Photo> getPhotoUrlList() {
            return mPhotoGridAdapter.getCurrentPhotos();
        }

        protected int getPhotoSize() {
            return mPhotoGridAdapter.photoSize();
        }

        protected int getShowCurrentPosition() {
            // 1-based, so page 0 shows as 1; returns 0 before the pager exists.
            return mViewPager != null ? mViewPager.getCurrentItem() + 1 : 0;
        }

        // Set the view value
        private void setValues(final Photo photo) {
            // Rebinds the overlay to one photo on each page change. Videos show their file size
            // and hide the original check; images show it only when isOriginal allows. Both check
            // listeners are rebuilt for this photo. The select check is disabled for photos that
            // cannot be selected, hidden for the capture placeholder, and otherwise shows whether
            // the photo is selected.
            if (photo == null) {
                throw new IllegalArgumentException("Photo is null");
            }
            // The check boxes are null until initExtView has found them.
            if (mOriginalCheck != null && mBigImageCheck != null){

	            if (photo.isVideo()){
		            mVideoSize.setVisibility(View.VISIBLE);
		            mVideoSize.setText(getActivity().getResources().getString(R.string.picker_video_size, getOriginalImageSize(photo)));
		            mOriginalCheck.setVisibility(View.GONE);
	            }else {

		            if (isOriginal()){
			            mVideoSize.setVisibility(View.GONE);
			            mOriginalCheck.setVisibility(View.VISIBLE);
		            }else {
			            mVideoSize.setVisibility(View.GONE);
		            }
	            }

	            setOriginalSizeTv(photo);

	            mOriginalCheck.setChecked(mPhotoGridAdapter.isOriginal());
	            mOriginalCheck.setOnClickListener(new OriginalCheckListener(photo));

	            mBigImageCheck.setOnClickListener(new ImageCheckListener(photo));

	            if (photo.isCannotSelect()) {
		            mBigImageCheck.setEnabled(false);
		            mBigImageCheck.setChecked(false);
	            } else {
		            mBigImageCheck.setEnabled(true);
		            if (photo.getId() == PHOTO_ID_BY_CAMERA) {
			            mBigImageCheck.setVisibility(View.GONE);
		            } else {
			            mBigImageCheck.setVisibility(View.VISIBLE);
			            mBigImageCheck.setChecked(mPhotoGridAdapter.isContains(photo));
		            }
	            }
            }

        }

        protected boolean isOriginal() {
            // Whether the config offers the original option at all, unlike the adapter's
            // isOriginal, which is the user's current choice.
            return mNeedOriginal;
        }

        protected Photo getCurrentPhoto(int position) {
            return mPhotoGridAdapter.getCurrentPhotos().get(position);
        }

		private void addPhotoWhenChecked(boolean isChecked, Photo photo) throws IllegalArgumentException {

			mBigImageCheck.setChecked(isChecked);
			if (isChecked){
				try {
					mPhotoGridAdapter.selectPhoto(photo);
				} catch (FileTooBigException e) {
					mBigImageCheck.setChecked(false);
					showToast(getString(R.string.picker_file_too_big));
					throw new IllegalArgumentException();
				} catch (OverRangeException e) {
					mBigImageCheck.setChecked(false);
					showToast(getString(R.string.picker_over_max_count_tips, mPhotoGridAdapter.getMaxCount()));
					throw new IllegalArgumentException();
				} catch (VideoOverRangeException e){
					showToast(getString(R.string.picker_video_over_max_count_tips, mPhotoGridAdapter.getVideoMaxCount()));
					throw new IllegalArgumentException();
				} catch (FileNotFoundException e) {
					showToast(getString(R.string.picker_file_not_exist));
					e.printStackTrace();
				}
			}else {
				mPhotoGridAdapter.removePhoto(photo);
			}
			setPreviewBtnState();
		}

		private void showToast(String content){
			// Toasts are dropped once the activity is gone or finishing.
			if (parentActivityValid()){
				Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
			}
		}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void pageSelected(int position, boolean isSmooth) {
            // Runs for every page change and returns early without an activity or adapter.
            Activity activity = getActivity();
            if (activity == null || mPhotoGridAdapter == null) {
                return;
            }
            Photo photo = getCurrentPhoto(position);
            setValues(photo);

            if (mTitleCountIv != null) {
                mTitleCountIv.setText(activity.getString(R.string.picker_image_index,
                        getShowCurrentPosition(),
                        getPhotoSize()));
            }

            // The pager's data is rebuilt from the current list each time, so it matches that list
            // as it is now, for instance after paging has appended more photos.
            if (mViewPager != null) {
                List<GalleryData> galleryDataList = getGalleryDataList();
                RecyclePagerAdapter pagerAdapter = (RecyclePagerAdapter) mViewPager.getAdapter();
                pagerAdapter.setDatas(galleryDataList);
	            pagerAdapter.notifyDataSetChanged();
            }

            // Only a page change from the grid gallery scrolls the grid, to show the cell after
            // the current one, limited to the last item and shifted by one for the camera cell.
            // Position 10 with a camera cell scrolls to 12; with 20 items, position 19 stays at
            // 19.
            if (isSmooth) {
                int smoothPosition;

                if (position + 1 < mPhotoGridAdapter.getItemCount()) {
                    smoothPosition = position + 1;
                } else {
                    smoothPosition = mPhotoGridAdapter.getItemCount() - 1;

                }
                if (mPhotoGridAdapter.showCamera()) {
                    mRecyclerView.scrollToPosition(smoothPosition + 1);
                } else {
                    mRecyclerView.scrollToPosition(smoothPosition);
                }
            }
        }

        private List<GalleryData> getGalleryDataList() {
            // Turns each photo path into a file-scheme URI. Images become GalleryImage entries,
            // with the same URI passed twice, and videos become LocalGalleryVideo entries, shown
            // by the ExtendGalleryVideoViewBinder registered in showGallery.
            List<Photo> photoUriPaths = getPhotoUrlList();
            List<GalleryData> galleryDataList = new ArrayList<>();
	        int photoUriPathsSize = photoUriPaths.size();
	        for (int i = 0; i < photoUriPathsSize; i++) {
		        Photo photo = photoUriPaths.get(i);
		        String url = Scheme.FILE.wrap(photo.getPath());
		        if(!photo.isVideo()){
			        GalleryImage galleryImage = GalleryImage.newImage(Uri.parse(url), Uri.parse(url));
			        galleryDataList.add(galleryImage);
		        }else {
			        LocalGalleryVideo galleryVideo = LocalGalleryVideo.newLocalVideo(Uri.parse(url));
			        galleryDataList.add(galleryVideo);
		        }
            }
            return galleryDataList;
        }

        @Override
        public void onPageSelected(int position) {
            pageSelected(position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        private void setOriginalSizeTv(Photo photo) {
            // The size label appears only when the user's original choice is on, the config offers
            // it, and the photo is an image, for example "(2.4 MB)".
            if (mPhotoGridAdapter.isOriginal() && isOriginal() && !photo.isVideo()) {
                mImageSizeTv.setVisibility(View.VISIBLE);
                mImageSizeTv.setText(String.format("(%s)", getOriginalImageSize(photo)));
            } else {
                mImageSizeTv.setVisibility(View.GONE);
            }
        }

        private String getOriginalImageSize(Photo photo) {
            // Returns an empty string when the file is missing or the activity is gone or
            // finishing.
            String sizeStr = "";
            File file = new File(photo.getPath());
            if (file.exists() && parentActivityValid()) {
                sizeStr = Formatter.formatFileSize(getActivity(), file.length());
            }
            return sizeStr;
        }

        /**
         * Stores the user's original-size choice in the adapter and refreshes the size label.
         * Turning it on also selects the photo if it is not yet selected, except for the capture
         * placeholder. A failed selection has already shown its toast in addPhotoWhenChecked and
         * is swallowed here.
         */
        public final class OriginalCheckListener implements View.OnClickListener {
            private Photo photo;

            public OriginalCheckListener(Photo photo) {
                this.photo = photo;
            }

            @Override
            public void onClick(View v) {
                if (v instanceof CheckBox) {
                    CheckBox buttonView = (CheckBox) v;
                    mPhotoGridAdapter.setIsOriginal(buttonView.isChecked());
                    if (photo != null) {
                        setOriginalSizeTv(photo);

	                    if (photo.getId() != PHOTO_ID_BY_CAMERA) {
		                    try {
			                    if (buttonView.isChecked() && !mPhotoGridAdapter.isContains(photo)){
				                    addPhotoWhenChecked(true, photo);
			                    }
		                    }catch (IllegalArgumentException ignored){}
	                    }

                    }
                }
            }
        }

        /**
         * By the time onClick runs, the click has already toggled the check box, so isChecked is
         * the state the user wants.
         */
        final class ImageCheckListener implements View.OnClickListener {

            private Photo photo;

            public ImageCheckListener(Photo photo) {
                this.photo = photo;
            }

            @Override
            public void onClick(View v) {
                if (v instanceof CheckBox) {
                    CheckBox c = (CheckBox) v;
                    try {
	                    addPhotoWhenChecked(c.isChecked(), photo);
                    }catch (IllegalArgumentException ignored){}
                }

            }
        }
    }

    private boolean parentActivityValid(){

        Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Hands the bundle to ImageCaptureManager before the superclass saves; onViewStateRestored
		// gives it back.
		mImageCaptureManager.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// The bundle is passed on as received, including null on a first creation.
		mImageCaptureManager.onRestoreInstanceState(savedInstanceState);
		super.onViewStateRestored(savedInstanceState);
	}
}
