/*
 * Button that takes its background and text color from a skin theme only where the layout did not
 * set them. It reads the ButtonHelper attributes four ways: from the app context with and without
 * the view's attrs, and from the skin theme with and without them. A skin value is applied only
 * when the attrs change neither lookup and the skin value differs from the app's.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.nd.android.skin.R;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.imapp.fix.Hack;

public class SkinAppCompatButton extends AppCompatButton {

    public SkinAppCompatButton(Context context, SkinContext skinContext, AttributeSet attrs) {
    this(context, skinContext, attrs, R.attr.buttonStyle);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public SkinAppCompatButton(Context context, SkinContext skinContext, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    SkinContext findRes = skinContext.findRes("attr", "buttonStyle");
    // When findRes returns an original context, the button keeps its normal styling and no arrays
    // are obtained.
    if(!findRes.isOriginal()){
    	TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs,
				R.styleable.ButtonHelper, R.attr.buttonStyle, 0);
		TypedArray obtainStyledAttributesNullAttrs = context.obtainStyledAttributes(null,
				R.styleable.ButtonHelper, R.attr.buttonStyle, 0);
    	
    	TypedArray obtainStyledAttributesSkin = findRes.getTheme().obtainStyledAttributes(attrs, R.styleable.ButtonHelper, findRes.convertResourceId(R.attr.buttonStyle), 0);
		TypedArray obtainStyledAttributesNullAttrsSkin = findRes.getTheme().obtainStyledAttributes(null, R.styleable.ButtonHelper, findRes.convertResourceId(R.attr.buttonStyle), 0);	

		int sysBackgroundColor = obtainStyledAttributes.getResourceId(R.styleable.ButtonHelper_android_background, -1);
		int sysBackgroundColorNullAttrs = obtainStyledAttributesNullAttrs.getResourceId(R.styleable.ButtonHelper_android_background, -1);
		int skinBackgroundColor = obtainStyledAttributesSkin.getResourceId(R.styleable.ButtonHelper_android_background, -1);
		int skinBackgroundColorNullAttrs = obtainStyledAttributesNullAttrsSkin.getResourceId(R.styleable.ButtonHelper_android_background, -1);
		
		// Example: the app background resolves to id A both with and without attrs, and the skin
		// gives B both ways with A != B, so B is applied. If the XML sets a background, the
		// with-attrs lookups differ from the null-attrs ones and the skin is skipped. A value of
		// -1 means the skin has none.
		if(sysBackgroundColor == sysBackgroundColorNullAttrs && sysBackgroundColor != skinBackgroundColor 
				&& skinBackgroundColor == skinBackgroundColorNullAttrs){
			if(skinBackgroundColor != -1){
				setBackgroundDrawable(findRes.getResources().getDrawable(skinBackgroundColor));	
			}
		}
		
    	int sysTextColor = obtainStyledAttributes.getResourceId(R.styleable.ButtonHelper_android_textColor, -1);
		int sysTextColorNullAttrs = obtainStyledAttributesNullAttrs.getResourceId(R.styleable.ButtonHelper_android_textColor, -1);
		int skinTextColor = obtainStyledAttributesSkin.getResourceId(R.styleable.ButtonHelper_android_textColor, -1);
		int skinTextColorNullAttrs = obtainStyledAttributesNullAttrsSkin.getResourceId(R.styleable.ButtonHelper_android_textColor, -1);

		// Same rule for the text color, which is resolved as a single color, not a state list.
		if (sysTextColor == sysTextColorNullAttrs && sysTextColor != skinTextColor
				&& skinTextColorNullAttrs == skinTextColor) {
			if (skinTextColor != -1) {
				setTextColor(findRes.getResources().getColor(skinTextColor));
			}
		}		
		
    	obtainStyledAttributes.recycle();
    	obtainStyledAttributesNullAttrs.recycle();
    	obtainStyledAttributesSkin.recycle();
    	obtainStyledAttributesNullAttrsSkin.recycle();
    }
  }
}
