/*
 * Runs a hold-to-scan camera screen that reads Chinese text and looks up one character at a time.
 * On every resume it makes sure OCR data is present: it fetches the download entity once, compares
 * the stored "tess_data_version" with the server version, and either shows the download dialog or
 * starts the camera. The camera opens only once a SurfaceView is inflated and its surface exists,
 * after which CaptureActivityHandler drives decoding and calls back handleDecode. Each result is
 * filtered, checked against the word already shown and queried through the presenter. After each
 * outcome, startTakeWord asks for another frame, but only while the button is held, so releasing
 * it ends the loop.
 */
package com.soldedor.android.classical.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.CrossSearchEntity;
import com.soldedor.android.classical.dao.http.entity.OcrUrlEntity;
import com.soldedor.android.classical.dao.model.DictWord;
import com.soldedor.android.classical.ocr.camera.CameraManager;
import com.soldedor.android.classical.ocr.decode.CaptureActivityHandler;
import com.soldedor.android.classical.ocr.decode.InactivityTimer;
import com.soldedor.android.classical.ocr.utils.SensorControler;
import com.soldedor.android.classical.ocr.view.ScanMaskView;
import com.soldedor.android.classical.ocr.view.TessDataDownloadDialog;
import com.soldedor.android.classical.setting.service.clipboardsearchservice.widget.DictWordDetailView;
import com.soldedor.android.classical.setting.service.clipboardsearchservice.widget.presenter.DictWordDetailPresenterImpl;
import com.soldedor.android.classical.setting.service.clipboardsearchservice.widget.presenter.IDictWordDetailPresenter;
import com.soldedor.android.classical.utils.GuideUtils;
import com.soldedor.android.classical.utils.NetworkTool;
import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.soldedor.android.classical.utils.StringUtil;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.List;

/**
 * Acts as the surface callback for the preview and as the presenter's view, so lookup results and
 * errors come back through the IView methods below.
 */
public class ScannerActivity extends DictWrapActivity implements SurfaceHolder.Callback, Camera.ShutterCallback, IDictWordDetailPresenter.IView {
	private static final String TAG = "ScannerActivity";
	@BindView(R.id.shortcut) ViewStub mSurfaceViewStub;
	@BindView(R.id.checkbox) RelativeLayout mRlRootView;
	@BindView(R.id.search_bar) ImageView mIvFlash;
	@BindView(R.id.radio) ScanMaskView mMaskView;
	@BindView(R.id.edit_query) TextView mTvBtnTakeWord;
	@BindView(R.id.action_bar) TextView mTvTakeWordBottomTip;
	@BindView(R.id.action_bar_container) TextView mTvTakeWordTopTip;
	@BindView(R.id.action_mode_bar) ImageView mIvScanLine;
	@BindView(R.id.action_mode_bar_stub) ImageView mIvScanBox;
	@BindView(R.id.submenuarrow) ImageView mIvBack;
	@BindView(R.id.decor_content_parent) DictWordDetailView mDetailView;
	@BindView(R.id.search_badge) ImageView mIvTest;

	/**
	 * Set true in surfaceCreated and false in surfaceDestroyed; initCamera uses it to decide
	 * between opening the driver at once and waiting for the surface callback.
	 */
	private boolean mHasSurface;
	private InactivityTimer mInactivityTimer;
	private CaptureActivityHandler mCaptureActivityHandler;
	private TranslateAnimation mTranslateAnim;
	private DictWordDetailPresenterImpl mPresenter;
	private DictDataService mDataService;
	private OcrUrlEntity mOcrUrlEntity;
	private SharedPreferencesUtil mSharedPreferencesUtil;
	/**
	 * True only between ACTION_DOWN and ACTION_UP on the take-word button; startTakeWord and
	 * gotSearchMatchOneWord both check it, so nothing is decoded or shown after release.
	 */
	private boolean mIsTakeWordPressed;
	SurfaceView mSurfaceView;
	/**
	 * Screen rectangle of the scan box, null until the first window focus change; getCropRect
	 * hands it to the decoding side.
	 */
	private Rect mFrameRect;
	/**
	 * Created lazily by initDownloadDialog and reused afterwards, with only its entity replaced on
	 * later calls.
	 */
	private TessDataDownloadDialog mDownloadTessDataDialog;
	public static void start(Context context) {
		Intent intent = new Intent(context, ScannerActivity.class);
		// NEW_TASK lets a context that is not an activity, such as a service, start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void start(Context context, String type){
		Intent intent = new Intent(context, ScannerActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_camera_scanner;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		super.afterCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		// Must run before any CameraManager.getInstance call below, including the flash button
		// handler.
		CameraManager.init();
		mHasSurface = false;
		mDataService = DictServiceFactory.getFactory().getDataServiceByNet(this);
		mPresenter = new DictWordDetailPresenterImpl(this);
		if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()){
			mTvTakeWordTopTip.setText(R.string.dict_camera_take_word_tip_classical_chinese);
		}else{
			mTvTakeWordTopTip.setText(R.string.dict_camera_take_word_tip);
		}
		mDetailView.setNeedCollect(true);
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mIvFlash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CameraManager.getInstance().isFlashlightOn()){
					CameraManager.getInstance().setFlashLight(false);
					mIvFlash.setImageResource(R.drawable.dict_icon_camera_off_flash);
				}else{
					CameraManager.getInstance().setFlashLight(true);
					mIvFlash.setImageResource(R.drawable.dict_icon_camera_on_flash);
				}
			}
		});

		mTvBtnTakeWord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The flag is set before startTakeWord because startTakeWord does nothing while it
				// is false.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mIsTakeWordPressed = true;
					startTakeWord();
					mTvBtnTakeWord.setBackgroundResource(R.drawable.dict_icon_camera_take_word_click);
					mTvBtnTakeWord.setText(R.string.dict_camera_take_word_btn_press);
					mTvBtnTakeWord.setTextColor(getResources().getColor(R.color.white));
					mIvScanBox.setImageResource(R.drawable.dict_icon_camera_box);
					mIvScanLine.startAnimation(mTranslateAnim);
					mIvScanLine.setVisibility(View.VISIBLE);
					mIvBack.setVisibility(View.GONE);
					mIvFlash.setVisibility(View.GONE);
					mTvTakeWordBottomTip.setVisibility(View.VISIBLE);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mIsTakeWordPressed = false;
					mTvBtnTakeWord.setBackgroundResource(R.drawable.dict_icon_camera_take_word_normal);
					mTvBtnTakeWord.setText(R.string.dict_camera_take_word_btn_normal);
					mTvBtnTakeWord.setTextColor(getResources().getColor(R.color.dict_common_selected_color));
					mIvScanBox.setImageResource(R.drawable.dict_icon_camera_lock);
					mTranslateAnim.cancel();
					mIvScanLine.setVisibility(View.GONE);
					mIvBack.setVisibility(View.VISIBLE);
					mIvFlash.setVisibility(View.VISIBLE);
					mTvTakeWordBottomTip.setVisibility(View.GONE);
				}
				// Returning true consumes the DOWN event so that the matching UP is also delivered
				// here.
				return true;
			}
		});
		initAnim();
		initSensorControler();
	}


	private void initSensorControler() {
		SensorControler.getInstance().setCameraFocusListener(new SensorControler.CameraFocusListener() {
			@Override
			public void onFocus() {
				// The handler exists only between a successful camera open and onPause, so focus
				// requests outside that window are dropped.
				if(mCaptureActivityHandler != null){
					mCaptureActivityHandler.requestAutoFocus();
				}
			}
		});
	}

	private void initData() {
		mInactivityTimer = new InactivityTimer(this);
		mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
	}

	private void initAnim() {
		// Slides the scan line from one of its own heights above its place down to its place; over
		// 2000 ms, restarting without end until cancel is called on release.
		mTranslateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,
				Animation.RELATIVE_TO_SELF,  0,
				Animation.RELATIVE_TO_SELF,  -1f,
				Animation.RELATIVE_TO_SELF,  0);
		mTranslateAnim.setDuration(2000);
		mTranslateAnim.setFillAfter(true);
		mTranslateAnim.setRepeatMode(Animation.RESTART);
		mTranslateAnim.setRepeatCount(Animation.INFINITE);
	}

	/**
	 * True from onStart/onResume until onSaveInstanceState or onStop; initDownloadDialog checks it
	 * so the dialog is not shown after the activity state has been saved.
	 */
	private boolean mStateEnable = false;

	@Override
	protected void onStart() {
		SensorControler.getInstance().onStart();
		super.onStart();
		mStateEnable = true;
	}

	@Override
	protected void onResume() {
		mStateEnable = true;
		super.onResume();
		// Runs on every resume, so coming back from the dialog or from the background re-checks
		// the data and reopens the camera that onPause closed.
		initTessData();
	}

	/**
	 * Examples: stored version 0 shows the download dialog; stored 2 with server 3 shows it with
	 * the update text; stored 3 with server 3 only checks that the file exists. Without an entity
	 * it fetches one first.
	 */
	private void initTessData() {
		if (mOcrUrlEntity == null){
			getOcrUrl();
		}else{
			int version = mSharedPreferencesUtil.getInt("tess_data_version", 0);
			if (version == 0){
				initDownloadDialog(mOcrUrlEntity);
			}else if (version < mOcrUrlEntity.getVersion()){
				mOcrUrlEntity.setDetail(getString(R.string.dict_camera_ocr_tess_data_update_tips));
				initDownloadDialog(mOcrUrlEntity);
			}else{
				checkTessDataExists(mOcrUrlEntity);
			}
		}
	}

	/**
	 * The entity may be null here when the fetch failed, and it is passed to the dialog as is.
	 */
	private void checkTessDataExists(OcrUrlEntity ocrUrlEntity){
		if(!PackageUtils.checkTraineddataExists()){
			initDownloadDialog(ocrUrlEntity);
		}else{
			startCamera();
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The scan box's screen position is known only after layout, so it is recomputed on each
		// focus change and pushed to the mask view.
		mFrameRect = new Rect();
		mIvScanBox.getGlobalVisibleRect(mFrameRect);
		Log.e(TAG, "rect left=" + mFrameRect.left + "  rect top=" + mFrameRect.top+
				"    rect right=" + mFrameRect.right+ "   rect bottom=" + mFrameRect.bottom);
		mMaskView.setRect(mFrameRect);
	}

	private void initCamera() {
		// The stub can be inflated only once, so the inflated view is kept and reused on later
		// resumes.
		if (mSurfaceView == null) {
			mSurfaceViewStub.setLayoutResource(R.layout.layout_camera_surface_view);
			mSurfaceView = (SurfaceView) mSurfaceViewStub.inflate();
		}
		SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
		// If the surface survived a pause, the camera opens now; otherwise surfaceCreated opens it
		// when the surface appears.
		if (mHasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the handler makes startTakeWord and autofocus requests no-ops until the camera
		// is reopened. Any exception while stopping finishes the activity.
		if (mCaptureActivityHandler != null) {
			try {
				mCaptureActivityHandler.quitSynchronously();
				mCaptureActivityHandler = null;

				// The callback is removed only when no surface was delivered, leaving it
				// registered while a surface exists.
				if (!mHasSurface && mSurfaceView != null) {
					SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
					surfaceHolder.removeCallback(this);
				}
				CameraManager.getInstance().closeDriver();
			} catch (Exception e) {
				finish();
			}

		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Cleared before super saves state so no dialog is shown from this point on.
		mStateEnable = false;
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		mStateEnable = false;
		SensorControler.getInstance().onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		SensorControler.getInstance().clearControler();
		mDetailView.destroy();
		if (mInactivityTimer != null){
			mInactivityTimer.shutdown();
		}
		if (mPresenter != null){
			mPresenter.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * If openDriver reports failure, this returns without a handler, so scanning stays idle;
	 * exceptions close the screen. A new handler is made after each pause because onPause nulls
	 * the old one.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			boolean success = CameraManager.getInstance().openDriver(surfaceHolder);
			if (!success){
				return;
			}
		} catch (IOException | RuntimeException ioe) {
			finish();
			return;
		}
		if (mCaptureActivityHandler == null) {
			mCaptureActivityHandler = new CaptureActivityHandler(this);
		}
	}
	/**
	 * Failures while restarting are only printed; the screen stays open.
	 */
	public void restartPreview() {
		if (mCaptureActivityHandler != null){
			try{
				mCaptureActivityHandler.restartPreviewAndDecode();
			}catch (Exception e){
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onShutter() {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated callback from opening the driver twice.
		if (!mHasSurface) {
			mHasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next initCamera registers the callback again instead of opening the camera at once.
		mHasSurface = false;
	}

	public CaptureActivityHandler getCaptureActivityHandler() {
		return mCaptureActivityHandler;
	}

	public Rect getCropRect() {
		return mFrameRect;
	}

	public void handleDecode(String result) {
		// Resets the inactivity timer for each decoded result before processing it.
		mInactivityTimer.onActivity();
		handleResult(result);
	}

	private void handleResult(String result) {
		String keyword = StringUtil.filterChinese(result);
		// An empty result after filtering means nothing usable was read, so the next frame is
		// requested at once.
		if (TextUtils.isEmpty(keyword)){
			startTakeWord();
		}else {
			// Example: if filtering leaves a two-character string, only its first character is
			// looked up.
			if (keyword.length() > 1){
				//一条信息中包含多个字 且短时间内不会切换 默认取第一个字
				keyword = keyword.substring(0, 1);
			}
			checkDuplicateWord(keyword);
		}
	}

	/**
	 * Skips the network when the same character is already on screen and just asks for the next
	 * frame; a different character or a hidden detail view leads to a lookup.
	 */
	private void checkDuplicateWord(String keyword){
		if (mDetailView != null && mDetailView.getVisibility() == View.VISIBLE){
			if (mDetailView.getSearchWord().equals(keyword)) {
				Log.e("ocr_time" , "重复并且已经展示的字 不做网络接口请求 recognize keyword=" + keyword + "   keyword=" + mDetailView.getSearchWord());
				startTakeWord();
			} else {
				queryWord(keyword);
			}
		}else {
			queryWord(keyword);
		}
	}
	/**
	 * Set when a lookup starts and read in gotSearchMatchOneWord to log its elapsed time.
	 */
	long startTime;
	private void queryWord(String keyword) {
		// Offline, the error view is shown with the keyword and scanning resumes after 200 ms;
		// online, the presenter's answer arrives in gotSearchMatchOneWord or showErrorView.
		if(!NetworkTool.networkAvailable(AppContextUtils.getContext())) {
			mDetailView.showErrorView("", keyword);
			mTvTakeWordTopTip.setVisibility(View.GONE);
			mDetailView.setVisibility(View.VISIBLE);
			mRlRootView.postDelayed(new Runnable() {
				@Override
				public void run() {
					startTakeWord();
				}
			}, 200);
		}else{
			startTime = System.currentTimeMillis();
			Log.e("ocr_time" , "摄像取字接口请求开始");
			mPresenter.getSearchMatchOneWord(mDataService, keyword, true);
		}
	}


	/**
	 * Creates the dialog at most once and then only swaps the entity. Without the data file both
	 * listener paths finish the activity. With it, both start the camera and reload the model.
	 */
	public void initDownloadDialog(OcrUrlEntity ocrUrlEntity){
		if (mDownloadTessDataDialog == null){
			mDownloadTessDataDialog = new TessDataDownloadDialog();
			mDownloadTessDataDialog.setDictHttpService(DictServiceFactory.getFactory().getHttpApi(this));
			mDownloadTessDataDialog.setDictDataService(DictServiceFactory.getFactory().getDataServiceByNet(this));
			mDownloadTessDataDialog.setOnDialogListener(new TessDataDownloadDialog.OnDialogListener() {
				@Override
				public void dismiss() {
					if(!PackageUtils.checkTraineddataExists()){
						finish();
					}else{
						startCamera();
						if (mCaptureActivityHandler != null){
							mCaptureActivityHandler.initRecognizeModel();
						}
					}
				}

				@Override
				public void complete() {
					if(!PackageUtils.checkTraineddataExists()){
						finish();
					}else{
						startCamera();
						if (mCaptureActivityHandler != null){
							mCaptureActivityHandler.initRecognizeModel();
						}
					}
				}
			});
		}
		mDownloadTessDataDialog.setOcrUrlEntity(ocrUrlEntity);
		// If the dialog is already attached, showing, being removed, or state is disabled, only
		// the entity changes; the next resume calls this again.
		if (!mDownloadTessDataDialog.isAdded() && !mDownloadTessDataDialog.isVisible()
				&& !mDownloadTessDataDialog.isRemoving() && isStateEnable()){
			mDownloadTessDataDialog.show(getSupportFragmentManager(), "");
		}
	}

	public boolean isStateEnable(){
		return mStateEnable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed reach here.
		isOutOfBounds(event);
		return super.onTouchEvent(event);
	}

	/**
	 * Any such touch event outside the detail view, whatever its action, hides the view, restores
	 * the top tip and resumes scanning after 200 ms.
	 */
	private void isOutOfBounds(MotionEvent event) {
		float x = event.getRawX();
		float y = event.getRawY();

		// 获得view的相对于整个屏幕的Rect对象
		RectF rect = calcViewScreenLocation(mDetailView);

		boolean isInViewRect = rect.contains(x, y);
		if( !isInViewRect){
			mDetailView.setVisibility(View.GONE);
			mTvTakeWordTopTip.setVisibility(View.VISIBLE);
			mRlRootView.postDelayed(new Runnable() {
				@Override
				public void run() {
					startTakeWord();
				}
			}, 200);
		}
	}

	/**
	 * Example: a view at screen position (40, 300) sized 600 by 200 gives RectF(40, 300, 640,
	 * 500).
	 */
	public static RectF calcViewScreenLocation(View view) {
		int[] location = new int[2];
		// 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
		view.getLocationOnScreen(location);
		return new RectF(location[0], location[1], location[0] + view.getWidth(),
				location[1] + view.getHeight());
	}


	@Override
	public void gotSearchMatchWords(List<DictWord> dWords, String keyword) {

	}

	@Override
	public void gotSearchMatchOneWord(CrossSearchEntity dWords, String keyword) {
		long endTime = System.currentTimeMillis() - startTime;
		Log.e("ocr_time" , "摄像取字接口请求结束 endTime=" + endTime + "ms");
		// The result is displayed only if the button is still held; a late answer after release is
		// dropped.
		if (mIsTakeWordPressed){
			long uiStartTime = System.currentTimeMillis();
			Log.e("ocr_time" , "UI展示注入数据开始");
			mDetailView.setWordInfo(dWords, keyword,true);
			mDetailView.setVisibility(View.VISIBLE);
			mTvTakeWordTopTip.setVisibility(View.GONE);
			long uiEndTime = System.currentTimeMillis() - uiStartTime;
			Log.e("ocr_time" , "UI展示结果 endTime=" + uiEndTime + "ms");
		}
		// The next frame is always scheduled; startTakeWord ignores it once the button is
		// released.
		mRlRootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				startTakeWord();
			}
		}, 200);
	}

	@Override
	public void showErrorView(String errorMsg) {
		mRlRootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				startTakeWord();
			}
		}, 200);
	}

	@Override
	public void showLoading(boolean isShow) {

	}

	public void startTakeWord(){
		// Requires both a held button and an open camera handler.
		if (mIsTakeWordPressed && mCaptureActivityHandler != null){
			mCaptureActivityHandler.startTakeWord();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case 4097:
				// For request code 4097 with an OK result, the returned folder id defaults to "0";
				// only a positive id while the detail view is shown records the collection.
				if (resultCode == Activity.RESULT_OK && data != null) {
					Bundle bundle = data.getExtras();
					String sourceId = bundle.getString("source_id");
					Log.d(TAG, "onActivityResult ADD_TO_COLLECT_CATALOG: source_id = " + sourceId);
					Log.d(TAG, "onActivityResult ADD_TO_COLLECT_CATALOG: fav_id = " + bundle.getString("fav_id"));
					long folderId = Long.valueOf(bundle.getString("fav_id", "0"));
					if (folderId > 0 && mDetailView.isShown()) {
						mDetailView.setCollectInfo(sourceId, folderId);
						// The guide toast is shown only while GuideUtils still reports it as due,
						// and is then marked as shown.
						if (GuideUtils.showCollectGuide()) {
							Toast.makeText(this, R.string.dict_collection_guide, Toast.LENGTH_SHORT).show();
							GuideUtils.setCollectGuide();
						}
					}
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Stores the entity so later resumes skip the request; the branching mirrors initTessData, and
	 * a null entity or a failed request falls back to checking the file alone.
	 */
	public void getOcrUrl() {
		String type = "OCR";
		String version = "1";
		DictServiceFactory.getFactory().getDataServiceByNet(this).getOcrUrl(type, version, new CommandCallback<OcrUrlEntity>() {
			@Override
			public void onSuccess(OcrUrlEntity ocrUrlEntity) {
				mOcrUrlEntity = ocrUrlEntity;
				if (ocrUrlEntity == null){
					checkTessDataExists(ocrUrlEntity);
				}else{
					int version = mSharedPreferencesUtil.getInt("tess_data_version", 0);
					if (version == 0){
						initDownloadDialog(ocrUrlEntity);
					}else if (version < ocrUrlEntity.getVersion()){
						ocrUrlEntity.setDetail(getString(R.string.dict_camera_ocr_tess_data_update_tips));
						initDownloadDialog(ocrUrlEntity);
					}else{
						checkTessDataExists(ocrUrlEntity);
					}
				}
			}

			@Override
			public void onFail(Throwable e) {
				checkTessDataExists(null);
			}
		});
	}

	/**
	 * Posts to the UI thread because callers may deliver the bitmap from another thread.
	 */
	public void setImage(final Bitmap bitmap) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mIvTest.setImageBitmap(bitmap);
			}
		});

	}

	/**
	 * The flash icon is read back from CameraManager so it matches the current flashlight state
	 * after reopening.
	 */
	public void startCamera() {
		initCamera();
		if (CameraManager.getInstance().isFlashlightOn()){
			mIvFlash.setImageResource(R.drawable.dict_icon_camera_on_flash);
		}else{
			mIvFlash.setImageResource(R.drawable.dict_icon_camera_off_flash);
		}
	}
}
