/*
 * Shows a popup at the bottom of an activity that records a new clip or plays an existing
 * AudioInfo, and reports the outcome to an IOnRecordDialogResultListener. show stores the
 * attachment, dealWithExtraData picks the mode, and dealWithPlayMode sets the views. After that,
 * the RecorderButton callbacks wired in observeRecorder and observeCancelTips drive the timer
 * text, button visibility and CirculateBackgroundView animation. mForPlay, mRecordFilePath and
 * mTotalTimeInMilli are shared between those callbacks, the confirm and re-record buttons,
 * onDisPositively and the abandon prompt. Every dismiss restores the activity window alpha and
 * calls RecordPlayerManager.stopMusic.
 */
package com.nd.android.social.audiorecorder.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.social.audiorecorder.R;
import com.nd.android.social.audiorecorder.bean.AudioInfo;
import com.nd.android.social.audiorecorder.util.RecordPlayerManager;
import com.nd.module_collections.ui.widget.recorder.CirculateBackgroundView;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 
 * 录音弹出显示界面类
 */
public class AudioRecordDialog {
	/**
	 * Created once in initView and reused across show calls; every close path goes through its
	 * dismiss, which fires the OnDismissListener.
	 */
	private PopupWindow mPopupWindow;
	private Activity mActivity;
	/**
	 * Maximum recording length in seconds. It stays 0 until setMaxAudioDuration gets a positive
	 * value, and is handed to the RecorderButton each time startAnimation runs.
	 */
	private int mMaxAudioDuration;
	//当前弹出窗口时的附件信息，可以为空
	private AudioInfo mAudioAttach;
	//是否是播放模式，附件有uri且时长大于0时为播放模式
	private boolean mForPlay;
	
	private ViewHolder mHolder; //视图持有者
	private IOnRecordDialogResultListener mOnReocrdDialogResult; //录音结果的监听
	
	private CirculateBackgroundView.IGetVoiceLevelListener mGetVoiceLevelListener;
	//当前是录制模式时的录音路径，如果是播放模式则不用修改此项
	private String mRecordFilePath;
	/**
	 * Length of the last finished recording, set by onRecordEnd and reset to 0 on entering record
	 * mode; confirm passes it with mRecordFilePath into a new AudioInfo.
	 */
	private int mTotalTimeInMilli; //总的毫秒数
	
	/**
	 * Chooses what the abandon prompt's confirm does: true (set by onDisPositively) closes the
	 * popup, false (set by the re-record button) resets for a fresh recording.
	 */
	private boolean mIsFromCancel; //是不是从关闭弹出框的操作触发过来的

	public AudioRecordDialog(Activity activity) {
		mActivity = activity;
		initView(activity);  
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 显示录音弹出框
	 * @param attachInfo 已有的音频附件，为空时进入录制模式
	 */
	public void show(AudioInfo attachInfo){
		// Must be set before dealWithExtraData, which reads it to pick the mode; a null attachment
		// gives record mode.
		mAudioAttach = attachInfo;
		dealWithExtraData();
		/**
		 * 显示在底部
		 * 第一个参数parent 指定一个View并使用其window token启动窗口
		 * 第二个参数gravity 设置PopupWindow的对齐方式
		 * 第三个和第四个参数x和y分别设置PopupWindow的偏移位置   
		 */
		mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(),  
				Gravity.BOTTOM, 0, 150); 
		// Makes the whole activity window half transparent while the popup shows; onDismiss sets
		// it back to 1.0.
		transparentBackground(0.5f);
	}
	/**
	 * 返回当前是不是有弹出框
	 */
	public boolean isShowing(){
		return mPopupWindow != null && mPopupWindow.isShowing(); 
	}
	
	/**
	 * 设置最大音频时间，即最大的录制时间
	 * @param sec 秒数
	 */
	public void setMaxAudioDuration(int sec){
		// Zero or negative values only log a warning and keep the previous value.
		if(sec <= 0){
			Log.w("RecorderButton", "sec must be bigger than 0");
		}else{
			mMaxAudioDuration = sec;
		}
	}
	
	/**
	 * 设置当前录制或播放结果的监听
	 */
	public void setOnRecordDialogResultListener(IOnRecordDialogResultListener onRecordDialogResultListener){
		mOnReocrdDialogResult = onRecordDialogResultListener;
	}
	
	/**
	 * 根据附件信息判断当前模式并刷新界面
	 */
	private void dealWithExtraData(){
		/**
		 * 判断当前模式
		 */
		if(mAudioAttach != null && !TextUtils.isEmpty(mAudioAttach.getUri()) && mAudioAttach.getDuration() > 0){  //播放模式
			mForPlay = true;
		}else{
			mForPlay = false;
		}
		
		/**
		 * 如果是录制模式
		 * 1、设置波形类型为空闲波
		 */
		if(!mForPlay){
			// Sets wave type 11 on entering record mode; onRecordEnd switches it to 10 and the
			// abandon prompt sets 11 again.
			mHolder.animationCbv.setWaveType(11);
		}
		dealWithPlayMode();
	}

	/**
	 * 初始化控件
	 * 1、小喇叭和计时器计数
	 * 2、录制按钮的控件
	 * 3、动画的控件
	 * @param context 
	 */
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the popup's own MATCH_PARENT width and WRAP_CONTENT
		// height size the content.
		View view = inflater.inflate(R.layout.audio_view_record, null);
		
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onDismiss() {
				// Runs on every dismiss, whether from confirm, onDisPositively or the abandon
				// prompt, so the dimming set in show is undone here.
				transparentBackground(1.0f);
				RecordPlayerManager.getInstance().stopMusic();
			}
		});
		
		// Checked once, at construction: if other audio is playing, audio focus is requested and
		// stopMusic is called before the views are set up.
		if (RecordPlayerManager.getInstance().isSystemAudioPlaying(context)) {
			RecordPlayerManager.getInstance().requestAudioFocus(context);
			RecordPlayerManager.getInstance().stopMusic();
		}

		initHolder(view);
	}

	/**
	 * 初始化持有 以及关联监听者
	 * @param view
	 */
	private void initHolder(View view) {
		mHolder = new ViewHolder();
		mHolder.containerView = view.findViewById(R.id.rl_container);
		mHolder.bgTipsView = view.findViewById(R.id.ll_bg_tips);
		mHolder.cancelTv = (TextView)view.findViewById(R.id.tv_cancel_tips);
		mHolder.timerTv = (TextView)view.findViewById(R.id.tv_timer);
		mHolder.recorderBb = (RecorderButton)view.findViewById(R.id.rb_recorder);
		mHolder.reRecorderBtn = (Button)view.findViewById(R.id.btn_re_record);
		mHolder.confirmBtn = (Button)view.findViewById(R.id.btn_confirm);
		mHolder.speakTv = (TextView)view.findViewById(R.id.tv_speak);
		mHolder.hearTv = (TextView)view.findViewById(R.id.tv_hear);
		mHolder.animationCbv = (CirculateBackgroundView)view.findViewById(R.id.iv_for_move);
		mHolder.animationCbv.setGapBtwLeftAndRight(mHolder.animationCbv.getMeasuredWidth());
		
		// The animation view gets the voice level through this listener, which reads it from
		// recorderBb.
		mGetVoiceLevelListener = getVoiceLevelListener();
		mHolder.animationCbv.setGetVoiceLevelListener(mGetVoiceLevelListener);
		observeRecorder(); //监听录音的状态
		observeCancelTips(); //监听取消滑动等的操作
		/**
		 * 为弹出框点击关闭监听
		 */
		mHolder.containerView.setOnClickListener(new View.OnClickListener(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// A tap in the container goes through the same close logic as the back key, which
				// may ask before throwing a recording away.
				onDisPositively();
			}
		});
		
		/**
		 * 处理后退键
		 */
		mHolder.containerView.setOnKeyListener(new android.view.View.OnKeyListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts on ACTION_DOWN only, so one back press closes once rather than once for the
				// down and once for the up.
				if(event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK)
					{
						onDisPositively();
					}
				}
				// Returning false means the key event is not consumed here.
				return false;
			}
		});
		
		/**
		 * 处理重新录制按钮的点击事件
		 */
		mHolder.reRecorderBtn.setOnClickListener(new View.OnClickListener(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// Makes the abandon prompt reset for a new recording instead of closing the popup.
				mIsFromCancel = false;
				showAbandonTips(); 
			}
		});
		
		/**
		 * 处理确认按钮的点击事件
		 */
		mHolder.confirmBtn.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				AudioInfo result;
				// Play mode hands back the attachment unchanged; record mode builds a new
				// AudioInfo from the path and milliseconds stored by onRecordEnd.
				if (mForPlay) {
					result = mAudioAttach;
				}else{
					result = new AudioInfo(mRecordFilePath, mTotalTimeInMilli);
					// Size in bytes from getFileSize, which is 0 when the path is empty or the
					// file can't be read.
					result.setSize(getFileSize(mRecordFilePath));
				}
				if (mOnReocrdDialogResult != null) {
					mOnReocrdDialogResult.onRecordDialogResult(result);
				}
				// The listener is called before dismiss, so it runs while the popup is still
				// showing; onDismiss then restores the window alpha.
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * 处理播放模式
	 */
	private void dealWithPlayMode() {
		if(mForPlay){  //播放模式
			mHolder.recorderBb.setPlayerMode(mAudioAttach.getUri(), mAudioAttach.getDuration());
			// The attachment's duration is in milliseconds and the timer shows whole seconds: 4500
			// / 1000 = 4 gives 4''.
			mHolder.timerTv.setText(formatTime(mAudioAttach.getDuration() / 1000));
			mHolder.timerTv.setTextColor(mActivity.getResources().getColor(R.color.audio_recorder_hint_color));
			mHolder.speakTv.setVisibility(View.INVISIBLE);
			mHolder.hearTv.setVisibility(View.VISIBLE);
			mHolder.reRecorderBtn.setVisibility(View.VISIBLE);
			mHolder.confirmBtn.setVisibility(View.VISIBLE);
			// Cleared in both modes so deleteRecordFile and confirm never see a path from an
			// earlier show.
			mRecordFilePath = null;
		}else{  //非播放模式,当前是录制的，初始的状态的时候
			mHolder.recorderBb.reset();
			mHolder.timerTv.setText("");
			mHolder.speakTv.setVisibility(View.VISIBLE);
			mHolder.hearTv.setVisibility(View.INVISIBLE);
			mHolder.reRecorderBtn.setVisibility(View.INVISIBLE);
			mHolder.confirmBtn.setVisibility(View.INVISIBLE);
			mRecordFilePath = null;
			mTotalTimeInMilli = 0;
		}
	}

	/**
	 * 监听录音的开始/停止
	 */
	private void observeRecorder() {
		mHolder.recorderBb.setRecordStateObserver(new RecorderButton.RecordStateObserver() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onRecordTimeInc(int second) {
				// Both the recording and the playback ticks write whole seconds to the same timer
				// text.
				mHolder.timerTv.setText(formatTime(second));
			}

			@Override
			public void onPlayerTimeDes(int second) {
				mHolder.timerTv.setText(formatTime(second));
			}

			@Override
			public void onAudioStart() {
				// While audio runs, the hear hint and both buttons are hidden; onAudioEnd and
				// onAudioStop show them again with the final time.
				mHolder.hearTv.setVisibility(View.INVISIBLE);
				mHolder.reRecorderBtn.setVisibility(View.INVISIBLE);
				mHolder.confirmBtn.setVisibility(View.INVISIBLE);
				startAnimation();
			}

			@Override
			public void onAudioEnd(int totalTime) {
				mHolder.timerTv.setText(formatTime(totalTime));
				mHolder.hearTv.setVisibility(View.VISIBLE);
				mHolder.reRecorderBtn.setVisibility(View.VISIBLE);
				mHolder.confirmBtn.setVisibility(View.VISIBLE);
				endAnimation();
			}
			
			@Override
			public void onAudioStop(int totalTime) {
				mHolder.timerTv.setText(formatTime(totalTime));
				mHolder.hearTv.setVisibility(View.VISIBLE);
				mHolder.reRecorderBtn.setVisibility(View.VISIBLE);
				mHolder.confirmBtn.setVisibility(View.VISIBLE);
				endAnimation();
			}

			@Override
			public void onRecordPressed() {
				mHolder.speakTv.setVisibility(View.INVISIBLE);
				mHolder.timerTv.setTextColor(mActivity.getResources().
						getColor(R.color.audio_recorder_timer_color));
				// startAnimation also pushes mMaxAudioDuration to the button before the animation
				// length is computed.
				startAnimation();
			}

			@Override
			public void onRecordEnd(String recordPath, int totalTimeInMilli) {
				// The only place a recording path and length are stored; confirm, deleteRecordFile
				// and onDisPositively all read them.
				mRecordFilePath = recordPath; //设置当前录制的文件路径
				mTotalTimeInMilli = totalTimeInMilli; //当前的录制总时间
				mHolder.speakTv.setVisibility(View.INVISIBLE);
				mHolder.hearTv.setVisibility(View.VISIBLE);
				mHolder.reRecorderBtn.setVisibility(View.VISIBLE);
				mHolder.confirmBtn.setVisibility(View.VISIBLE);
				mHolder.timerTv.setTextColor(mActivity.getResources().
						getColor(R.color.audio_recorder_hint_color));
				mHolder.animationCbv.setWaveType(10);
				endAnimation();
			}

			/**
			 * 当录制取消的时候
			 */
			@Override
			public void onRecordCancel() {
				// Cancel and failure go back to the pre-recording look but leave mRecordFilePath
				// as it was, so an earlier finished recording still counts.
				mHolder.timerTv.setText("");
				mHolder.speakTv.setVisibility(View.VISIBLE);
				endAnimation();
			}

			/**
			 * 当录制失败的时候
			 */
			@Override
			public void onRecorderFail() {
				mHolder.timerTv.setText("");
				mHolder.speakTv.setVisibility(View.VISIBLE);
				endAnimation();
			}
		});
	}
	
	/**
	 * 监听手指滑动，刷新取消提示
	 */
	private void observeCancelTips() {
		mHolder.recorderBb.setOnFingerSlideListener(new RecorderButton.OnFingerSlideListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onShowCancelTips() {
				// Each time the tips appear they start in the slide-up state, whatever
				// onUpdateCancelTips last set.
				mHolder.bgTipsView.setVisibility(View.VISIBLE);
				mHolder.bgTipsView.setBackgroundResource(R.drawable.audio_bg_slide_up_cancel);
				mHolder.cancelTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_publish_icon_up, 0, 0, 0);
				mHolder.cancelTv.setText(R.string.audio_slide_up_cancel);
			}

			@Override
			public void onDissCancelTips() {
				mHolder.bgTipsView.setVisibility(View.GONE);
			}

			/**
			 * 刷新取消提示tips
			 * @param releaseToCancel true 释放按钮执行取消操作，false 反之
			 */
			@Override
			public void onUpdateCancelTips(boolean releaseToCancel) {
				if(releaseToCancel){
					mHolder.bgTipsView.setBackgroundResource(R.drawable.audio_bg_release_cancel);
					mHolder.cancelTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_publish_icon_updelete, 0, 0, 0);
					mHolder.cancelTv.setText(R.string.audio_release_cancel);
				}else{
					mHolder.bgTipsView.setBackgroundResource(R.drawable.audio_bg_slide_up_cancel);
					mHolder.cancelTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_publish_icon_up, 0, 0, 0);
					mHolder.cancelTv.setText(R.string.audio_slide_up_cancel);
				}
			}
		});
	}
	
	/**
	 * 显示放弃提示框，用于重新录制或关闭弹出框的时候
	 */
	private void showAbandonTips(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(R.string.audio_recorder_abandon);
		// The negative handler is empty; the alert closes and the popup and any recording stay as
		// they were.
		builder.setNegativeButton(R.string.audio_cancel, new DialogInterface.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		builder.setPositiveButton(R.string.audio_recorder_confirm, new DialogInterface.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes only the file at mRecordFilePath, which dealWithPlayMode clears, so a
				// played attachment's file is not removed unless a recording has since set a path.
				deleteRecordFile();
				if(mIsFromCancel){ //如果是从取消点触发，则直接关闭窗口
					// This branch calls no result listener; only the onDismiss steps run.
					mPopupWindow.dismiss();
				}else{ //否则，重置新的状态
					mHolder.recorderBb.reset();
					mHolder.speakTv.setVisibility(View.VISIBLE);
					mHolder.hearTv.setVisibility(View.INVISIBLE);
					mHolder.reRecorderBtn.setVisibility(View.INVISIBLE);
					mHolder.confirmBtn.setVisibility(View.INVISIBLE);
					mHolder.animationCbv.setVisibility(View.INVISIBLE);
					mHolder.timerTv.setText("");
					mRecordFilePath = null;
					// Re-recording over a played attachment reports null, the interface's meaning
					// for giving up the audio; in record mode nothing is reported here.
					if(mForPlay){ //将默认设置当前为空
						if(mOnReocrdDialogResult != null){
							mOnReocrdDialogResult.onRecordDialogResult(null);
						}
					}
					mHolder.animationCbv.setWaveType(11);
					// Cleared after the mForPlay check above, so the next confirm builds a new
					// AudioInfo instead of returning the old attachment.
					mForPlay = false;
				}
			}
		});
		builder.create().show();
	}
	
	/**
	 * 移除录制的文件
	 */
	private void deleteRecordFile() {
		if(!TextUtils.isEmpty(mRecordFilePath)){
			File file = new File(mRecordFilePath);
			if(file.exists()){
				file.delete();
			}
		}
	}
	
	/**
	 * 关闭弹出框的处理，录制模式下有录音文件时先提示是否放弃
	 */
	public void onDisPositively(){
		// Three cases: record mode with a saved file asks first; play mode returns the attachment
		// unchanged; record mode with nothing saved reports null and closes.
		if(!mForPlay && !TextUtils.isEmpty(mRecordFilePath)){ //录制模式
			mIsFromCancel = true;
			showAbandonTips();
		}else if(mForPlay){
			if(mOnReocrdDialogResult != null){
				mOnReocrdDialogResult.onRecordDialogResult(mAudioAttach);
			}
			mPopupWindow.dismiss();
		}else{
			if(mOnReocrdDialogResult != null){
				mOnReocrdDialogResult.onRecordDialogResult(null);
			}
			mPopupWindow.dismiss();
		}
	}
	
	/**
	 * 开启动画效果
	 */
	private void startAnimation() {
		mHolder.animationCbv.setVisibility(View.VISIBLE);
		mHolder.recorderBb.setMaxAudioDuration(mMaxAudioDuration);
		// The animation lasts one second past the limit the button reports; for example 60 seconds
		// gives (60 + 1) * 1000 = 61000 ms.
		mHolder.animationCbv.startAnimation((mHolder.recorderBb.getMaxAudioDuration()+1) * 1000);
	}
	
	/**
	 * 结束动画效果
	 */
	private void endAnimation() {
		mHolder.animationCbv.setVisibility(View.INVISIBLE);
		mHolder.animationCbv.endAnimation();
	}
	
	/**
	 * 将秒转化成还显示的时间
	 * @param time 需要转换的 秒数
	 * @return 返回XX'' 的格式
	 */
	private String formatTime(int time){
		// No padding or minutes: 75 gives 75'', not a split into minutes and seconds.
		return time + "''";
	}
	
	/**
	 * 返回声音值的监听实例对象
	 * @return 声音值的监听实例对象
	 */
	private CirculateBackgroundView.IGetVoiceLevelListener getVoiceLevelListener(){
		return new CirculateBackgroundView.IGetVoiceLevelListener() {	
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public int getVoiceLevel() {
				// Called whenever the animation view asks for a level; passes 7 to
				// recorderBb.getVoiceLevel.
				return mHolder.recorderBb.getVoiceLevel(7);
			}
		};
	}
	
	/**
	 * 获取文件的大小
	 * @param filePath
	 * @return 返回文件的大小单位是字节
	 */
	private int getFileSize(String filePath){
		// Stays 0 for an empty path, a missing file or any IOException.
		int size = 0;
		if(!TextUtils.isEmpty(filePath)){
			File file = new File(filePath);
			if(file.exists()){
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					// available() on a newly opened FileInputStream gives the bytes left to read,
					// which is the whole file since nothing has been read yet.
					size = fis.available();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					// Closed in finally so the stream is released even when available() throws.
					if(fis != null){
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return size;
	}
	
	/**
	 * 操作透明的背景
	 * alpha取值0.0-1.0，1.0为完全不透明
	 */
	private void transparentBackground(float alpha){
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		// The alpha applies to the activity's own window, not the popup: 0.5 in show, 1.0 on
		// dismiss.
		lp.alpha = alpha;
		mActivity.getWindow().setAttributes(lp);
	}
	
	/**
	 * 留给外部监听录制还是播放模式的接口
	 * 如果播放模式onRecordDialogResult结果回调的值为当前的播放信息
	 * 如果是录制模式那么onRecordDialogResult结果回调的值为录制的音频信息  若为空代表用户放弃返回
	 */
	public static interface IOnRecordDialogResultListener{
		/**
		 * 结果的回调
		 * @param attachInfo 如果播放模式onRecordDialogResult结果回调的值为当前的播放信息;
		 * 如果是录制模式那么onRecordDialogResult结果回调的值为录制的音频信息  若为空代表用户放弃返回
		 * 
		 */
		public void onRecordDialogResult(AudioInfo attachInfo);
	}
	
	/**
	 * 定义内部的持有视图者
	 */
	private static class ViewHolder{
		View containerView;  //点击其中的区域或者按返回键退出时需要用到
		View bgTipsView; //取消提示的背景
		TextView cancelTv; //取消提示tips
		TextView timerTv; //时间
		RecorderButton recorderBb; //录音的按钮
		Button reRecorderBtn; //重新录制按钮
		Button confirmBtn; //完成按钮
		TextView speakTv;//按住说话提示
		TextView hearTv;// 喇叭 点击收听
		CirculateBackgroundView animationCbv;//动画

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
