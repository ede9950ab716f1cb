/*
 * Plugs favorites into the shared search widget as a network-mode source. getSearchObservable
 * builds a request that fetches one page of favorites matching the keyword through
 * FavoriteOperator. The widget then asks for a view type for each result, creates a row holder for
 * that type and binds the result to it. The keyword is kept in a field, so the request and every
 * bound row use the keyword from the most recent getSearchObservable call. The constructor sets up
 * the collections host URL once, before any search observable exists.
 */
package com.nd.module_collections;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.http.CollectionsConfig;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.widget.RvItem.RvItemAudio;
import com.nd.module_collections.ui.widget.RvItem.RvItemBase;
import com.nd.module_collections.ui.widget.RvItem.RvItemFile;
import com.nd.module_collections.ui.widget.RvItem.RvItemImage;
import com.nd.module_collections.ui.widget.RvItem.RvItemLink;
import com.nd.module_collections.ui.widget.RvItem.RvItemText;
import com.nd.module_collections.ui.widget.RvItem.RvItemVideo;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 收藏搜索提供商
 *
 */

public class CollectionsSearchProvider implements ISearchProvider<Favorite> {

    private static final String TAG = "CollectionsSearchProvider";
    /**
     * Code that identifies this source to the search widget.
     */
    public static final String COLLECTION_SEARCH_PROVIDER_SOURCE_CODE = "im-collection";

    /**
     * Set by getSearchObservable, then read by the request when it is subscribed and by each bind.
     */
    private String mKeyword;

    public CollectionsSearchProvider() {
        CollectionsConfig.INSTANCE.initHostUrl();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getSearchSourceCode() {
        return COLLECTION_SEARCH_PROVIDER_SOURCE_CODE;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.NET;
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.collections_list;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.collections_see_more;
    }

    @Override
    public Observable<List<Favorite>> getSearchObservable(final ISearchCondition iSearchCondition) {
        // Only the keyword goes into the field, while offset and count are captured as finals. A
        // later call can therefore change the keyword an earlier, unsubscribed observable will
        // use, but not its page.
        mKeyword = iSearchCondition.getKeyword();
        final int offset = iSearchCondition.getOffset();
        final int count = iSearchCondition.getCount();

        // No scheduler is set here, so nothing runs until subscription and the request then runs
        // on whichever thread subscribes.
        final Observable<List<Favorite>> observable = Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Favorite>> subscriber) {
                // Only ResourceException is caught and sent to onError. On success, exactly one
                // list is emitted and the stream completes.
                try {
                    subscriber.onNext(FavoriteOperator.getFavoriteList(mKeyword,offset,count));
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    Log.e(TAG, "getSearchObservable " + e.getMessage());
                    subscriber.onError(e);
                }
            }
        });

        return observable;
    }

    @Override
    public View getSearchNoneView(ViewGroup parent, String keyword) {
        return null;
    }

    @Override
    public int getItemViewType(Favorite o) {
        // Starts at 0, which is returned for any content_type that matches none of the six cases.
        int viewHolderType = 0;
        // Maps the favorite's content_type string to a ContentType and returns that type's int
        // value; onCreateViewHolder turns it back with ContentType.getType.
        switch (ContentType.getTypeByString(o.content_type)) {
            case TEXT:
                viewHolderType = ContentType.TEXT.getValue();
                break;
            case LINK:
                viewHolderType = ContentType.LINK.getValue();
                break;
            case IMAGE:
                viewHolderType = ContentType.IMAGE.getValue();
                break;
            case AUDIO:
                viewHolderType = ContentType.AUDIO.getValue();
                break;
            case FILE:
                viewHolderType = ContentType.FILE.getValue();
                break;
            case VIDEO:
                viewHolderType = ContentType.VIDEO.getValue();
                break;
            default:
                break;
        }
        return viewHolderType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RvItemBase rvItemBase = null;
        // Each known type gets its own row class and its search-specific layout, inflated without
        // attaching to parent.
        switch (ContentType.getType(viewType)) {
            case TEXT:
                rvItemBase = new RvItemText(context, LayoutInflater.from(context).inflate(R.layout
                        .rv_item_collections_text_for_content_search, parent, false));
                break;
            case LINK:
                rvItemBase = new RvItemLink(context, LayoutInflater.from(context).inflate(R.layout
                        .rv_item_collections_link_for_content_search, parent, false));
                break;
            case IMAGE:
                rvItemBase = new RvItemImage(context, LayoutInflater.from(context).inflate(R.layout
                        .rv_item_collections_image_for_content_search, parent, false));
                break;
            case AUDIO:
                rvItemBase = new RvItemAudio(context, LayoutInflater.from(context).inflate(R.layout
                        .rv_item_collections_voice_for_content_search, parent, false));
                break;
            case FILE:
                rvItemBase = new RvItemFile(context, LayoutInflater.from(context).inflate(R.layout
                        .rv_item_collections_file_for_content_search, parent, false));
                break;
            case VIDEO:
                rvItemBase = new RvItemVideo(context, LayoutInflater.from(context).inflate(R
                        .layout.rv_item_collections_video_for_content_search, parent, false));
                break;
            // An unmatched view type leaves the holder null.
            default:
                break;
        }
        return rvItemBase;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Favorite o) {
        // Dispatches by holder class rather than by view type. Each row receives the current
        // keyword along with the favorite, and a holder of any other class is left unbound.
        if (holder instanceof RvItemText) {
            ((RvItemText) holder).setData(o, mKeyword);
        } else if (holder instanceof RvItemLink) {
            ((RvItemLink) holder).setData(o, mKeyword);
        } else if (holder instanceof RvItemImage) {
            ((RvItemImage) holder).setData(o, mKeyword);
        } else if (holder instanceof RvItemAudio) {
            ((RvItemAudio) holder).setData(o, mKeyword);
        } else if (holder instanceof RvItemFile) {
            ((RvItemFile) holder).setData(o, mKeyword);
        } else if (holder instanceof RvItemVideo) {
            ((RvItemVideo) holder).setData(o, mKeyword);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onDestroy() {
    }
}
