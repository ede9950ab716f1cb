/*
 * Popup menu for the detail screen, built on BasePopWinShare with the dict_search_popwindow
 * layout, with feedback, text size and back-to-home entries. The text-size entry is shown only
 * when the configured dictionary id matches one of three dictionary sources. All three entries
 * share one click listener, which must tell them apart by view id.
 */
package com.soldedor.android.classical.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.soldedor.android.classical.R;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;

public class DetailPopWinShare extends BasePopWinShare {

    private LinearLayout mLlFeedBack, mLlTextSize, mLlBackToHome;

    public DetailPopWinShare(Activity activity, View.OnClickListener itemsOnClick, int width, int height) {
        super(activity, width, height);
        // mainView has already been inflated by the base constructor by the time these lookups
        // run.
        mLlFeedBack = (LinearLayout) mainView.findViewById(R.id.ll_feedback);
        mLlTextSize = (LinearLayout) mainView.findViewById(R.id.ll_textsize);
        mLlBackToHome = (LinearLayout) mainView.findViewById(R.id.ll_back_to_home);
        // The configured dictionary id is compared against the ids of three sources; any other
        // dictionary hides the text-size entry with GONE.
        if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
            mLlTextSize.setVisibility(View.VISIBLE);
        } else {
            mLlTextSize.setVisibility(View.GONE);
        }
        // With a null listener the entries still show but do not respond to clicks.
        if (itemsOnClick != null) {
            mLlFeedBack.setOnClickListener(itemsOnClick);
            mLlTextSize.setOnClickListener(itemsOnClick);
            mLlBackToHome.setOnClickListener(itemsOnClick);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    protected int getLayout() {
        // Returned to the base constructor, which inflates it before this class's constructor body
        // runs.
        return R.layout.dict_search_popwindow;
    }
}
