/*
 * Requests Android runtime permissions and reports the outcome as a single boolean through an
 * RxJava Observable. If every permission is already held it answers true at once, and below
 * Android M it answers false. Otherwise it attaches a fragment with no view to the activity, gives
 * it a PublishSubject and starts the system request; the fragment's result callback emits the
 * combined outcome and completes the subject.
 */
package com.soldedor.android.classical.utils.rxpermissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Asks for runtime permissions and answers true once all of them are granted. The request runs
 * through a headless fragment added to the activity, which hears the user's answer.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    /**
     * The fragment matches this code in its callback to ignore results of other requests.
     */
    private static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        if (allGranted(permissions)) {
            return Observable.just(true);
        }
        // Below M permissions are fixed at install, so one missing here cannot be requested at run
        // time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return Observable.just(false);
        }
        PermissionsFragment fragment = fragment();
        PublishSubject<Boolean> answer = PublishSubject.create();
        // Set before the request so the callback has a subject to answer on; a second request made
        // before the answer replaces the first subject.
        fragment.mAnswer = answer;
        fragment.requestPermissions(permissions, REQUEST_CODE);
        return answer;
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (mActivity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reuses the fragment found by tag; a new one is committed and its transaction executed at
     * once so it is attached before requestPermissions is called on it.
     */
    private PermissionsFragment fragment() {
        FragmentManager fm = mActivity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    /** Hears the answer to the permission request. */
    @TargetApi(Build.VERSION_CODES.M)
    public static class PermissionsFragment extends Fragment {
        PublishSubject<Boolean> mAnswer;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mAnswer == null) {
                return;
            }
            // True only when there is a result for every permission and each one is granted; an
            // empty result array for a non-empty request gives false.
            boolean granted = grantResults.length == permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            mAnswer.onNext(granted);
            mAnswer.onCompleted();
            // Cleared so a later callback with no pending request emits nothing.
            mAnswer = null;
        }
    }
}
