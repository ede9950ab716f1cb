package com.nd.sdp.android.common.search_widget.presenter;

import android.content.Context;

import com.nd.sdp.android.common.search_widget.section.PageSection;

import java.util.List;

/**
 * Loads the sections a portal's page shows before anything is searched (recommended keywords,
 * history and the sections other components add for the portal).
 */
public interface IDefaultFragmentPresenter extends IPresenter {

    void loadData(Context context);

    interface IView extends IPresenter.IView {
        void addPageSections(List<PageSection> pageSections);
    }
}
