/*
 * An ImageView that shows whether one dictionary item is in the user's collection and toggles it
 * on click. setData stores the item and picks the collected or uncollected icon. A click opens the
 * login page when no user is signed in; otherwise doCollectOperation either cancels the collection
 * or starts adding it. Cancelling runs on an RxJava io thread, reports on the main thread with a
 * toast and a list refresh, and then redraws through setData. The isRunning flag is shared by the
 * click path, the background task and onDetachedFromWindow, so that a second cancel cannot start
 * while one is in flight.
 */
package com.soldedor.android.classical.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.http.entity.CrossSearchEntity;
import com.soldedor.android.classical.dao.model.word.CollectionInfo;
import com.soldedor.android.classical.utils.CollectionUtil;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectImageView extends ImageView implements View.OnClickListener {

    /**
     * Item whose collection state is shown; setData must run before the first signed-in click,
     * because the collect path reads it without a null check.
     */
    private CrossSearchEntity.ItemsBean mSpell;
    /**
     * True from the moment a cancel is subscribed until the background task, onError or a detach
     * clears it; while it is true, clicks do nothing.
     */
    private boolean isRunning;
    /**
     * Notified only on the signed-out path, after the login page has been opened.
     */
    private OnOnCollectClick mOnCollectClick;

    public CollectImageView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CollectImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a signed-in user no collection call is made; the login page is opened from the
        // view's context, or from the application context when the view has none.
        if (UCManager.getInstance().getCurrentUser() == null) {
            if (getContext() != null) {
                AppFactory.instance().goPage(getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            } else {
                AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            }
            if (mOnCollectClick != null) {
                mOnCollectClick.collectClick();
            }
        } else {
            doCollectOperation(getContext());
        }
    }

    /**
     * A missing CollectionInfo counts as not collected, so an item without one shows the
     * uncollected icon.
     */
    public void setData(CrossSearchEntity.ItemsBean bean) {
        mSpell = bean;
        boolean isCollected = false;
        if (mSpell.getCollectionInfo() != null) {
            isCollected = mSpell.getCollectionInfo().isCollected();
        }
        updateCollectStatus(isCollected);
    }

    private void updateCollectStatus(boolean positive) {
        setImageResource(positive ? R.drawable.dict_detailview_icon_collected : R.drawable.dict_detailview_icon_uncollect);
    }

    /**
     * Does nothing while a cancel is running. A collected item is cancelled asynchronously; an
     * uncollected one goes to addToCollectCatalog on the calling thread.
     */
    private void doCollectOperation(final Context context) {
        if (!isRunning) {
            final CollectionInfo collectionInfo = mSpell.getCollectionInfo();
            if (collectionInfo.isCollected()) {
                isRunning = true;
                // The subscribe body below runs on Schedulers.io(), and its single Boolean result
                // is handled on the main thread.
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        boolean actionSuccess = false;
                        // The collection info is read again on the io thread, because the item may
                        // have changed between the click and the start of this task.
                        CollectionInfo collectionInfo = mSpell.getCollectionInfo();
                        if (collectionInfo.isCollected()) {
                            long favId = mSpell.getCollectionInfo().getmFavId();
                            // A favorite id of 0 means the stored info carries no server id, so it
                            // is looked up by identifier and spell; the returned map is keyed by
                            // spell.
                            if (collectionInfo.getmFavId() == 0) {
                                List<String> spelllist = new ArrayList<String>();
                                spelllist.add(mSpell.getSpell());
                                HashMap<String, CollectionInfo> info = CollectionUtil.getCollectionInfo(mSpell.getIdentifier(), spelllist);
                                if (info != null) {
                                    favId = info.get(mSpell.getSpell()).getmFavId();
                                }
                            }
                            // With an id, the server cancel must succeed before the local state is
                            // reset. With no id (for example, 0 and a null lookup), there is
                            // nothing to cancel remotely: the state is reset and the action counts
                            // as a success.
                            if (favId != 0) {
                                boolean result = CollectionUtil.cancleCollect(context, favId);
                                if (result) {
                                    mSpell.setCollectionInfo(new CollectionInfo());
                                    actionSuccess = true;
                                }
                            } else {
                                mSpell.setCollectionInfo(new CollectionInfo());
                                actionSuccess = true;
                            }
                        }
                        // Cleared here on the io thread before the result is emitted, so a click
                        // that arrives while the toast is showing can start a new operation.
                        isRunning = false;
                        subscriber.onNext(actionSuccess);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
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
                                // Covers exceptions thrown by the task before it reaches its own
                                // reset of the flag; the icon is not redrawn on this path.
                                isRunning = false;
                            }

                            @Override
                            public void onNext(Boolean actionSuccess) {
                                // On success, the user gets a cancel toast and the collection list
                                // is told to refresh; on failure, the spell and its current state
                                // are logged and a failure toast is shown.
                                if (actionSuccess) {
                                    Toast.makeText(getContext(), R.string.worddetail_collectcancel, Toast.LENGTH_SHORT).show();
                                    CollectionUtil.refreshCollectionListEvent(getContext());
                                } else {
                                    Log.d(
                                            "CollectionUtil",
                                            "spell: " + mSpell.getSpell() + "，" + mSpell.getCollectionInfo().isCollected());
                                    Toast.makeText(getContext(), R.string.worddetail_collectcancelfail, Toast.LENGTH_SHORT).show();
                                }
                                // The icon is redrawn from whatever state the item now holds, in
                                // both outcomes.
                                setData(mSpell);
                            }
                        });
            } else {
                // addToCollectCatalog casts its argument to Activity, so a wrapped context is
                // first unwrapped to its Activity.
                if (context instanceof Activity) {
                    addToCollectCatalog(context);
                } else {
                    Activity activity = StyleUtils.contextWrapperToActivity(context);
                    addToCollectCatalog(activity);
                }
            }
        }
    }

    /**
     * Records the add-collect analytics event, then hands the item's identifier, word, spell,
     * built link, explanation and audio to CollectionUtil; the context must be an Activity, or the
     * cast throws ClassCastException.
     */
    public void addToCollectCatalog(Context context) {
        CloudAtlas.onEvent(CloudAtlasConstant.DICT_ADD_COLLECT_ID);
        CollectionUtil.addToCollectCatalog((Activity) context, mSpell.getIdentifier(), mSpell.getWord(), mSpell.getSpell(),
                CollectionUtil.getLink(mSpell.getIdentifier(), mSpell.getSpell()), mSpell.getExplain(), mSpell.getMp3(), false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the flag so that a view reattached later accepts clicks again; the subscription
        // is not kept, so a running task still delivers its result.
        isRunning = false;
    }

    public void setOnCollectClickListener(OnOnCollectClick onCollectClick) {
        mOnCollectClick = onCollectClick;
    }

    /**
     * Callback for a click made while signed out.
     */
    public interface OnOnCollectClick {
        void collectClick();
    }
}
