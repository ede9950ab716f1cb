/*
 * Shows a caller-supplied view as a toast-style overlay near the top of the screen and removes it
 * after a delay. makeText builds the instance and stores the view and the delay; show adds the
 * view to the WindowManager and posts its removal. show must run on a thread with a Looper,
 * because it creates a plain Handler there. dip2px converts the vertical offset from dp to pixels.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

public class CustomToast {
	/**
	 * Show the view or text notification for a short period of time.
	 */
	public static final int LENGTH_SHORT = 1500;

	/**
	 * Show the view or text notification for a long period of time.
	 */
	public static final int LENGTH_LONG = 3000;
	
	/**
	 * Time in milliseconds that the view stays attached, passed straight to postDelayed.
	 */
	private int mDuration;
	/**
	 * Set by makeText and cleared when the view is removed, so a later show() call, or a second
	 * run of the removal task, does nothing.
	 */
	private View mNextView;
	private Context mContext;
	private WindowManager wm;
	
	public CustomToast(Context context) {
		
		// Only the application context is kept.
		mContext = context.getApplicationContext();
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static CustomToast makeText(Context context, View view, int duration) {
		CustomToast result = new CustomToast(context);
		result.mNextView = view;
		result.mDuration = duration;
		return result;
	}
	
	public void show() {
		
		if (null == mContext || null == mContext.getApplicationContext()) {
			
			Logger.w("CustomToast", "null == context || null == context.getApplicationContext()");
			return ;
		}
		
		if (mNextView != null) {
			wm=(WindowManager)mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

			WindowManager.LayoutParams params=new WindowManager.LayoutParams();

			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// With the window not focusable and not touchable, input goes to the windows below it,
			// and the screen stays on while the view is shown.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE   //允许点击穿透
			               |WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
			               |WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON; 
			params.format = PixelFormat.TRANSLUCENT;
			
			// Puts the view 64 dp below the top edge, because gravity is TOP.
			params.y = dip2px(mContext, 64);
			 
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			wm.addView(mNextView, params);

			 new Handler().postDelayed(new Runnable(){   
				{
					// never runs; only keeps a reference to Hack
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

			        @Override
					public void run() {  
						// Removes the view and drops both references.
						if (mNextView != null) {
							wm.removeView(mNextView);
							mNextView = null;
							wm = null;
						}
						
			    }   
			 }, mDuration);
		}
	}
	
	/**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
        // example, 64 dp at density 1.5 gives 96.0 + 0.5, which truncates to 96.
        return (int) (dpValue * scale + 0.5f);
    }
}
