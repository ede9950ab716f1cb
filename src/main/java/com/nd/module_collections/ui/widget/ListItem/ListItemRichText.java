/*
 * Shows one favorite whose content is rich text as a list row. setData decodes rich_text with
 * XmlParse, and the parser's success callback fills in the spanned text, the source line and a
 * link image taken from the first child content. loadImage resolves that image's URL through an Rx
 * pipeline and puts the subscription in a shared CompositeSubscription. Each bind drops the
 * previous parser and any pending image loads, and detaching from the window releases both.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Content;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.extend.faq.FAQExtraDataKeys;
import com.nd.module_collections.ui.activity.CollectionsRichTextDetailActivity;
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

public class ListItemRichText extends ListItemBase implements FAQExtraDataKeys {
    public TextView tvContent;
    public TextView tvSrc;
    public ImageView ivLinkImage;
    private TextView mTvExtra;
    /**
     * Null until the first bind that has content, then replaced on every later bind.
     */
    private XmlParse mXmlParse;
    private CompositeSubscription mCompositeSubscription; // CompositeSubscription 来管理Subscription

    public ListItemRichText(Context context) {
        super(context);
        // The container is created up front, but it can still be null after a detach, so loadImage
        // creates a new one when needed.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initView(Context context) {
        LayoutInflater layoutInflater = getLayoutInflater(context);
        // attachToRoot is true, so the layout's views become children of this item and the
        // findViewById calls below can reach them.
        layoutInflater.inflate(R.layout.listitem_collections_rich_text, this, true);

        ivLinkImage = (ImageView) findViewById(R.id.iv_collections_item_linkimage);
        tvContent = (TextView) findViewById(R.id.tv_collections_item_content);
        tvSrc = (TextView) findViewById(R.id.tv_collections_item_src);
        mTvExtra = (TextView) findViewById(R.id.tv_collections_extra);

        // Runs after inflation and the lookups, so the layout is already in place when the base
        // version runs.
        super.initView(context);
    }

    @Override
    public void setData(Favorite favorite, boolean isVisibleDivider, boolean isShowCheckBox) {
        // The base binding runs even when content is null, and the early return below then skips
        // the reset, so the rich-text views keep what they showed before.
        super.setData(favorite, isVisibleDivider, isShowCheckBox);
        if (null == favorite.content) {
            return;
        }
        Content content = favorite.content;
        // A fresh parser for every bind; the previous one is destroyed first, and the current one
        // is destroyed when the view is detached.
        if (mXmlParse != null) {
            mXmlParse.destroy();
        }
        if (mCompositeSubscription != null) {
            // clear() unsubscribes the previous bind's pending image loads but keeps the container
            // usable, so a URL that resolves late cannot land in this reused row.
            mCompositeSubscription.clear();
        }
        mXmlParse = new XmlParse(getContext());
        // The views are reset first, so an empty or undecodable rich_text shows nothing stale.
        tvContent.setText("");
        ivLinkImage.setVisibility(GONE);
        tvSrc.setVisibility(GONE);
        if (!TextUtils.isEmpty(content.rich_text)) {
            // The views are filled only inside the callback, so the text, image and source appear
            // after the decode reports success.
            mXmlParse.decode(content.rich_text, true, new XmlParse.ParseCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(@NonNull String content, @NonNull List<Content> childContentList) {
                    if (!childContentList.isEmpty()) {
                        // Only child 0 supplies the image. If the decode returns three children,
                        // only the first one's image is shown.
                        Content childContent = childContentList.get(0);
                        ivLinkImage.setVisibility(VISIBLE);
                        loadImage(childContent.image);
                    } else {
                        ivLinkImage.setVisibility(GONE);
                    }

                    if (!TextUtils.isEmpty(content)) {
                        int color = getResources().getColor(R.color.collections_link_num_color);
                        // The span size comes from the view's current text size, which getTextSize
                        // returns as a float in pixels and the cast truncates to int.
                        tvContent.setText(CommonUtils.changeToSpan(getContext(), content, (int) tvContent.getTextSize(), color));
                    } else {
                        tvContent.setText("");
                    }

                    // The source is set here, not during the reset, so it appears only after a
                    // successful decode and only when it is non-empty.
                    if (TextUtils.isEmpty(favorite.source)) {
                        tvSrc.setVisibility(GONE);
                    } else {
                        tvSrc.setVisibility(VISIBLE);
                        tvSrc.setText(favorite.source);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // The error is only logged, so the row keeps the cleared text and the hidden
                    // image and source from the reset.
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

        // The field is nulled on detach, so a load started after that gets a fresh container.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscribe);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the current parser and unsubscribes all pending loads. Nulling the field makes
        // loadImage create a new container on the next bind.
        if (mXmlParse != null) {
            mXmlParse.destroy();
        }
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
        mCompositeSubscription = null;
    }

    @Override
    public void setClickListener(Fragment parentFragment, int pos) {
        Favorite item = getData();
        // The row position and its favorite go into the intent, so the detail page knows which
        // item was opened.
        Intent intent = CollectionsRichTextDetailActivity.getStartIntent(getContext(), pos, item);
        // It is started from the fragment with request code 1000, so the result comes back to that
        // fragment's onActivityResult.
        parentFragment.startActivityForResult(intent, 1000);
    }
}
