package com.nd.component.defaultBusiness;

import android.app.Activity;
import android.view.KeyEvent;

import com.nd.component.ICallForKeyCodeBack;

/**
 * The back key on the main container acts as the home key: the app goes to the background and
 * keeps its pages.
 */
public class CallForKeyCodeBackIsHomeImp implements ICallForKeyCodeBack {

    @Override
    public boolean callForKeyCodeBack(Activity activity, KeyEvent keyEvent) {
        if (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            activity.moveTaskToBack(true);
        }
        return true;
    }
}
