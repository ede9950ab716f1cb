/*
 * Action menu item view that applies the skin at construction and again when a menu item is bound.
 * Constructors without a SkinContext build one from the system skin. Every path ends in the
 * four-argument constructor, which stores the SkinContext and sets the text color from the skin's
 * amTextColor. initialize later reuses the stored context to swap the item's icon before the
 * normal binding.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.view.menu.MenuItemImpl;
import android.util.AttributeSet;

import com.nd.android.skin.R;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;

public class SkinActionMenuItemView extends ActionMenuItemView {

	
	/**
	 * skinContext of the host activity
	 */
	private SkinContext skinContext; 

	public SkinActionMenuItemView(Context context, AttributeSet attrs) {
		this(context, SkinContextFactory.getInstance().createBySystemSkin(context), attrs);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public SkinActionMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        this(context, SkinContextFactory.getInstance().createBySystemSkin(context), attrs, defStyle);
    }

	public SkinActionMenuItemView(Context context, SkinContext skinContext, AttributeSet attrs) {
	    this(context, skinContext, attrs, R.attr.actionMenuTextAppearance);
	}

	public SkinActionMenuItemView(Context context, SkinContext skinContext, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		applySkin(skinContext);
	}
	
	@Override
	public void initialize(MenuItemImpl itemImpl, int menuType) {
		
	     // Skipped when the skin context is the original one. The icon resource id is private to
	     // MenuItemImpl, so it is read by reflection. Reflection errors are printed and swallowed,
	     // and super.initialize still runs after them.
	     if((itemImpl != null) && (!skinContext.isOriginal())) {
	            try {
	                // 通过反射读取菜单项的图标资源 id
	                Field fieldIconRes = 
	                        MenuItemImpl.class.getDeclaredField("mIconResId");
	                fieldIconRes.setAccessible(true);
	                Object objectIconRes = fieldIconRes.get(itemImpl);
	                if(objectIconRes != null && (objectIconRes instanceof Integer)) {
	                    int iconRes = ((Integer)objectIconRes).intValue();
	                    if(iconRes != 0) {
	                        // The icon is looked up in the skin by the app's own resource id; a
	                        // null result keeps the item's original icon.
	                        Drawable actualDrawable = skinContext.getDrawable(iconRes);
	                        if(actualDrawable != null) {
	                            // 这里是对item里面的图标进行换肤
	                            itemImpl.setIcon(actualDrawable);
	                        }
	                    }
	                }
	            } catch (NoSuchFieldException e) {
	                e.printStackTrace();
	            } catch (IllegalAccessException e) {
	                e.printStackTrace();
	            } catch (IllegalArgumentException e) {
	                e.printStackTrace();
	            }
	        }
	    
			// Runs after the swap, so the parent reads the item with the skinned icon already set.
			super.initialize(itemImpl, menuType);
	 }

	private void applySkin(SkinContext skinContext) {
		
		// Stored first, because initialize needs it even when the color lookup below is skipped.
		this.skinContext = skinContext;
		
		SkinContext findRes = skinContext.findRes("attr", "amTextColor");
		if (!findRes.isOriginal()) {
			// The library attr id is converted to the skin package's id and read from the skin
			// theme as a one-element array, so index 0 is amTextColor. A value of -1 marks it
			// unset.
			int actionMenuTextColor = findRes.convertResourceId(R.attr.amTextColor);
			int[] attrs = { actionMenuTextColor };
			TypedArray amTextColor = findRes.getTheme().obtainStyledAttributes(null,
					attrs, 0, 0);
			try {
				int colorResId = amTextColor.getResourceId(0, -1);
				
				if (colorResId != -1) {
					ColorStateList textColorStateList = findRes.getResources().getColorStateList(colorResId);
					// A null ColorStateList falls back to the plain color, and a color of 0 is not
					// applied.
					if(textColorStateList == null){
						int colorRes = findRes.getResources().getColor(colorResId);
						if(colorRes != 0){
							setTextColor(colorRes);
						}
					}else{
					    setTextColor(textColorStateList);
					}
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
}
