/*
 * Loads hot words from the network data service obtained through the view's CommandTransfer and
 * routes the outcome to the view. No subscription is kept, so there is nothing to release
 * afterwards.
 */
package com.soldedor.android.classical.search.presenter;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.model.HotWord;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class VoicePresenterImpl implements VoicePresenter {
    private View mView;

    public VoicePresenterImpl(View view) {
        this.mView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void getHotWord() {
        DictServiceFactory.getFactory().getDataServiceByNet(mView.getCommandTransfer()).queryHotWords(new CommandCallback<List<HotWord>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(List<HotWord> list) {
                // A null or empty list does not count as a failure: it shows the
                // search_voiceactivity_init string as a toast instead.
                if (list != null && list.size() > 0) {
                    mView.setHotWord(list);
                } else {
                    mView.toast(R.string.search_voiceactivity_init);
                }

            }

            @Override
            public void onFail(Throwable ex) {
                // Only an error from the service reaches setHotWordFail.
                mView.setHotWordFail();
            }
        });
    }
}
