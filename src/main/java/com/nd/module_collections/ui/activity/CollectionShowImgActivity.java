/*
 * Shows one favorite picture. start puts the image string and the favorite, cast to Parcelable,
 * into the intent. onCreate maps the image through CsUrlUtils.getImageNormalUrl inside an Rx
 * chain, then shows the result with ImageUtils.showImage. If any step fails it shows
 * general_picture_error instead. The subscription is kept in mSubscription so onDestroy can cancel
 * a lookup that is still running.
 */
package com.nd.module_collections.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.CsUrlUtils;
import com.nd.module_collections.ui.utils.RxUtil;
import com.nd.module_collections.ui.utils.img.ImageUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * A favorite picture on its own page: the image (a dentry id or an address) is resolved to its
 * download address off the main thread, then shown.
 */
public class CollectionShowImgActivity extends CommonBaseCompatActivity {

    private static final String EXTRA_IMAGE = "image";
    private static final String EXTRA_FAVORITE = "favorite";

    private Subscription mSubscription;

    public static void start(Context context, String image, Favorite favorite) {
        Intent intent = new Intent(context, CollectionShowImgActivity.class);
        intent.putExtra(EXTRA_IMAGE, image);
        // The cast needs a Favorite that implements Parcelable; any other object throws
        // ClassCastException here.
        intent.putExtra(EXTRA_FAVORITE, (Parcelable) favorite);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_show_img);
        final ImageView image = (ImageView) findViewById(R.id.iv_collections_image);
        mSubscription = Observable.just(getIntent().getStringExtra(EXTRA_IMAGE))
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String src) {
                        return CsUrlUtils.getImageNormalUrl(src);
                    }
                })
                .compose(RxUtil.<String>applySchedulers())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String url) {
                        ImageUtils.showImage(image, url);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        image.setImageResource(R.drawable.general_picture_error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a late result from being shown in the view of a page that is already
        // destroyed.
        RxUtil.unsubscribeIfNotNull(mSubscription);
        super.onDestroy();
    }
}
