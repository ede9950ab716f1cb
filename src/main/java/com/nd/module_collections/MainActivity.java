/*
 * A test screen that builds a vertical column of buttons at runtime. Most buttons drive the
 * collection component through AppFactory in one of three ways: opening a page by its cmp URI,
 * firing an event with triggerEvent, or calling triggerEventSync on a background RxJava thread and
 * receiving the first result map on the main thread. onCreate inflates the layout, looks up
 * rootLayout, then appends buttons through addButton and one divider through addDivider, so they
 * appear in call order. The only shared mutable state is favoriteId: the add_fav observer that
 * registerFavObservers attaches at the end of onCreate writes it, and the cross-component delete
 * button reads it. Pages opened for a result with request code 34952 report back through
 * onActivityResult, which logs the returned fav_id and source_id.
 */
package com.nd.module_collections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.module_collections.ui.activity.CollectionsTagActivity;
import com.nd.module_collections.ui.activity.test.DictionarySupportTestActivity;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.search_widget.SearchManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Most button handlers are anonymous classes that capture the final local activity created in
 * onCreate, so each handler keeps a reference to this screen.
 */
public class MainActivity extends CommonBaseCompatActivity {
    /**
     * Holds the last fav_id delivered by the add_fav observer. It is null until such a
     * notification arrives, and each later notification overwrites it. The cross-component delete
     * button sends whatever value is current, including null.
     */
    private String favoriteId;
    /**
     * Assigned in onCreate from the inflated layout. addButton and addDivider both append to it,
     * so it must be set before either of them is called.
     */
    private ViewGroup rootLayout;
    /**
     * Appends a horizontal separator 10dp tall with 13dp of space above and below it. Both sizes
     * are converted to pixels for this device by CommonUtils.dip2px. The view is returned, but
     * onCreate ignores the return value.
     */
    private View addDivider(Context context){
        View view=new View(context);
        // The colour comes from the shared resource library, and setAlpha then draws it at half
        // opacity.
        view.setBackgroundColor(getResources().getColor(com.nd.sdp.android.common.res.R.color.color14));
        view.setAlpha(0.5f);
        int margin = CommonUtils.dip2px(context, 13.0f);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context,10.0f));
        params.setMargins(0, margin, 0, margin);
        rootLayout.addView(view, params);

        return view;
    }

    /**
     * Creates a full-width button that is as tall as its text and appends it to rootLayout, so
     * buttons stack in the order addButton is called. Returning the button lets the caller chain
     * setOnClickListener directly.
     */
    private Button addButton(Context context,String text){
        Button button=new Button(context);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(button, params);
        button.setText(text);
        return button;
    }
    /**
     * Builds a string of up to length characters, each decoded from two random bytes as GBK text.
     * A length of zero or below skips the loop and returns an empty string.
     */
    private static String randomChineseText(int length) {
        StringBuilder builder=new StringBuilder();
        if(length>0) {
            for(int i=0;i<length;i++){
                try {
                    // A new Random instance is created for every character rather than one being
                    // shared across the loop.
                    Random rand=new Random();
                    // nextInt(39) yields 0 to 38, so the first byte lies between 176 and 214.
                    // Math.abs changes nothing, because nextInt with a bound never returns a
                    // negative number.
                    int f = Math.abs(rand.nextInt(200-161)) + 176;
                    // nextInt(93) yields 0 to 92, so the second byte lies between 161 and 253.
                    int g = Math.abs(rand.nextInt(93))+ 161;
                    byte[] b = new byte[2];
                    // byteValue keeps only the low eight bits, so 176 is stored as the signed byte
                    // -80. The bit pattern is unchanged, which is what the decoder reads.
                    b[0] = (new Integer(f)).byteValue();
                    b[1] = (new Integer(g)).byteValue();
                    // Charset names are matched without regard to case, so "GBk" selects GBK. If
                    // any step throws, the catch below skips only that character, and the result
                    // can then be shorter than length.
                    String s = new String(b, "GBk");
                    builder.append(s);
                } catch (Exception e) {
                }
            }
        }
        return builder.toString();
    }

    /**
     * 跨组件接受收藏夹ID
     */
    public void registerFavObservers() {
        // Looks up the key-value provider published under the module name. When no provider is
        // found, the method returns without attaching any observer.
        IKvDataProvider returnValue = AppFactory.instance().getDataCenter().getKvProvider(
                "com.nd.module_collections");
        // Logs the provider reference, null included, at error level under a fixed tag.
        Log.e("35hwm", "returnValue=" + returnValue);
        if (returnValue != null){
            // The add_fav observer expects value to be JSON object text with a string fav_id. For
            // example, {"fav_id":"19085"} leaves favoriteId set to "19085".
            returnValue.addObserver("add_fav",
                    new IKvDataObserver() {
                        @Override
                        public void onChange(KvDataProviderBase base,
                                             String key, String value) {

                            Log.e("35hwm", "key=" + key + "   value=" + value);
                            try {
                                JSONObject jsonObject = new JSONObject(value);
                                // JSONObject.get throws JSONException when fav_id is absent; the
                                // catch below prints it and favoriteId keeps its previous value.
                                // The cast requires the stored value to be a JSON string.
                                favoriteId = (String) jsonObject.get("fav_id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
            // del_fav notifications are only logged, so favoriteId keeps its last value after a
            // delete.
            returnValue.addObserver("del_fav",
                    new IKvDataObserver() {
                        @Override
                        public void onChange(KvDataProviderBase base,
                                             String key, String value) {
                            Log.e("35hwm", "key=" + key + "   value=" + value);
                        }
                    });
        }
    }
    /**
     * Receives the results of pages opened with goPageForResult. Only request code 34952 is
     * inspected; the three dictionary catalogue dialog buttons use that code. The send page opened
     * with code 34 falls through to the default branch, and nothing is read from it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to CommonBaseCompatActivity before the request code is checked here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 34952:
                // Both extras must be present. Null data, or a result that is missing either
                // extra, logs nothing.
                if(data != null && data.hasExtra("fav_id") && data.hasExtra("source_id")){
                    Log.i("CollectionsTest", "onActivityResult :: CollectionsSelectCatalogDialogActivity :: fav_id-->" + data.getStringExtra("fav_id") + " , source_id-->"  + data.getStringExtra("source_id"));
                }
                break;
            default:
                break;
        }
    }
    /**
     * Order matters here. setContentView must run before findViewById, and rootLayout must be
     * assigned before the first addButton call. The observers are registered last, after every
     * button exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_test_main);
        rootLayout=(ViewGroup) findViewById(R.id.rootLayout);
        // The anonymous listeners below capture this final local, which is the same object as
        // MainActivity.this.
        final MainActivity activity=this;
        addButton(this,"收藏列表").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goPage opens a component page by its cmp URI; no result comes back to this
                // activity.
                AppFactory.instance().goPage(activity,"cmp://com.nd.social.collection/collection_main_page");
            }
        });
        addButton(this,"收藏文字").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // triggerEvent fires collection_save_event with this map, and no result is read
                // back here.
                MapScriptable<String, Object> param = new MapScriptable<>();
                param.put("text", "This is a text");

                param.put("icon", "http://betacs" +
                        ".example" +
                        "/v0.1/static/preproduction_content_cscommon/avatar/2107149139/2107149139.jpg?size=80");
                param.put("title", "title2107149139");
                param.put("content_type", "TEXT");
                param.put("source_id", "com.nd.social.im_14243646_1");
                // tags is stored as a String array of three labels; the map holds it as a plain
                // Object value.
                String[] tags = {"测试标签1","测试标签2","测试标签3"};
                param.put("tags",tags);
                AppFactory.instance().triggerEvent(activity, "collection_save_event", param);
            }
        });
        addButton(this, "收藏选择").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the send page for a result under request code 34. onActivityResult has no
                // case for 34, so whatever the page returns reaches only the default branch.
                PageUri pageUri = new PageUri("cmp://com.nd.social.collection/collection_send_page");

                AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return activity;
                    }

                    @Override
                    public int getRequestCode() {
                        return 34;
                    }
                });
            }
        });
        addButton(this, "收藏夹").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppFactory.instance().goPage(activity,"cmp://com.nd.social.collection/collection_catalog_page");
            }
        });
        // Sends the same text payload as the save button, with a shorter title, through
        // collection_add_event_sync_new instead.
        addButton(this, "跨组件访问（收藏文字）").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapScriptable<String, Object> param = new MapScriptable<>();
                param.put("text", "This is a text");
                param.put("icon", "http://betacs.example" +
                        "/v0.1/static/preproduction_content_cscommon/avatar/2107149139/2107149139.jpg?size=80");
                param.put("title", "2107149139");
                param.put("content_type", "TEXT");
                param.put("source_id", "com.nd.social.im_14243646_1");
                String[] tags = {"测试标签1","测试标签2","测试标签3"};
                param.put("tags",tags);
                AppFactory.instance().triggerEvent(activity, "collection_add_event_sync_new", param);
            }
        });
        // Sends favoriteId as fav_id. It names a real item only after an add_fav notification has
        // reached the observer; before that, the map carries null.
        addButton(this, "跨组件访问（删除文字）").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapScriptable<String, Object> param = new MapScriptable<>();
                param.put("fav_id", favoriteId);

                // The event is fired with triggerEvent, so no result array is read here.
                AppFactory.instance().triggerEvent(activity, "collection_delete_event_sync_new", param);
            }
        });

        addButton(this, " 根据标签查询收藏列表").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the main list page with a tag=2 query parameter appended to its URI.
                AppFactory.instance().goPage(activity, "cmp://com.nd.social.collection/collection_main_page?tag=2");
            }
        });
        // Deletes by fav_id through collection_delete_event. The id is passed here as a long, not
        // as a string.
        addButton(this, " 移除收藏（通过fav_id）").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MapScriptable<String, Object> param = new MapScriptable<>();
                param.put("fav_id", 111111111L);
                // triggerEventSync runs inside Observable.create, and subscribeOn(Schedulers.io())
                // keeps that blocking call off the main thread. observeOn then moves delivery of
                // the result back to the main thread.
                Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable[]> subscriber) {
                        // Returns without firing the event if the subscriber has already
                        // unsubscribed before the work starts.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        MapScriptable[] mapScriptables = null;
                        try {
                            // Returns the result maps from the event handlers. If the call throws,
                            // the array stays null.
                            mapScriptables = AppFactory.instance().triggerEventSync(activity,"collection_delete_event", param);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                        subscriber.onNext(mapScriptables);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MapScriptable[]>() {
                    @Override
                    public void onCompleted() {
                    };

                    @Override
                    public void onError(Throwable e) {
                    };

                    @Override
                    public void onNext(MapScriptable[] result) {
                        handleResults(result);
                    };

                    private void handleResults(MapScriptable[] result) {
                    }
                });
            }
        });
        // Removes one tag from a favourite. Here fav_id is a string, unlike the long used by the
        // previous button.
        addButton(this, " 移除收藏标签").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MapScriptable<String, Object> param = new MapScriptable<>();
                param.put("fav_id", "19085");
                param.put("tag", "测试标签1");
                // Uses the same io-thread pattern as the delete button: the event runs off the
                // main thread, and the result array is delivered on the main thread.
                Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable[]> subscriber) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        MapScriptable[] mapScriptables = null;
                        try {
                            mapScriptables = AppFactory.instance().triggerEventSync(activity,"remove_favorite_tag_event", param);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                        subscriber.onNext(mapScriptables);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<MapScriptable[]>() {
                            @Override
                            public void onCompleted() {
                            };

                            @Override
                            public void onError(Throwable e) {
                            };

                            @Override
                            public void onNext(MapScriptable[] result) {
                                handleResults(result);
                            };

                            private void handleResults(MapScriptable[] result) {
                            }
                        });
            }
        });
        addButton(this, " 获取标签列表").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fires get_tag_list_event with an empty map, and the returned array is not used.
                final MapScriptable<String, Object> param = new MapScriptable<>();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppFactory.instance().triggerEventSync(activity,"get_tag_list_event",param);
                    }
                }).run();


            }
        });

        // Saves a LINK item whose thumbnail is given as an http url. All three image size fields
        // are passed as the string "0".
        addButton(this, "上传Link(图片以http形式)").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapScriptable<String, Object> param = new MapScriptable<>();
                param.put("img_size", "0");
                param.put("title", "粉丝134267");
                param.put("text", "自动化测试专用图文素材");
                param.put("source_id", "com.nd.social.im_3317941_137");
                param.put("link", "http://shorturl" +
                        ".example/yeeame");
                param.put("img_height", "0");
                param.put("img_width", "0");
                param.put("content_type", "LINK");
                param.put("url", "http://betacs" +
                        ".example" +
                        "/v0.1/realUrl?dentryId=e206d268-dba1-4048-bad7-eaf05fec4668&size=120");
                AppFactory.instance().triggerEvent(activity, "collection_save_event", param);
            }
        });

        // Synchronous version of the previous save that also sends link_title. It uses
        // collection_save_event_sync, and Schedulers.newThread provides a fresh thread for each
        // subscription.
        addButton(this, "上传Link(图片以http形式，sync)").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        // The map is built inside call, so a new one is created on the background
                        // thread for every click.
                        MapScriptable<String, Object> param = new MapScriptable<>();
                        param.put("img_size", "0");
                        param.put("title", "粉丝134267");
                        param.put("text", "自动化测试专用图文素材");
                        param.put("source_id", "com.nd.social.im_3317941_137");
                        param.put("link", "http://shorturl.example/yeeame");
                        param.put("link_title", "link_title123456");
                        param.put("img_height", "0");
                        param.put("img_width", "0");
                        param.put("content_type", "LINK");
                        param.put("url", "http://betacs.example/v0.1/realUrl?dentryId=e206d268-dba1-4048-bad7-eaf05fec4668&size=120");
                        // Blocks the worker thread until the event handlers return. The returned
                        // array may be null or empty.
                        MapScriptable[] result = AppFactory.instance().triggerEventSync(activity, "collection_save_event_sync", param);
                        // Only the first result map is forwarded. A null or empty array becomes an
                        // error whose message names the event.
                        if(result != null && result.length > 0){
                            subscriber.onNext(result[0]);
                        } else {
                            subscriber.onError(new Exception("collection_save_event_sync error"));
                        }
                        subscriber.onCompleted();
                    }
                })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Subscriber() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                    }

                                    @Override
                                    public void onNext(Object obj) {
                                        // The raw Subscriber receives an Object, so the value is
                                        // cast back to MapScriptable before it is handled.
                                        handleResult((MapScriptable) obj);
                                    }

                                    private void handleResult(MapScriptable result) {
                                        // Logs fav_id only when the first result map contains that
                                        // key.
                                        if(result != null && result.containsKey("fav_id")){
                                            Log.i("CollectionsTest", "collection_save_event_sync :: fav_id-->"  + result.get("fav_id"));
                                        }
                                    }
                                }
                        );
            }
        });
        // Saves a FILE item synchronously. size is an Integer, 2 * 1024 = 2048, rather than the
        // string values the link buttons use for sizes.
        addButton(this, "FileType").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        MapScriptable<String, Object> param = new MapScriptable<>();
                        param.put("icon", "https://betacs.example/v0.1/static/preproduction_content_cscommon/avatar/10004088/10004088.jpg?size=80&version=1437449119346");
                        param.put("title", "小助手");
                        param.put("source_id", "com.nd.social.im_3317941_137_DSDAD");
                        param.put("content_type", "FILE");
                        param.put("url", "http://betacs.example/v0.1/realUrl?dentryId=e206d268-dba1-4048-bad7-eaf05fec4668&size=120");
                        param.put("size", 2 * 1024);
                        // Same single-result handling as the link sync save: the first map is
                        // forwarded, and a null or empty array becomes an error.
                        MapScriptable[] result = AppFactory.instance().triggerEventSync(activity, "collection_save_event_sync", param);
                        if(result != null && result.length > 0){
                            subscriber.onNext(result[0]);
                        } else {
                            subscriber.onError(new Exception("collection_save_event_sync error"));
                        }
                        subscriber.onCompleted();
                    }
                })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Subscriber() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                    }

                                    @Override
                                    public void onNext(Object obj) {
                                        handleResult((MapScriptable) obj);
                                    }

                                    private void handleResult(MapScriptable result) {
                                        if(result != null && result.containsKey("fav_id")){
                                            Log.i("CollectionsTest", "collection_save_event_sync :: fav_id-->"  + result.get("fav_id"));
                                        }
                                    }
                                }
                        );
            }
        });

        // Performs the same link save as the http version, but gives the image as local_path on
        // external storage instead of url.
        addButton(this, "上传Link(图片以本地形式)").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapScriptable<String, Object> param = new MapScriptable<>();
                param.put("img_size", "0");
                param.put("title", "粉丝11111");
                param.put("text", "自动化测试专用图文素材222222222");
                param.put("source_id", "com.nd.social.im_3317941_137");
                param.put("link", "http://shorturl" +
                        ".example/yeeame");
                param.put("img_height", "0");
                param.put("img_width", "0");
                param.put("content_type", "LINK");
                // Nothing here checks that a file exists at this path before the event is fired.
                param.put("local_path", "/storage/emulated/0/Collections" +
                        "/collections_url_image_temp.jpg");
                AppFactory.instance().triggerEvent(activity, "collection_save_event", param);
            }
        });

        // Builds a link save whose text is a run of bracketed tokens, with a cmp link, link_title,
        // img_mime and 100 by 100 image dimensions. The button label marks it as a failing case.
        addButton(this, "一个失败的案例").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapScriptable<String, Object> param = new MapScriptable<>();
                param.put("img_size", "0");
                param.put("icon", "http://betacs.example/v0.1/realUrl?path=%2Fpreproduction_content_cscommon%2Favatar%2F2107140764%2F2107140764.jpg&size=80");
                param.put("title", "粉丝134267");
                param.put("text", "[发呆2][酷][大哭7][得意1][得意1][尴尬1][e喜极而泣][e眨眼][e眨眼][e喜极而泣][e害羞][e哭][e花心][e哭][e害羞][e花心][e害羞][e满足][e花心][e哭][e大笑][e眨眼][e花心][e花心][e眨眼][e大笑][e惊悚][e眨眼][e飞吻][e调皮][e飞吻][e眨眼]");
                param.put("img_mime", "jpg");
                param.put("source_id", "com.nd.social.im_22168472_1");
                param.put("link", "cmp://com.nd.social.weibo/weiboDetailPage?id=e97e47b2-9a17-4551-b788-3546fb647780");
                param.put("img_height", "100");
                param.put("link_title", "快来顶我的微博");
                param.put("img_width", "100");
                param.put("content_type", "LINK");
                param.put("url", "http://betacs.example/v0.1/realUrl?path=%2Fpreproduction_content_cscommon%2Favatar%2F2107156015%2F2107156015.jpg&size=80");
                AppFactory.instance().triggerEvent(activity, "collection_save_event", param);
            }
        });

        addButton(this, "启动内容搜索界面").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shared search screen through the SearchManager singleton, passing the
                // string "im" as the second argument.
                SearchManager.INSTANCE.startSearchActivity(MainActivity.this,"im");
            }
        });

        addButton(this, "启动标签管理页面").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the tag management activity with an explicit Intent rather than a cmp
                // URI.
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, CollectionsTagActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });

        addButton(this, "Test getFavoritesEventSync").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Queries favourites synchronously, filtering by tags, keyword, type, source and
                // source_id. Paging starts at offset 0 with limit 30, and results are sorted by
                // create_time descending.
                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        MapScriptable<String, Object> param = new MapScriptable<>();
                        param.put("tags", new String[]{"测试标签1", "测试标签2"});
                        param.put("keyword", "测试关键字");
                        param.put("type", "IMAGE");
                        param.put("source", "android");
                        param.put("source_id", "collection_test_1234");
                        param.put("offset", 0);
                        param.put("limit", 30);
                        param.put("orderby", "create_time desc");
                        MapScriptable[] result = AppFactory.instance().triggerEventSync(activity, "collection_get_favorites_event_sync", param);
                        if(result != null && result.length > 0){
                            subscriber.onNext(result[0]);
                        } else {
                            subscriber.onError(new Exception("getFavoritesEventSync error"));
                        }
                        subscriber.onCompleted();
                    }
                })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Subscriber() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                    }

                                    @Override
                                    public void onNext(Object obj) {
                                        handleResult((MapScriptable) obj);
                                    }

                                    private void handleResult(MapScriptable result) {
                                        // Logs total only when the first result map contains that
                                        // key.
                                        if(result != null && result.containsKey("total")){
                                            Log.i("CollectionsTest", "Get timeline photos, total --> "  + result.get("total"));
                                        }
                                    }
                                }
                        );
            }
        });

        // Times one synchronous save. The log reports the elapsed milliseconds and the result
        // value from the first map, or null when the array is null or empty.
        addButton(this, "Test save to collection sync").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {

                        // The start time is taken on the background thread before the map is
                        // built, so the elapsed time covers both building the map and the event
                        // call.
                        long startTime = System.currentTimeMillis();
                        MapScriptable<String, Object> param = new MapScriptable<>();
                        param.put("icon", "http://betacs.example/v0.1/static/preproduction_content_cscommon/avatar/2107170337/2107170337.jpg");
                        param.put("source", "");
                        param.put("title", "wh测试3123123");
                        param.put("link", "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=eb029d5d-2889-4698-bb9e-5d9dc3885f39");
                        param.put("link_web", "http://course-gateway.example/onetest/course/eb029d5d-2889-4698-bb9e-5d9dc3885f39");
                        param.put("text", "asdfasdf");
                        param.put("source_id", "eLearning-businesscourse_2-eb029d5d-2889-4698-bb9e-5d9dc3885f39");
                        param.put("md5", "c6c88524bcfd7d81d5062e8d349bad2f");
                        param.put("content_type", "LINK");
                        MapScriptable[] result = AppFactory.instance().triggerEventSync(activity, "collection_save_event_sync", param);
                        Log.i("CollectionsTest", "Test save to collection sync :: time-->" + String.valueOf(System.currentTimeMillis() - startTime) + " , " + (result != null && result.length > 0 ? result[0].get("result") : null));
                        if (result != null && result.length > 0) {
                            subscriber.onNext(result[0]);
                        } else {
                            subscriber.onError(new Exception("getFavoritesEventSync error"));
                        }
                        subscriber.onCompleted();
                    }
                })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Subscriber() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                    }

                                    @Override
                                    public void onNext(Object obj) {
                                        handleResult((MapScriptable) obj);
                                    }

                                    private void handleResult(MapScriptable result) {
                                        if (result != null && result.containsKey("total")) {
                                            Log.i("CollectionsTest", "Get timeline photos, total --> " + result.get("total"));
                                        }
                                    }
                                }
                        );
            }
        });



        // The divider separates the general collection tests above it from the dictionary tests
        // below it.
        addDivider(this);
        addButton(this, "辞书fragment").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dictionary test activity with an explicit Intent.
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, DictionarySupportTestActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        addButton(this, "辞书收藏夹").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes from, source and sort as URI query parameters. sort carries two
                // comma-separated fields, score first and then time.
                AppFactory.instance().goPage(activity,"cmp://com.nd.social.collection/collection_catalog_page?from=dictionary&source=新编学生字典&sort=score,time");
            }
        });
        addButton(this, "辞书收藏夹弹窗").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the catalogue dialog for a result under code 34952, and onActivityResult
                // checks that result for fav_id and source_id.
                PageUri pageUri = new PageUri("cmp://com.nd.social.collection/collection_catalog_dialog_page?from=dictionary&source=新编学生字典&sort=score,time");
                AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return activity;
                    }

                    @Override
                    public int getRequestCode() {
                        return 34952;
                    }
                });
            }
        });
        addButton(this, "辞书收藏内容列表").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppFactory.instance().goPage(activity, "cmp://com.nd.social.collection/collection_dic_collection_list_page");
            }
        });
        addButton(this, "添加辞书收藏").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // letters has 27 entries, but nextInt(26) yields 0 to 25. The pick is therefore
                // one of the first 26 entries, from "#" to "Y"; for example, index 3 gives "C".
                String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
                int index = new Random().nextInt(26);
                // Any exception while building the map or firing the event is printed, and the
                // click then has no further effect.
                try{
                    MapScriptable<String, Object> param = new MapScriptable<>();
                    // The title is the chosen letter, then the phrase, then a <sub>3</sub> markup
                    // suffix. score below receives the same letter.
                    param.put("link_title", letters[index] + "不作死就不会死<sub>3</sub>");
                    param.put("text", "bu zuo si jiu bu hui si");
                    param.put("content_type", "LINK");
                    param.put("link", "http://www.baidu.com");
                    param.put("source", "com.nd.android.sdp.dictionary_123456_1");
                    param.put("score", letters[index]);
                    String[] tags = {"成语"};
                    param.put("tags", tags);
                    AppFactory.instance().triggerEvent(activity, "collection_add_event_sync_new", param);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Builds a random dictionary entry and attaches it to the catalogue dialog URI as page
        // parameters, instead of firing a save event.
        addButton(this, "添加辞书收藏到收藏夹[随机数据]").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String randomText = "abcdefghijklmnopqrstuvwxyz";
                // Math.random returns a value below 1, so the product lies in [0, 26) and the cast
                // truncates it to 0 through 25. For example, 0.5 gives 13, which picks 'n'.
                int index = (int) (Math.random()*26);
                char randomChar = randomText.charAt(index);

                MapScriptable<String, Object> param = new MapScriptable<>();
                // link_title is one random GBK character. text is the bracketed letter followed by
                // up to 30 more such characters, for example "[n] " and then the characters.
                param.put("link_title", randomChineseText(1));
                param.put("text", "["+randomChar+"] " + randomChineseText(30));
                // score is stored here as a boxed char, not as a String as in the previous button.
                param.put("score", randomChar);
                param.put("content_type", "LINK");
                // Appending a random UUID makes source_id different on every click.
                param.put("source_id", "com.nd.sdp.component.cmp-dictionary.10.cbfe8883-ddb2-4c99-ad9d-e1e95a62dce7.zi" + UUID.randomUUID().toString());
                param.put("link", "cmp://com.nd.sdp.component.cmp-dictionary/dictionary_detail_page?dict_id=10&word_id=cbfe8883-ddb2-4c99-ad9d-e1e95a62dce7&spell=zi");
                param.put("source", "新编学生字典");
                String[] tags = {"字"};
                param.put("tags", tags);
                // extra_data is passed as a nested Map of string keys and string values inside the
                // parameter map.
                Map<String,String> extra_data = new HashMap<String, String>();
                extra_data.put("dic_spell", "dà");
                extra_data.put("dic_spell_file_path", "${ref_path}/edu_product/esp/assets/a8d05ca0-28a9-4c53-8ff1-334dba401a56/áng.mp3");
                extra_data.put("dic_layout_type", "dic_layout_type_001");
                param.put("extra_data", extra_data);

                PageUri pageUri = new PageUri("cmp://com.nd.social.collection/collection_catalog_dialog_page?from=dictionary");
                // The whole parameter map goes to the dialog page alongside the from=dictionary
                // query string. The raw Map cast is needed to hand the MapScriptable to setParam.
                pageUri.setParam((Map) param);
                AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return activity;
                    }

                    @Override
                    public int getRequestCode() {
                        return 34952;
                    }
                });
            }
        });
        addButton(this, "收藏夹选择移动").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the catalogue dialog in move mode with a target catalog_id and a
                // comma-separated string of six favourite ids. Its result uses code 34952.
                MapScriptable<String, Object> param = new MapScriptable<>();
                param.put("catalog_id", "1234");
                param.put("favorite_ids", "1,2,3,4,5,6");

                PageUri pageUri = new PageUri("cmp://com.nd.social.collection/collection_catalog_dialog_page?from=dictionary&action=move");
                pageUri.setParam((Map) param);
                AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return activity;
                    }

                    @Override
                    public int getRequestCode() {
                        return 34952;
                    }
                });
            }
        });

        addButton(this, "收藏夹红点事件测试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls collection_catalog_badge_event with null parameters directly on the main
                // thread, not through an Rx background thread.
                MapScriptable[] result = AppFactory.instance().triggerEventSync(MainActivity.this,
                        "collection_catalog_badge_event", null);
                if (result != null && result.length > 0 && result[0] != null) {
                    MapScriptable info = result[0];
                    // Logs the value of result when it is a Boolean, and false otherwise. For
                    // example, a missing key or the string "true" both log false.
                    Log.i("CollectionsTest", "收藏夹红点事件测试-->" + (info.containsKey("result") && info.get("result") instanceof Boolean ? (Boolean) info.get("result") : false));
                }
            }
        });

        addButton(this, "生僻字测试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs CommonUtils.isChineseByREG for six inputs on one line. The inputs include a
                // single escaped code point and a string that has a Latin letter and a trailing
                // space.
                Log.i("CollectionsTest", CommonUtils.isChineseByREG("阿扎良") + " , " + CommonUtils.isChineseByREG("绿色奥运") + " , " + CommonUtils.isChineseByREG("福娃") + " , " + CommonUtils.isChineseByREG("\u4d16") + " , " + CommonUtils.isChineseByREG("A组裁判员 ") + " , " + CommonUtils.isChineseByREG("刑"));
            }
        });

        // Observers are attached only after all the buttons are built, so favoriteId cannot change
        // before this call.
        registerFavObservers();

    }

}
