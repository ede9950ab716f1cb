/*
 * Builds a debug screen whose buttons are created in code, each driving the collection component
 * through AppFactory in one of four ways: opening pages by cmp URI, firing events with
 * triggerEvent, running triggerEventSync off the main thread with RxJava or a plain Thread, and
 * opening pages for a result that comes back in onActivityResult. onCreate inflates the layout and
 * stores its root in mRootLayout, then createButton and createSplitline append views in call
 * order, so screen order equals creation order. register then attaches observers to the key-value
 * provider; the add observer copies fav_id into mFavId, which the cross-component delete button
 * later sends.
 */
package com.nd.module_collections.ui.activity.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.CollectionsSearchProvider;
import com.nd.module_collections.ui.activity.CollectionsTagActivity;
import com.nd.module_collections.ui.activity.test.DictionarySupportTestActivity;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.search_widget.SearchManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionDebugActivity extends CommonBaseCompatActivity {

    /**
     * Written only by the add_fav observer set up in register. It stays null until that observer
     * fires, so the cross-component delete button can send a null fav_id.
     */
    private String mFavId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_test_main);
        // Must be assigned before the first createButton call, because createButton and
        // createSplitline add their views to this layout and would throw on a null root.
        mRootLayout = (ViewGroup) findViewById(R.id.rootLayout);
        // Captured as a final local so the anonymous listeners and callbacks can reach the
        // activity; inside them, this refers to the listener object.
        final Activity activity = this;
        createButton( this,"收藏列表").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goPage only navigates by cmp URI and expects no result back, so nothing here is
                // routed to onActivityResult.
                AppFactory.instance().goPage(activity,"cmp://com.nd.social.collection/collection_main_page");
            }
        });
        createButton( this,"收藏文字").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text save payload sent fire-and-forget. The tags are passed as a String
                // array, not a list, and triggerEvent's outcome is not read here.
                MapScriptable<String, Object> v_oParams = new MapScriptable<>();
                v_oParams.put( "text", "This is a text" );
                v_oParams.put( "icon", "http://betacs.example/v0.1/static/preproduction_content_cscommon/avatar/2107149139/2107149139.jpg?size=80" );
                v_oParams.put( "title", "title2107149139" );
                v_oParams.put("content_type", "TEXT");
                v_oParams.put( "source_id", "com.nd.social.im_14243646_1" );
                v_oParams.put( "source_uid", "123456" );
                String[] v_sTags = new String[]{"测试标签1","测试标签2","测试标签3"};
                v_oParams.put( "tags", v_sTags );
                AppFactory.instance().triggerEvent(activity, "collection_save_event", v_oParams);
            }
        });
        createButton( this,"收藏富文本").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapScriptable<String, Object> v_oParams = new MapScriptable<>();
                v_oParams.put("rich_text", RICHTXT_MSG);
                // The Java escapes leave literal backslash-slash pairs in this value, the same
                // form the JSON constant uses; the string is passed on as is, without unescaping.
                v_oParams.put( "icon", "http:\\/\\/cl-cs.example\\/v0.1\\/static\\/cscommon\\/avatar\\/952716\\/952716.jpg?size=80" );
                v_oParams.put( "title", "测试用户" );
                v_oParams.put( "content_type", "RICHTEXT" );
                v_oParams.put( "source_id", "ccom.nd.social.im_70854893_5685" );
                // Passed as a Boolean object, unlike most values in these payloads, which are
                // strings.
                v_oParams.put( "tagview_enable", true );
                AppFactory.instance().triggerEvent(activity, "collection_save_event", v_oParams);
            }
        });
        createButton(this, "收藏富文本Msg").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapScriptable<String, Object> v_oParams = new MapScriptable<>();
                try{
                    // The whole parsed message object is sent under the single key message instead
                    // of flat fields. If RICHTXT_MSG_JSON fails to parse, the stack trace is
                    // printed and no event fires.
                    JSONObject j_oMsg = new JSONObject(RICHTXT_MSG_JSON);
                    v_oParams.put("message", j_oMsg);
                    AppFactory.instance().triggerEvent(activity, "collection_save_event", v_oParams);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
        createButton( this,"收藏选择").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageUri v_orUri = new PageUri("cmp://com.nd.social.collection/collection_send_page");
                // Opens the send page for a result using request code 0x22. onActivityResult has
                // no case for that code, so the returned data falls to the default branch and is
                // not logged.
                AppFactory.instance().goPageForResult(v_orUri,new ICallBackListener() {
                    @Override
                    public int getRequestCode() {
                        return 0x22;
                    }

                    @Override
                    public Activity getActivityContext() {
                        return activity;
                    }
                });
            }
        });
        createButton( this,"收藏夹").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(activity,"cmp://com.nd.social.collection/collection_catalog_page");
            }
        });
        createButton(this,"跨组件访问（收藏文字）").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapScriptable<String, Object> v_oParams = new MapScriptable<>();
                v_oParams.put( "text", "This is a text" );
                v_oParams.put( "icon", "http://betacs.example/v0.1/static/preproduction_content_cscommon/avatar/2107149139/2107149139.jpg?size=80" );
                v_oParams.put( "title", "2107149139" );
                v_oParams.put("content_type", "TEXT");
                v_oParams.put( "source_id", "com.nd.social.im_14243646_1" );
                v_oParams.put( "source_uid", "123456" );
                String[] v_sTags = new String[]{"测试标签1","测试标签2","测试标签3"};
                v_oParams.put( "tags", v_sTags );
                // Same payload as the plain-text save, but sent through the
                // collection_add_event_sync_new event instead of collection_save_event.
                AppFactory.instance().triggerEvent(activity, "collection_add_event_sync_new", v_oParams);
            }
        });
        createButton(this, "跨组件访问（删除文字）").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapScriptable<String, Object> v_oParams = new MapScriptable<>();
                // Sends whatever the add_fav observer last stored, so this only carries a real id
                // after an add notification has arrived in this activity instance.
                v_oParams.put( "fav_id", mFavId);
                AppFactory.instance().triggerEvent(activity, "collection_delete_event_sync_new", v_oParams);
            }
        });
        createButton( this," 根据标签查询收藏列表").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag filter travels as a query parameter on the page URI, here the value 2.
                AppFactory.instance().goPage(activity,"cmp://com.nd.social.collection/collection_main_page?tag=2");
            }
        });
        createButton(this," 移除收藏（通过fav_id）").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MapScriptable<String, Object> v_oParams = new MapScriptable<>();
                // The id is boxed as a Long here, while the tag-removal button below sends fav_id
                // as a String.
                v_oParams.put("fav_id", (long)111111111);
                // The synchronous trigger runs on the io scheduler, and the result is observed on
                // the main thread. The subscriber's callbacks are empty, so the call is only
                // exercised, not shown.
                Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable[]> subscriber) {
                        // Skips the blocking call entirely when the subscriber has already
                        // unsubscribed before the work starts.
                        if (!subscriber.isUnsubscribed()) {
                            MapScriptable[] triggerResult = null;
                            try {
                                triggerResult = AppFactory.instance().triggerEventSync(activity,
                                        "collection_delete_event", v_oParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                            subscriber.onNext(triggerResult);
                            subscriber.onCompleted();
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<MapScriptable[]>() {
                            @Override
                            public void onCompleted(){
                            }
                            @Override
                            public void onError(Throwable e){
                            }
                            @Override
                            public void onNext(MapScriptable[] o){
                                //根据界面需求对操作结果展示
                            }
                        });
            }
        });
        createButton(this," 移除收藏标签").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MapScriptable<String, Object> v_oParams = new MapScriptable<>();
                // Both the favourite id and the tag name are fixed strings, so this button removes
                // the same tag from the same favourite on each click.
                String v_sFavId = "19085";
                String v_sTag = "测试标签1";
                v_oParams.put("fav_id", v_sFavId);
                v_oParams.put("tag", v_sTag);

                Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable[]> subscriber) {
                        if (!subscriber.isUnsubscribed()) {
                            MapScriptable[] triggerResult = null;
                            try {
                                triggerResult = AppFactory.instance().triggerEventSync(activity,
                                        "remove_favorite_tag_event", v_oParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                            subscriber.onNext(triggerResult);
                            subscriber.onCompleted();
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<MapScriptable[]>() {
                            @Override
                            public void onCompleted(){
                            }
                            @Override
                            public void onError(Throwable e){
                            }
                            @Override
                            public void onNext(MapScriptable[] o){
                                //根据界面需求对操作结果展示
                            }
                        });
            }
        });
        createButton( this," 获取标签列表").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MapScriptable<String, Object> v_oParams = new MapScriptable<>();

                // A bare Thread keeps the blocking triggerEventSync call off the main thread. The
                // params map is empty, and the returned array is assigned but never read.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MapScriptable[] triggerResult = null;
                        triggerResult = AppFactory.instance().triggerEventSync(activity,"get_tag_list_event", v_oParams);
                    }
                }).start();
            }
        });
        createButton(this,"上传Link(图片以http形式)").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LINK save whose image is a remote url; image size, height and width are sent as
                // the string "0", not as numbers.
                MapScriptable param = new MapScriptable();
                param.put("img_size", "0");
                param.put("title", "粉丝134267");
                param.put("text", "自动化测试专用图文素材");
                param.put("source_id", "com.nd.social.im_3317941_137");
                param.put("source_uid", "123456");
                param.put("link", "http://shorturl.beta.example/yeeame");
                param.put("img_height", "0");
                param.put("img_width", "0");
                param.put("content_type", "LINK");
                param.put("url", "http://betacs.example/v0.1/realUrl?dentryId=e206d268-dba1-4048-bad7-eaf05fec4668&size=120");

                AppFactory.instance().triggerEvent(activity, "collection_save_event", param);
            }
        });
        createButton(this, "上传Link(图片以http形式，sync)").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload is built inside call, so all of this work, including the blocking
                // trigger, happens on the new thread chosen by subscribeOn.
                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        MapScriptable param = new MapScriptable();
                        param.put("img_size", "0");
                        param.put("title", "粉丝134267");
                        param.put("text", "自动化测试专用图文素材");
                        param.put("source_id", "com.nd.social.im_3317941_137");
                        param.put("source_uid", "com.nd.social.im_3317941_137");
                        param.put("link", "http://shorturl.beta.example/yeeame");
                        param.put("link_title", "link_title123456");
                        param.put("img_height", "0");
                        param.put("img_width", "0");
                        param.put("content_type", "LINK");
                        param.put("url", "http://betacs.example/v0.1/realUrl?dentryId=e206d268-dba1-4048-bad7-eaf05fec4668&size=120");
                        // The event name ends in _sync, and its returned array is read here rather
                        // than dropped.
                        MapScriptable[] triggerResult = AppFactory.instance().triggerEventSync(activity, "collection_save_event_sync", param);
                        // Only the first result map is forwarded. A null or empty array, for
                        // example length 0, goes to onError with a fixed message, whose handler is
                        // empty, so that case shows nothing.
                        if(triggerResult != null && triggerResult.length > 0) {
                            subscriber.onNext(triggerResult[0]);
                        } else {
                            subscriber.onError(new Exception("collection_save_event_sync error"));
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<MapScriptable>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(MapScriptable result) {
                                // Logs the saved favourite's fav_id only when the result map holds
                                // that key; other result shapes pass silently.
                                if(result != null && result.containsKey("fav_id")) {
                                    Log.i("DebugLog","collection_save_event_sync :: fav_id-->"+ result.get("fav_id"));
                                }
                            }
                        });
            }
        });
        createButton(this,"FileType" ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // FILE save, running the same pattern as the sync LINK test: build on a new thread,
            // trigger synchronously, forward the first result, and log fav_id on the main thread.
            Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                @Override
                public void call(Subscriber<? super MapScriptable> subscriber) {
                    MapScriptable param = new MapScriptable();
                    param.put("icon", "https://betacs.example/v0.1/static/preproduction_content_cscommon/avatar/10004088/10004088.jpg?size=80&version=1437449119346");
                    param.put("title", "小助手");
                    param.put("content_type", "FILE");
                    param.put("url", "http://betacs.example/v0.1/realUrl?dentryId=e206d268-dba1-4048-bad7-eaf05fec4668&size=120");
                    param.put("dentryid","cc1b89fb-c543-450f-89df-e636ebe6d2d2");
                    param.put("md5","de113530815d8eb6ff9086dc13bb430b");
                    // size is an Integer while the other fields are strings; dentryid and md5
                    // identify the stored file alongside the url.
                    param.put("size", 2048);
                    param.put("mime", "jpg");
                    param.put("filename", "害你加班的bug就是我写的");
                    param.put("source_id", "com.nd.social.im_3317941_137_DSDAD");
                    param.put("source_uid", "com.nd.social.im_3317941_137_DSDAD");
                    MapScriptable[] triggerResult = AppFactory.instance().triggerEventSync(activity, "collection_save_event_sync", param);
                    if(triggerResult != null && triggerResult.length > 0) {
                        subscriber.onNext(triggerResult[0]);
                    } else {
                        subscriber.onError(new Exception("collection_save_event_sync error"));
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MapScriptable>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(MapScriptable result) {
                            if(result != null && result.containsKey("fav_id")) {
                                Log.i("DebugLog","collection_save_event_sync :: fav_id-->"+ result.get("fav_id"));
                            }
                        }
                    });
        }
    });

        createButton(this,"上传Link(图片以本地形式)").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapScriptable param = new MapScriptable();
                param.put("img_size", "0");
                param.put("title", "粉丝11111");
                param.put("text", "自动化测试专用图文素材222222222");
                param.put("source_id", "com.nd.social.im_3317941_137");
                param.put("source_uid", "com.nd.social.im_3317941_137");
                param.put("link", "http://shorturl.beta.example/yeeame");
                param.put("img_height", "0");
                param.put("img_width", "0");
                param.put("content_type", "LINK");
                // Points at a local directory plus a separate filename instead of a remote url, to
                // exercise the local-image path of a LINK save.
                param.put("local_path", "/sdcard/Pictures/Screenshots");
                param.put("filename", "03986_proximainferi_2560x1440.jpg");
                AppFactory.instance().triggerEvent(activity, "collection_save_event", param);
            }
        });

        createButton(this, "一个失败的案例").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LINK payload whose link is a cmp page URI, with a text made of many bracketed
                // emoticon codes and image sizes given as the string "100".
                MapScriptable<String, Object> v_oParams = new MapScriptable<>();
                v_oParams.put("img_size", "0");
                v_oParams.put("icon", "http://betacs.example/v0.1/realUrl?path=%2Fpreproduction_content_cscommon%2Favatar%2F2107140764%2F2107140764.jpg&size=80");
                v_oParams.put("title", "粉丝134267");
                v_oParams.put("text", "[发呆2][酷][大哭7][得意1][得意1][尴尬1][e喜极而泣][e眨眼][e眨眼][e喜极而泣][e害羞][e哭][e花心][e哭][e害羞][e花心][e害羞][e满足][e花心][e哭][e大笑][e眨眼][e花心][e花心][e眨眼][e大笑][e惊愕][e眨眼][e飞吻][e调皮][e飞吻][e眨眼]");
                v_oParams.put("img_mime", "jpg");
                v_oParams.put("source_id", "com.nd.social.im_22168472_1");
                v_oParams.put("link", "cmp://com.nd.social.weibo/weiboDetailPage?id=e97e47b2-9a17-4551-b788-3546fb647780");
                v_oParams.put("img_height", "100");
                v_oParams.put("link_title", "快来顶我的微博");
                v_oParams.put("img_width", "100");
                v_oParams.put("content_type", "LINK");
                v_oParams.put("url", "http://betacs.example/v0.1/realUrl?path=%2Fpreproduction_content_cscommon%2Favatar%2F2107156015%2F2107156015.jpg&size=80");
                AppFactory.instance().triggerEvent(activity, "collection_save_event", v_oParams);
            }
        });


        createButton( this,"启动标签管理页面").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent v_oIntent = new Intent();
                // An explicit Intent starts the tag screen directly inside this app, bypassing
                // AppFactory page routing.
                v_oIntent.setClass(CollectionDebugActivity.this, CollectionsTagActivity.class);
                startActivity(v_oIntent);
            }
        });

        createButton( this,"Test getFavoritesEventSync").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        // Query parameters for the favourites listing: a tag array, keyword, type,
                        // source filters, and paging with offset 0 and limit 30, sorted by
                        // create_time descending.
                        MapScriptable params = new MapScriptable();
                        String[] tags = new String[] {"测试标签1","测试标签2"};
                        params.put("tags", tags);
                        params.put("keyword", "测试关键字");
                        params.put("type", "IMAGE");
                        params.put("source", "android");
                        params.put("source_id", "collection_test_1234");
                        params.put("offset", 0);
                        params.put("limit", 30);
                        params.put("orderby", "create_time desc");
                        MapScriptable[] triggerResult = AppFactory.instance().triggerEventSync(activity, "collection_get_favorites_event_sync", params);
                        if(triggerResult != null && triggerResult.length > 0) {
                            subscriber.onNext(triggerResult[0]);
                        } else {
                            subscriber.onError(new Exception("getFavoritesEventSync error"));
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<MapScriptable>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(MapScriptable result) {
                                // Logs the total count only when the first result map carries a
                                // total key.
                                if(result != null && result.containsKey("total")) {
                                    Log.i("DebugLog","Get timeline photos, total --> "+ result.get("total"));
                                }
                            }
                        });
            }
        });

        createButton( this,"Test save to collection sync").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        // Start time, taken so the log below can report how long the synchronous
                        // save took, in milliseconds.
                        long t = System.currentTimeMillis();
                        MapScriptable params = new MapScriptable();
                        params.put("icon", "http://betacs.example/v0.1/static/preproduction_content_cscommon/avatar/2107170337/2107170337.jpg");
                        // source is sent as an empty string rather than left out of the map.
                        params.put("source", "");
                        params.put("title", "wh测试3123123");
                        params.put("link", "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=eb029d5d-2889-4698-bb9e-5d9dc3885f39");
                        params.put("link_web", "http://course-gateway.dev.example/onetest/course/eb029d5d-2889-4698-bb9e-5d9dc3885f39");
                        params.put("text", "asdfasdf");
                        params.put("source_id", "eLearning-businesscourse_2-eb029d5d-2889-4698-bb9e-5d9dc3885f39");
                        params.put("source_uid", "eLearning-businesscourse_2-eb029d5d-2889-4698-bb9e-5d9dc3885f39");
                        params.put("md5", "c6c88524bcfd7d81d5062e8d349bad2f");
                        params.put("content_type", "LINK");
                        MapScriptable[] triggerResult = AppFactory.instance().triggerEventSync(activity, "collection_save_event_sync", params);
                        // The result field is read only after checking that the array is non-null,
                        // non-empty and its first element non-null, so a missing result logs null
                        // instead of throwing.
                        Log.i("DebugLog", "Test save to collection sync :: time-->" +String.valueOf(System.currentTimeMillis()-t)
                                +" , "+ (triggerResult != null && triggerResult.length > 0 && triggerResult[0] != null
                                ? triggerResult[0].get("result") : null));
                        if(triggerResult != null && triggerResult.length > 0) {
                            subscriber.onNext(triggerResult[0]);
                        } else {
                            subscriber.onError(new Exception("getFavoritesEventSync error"));
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<MapScriptable>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(MapScriptable result) {
                                if(result != null && result.containsKey("total")) {
                                    Log.i("DebugLog","Get timeline photos, total --> "+ result.get("total"));
                                }
                            }
                        });
            }
        });

        // Adds a thin horizontal bar between button groups; it takes part in the same call-order
        // layout as the buttons.
        createSplitline(this);
        createButton( this,"注册搜索源").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注册搜索提供者
                SearchManager.INSTANCE.registerSearchProvider("im-collection",CollectionsSearchProvider.class);
                List<String> list = new ArrayList<String>();
                list.add("im-collection");
                //注册搜索门户
                SearchManager.INSTANCE.registerSearchPortal("im",list);
            }
        });
        createButton( this,"启动内容搜索界面").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动搜索界面
                SearchManager.INSTANCE.startSearchActivity(CollectionDebugActivity.this,"im");
            }
        });

        createSplitline(this);
        // Opens a local test activity by explicit Intent, like the tag-management button.
        createButton( this,"辞书fragment").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent v_oIntent = new Intent();
                v_oIntent.setClass(CollectionDebugActivity.this, DictionarySupportTestActivity.class);
                startActivity(v_oIntent);
            }
        });
        createButton( this,"辞书收藏夹").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the catalog page with query parameters from=dictionary, a source name and
                // sort=score,time. The Chinese source value is placed in the URI unencoded.
                AppFactory.instance().goPage(activity, "cmp://com.nd.social.collection/collection_catalog_page?from=dictionary&source=新编学生字典&sort=score,time");
            }
        });
        createButton( this,"辞书收藏夹弹窗").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same query as the dictionary catalog button, but this targets the dialog page
                // and waits for a result.
                PageUri v_orUri = new PageUri("cmp://com.nd.social.collection/collection_catalog_dialog_page"
                        + "?from=dictionary&source=新编学生字典&sort=score,time");
                AppFactory.instance().goPageForResult(v_orUri,new ICallBackListener() {
                    @Override
                    public int getRequestCode() {
                        // Uses REQUEST_EVENT_CODE so the result is handled by the logging branch
                        // in onActivityResult.
                        return REQUEST_EVENT_CODE;
                    }
                    @Override
                    public Activity getActivityContext() {
                        return activity;
                    }
                });
            }
        });
        createButton( this,"辞书收藏内容列表").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(activity, "cmp://com.nd.social.collection/collection_dic_collection_list_page");
            }
        });
        createButton( this,"添加辞书收藏").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 27 index labels, while nextInt(26) returns 0 to 25, so the pick ranges from "#"
                // to "Y". For example, result 3 gives "C", used both as the title prefix and as
                // score.
                String[] INDEXES = new String[]{ "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
                        "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
                        "Z"};
                Random ran = new Random();
                int result = ran.nextInt(26);
                try {
                    MapScriptable<String, Object> v_oParams = new MapScriptable<>();
                    v_oParams.put( "link_title", INDEXES[result] + "不作死就不会死<sub>3</sub>" );
                    v_oParams.put( "text", "bu zuo si jiu bu hui si" );
                    v_oParams.put("content_type", "LINK");
                    v_oParams.put( "link", "http://www.baidu.com");
                    v_oParams.put("source", "com.nd.android.sdp.dictionary_123456_1");
                    v_oParams.put("score", INDEXES[result]);
                    String[] v_sTags = new String[]{"成语"};
                    v_oParams.put( "tags", v_sTags );
                    // Any exception from building or firing this event is caught and printed, so a
                    // failure leaves the screen unchanged.
                    AppFactory.instance().triggerEvent(activity, "collection_add_event_sync_new", v_oParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        createButton( this,"添加辞书收藏到收藏夹[随机数据]").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String v_sChars = "abcdefghijklmnopqrstuvwxyz";
                // Math.random() is in [0, 1), so the product is in [0, 26) and the cast gives 0 to
                // 25. For example, 0.5 × 26 = 13 picks 'n'. score is stored as a boxed Character,
                // not a String.
                char v_oRandChar = v_sChars.charAt((int)(Math.random() * 26));
                MapScriptable<String, Object> v_oParams = new MapScriptable<>();
                v_oParams.put("link_title", "<font face=\"Hzxy-shusongfont\">丿</font>");
                v_oParams.put("text", "<a href=\"djfklsjdfkl\">山东</a>面积、数量、力量、规模、程度等方面超过一般或超过所比较的对象");
                v_oParams.put("score", v_oRandChar);
                v_oParams.put("content_type", "LINK");
                // Appending a fresh random UUID makes each click produce a distinct source_id, and
                // a separately drawn UUID for source_uid, so repeated saves do not share an id.
                v_oParams.put("source_id", "com.nd.sdp.component.cmp-dictionary.10.cbfe8883-ddb2-4c99-ad9d-e1e95a62dce7.zi" + UUID.randomUUID().toString());
                v_oParams.put("source_uid", "com.nd.sdp.component.cmp-dictionary.10.cbfe8883-ddb2-4c99-ad9d-e1e95a62dce7.zi" + UUID.randomUUID().toString());
                v_oParams.put("link", "cmp://com.nd.sdp.component.cmp-dictionary/dictionary_detail_page?dict_id=10&word_id=cbfe8883-ddb2-4c99-ad9d-e1e95a62dce7&spell=zi");
                v_oParams.put("source", "新编学生字典");
                v_oParams.put("tags", new String[]{"字"});
                // extra_data is a nested raw HashMap holding pronunciation and layout fields. The
                // ${ref_path} placeholder is sent literally and not expanded here.
                Map data = new HashMap<>();
                data.put("dic_spell", "dà");
                data.put("dic_spell_file_path", "${ref_path}/edu_product/esp/assets/a8d05ca0-28a9-4c53-8ff1-334dba401a56/áng.mp3");
                data.put("dic_layout_type","dic_layout_type_001");
                v_oParams.put("extra_data", data);
                PageUri v_orUri = new PageUri(
                        "cmp://com.nd.social.collection/collection_catalog_dialog_page?from=dictionary");
                // The whole payload is attached to the page URI as parameters, so the dialog page
                // receives it directly instead of through an event.
                v_orUri.setParam((Map) v_oParams);
                AppFactory.instance().goPageForResult(v_orUri, new ICallBackListener() {
                    @Override
                    public int getRequestCode() {
                        return REQUEST_EVENT_CODE;
                    }
                    @Override
                    public Activity getActivityContext() {
                        return activity;
                    }
                });
            }
        });
        createButton(this, "收藏夹选择移动").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapScriptable<String, Object> v_oParams = new MapScriptable<>();
                v_oParams.put("catalog_id", "1234");
                // Target catalog id and favourite ids are both strings; the ids are a single
                // comma-separated string, and action=move sets the dialog's mode.
                v_oParams.put("favorite_ids", "1,2,3,4,5,6");
                PageUri v_orUri = new PageUri(
                        "cmp://com.nd.social.collection/collection_catalog_dialog_page?from=dictionary&action=move");
                v_orUri.setParam((Map) v_oParams);
                AppFactory.instance().goPageForResult(v_orUri,new ICallBackListener() {
                    @Override
                    public int getRequestCode() {
                        return REQUEST_EVENT_CODE;
                    }

                    @Override
                    public Activity getActivityContext() {
                        return activity;
                    }
                });
            }
        });
        createButton( this,"收藏夹红点事件测试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收藏夹红点事件
                MapScriptable[] result = AppFactory.instance().triggerEventSync(activity,
                        "collection_catalog_badge_event", null);
                if (result != null && result.length > 0 && result[0] != null) {
                    MapScriptable map = result[0];
                    boolean has = false;
                    // has stays false unless the first map holds a Boolean under result. A missing
                    // key or another type, such as the string "true", logs false.
                    if (map.containsKey("result") && map.get("result") instanceof Boolean) {
                        has = (Boolean) map.get("result");
                    }
                    Log.i("DebugLog", "收藏夹红点事件测试-->" + has);
                }
            }
        });
        createButton( this,"生僻字测试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str1 = "阿扎良";
                String str2 = "绿色奥运";
                String str3 = "福娃";
                String str4 = "\u4d16";
                String str5 = "A组裁判员 ";
                String str6 = "刑";
                // Logs the six isChineseByREG results in order, comma-separated. str5 keeps its
                // trailing space and str4 is given as a Unicode escape.
                Log.i("DebugLog", CommonUtils.isChineseByREG(str1) + " , " + CommonUtils.isChineseByREG(str2)
                        + " , " + CommonUtils.isChineseByREG(str3) + " , " + CommonUtils.isChineseByREG(str4)
                        + " , " + CommonUtils.isChineseByREG(str5) + " , " + CommonUtils.isChineseByREG(str6));
            }
        });
    // Runs after all buttons exist; each onCreate registers a fresh pair of observers on the
    // provider.
    register();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_EVENT_CODE is handled, and only when the data carries both fav_id and
        // source_id. Any other code, such as 0x22 from the send page, reaches default and does
        // nothing.
        switch (requestCode){
            case REQUEST_EVENT_CODE:
                if(data != null && data.hasExtra("fav_id") && data.hasExtra("source_id")) {
                    Log.i("DebugLog","onActivityResult :: CollectionsSelectCatalogDialogActivity :: fav_id-->" + data.getStringExtra("fav_id")
                            +" , source_id-->" + data.getStringExtra("source_id")
                    );
                }
                break;
            default:
                break;
        }
    }

    /**
     * Appends a full-width, wrap-height button to mRootLayout and returns it so the caller can
     * attach a listener; buttons appear in the order this method is called.
     */
    private Button createButton(Context context,String title) {
        Button btn = new Button(context);
        LinearLayout.LayoutParams v_oParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRootLayout.addView(btn,v_oParams);
        btn.setText(title);
        return btn;
    }

    /**
     * Builds the divider: a view 10 dp tall with 13 dp margins above and below, filled with
     * color14 at half opacity, each dp value converted with CommonUtils.dip2px.
     */
    private View createSplitline(Context context){
        View v_oLine = new View(context);
        v_oLine.setBackgroundColor(getResources().getColor(R.color.color14));
        v_oLine.setAlpha(0.5f);
        int v_nDistance = CommonUtils.dip2px(context, 13);
        LinearLayout.LayoutParams v_oParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 10));
        v_oParams.setMargins(0, v_nDistance, 0, v_nDistance);
        mRootLayout.addView(v_oLine, v_oParams);
        return v_oLine;
    }

    /**
     * Shared by the three catalog-dialog buttons and the matching case in onActivityResult;
     * changing it in one place keeps all of them in step.
     */
    public static final int REQUEST_EVENT_CODE = 0x8888;
    private ViewGroup mRootLayout;

    /**
     * Looks up the key-value provider registered under the collections id and observes its add_fav
     * and del_fav keys. If the provider is null, this only logs, and mFavId never gets a value.
     */
    public void register(){
        IDataCenter returnMethodBean = AppFactory.instance().getDataCenter();
        String add_fav = "add_fav";
        String del_fav = "del_fav";
        IKvDataProvider returnValue = returnMethodBean.getKvProvider("com.nd.module_collections");
        Log.e("KvDebug", "returnValue="+returnValue);
        if (null != returnValue) {
            // 添加
            returnValue.addObserver(add_fav, new IKvDataObserver() {

                @Override
                public void onChange(KvDataProviderBase paramb, String key,
                                     String value) {
                    Log.e("KvDebug", "key="+key+"   value="+value);

                    try {
                        JSONObject jsonObject = new JSONObject(
                                value);
                        // The value must be JSON with a fav_id entry. JSONObject.get throws
                        // JSONException when the key is missing, which is caught and printed,
                        // leaving mFavId unchanged; the cast expects a String.
                        mFavId = (String) jsonObject.get("fav_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            // 删除
            returnValue.addObserver(del_fav, new IKvDataObserver() {

                @Override
                public void onChange(KvDataProviderBase paramb, String key,
                                     String value) {
                    // The delete observer only logs the change; it does not clear mFavId, so the
                    // last added id stays in place.
                    Log.e("KvDebug", "key="+key+"   value="+value);

                }
            });
        }
    }


    /**
     * Returns length characters, or an empty string when length is zero or negative. Each pass
     * builds two bytes and decodes them with the charset named "GBk", which Java looks up
     * case-insensitively.
     */
    private static String getRandomChinese(int length) {
        StringBuilder builder = new StringBuilder();
        if (length>0) {
            for (int i = 0; i< length; i++ ) {
                String str = null;
                int highPos, lowPos;
                try {
                    // A new Random is created on each pass of the loop rather than one shared
                    // instance.
                    Random random = new Random();
                    // nextInt(39) gives 0 to 38, so highPos spans 176 to 214; nextInt(93) gives 0
                    // to 92, so lowPos spans 161 to 253. Math.abs has no effect, because nextInt
                    // with a bound never returns a negative value.
                    highPos = (176 + Math.abs(random.nextInt(39)));
                    lowPos = (161 + Math.abs(random.nextInt(93)));

                    byte[] b = new byte[2];
                    // byteValue keeps the low 8 bits, so values above 127 wrap around; for
                    // example, 176 becomes the byte −80.
                    b[0] = (new Integer(highPos)).byteValue();
                    b[1] = (new Integer(lowPos)).byteValue();

                    str = new String(b, "GBk");
                    // Any exception from a pass is swallowed, so a failed pass adds nothing and
                    // the result can be shorter than length.
                    builder.append(str);
                } catch (Exception e) {
                }
            }
        }
        return builder.toString();
    }

    /**
     * HTML markup sent as the rich_text field by the plain rich-text save button; it is passed as
     * is and never parsed here.
     */
    private static final String RICHTXT_MSG = "<div style=\"color:red;text-decoration:underline;\">\n" +
            "  <span>这是一段文本消息[sys:1001]</span> \n" +
            "   <img src=\"dentry://2392138091230921\" mime=\"jpeg\" width=\"240\" height=\"320\" encoding='zip' size=\"1201024\" alt=\"图片说明\" md5=\"bcb31b38e4c01691881e38023dea69e9\" />\n" +
            "  <br /> <span>这是另一段文本消息</span>\n" +
            "</div>";

    /**
     * JSON text holding content_type, a nested content.rich_text, icon, source_id, tagview_enable
     * and title. The rich-text message button parses it into a JSONObject before sending it.
     */
    private static final String RICHTXT_MSG_JSON = "{\"content_type\":\"RICHTEXT\",\"content\":{\"rich_text\":\"<div style=\\\"font-size:12pt;&#x20;font-family:微软雅黑;&#x20;color:#000000;\\\"><img src=\\\"50dec5d8-e565-4f38-94a7-981c4fc209fb\\\" size=\\\"26092\\\" mime=\\\"gif\\\" width=\\\"100\\\" height=\\\"100\\\" md5=\\\"f42496f036861961579db57e65546f6e\\\" name=\\\"img.gif\\\" \\/><span>天呐，竟然正常了<\\/span><\\/div>\"},\"icon\":\"http:\\/\\/cl-cs.example\\/v0.1\\/static\\/cscommon\\/avatar\\/952716\\/952716.jpg?size=80\",\"source_id\":\"com.nd.social.im_70854893_5685\",\"tagview_enable\":true,\"title\":\"测试用户\"}";
}
