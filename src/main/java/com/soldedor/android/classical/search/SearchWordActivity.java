/*
 * The normal search-screen variant of BaseSearchWordActivity. It supplies a white background, the
 * TYPE_NORMAL_SEARCH type, and a dictionary flag that is true only for the pupil and student
 * dictionaries.
 */
package com.soldedor.android.classical.search;

import android.os.Bundle;

import com.soldedor.android.classical.R;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;

public class SearchWordActivity extends BaseSearchWordActivity {

    @Override
    public boolean getIsDict() {
        return ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId() || ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId();
    }

    @Override
    public int getBackground() {
        return R.drawable.dict_search_bg_white;
    }

    @Override
    public int getType() {
        return TYPE_NORMAL_SEARCH;
    }

    /**
     * 忽略恢复状态时抛出的IllegalStateException
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only IllegalStateException is swallowed, leaving the screen without restored state.
        // Other exceptions still propagate.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (IllegalStateException e) {
            return;
        }
    }
}
