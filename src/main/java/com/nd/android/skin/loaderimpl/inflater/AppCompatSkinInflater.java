/*
 * Creates views during layout inflation: it swaps AppCompat and skin-aware widgets in for
 * framework tags, falls back to reflective construction through a static constructor cache, and
 * then applies skin items parsed from the view's attributes. onCreateView first picks the context.
 * Before Lollipop it may take the parent's context. It then wraps the context in
 * SkinThemeContextWrapper when the view's theme differs from the original theme, or when the
 * AppCompat sub-decor is installed and skinning is on. Next it gets the skin context, tries
 * createView, and falls back to createViewFromTag.
 */
package com.nd.android.skin.loaderimpl.inflater;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatMultiAutoCompleteTextView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.nd.android.skin.R;
import com.nd.android.skin.Skin;
import com.nd.android.skin.attr.SkinItem;
import com.nd.android.skin.compat.SkinActionMenuItemView;
import com.nd.android.skin.compat.SkinAppCompatButton;
import com.nd.android.skin.compat.SkinSearchAutoComplete;
import com.nd.android.skin.compat.SkinToolbar;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.log.Logger;
import com.nd.android.skin.util.PackageUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 皮肤兼容包渲染器
 * 
 */
public class AppCompatSkinInflater extends SkinInflaterBase {
	
	/**
	 * Static cache shared by all instances, keyed by the tag name as written (for example
	 * "WebView", not "android.webkit.WebView"). Only successful lookups are stored, so a prefix
	 * that fails is retried on every inflation.
	 */
	private static final Map<String, Constructor<? extends View>> CONSTRUCTOR_MAP = new ArrayMap<>();
	
	/**
	 * The (Context, AttributeSet) constructor is the one XML inflation relies on; classes without
	 * it fail in instantiateView and yield null.
	 */
	static final Class<?>[] CONSTRUCTOR_SIGNATURE = new Class<?>[] {Context.class, AttributeSet.class};
	
    /**
     * Tried in this order for tag names without a dot, so "TextView" resolves as
     * "android.widget.TextView" before the other prefixes are tried.
     */
    private static final String[] PREFIXES = new String[]{
            "android.widget.",
            "android.view.",
            "android.webkit."};
    
    /**
     * Caches the reflected mSubDecorInstalled field per host class. Host classes where no field is
     * found are never cached, so their hierarchy is walked again on each call.
     */
    private static Map<Class, Field> SUB_DECOR_FIELD_CACHE = new ConcurrentHashMap<>();    
    
    /**
     * 宿主对象，通过反射读取其 mSubDecorInstalled 字段
     */
    private final Object mHost;
    
    /**
     * Scratch arguments for the reflective constructor call; createViewFromTag fills them and
     * clears them in finally so no Context stays referenced between calls.
     */
    private final Object[] mConstructorArgs = new Object[2];
    
    private final SkinContext mSkinContext;
    
    /**
     * Stays null unless the base context is an Activity, in which case isOutsideDecor always
     * returns false.
     */
    private ViewGroup mDecorView = null;
    
    /**
     * False when the skin context is the original skin; onCreateView then skips parsing and
     * applying skin items entirely.
     */
    private boolean mSkinEnabled = false;
    
    public AppCompatSkinInflater(Object host, SkinContext skinContext) {
    	this.mHost = host;
    	mSkinContext = skinContext;
    	
    	if (mSkinContext.getBaseContext() instanceof Activity) {
    		mDecorView = (ViewGroup) ((Activity) mSkinContext.getBaseContext()).getWindow().getDecorView();
    	}
    	
    	mSkinEnabled = !skinContext.isOriginal();
    	if (Boolean.FALSE) {
    		System.out.println(Hack.class);
    	}
    }
    
    /**
     * Reads android:theme first and falls back to app:theme; 0 means the tag sets neither, and
     * onCreateView then substitutes the original theme id.
     */
    private int resolveThemeId(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.View, 0, 0);
        int themeId = ta.getResourceId(R.styleable.View_android_theme, 0);
        if (themeId == 0) {
            // If the framework attribute is not present, try our own
            themeId = ta.getResourceId(R.styleable.View_theme, 0);
            if (themeId != 0) {
                Log.i("SkinCompatInflater", "app:theme is now deprecated."
                        + " Please move to using android:theme instead.");
            }
        }
        ta.recycle();
        return themeId;
    }
    
    private View createViewFromTag(Context context, String name,
            AttributeSet attrs) {
        // If the class attribute is missing, name becomes null; the NullPointerException from
        // indexOf is caught below and null is returned.
        if (name.equals("view")) {
            name = attrs.getAttributeValue(null, "class");
        }

        try {
            mConstructorArgs[0] = context;
            mConstructorArgs[1] = attrs;

            if (-1 == name.indexOf('.')) {
                for (final String prefix : PREFIXES) {
                    final View view = instantiateView(context, name, prefix);
                    if (view != null) {
                        return view;
                    }
                }
                return null;
            } else {
                return instantiateView(context, name, null);
            }
        } catch (Exception e) {
            // Return null and let the normal inflater try and handle it.
        } finally {
            mConstructorArgs[0] = null;
            mConstructorArgs[1] = null;
        }
        return null;
    }	    
    
    /**
     * Loads the class with the prefix when the cache misses; asSubclass throws for non-View
     * classes, which the catch turns into null just like a missing class or constructor.
     */
    private View instantiateView(Context context, String name, String prefix) {
        Constructor<? extends View> constructor = CONSTRUCTOR_MAP.get(name);

        try {
            if (constructor == null) {
                // Class not found in the cache, see if it's real, and try to add it
                Class<? extends View> clazz = context.getClassLoader()
                        .loadClass(prefix != null ? (prefix + name) : name)
                        .asSubclass(View.class);

                constructor = clazz.getConstructor(CONSTRUCTOR_SIGNATURE);
                CONSTRUCTOR_MAP.put(name, constructor);
            }
            constructor.setAccessible(true);
            return constructor.newInstance(mConstructorArgs);
        } catch (Exception e) {
            // Return null and let the actual LayoutInflater try
            return null;
        }
    }    
    
    /**
     * Walks the host's class hierarchy for a class whose simple name matches either AppCompat
     * delegate implementation and reads its mSubDecorInstalled flag. Returns false when no such
     * field exists or reading it fails.
     */
    private boolean isSubDecorInstalled() {
    	Field subDecorField = SUB_DECOR_FIELD_CACHE.get(mHost.getClass());
    	if (subDecorField == null) {
    		Class clazz = mHost.getClass();
    		
    		while (clazz != null) {
    			if (clazz.getSimpleName().equals("AppCompatDelegateImplV7") || clazz.getSimpleName().equals("AppCompatDelegateImplV9")) {
    				try {
    					subDecorField = clazz.getDeclaredField("mSubDecorInstalled");
    					subDecorField.setAccessible(true);
    					
    					SUB_DECOR_FIELD_CACHE.put(mHost.getClass(), subDecorField);
    					break;
    				} catch (NoSuchFieldException e) {
    				}
    			}
    			
    			clazz = clazz.getSuperclass();
    		}
    	}
    	
		if (subDecorField != null) {
			try {
				return (Boolean) subDecorField.get(mHost);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
    	
    	return false;
    }

    /**
     * isAttachedToWindow exists only from KITKAT on, so older versions treat a non-null window
     * token as attached.
     */
    private boolean isViewAttached(final View view) {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
                    ? view.isAttachedToWindow()
                    : view.getWindowToken() != null;
    }
    
    /**
     * True only when the decor view is known and the parent chain ends in null without meeting the
     * decor view, a non-View parent or an attached view; a null parent returns false, which keeps
     * onCreateView from calling getContext on it.
     */
    private boolean isOutsideDecor(ViewParent parent) {
    	if (parent == null) {
    		return false;
    	}
    	
    	if (mDecorView != null) {
    		// If any parent is the decor view, not a View, or already attached, don't inherit
            while (parent != null) {
                if (parent == mDecorView || !(parent instanceof View) || isViewAttached((View) parent)) {
                    return false;
                }
                parent = parent.getParent();
            }

            return true;
    	}
    	
    	return false;
    }    
    
    /**
     * Returns null for any name not listed, which sends onCreateView to the reflective path. Only
     * the skin-aware compat classes receive skinContext; the AppCompat widgets get just the
     * context.
     */
    public final View createView(View parent, final String name, @NonNull Context context, @NonNull SkinContext skinContext, @NonNull AttributeSet attrs) {
        View view = null;

        // We need to 'inject' our tint aware Views in place of the standard framework versions
        switch (name) {
            case "TextView":
                view = new AppCompatTextView(context, attrs);
                break;
            case "ImageView":
                view = new AppCompatImageView(context, attrs);
                break;
            case "Button":
                view = new SkinAppCompatButton(context, skinContext, attrs);
                break;
            case "EditText":
                view = new AppCompatEditText(context, attrs);
                break;
            case "Spinner":
                view = new AppCompatSpinner(context, attrs);
                break;
            case "ImageButton":
                view = new AppCompatImageButton(context, attrs);
                break;
            case "CheckBox":
                view = new AppCompatCheckBox(context, attrs);
                break;
            case "RadioButton":
                view = new AppCompatRadioButton(context, attrs);
                break;
            case "CheckedTextView":
                view = new AppCompatCheckedTextView(context, attrs);
                break;
            case "AutoCompleteTextView":
                view = new AppCompatAutoCompleteTextView(context, attrs);
                break;
            case "MultiAutoCompleteTextView":
                view = new AppCompatMultiAutoCompleteTextView(context, attrs);
                break;
            case "RatingBar":
                view = new AppCompatRatingBar(context, attrs);
                break;
            case "SeekBar":
                view = new AppCompatSeekBar(context, attrs);
                break;
            //support v7 plus
            case "android.support.v7.widget.Toolbar":
            	view = new SkinToolbar(context, skinContext, attrs);
            	break;
            case "android.support.v7.widget.SearchView$SearchAutoComplete":
            	view = new SkinSearchAutoComplete(context, skinContext, attrs);
            	break;
            case "android.support.v7.view.menu.ActionMenuItemView":
            	view = new SkinActionMenuItemView(context, skinContext, attrs);
            	break;
        }	    

        return view;
    }
    
	@Override
	public View onCreateView(View parent, String name, Context context,
							 AttributeSet attrs) {
		boolean inheritContext = false;
		// Inheriting the parent's context makes a view inflated outside the decor tree pick up the
		// parent's themed context rather than the one passed in.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Only run this check pre-Lollipop
			
			if (isSubDecorInstalled() && isOutsideDecor((ViewParent) parent)) {
				inheritContext = true;
			}
		}
		
		if (inheritContext) {
			context = parent.getContext();			
		}
		
		// Example: original theme X and a tag with android:theme=Y gives currentThemeId Y, so the
		// context is wrapped with Y; a tag without a theme gives 0, which becomes X.
		int originalThemeId = PackageUtils.getOriginalThemeId(context);
		int currentThemeId = resolveThemeId(context, attrs);
		if (currentThemeId == 0) {
			currentThemeId = originalThemeId;
		}
		
		
		// The second condition wraps even when the theme is unchanged, but never a context that is
		// already a wrapper, for example one inherited from a wrapped parent, so wrappers do not
		// nest.
		if (currentThemeId != originalThemeId || (isSubDecorInstalled() && !(context instanceof SkinThemeContextWrapper) && mSkinEnabled)) {
			context = new SkinThemeContextWrapper(context, mSkinContext, originalThemeId, currentThemeId);
		}
		
		SkinContext skinContext;
        // A wrapper already holds a skin context built for its theme; otherwise one is built from
        // the current context and the inflater's skin context.
        if (context instanceof SkinThemeContextWrapper) {
        	skinContext = ((SkinThemeContextWrapper) context).getSkinContext();
        } else {
        	skinContext = SkinContextFactory.getInstance().createBySkin(context, mSkinContext);
        }		
		
		View view = createView(parent, name, context, skinContext, attrs);
		if (view == null) {
			view = createViewFromTag(context, name, attrs);
		}
		// Skin items are applied only when init status is SUCCESS; for INIT or PENDING the error
		// is logged and the view is returned unskinned.
		if (view != null && mSkinEnabled) {
			List<SkinItem> skinItems = parseSkinItems(context, view, attrs);
			if (skinItems != null && !skinContext.isOriginal()) {
				if (Skin.sInitStatus == Skin.InitStatus.SUCCESS) {
					for (SkinItem item : skinItems) {
						item.apply(skinContext);
					}
				} else if (Skin.sInitStatus == Skin.InitStatus.INIT) {
					Logger.e(getClass(), "没有初始化!!!!!!!!");
				} else if (Skin.sInitStatus == Skin.InitStatus.PENDING) {
					Logger.e(getClass(), "皮肤资源包还没有加载完成!!!!!!!!");
				}
			}
		}
		return view;
	}
}
