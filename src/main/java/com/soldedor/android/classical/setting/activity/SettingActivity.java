/*
 * Hosts the settings screen: a settings fragment is placed in the layout's fragment container, and
 * the status bar is tinted with the dictionary's selected color.
 */
package com.soldedor.android.classical.setting.activity;

import android.os.Bundle;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictActivity;
import com.soldedor.android.classical.setting.fragment.SettingFragment;
import com.nd.smartcan.appfactory.component.IStatusBarInterface;

public class SettingActivity extends DictActivity implements IStatusBarInterface {
    private static final String TAG = SettingActivity.class.getName();

    public SettingActivity() {
    }

    /**
     * A new SettingFragment is added under the tag "settingFragment" only on a fresh start. After
     * recreation the fragment manager restores the existing one, and replacing it again would
     * discard that restored instance.
     */
    protected void onCreateImpl(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            SettingFragment settingFragment = new SettingFragment();
            this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, settingFragment, "settingFragment").commit();
        } else {
            SettingFragment fragment = (SettingFragment)this.getSupportFragmentManager().findFragmentByTag("settingFragment");
        }

    }

    protected int getLayout() {
        return R.layout.activity_home;
    }

    public int getStatusBarColor() {
        return this.getResources().getColor(R.color.dict_common_selected_color);
    }
}
