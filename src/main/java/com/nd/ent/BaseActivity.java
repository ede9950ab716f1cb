/*
 * Base activity for screens that may run either standalone or embedded in a parent activity that
 * implements IContainInterface. In onCreate it creates the Skin (only once AppFactory is
 * initialised), applies initThemeRes() and only then calls super.onCreate. The theme, activity
 * starts, toast context and toolbar navigation icon all check that parent and switch to it when
 * present. After setContentView it looks for a Toolbar with id R.id.toolbar, sets its title and
 * routes its navigation clicks to onToolbarUp. Subclasses override initThemeRes, initToolbarTitle,
 * onToolbarUp and getErrorHint to customise this flow.
 */
package com.nd.ent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nd.android.skin.Skin;
import com.nd.ent.base.R;
import com.nd.ent.presenter.MVPView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.component.IStatusBarInterface;

public class BaseActivity extends AppCompatActivity implements MVPView, IStatusBarInterface {
    /**
     * Built on the first getTheme call and then reused, so the parent check and initThemeRes() are
     * read only once per activity.
     */
    private ContextThemeWrapper mContextThemeWrapper;
    private Toolbar mToolbar;
    private Skin mSkin;
    /**
     * Holds the icon that hideNavigationIcon removed so showNavigationIcon can restore it; stays
     * null until hideNavigationIcon runs, so showNavigationIcon called before that clears the
     * icon.
     */
    protected Drawable mNavigationIcon;

    public BaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before setTheme and super.onCreate so the Skin is built with the same theme
        // resource; mSkin stays null when AppFactory is not initialised.
        dynamicSkinOnCreate();
        setTheme(initThemeRes());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The toolbar lookup needs the inflated layout, so it runs after super.setContentView;
        // only this layout-id overload triggers it.
        setupToolbar();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        super.onDestroy();
        // The Skin is released after the framework teardown; the null check in
        // dynamicSkinOnDestroy covers the case where it was never created.
        dynamicSkinOnDestroy();

    }

    @Override
    public final Resources.Theme getTheme() {
        // Final so subclasses cannot bypass the wrapper; when hosted in a container parent the
        // theme is built on the parent's context.
        return getContextThemeWrapper().getTheme();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (isInAppFactoryTopInterface()) {
            // Inside a container parent the request is forwarded to the parent instead of being
            // started by this embedded activity.
            getParent().startActivityForResult(intent, requestCode, options);
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        if (isInAppFactoryTopInterface()) {
            getParent().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    private void dynamicSkinOnCreate() {
        if (AppFactory.instance().isInited()) {
            mSkin = Skin.create(this, getDelegate(), initThemeRes());
        }
    }

    private void dynamicSkinOnDestroy() {
        if (mSkin != null) {
            mSkin.destroy();
        }
    }

    private void setupToolbar() {
        // If the layout has no view with this id, or it is not a Toolbar, mToolbar stays null and
        // getToolbar returns null.
        View view = findViewById(R.id.toolbar);
        if (view instanceof Toolbar) {
            mToolbar = (Toolbar) view;
            mToolbar.setTitle(initToolbarTitle());
            if (isInAppFactoryTopInterface()) {
                // Embedded screens lose the back arrow, but the icon is kept in mNavigationIcon.
                hideNavigationIcon();
            }

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // The default onToolbarUp calls finish().
                    onToolbarUp();
                }
            });
        }
    }

    private ContextThemeWrapper getContextThemeWrapper() {
        if (mContextThemeWrapper == null) {
            if (isInAppFactoryTopInterface()) {
                // Wraps the parent so the theme is resolved on the container's context.
                mContextThemeWrapper = new ContextThemeWrapper(getParent(), initThemeRes());
            } else {
                mContextThemeWrapper = new ContextThemeWrapper(this, initThemeRes());
            }
        }
        return mContextThemeWrapper;
    }

    @StyleRes
    protected int initThemeRes() {
        return R.style.entbase_Theme;
    }

    @StringRes
    protected int initToolbarTitle() {
        return R.string.entbase_title;
    }


    @Nullable
    protected final Toolbar getToolbar() {
        return mToolbar;
    }

    protected void hideNavigationIcon() {
        // Dereferences mToolbar, so this and showNavigationIcon may only be called after
        // setContentView has found a Toolbar.
        mNavigationIcon = mToolbar.getNavigationIcon();
        mToolbar.setNavigationIcon(null);

    }

    protected void showNavigationIcon() {
        mToolbar.setNavigationIcon(mNavigationIcon);
    }

    protected void onToolbarUp() {
        finish();
    }

    protected final boolean isInAppFactoryTopInterface() {
        // getParent() is null for a normal activity, and instanceof is false for null.
        return getParent() instanceof IContainInterface;
    }

    /**
     * @return true : 在统一导航下，并且非 TaskRoot 界面.
     */
    protected final boolean isInAppfactoryTopInterfaceAndNotTaskRoot() {
        return getParent() instanceof IContainInterface && !getParent().isTaskRoot();
    }

    protected Activity getCorrectActivity() {
        return isInAppFactoryTopInterface() ? getParent() : this;
    }

    protected FragmentActivity getCorrectFragmentActivity() {
        // Falls back to this activity when the chosen activity is not a FragmentActivity.
        return getCorrectActivity() instanceof FragmentActivity ? (FragmentActivity) getCorrectActivity() : this;
    }

    public Skin getSkin() {
        return mSkin;
    }

    /**
     * 开启沉浸式，开启后，内容会延伸到状态栏
     */
    protected void enableTranslucent() {
        // 统一导航下，不修改系统的栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isInAppFactoryTopInterface()) {

            // Reached only on Lollipop or later and outside a container parent, and it needs a
            // content view with at least one child, so call it after setContentView.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentview = (ViewGroup) findViewById(android.R.id.content);

            View contentChild = contentview.getChildAt(0);
            // The first content child is padded below the status bar, and its background, set to
            // getStatusBarColor(), fills the translucent bar area.
            contentChild.setFitsSystemWindows(true);
            contentChild.setBackgroundColor(getStatusBarColor());
        }
    }

    @Override
    public void showError(Throwable e) {
        // The toast text comes from getErrorHint, which returns an empty string unless overridden.
        EntToastUtil.show(getCorrectActivity(), getErrorHint(e));
    }

    protected String getErrorHint(Throwable pThrowable) {
        return "";
    }

    /**
     * 获取沉浸式状态栏颜色
     *
     * @return 默认 android.R.color.black
     */
    @Override
    public int getStatusBarColor() {
        int statusBarColor = ContextCompat.getColor(this, android.R.color.black);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 读取主题中的 android:statusBarColor
            TypedArray typedArray = obtainStyledAttributes(initThemeRes(), new int[]{android.R.attr.statusBarColor});
            // Reads android:statusBarColor from the style returned by initThemeRes, not from the
            // live theme; black stays when the style does not set it.
            statusBarColor = typedArray.getColor(0, statusBarColor);
            // The TypedArray must be recycled after reading.
            typedArray.recycle();
        }
        return statusBarColor;
    }
}
