/*
 * Reuses CollectionsListFragment as the result list, finding it again after recreation or adding
 * it once. The search field drives it: each editor action reads the trimmed text and sets it as
 * the only filter tag, or clears the filter when the text is blank, then asks the fragment to
 * refresh.
 */
package com.nd.module_collections.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.ui.fragment.CollectionsListFragment;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.Collections;

/**
 * The favorites search page: the favorites list, narrowed to the favorites with the tag typed in
 * (all of them while none is).
 */
public class CollectionsSearchActivity extends CommonBaseCompatActivity {

    private CollectionsListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_search);
        mFragment = (CollectionsListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_collections_search_list);
        if (mFragment == null) {
            mFragment = new CollectionsListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_collections_search_list, mFragment).commit();
        }
        final EditText input = (EditText) findViewById(R.id.et_collections_search);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For example, "  poem " filters by "poem", while "   " sets a null filter and
                // shows everything.
                String tag = input.getText().toString().trim();
                mFragment.setFilterTags(tag.isEmpty() ? null : Collections.singletonList(tag));
                mFragment.onRefresh();
                // Returning true marks the action as handled, so the editor does not also run its
                // default handling for it.
                return true;
            }
        });
    }
}
