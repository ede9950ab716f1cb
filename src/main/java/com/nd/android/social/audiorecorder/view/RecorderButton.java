/*
 * Records a voice clip on a long press and then plays it back on taps, drawing the round progress
 * ring and switching background images as it goes. A long press asks RecorderManager to prepare.
 * Once it reports readiness, a Timer posts a tick every second to a Handler, which counts seconds,
 * reports them to the observer and ends the recording when the limit is reached. Releasing the
 * finger saves the take, discards it when the finger is above the cancel line, or rejects it as
 * too short. Playback then runs a separate thread that ticks the ring once per second. All changes
 * of mCurState go through changeState, while mIsUpTrigger, mIsRecording and mIsPermissionDenied
 * keep touch events in step with the asynchronous prepare and timer callbacks.
 */
package com.nd.android.social.audiorecorder.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.social.audiorecorder.R;
import com.nd.android.social.audiorecorder.util.RecordPlayerManager;
import com.nd.android.social.audiorecorder.util.RecorderManager;
import com.nd.android.sdp.module_file_explorer.utils.ToastUtils;
import com.nd.android.social.audiorecorder.util.storage.AudioStorageUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderButton extends RoundProgressButton implements RecorderManager.RecorderManagerListener {
	private static final int STATE_NORMAL = 0;

	private static final int STATE_RECORDING = 1;
	private static final int STATE_CANCEL = 2;
	private static final int STATE_RECORD_SUC = 3;

	private static final int STATE_RECORD_PLAYING = 4;
	/**
	 * Current interaction state. Only changeState assigns it, and the touch, timer and player
	 * callbacks all branch on it.
	 */
	private int mCurState = STATE_NORMAL;

	public static final int MAX_RECORD_TIME_IN_SEC = 60 * 5;
	/**
	 * Limit compared against the tick counter mRecordTime to end a recording by itself. It
	 * defaults to 300 and is returned by getMaxAudioDuration.
	 */
	private int mMaxRecordTimeInSec = MAX_RECORD_TIME_IN_SEC;

	private static final int TIME_TRANSVERTER = 1000;
	/**
	 * Equals 300 * 1000 = 300000.
	 */
	private static final int MAX_RECORD_TIME = MAX_RECORD_TIME_IN_SEC * TIME_TRANSVERTER;
	/**
	 * While recording, the finger must pass more than this many pixels above the button's top edge
	 * for wantCancel to report a cancel gesture. y = -51 cancels; y = -50 does not.
	 */
	private static final int Y_LIMIT = 50;

	/**
	 * Message codes handled by mHandler; only their distinctness matters.
	 */
	private static final int CHANGE_PLAYER_PROGRESS = 272;
	private static final int DIALOG_DISS = 273;
	private static final int MEDIA_PREPARED = 274;
	private static final int TOAST_FOR_TOO_SHORT = 275;
	private static final int CHANGE_VOICE = 276;
	private static final int RESET_AFTER_DENIED = 277;

	/**
	 * Value handed to setMax whenever the ring is not showing playback. It starts at
	 * MAX_RECORD_TIME, and setMaxAudioDuration stores its argument here unchanged.
	 */
	private int mMaxAudioDuration = MAX_RECORD_TIME;

	private RecordStateObserver mObserver;
	private RecorderManager mRecorderManager;

	/**
	 * Set by startRecord on a long press. It lets ACTION_UP tell a short tap in the idle state
	 * from the end of a recording.
	 */
	private boolean mIsLongClick = false;

	/**
	 * True from MEDIA_PREPARED until a reset. The timer task stops itself once it is false, and
	 * ACTION_MOVE tracks the cancel gesture only while it is true.
	 */
	private boolean mIsRecording = false;

	private RecordPlayerManager mPlayerManager;
	/**
	 * Whole seconds counted by CHANGE_VOICE ticks, or the clip length in seconds set for playback.
	 */
	private int mRecordTime;
	private String mRecordFilePath;
	/**
	 * Seconds of playback elapsed; advanced by the player timer thread and read by mHandler.
	 */
	private int mPlayedTime;
	/**
	 * Marks that the limit ended the recording while the finger was still down, so the following
	 * ACTION_UP only clears it.
	 */
	private boolean mIsTimeOver;
	/**
	 * Clip length in seconds, used as the ring maximum during playback and to compute the
	 * remaining play time.
	 */
	private int mMaxRecordTime;
	/**
	 * Set on ACTION_UP and cleared on ACTION_DOWN. A prepare callback or tick arriving after
	 * release sees it and neither starts nor counts the recording.
	 */
	private boolean mIsUpTrigger;

	/**
	 * Set when preparation fails or the recording file is missing after preparation. It blocks a
	 * new long-press recording and the ACTION_UP handling until the next ACTION_DOWN or a
	 * successful prepare clears it.
	 */
	private boolean mIsPermissionDenied;
	private OnFingerSlideListener mOnFingerSlideListener;

	public RecorderButton(Context context) {
		this(context, null);
		// Boolean.FALSE unboxes to false, so this block, like the others of its kind below, never
		// runs.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public RecorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		String recorderDir = AudioStorageUtils.getAudioFileCachePath(context).getAbsolutePath();
		Log.d("RecorderButton", "recorderDir: " + recorderDir);

		// Recordings are written under the audio cache directory, and this view receives the
		// wellPrepared and failPrepared callbacks.
		mRecorderManager = RecorderManager.getRecorderManager(recorderDir);
		mRecorderManager.setOnRecorderManagerListener(this);

		setOnLongClickListener(new OnLongClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public boolean onLongClick(View v) {
				// Only a long press from the idle state with no pending denial starts recording.
				// Returning false leaves the long click unconsumed.
				if (mCurState == STATE_NORMAL && !mIsPermissionDenied) {
					changeState(STATE_RECORDING);
					startRecord();
				}
				return false;
			}
		});

		mPlayerManager = RecordPlayerManager.getInstance();
		// When playback ends, the button returns to the play image, clears the ring and reports
		// the clip length in seconds.
		mPlayerManager.setOnAudioEnd(new RecordPlayerManager.IOnAudioEnd() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onAudioEnd(String audioUri) {
				changeState(STATE_RECORD_SUC);
				setProgress(0);
				if (mObserver != null)
					mObserver.onAudioEnd(mMaxRecordTime);
			}
		});

		// Initial ring scale, 300000 on construction.
		setMax(mMaxAudioDuration);

	}

	/**
	 * 设置录音的最大时长，单位：秒
	 * 
	 * @param sec
	 */
	public void setMaxAudioDuration(int sec) {
		// Zero or negative values are ignored with a warning, keeping the previous limit.
		if (sec <= 0) {
			Log.w("RecorderButton", "sec must be bigger than 0");
			return;
		}
		mMaxRecordTimeInSec = sec;
		mMaxAudioDuration = sec;
	}

	public int getMaxAudioDuration() {
		return mMaxRecordTimeInSec;
	}

	public void setRecordStateObserver(RecordStateObserver recordStateObserver) {
		mObserver = recordStateObserver;
	}

	public void releaseResource() {
		mRecorderManager.release();
		mPlayerManager.destroyMusic();
	}

	/**
	 * resetInner restores the ring first. changeState then clears the counters and notifies the
	 * observer, but only if the state actually changes.
	 */
	public void reset() {
		resetInner();
		changeState(STATE_NORMAL);
	}

	/**
	 * Shows a finished clip ready to play without starting it; an empty path or a non-positive
	 * length is ignored. Integer division truncates, so 4500 ms gives 4 seconds, and under 1000 ms
	 * gives 0, so no progress timer would run.
	 */
	public void setPlayerMode(String audioPath, int totalTimeInMilli) {
		if (!TextUtils.isEmpty(audioPath) && totalTimeInMilli > 0) {
			mRecordFilePath = audioPath;
			mMaxRecordTime = totalTimeInMilli / TIME_TRANSVERTER;
			mRecordTime = totalTimeInMilli / TIME_TRANSVERTER;
			changeState(STATE_RECORD_SUC);
		}
	}

	/**
	 * Same as setPlayerMode but starts playback at once. The state changes only if the player
	 * reports success.
	 */
	public void startPlayer(String audioPath, int totalTimeInMilli) {
		if (!TextUtils.isEmpty(audioPath) && totalTimeInMilli > 0) {
			mRecordFilePath = audioPath;
			mMaxRecordTime = totalTimeInMilli / TIME_TRANSVERTER;
			mRecordTime = totalTimeInMilli / TIME_TRANSVERTER;
			startAudioPlayer();
		}
	}

	/**
	 * Identity of the one timer thread allowed to run. Starting a new thread makes any older one
	 * exit after its current sleep; volatile so a running thread sees the reassignment.
	 */
	private volatile Thread mPlayerTimerThread;

	private Runnable mPlayerTimerRunnable = new Runnable() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void run() {
			// Posts a tick, sleeps one second, then counts it, so the ticks carry 0, 1, 2, …
			// played seconds. The loop ends when the state leaves playing.
			while (mCurState == STATE_RECORD_PLAYING && Thread.currentThread() == mPlayerTimerThread) {
				mHandler.sendEmptyMessage(CHANGE_PLAYER_PROGRESS);
				try {
					Thread.sleep(TIME_TRANSVERTER);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Checked again after sleeping, so a replaced thread does not bump the shared
				// counter.
				if (Thread.currentThread() != mPlayerTimerThread) {
					break;
				}
				mPlayedTime++;
			}
		}
	};

	/**
	 * The progress thread starts only when the clip has a positive length, and the ring maximum
	 * switches to that length in seconds.
	 */
	private void startRoundProgress() {
		mPlayedTime = 0;
		if (mMaxRecordTime > 0) {
			setMax(mMaxRecordTime);
			mPlayerTimerThread = new Thread(mPlayerTimerRunnable);
			mPlayerTimerThread.start();
		}
	}

	/**
	 * Created without an explicit Looper, so it handles messages on the looper of the thread that
	 * built the view. Timer threads post here instead of touching the view.
	 */
	private Handler mHandler = new Handler() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_PLAYER_PROGRESS:
				// Sends the remaining time to the observer and the elapsed time to the ring; a 5 s
				// clip at 2 s played reports 3 and sets progress 2. Ticks past the clip length are
				// dropped.
				if (mCurState == STATE_RECORD_PLAYING && mPlayedTime <= mMaxRecordTime) {
					if (mObserver != null)
						mObserver.onPlayerTimeDes(mMaxRecordTime - mPlayedTime);
					setProgress(mPlayedTime);
				}
				break;

			case CHANGE_VOICE:
				// The first tick takes the counter from -1 to 0, so it reads 1 after about a
				// second of recording. Ticks after release or in the idle state are not counted.
				if (mObserver != null && mCurState != STATE_NORMAL && !mIsUpTrigger) {
					mRecordTime++;
					mObserver.onRecordTimeInc(mRecordTime);
				}

				// mMaxRecordTimeInSec always holds seconds, so with a 60 second
				// limit the recording is finished by itself on the 60th tick.
				if (mMaxRecordTimeInSec == mRecordTime) {
					// Ends the recording while the finger is down. resetInner makes the timer task
					// cancel itself through mIsRecording, then the clip is finished and the button
					// and tip dialog are reset.
					mIsTimeOver = true;
					resetInner();
					handleFinishRecord();
					changeBtnState(BTN_STATE_PLAY_NORMAL);
					dissCancelTipDialog();
				}
				break;

			case MEDIA_PREPARED:
				// Each prepare starts a new Timer that ticks every second, the first tick at once.
				mIsRecording = true;
				new Timer().schedule(new RecordTimerTask(), 0, TIME_TRANSVERTER);
				break;

			case TOAST_FOR_TOO_SHORT:
				ToastUtils.display(getContext(), R.string.audio_recorder_too_short);
				break;

			case RESET_AFTER_DENIED:
				// Runs on the looper thread because the timer task must not touch the view itself.
				resetAfterDenied(true);
			default:
				break;
			}
		};
	};

	/**
	 * Per-second tick source running on a Timer thread. Constructing it sets mRecordTime to -1 so
	 * the first tick marks the start.
	 */
	class RecordTimerTask extends TimerTask {
		{
			mRecordTime = -1;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void run() {
			// cancel prevents later runs, but this run still continues.
			if (!mIsRecording) {
				cancel();
			}

			// On the first run only, a non-empty recorder path whose file does not exist is
			// treated as denied permission, and the reset is handed to mHandler.
			if (mRecordTime == -1) {
				if (!TextUtils.isEmpty(mRecorderManager.getPath())) {
					File file = new File(mRecorderManager.getPath());
					if (!file.exists()) {
						mIsPermissionDenied = true;
						mHandler.sendEmptyMessage(RESET_AFTER_DENIED);
						mIsRecording = false;
						return;
					}
				}
			}
			// A tick is posted only while an observer is registered and the state is not idle, or
			// when the counter equals MAX_RECORD_TIME.
			if (((mObserver != null && mCurState != STATE_NORMAL) || MAX_RECORD_TIME == mRecordTime))
				mHandler.sendEmptyMessage(CHANGE_VOICE);

		}

	}

	@Override
	public void wellPrepared() {
		mIsPermissionDenied = false;
		if (!mIsUpTrigger) {
			mHandler.sendEmptyMessage(MEDIA_PREPARED);
		}
	}

	@Override
	public void failPrepared() {
		mIsPermissionDenied = true;
		resetAfterDenied(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch clears the denial and release flags left by the previous gesture.
			mIsPermissionDenied = false;
			mIsUpTrigger = false;

			if (mCurState == STATE_NORMAL) {
				changeBtnState(BTN_STATE_MIC_PRESSED);
				showCancelTipDialog();
				if (mObserver != null)
					mObserver.onRecordPressed();
			} else if (mCurState == STATE_RECORD_SUC) {
				changeBtnState(BTN_STATE_PLAY_PRESSED);
			} else if (mCurState == STATE_RECORD_PLAYING) {
				changeBtnState(BTN_STATE_STOP_PRESSED);
			}
			break;
		case MotionEvent.ACTION_UP:
			mIsUpTrigger = true;
			// Drops a prepare message not yet handled, so the timer cannot start after release.
			mHandler.removeMessages(MEDIA_PREPARED);
			if (!mIsPermissionDenied) {

				// The limit already finished the recording, so this release does nothing else.
				if (mIsTimeOver) {
					mIsTimeOver = false;
				} else {
					if (mCurState == STATE_RECORD_SUC) {
						// Releasing outside the bounds cancels the play or stop tap.
						if (!beOutsideBtn(x, y)) {
							startAudioPlayer();
						}
					} else if (mCurState == STATE_RECORD_PLAYING) {
						if (!beOutsideBtn(x, y)) {
							mPlayerManager.stopMusic();
							resetPlayer();
							changeState(STATE_RECORD_SUC);
						}
					} else if (!mIsLongClick && mCurState == STATE_NORMAL) {
						resetInner();
						// changeState does nothing when already idle, so the image, dialog and
						// callback are reset explicitly.
						changeState(STATE_NORMAL);
						changeBtnState(BTN_STATE_MIC_NORMAL);
						dissCancelTipDialog();
						if (mObserver != null)
							mObserver.onRecordCancel();
					} else {
						// Taken when preparation has not finished or less than one counted second
						// has passed. The take is discarded and a toast is queued.
						if (!mIsRecording || mRecordTime < 1) {
							mRecorderManager.cancel();
							changeState(STATE_NORMAL);
							changeBtnState(BTN_STATE_MIC_NORMAL);
							dissCancelTipDialog();
							mHandler.sendEmptyMessage(TOAST_FOR_TOO_SHORT);
							if (mObserver != null)
								mObserver.onRecordCancel();
						} else {
							// STATE_CANCEL means the finger was last above the cancel line, so the
							// take is dropped instead of saved.
							if (mCurState == STATE_RECORDING) {
								handleFinishRecord();
							} else if (mCurState == STATE_CANCEL) {
								mRecorderManager.cancel();
								changeState(STATE_NORMAL);
							}
						}
						// Clears the recording flags on every outcome, which also makes the
						// running timer task cancel itself.
						resetInner();
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Before recording has started, or in the play states, moves only swap the pressed and
			// normal images depending on whether the finger is inside.
			if (!mIsRecording) {
				Log.e("RecorderButton", "action move: not   recording");
				if (mCurState == STATE_RECORD_SUC)
					changeBtnState(beOutsideBtn(x, y) ? BTN_STATE_PLAY_NORMAL : BTN_STATE_PLAY_PRESSED);
				else if (mCurState == STATE_RECORD_PLAYING)
					changeBtnState(beOutsideBtn(x, y) ? BTN_STATE_STOP_NOTMAL : BTN_STATE_STOP_PRESSED);
				return super.onTouchEvent(event);
			} else {
				Log.e("RecorderButton", "action move: recording");
				// While recording, the tip dialog and state follow the finger across the cancel
				// line. The state at release decides whether the take is saved or discarded.
				if (wantCancel(x, y)) {
					updateCancelTipDialog(true);
					changeState(STATE_CANCEL);
				} else {
					updateCancelTipDialog(false);
					changeState(STATE_RECORDING);
				}
			}
			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	public int getVoiceLevel(int maxLevel) {
		return mRecorderManager.getVoiceLevel(maxLevel);
	}

	private void startRecord() {
		// mRecordFilePath stays null until handleFinishRecord reads the new path. Preparation
		// answers through wellPrepared or failPrepared.
		mIsLongClick = true;
		mRecordFilePath = null;

		mRecorderManager.prepareRecorder();
	}

	private void startAudioPlayer() {
		// The state changes to playing only on success, which starts the progress thread.
		boolean suc = mPlayerManager.playMusic(mRecordFilePath);
		if (suc) {
			if (mObserver != null)
				mObserver.onAudioStart();
			changeState(STATE_RECORD_PLAYING);
		}
	}

	private void handleFinishRecord() {
		// The counted seconds become the clip length, and the recorder is released before its path
		// is read and reported. For example, 12 ticks report 12 seconds and 12000 ms.
		mMaxRecordTime = mRecordTime;

		changeState(STATE_RECORD_SUC);
		mRecorderManager.release();

		mRecordFilePath = mRecorderManager.getPath();

		if (mObserver != null) {
			Log.e("RecorderButton", "record path: " + mRecorderManager.getPath());
			mObserver.onRecordTimeInc(mMaxRecordTime);
			mObserver.onRecordEnd(mRecorderManager.getPath(), mRecordTime * TIME_TRANSVERTER);
		}
	}

	private void resetInner() {
		mIsRecording = false;
		mIsLongClick = false;
		mPlayedTime = 0;
		// Puts the ring back on the recording scale after playback switched it to the clip length.
		setMax(mMaxAudioDuration);
		setProgress(0);
	}

	private void resetPlayer() {
		// Called when the user stops playback; it reports the clip length and clears the progress.
		if (mObserver != null)
			mObserver.onAudioStop(mMaxRecordTime);
		mPlayedTime = 0;
		setProgress(0);
	}

	private boolean wantCancel(int x, int y) {
		// Only y matters: the finger must be more than Y_LIMIT pixels above the top edge.
		if (y < -Y_LIMIT) {
			return true;
		}
		return false;
	}

	private boolean beOutsideBtn(int x, int y) {
		if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
			return true;
		}
		return false;
	}

	/**
	 * Acts only on a real change. Entering idle clears both counters and notifies onRecordCancel;
	 * the recording and cancel states only set the field; entering playing starts the progress
	 * thread.
	 */
	private void changeState(int state) {
		if (mCurState != state) {
			mCurState = state;
			switch (mCurState) {
			case STATE_NORMAL:
				changeBtnState(BTN_STATE_MIC_NORMAL);
				dissCancelTipDialog();
				mRecordTime = 0;
				mMaxRecordTime = 0;
				if (mObserver != null)
					mObserver.onRecordCancel();
				break;
			case STATE_RECORD_SUC:
				Log.d("RecorderButton", "state record suc: ");
				changeBtnState(BTN_STATE_PLAY_NORMAL);
				dissCancelTipDialog();
				break;
			case STATE_RECORD_PLAYING:
				Log.d("RecorderButton", "state record playing: ");
				changeBtnState(BTN_STATE_STOP_NOTMAL);
				startRoundProgress();
				break;
			}
		}
	}

	/**
	 * Background images chosen by changeBtnState.
	 */
	private static final int BTN_STATE_MIC_NORMAL = 0x000B;
	private static final int BTN_STATE_MIC_PRESSED = 0x000C;
	private static final int BTN_STATE_PLAY_NORMAL = 0x000D;
	private static final int BTN_STATE_PLAY_PRESSED = 0x000E;
	private static final int BTN_STATE_STOP_NOTMAL = 0x000F;
	private static final int BTN_STATE_STOP_PRESSED = 0x0010;

	private void changeBtnState(int btnState) {
		switch (btnState) {
		case BTN_STATE_MIC_NORMAL:
			setBackgroundResource(R.drawable.social_publish_button_voice_normal);
			break;
		case BTN_STATE_MIC_PRESSED:
			setBackgroundResource(R.drawable.social_publish_button_voice_pressed);
			break;
		case BTN_STATE_PLAY_NORMAL:
			setBackgroundResource(R.drawable.social_publish_button_play_normal);
			break;
		case BTN_STATE_PLAY_PRESSED:
			setBackgroundResource(R.drawable.social_publish_button_play_pressed);
			break;
		case BTN_STATE_STOP_NOTMAL:
			setBackgroundResource(R.drawable.social_publish_button_stop_normal);
			break;
		case BTN_STATE_STOP_PRESSED:
			setBackgroundResource(R.drawable.social_publish_button_stop_pressed);
			break;
		}
	}

	/**
	 * Shared by failPrepared and RESET_AFTER_DENIED. It discards the recorder output, returns to
	 * idle and notifies onRecorderFail, with an optional toast.
	 */
	private void resetAfterDenied(boolean needToast) {
		mRecorderManager.cancel();
		resetInner();
		changeState(STATE_NORMAL);
		changeBtnState(BTN_STATE_MIC_NORMAL);
		dissCancelTipDialog();
		if (mObserver != null) {
			mObserver.onRecorderFail();
		}
		if (needToast) {
			ToastUtils.display(getContext(), R.string.audio_recorder_permission_denied);
		}
	}

	private void showCancelTipDialog() {
		if (mOnFingerSlideListener != null) {
			mOnFingerSlideListener.onShowCancelTips();
		}
	}

	private void updateCancelTipDialog(boolean releaseToCancel) {
		if (mOnFingerSlideListener != null) {
			mOnFingerSlideListener.onUpdateCancelTips(releaseToCancel);
		}
	}

	private void dissCancelTipDialog() {
		if (mOnFingerSlideListener != null) {
			mOnFingerSlideListener.onDissCancelTips();
		}
	}

	public void setOnFingerSlideListener(OnFingerSlideListener onFingerSlideListener) {
		mOnFingerSlideListener = onFingerSlideListener;
	}

	/**
	 * Shown on a press in the idle state, and updated with true while the finger is past the
	 * cancel line. Hidden when the recording ends, is cancelled or reaches the limit.
	 */
	public static interface OnFingerSlideListener {
		/**
		 * 显示取消语音发送提示
		 */
		void onShowCancelTips();

		/**
		 * 更新取消语音发送提示
		 * 
		 * @param releaseToCancel
		 *            释放后取消语音发送
		 */
		void onUpdateCancelTips(boolean releaseToCancel);

		/**
		 * 隐藏取消语音发送提示
		 */
		void onDissCancelTips();
	}

	/**
	 * Time values are whole seconds, except onRecordEnd, which gets milliseconds derived from the
	 * counted seconds. onPlayerTimeDes gets the remaining seconds; onAudioEnd and onAudioStop get
	 * the clip length.
	 */
	public static interface RecordStateObserver {
		public void onRecorderFail();

		public void onRecordPressed();

		public void onRecordCancel();

		public void onRecordTimeInc(int second);

		public void onRecordEnd(String audioPath, int totalTimeInMilli);

		public void onAudioStart();

		public void onPlayerTimeDes(int second);

		public void onAudioEnd(int second);

		public void onAudioStop(int second);

	}

}
