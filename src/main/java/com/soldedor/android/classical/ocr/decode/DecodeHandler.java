/*
 * Runs character recognition on camera frames on a background looper thread. A decode message
 * carries a luminance frame with its width and height in arg1 and arg2. decode turns the frame a
 * quarter turn, crops it to the activity's crop rectangle and renders a greyscale bitmap for the
 * engine. It then posts decode_succeeded with the recognised character, or decode_failed, to the
 * activity's capture handler. The engine and its init state are loaded once in the constructor and
 * shared by every decode, and a quit message stops this thread's looper.
 */
package com.soldedor.android.classical.ocr.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.ocr.ScannerActivity;
import com.soldedor.android.classical.utils.PackageUtils;
import com.nd.ai.ocrlibrary.ChiOCRConfig;
import com.nd.ai.ocrlibrary.ChiOCREngine;
import com.nd.ai.ocrlibrary.ChiOCRResult;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;

/**
 * 分析handler
 */
final class DecodeHandler extends Handler {
	private final ScannerActivity mActivity;
	private ChiOCREngine mChiEngine;
	private int mState;
	private String mChiResult = null;
	private String mChiDescription = null;
	private TestImageDialog mImageDialog;
	DecodeHandler(ScannerActivity activity) {
		this.mActivity = activity;
		initRecognizeModel();
		if (Boolean.FALSE) System.out.println(Hack.class);
	}
	public void initRecognizeModel() {
		mChiEngine = new ChiOCREngine();
		mState = mChiEngine.init(mActivity.getResources().getAssets(), PackageUtils.NEW_LANGUAGE_PATH);
		if (mState != 0) {// 0为识别库初始化成功，非0为初始化失败，此时识别功能不能使用
			Log.e("ocr_time", "模型加载失败，无法进行识别，请重试!");
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			// Frames that arrive while the model is unusable are dropped, and no reply goes to the
			// capture handler.
			if (mState != 0) {
				Log.e("ocr_time", "模型加载失败，无法进行识别!");
			}else {
				decode((byte[]) message.obj, message.arg1, message.arg2);
			}
		} else if (message.what == R.id.quit) {
			Looper looper = Looper.myLooper();
			if (looper != null) {
				looper.quit();
			}
		}
	}
	/**
	 * Rotation buffer reused between frames; it is reallocated only when a larger frame arrives,
	 * so it may be longer than the current frame.
	 */
	private byte[] mRotatedData;

	private void decode(byte[] data, int width, int height) {
		long starts = System.currentTimeMillis();
		if (mRotatedData == null) {
			mRotatedData = new byte[width * height];
		} else if (mRotatedData.length < width * height) {
			mRotatedData = new byte[width * height];
		}
		// Cleared so that bytes past the copied frame, or ones not filled because data is short,
		// hold no stale pixels.
		Arrays.fill(mRotatedData, (byte) 0);

		/******************************
		 * 处理旋转的坐标
		 ******************************/
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (y * width + x < data.length) {
					// Source pixel (x, y) lands at row x, column height-1-y of an image height
					// pixels wide, a clockwise turn. For width 4 and height 3, pixel (0,0) goes to
					// index 2, the end of the first row.
					mRotatedData[x * height + height - y - 1] = data[x + y * width];
				}
			}
		}
		// 旋转后宽高互换
		int tmp = width;
		width = height;
		height = tmp;
		try {
			Rect rect = mActivity.getCropRect();
			// With no crop rectangle the frame is dropped and no result message is sent.
			if(rect == null) return;
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(mRotatedData, width, height, rect.left, rect.top,
						rect.width(), rect.height(), false);
			Bitmap bitmap = source.renderCroppedGreyscaleBitmap();
			if(mState == 0) {
				Log.i("bitmap height: ", String.valueOf(bitmap.getHeight()));
				Log.i("bitmap width: ", String.valueOf(bitmap.getWidth()));
				String result = recognizeBitmap(bitmap);
				Log.e("ocr_time", "decode result=" + result);
				if(TextUtils.isEmpty(result)){
					if(mActivity.getCaptureActivityHandler() != null) {
						Message message = Message.obtain(mActivity.getCaptureActivityHandler(), R.id.decode_failed);
						message.sendToTarget();
					}
				}else if(mActivity.getCaptureActivityHandler() != null){
					Message message = Message.obtain(mActivity.getCaptureActivityHandler(), R.id.decode_succeeded, result);
					message.sendToTarget();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(mActivity.getCaptureActivityHandler() != null) {
				Message message = Message.obtain(mActivity.getCaptureActivityHandler(), R.id.decode_failed);
				message.sendToTarget();
			}
		}
		long ends = System.currentTimeMillis();
		long durations = ends - starts;
        mChiDescription += "\n g time:" + durations + "ms";
		Log.e("ocr_time", "识别成功 mChiDescription=" + mChiDescription);
	}

	/**
	 * 识别
	 */
	private String recognizeBitmap(Bitmap srcBitmap) {
		long time1Ms = System.currentTimeMillis();
		ChiOCRResult chiResult = mChiEngine.predict(srcBitmap);
		long time2Ms = System.currentTimeMillis();
		long timeCosMs = time2Ms - time1Ms;

		float chiScore = chiResult.getScore();

		// A score at or below the library threshold, or an id of 7942, clears both fields, so
		// decode sends decode_failed.
		if (chiScore > ChiOCRConfig.PRO_THR && chiResult.getId() != 7942) {
			mChiResult = chiResult.getStrChi();
            mChiResult = getStrFromUniCode(mChiResult);
            //获取原始置信度，转为保留一位小数的百分比
            float rawScore = chiResult.getScore();
            // Example: a score of 0.8765 rounds to 877 and is shown as 87.7%.
            int cutScore =  Math.round(rawScore * 1000) ;
			mChiDescription = "probs:" + cutScore / 10f + "%" + "\n l time:" + timeCosMs + "ms";
		} else {
			mChiResult = null;
            mChiDescription = null;
		}
		return mChiResult;
	}

    /**
     * Reads the four characters at indices 1 to 4 as a hex code point and returns that single
     * character; for "x0041" it returns "A". A shorter or non-hex string throws.
     */
    private String getStrFromUniCode(String unicode){
        String temp = "";
        for(int i = 1;i < 5;i++){
            temp += String.valueOf(unicode.charAt(i));
        }
        int hex = Integer.valueOf(temp,16);
        char character = (char) hex;
        return String.valueOf(character);
    }
}
