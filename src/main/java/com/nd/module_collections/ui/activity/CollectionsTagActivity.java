/*
 * The start overload picks the mode: one fav_id edits that favorite's tags, a list of fav_ids adds
 * tags to each. The list shows mTags in multiple-choice mode. In single mode the favorite's tags
 * from CollectionsSession are added and checked first. The user's tags from
 * mPresenter.getFavoriteAllTag then also pass through addFavoriteAllTag. Saving gives the
 * presenter either the added and removed sets or the checked labels. The View methods below show
 * progress, messages and the closing result.
 */
package com.nd.module_collections.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.ui.presenter.CollectionsTagPresenter;
import com.nd.module_collections.ui.presenter.impl.CollectionsTagPresenterImpl;
import com.nd.module_collections.ui.utils.CollectionsSession;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The tag page: the user's tags, each checked when the favorite has it, and a field for a new one.
 * Saving sets the checked tags on the favorite (its tags come from CollectionsSession) or adds them
 * to each of several favorites, and closes the page with RESULT_OK. Opened with no favorite, the
 * page only lists the tags.
 */
public class CollectionsTagActivity extends CommonBaseCompatActivity
        implements CollectionsTagPresenter.View, View.OnClickListener {

    private static final String PARAM_FAV_ID = "fav_id";
    private static final String PARAM_FAV_IDS = "fav_ids";

    private CollectionsTagPresenter mPresenter;
    private String mFavId;
    private ArrayList<String> mFavIds;
    /**
     * The favorite's tags when the page opened. Save compares the checked tags with these.
     */
    private final HashSet<String> mCurrentTags = new HashSet<>();
    /**
     * Backs the adapter. An index in mTags is the list position whose check state getLabelsData
     * reads.
     */
    private final List<String> mTags = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;
    private EditText mEtNewTag;
    private ProgressDialog mPending;

    public static void start(Activity activity, String favId, int requestCode) {
        Intent intent = new Intent(activity, CollectionsTagActivity.class);
        intent.putExtra(PARAM_FAV_ID, favId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, List<String> favIds, int requestCode) {
        Intent intent = new Intent(activity, CollectionsTagActivity.class);
        // Copied because putStringArrayListExtra takes only an ArrayList.
        intent.putStringArrayListExtra(PARAM_FAV_IDS, new ArrayList<>(favIds));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_tag);
        mFavId = getIntent().getStringExtra(PARAM_FAV_ID);
        mFavIds = getIntent().getStringArrayListExtra(PARAM_FAV_IDS);
        mEtNewTag = (EditText) findViewById(R.id.et_collections_tag_new);
        mListView = (ListView) findViewById(R.id.lv_collections_tag);
        // Multiple-choice mode makes the list keep check states that getCheckedItemPositions
        // reports.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mTags);
        mListView.setAdapter(mAdapter);
        findViewById(R.id.btn_collections_tag_add).setOnClickListener(this);
        findViewById(R.id.btn_collections_tag_save).setOnClickListener(this);
        List<String> tags = CollectionsSession.getInstance().getTags();
        // Only single-favorite mode seeds the list. In batch mode every tag starts unchecked.
        if (mFavId != null && tags != null) {
            mCurrentTags.addAll(tags);
            addFavoriteAllTag(tags);
        }
        mPresenter = new CollectionsTagPresenterImpl(this);
        mPresenter.getFavoriteAllTag();
    }

    @Override
    public void addFavoriteAllTag(List<String> tags) {
        // Skips empty tags and tags already listed. A new tag's position is mTags.size() - 1,
        // checked only if the favorite had it. For example, with current tags {a}, the input [a,
        // b, a] gives mTags [a, b] with only a checked.
        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag) && !mTags.contains(tag)) {
                mTags.add(tag);
                mListView.setItemChecked(mTags.size() - 1, mCurrentTags.contains(tag));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public List<String> getLabelsData() {
        List<String> labels = new ArrayList<>();
        // A position missing from the array reads as false, so unchecked and never-touched rows
        // are left out alike.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mTags.size(); i++) {
            if (checked.get(i)) {
                labels.add(mTags.get(i));
            }
        }
        return labels;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_collections_tag_add) {
            String tag = mEtNewTag.getText().toString().trim();
            if (!tag.isEmpty()) {
                if (!mTags.contains(tag)) {
                    mTags.add(tag);
                    mAdapter.notifyDataSetChanged();
                }
                // An existing tag is not added twice but is still checked, at the position indexOf
                // finds.
                mListView.setItemChecked(mTags.indexOf(tag), true);
                mEtNewTag.setText("");
            }
        } else if (id == R.id.btn_collections_tag_save) {
            List<String> labels = getLabelsData();
            if (mFavId != null) {
                // For example, current tags {a, b} with b and c checked give added {c} and removed
                // {a}. When nothing changed, the page closes without a request.
                HashSet<String> added = new HashSet<>(labels);
                added.removeAll(mCurrentTags);
                HashSet<String> removed = new HashSet<>(mCurrentTags);
                removed.removeAll(labels);
                if (added.isEmpty() && removed.isEmpty()) {
                    close();
                } else {
                    mPresenter.editFavoriteTag(mFavId, added, removed);
                }
            } else if (mFavIds != null && !mFavIds.isEmpty() && !labels.isEmpty()) {
                mPresenter.addFavoriteTag(mFavIds, labels);
            } else {
                close();
            }
        }
    }

    @Override
    public void pending(int message) {
        // Any earlier dialog is dismissed first, so at most one shows. The last argument makes it
        // impossible to cancel.
        cleanPending();
        mPending = ProgressDialog.show(this, null, getString(message), true, false);
    }

    @Override
    public void cleanPending() {
        if (mPending != null && mPending.isShowing()) {
            mPending.dismiss();
        }
        mPending = null;
    }

    @Override
    public void toast(String message) {
        NDToastManager.showToast(this, message);
    }

    @Override
    public void close() {
        // RESULT_OK is set on every close, including a save that changed nothing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog from outliving its window when the page is destroyed.
        cleanPending();
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
