/*
 * Lets the signed-in user replace their avatar. On first creation it starts the shared
 * pick-and-crop screen. When that screen returns OK with a crop_image_path, the file is read into
 * bytes and the network is checked. A progress dialog then appears and a RequestCommand uploads
 * the bytes through User.setAvatar. Success raises the uc_on_change_avatar_success event through
 * AppFactory and finishes; failure shows a toast and finishes. A cancelled pick, missing data or
 * an empty path also finishes.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.nd.android.sdp.common.ChooseACropImageActivity;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.sdp.uc.R;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.io.File;

public class ChangeAvatarActivity extends UcBaseActivity {

    private static final String TAG = "ChangeAvatarActivity";

    /**
     * Request code matched in onActivityResult to recognise the crop screen's reply.
     */
    private static final int REQUEST_PICK = 1;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UcComponentUtils.useDataAnalytics(this);

        ImageLoaderIniter.INSTANCE.init();
        // Runs only on the first onCreate, so a re-create after a rotation does not start the
        // picker again.
        if (savedInstanceState == null) {
            ChooseACropImageActivity.start(this, REQUEST_PICK);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            mProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /*
    *监听返回键
    */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        Log.d(TAG, "onActivityResult : requestCode = " + reqCode + ", resultCode = " + resultCode + ", data is null : " + (data == null));
        // Only RESULT_OK and RESULT_CANCELED are handled. With any other result code, or with OK
        // under a different request code, the activity stays open.
        if (resultCode == RESULT_OK) {
            if (reqCode == REQUEST_PICK) {
                if (data != null) {
                    String path = data.getStringExtra("crop_image_path");
                    if (!TextUtils.isEmpty(path)) {
                        // The bytes and the user are read before the upload starts and captured as
                        // finals so the command's execute() can use them.
                        final byte[] bytes = UcComponentUtils.getBytes(new File(path));
                        final User user = UCManager.getInstance().getCurrentUser().getUser();
                        // With no network the upload is never attempted: a toast is shown and the
                        // activity finishes without showing the progress dialog.
                        if (!UcComponentUtils.JudgeNetWorkStatus(this)) {
                            Toast.makeText(this, getString(R.string.uc_component_network_unavailable), Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }

                        showDialog();
                        RequestCommand<String> mCommand = new RequestCommand<String>() {
                            @Override
                            public String execute() throws Exception {
                                return user.setAvatar(null, bytes);
                            }
                        };
                        mCommand.post(new CommandCallback<String>() {
                            @Override
                            public void onSuccess(String retVal) {
                                // onSuccess does not use the returned String. The dialog is
                                // dismissed before finish() in both branches, so it is not left
                                // attached to a finishing activity.
                                dismissDialog();
                                // An empty map is sent as the event payload.
                                MapScriptable map = new MapScriptable<>();
                                AppFactory.instance().triggerEvent(ChangeAvatarActivity.this, "uc_on_change_avatar_success", map);
                                LogHandler.i(TAG, "uc change avatar success");
                                finish();
                            }

                            @Override
                            public void onFail(Exception ex) {
                                Toast.makeText(ChangeAvatarActivity.this, getString(R.string.uc_component_upload_avatar_fail), Toast.LENGTH_SHORT).show();
                                dismissDialog();
                                finish();
                            }
                        });
                    } else {
                        Log.e(TAG, "onActivityResult failed : path is null");
                        finish();
                    }
                } else {
                    Log.e(TAG, "onActivityResult failed : data is null");
                    finish();
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Dismiss dialog
     */
    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Show dialog
     */
    private void showDialog() {
        // Built once and reused, so repeated uploads show the same dialog; dismissDialog tolerates
        // it never having been created.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.uc_component_uploading_avatar));
        }

        mProgressDialog.show();
    }

    private void tryDeleteDstFile(String path) {
        // A missing file is left alone, and the result of delete() is not checked.
        File tmpFile = new File(path);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
    }
}
