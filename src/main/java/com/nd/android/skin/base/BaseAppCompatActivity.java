/*
 * AppCompat base Activity that skins itself through a Skin built from this activity, its AppCompat
 * delegate and the last theme id passed to setTheme. onCreate builds the Skin and runs the
 * applyThemeStyle hook before the AppCompat onCreate. The menu inflater comes from the Skin when
 * it offers one, and the Skin is destroyed with the activity. The base context is wrapped by
 * LanguageUtils before it is attached.
 */
package com.nd.android.skin.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuInflater;

import com.nd.android.skin.ISkinDelegate;
import com.nd.android.skin.Skin;
import com.nd.android.skin.util.LanguageUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 注意：
 * 1.如果需要使用皮肤的Activity最好都继承该Activity
 * 2.调用 {@link#setContentView()} 设置布局, 使用 {@link#findViewById()} 查找View
 *
 * @deprecated 不建议继承使用
 */
@Deprecated
public abstract class BaseAppCompatActivity extends AppCompatActivity implements ISkinDelegate,
        SkinActivityImpl{

    protected Skin mSkin;

    /**
     * Last style id given to setTheme, and 0 until then; setSysTheme changes the theme without
     * recording it here.
     */
    private int mThemeId;

    public BaseAppCompatActivity(){
        mThemeId = 0;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void applyThemeStyle() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 以下代码必须放在使用皮肤的Activity的顶部，也就是最好不要在Activity的顶部，就准备调用 super 的 onCreate() 方法，
        // 要显式调用，方便不使用皮肤的Activity的覆盖
        mSkin = skinCreate();
        // Runs after mSkin is set and before the AppCompat onCreate, so an override can already
        // use the Skin.
        applyThemeStyle();
        //如果是自定义Activity需要使用皮肤资源请务必在继承Skin.create()创建Skin对象
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageUtils.getContextSinceAPI24(base));
    }

    @NonNull
    @Override
    public MenuInflater getMenuInflater() {
        MenuInflater menuInflater = mSkin.createMenuInflater();
        // Falls back to the framework inflater when the Skin returns null.
        return menuInflater == null ? super.getMenuInflater() : menuInflater;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSkin != null) {
            mSkin.destroy();
        }
    }

    @Override
    public Skin getSkin() {
        return mSkin;
    }

    public int getThemeId() {
        return mThemeId;
    }

    @Override
    public void setSysTheme(@StyleRes int themeId){
        super.setTheme(themeId);
    }

    @Override
    public void setTheme(@StyleRes int resId) {
        this.mThemeId = resId;
        super.setTheme(resId);
    }

    @NonNull
    protected Skin skinCreate() {
        return Skin.create(this, getDelegate(), mThemeId);
    }
}
