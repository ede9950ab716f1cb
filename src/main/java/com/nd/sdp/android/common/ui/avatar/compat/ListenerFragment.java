/*
 * A fragment that notifies registered callbacks every time it resumes. Callbacks are kept in a
 * HashSet, so adding the same object twice registers it once and they are called in no fixed
 * order. onResume iterates over a copy, so a callback may add or remove listeners during dispatch
 * without a ConcurrentModificationException.
 */
package com.nd.sdp.android.common.ui.avatar.compat;

import android.support.v4.app.Fragment;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashSet;
import java.util.Set;

/**
 * fragment listener management.
 */
public class ListenerFragment extends Fragment {
    private Set<OnFragmentResume> mOnFragmentResumes = new HashSet<>();

    public ListenerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * add OnFragmentResume
     * @param onFragmentResume
     */
    public void addOnFragmentResume(OnFragmentResume onFragmentResume) {
        mOnFragmentResumes.add(onFragmentResume);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The snapshot means a listener added during this dispatch is first called on the next
        // resume, and one removed during it may still be called this time.
        Set<OnFragmentResume> tempListener = new HashSet<>(mOnFragmentResumes);
        for (OnFragmentResume onFragmentResume : tempListener) {
            onFragmentResume.onResume(this);
        }
    }

    /**
     * remove OnFragmentResume
     * @param onFragmentResume
     */
    public void removeOnFragmentResume(OnFragmentResume onFragmentResume) {
        mOnFragmentResumes.remove(onFragmentResume);
    }

    public interface OnFragmentResume {
        void onResume(ListenerFragment fragment);
    }
}
