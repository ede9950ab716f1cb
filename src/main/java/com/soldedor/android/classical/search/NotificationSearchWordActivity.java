/*
 * Base search screen variant reporting TYPE_NOTIFICATION_SEARCH, with the
 * dict_search_bg_transparent background. Like the animated variant, it reports the same dictionary
 * check and ignores an IllegalStateException during state restore; it adds no enter or exit
 * animation.
 */
package com.soldedor.android.classical.search;

import android.os.Bundle;

import com.soldedor.android.classical.R;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;

public class NotificationSearchWordActivity extends BaseSearchWordActivity {

    public NotificationSearchWordActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean getIsDict() {
        // True only when the configured dictionary id equals the id of one of the two listed
        // dictionary sources.
        return ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId() ||
                ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId();
    }

    @Override
    public int getBackground() {
        return R.drawable.dict_search_bg_transparent;
    }

    @Override
    public int getType() {
        return TYPE_NOTIFICATION_SEARCH;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //忽略恢复状态时抛出的IllegalStateException
        try {
            // Only IllegalStateException is swallowed. Other errors still propagate, and any state
            // not yet restored stays at its default.
            super.onRestoreInstanceState(savedInstanceState);
        } catch (IllegalStateException e) {

        }

    }
}
