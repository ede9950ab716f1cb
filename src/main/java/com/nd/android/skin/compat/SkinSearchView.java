/*
 * SearchView subclass that restyles its query field from the skin when constructed: the frame
 * height, the query background, the search icon and the close icon. Constructors without a
 * SkinContext build one from the system skin. Every constructor ends in the four-argument one,
 * which calls applySkin after the AppCompat SearchView has built its children. applySkin resolves
 * four skin attributes into one TypedArray and hands each value to a private setter. Most of the
 * setters reach internal SearchView fields or methods by reflection, and each step catches its own
 * failures.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.skin.R;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SkinSearchView extends android.support.v7.widget.SearchView {

	public SkinSearchView(Context context, AttributeSet attrs) {
		this(context, SkinContextFactory.getInstance().createBySystemSkin(context), attrs, R.attr.searchViewStyle);
	}
	
	public SkinSearchView(Context context, AttributeSet attrs, int defStyle) {
		this(context, SkinContextFactory.getInstance().createBySystemSkin(context), attrs, defStyle);
	}

	public SkinSearchView(Context context, SkinContext skinContext) {
        this(context, skinContext, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
	
	public SkinSearchView(Context context, SkinContext skinContext, AttributeSet attrs) {
	    this(context, skinContext, attrs, R.attr.searchViewStyle);
	}

	public SkinSearchView(Context context, SkinContext skinContext, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applySkin(skinContext, attrs);
	}

	private void applySkin(SkinContext skinContext, AttributeSet attrs) {
		SkinContext findRes = skinContext.findRes("attr", "svQueryBackground");
		
		// Library attr ids are converted to the skin package's ids, and their array order gives
		// the indexes 0 to 3 used below. Unlike the other compat views, this lookup also passes
		// the view's AttributeSet.
		int svQueryBackground = findRes.convertResourceId(R.attr.svQueryBackground);
		int svSearchIcon = findRes.convertResourceId(R.attr.svSearchIcon);
		int svCloseIcon = findRes.convertResourceId(R.attr.svCloseIcon);
		int svEditFrameHeight = findRes.convertResourceId(R.attr.svLayout_Height);
		
		int[] attrs2 = {svQueryBackground,svSearchIcon, svCloseIcon, svEditFrameHeight};
		TypedArray typedArray = findRes.getTheme().obtainStyledAttributes(attrs,
				attrs2, 0, 0);
		
		try {
			// A value of -10 marks an unset height; any other value, including 0, resizes the edit
			// frame.
			int svLayoutHeight = typedArray.getDimensionPixelSize(3, -10);
            if(svLayoutHeight != -10) {
                setEditFrameHeight(svLayoutHeight);
            }
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		try {
			// The background may be a color or a drawable, told apart by the resource type name in
			// the skin's resources, and other types are ignored. A color of 0 or a null drawable
			// returns from applySkin at once, so the icons below are not skinned in that case.
			int backgroundIdOrColor = typedArray.getResourceId(0, -1);
			
			if (backgroundIdOrColor != -1) {
				String resourceTypeName = findRes.getResources().getResourceTypeName(backgroundIdOrColor);
				if("color".equals(resourceTypeName)){
					int backgroundColor = findRes.getResources().getColor(backgroundIdOrColor);
					if(backgroundColor == 0){
						return;
					}
					setQueryBackground(backgroundColor);
				}else if("drawable".equals(resourceTypeName)){
					Drawable  drawable = findRes.getResources().getDrawable(backgroundIdOrColor);
					if(drawable == null){
						return;
					}
					setQueryBackground(drawable);
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		
		try {
			// Icons are applied only when the skin defines them; -1 means unset.
			int searchIconDrawableId = typedArray.getResourceId(1, -1);
			
			if (searchIconDrawableId != -1) {
				setSearchIcon(findRes.getResources().getDrawable(searchIconDrawableId));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		
		try {
			int closeIconDrawableId = typedArray.getResourceId(2, -1);
			
			if (closeIconDrawableId != -1) {
				setCloseIcon(findRes.getResources().getDrawable(closeIconDrawableId));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		
		typedArray.recycle();
		
	}

	 /**
     * 设置 close 按钮图片
     * @param closeIcon
     */
    private void setCloseIcon(Drawable closeIcon) {
        try {
            Field closeButtonField = null;
            // mCloseButton is a private field of the support SearchView, read by reflection. A
            // missing field or denied access is printed, and the icon stays.
            closeButtonField = SearchView.class.getDeclaredField("mCloseButton");
            closeButtonField.setAccessible(true);
            Object mCloseButton = closeButtonField.get(this);

            if(mCloseButton != null) {
                ((ImageView) mCloseButton).setImageDrawable(closeIcon);
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 searchView 输入框高度
     *
     * @param height 输入框高度
     */
    private void setEditFrameHeight(int height) {
        try {
            // Finds the edit frame by the support library id; a missing frame leaves the layout
            // alone.
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.search_edit_frame);
            if(linearLayout != null) {
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                    linearLayout.setLayoutDirection(3);

                // When the frame already has LinearLayout params, their height and gravity are
                // changed in place. A params object of another type throws, and the exception is
                // printed.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
                if(params == null) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                    params.weight = 1;

                }else {
                    params.height = height;
                }

                params.gravity = Gravity.CENTER_VERTICAL;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 SearchView 背景颜色
     *
     * @param backgroundColor   背景颜色
     */
    private void setQueryBackground(int backgroundColor) {
        try {
            // The color is blended onto the search plate's current background with SRC_ATOP, so
            // the existing drawable's shape and alpha are kept. mutate keeps the tint from
            // reaching other views that share that drawable's state. A plate with no background
            // gets no color.
            View mSearchPlate = findViewById(R.id.search_plate);
            if (mSearchPlate != null) {
                Drawable queryBackground = mSearchPlate.getBackground();
                if(queryBackground != null) {
                    queryBackground.mutate().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
                    mSearchPlate.setBackgroundDrawable(queryBackground);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 SearchView 背景图片
     *
     * @param queryBackground   背景图片
     */

    private void setQueryBackground(Drawable queryBackground) {
        try {
            // Here the plate is reached through the private mSearchPlate field instead of its view
            // id, and the drawable replaces the background outright.
            Field searchPlateField = SearchView.class.getDeclaredField("mSearchPlate");
            searchPlateField.setAccessible(true);
            Object mSearchPlate = searchPlateField.get(this);

            if(mSearchPlate != null) {
                ((View)mSearchPlate).setBackgroundDrawable(queryBackground);
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 search 图片
     *
     * @param searchIcon
     */
    private void setSearchIcon(Drawable searchIcon) {
        try {
            // Each of the four steps has its own try block, but a null collapsed icon or search
            // button returns from the method and skips the later steps.
            Field mCollapsedIconField = SearchView.class.getDeclaredField("mCollapsedIcon");
            mCollapsedIconField.setAccessible(true);
            Object mCollapsedIcon = mCollapsedIconField.get(this);

            if(mCollapsedIcon == null) {
                return;
            }

            ((ImageView)mCollapsedIcon).setImageDrawable(searchIcon);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field mSearchButtonField = SearchView.class.getDeclaredField("mSearchButton");
            mSearchButtonField.setAccessible(true);
            Object mSearchButton = mSearchButtonField.get(this);

            if(mSearchButton == null) {
                return;
            }

            ((ImageView)mSearchButton).setImageDrawable(searchIcon);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field mSearchHintIconField = SearchView.class.getDeclaredField("mSearchHintIcon");
            mSearchHintIconField.setAccessible(true);
            // mSearchHintIcon is replaced with the skin drawable, and then the private
            // updateQueryHint is invoked by reflection so the hint is refreshed with the new icon.
            mSearchHintIconField.set(this, searchIcon);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Method method = null;
            method = SearchView.class.getDeclaredMethod("updateQueryHint");
            method.setAccessible(true);
            method.invoke(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
