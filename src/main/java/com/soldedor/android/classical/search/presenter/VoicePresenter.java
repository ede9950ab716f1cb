/*
 * Contract for loading hot words on the voice screen, with the view receiving the list, a failure
 * signal or a toast, and supplying the CommandTransfer.
 */
package com.soldedor.android.classical.search.presenter;

import android.support.annotation.StringRes;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.dao.model.HotWord;

import java.util.List;

public interface VoicePresenter {

    interface View {
        void setHotWord(List<HotWord> list);

        void toast(@StringRes int resId);

        CommandTransfer getCommandTransfer();

        void setHotWordFail();
    }

    void getHotWord();


}
