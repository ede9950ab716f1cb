/*
 * Settings screen for copy-to-query. The screen has two switches whose states are saved under the
 * keys "sp_isEnable_copy_2_query" and "sp_isEnable_display_result". Turning the first switch on or
 * off starts or stops ClipboardSearchService. It also shows or hides the display-result row. On
 * Android M and later, a permission row appears while copy-to-query is on and the app cannot draw
 * overlays. Tapping that row opens the system screen for the overlay permission, and
 * onActivityResult checks the permission again when the user comes back.
 */
package com.soldedor.android.classical.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.setting.service.clipboardsearchservice.ClipboardSearchService;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.reflect.Field;

public class Copy2querySettingActivity extends DictWrapActivity {

    @BindView(R.id.toolbar)
    CommonToolBar mToolbar;

    @BindView(R.id.switch_enable_copy2query)
    SwitchCompat mSwitchEnableCopy2query;

    @BindView(R.id.ll_display_result)
    LinearLayout mLlDisplayResult;

    @BindView(R.id.swich_display_result)
    SwitchCompat mSwitchDisplayResult;

    @BindView(R.id.rl_permission)
    RelativeLayout mRlPermission;

    @BindView(R.id.tv_permission_setting)
    TextView mTvPermissionSetting;

    @BindView(R.id.tv_permission_warning)
    TextView mTvPermissionWarning;

    @Override
    protected int getLayout() {
        return R.layout.activity_copytoquery_setting;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        mToolbar.setTitle(getString(R.string.dict_copy_to_query_setting));
        mSwitchEnableCopy2query.setThumbResource(R.drawable.dict_thumb_button);
        mSwitchEnableCopy2query.setTrackResource(R.drawable.dict_switch_track_selector);
        mSwitchDisplayResult.setThumbResource(R.drawable.dict_thumb_button);
        mSwitchDisplayResult.setTrackResource(R.drawable.dict_switch_track_selector);

        // An unset preference counts as enabled, so both switches start checked on first use.
        if (mSharedPreferencesUtil.getBoolean("sp_isEnable_copy_2_query", true)) {
            mSwitchEnableCopy2query.setChecked(true);
            mLlDisplayResult.setVisibility(View.VISIBLE);
            // Overlay permission is only checked at runtime from Android M. On earlier versions
            // the row stays hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !Settings.canDrawOverlays(AppContextUtils.getContext())) {
                mRlPermission.setVisibility(View.VISIBLE);
            } else {
                mRlPermission.setVisibility(View.GONE);
            }
        } else {
            mSwitchEnableCopy2query.setChecked(false);
            mLlDisplayResult.setVisibility(View.GONE);
            mRlPermission.setVisibility(View.GONE);
        }

        if (mSharedPreferencesUtil.getBoolean("sp_isEnable_display_result", true)) {
            mSwitchDisplayResult.setChecked(true);
        } else {
            mSwitchDisplayResult.setChecked(false);
        }

        // Listeners are attached only after the saved states are restored above, so restoring does
        // not write preferences or start or stop the service.
        mSwitchEnableCopy2query.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Intent service = new Intent(Copy2querySettingActivity.this, ClipboardSearchService.class);
                // The same action-tagged intent is used both to start the service and to stop it.
                service.setAction("com.soldedor.android.classical.setting.clipboardsearchservice.ClipboardSearchService.Action");
                if (isChecked) {
                    mLlDisplayResult.setVisibility(View.VISIBLE);
                    mSharedPreferencesUtil.putBoolean("sp_isEnable_copy_2_query", true);
                    startService(service);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && !Settings.canDrawOverlays(AppContextUtils.getContext())) {
                        mRlPermission.setVisibility(View.VISIBLE);
                    } else {
                        mRlPermission.setVisibility(View.GONE);
                    }
                } else {
                    mSharedPreferencesUtil.putBoolean("sp_isEnable_copy_2_query", false);
                    mLlDisplayResult.setVisibility(View.GONE);
                    stopService(service);
                    // Turning the feature off hides both dependent rows, whatever the permission
                    // state.
                    mRlPermission.setVisibility(View.GONE);
                }
            }
        });

        mSwitchDisplayResult.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSharedPreferencesUtil.putBoolean("sp_isEnable_display_result", true);
                } else {
                    mSharedPreferencesUtil.putBoolean("sp_isEnable_display_result", false);
                }
            }
        });

        mTvPermissionSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing below Android M, where the row is never shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestAlertWindowPermission();
                }
            }
        });

        // The warning names the current dictionary, which it gets from the configured dictionary
        // id.
        mTvPermissionWarning.setText(String.format(getResources().getString(R.string.dict_clipboard_search_no_permission),
                DictionarySource.getDictName(ConfigProperty.getDictId())));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestAlertWindowPermission() {
        // On MIUI, opens MIUI's app permission editor for this package. Elsewhere, opens the
        // system overlay-permission screen for this package. Both use request code 100.
        if (CommonUtils.isMIUI()) {
            Intent intent = new Intent();
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("extra_pkgname", getPackageName());
            startActivityForResult(intent, 100);
        } else {
            Intent intent = null;
            try {
                // The settings action is read by reflection from the field's name. If the field is
                // missing or cannot be read, the stack trace is printed and no screen opens.
                Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                intent = new Intent(field.get(null).toString());
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 100);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This runs for any returning request and ignores requestCode and resultCode. It shows or
        // hides the permission row based on the current overlay permission.
        if (Settings.canDrawOverlays(this)) {
            mRlPermission.setVisibility(View.GONE);
        } else {
            mRlPermission.setVisibility(View.VISIBLE);
        }
    }
}
