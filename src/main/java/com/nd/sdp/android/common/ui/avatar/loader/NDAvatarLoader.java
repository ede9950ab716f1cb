/*
 * A base builder for avatar requests, plus static helpers for cache invalidation and circle
 * transformations. Each setter stores its value and returns mInstance, which is this object cast
 * to the subclass type T, so chained calls keep the subclass type. with and withSync create the
 * display and get builders. Every invalidation helper runs forceInvalidateCache, which asks the
 * URL factory for one URL per CsManager file size and removes each URL from the shared loader's
 * caches. The helper then blocks on toBlocking().first() until the single true result arrives.
 */
package com.nd.sdp.android.common.ui.avatar.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.sdp.android.common.ui.avatar.imageloader.AvatarImageLoaderInstance;
import com.nd.sdp.android.common.ui.avatar.imageloader.IAvatarImageLoader;
import com.nd.sdp.android.common.ui.avatar.loader.impl.NDAvatarDisplay;
import com.nd.sdp.android.common.ui.avatar.loader.impl.NDAvatarGet;
import com.nd.sdp.android.common.ui.avatar.transformation.AvatarTransformation;
import com.nd.sdp.android.common.ui.avatar.transformation.CircleTransformation;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UserAvatarUrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.velsavan.android.monet.core.transformation.Transformation;

import rx.Observable;
import rx.Subscriber;

/**
 * avatar loader base impl.
 */
public class NDAvatarLoader<T extends NDAvatarLoader> {
    /**
     * Stays 0 until forceSize is called; this class only stores it.
     */
    protected int mForceSize;
    protected String mUid;
    protected Transformation mTransformation;
    /**
     * Starts false and is only ever switched on, by invalidateCache.
     */
    protected boolean mInvalidateCache;
    /**
     * Starts as a UserAvatarUrlFactory; urlFactory(null) keeps the current factory.
     */
    protected UrlFactory mUrlFactory;
    protected final Context mContext;
    protected final IAvatarImageLoader mAvatarImageLoader;

    /**
     * This object typed as the subclass, returned by every setter to allow chaining.
     */
    private T mInstance;

    protected NDAvatarLoader(Context context) {
        this.mContext = context;
        this.mInvalidateCache = false;
        this.mUrlFactory = new UserAvatarUrlFactory();
        this.mAvatarImageLoader = AvatarImageLoaderInstance.getInstance().getAvatarImageLoader();
        // This is an unchecked cast: a subclass declared with a mismatched T fails only where the
        // returned value is used as T.
        mInstance = (T) this;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * set force resize
     *
     * @param forceSize
     * @return
     */
    public T forceSize(int forceSize) {
        mForceSize = forceSize;
        return mInstance;
    }

    /**
     * set uid
     *
     * @param uid
     * @return
     */
    public T uid(@NonNull String uid) {
        // The @NonNull annotation is not enforced at runtime, so a null uid is rejected
        // explicitly.
        if (uid == null) {
            throw new IllegalArgumentException("UID cannot be null");
        }

        mUid = uid;
        return mInstance;
    }

    /**
     * set uid
     *
     * @param uid
     * @return
     */
    public T uid(long uid) {
        // For example, uid 42 is stored as "42".
        this.mUid = String.valueOf(uid);
        return mInstance;
    }

    /**
     * set AvatarTransformation
     *
     * @param transformation
     * @return
     */
    @Deprecated
    public T transform(AvatarTransformation... transformation) {
        // Only the first transformation is used and any others are ignored; an empty call leaves
        // the current transformation unchanged.
        if (transformation.length == 0) {
            return mInstance;
        }
        mTransformation = adaptTransformation(transformation[0]);
        return mInstance;
    }

    /**
     * Wraps the deprecated transformation type in the Monet Transformation interface. getId
     * returns the wrapped class's name, so all instances of one AvatarTransformation class report
     * the same id.
     */
    private static Transformation adaptTransformation(final AvatarTransformation avatarTransformations) {
        return new Transformation() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Bitmap transform(Bitmap toReuse, Bitmap toTransform, int outWidth, int outHeight) {
                return avatarTransformations.transform(toReuse, toTransform, outWidth, outHeight);
            }

            @Override
            public String getId() {
                return avatarTransformations.getClass().getName();
            }
        };
    }

    /**
     * set Transformation
     *
     * @param transformation
     * @return
     */
    public T transform(com.velsavan.android.monet.core.transformation.Transformation transformation) {
        mTransformation = transformation;
        return mInstance;
    }

    /**
     * invalidate cache
     *
     * @return
     */
    public T invalidateCache() {
        mInvalidateCache = true;
        return mInstance;
    }

    /**
     * set UrlFactory
     *
     * @param urlFactory
     * @return
     */
    public T urlFactory(UrlFactory urlFactory) {
        if (urlFactory != null) {
            mUrlFactory = urlFactory;
        }
        return mInstance;
    }

    /**
     * async display with context
     *
     * @param context
     * @return NDAvatarDisplay
     */
    public static NDAvatarDisplay with(Context context) {
        return new NDAvatarDisplay(context);
    }

    /**
     * get avatar sync with context
     *
     * @param context
     * @return NDAvatarGet
     */
    public static NDAvatarGet withSync(Context context) {
        return new NDAvatarGet(context);
    }

    /**
     * invalidate current user avatar
     *
     * @param context
     * @return
     */
    public static boolean invalidateCurrentUserAvatar(Context context) {
        UserAvatarUrlFactory userAvatarUrlFactory = new UserAvatarUrlFactory();
        // Uses the user id held by UCManager, converted to a string, together with the default
        // user URL factory.
        long currentUserId = UCManager.getInstance().getCurrentUserId();
        // No scheduler is set, so the invalidation runs on the calling thread, and first() returns
        // the single true the observable emits.
        return forceInvalidateCache(context, String.valueOf(currentUserId), userAvatarUrlFactory)
            .toBlocking().first();
    }

    /**
     * invalidate user avatar
     *
     * @param context
     * @param uid
     */
    public static void invalidateUserAvatar(Context context, @NonNull String uid) {
        if (uid == null) {
            throw new IllegalArgumentException("UID cannot be null");
        }
        UserAvatarUrlFactory userAvatarUrlFactory = new UserAvatarUrlFactory();
        // Blocks until the invalidation finishes; the result is discarded.
        forceInvalidateCache(context, uid, userAvatarUrlFactory).toBlocking().first();
    }

    /**
     * invalidate user avatar
     *
     * @param context
     * @param uid
     */
    public static void invalidateUserAvatar(Context context, long uid) {
        invalidateUserAvatar(context, String.valueOf(uid));
    }

    /**
     * invalidate avatar
     *
     * @param context
     * @param uid
     * @param urlFactory
     */
    public static void invalidateAvatar(Context context, @NonNull String uid, @NonNull UrlFactory urlFactory) {
        if (uid == null) {
            throw new IllegalArgumentException("UID cannot be null");
        }
        if (urlFactory == null) {
            throw new IllegalArgumentException("UrlFactory cannot be null");
        }
        // Blocks like the other helpers, then logs the result.
        Boolean result = forceInvalidateCache(context, uid, urlFactory).toBlocking().first();
        Log.d("NDAvatarLoader", "result:" + result);
    }

    /**
     * invalidate avatar
     *
     * @param context
     * @param uid
     * @param urlFactory
     */
    public static void invalidateAvatar(Context context, long uid, @NonNull UrlFactory urlFactory) {
        invalidateAvatar(context, String.valueOf(uid), urlFactory);
    }

    /**
     * get AvatarTransformation
     *
     * @param context
     * @return
     */
    @Deprecated
    public static AvatarTransformation getCircleTransformation(Context context) {
        // Ignores toReuse and the requested size, and returns CircleTransformation.toCircle of the
        // source bitmap.
        return new AvatarTransformation() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Bitmap transform(Bitmap toReuse, Bitmap toTransform, int outWidth, int outHeight) {
                return CircleTransformation.toCircle(toTransform);
            }
        };
    }

    /**
     * get Transformation
     *
     * @return
     */
    public static Transformation getCircleTransformation() {
        return new CircleTransformation();
    }

    /**
     * invalidate the cache
     *
     * @param context
     * @param uId
     * @param urlFactory
     * @return
     */
    protected static Observable<Boolean> forceInvalidateCache(final Context context, final String uId, final UrlFactory urlFactory) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Builds one URL per file size and removes each from the disk and memory caches,
                // so every cached size of this avatar is dropped.
                CsManager.CS_FILE_SIZE[] csFileSizes = CsManager.CS_FILE_SIZE.values();
                for (CsManager.CS_FILE_SIZE csFileSize : csFileSizes) {
                    String url = urlFactory.getUrl(uId, csFileSize.getSize());
                    AvatarImageLoaderInstance.getInstance().getAvatarImageLoader().invalidCache(context, url);
                }
                // Emits true exactly once and then completes; this observable never emits false.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }
}
