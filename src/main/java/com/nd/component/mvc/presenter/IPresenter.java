/*
 * Declares the presenter contract for the portal main page, made of three groups of calls. The
 * first mirrors the Android Activity callbacks: lifecycle, saved state, activity results and key
 * events, each passed the Activity it runs for. The second handles footer tabs, found by position,
 * click id or URI. The third records the start and end of page paths by page id, and handles a red
 * tip that disappears.
 */
package com.nd.component.mvc.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.smartcan.appfactory.mvpextend.IBasePresenter;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 门户主页面P层
 */
public interface IPresenter extends IBasePresenter {

    /**
     * 初始化P中数据
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * Lifecycle methods take the Activity as a parameter on each call, so the contract itself
     * holds no Activity reference.
     */
    void onStart(Activity activity);

    /**
     * P中重新加载数据
     */
    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * 保存页面状态
     */
    void onSaveInstanceState(Activity activity, Bundle outState);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 处理主页面的hardkey事件
     */
    boolean onKeyUp( Activity activity, int keyCode, KeyEvent event );

    boolean dispatchKeyEvent( Activity activity, KeyEvent event );

    boolean isCallKeyBack();

    /**
     * 当切换一级首页是需要记录一个新的页面路径
     * @param pageId 运营映射的uri
     */
    void recordStart(String pageId);
    //通过tab位置获取页面信息
    PageUri getPageUriAt(int index);

    /**
     * 记录页面结束路径
     */
    void recordEnd(String pageId);

    //更改当前显示的tab
    void tabClicked(int id);

    //打开某个tab
    void goTabPage(String uri);

    //获取Tab的数量
    int getFootTabCount();

    //是否打开了这个Tab
    boolean hasTabPage(String uri);

    //根据Uri获取tabIndex
    int getTabIndexByUri(String uri);

    /**
     * 红点提示消失时的处理
     */
    void onRedTipDisappear(Context context, MapScriptable<String, Object> param);
}
