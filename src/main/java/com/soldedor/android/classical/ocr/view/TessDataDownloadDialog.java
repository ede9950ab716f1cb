/*
 * Dialog that downloads a recognition model file and shows its progress on the download button. On
 * Wi-Fi, a tap uses the preset URL entity, or asks the presenter for one, which arrives in
 * getOcrUrlData. doDownloadPackage then fetches a session if none is cached, and downLoad starts
 * the DownloadManager transfer with a listener that updates the button, records the version and
 * notifies mListener. On a non-Wi-Fi connection, a tip dialog asks first, and its confirm() starts
 * the URL lookup. The services and listener come in through setters, which must be called before
 * the user taps.
 */
package com.soldedor.android.classical.ocr.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.DictHttpService;
import com.soldedor.android.classical.dao.http.entity.CsSessionEntity;
import com.soldedor.android.classical.dao.http.entity.OcrUrlEntity;
import com.soldedor.android.classical.ocr.presenter.DownloadTessDataPresenter;
import com.soldedor.android.classical.ocr.presenter.DownloadTessDataPresenterImpl;
import com.soldedor.android.classical.utils.DownloadUtil;
import com.soldedor.android.classical.utils.NetworkTool;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.downloader.BaseDownloader;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;

public class TessDataDownloadDialog extends DialogFragment implements DownloadTessDataPresenter.View, DialogInterface.OnKeyListener, TessDataDownloadTipDialog.OnDialogTipListener {

	/**tess data更新接口对象*/
	private DownloadTessDataPresenter mPresenter;
	/** 网络通讯服务实例 */
	private DictHttpService mDictHttpService;
	/** 缓存数据服务实例 */
	private DictDataService mDictDataService;
	/**tess data下载链接实体对象*/
	private OcrUrlEntity mOcrUrlEntity;
	/**日志标识*/
	private final static String TAG = "TessDataDownloadDialog";
	/**模型下载本地文件名*/
	public final static String MODEL_FILE_NAME = "chimodel_img.model";
	/**文件下载链接*/
	private String mUrl;
	/**下载链接session*/
	private String mSession;
	/**
	 * Used only to store the downloaded model's version under "tess_data_version" once a download
	 * completes.
	 */
	private SharedPreferencesUtil mSharedPreferencesUtil;
	/**下载button*/
	private Button mBtnDownload;
	/**下载百分比*/
	private long mProgress;
	/**下载提示文字*/
	private TextView mTvDownloadTips;
	/**提示弹出框*/
	private TessDataDownloadTipDialog mTipDialog;
	/**对话框关闭及下载完成监听*/
	private OnDialogListener mListener;
	/**当前注册的下载监听*/
	private DownloadObserver.OnDownloadListenerEx mDownloadListener;

	@Nullable
	@Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Touches outside the dialog do not close it, and key events go to onKey, so each close
		// path can pause the transfer and notify mListener.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setOnKeyListener(this);
		View downLayout = LayoutInflater.from(getContext()).inflate(R.layout.dict_dialog_camera_download, null);
		// The presenter reports the fetched URL back through getOcrUrlData on this fragment.
		mPresenter = new DownloadTessDataPresenterImpl(this);
		mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
		mBtnDownload = (Button) downLayout.findViewById(R.id.btn_download);
		// The dialog is dismissed first either way. The pause and the dismiss callback run only
		// when a listener is set, and the pause only once mUrl is known.
		downLayout.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dismissAllowingStateLoss();
				if(mListener != null){
					if(!(TextUtils.isEmpty(mUrl))) {
						stopDownloadTask();
					}
					mListener.dismiss();
				}
			}
		});
		mBtnDownload.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Taps do nothing until setDictDataService has been called.
				if (mDictDataService != null) {
					if (NetworkTool.isWifi(AppContextUtils.getContext())) {
						if (mOcrUrlEntity != null) {
							getOcrUrlData(mOcrUrlEntity);
						} else {
							mPresenter.getOcrUrl(mDictDataService);
						}
						// Shows the last known percentage, so the first tap reads "(0% )" and a
						// retry resumes from the stored value.
						StringBuilder stringBuilder = new StringBuilder();
						stringBuilder.append(AppContextUtils.getContext().getString(R.string.dict_being_download)).append("(").append(mProgress).append("% )");
						mBtnDownload.setText(stringBuilder.toString());
					} else if (NetworkTool.networkAvailable(AppContextUtils.getContext())) {
						initTipDialog();
					} else {
						Toast.makeText(AppContextUtils.getContext(), AppContextUtils.getContext().getString(R.string.dict_load_no_network_text), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		mTvDownloadTips = (TextView) downLayout.findViewById(R.id.tv_download_tips);
		// Uses the entity's detail text when it is non-empty; otherwise the fixed "50MB" size is
		// formatted into the default tip.
		if (mOcrUrlEntity != null) {
			if(!(TextUtils.isEmpty(mOcrUrlEntity.getDetail()))) {
				mTvDownloadTips.setText(mOcrUrlEntity.getDetail());
			}else {
				mTvDownloadTips.setText(String.format(AppContextUtils.getContext().getString(R.string.dict_camera_ocr_tess_data_download_tips), "50MB"));
			}
		} else {
			mTvDownloadTips.setText(String.format(AppContextUtils.getContext().getString(R.string.dict_camera_ocr_tess_data_download_tips), "50MB"));
		}
		return downLayout;
	}

	private void initTipDialog() {
		// Shown on the child fragment manager with this fragment as the listener, so its confirm
		// button calls confirm() here.
		mTipDialog = new TessDataDownloadTipDialog();
		mTipDialog.setOnDialogListener(this);
		mTipDialog.show(getChildFragmentManager(), "tip");
	}


	@Override public void onDestroy() {
		// Unregisters the download listener so that later progress or completion events no longer
		// reach this fragment's views.
		if (mDownloadListener != null) {
			DownloadManager.INSTANCE.unregisterDownloadListener(mDownloadListener);
			mDownloadListener = null;
		}
		super.onDestroy();
	}

	@Override
	public void getOcrUrlData(OcrUrlEntity ocrUrlEntity) {
		this.mOcrUrlEntity = ocrUrlEntity;
		mUrl = ocrUrlEntity.getUrl();
		//执行下载
		doDownloadPackage();
	}

	@Override
	public void onFailed(Throwable e) {

	}

	@Override
	public void toast(@StringRes int pStringRes) {

	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first back press acts; held-key repeats are ignored. Returning false leaves the
		// event unconsumed, so the dialog's default back handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dismissAllowingStateLoss();
			if(mListener != null){
				if(!(TextUtils.isEmpty(mUrl))) {
					stopDownloadTask();
				}
				mListener.dismiss();
			}
		}
		return false;
	}

	/**
	 * 已有session则直接下载，否则先获取session
	 */
	private void doDownloadPackage() {
		// The session is kept in a field, so after the first fetch every retry downloads straight
		// away.
		if (!TextUtils.isEmpty(mSession)) {
			downLoad();
		} else {
			getSession();
		}

	}

	private void downLoad() {
		Toast.makeText(AppContextUtils.getContext(), AppContextUtils.getContext().getString(R.string.dict_being_download), Toast.LENGTH_SHORT).show();
		// Only the parent directory of this path is used; the file is always saved under
		// MODEL_FILE_NAME. For a path like /x/y/z, the file becomes /x/y/chimodel_img.model.
		String path = DownloadUtil.getPkgLiteralRecognisePath();
		final File destFile = new File(path);
		File parent = new File(destFile.getParent());
		if (!parent.exists()) {
			//创建文件夹
			parent.mkdirs();
		}
		//设置下载配置
		DownloadOptions downloadOptions = new DownloadOptionsBuilder().fileName(MODEL_FILE_NAME)
		   .parentDirPath(destFile.getParent()).urlParam("session", mSession)
		   .downloader(BaseDownloader.class).build();
		DownloadManager downloadManager = DownloadManager.INSTANCE;
		downloadManager.start(AppContextUtils.getContext(), mUrl, downloadOptions);
		// The previously registered listener is removed before a new one is registered, so
		// repeated taps keep a single listener.
		if (mDownloadListener != null) {
			downloadManager.unregisterDownloadListener(mDownloadListener);
		}
		downloadManager.registerDownloadListener(AppContextUtils.getContext(),
		   mDownloadListener = new DownloadObserver.OnDownloadListenerEx() {
			   @Override
			   public void onProgress(String s, long current, long total) {
				   // Skipping a total below 1 avoids dividing by zero when the size is not yet
				   // known.
				   if (total >= 1L) {
					   Log.e("35hwm", "current=" + current);
					   Log.e("35hwm", "total=" + total);
					   Log.e("35hwm", "progress=" + total);
					   // Multiplying before dividing keeps integer precision: current=3 and
					   // total=8 give 300/8 = 37, whereas 3/8*100 would give 0.
					   long percent = 100L * current / total;
					   updateLoadingState(percent);
				   }
			   }

			   @Override
			   public void onProgressWithSpeed(String s, long l, long l1, long l2) {

			   }

			   @Override
			   public void onCancel(String s) {

			   }

			   @Override
			   public void onPause(String s) {

			   }

			   @Override
			   public void onComplete(String s) {
				   // The version is saved only if an entity was set. The dialog then closes before
				   // the toast and the complete callback.
				   if (mOcrUrlEntity != null) {
					   mSharedPreferencesUtil.putInt("tess_data_version", mOcrUrlEntity.getVersion());
				   }
				   dismissAllowingStateLoss();
				   Toast.makeText(AppContextUtils.getContext(), AppContextUtils.getContext().getString(R.string.dict_download_success), Toast.LENGTH_LONG).show();
				   if(mListener != null){
					   mListener.complete();
				   }
			   }

			   @Override
			   public void onError(String s, int i) {
				   // Only the button label changes; mProgress keeps its last value for the next
				   // attempt.
				   Toast.makeText(AppContextUtils.getContext(), AppContextUtils.getContext().getString(R.string.dict_load_no_network_text), Toast.LENGTH_LONG).show();
				   mBtnDownload.setText(AppContextUtils.getContext().getString(R.string.dict_download_restart));
			   }
		   });


	}

	/**
	 * 更新下载百分比
	 * @param progress
	 */
	public void updateLoadingState(long progress) {
		// Stores the percentage so that the download button's click handler can show it again.
		Log.e("35hwm", "progress=" + progress);
		mProgress = progress;
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(AppContextUtils.getContext().getString(R.string.dict_being_download)).append("(").append(mProgress).append("% )");
		mBtnDownload.setText(stringBuilder.toString());
	}

	/**
	 * 获取session
	 */
	private void getSession() {
		// Without mDictHttpService this does nothing. A null or empty session, or a failure, stops
		// the flow silently apart from logging.
		if (mDictHttpService != null) {
			mDictHttpService.queryOfflinePackageCsSession(new CommandCallback<CsSessionEntity>() {
				@Override
				public void onSuccess(CsSessionEntity result) {
					if (result != null && !TextUtils.isEmpty(result.getSession())) {
						Log.d(TAG, "result.getSession() ：= " + result.getSession());
						mSession = result.getSession();
						downLoad();
					}
				}

				@Override
				public void onFail(Throwable e) {
					Log.d(TAG, "Exception", e);
				}
			});
		}
	}

	public void setDictHttpService(DictHttpService dictHttpService) {
		this.mDictHttpService = dictHttpService;
	}

	public void setDictDataService(DictDataService dictDataService) {
		this.mDictDataService = dictDataService;
	}

	public void setOcrUrlEntity(OcrUrlEntity ocrUrlEntity) {
		this.mOcrUrlEntity = ocrUrlEntity;

	}
	/**
	 * Pauses rather than cancels the transfer, which DownloadManager identifies by mUrl.
	 */
	private void stopDownloadTask(){
		DownloadManager downloadManager = DownloadManager.INSTANCE;
		downloadManager.pause(AppContextUtils.getContext(),mUrl);
	}
	public void setOnDialogListener(OnDialogListener listener){
		this.mListener = listener;
	}

	/**
	 * Always asks the presenter for a fresh URL, even if an entity is already cached, and resets
	 * the label to 0%.
	 */
	@Override public void confirm() {
		mPresenter.getOcrUrl(mDictDataService);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(AppContextUtils.getContext().getString(R.string.dict_being_download)).append("(0%").append(" )");
		mBtnDownload.setText(stringBuilder.toString());
	}

	/**
	 * complete() fires after a successful download; dismiss() fires when the user closes the
	 * dialog with the close icon or back key.
	 */
	public interface OnDialogListener{
		public void complete();
		public void dismiss();
	}

	/**
	 * Clearing the listener means any close or completion event after detach skips the callbacks.
	 */
	@Override public void onDetach() {
		mListener = null;
		super.onDetach();
	}
}
