/*
 * Drives a feedback form screen. It loads the form models from the network or the local cache and
 * keeps the images chosen for each form field. It makes sure an upload session exists before
 * images are picked, then uploads the images and submits the form, passing each result to the
 * attached FeedbackView. Each operation does its blocking work on an IO thread and delivers
 * results on the Android main thread, and it touches the view only when getView() is non-null.
 * Loading and submitting share mSubscription, so only one of them runs at a time. Uploads and
 * session fetches each have their own subscription.
 */
package com.nd.android.sdp.userfeedback.ui.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.userfeedback.Feedback;
import com.nd.android.sdp.userfeedback.sdk.DisplayModel;
import com.nd.android.sdp.userfeedback.sdk.FeedbackOperator;
import com.nd.android.sdp.userfeedback.sdk.http.Item;
import com.nd.android.sdp.userfeedback.sdk.http.Model;
import com.nd.android.sdp.userfeedback.sdk.http.PhotoSession;
import com.nd.android.sdp.userfeedback.ui.presenter.FeedbackView;
import com.nd.android.sdp.userfeedback.ui.util.SessionManager;
import com.nd.android.sdp.userfeedback.ui.util.UploadImageManager;
import com.nd.android.sdp.userfeedback.upload.UploadServiceExt;
import com.nd.ent.error.IError;
import com.nd.ent.presenter.BasePresenter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The view is attached and detached through BasePresenter; every callback re-checks getView()
 * because results can arrive after the view has gone.
 */
public class FeedbackPresenter extends BasePresenter<FeedbackView> {

    private static final String TAG = "FbActPresenterImpl";
    /**
     * Used only by onGetDataFromCache, to turn a failure into the hint text shown next to the
     * empty cached data.
     */
    @Inject
    IError mError;
    /**
     * A symbol whose list becomes empty is removed rather than kept with an empty list, which is
     * what lets hasImage() just test whether the map is empty.
     */
    private HashMap<String, ArrayList<String>> mSelectedPhotosMap = new HashMap<>();//key 为组件标示 symbol，ArrayList 为图片列表

    /**
     * Busy flag for onViewShow, onGetDataFromCache and submit: while it is non-null, new calls to
     * any of them are ignored, and their terminal callbacks reset it to null.
     */
    private Subscription mSubscription;
    private Subscription uploadSubscription;
    private Subscription mSessionSubscription;
    /**
     * Does the network, local-store, submit and session calls; it must be injected before any
     * method that starts a request runs.
     */
    @Inject
    FeedbackOperator mOperator;

    @Inject
    public FeedbackPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * Loads the form models from the network; it does nothing while a load or submit is still
     * pending on mSubscription.
     */
    public void onViewShow() {
        if (mSubscription == null) {
            mSubscription = Observable.create(new Observable.OnSubscribe<List<Model>>() {
                List<Model> models;

                @Override
                public void call(Subscriber<? super List<Model>> pSubscriber) {
                    try {
                        // Looks up the models for the default organisation name and the current
                        // user's org id; each of the three checked exceptions is logged and sent
                        // to onError.
                        models = mOperator.getModels_net(Feedback.instance.getDefaultOrgName(), mOperator.getCurrentUserOrgId());
                        pSubscriber.onNext(models);
                    } catch (DaoException e) {
                        Log.e(TAG, e.getMessage(), e);
                        pSubscriber.onError(e);
                    } catch (SQLException e) {
                        Log.e(TAG, e.getMessage(), e);
                        pSubscriber.onError(e);
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage(), e);
                        pSubscriber.onError(e);
                    } finally {
                        // Runs even after onError; the wrapper that subscribe() puts around the
                        // Subscriber drops events after the first terminal one, so the view sees
                        // either data or an error.
                        pSubscriber.onCompleted();
                    }
                }
            }).map(new Func1<List<Model>, List<Model>>() {
                @Override
                public List<Model> call(List<Model> pModels) {
                    // Runs on the IO thread and prepends a required feedback-type item to the
                    // first model's items when that model lists types. For example, types [a, b]
                    // and items [x, y] become [typeItem(a, b), x, y]. An empty model list passes
                    // through unchanged.
                    if (!pModels.isEmpty()) {
                        Model model = pModels.get(0);
                        List<String> feedbackType = model.getFeedbackType();
                        if (feedbackType != null && !feedbackType.isEmpty()) {
                            Item item = getItem(feedbackType);
                            List<Item> items = model.getItems();
                            // Changes the model's own item list in place, so getItems() must
                            // return a non-null list that accepts insertion.
                            items.add(0, item);
                        }
                    }
                    return pModels;
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<Model>>() {
                        @Override
                        public void onCompleted() {
                            // onNext has already cleared the flag before this runs; clearing it
                            // again here also covers a stream that completes without emitting.
                            setSubscriptionNull();
                        }

                        @Override
                        public void onError(Throwable e) {
                            setSubscriptionNull();
                            // Shows the error first, then gives the view an empty list so the form
                            // still renders in a defined state.
                            if (getView() != null) {
                                getView().showError(e);
                                FeedbackView view = getView();
                                view.setData(new ArrayList<Model>());
                            }
                        }

                        @Override
                        public void onNext(List<Model> pModels) {
                            setSubscriptionNull();
                            if (getView() != null) {
                                getView().setData(pModels);
                            }
                        }
                    });
        }
    }

    /**
     * Builds the form field for choosing a feedback type: the given types become its options, it
     * is marked required, and its title comes from the app's string resources.
     */
    private Item getItem(List<String> feedbackType) {
        Item item = new Item();
        item.setSymbol("feedback_type");
        item.setIsFeedbackType(true);
        item.setChecks(feedbackType);
        item.setRequired(true);
        item.setTitle(AppFactory.instance().getIApfApplication().getApplicationContext().getString(com.nd.android.sdp.userfeedback.R.string.userfeedback_feedback_type));
        item.setType(1);
        return item;
    }

    private void setSubscriptionNull() {
        this.mSubscription = null;
    }

    /**
     * Unlike onViewDetach, this cancels all three pending requests and empties the selected-image
     * map.
     */
    public void onActivityDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            setSubscriptionNull();
        }
        if (mSessionSubscription != null && !mSessionSubscription.isUnsubscribed()) {
            mSessionSubscription.unsubscribe();
            mSessionSubscription = null;
        }

        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
            uploadSubscription = null;
        }
        // If setSelectedPhotos replaced the map, this also empties the caller's map, because the
        // field holds that same object.
        if (mSelectedPhotosMap != null) {
            mSelectedPhotosMap.clear();
        }
    }

    /**
     * Sends the filled form through mOperator. The call is ignored while a load or another submit
     * is pending, because they share mSubscription.
     */
    public void submit(final ArrayList<DisplayModel> pDisplayModels, final String pId, final String pContent,
                       final String pContact) {

        if (mSubscription == null) {
            mSubscription = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> pSubscriber) {
                    try {
                        mOperator.submit(pDisplayModels, pId, pContent, pContact);
                        // The empty string only marks success. onNext reports submitResult(true,
                        // ""), and onCompleted then clears the busy flag.
                        pSubscriber.onNext("");
                        pSubscriber.onCompleted();
                    } catch (DaoException pE) {
                        Log.e(TAG, pE.getMessage(), pE);
                        // Only a DaoException is turned into a failure result. The error is not
                        // delivered once the subscriber has unsubscribed, for example after
                        // onActivityDestroy.
                        if (!pSubscriber.isUnsubscribed()) {
                            pSubscriber.onError(pE);
                        }
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            mSubscription = null;
                            if (getView() != null) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSubscription = null;
                            if (getView() != null) {
                                // The failure text shown to the user is the exception's message.
                                getView().submitResult(false, e.getMessage());
                            }

                        }

                        @Override
                        public void onNext(String pResult) {
                            if (getView() != null) {
                                getView().submitResult(true, "");
                            }
                        }

                    });
        }
    }

    //图片选择回调
    public void notifySelectedPhotosChanged(String pSymbol, ArrayList<String> pList) {
        // Replaces the whole image list for a symbol with pList rather than appending. For
        // example, with {"img": [a, b]}, the call ("img", [c]) leaves [c], and ("img", []) removes
        // the key and notifies the view with an empty list. Nothing changes while no view is
        // attached.
        if (getView() != null) {
            ArrayList<String> mImageFilePathsList = null;
            if (mSelectedPhotosMap.containsKey(pSymbol)) {
                mImageFilePathsList = mSelectedPhotosMap.get(pSymbol);
                if (mImageFilePathsList == null) {
                    mImageFilePathsList = new ArrayList<>();
                } else {
                    // The existing list object is reused and refilled, so references obtained
                    // earlier from getSelectedPhotos see the new contents.
                    mImageFilePathsList.clear();
                }
            } else {
                mImageFilePathsList = new ArrayList<>();
            }
            for (String imagePath : pList) {
                mImageFilePathsList.add(imagePath);
            }

            if (mImageFilePathsList.isEmpty()) {
                mSelectedPhotosMap.remove(pSymbol);
            } else {
                mSelectedPhotosMap.put(pSymbol, mImageFilePathsList);
            }
            getView().notifyImageChange(pSymbol, mImageFilePathsList);
        }
    }

    //视图删除图片
    public void deletePhoto(String pSymbol, String pUri) {
        // Removes only the first path equal to pUri, so a duplicate path stays in the list; the
        // key is dropped once its list is empty.
        if (getView() != null) {
            ArrayList<String> mImageFilePathsList = mSelectedPhotosMap.get(pSymbol);
            if (mImageFilePathsList != null) {
                for (Iterator it = mImageFilePathsList.iterator(); it.hasNext(); ) {
                    String string = it.next().toString();
                    if (string.equals(pUri)) {
                        it.remove();
                        break;
                    }
                }

                if (mImageFilePathsList.isEmpty()) {
                    mSelectedPhotosMap.remove(pSymbol);
                } else {
                    mSelectedPhotosMap.put(pSymbol, mImageFilePathsList);
                }
            } else {
                mSelectedPhotosMap.remove(pSymbol);
            }
            // When the symbol had no list, the view is notified with null instead of a list.
            getView().notifyImageChange(pSymbol, mImageFilePathsList);
        }
    }

    /**
     * Returns the live list held in the map, or null when the symbol has no images.
     */
    public ArrayList<String> getSelectedPhotos(String pSymbol) {
        return mSelectedPhotosMap.get(pSymbol);
    }

    /**
     * Empties the current map, then adopts the caller's map by reference, so later changes here
     * are visible to the caller. The argument must not be null, because the other methods use the
     * map without checking it.
     */
    public void setSelectedPhotos(HashMap<String, ArrayList<String>> pSelectedPhotos) {
        this.mSelectedPhotosMap.clear();
        this.mSelectedPhotosMap = pSelectedPhotos;
    }

    /**
     * True when at least one symbol has images; this relies on empty lists always being removed
     * from the map.
     */
    public boolean hasImage() {
        return !mSelectedPhotosMap.isEmpty();
    }

    /**
     * Resets the UploadImageManager singleton before uploading the current selection.
     */
    public void uploadSelectedImage(Context pContext) {
        UploadImageManager.getInstance().clear();
        upload();
    }

    /**
     * Uploads every selected image, grouped by symbol, in one call; it is ignored while a previous
     * upload is still running.
     */
    private void upload() {
        if (uploadSubscription == null) {
            uploadSubscription = Observable.create(new Observable.OnSubscribe<String>() {

                @Override
                public void call(Subscriber<? super String> pSubscriber) {
                    try {
                        String paths = UploadServiceExt.getInstance().uploadImageList(mSelectedPhotosMap, null);
                        // Emits only while someone still listens, so a cancelled upload does not
                        // reach the view. The returned paths string is passed on, but onNext does
                        // not read it.
                        if (!pSubscriber.isUnsubscribed()) {
                            pSubscriber.onNext(paths);
                            pSubscriber.onCompleted();
                        }
                    } catch (DaoException pE) {
                        Log.e(TAG, pE.getMessage(), pE);
                        if (!pSubscriber.isUnsubscribed()) {
                            pSubscriber.onError(pE);
                        }
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            uploadSubscription = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            uploadSubscription = null;
                            if (getView() != null) {
                                getView().hideLoading();
                                // On failure, the loading indicator is hidden and the view is told
                                // the submit failed.
                                getView().submitFail();
                            }
                        }

                        @Override
                        public void onNext(String pS) {
                            // uploadSubscription is cleared in onCompleted, not here, so another
                            // upload can start only after the stream has finished.
                            if (getView() != null) {
                                getView().hideLoading();
                                getView().uploadImageSuccess();
                            }

                        }
                    });

        }
    }

    /**
     * Before picking images, reads the current user on an IO thread. If there is no user, or no
     * cached session for the user's uid, it fetches a session through getSession; otherwise it
     * opens the image picker straight away. This request is not stored in a field, so
     * onActivityDestroy cannot cancel it.
     */
    public void getUploadSession(final String pSymbol) {
        Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> pSubscriber) {
                try {
                    CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                    User user = null;
                    if (currentUser != null) {
                        user = currentUser.getUserInfo();
                    }
                    // The user is null when the account client has no current user; the
                    // main-thread callback treats that like a missing session.
                    pSubscriber.onNext(user);
                } catch (AccountException pE) {
                    Log.e(TAG, pE.getMessage(), pE);
                    pSubscriber.onError(pE);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User pCurrentUser) {
                        if (pCurrentUser == null) {
                            getSession(pSymbol);
                        } else if (TextUtils.isEmpty(SessionManager.getInstance().getSession(pCurrentUser.getUid()))) {
                            getSession(pSymbol);
                        } else {
                            if (getView() != null) {
                                getView().gotoChooseImage(pSymbol);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // The empty handler swallows account errors; without it, an error would raise
                    // OnErrorNotImplementedException. On such an error the view gets no feedback.
                    @Override
                    public void call(Throwable pThrowable) {
                    }
                });
    }

    /**
     * Fetches an upload session only when no fetch is pending and a view is attached, and shows a
     * loading indicator for the length of the request.
     */
    private void getSession(final String pSymbol) {
        if (mSessionSubscription == null && getView() != null) {

            getView().showLoading("", false);

            mSessionSubscription = Observable.create(new Observable.OnSubscribe<PhotoSession>() {
                @Override
                public void call(Subscriber<? super PhotoSession> pSubscriber) {
                    try {
                        PhotoSession photoSession = mOperator.getSessionInfo();
                        if (!pSubscriber.isUnsubscribed()) {
                            pSubscriber.onNext(photoSession);
                            pSubscriber.onCompleted();
                        }
                    } catch (DaoException pE) {
                        Log.e(TAG, pE.getMessage(), pE);
                        if (!pSubscriber.isUnsubscribed()) {
                            pSubscriber.onError(pE);
                        }
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PhotoSession>() {
                        @Override
                        public void onCompleted() {
                            mSessionSubscription = null;
                            if (getView() != null) {
                                // The indicator is hidden on both completion and error; a failed
                                // fetch gives no other notice, so the picker simply does not open.
                                getView().hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSessionSubscription = null;
                            if (getView() != null) {
                                getView().hideLoading();
                            }
                        }

                        @Override
                        public void onNext(PhotoSession pPhotoSession) {
                            if (getView() != null) {
                                // Caching the uid, path and session in SessionManager lets the
                                // next getUploadSession find a session and skip this fetch before
                                // opening the picker.
                                SessionManager.getInstance().setUserId(pPhotoSession.getUid());
                                SessionManager.getInstance().setPath(pPhotoSession.getPath());
                                SessionManager.getInstance().setSession(pPhotoSession.getSession());
                                getView().gotoChooseImage(pSymbol);
                            }
                        }
                    });
        }
    }

    /**
     * Does the same as onViewShow but reads the local store. It shares mSubscription, so calling
     * it while a network load is pending does nothing.
     */
    public void onGetDataFromCache() {
        if (mSubscription == null) {
            mSubscription = Observable.create(new Observable.OnSubscribe<List<Model>>() {
                List<Model> models;

                @Override
                public void call(Subscriber<? super List<Model>> pSubscriber) {
                    try {
                        models = mOperator.getModels_local(Feedback.instance.getDefaultOrgName(), mOperator.getCurrentUserOrgId());
                        pSubscriber.onNext(models);
                    } catch (SQLException e) {
                        Log.e(TAG, e.getMessage(), e);
                        pSubscriber.onError(e);
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage(), e);
                        pSubscriber.onError(e);
                    } finally {
                        // As in onViewShow, an onCompleted after onError is dropped, so only one
                        // terminal event reaches the view.
                        pSubscriber.onCompleted();
                    }
                }
            }).map(new Func1<List<Model>, List<Model>>() {
                @Override
                public List<Model> call(List<Model> pModels) {
                    if (!pModels.isEmpty()) {
                        Model model = pModels.get(0);
                        List<String> feedbackType = model.getFeedbackType();
                        if (feedbackType != null && !feedbackType.isEmpty()) {
                            Item item = getItem(feedbackType);
                            List<Item> items = model.getItems();
                            items.add(0, item);
                        }
                    }
                    return pModels;
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<Model>>() {
                        @Override
                        public void onCompleted() {
                            // Here onNext does not clear the busy flag; it is freed only when this
                            // completion arrives.
                            setSubscriptionNull();
                        }

                        @Override
                        public void onError(Throwable e) {
                            setSubscriptionNull();
                            if (getView() != null) {
                                // Turns the failure into a hint through the injected IError, and
                                // sends it with an empty list so the cached form view still has
                                // data.
                                String errorHint = mError.getErrorHint(e);
                                getView().setDataFromCache(new ArrayList<Model>(), errorHint);
                            }
                        }

                        @Override
                        public void onNext(List<Model> pModels) {
                            if (getView() != null) {
                                getView().setDataFromCache(pModels, "");
                            }
                        }
                    });
        }
    }
}
