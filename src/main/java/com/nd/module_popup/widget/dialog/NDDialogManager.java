package com.nd.module_popup.widget.dialog;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the popup dialogs that are showing, so that they can all be closed at once.
 */
public class NDDialogManager {

    private static final NDDialogManager sInstance = new NDDialogManager();

    private final List<Dialog> mDialogs = new ArrayList<>();

    public static NDDialogManager INSTANCE() {
        return sInstance;
    }

    void add(Dialog dialog) {
        if (!mDialogs.contains(dialog)) {
            mDialogs.add(dialog);
        }
    }

    void remove(Dialog dialog) {
        mDialogs.remove(dialog);
    }

    /** Dismisses every dialog that is showing, the newest first. */
    public void dismissAllDialog() {
        List<Dialog> showing = new ArrayList<>(mDialogs);
        mDialogs.clear();
        for (int i = showing.size() - 1; i >= 0; i--) {
            showing.get(i).dismiss();
        }
    }
}
