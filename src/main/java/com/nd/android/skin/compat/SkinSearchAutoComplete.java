/*
 * SearchView text field that recolors its text, hint and cursor from the skin when constructed.
 * Constructors without a SkinContext build one from the system skin, and all routes reach the
 * four-argument constructor, which calls applySkin. applySkin reads three skin attributes into one
 * TypedArray. Each is applied in its own try block, so a missing resource for one leaves the
 * others applied.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;

import com.nd.android.skin.R;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.util.ReflectionUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;

public class SkinSearchAutoComplete extends SearchView.SearchAutoComplete {

	public SkinSearchAutoComplete(Context context, AttributeSet attrs) {
		this(context, SkinContextFactory.getInstance().createBySystemSkin(context), attrs);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public SkinSearchAutoComplete(Context context, AttributeSet attrs, int defStyle) {
		this(context, SkinContextFactory.getInstance().createBySystemSkin(context), attrs, defStyle);
	}

	public SkinSearchAutoComplete(Context context, SkinContext skinContext, AttributeSet attrs) {
	    this(context, skinContext, attrs, R.attr.autoCompleteTextViewStyle);
	}

	public SkinSearchAutoComplete(Context context, SkinContext skinContext, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		applySkin(skinContext);
	}

	private void applySkin(SkinContext skinContext) {
		SkinContext findRes = skinContext.findRes("attr", "svTextColor");
		// Library attr ids are converted into the skin package's ids; their order in the array
		// fixes the indexes 0, 1 and 2 read below.
		int svTextColor = findRes.convertResourceId(R.attr.svTextColor);
		int svTextHintColor = findRes.convertResourceId(R.attr.svTextHintColor);
		int svTextCursorDrawable = findRes.convertResourceId(R.attr.svTextCursorDrawable);
		
		int[] attrs = {svTextColor, svTextHintColor, svTextCursorDrawable};
		TypedArray typedArray = findRes.getTheme().obtainStyledAttributes(null,
				attrs, 0, 0);
		
		try {
			// A value of -1 marks an attribute the skin theme leaves unset, and the view keeps its
			// own value.
			int textColorId = typedArray.getResourceId(0, -1);
			
			if (textColorId != -1) {
				setTextColor(findRes.getResources().getColor(textColorId));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		
		// 设置提示文字颜色
		try {
			int hintColorId = typedArray.getResourceId(1, -1);

			if (hintColorId != -1) {
				setHintTextColor(findRes.getResources().getColor(hintColorId));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		try {
			int cursorDrawabltId = typedArray.getResourceId(2, -1);

			if (cursorDrawabltId != -1) {
				Drawable cursorDrawabltDrawable = findRes.getResources().getDrawable(cursorDrawabltId);
				if (cursorDrawabltDrawable != null) {
					applyCursorDrawable(cursorDrawabltDrawable);
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	private void applyCursorDrawable(Drawable drawable) {
		if (drawable != null) {
			try {
				// Reaches the text view's private editor through mEditor and replaces its
				// mCursorDrawable with a two-entry array holding the same drawable. A null field
				// or any exception leaves the default cursor.
				Field field = ReflectionUtils.getDeclaredField(this, "mEditor");
				if (field != null) {// 有这个字段，直接赋值
					field.setAccessible(true);
					ReflectionUtils.setFieldValue(field.get(this), "mCursorDrawable", new Drawable[] { drawable, drawable });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
