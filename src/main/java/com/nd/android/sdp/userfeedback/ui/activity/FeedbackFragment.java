/*
 * Drives a feedback form: onCreate injects and attaches the presenter, and initData either asks it
 * to load feedback models or rebuilds the form from saved state. Models arrive through setData
 * from the server or setDataFromCache; the first model's items fill the adapter and its flag shows
 * or hides the contact field. Opinion edits and adapter input callbacks rerun checkBtnSubmit to
 * enable or disable the submit button. On submit, any selected images are uploaded first through
 * the presenter; uploadImageSuccess then hands the uploaded ids to the adapter and calls
 * submitFeedback, and submitResult closes the loading dialog and reports the outcome. mSymbol
 * records which item opened the photo picker so choosePhotoCallback can route the picked paths
 * back to that item.
 */
package com.nd.android.sdp.userfeedback.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListenerV2;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.android.sdp.photoviewpager.longclick.pojo.QRDetectClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.ViewInBrowseClickItem;
import com.nd.android.sdp.userfeedback.Feedback;
import com.nd.android.sdp.userfeedback.R;
import com.nd.android.sdp.userfeedback.di.Dagger;
import com.nd.android.sdp.userfeedback.sdk.DisplayModel;
import com.nd.android.sdp.userfeedback.sdk.http.Item;
import com.nd.android.sdp.userfeedback.sdk.http.Model;
import com.nd.android.sdp.userfeedback.ui.adapter.FeedBackImageAdapter;
import com.nd.android.sdp.userfeedback.ui.adapter.MyAdapter;
import com.nd.android.sdp.userfeedback.ui.adapter.SerializableMap;
import com.nd.android.sdp.userfeedback.ui.presenter.FeedbackView;
import com.nd.android.sdp.userfeedback.ui.presenter.impl.FeedbackPresenter;
import com.nd.android.sdp.userfeedback.ui.util.UploadImageManager;
import com.nd.android.sdp.userfeedback.ui.widget.FbSuccessToast;
import com.nd.android.sdp.userfeedback.ui.widget.LocalViewActionBar;
import com.nd.ent.BaseFragment;
import com.nd.ent.EntToastUtil;
import com.nd.ent.dialog.LoadingDialogFragment;
import com.nd.ent.dialog.LoadingDialogParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import permissioncheck.OnPermissionResultListener;
import permissioncheck.PermissionUtil;

/**
 * Serves as the presenter's view and the adapter's image listener, watches the opinion text and
 * the submit click, and is registered with Feedback.instance as an input listener in initData.
 */
public class FeedbackFragment extends BaseFragment implements FeedbackView, Feedback.GetInputListener, TextWatcher, View.OnClickListener, FeedBackImageAdapter.OperatorImageListener {
    private static final String TAG = "FeedbackActivity";
    /**
     * Request code used when starting the photo picker activity.
     */
    private static final int CHOOSE_PHOTO = 10;

    /**
     * Tag shared by showLoading and hideLoading, so the dialog added to the child fragment manager
     * can be found again and removed.
     */
    private static final String LOADING_DIALOG = "loading_dialog";
    /**
     * Saved-state key for the adapter's display models; KEY_INPUT_ITEMS_2 holds the adapter's
     * items.
     */
    public static final String KEY_INPUT_ITEMS = "key_input_items";
    public static final String KEY_INPUT_ITEMS_2 = "key_input_items_2";
    /**
     * Saved-state key for the map from item symbol to selected image paths.
     */
    private static final String KEY_IMAGES = "key_images";
    private static final String KEY_MODEL_ID = "key_model_id";
    private RecyclerView mRclContent;
    private MyAdapter mAdapter;
    private EditText mEtOpinion;
    private EditText mEtContact;
    private Button mBtnSubmit;
    private ProgressBar mPbLoading;
    private TextView mTvInputCount;
    /**
     * Id of the model whose items are shown; when it is empty, checkBtnSubmit only looks at the
     * opinion text.
     */
    private String mModelId;

    @Inject
    FeedbackPresenter mPresenter;

    /**
     * Symbol of the item that last opened the picker, read by choosePhotoCallback.
     */
    private String mSymbol;
    /**
     * Set once every selected image is uploaded, and cleared whenever the images change or the
     * form is cleared, so that the next submit uploads again.
     */
    private boolean mHasUploadImage;
    private TextView mTvContactTip;
    /**
     * Kept in a field because the action bar's delete callback reaches the viewer after
     * showBigImage has returned.
     */
    private PhotoViewPagerFragment photoViewPagerFragment;
    /**
     * Last list passed to setData, kept so that clearData can rebuild the form without a new
     * request.
     */
    private List<Model> mServerModels;

    public FeedbackFragment() {
    }

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the next line, since mPresenter is only assigned by it.
        Dagger.instance.userFeedbackCmp().inject(this);
        mPresenter.onViewAttach(this);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.userfeedback_content_feedback, container, false);
        setupView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initData runs before the superclass call; it depends on the views and adapter that
        // setupView created during onCreateView, which runs earlier.
        initData(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    private void setupView(View view) {
        mPbLoading = ((ProgressBar) view.findViewById(R.id.pb_loading));
        mRclContent = ((RecyclerView) view.findViewById(R.id.recyclerview));
        mBtnSubmit = ((Button) view.findViewById(R.id.btn_submit));
        mBtnSubmit.setOnClickListener(this);
        mEtOpinion = ((EditText) view.findViewById(R.id.et_opinion));
        mTvInputCount = ((TextView) view.findViewById(R.id.tv_input_count));
        // The counter starts at the full maximum length, and onTextChanged then shows how many
        // characters remain.
        mTvInputCount.setText(String.valueOf(getResources().getInteger(R.integer.userfeedback_opinion_max_length)));
        mEtOpinion.addTextChangedListener(this);
        mEtContact = ((EditText) view.findViewById(R.id.et_contact));
        mRclContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTvContactTip = (TextView) view.findViewById(R.id.tv_contact_tip);
        mAdapter = new MyAdapter(new ArrayList<DisplayModel>(), getActivity());
        mAdapter.setOperatorImageListener(this);
        mRclContent.setAdapter(mAdapter);
        // Scrolling the list hides the soft keyboard. Every gesture callback returns false, so the
        // event is not consumed here and the RecyclerView still scrolls by itself.
        mRclContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GestureDetector gestureDetector = new GestureDetector(v.getContext(), new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        InputMethodManager imm = (InputMethodManager) mRclContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mRclContent.getWindowToken(), 0);
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        return false;
                    }
                });
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * On a fresh start the presenter loads the models. On a restore, the model id, items, display
     * models and photo map come back from the keys written by onSaveInstanceState. In both cases
     * the fragment then registers for input callbacks.
     */
    private void initData(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mPresenter.onViewShow();
        } else {
            mModelId = savedInstanceState.getString(KEY_MODEL_ID);
            // Items are restored before display models; isAllRequiredItemChecked reads both
            // together.
            mAdapter.setItems(savedInstanceState.<Item>getParcelableArrayList(KEY_INPUT_ITEMS_2));
            mAdapter.setDisplayModels(savedInstanceState.<DisplayModel>getParcelableArrayList(KEY_INPUT_ITEMS));
            if (savedInstanceState.containsKey(KEY_IMAGES)) {
                SerializableMap serializableMap = (SerializableMap) savedInstanceState.getSerializable(KEY_IMAGES);
                if (serializableMap != null) {
                    HashMap<String, ArrayList<String>> listMap = serializableMap.getMap();
                    // The presenter gets the restored map as well, so the picker and the upload
                    // see the same selection as the adapter.
                    mPresenter.setSelectedPhotos(listMap);
                    for (Map.Entry<String, ArrayList<String>> entry : listMap.entrySet()) {
                        // Each item receives its own copy of its list, separate from the map held
                        // by the presenter.
                        mAdapter.setImages(entry.getKey(), new ArrayList<>(entry.getValue()));
                    }
                }
            }
            Log.i(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
            // No setData call happens on a restore, so the button state and list visibility are
            // recomputed here.
            checkBtnSubmit();
            showRclContent();
        }
        Feedback.instance.addGetInputListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_MODEL_ID, mModelId);
        // A null list or map is simply left out of the bundle. Items are copied into an ArrayList
        // because putParcelableArrayList takes that type.
        if (mAdapter.getDisplayModels() != null) {
            outState.putParcelableArrayList(KEY_INPUT_ITEMS, mAdapter.getDisplayModels());
        }
        List<Item> items = mAdapter.getItems();
        if (items != null) {
            outState.putParcelableArrayList(KEY_INPUT_ITEMS_2, new ArrayList<>(items));
        }
        SerializableMap images = mAdapter.getImages();
        if (images != null) {
            outState.putSerializable(KEY_IMAGES, images);
        }
    }

    /**
     * clear input and selected images, then show the server models again
     */
    public void clearData() {
        // An empty map removes every item's photos, and clearing mHasUploadImage forces a fresh
        // upload. setData then rebuilds the items from the stored server list, or falls back to
        // the cache when that list is null or empty. Clearing the opinion fires onTextChanged,
        // which rechecks the button.
        mPresenter.setSelectedPhotos(new HashMap<String, ArrayList<String>>());
        mHasUploadImage = false;
        setData(mServerModels);
        mEtContact.setText("");
        mEtOpinion.setText("");
    }

    @Override
    public void gotoChooseImage(final String pSymbol) {
        PermissionUtil.request(getActivity(), new OnPermissionResultListener() {
            @Override
            public void onSuccess(Activity pActivity) {
                mSymbol = pSymbol;
                PickerConfig pickerConfig = new PickerConfig.Builder().setMaxCount(9).setChooseImages(mPresenter.getSelectedPhotos(pSymbol)).setSelectImagesOriginal(true).setShowCamera(true).setVideo(false).build();
                PhotoPickerActivity.startWithConfig(pActivity, CHOOSE_PHOTO, pickerConfig);
            }

            @Override
            public void onFailure(Activity pActivity) {
                EntToastUtil.show(pActivity, getString(R.string.userfeedback_no_sdcard_permission));
            }
        },Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Toasts only while attached, since getActivity returns null after detach.
     */
    private void toastMsg(String msg) {
        if (getActivity() != null) {
            EntToastUtil.show(getActivity(), msg);
        }
    }

    @Override
    public void setData(List<Model> pModels) {
        mServerModels = pModels;
        if (pModels != null && !pModels.isEmpty()) {
            showRclContent();
            Model model = pModels.get(0);
            if (model.isShowContact()) {
                mEtContact.setVisibility(View.VISIBLE);
                mTvContactTip.setVisibility(View.VISIBLE);
            } else {
                mEtContact.setVisibility(View.GONE);
                mTvContactTip.setVisibility(View.GONE);
            }
            mModelId = model.getId();
            mAdapter.setItems(model.getItems());
            checkBtnSubmit();
        } else {
            mPresenter.onGetDataFromCache(); //get data from cache
            mEtOpinion.setHint(R.string.userfeedback_please_type_your_opinion_no_model);
        }
    }

    @Override
    public void setDataFromCache(List<Model> pModels, String message) {
        if (!TextUtils.isEmpty(message)) {
            toastMsg(message);
        }
        if (pModels != null && !pModels.isEmpty()) {
            showRclContent();
            Model model = pModels.get(0);
            if (model.isShowContact()) {
                mEtContact.setVisibility(View.VISIBLE);
                mTvContactTip.setVisibility(View.VISIBLE);
            } else {
                mEtContact.setVisibility(View.GONE);
                mTvContactTip.setVisibility(View.GONE);
            }
            mModelId = model.getId();
            mAdapter.setItems(model.getItems());
            checkBtnSubmit();
            mEtOpinion.setHint(R.string.userfeedback_please_type_your_opinion);
        } else {
            mPbLoading.setVisibility(View.GONE); //hide loading,disaply no model message
            mEtOpinion.setHint(R.string.userfeedback_please_type_your_opinion_no_model);
        }
    }

    private void showRclContent() {
        mRclContent.setVisibility(View.VISIBLE);
        mPbLoading.setVisibility(View.GONE);
    }

    @Override
    public void notifyImageChange(String pSymbol, ArrayList<String> pList) {
        // A changed selection makes earlier uploads stale, so the next submit uploads again.
        mHasUploadImage = false;
        mAdapter.setImages(pSymbol, pList);
        checkBtnSubmit();
    }

    @Override
    public void showLoading(String pMessage, boolean pCancelAble) {
        // commitAllowingStateLoss lets the dialog be added even after the fragment's state has
        // been saved.
        LoadingDialogParam param = LoadingDialogParam.builder().setMessage(pMessage).setCancelable(pCancelAble).build();
        LoadingDialogFragment fragment = LoadingDialogFragment.newInstance(param);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragment, LOADING_DIALOG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog with the tag exists, so an extra call is harmless.
        FragmentManager fragmentManager = getChildFragmentManager();
        LoadingDialogFragment fragment = (LoadingDialogFragment) fragmentManager.findFragmentByTag(LOADING_DIALOG);
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void submitFail() {
        toastMsg(getString(R.string.userfeedback_sent_fail));
    }

    @Override
    public void uploadImageSuccess() {
        // Runs after an upload. If the manager reports that every image succeeded, the uploaded
        // ids for each symbol are copied into the adapter and the feedback is sent; otherwise the
        // failure toast is shown.
        if (UploadImageManager.getInstance().allUploadSuccess()) {
            mHasUploadImage = true;
            ArrayList<String> symbols = UploadImageManager.getInstance().getSymbols();
            if (symbols != null && !symbols.isEmpty()) {
                for (String symbol : symbols) {
                    mAdapter.setDentryIds(symbol, UploadImageManager.getInstance().getUploadList(symbol));
                }
            }
            submitFeedback();
        } else {
            submitFail();
        }
    }

    @Override
    public void onInput(DisplayModel pDisplayModel, boolean input) {
        // A null model is ignored; any other change rechecks the submit button.
        if (pDisplayModel != null) {
            checkBtnSubmit();
        }
    }

    /**
     * With no display models, the button depends on the opinion being non-empty. With display
     * models, every required item must be satisfied, plus either some item is checked or filled,
     * or the opinion is non-empty. The last block then overrides this whenever there are no
     * display models or no model id: the trimmed opinion decides. For example, an opinion of three
     * spaces passes the first test, but the override trims it to empty and disables the button.
     */
    private void checkBtnSubmit() {
        boolean isEnable = false;
        if (mAdapter.getDisplayModels().isEmpty()) {
            if (!TextUtils.isEmpty(mEtOpinion.getText())) {
                isEnable = true;
            }
        } else {
            if (isCheckedOrInput() && isAllRequiredItemChecked()) {
                isEnable = true;
            }
            if (isAllRequiredItemChecked() && !TextUtils.isEmpty(mEtOpinion.getText())) {
                isEnable = true;
            }
        }
        ArrayList<DisplayModel> displayModels = mAdapter.getDisplayModels();
        if (displayModels == null || displayModels.isEmpty() || TextUtils.isEmpty(mModelId)) {
            if ("".equals(mEtOpinion.getText().toString().trim())) {
                isEnable = false;
            } else {
                isEnable = true;
            }
        }

        mBtnSubmit.setEnabled(isEnable);
    }

    /**
     * With no display models this counts as satisfied; otherwise it is true as soon as one model
     * is checked or has input.
     */
    private boolean isCheckedOrInput() {
        boolean hasOneCheckedOrInput = false;
        ArrayList<DisplayModel> displayModels = mAdapter.getDisplayModels();
        if (displayModels == null || displayModels.isEmpty()) {
            return true;
        }
        for (DisplayModel displayModel : displayModels) {
            if (displayModel.isChecked() || !TextUtils.isEmpty(displayModel.getInput())) {
                return true;
            }
        }
        return hasOneCheckedOrInput;
    }

    /**
     * Collects the items marked required, then removes each one matched by symbol, ignoring case,
     * to a display model that is checked or has input; true when none remain. For example, with
     * required symbols A and B, where A is checked and B is empty, B remains and the result is
     * false. With no display models the result is true.
     */
    private boolean isAllRequiredItemChecked() {
        List<DisplayModel> pDisplayModels = mAdapter.getDisplayModels();
        if (pDisplayModels != null && !pDisplayModels.isEmpty()) {
            ArrayList<Item> requiredItems = new ArrayList<Item>();
            List<Item> pItems = mAdapter.getItems();
            // Precondition: when display models exist, getItems must return a non-null list.
            for (Item item : pItems) {
                if (item.isRequired()) {
                    requiredItems.add(item);
                }
            }
            Log.i(TAG, "before requiredItems=[ " + requiredItems + "]");
            Iterator<Item> iterator = requiredItems.iterator();
            while (iterator.hasNext()) {
                Item next = iterator.next();
                for (DisplayModel displayModel : pDisplayModels) {
                    if (displayModel.isChecked() || !TextUtils.isEmpty(displayModel.getInput())) {
                        if (displayModel.getItem().getSymbol().equalsIgnoreCase(next.getSymbol())) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
            return requiredItems.isEmpty();
        }
        return true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Remaining count is the configured maximum minus the current length; with a maximum of
        // 200 and 35 characters typed, it shows 165.
        checkBtnSubmit();
        int i = mEtOpinion.getText() == null ? 0 : mEtOpinion.getText().toString().length();
        int result = getResources().getInteger(R.integer.userfeedback_opinion_max_length) - i;
        mTvInputCount.setText(String.valueOf(result));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // With images present and a network, the images are uploaded once, and submitting
        // continues from uploadImageSuccess; if they are already uploaded, the form is sent
        // directly. Without images, submitFeedback is called directly and checks the network
        // itself.
        if (v.equals(mBtnSubmit)) { //提交数据
            if (mPresenter.hasImage()) {
                if (networkAvailable()) {
                    if (mHasUploadImage) {
                        submitFeedback();
                    } else {
                        showLoading("", false);
                        mPresenter.uploadSelectedImage(getActivity());
                    }
                } else {
                    toastMsg(getString(R.string.userfeedback_network_unavailabel));
                }
            } else {
                submitFeedback();
            }
        }
    }

    /**
     * 选择图片回调，通知数据改变
     */
    public void choosePhotoCallback(PhotoPickerResult selectedImageResult) {
        // Passes the picked paths to the presenter under the symbol saved when the picker was
        // opened.
        ArrayList<String> imagePathList = selectedImageResult.getPathList();
        mPresenter.notifySelectedPhotosChanged(mSymbol, imagePathList);
    }

    private boolean networkAvailable() {
        // A network counts only if an active one exists and reports itself available; this needs
        // an attached activity.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isAvailable();
    }

    @Override
    public void showBigImage(final String pSymbol, final String pUri) {
        PermissionUtil.request(getActivity(), new OnPermissionResultListener() {
            @Override
            public void onSuccess(Activity pActivity) {
                ArrayList<Info> infos = new ArrayList<>();
                String currentPath = null;
                int select = 0;
                final ArrayList<String> arrayList = mPresenter.getSelectedPhotos(pSymbol);
                for (int i = 0; i < arrayList.size(); i++) {
                    // Preview, original and display URLs are all the same local file path.
                    infos.add(PicInfo.newBuilder().previewUrl("file://" + arrayList.get(i)).origUrl("file://" + arrayList.get(i)).url("file://" + arrayList.get(i)).size(arrayList.size()).build());
                    if (arrayList.get(i).equals(pUri)) {
                        select = i;
                        currentPath = "file://" + arrayList.get(i);
                    }
                }
                final View root = pActivity.getWindow().getDecorView();
                photoViewPagerFragment = PhotoViewPagerManager.startView((FragmentActivity) pActivity, (ImageView) root.findViewWithTag(currentPath), infos, select, new Callback() {
                    @Override
                    public ImageView getPreviewView(String pS) {
                        ImageView imageView = null;
                        try {
                            imageView = (ImageView) root.findViewWithTag(pS);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                        return imageView;
                    }
                });
                // Bottom bar showing the position and total, with a delete action.
                final LocalViewActionBar actionBar = new LocalViewActionBar(pActivity, true);
                actionBar.setTotal(infos.size());
                actionBar.setCallback(new LocalViewActionBar.Callback() {
                    @Override
                    public void onDelItem(int index, LocalViewActionBar actionBar) {
                        // Removes the page from the viewer and the matching path, looked up in the
                        // list fetched when the viewer opened, from the presenter; the bar then
                        // updates to the viewer's new position.
                        photoViewPagerFragment.deletePosition(index);
                        mPresenter.deletePhoto(pSymbol, arrayList.get(index));
                        actionBar.afterDelItem(photoViewPagerFragment.getCurrentPosition());
                    }
                });
                photoViewPagerFragment.setOnViewCreatedListenerV2(new OnViewCreatedListenerV2() {
                    @Override
                    public void onViewCreated(RelativeLayout pRelativeLayout) {
                        // Keeps the bar's position in step with page swipes.
                        photoViewPagerFragment.addOnPageChangeListener(actionBar.getOnPageChangeListener());
                        // Full-width, wrap-content bar aligned to the parent bottom.
                        pRelativeLayout.addView(actionBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        ((RelativeLayout.LayoutParams) actionBar.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                });
                // Long-pressing a picture offers viewing in a browser, QR detection and saving.
                photoViewPagerFragment.setOnPictureLongClickListenerV2(new PluginPictureLongClickListener.Builder()
                        .addLongClickItem(new ViewInBrowseClickItem())
                        .addLongClickItem(new QRDetectClickItem())
                        .addLongClickItem(new SaveClickItem())
                        .build());
            }

            @Override
            public void onFailure(Activity pActivity) {
                // Permission was denied, so only a toast is shown and no viewer opens.
                EntToastUtil.show(pActivity, getString(R.string.userfeedback_no_sdcard_permission_big_image));
            }
        },Manifest.permission.READ_EXTERNAL_STORAGE);
    }



    @Override
    public void deleteImage(String pSymbol, String pUri) {
        // Removal goes through the presenter, which owns the selected photo map.
        mPresenter.deletePhoto(pSymbol, pUri);
    }

    @Override
    public void addImage(String pSymbol) {
        // Adding a photo starts by asking the presenter for an upload session for that item, not
        // by opening the picker here.
        mPresenter.getUploadSession(pSymbol);
    }

    private void submitFeedback() {
        // Sends the display models, model id, opinion and contact text; the contact text is sent
        // even when its field is hidden. Without a network only a toast is shown.
        if (networkAvailable()) {
            showLoading("", false);
            ArrayList<DisplayModel> displayModels = mAdapter.getDisplayModels();
            String content = mEtOpinion.getText().toString();
            mPresenter.submit(displayModels, mModelId, content, mEtContact.getText().toString());
        } else {
            toastMsg(getString(R.string.userfeedback_network_unavailabel));
        }
    }

    @Override
    public void submitResult(boolean success, String msg) {
        // The dialog is closed first in both cases. On success the upload manager is cleared so
        // that uploaded images don't carry into the next feedback, and the host is told only when
        // it is a FeedbackFragmentActivity.
        hideLoading();
        if (success) {
            UploadImageManager.getInstance().clear();
            FbSuccessToast.showToast(getActivity());
            if (getActivity() instanceof FeedbackFragmentActivity) {
                ((FeedbackFragmentActivity) getActivity()).feedbackSuccessCallback();
            }
        } else {
            submitFail();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is notified before the superclass teardown.
        mPresenter.onActivityDestroy();
        super.onDestroy();
    }
}
