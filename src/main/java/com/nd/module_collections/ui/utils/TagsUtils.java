/*
 * Formats a favorite's tags for display, and copies tag-tip settings from script parameters onto a
 * favorite. It also shows a tips popup after a successful favorite. setTagData sets the
 * tagview_enable flag that showFavoriteSuccess checks before showing anything. The popup is
 * dismissed on its own after SHOW_TIME milliseconds.
 */
package com.nd.module_collections.ui.utils;

import android.app.Activity;
import android.content.Context;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.widget.FavoriteTipsPop;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 标签工具类
 */
public class TagsUtils {

    /**
     * A space followed by a full-width comma, appended after every tag.
     */
    private static final String TAG_SEPARATOR = " ，";
    private static int SHOW_TIME = 2000;
    public static boolean tagEnable = true;
    public static boolean typeEnable = true;

    public static String getTagsString(Favorite favorite){
        String tags = "";
        if(favorite != null && favorite.getTags() != null && !favorite.getTags().isEmpty()){
            List<String> tagsList = favorite.getTags();
            for(String temp :tagsList){
                tags += temp + TAG_SEPARATOR;
            }
            // Removes only the last character of the final separator. For tags "a" and "b", the
            // loop builds "a ，b ，" (6 chars), which is cut to 5 chars, "a ，b ".
            tags = tags.substring(0,tags.length() - TAG_SEPARATOR.length() + 1);
        }
        return tags;
    }
    /**
     * 展示收藏成功后的tips
     * @param context
     * @param favorite   当前收藏的对象
     */
    public static void showFavoriteSuccess(Context context, Favorite favorite){
        // An Activity context is required so the finishing check below can work, and the favorite
        // must have tag view enabled.
        if(context== null || favorite == null || !(context instanceof Activity) ||!favorite.isTagview_enable()){
            return;
        }
        final FavoriteTipsPop pop = new FavoriteTipsPop(context);
        pop.showPopupWindow(context,favorite);

        final Activity activity = (Activity)context;
        // The timer emits once after 2000 ms and is observed on the main thread. The popup is
        // dismissed only if it is still showing and the activity is not finishing.
        Observable.timer(SHOW_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if(pop != null && pop.isShowing() && !activity.isFinishing()){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // isShowing is checked again and exceptions are caught, in
                                    // case the window was dismissed or detached after the outer
                                    // check.
                                    try {
                                        if(pop.isShowing()){
                                            pop.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 设置标签提示列表参数
     * @param pare 传入的参数
     * @param favorite   当前收藏的对象
     */
    public static void setTagData(MapScriptable pare,Favorite favorite){
        if(pare == null || favorite == null){
            return;
        }
        // Absent keys leave the favorite unchanged. Values are cast directly, so "tagview_enable"
        // must hold a Boolean and "margintop" an Integer; any other type, or null, throws.
        if(pare.containsKey("tagview_enable")){
            favorite.setTagview_enable((boolean)pare.get("tagview_enable"));
        }
        if(pare.containsKey("margintop")){
            favorite.setMargintop((int)pare.get("margintop"));
        }
    }


}
