package utils;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of the open social screens: a screen is put on when it is created and pulled off when
 * it is destroyed.
 */
public final class StackManager {

    private static final List<FragmentActivity> sActivities = new ArrayList<FragmentActivity>();

    private StackManager() {
    }

    public static synchronized void putFragmentActivity(FragmentActivity activity) {
        sActivities.add(activity);
    }

    public static synchronized void pullFragmentActivity(FragmentActivity activity) {
        sActivities.remove(activity);
    }
}
