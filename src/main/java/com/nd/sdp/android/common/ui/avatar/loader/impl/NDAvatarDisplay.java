/*
 * Binds a user's avatar into an ImageView through an RxJava chain and keeps the current user's own
 * avatar fresh when the screen resumes. into() cancels the request stored on the view, tags the
 * view with the URL factory id and uid, sets up the resume listener, then runs the chain. The
 * chain optionally invalidates the cache on the io scheduler, then switches to the main thread and
 * waits for a measured width. It turns that width, or a forced size, into a size, builds the URL
 * and hands it to the image loader. Builder methods must be called before into(), which reads
 * their fields. For the current user, a headless ListenerFragment in the activity calls onResume,
 * which re-runs into().
 */
package com.nd.sdp.android.common.ui.avatar.loader.impl;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.ui.avatar.R;
import com.nd.sdp.android.common.ui.avatar.compat.ListenerFragment;
import com.nd.sdp.android.common.ui.avatar.compat.ListenerFragment.OnFragmentResume;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.transformation.CircleTransformation;
import com.nd.sdp.android.common.ui.avatar.transformation.SquareTransformation;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UserAvatarUrlFactory;
import com.nd.sdp.android.common.urlfactory.image.Utils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Avatar加载类
 */
public class NDAvatarDisplay extends NDAvatarLoader<NDAvatarDisplay> implements OnFragmentResume {

    /**
     * Both the lookup and the add in listenOnResume use this tag, so later calls in the same
     * activity find the fragment already added.
     */
    private static final String TAG_SDP_AVATAR_FRAGMENT = "sdp_avatar_fragment";

    /**
     * View from the most recent into() call; listenOnResume and onResume read it, so one instance
     * tracks one view at a time.
     */
    private ImageView mImageView;

    /**
     * When true, listenOnResume does nothing at all: it neither registers this instance nor
     * removes an earlier registration from the view.
     */
    private boolean mDisableAutoRefresh = false;

    /**
     * Kept apart from mOnClickListener so into() replaces the view's click listener only after
     * clickListener() was called, even with null; a null listener then gives a handler that
     * ignores clicks.
     */
    private boolean isSetClickListener = false;

    /**
     * Receives the clicked view plus the uid and URL factory this instance was loading.
     */
    public interface OnAvatarClickListener {
        void onAvatarClick(View view, String uId, UrlFactory factory);
    }

    private OnAvatarClickListener mOnClickListener = null;

    /**
     * Overrides the skin default below; the drawable is passed to the image loader as the
     * placeholder.
     */
    public NDAvatarDisplay placeHolder(Drawable drawable) {
        mPlaceHolder = drawable;
        return this;
    }

    /**
     * Sets a square transformation; into() falls back to a circle only when no transformation was
     * chosen.
     */
    public NDAvatarDisplay noCircle() {
        mTransformation = new SquareTransformation();
        return this;
    }

    public NDAvatarDisplay clickListener(OnAvatarClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        isSetClickListener = true;
        return this;
    }

    public NDAvatarDisplay disableAutoRefresh() {
        mDisableAutoRefresh = true;
        return this;
    }

    /**
     * Resolved from the skin resources when the instance is created, since field initializers run
     * before the constructor body.
     */
    private Drawable mPlaceHolder = CommonSkinUtils.getDrawable(R.drawable.common_ui_avatar_ic_circle_default);

    public NDAvatarDisplay(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void into(final ImageView imageView) {
        mImageView = imageView;
        // A recycled view, such as a list row, still holds the earlier request; unsubscribing it
        // stops an older avatar from landing after this one.
        Object tag = imageView.getTag(R.id.sdp_common_avatar_imageview_request_tag);
        if (tag != null) {
            Subscription lastSubscription = (Subscription) tag;
            lastSubscription.unsubscribe();
        }

        // Stored on the instance, so later into() calls on the same instance keep the circle.
        if (mTransformation == null) {
            mTransformation = new CircleTransformation();
        }
        // isSelf reads the factory id tag and onResume reads the uid tag, so both must be set
        // before listenOnResume runs below.
        imageView.setTag(R.id.sdp_common_avatar_imageview_tag, mUrlFactory.getId());
        imageView.setTag(R.id.sdp_common_avatar_imageview_tag_uid, mUid);

        if (isSetClickListener) {
            imageView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        // Uses this instance's uid and factory, not the view's tags.
                        mOnClickListener.onAvatarClick(v, mUid, mUrlFactory);
                    }
                }
            });
        }

        // Must follow the tagging above, because isSelf decides the listener path from the factory
        // id tag.
        listenOnResume();

        Subscription subscription = Observable.just(imageView)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ImageView, Observable<ImageView>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<ImageView> call(final ImageView imageView) {
                        // Waits for the invalidation to finish before sizing, so the loader does
                        // not read a stale cache entry.
                        if (mInvalidateCache) {
                            return forceInvalidateCache(mContext, mUid, mUrlFactory)
                                    .map(new Func1<Boolean, ImageView>() {
                                        {
                                            if (Boolean.FALSE) {
                                                System.out.println(Hack.class);
                                            }
                                        }

                                        @Override
                                        public ImageView call(Boolean aBoolean) {
                                            // The Boolean result is discarded, so a failed
                                            // invalidation still lets the load go ahead.
                                            return imageView;
                                        }
                                    });
                        }
                        return Observable.just(imageView);
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<ImageView, Observable<Integer>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<Integer> call(final ImageView imageView) {
                        // A view that has already been laid out gives its width at once; otherwise
                        // the chain waits for layout.
                        if (imageView.getWidth() > 0) {
                            return Observable.just(imageView.getWidth());
                        }
                        // wait for the first layout pass that gives the view a width
                        return Observable.create(new Observable.OnSubscribe<Integer>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(final Subscriber<? super Integer> subscriber) {
                                // Emits nothing until a pre-draw pass reports a width, so an
                                // unattached view never loads.
                                imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public boolean onPreDraw() {
                                        int width = imageView.getWidth();
                                        // Returning true lets the frame draw while the listener
                                        // keeps waiting for a later pass.
                                        if (width == 0) {
                                            return true;
                                        }

                                        // Removed before emitting, so the width is sent only once,
                                        // and the listener does not stay on the tree.
                                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                                        subscriber.onNext(width);
                                        subscriber.onCompleted();
                                        return true;
                                    }
                                });
                            }
                        });
                    }
                })
                .map(new Func1<Integer, Integer>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Integer call(Integer viewSize) {
                        // A forced size above zero wins over the measured width. For example, a
                        // force size of 0 and a width of 120 use the size for 120, while a force
                        // size of 80 uses the size for 80 whatever the width.
                        return mForceSize <= 0 ? Utils.getSizeFromWidth(viewSize).getSize() : Utils.getSizeFromWidth(mForceSize).getSize();
                    }
                })
                .subscribe(new Action1<Integer>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Integer size) {
                        // The URL is built for this size from the factory, and the loader applies
                        // the placeholder and transformation.
                        mAvatarImageLoader.loadImage(mContext, mUrlFactory.getUrl(mUid, size), mPlaceHolder,
                                imageView, mTransformation);
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed, and the loader is never called, so the view
                        // keeps whatever it showed.
                        throwable.printStackTrace();
                    }
                });

        // Saved so the next into() on this view can cancel the request; the io hop means no result
        // arrives before this tag is set.
        mImageView.setTag(R.id.sdp_common_avatar_imageview_request_tag, subscription);
    }

    /**
     * Registers this instance for resume callbacks when it shows the current user, and otherwise
     * unregisters whatever instance the view last registered.
     */
    private void listenOnResume() {
        if (!mDisableAutoRefresh) {
            if (isSelf(mUid)) {
                // An earlier instance bound to this view; removing it from the fragment keeps a
                // rebound view from having two instances refresh it.
                Object tag = mImageView.getTag(R.id.sdp_common_avatar_imageview_listener_tag);
                FragmentActivity activity = getActivityFromView(mImageView);
                if (activity != null) {
                    ListenerFragment fragment = (ListenerFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(TAG_SDP_AVATAR_FRAGMENT);
                    if (fragment != null && tag != null && tag instanceof OnFragmentResume) {
                        fragment.removeOnFragmentResume((OnFragmentResume) tag);
                    }

                    // Adds the fragment under android.R.id.content; commitAllowingStateLoss avoids
                    // a failure after state is saved, and the listener is added while the commit
                    // is still pending.
                    if (fragment == null) {
                        fragment = new ListenerFragment();
                        activity.getSupportFragmentManager().beginTransaction()
                                .add(android.R.id.content, fragment, TAG_SDP_AVATAR_FRAGMENT)
                                .commitAllowingStateLoss();
                    }

                    fragment.addOnFragmentResume(this);
                    // Records this instance on the view so a later into() from another instance
                    // can remove it.
                    mImageView.setTag(R.id.sdp_common_avatar_imageview_listener_tag, this);
                }
            } else {
                // The view now shows another user, so the earlier registration, if any, is dropped
                // and the tag cleared.
                Object tag = mImageView.getTag(R.id.sdp_common_avatar_imageview_listener_tag);
                if (tag != null && tag instanceof OnFragmentResume) {
                    FragmentActivity activity = getActivityFromView(mImageView);
                    if (activity != null) {
                        ListenerFragment fragment = (ListenerFragment) activity.getSupportFragmentManager()
                                .findFragmentByTag(TAG_SDP_AVATAR_FRAGMENT);
                        if (fragment != null) {
                            fragment.removeOnFragmentResume((OnFragmentResume) tag);
                            mImageView.setTag(R.id.sdp_common_avatar_imageview_listener_tag, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when the view was tagged with the user factory id and uid matches the current
     * account id as a string; uid must be non-null.
     */
    private boolean isSelf(String uid) {
        if (!UserAvatarUrlFactory.ID.equals(mImageView.getTag(R.id.sdp_common_avatar_imageview_tag))) {
            return false;
        }
        return uid.equals(String.valueOf(UCManager.getInstance().getCurrentUserId()));
    }

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper around the activity, until it finds a
     * FragmentActivity; returns null for an application context.
     */
    private FragmentActivity getActivityFromView(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onResume(ListenerFragment fragment) {
        // Reads the uid tag, not mUid, because another instance may have rebound the view since
        // this one registered.
        Object tag = mImageView.getTag(R.id.sdp_common_avatar_imageview_tag_uid);
        if (tag != null && tag instanceof String) {
            if (!isSelf((String) tag)) {
                FragmentActivity activity = getActivityFromView(mImageView);
                if (activity != null) {
                    // The view no longer shows the current user, so the shared fragment is removed
                    // from the activity.
                    activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            } else {
                // Reloads with this instance's own settings, which also re-registers it with a
                // fragment.
                into(mImageView);
            }
        }
    }
}
