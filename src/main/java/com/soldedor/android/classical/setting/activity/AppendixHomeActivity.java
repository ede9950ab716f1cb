/*
 * Shows the appendix screen by titling the toolbar and using a FragmentSwitcher to place an
 * AppendixFragment into fragment_container. The switcher is configured with one page keyed by
 * FRAGMENT_APPENDIX and then switched to that same key, so the key given to switchPage has to
 * match a name returned by getPage.
 */
package com.soldedor.android.classical.setting.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.setting.fragment.AppendixFragment;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.FragmentSwitcher;
import com.soldedor.android.classical.view.Page;
import com.soldedor.android.classical.view.PageBinder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 附录
 */
public class AppendixHomeActivity extends DictWrapActivity{
    /**
     * Appendix
     */
    private static final String FRAGMENT_APPENDIX = "fragment_appendix";
    /**
     * Created in onCreateImpl and configured there before its first switchPage call.
     */
    private transient FragmentSwitcher mPageSwitcher;

    public AppendixHomeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreateImpl(Bundle bundle) {
        // findView is cast to CommonToolBar, so the activity_appendix_home layout must hold that
        // type under R.id.toolbar.
        CommonToolBar toolBar = (CommonToolBar) findView(R.id.toolbar);
        toolBar.setTitle(getString(R.string.setting_appendix_item));
        FragmentManager fragmentManager = getSupportFragmentManager();
        mPageSwitcher = new FragmentSwitcher(mContext, fragmentManager);
        mPageSwitcher.configure(new PageBinder() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List<Page> getPage() {
                // Each call to getPage builds a fresh list holding the single appendix page.
                List<Page> pages = new ArrayList<Page>();
                pages.add(new Page(FRAGMENT_APPENDIX, AppendixFragment.class));
                return pages;
            }

            @Override
            public int getContainerResid() {
                return R.id.fragment_container;
            }
        });
        // An empty Bundle is passed, so the fragment receives no arguments from this screen.
        Bundle bun = new Bundle();
        //默认显示附录的Fragment
        mPageSwitcher.switchPage(FRAGMENT_APPENDIX, bun);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_appendix_home;

    }


}
