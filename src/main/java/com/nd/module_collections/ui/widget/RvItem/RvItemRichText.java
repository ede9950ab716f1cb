/*
 * Binds a rich-text favorite into a recycled holder view. The constructor finds the child views in
 * the given convertView, and setData decodes rich_text with XmlParse, setting the text, the source
 * and the first child's link image in the success callback. loadImage turns the image's dentry id
 * into a URL through an Rx pipeline and tracks the subscription in mSubscriptions. onViewRecycled
 * destroys the parser and unsubscribes pending loads before the holder is reused.
 */
package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Content;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.extend.faq.FAQExtraDataKeys;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.CsUrlUtils;
import com.nd.module_collections.ui.utils.RxUtil;
import com.nd.module_collections.ui.utils.XmlParse;
import com.nd.module_collections.ui.utils.img.ImageUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RvItemRichText extends RvItemBase implements FAQExtraDataKeys {
    public TextView tvContent;
    public TextView tvSrc;
    public ImageView ivLinkImage;
    private TextView mTvExtra;
    private XmlParse mXmlParse;
    private CompositeSubscription mSubscriptions; // CompositeSubscription 来管理Subscription

    public RvItemRichText(Context context, View convertView) {
        super(context, convertView);
        // The views are looked up once here, and every later bind reuses the same references.
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void initView(Context context) {
        // The lookups go through mConvertView rather than a layout inflated here, so the view
        // passed in must already contain these ids.
        ivLinkImage = (ImageView) mConvertView.findViewById(R.id.iv_collections_item_linkimage);
        tvContent = (TextView) mConvertView.findViewById(R.id.tv_collections_item_content);
        tvSrc = (TextView) mConvertView.findViewById(R.id.tv_collections_item_src);
        mTvExtra = (TextView) mConvertView.findViewById(R.id.tv_collections_extra);
    }

    @Override
    public void setData(Favorite favorite, String tab) {
        super.setData(favorite, tab);
        // With no content, it returns after the base binding and leaves the views unchanged.
        if (null == favorite.content) {
            return;
        }

        Content content = favorite.content;
        // A new parser is created on every bind, and only the one stored when the holder is
        // recycled is destroyed there.
        mXmlParse = new XmlParse(mContext);
        if (!TextUtils.isEmpty(content.rich_text)) {
            // Nothing is cleared before decoding, so the text, image and source change only when
            // onSuccess runs.
            mXmlParse.decode(content.rich_text, true, new XmlParse.ParseCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(@NonNull String content, @NonNull List<Content> childContentList) {
                    if (!childContentList.isEmpty()) {
                        // Only child 0 supplies the image. Any further children are ignored.
                        Content childContent = childContentList.get(0);
                        ivLinkImage.setVisibility(View.VISIBLE);
                        loadImage(childContent.image);
                    } else {
                        ivLinkImage.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(content)) {
                        int color = mContext.getResources().getColor(R.color.collections_link_num_color);
                        tvContent.setText(CommonUtils.changeToSpan(mContext, content, (int) tvContent.getTextSize(), color));
                    } else {
                        tvContent.setText("");
                    }

                    // The source is set even when it is null or empty, and TextView shows a null
                    // CharSequence as empty text.
                    tvSrc.setText(favorite.source);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // The error is only logged, and the views keep whatever the previous bind left
                    // in them.
                    Log.w("ListItemRichText", "xmlParse.decode onError", e);
                }
            });
        }
    }

    //加载图片
    private void loadImage(final String dentryId) {
        Subscription subscribe = Observable.create(new Observable.OnSubscribe<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                String imageNormalUrl = CsUrlUtils.getImageNormalUrl(dentryId);
                subscriber.onNext(imageNormalUrl);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<String>applySchedulers()).subscribe(new Subscriber<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ivLinkImage.setImageResource(R.drawable.general_picture_place_error);
            }

            @Override
            public void onNext(String imageNormalUrl) {
                ImageUtils.showImage(ivLinkImage, imageNormalUrl);
            }
        });

        // Null at first and again after each recycle, so the container is created lazily here.
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscribe);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();

        // Destroying the latest parser and unsubscribing pending loads keeps a late URL from
        // reaching a holder that is already bound to another favorite. The field is then nulled so
        // loadImage rebuilds the container.
        if (mXmlParse != null) {
            mXmlParse.destroy();
        }
        RxUtil.unsubscribeIfNotNull(mSubscriptions);
        mSubscriptions = null;
    }

    public void setClickListener(Fragment fragment, int pos) {
    }
}
