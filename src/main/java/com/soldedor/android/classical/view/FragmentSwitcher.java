/*
 * Shows one fragment at a time in a container view, picked by page name from a PageBinder's list.
 * configure must run first: it records the container id, builds the name-to-page map and removes
 * every fragment the FragmentManager already holds. switchPage then creates a page's fragment by
 * reflection on first use and caches it. It hides the current fragment while adding or showing the
 * new one, so visited fragments stay alive in the manager.
 */
package com.soldedor.android.classical.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.soldedor.android.classical.utils.exception.PageSwitcherException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentSwitcher {
    private static final String TAG = "FragmentSwitcher";

    private Map<String, Page> mPages;

    private Context mContext;

    private FragmentManager mFragmentManager;

    private int mContainerResid; //holder id
    /**
     * Holds one fragment instance per page name for the life of the switcher, so a later switch
     * shows the existing fragment instead of creating another.
     */
    private Map<String, Fragment> mFragmentCache;

    private Fragment mCurrentFragment;
    private boolean mBackStack;

    public FragmentSwitcher(Context context, FragmentManager fragmentManager) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mFragmentCache = new HashMap<>();
    }

    public void setBackStack(boolean backStack) {
        mBackStack = backStack;
    }

    public void configure(PageBinder pageBinder) {
        if (pageBinder == null) {
            throw new PageSwitcherException("PageBinder is null.");
        }
        mContainerResid = pageBinder.getContainerResid();
        initPages(pageBinder);
        // Each fragment the manager already holds is removed in its own transaction, so only
        // fragments this switcher creates end up in the container.
        List<Fragment> cacheFragment = mFragmentManager.getFragments();

        if (cacheFragment != null && cacheFragment.size() > 0) {
            Log.w(TAG, "cache fragment need processing");
            for (Fragment f : cacheFragment) {
                remove(f);
            }
        }
    }

    private void initPages(PageBinder pageBinder) {
        List<Page> pageList = pageBinder.getPage();
        if (pageList == null) {
            Log.w(TAG, "Pages is empty.");
            return;
        }
        if (pageList.size() < 0) {
            Log.w(TAG, "Pages is empty.");
            return;
        }

        mPages = new HashMap<>();
        for (Page page : pageList) {
            // Pages are keyed by name, so a later page with a duplicate name replaces the earlier
            // one.
            mPages.put(page.getPageName(), page);
        }
    }


    public void switchPage(String pageName) {
        switchPage(pageName, new Bundle());
    }

    public void switchPage(String pageName, Bundle bundle) {
        Page page = mPages.get(pageName);
        if (page == null) {
            Log.d(TAG, "Page:" + pageName + " is null");
            return;
        }

        try {
            Log.d("TAG", "Turn to " + pageName);
            // The bundle is applied only when the fragment is first created; later switches to a
            // cached page ignore the bundle passed in.
            Fragment fragment = mFragmentCache.get(page.getPageName());
            if (fragment == null) {
                // The page's class name must name a Fragment with a public no-argument
                // constructor; a failure below is only logged, and the current fragment stays as
                // it was.
                fragment = (Fragment) Class.forName(page.getClazz()).newInstance();
                mFragmentCache.put(page.getPageName(), fragment);
                fragment.setArguments(bundle);
            }

            mCurrentFragment = replace(fragment, page);
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "ClassNotFoundException", e);
        } catch (IllegalAccessException e) {
            Log.i(TAG, "IllegalAccessException", e);
        } catch (InstantiationException e) {
            Log.i(TAG, "InstantiationException", e);
        }
    }

    public Fragment getFragment(String pageName) {
        return mFragmentCache.get(pageName);
    }

    private void remove(Fragment fragment) {
        FragmentTransaction trans = mFragmentManager.beginTransaction();
        trans.remove(fragment).commit();
    }

    private Fragment replace(Fragment fragment, Page page) {
        FragmentTransaction trans = mFragmentManager.beginTransaction();
        // Example: switching A, B, A first adds A, then hides A and adds B, then hides B and shows
        // A, so neither fragment is ever removed.
        Fragment fragmentContainer = mCurrentFragment;
        if (fragmentContainer != null && fragmentContainer.isAdded()) {
            trans.hide(fragmentContainer);
        }
        if (!fragment.isAdded()) {
            trans.add(mContainerResid, fragment, page.getPageName());
        } else {
            trans.show(fragment);
        }

        if (mBackStack) {
            trans.addToBackStack(null);
        }
        // Committing while allowing state loss avoids an exception when the switch happens after
        // the activity has saved its state.
        trans.commitAllowingStateLoss();
        return fragment;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
