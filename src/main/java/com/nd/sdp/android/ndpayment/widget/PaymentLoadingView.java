/*
 * ImageView that shows a request icon as its background and runs a loading animation loaded from
 * resources. init starts the animation at construction, and setVisibility restarts or clears it as
 * the view is shown or hidden.
 */
package com.nd.sdp.android.ndpayment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.imapp.fix.Hack;

public class PaymentLoadingView extends ImageView{
	
	private Animation mAnimation;

	public PaymentLoadingView(Context context) {	
		super(context);
		init(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Used when the view is inflated from XML; all three constructors go through init.
	 */
	public PaymentLoadingView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public PaymentLoadingView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }
	
	private void init(Context context){
		setBackgroundResource(R.drawable.payment_pay_for_another_icon_request);
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.payment_loading_anim);
		startAnimation(mAnimation);
	}
	
	public void setLoadingIcon(int resid){
		setBackgroundResource(resid);
	}
	
	@Override
	public void setVisibility(int visibility){
		super.setVisibility(visibility);
		// Only VISIBLE restarts the animation; INVISIBLE and GONE both detach it from the view.
		if (visibility == View.VISIBLE) {
			startAnimation(mAnimation);
		} else {
			setAnimation(null);
		}
	}
}
