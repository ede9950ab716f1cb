/*
 * Drives the Android Camera and MediaRecorder through preview, recording and stop, and tracks
 * progress in mRecordStatus (PREPARE, PREVIEWING, RECORDING, RECORDED). setRecorderOption and
 * setMediaRecordListener must be called before preview or recording, because profile building, the
 * too-short check and every notification use them without null checks. startCameraPreview opens
 * the camera lazily and lets the Callback attach it to a surface. startRecordMedia prepares and
 * starts the recorder on a background AsyncTask with up to three attempts, and a one-second timer
 * then counts whole seconds. The stop, error and release paths all tear down the recorder before
 * the camera.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnErrorListener;
import android.media.MediaRecorder.OnInfoListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.util.CameraHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 基础录制视频控制器
 * 
 *
 */
public class RecorderCore implements RecorderCommand
{
    /**
     * Only PREVIEWING and RECORDING make releaseCamera call stopPreview, so the order in which
     * this state is changed before a release matters.
     */
    public static final int RECORD_STATE_PREPARE = 0;
    public static final int RECORD_STATE_PREVIEWING = 1;
    public static final int RECORD_STATE_RECORDING = 2;
    public static final int RECORD_STATE_RECORDED = 3;
    
    private static final String TAG = "RecorderCore";
    /**
     * Return codes of prepareVideoRecorder. MediaPrepareTask retries only on PREPARE and START;
     * any other non-zero code ends the attempts at once.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR_CAMERA_NULL = -10;
	private static final int RESULT_ERROR_CAMERA_PROFILE_NULL = -11;
	private static final int RESULT_ERROR_CAMERA_PARAM = -12;
    private static final int RESULT_ERROR_PREPARE = -13;
    private static final int RESULT_ERROR_START = -14;
    
    /**
     * Serves as both the timer period in seconds and the increment per tick, so mRecordDuration
     * counts whole elapsed seconds.
     */
    private static final int UPDATE_PERIOD = 1;
    private int mCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean mFlashModeEnable = false;
    private String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    
    private int mRecordStatus = RECORD_STATE_PREPARE;
    
    private Context mContext;
    private Camera mCamera;  
    private MediaRecorder mMediaRecorder;
    private MediaPrepareTask mMediaPrepareTask;
    private ScheduledExecutorService mSchedule;  
    
    private RecorderOption mRecorderOption;
    private MediaRecordListener mMediaRecordListener;  
    
    private CamcorderProfile mCamcorderProfile;
    /**
     * Whole seconds. It is reset by startTimer, advanced by the timer, compared with the option
     * minimum in isTooShort, and restored from a Bundle or a VideoInfo.
     */
    private int mRecordDuration;
    private String mVideoFilePath;
    /**
     * Cached preview size for the open camera. openCamera and a failed recording attempt clear it
     * so that it is chosen again.
     */
    private Size mOptimalSize;
    private final int BIT_RATE = 786432;
    /**
     * Preview sizes that made prepare or start fail. They are removed from the supported list
     * before a new size is picked.
     */
    private List<Size> mExceptionSize = new ArrayList<Size>();
    
    private Callback mCallback;
    /**
     * onStartCameraPreview returning false aborts the preview before any camera parameter is
     * touched. onSetPreviewDisplay is called just before prepare so the recorder gets its preview
     * surface.
     */
    public interface Callback
    {
        public abstract boolean onStartCameraPreview(RecorderOption pRecorderOption, Camera pCamera, boolean pIsFontCamera);
        public abstract void onSetPreviewDisplay(MediaRecorder pMediaRecorder);
    }
    
    /**
     * Throws IllegalArgumentException when either argument is null. The context is later cast to
     * Activity in openCamera, so it must be an Activity.
     */
    public RecorderCore(Context context, Callback pCallback)
    {
        mContext = context;
        mCallback = pCallback;
        if (null == mContext || null == mCallback)
        {
            throw new IllegalArgumentException("Context 和 Callback 参数不能为空");
        }
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

	@Override
    public boolean startCameraPreview()
    {
	    boolean result = false;
        Camera camera = getCamera();
        // The second getCamera call returns the camera cached by the first. If opening failed, the
        // callback receives null, and mCamera.getParameters below throws into the catch, which
        // returns false.
        boolean startResult = mCallback.onStartCameraPreview(mRecorderOption, getCamera(), isFontCamera());
        if(!startResult)
        {
            Log.e(TAG, "startCameraPreview onStartCameraPreview false");
        }
        else
        {
            try
            {
                Parameters param = mCamera.getParameters();
                setBackCameraParam(param);
                CamcorderProfile profile = getCamcorderProfile();
                // Matches the preview size to the profile frame size so preview and recording
                // share dimensions. A null profile throws here and yields false.
                param.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
                mCamera.setParameters(param);
            }
            catch (Exception e)
            {
                Log.e(TAG, "startCameraPreview Camera.setParameters error");
                return result;
            }
           
            // Status becomes PREVIEWING only after startPreview, so releaseCamera knows there is a
            // preview to stop.
            camera.startPreview();
            mRecordStatus = RECORD_STATE_PREVIEWING;
            result = true;
        }
        return result;
    }
	
	/**
	 * Leaves the parameters untouched unless flash has been enabled through setFlashModeEnable and
	 * the back camera is in use.
	 */
	private void setFlashMode(Parameters p, String pFlashMode)
	{
	    if(p == null || mFlashModeEnable == false || isFontCamera())
	    {
	        return;
	    }
	    p.setFlashMode(pFlashMode);
	}
    
    @Override
    public void startRecordMedia()
    {
        // Only one prepare task runs at a time, and a call made while it runs is ignored. A
        // finished task is replaced because an AsyncTask can execute only once.
        if (mMediaPrepareTask == null || mMediaPrepareTask.getStatus() != AsyncTask.Status.RUNNING)
        {
            mMediaPrepareTask = new MediaPrepareTask();
            mMediaPrepareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    
    @Override
    public void stopRecordMedia()
    {
        stopTimer();
        if (null != mMediaRecorder)
        {
            // Detached first so that a failure during stop does not also run the error listener's
            // teardown and onError.
            mMediaRecorder.setOnErrorListener(null);
            if (mRecordStatus == RECORD_STATE_RECORDING)
            {
                try
                {
                    // MediaRecorder.stop throws when no valid data was recorded, for example when
                    // it is stopped right after starting. The exception is logged and teardown
                    // continues.
                    mMediaRecorder.stop();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e(TAG, "stopRecordMedia mMediaRecorder.stop() error");
                }
            }
        }
        // Example with a minimum of 3 s: a duration of 2 gives tooShort and PREPARE, while 5 gives
        // RECORDED. Either way the status is no longer PREVIEWING, so releaseCamera skips
        // stopPreview.
        boolean tooShort = isTooShort();
        if (mRecordStatus == RECORD_STATE_RECORDING && !tooShort)
        {
            mRecordStatus = RECORD_STATE_RECORDED;
        }
        else
        {
            mRecordStatus = RECORD_STATE_PREPARE;
        }
        releaseMediaRecorder(); 
        if (mCamera != null)
        {
            mCamera.lock();
        }
        releaseCamera();
        // The listener must be set. It receives the path even for a too-short clip, together with
        // the flag.
        mMediaRecordListener.onStop(mVideoFilePath, tooShort);
    }
    private  final static String FLASH_MODE_BUNDLE_KEY = "FlashMode";
    private  final static String RECORD_DURATION_BUNDLE_KEY = "RecordDuration";
    private  final static String RECORD_STATUS_BUNDLE_KEY = "RecordStatus";
    private  final static String CAMERA_TYPE_BUNDLE_KEY = "CameraType";
    private  final static String VIDEO_FILEPATH_BUNDLE_KEY = "VideoFilePath";
    
    @Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Keys missing from the Bundle read as 0 or null. Only these fields come back; the camera
		// and the recorder are not reopened.
		if(savedInstanceState != null){
			mCameraType = savedInstanceState.getInt(CAMERA_TYPE_BUNDLE_KEY);
			mFlashMode = savedInstanceState.getString(FLASH_MODE_BUNDLE_KEY);
			mRecordStatus = savedInstanceState.getInt(RECORD_STATUS_BUNDLE_KEY);
			mVideoFilePath = savedInstanceState.getString(VIDEO_FILEPATH_BUNDLE_KEY);
			mRecordDuration = savedInstanceState.getInt(RECORD_DURATION_BUNDLE_KEY);
		}
	}
    @Override
	public void onSaveInstanceState(Bundle outState) {
		if(outState != null){
			outState.putInt(CAMERA_TYPE_BUNDLE_KEY, mCameraType);
			outState.putString(FLASH_MODE_BUNDLE_KEY, mFlashMode);
			outState.putInt(RECORD_STATUS_BUNDLE_KEY, mRecordStatus);
			outState.putString(VIDEO_FILEPATH_BUNDLE_KEY,mVideoFilePath );
			outState.putInt(RECORD_DURATION_BUNDLE_KEY,mRecordDuration);
		}
		
	}
	

    @Override
    public void setVideoInfo(VideoInfo videoInfo)
    {
        if (null != videoInfo)
        {
            // Treats a supplied video as already recorded. Its milliseconds become whole seconds
            // by integer division, so 5500 becomes 5. mRecorderOption must already be set.
            mRecordStatus = RECORD_STATE_RECORDED;
            mVideoFilePath = videoInfo.getVideoFilePath();
            mRecordDuration = videoInfo.getVideoDuration()/1000;
            mRecorderOption.setVideoOutputPath(mVideoFilePath);
        }
    }

    @Override
    public void setMediaRecordListener(MediaRecordListener pMediaRecordListener)
    {
        mMediaRecordListener = pMediaRecordListener;
    }

    /**
     * Compares whole seconds with the option minimum. Equal values count as long enough.
     */
    private boolean isTooShort()
    {
        return mRecordDuration < mRecorderOption.getMinVideoDuration();
    }
    
    @Override
    public boolean isFontCamera()
    {
        return mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
    
    /**
     * Opens the camera on first use. It returns null if openCamera failed, since mCamera stays
     * unset.
     */
    private Camera getCamera()
    {
        if (null == mCamera)
        {
            openCamera(mCameraType);
        }
        return mCamera;
    }
    
    /**
     * Reuses an existing recorder after reset(), or creates one. It returns RESULT_OK (0) when
     * prepare succeeds, or one of the negative codes.
     */
    private int prepareVideoRecorder()
    { 
        if (null == mMediaRecorder)
        {
            mMediaRecorder = new MediaRecorder();
        }
        else
        {
            mMediaRecorder.reset();
        }
        mMediaRecorder.setOnInfoListener(mOnInfoListener);
        mMediaRecorder.setOnErrorListener(mOnErrorListener);
        
        int result = 0;
        Camera camera = getCamera();
        if (null == camera)
        {
            result = RESULT_ERROR_CAMERA_NULL;
        }
        else
        {
            CamcorderProfile profile = getCamcorderProfile();
            if (null == profile)
            {
                result = RESULT_ERROR_CAMERA_PROFILE_NULL;
            }
            else
            {
                Parameters param = camera.getParameters();
                param.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
                setBackCameraParam(param);
                
                param.setVideoStabilization(true);
                try
                {
                    camera.setParameters(param);
                    camera.cancelAutoFocus();
                    // The camera must be unlocked before MediaRecorder.setCamera can use it. A
                    // failure here returns CAMERA_PARAM, which the task does not retry.
                    camera.unlock();
                } 
                catch (Exception e)
                {
                    e.printStackTrace();
                    result = RESULT_ERROR_CAMERA_PARAM;
                    Log.e(TAG, "Camera.setParameters error");
                    return result;
                }
                mMediaRecorder.setCamera(camera);                
                
                // Sources must be set before setProfile, which then applies the profile's output
                // format, encoders, frame size and bit rate.
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);  
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);  
                mMediaRecorder.setProfile(profile);
                // The option is in seconds and MediaRecorder takes milliseconds, so 10 becomes
                // 10000. Reaching the limit fires onInfo, which stops the recording.
                mMediaRecorder.setMaxDuration(mRecorderOption.getMaxVideoDuration() * 1000);
                mVideoFilePath = mRecorderOption.getVideoOutputPath(mContext);
                mMediaRecorder.setOutputFile(mVideoFilePath);  
                // Rotation metadata written to the file: 90 degrees for the back camera and 270
                // for the front.
                mMediaRecorder.setOrientationHint(mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270);
                try
                {
                    // Only IOException from prepare is mapped to RESULT_ERROR_PREPARE here.
                    mCallback.onSetPreviewDisplay(mMediaRecorder);
                    mMediaRecorder.prepare();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    result = RESULT_ERROR_PREPARE;
                    Log.e(TAG, "prepare error" + e.getMessage());
                }
            }
        }
        return result;
    }
    
    private void setBackCameraParam(Parameters param)
	{
		if (!isFontCamera())
		{
			List<String> focusModes = param.getSupportedFocusModes();
			if (focusModes != null
					&& focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
			{
				param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
			setFlashMode(param, mFlashMode);
		}
	}

    /**
     * The profile is built once and cached until switchCamera or a failed attempt clears it. For
     * an option width of 1280 the candidates are 480P then HIGH; for 640 they are 480P then LOW.
     * The second candidate is used only if the first throws.
     */
    private CamcorderProfile getCamcorderProfile()
    {
        if (null == mCamcorderProfile)
        {
        	int[] qualities = new int[] { CamcorderProfile.QUALITY_480P, mRecorderOption.getVideoWidth() > 720 ? CamcorderProfile.QUALITY_HIGH : CamcorderProfile.QUALITY_LOW, };
        	int i = 0;
        	do
            {
                try
                {
                    mCamcorderProfile = CamcorderProfile.get(qualities[i++]);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } while (null == mCamcorderProfile && i < qualities.length);
            if (null == mCamcorderProfile)
            {
                return null;
            }
            // Exact mode takes the option's width and height as they are. Otherwise the frame size
            // comes from the best supported preview size.
            if (mRecorderOption.isExactly())
            {
                mCamcorderProfile.videoFrameWidth = mRecorderOption.getVideoWidth();
                mCamcorderProfile.videoFrameHeight = mRecorderOption.getVideoHeight();
                int videoBitRate = mRecorderOption.getVideoBitRate();
                
                if(videoBitRate > 720000)
                {
                    mCamcorderProfile.videoBitRate = 720000;
                }
                else if(videoBitRate < 192000)
                {
                    mCamcorderProfile.videoBitRate = 192000;
                }
                else
                {
                    mCamcorderProfile.videoBitRate = videoBitRate;
                }
            }
			else
			{
				// This may open the camera as a side effect; with no camera the method returns
				// null.
				Camera mCamera = getCamera();
				if (mCamera == null)
				{
					return null;
				}
				if (mOptimalSize == null)
				{
					Parameters p = mCamera.getParameters();
					List<Size> mSupportedPreviewSizes = p.getSupportedPreviewSizes();
					// Drops sizes that failed earlier, so a retry cannot pick the same size again.
					if (!mExceptionSize.isEmpty())
					{
						for (Size size : mExceptionSize)
						{
							if (mSupportedPreviewSizes.contains(size))
							{
								mSupportedPreviewSizes.remove(size);
							}
						}
					}
					// Chosen once per opened camera and cached in mOptimalSize.
					mOptimalSize = CameraHelper.getOptimalPreviewSize(mSupportedPreviewSizes,
							mRecorderOption.getVideoWidth(), mRecorderOption.getVideoHeight());
				}
				// When no size fits, the profile keeps the frame size given by
				// CamcorderProfile.get.
				if (mOptimalSize != null)
				{
					mCamcorderProfile.videoFrameWidth = mOptimalSize.width;
					mCamcorderProfile.videoFrameHeight = mOptimalSize.height;
				}
			}
			// Every newly built profile finishes with MPEG-4 output and the BIT_RATE constant,
			// whichever branch ran above.
			mCamcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
			mCamcorderProfile.videoBitRate = BIT_RATE;
        }
        return mCamcorderProfile;
    }
    
    /** 
     * 利用定时器 来更新界面上的录制时间
     */  
    private void startTimer()
    {
        // Stopping any previous executor first means a restart never leaves two timers ticking.
        stopTimer();
        mRecordDuration = 0;
        mSchedule = Executors.newSingleThreadScheduledExecutor();  
        // The first tick comes 1 s after start and then one every second, so after 3.5 s the
        // duration is 3. onRecordingUpdate runs on the executor thread, not the main thread.
        mSchedule.scheduleAtFixedRate(new Runnable()
                                        {  
                                            public void run() 
                                            {  
                                                mRecordDuration += UPDATE_PERIOD;
                                                mMediaRecordListener.onRecordingUpdate(mVideoFilePath, mRecordDuration);
                                            }  
                                        },  
                                        1,  
                                        UPDATE_PERIOD,  
                                        TimeUnit.SECONDS);  
    }
    
    private void stopTimer()
    {
        // shutdown prevents further periodic runs. Nulling the field makes the next startTimer
        // create a fresh executor.
        if (null != mSchedule && !mSchedule.isShutdown())
        {
            mSchedule.shutdown();
            mSchedule = null;
        }
    }

    private boolean openCamera(int cameType)
    {
        int cameraId = 0;
        CameraInfo cameraInfo = null;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++)
        {
            cameraInfo = new CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameType)
            {
                cameraId = i;
                break;
            }
            // Cleared on a mismatch, so a non-null value after the loop means a match was found.
            // With no match, camera id 0 is opened and its info is fetched below.
            cameraInfo = null;
        }
        boolean result = false;
        try
        {
            // Releases the previous camera, stopping its preview if the status says one is
            // running, then resets to PREPARE because the new camera has no preview yet.
            boolean needStartPreview = mCamera != null;
            releaseCamera();
            if (needStartPreview)
            {
                mRecordStatus = RECORD_STATE_PREPARE;
            }
            mCamera = Camera.open(cameraId);
            if (cameraInfo == null)
            {
                cameraInfo = new CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
            }
            // Casts the context to Activity to set the display orientation.
            CameraHelper.setCameraDisplayOrientation((Activity) mContext, cameraInfo, mCamera);
            // The new camera may support different sizes, so the cached size is chosen again.
            mOptimalSize = null;
            result = true;
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /** 
     * 释放预览mCamera
     */  
    @Override
    public void release()
    {  
        // The recorder is released before the camera. releaseMediaRecorder relocks the camera if a
        // recorder existed.
        stopTimer();
        releaseMediaRecorder();  
        releaseCamera();
    } 
    
    private OnErrorListener mOnErrorListener = new OnErrorListener()
    {
        @Override
        public void onError(MediaRecorder mr, int what, int extra)
        {
            // Setting PREPARE first makes releaseCamera skip stopPreview. The onError message
            // carries "what", and "extra" is passed as the error code.
            mRecordStatus = RECORD_STATE_PREPARE;
            stopTimer();
            releaseMediaRecorder();
            if (mCamera != null)
            {
                mCamera.lock();
            }
            releaseCamera();
            mMediaRecordListener.onError(mVideoFilePath, "OnErrorListener Called, what=" + what, Integer.toString(extra));
        }
    };
    
    private OnInfoListener mOnInfoListener = new OnInfoListener()
    {

		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			// Hitting the limit set by setMaxDuration goes through the normal stop path, so a long
			// enough clip ends as RECORDED.
			if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
				stopRecordMedia();
			}
		}
    	
    };
    
    // 注意必须确保异步在非主线程运行
    private class MediaPrepareTask extends AsyncTask<Void, Void, Boolean>
    {
        /**
         * Maximum number of prepare-and-start attempts per startRecordMedia call.
         */
        private static final int REPEAT_COUNT = 3;
    	/**
    	 * Runs off the main thread. Each attempt prepares and starts the recorder, and the loop
    	 * ends on success or on any failure that is not a prepare or start error.
    	 */
    	@Override
        protected Boolean doInBackground(Void... voids)
        {
            boolean result = false; 
            for(int i = 0; i < REPEAT_COUNT; i++)
            {
                int ret = prepareVideoRecorder();
                
                if (ret == RESULT_OK)
                {
                    try
                    {
                        mMediaRecorder.start();
                        result = true;
                        break;
                    }
                    catch (IllegalStateException exception)
                    {
                        exception.printStackTrace();
                        ret = RESULT_ERROR_START;
                        Log.e(TAG, "MediaRecorder.start() IllegalStateException:" + exception.getMessage());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        ret = RESULT_ERROR_START;
                        Log.e(TAG, "MediaRecorder.start() Exception :" + e.getMessage());
                    }
                }
                
                if (ret == RESULT_ERROR_PREPARE || ret == RESULT_ERROR_START)
                {
                    // Records the failing size, clears the cached size and profile, and releases
                    // the camera, so the next prepareVideoRecorder reopens it through getCamera
                    // and picks another size.
                    mExceptionSize.add(mOptimalSize);
                    mOptimalSize = null;
                    mCamcorderProfile = null;
                    if (mCamera != null)
                    {
                        mCamera.stopPreview();
                        mCamera.lock();
                    }
                    releaseCamera();
                    
                }
                else
                {
                    break;
                }
            }
            
            // After a success the recorder stays alive for recording; otherwise it is freed here.
            if (!result)
            {
                releaseMediaRecorder();
            }
            return result;
        }

        /**
         * Runs on the main thread. RECORDING is set only after start succeeded, and the timer
         * begins together with onStart.
         */
        @Override
        protected void onPostExecute(Boolean result)
        {
            if (!result)
            {
                mMediaRecordListener.onError(mVideoFilePath, "prepareVideoRecorder error", null);
            }
            else
            {
                mRecordStatus = RECORD_STATE_RECORDING;
                startTimer();
                mMediaRecordListener.onStart(mVideoFilePath);
            }
        }

    }

    @Override
    public boolean isRecording()
    {
        return mRecordStatus == RECORD_STATE_RECORDING;
    }
    
    @Override
    public boolean isRecorded()
    {
        return mRecordStatus == RECORD_STATE_RECORDED;
    }
    
    @Override
    public int getRecordDuration()
    {
        return mRecordDuration;
    }
    
    @Override
    public String getVideoFilePath()
    {
        return mVideoFilePath;
    }

    @Override
    public void setRecorderOption(RecorderOption pRecorderOption)
    {
        mRecorderOption = pRecorderOption;
    }
 
    @Override
    public boolean switchCamera() {  
        boolean result = false;
        // Toggles between back and front. The new camera is opened before mCameraType changes.
        int cameraType = mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if(openCamera(cameraType))
        {
            // Cleared so the profile is rebuilt for the new camera; openCamera has already cleared
            // mOptimalSize.
            mCamcorderProfile = null;
            mCameraType = cameraType;
            if(mCameraType ==  Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                // Flash is forced off when switching back to the rear camera.
                mFlashMode = Camera.Parameters.FLASH_MODE_OFF ;
            }
            // getCamera inside startCameraPreview returns the camera just opened.
            result = startCameraPreview();
        }        
        return result;
    } 
    
    @Override
    public int getRecordStatus()
    {
        return mRecordStatus;
    }

    @Override
    public String getFlashMode()
    {
        return mFlashMode;
    }
    
    @Override
    public void setFlashMode(String pFlashMode)
    {
        // Stored even when no camera is open; setBackCameraParam applies it at the next preview or
        // prepare.
        mFlashMode = pFlashMode;
        if (mCamera != null)
        {
            try
            {
                Parameters p = mCamera.getParameters();
                setFlashMode(p, mFlashMode);
                try
                {
                    mCamera.setParameters(p);
                } 
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e(TAG, "setFlashMode ERROR");
                }
            } 
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void setFlashModeEnable(boolean pCameraFlashEnable)
    {
        mFlashModeEnable = pCameraFlashEnable;
    }
    
    /** 
     * 释放小视频资源
     */  
    private void releaseMediaRecorder()
    {  
        if (mMediaRecorder != null)
        {  
            // reset then release frees the recorder. Locking afterwards takes back the camera that
            // prepareVideoRecorder unlocked.
            mMediaRecorder.reset();
            mMediaRecorder.release();  
            mMediaRecorder = null;  
            
            if (mCamera != null)
            {
                mCamera.lock();
            }
        }  
    } 

    /** 
     * 释放Camera资源 
     */  
    private void releaseCamera()
    {  
        if (mCamera != null)
        {  
            // Stops the preview only when the status says it is running.
            if (RECORD_STATE_PREVIEWING == mRecordStatus || RECORD_STATE_RECORDING == mRecordStatus)
            {
                mCamera.stopPreview();
            }
            
            mCamera.release();  
            mCamera = null;  
        }  
    }

    /**
     * Returns the profile's width and height as a two-element array, or null when no option is set
     * or no profile can be built. In non-exact mode this may open the camera.
     */
    public int[] getOptimalPreviewSize()
    {
        int[] wh = null;
        if (null != mRecorderOption)
        {
            CamcorderProfile profile = getCamcorderProfile();
            if (profile != null)
            {
                wh = new int[] { profile.videoFrameWidth, profile.videoFrameHeight };
            }
        }    
        return wh;
    }
}
