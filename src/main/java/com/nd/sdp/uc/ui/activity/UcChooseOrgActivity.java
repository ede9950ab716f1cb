/*
 * Lists the organization users linked to the account, one row per node path, and switches to the
 * tapped one. The paths load on the network executor, and if loading throws the list stays empty.
 * Each row shows the last node's name, or the uid when the path is null or empty. Choosing sets
 * the org user id and exchanges a token for that uid off the UI thread. It then closes with
 * RESULT_OK or shows a failure toast.
 */
package com.nd.sdp.uc.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.auth.OrgUtil;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social3.org.NodePath;
import com.nd.uc.authentication.UCAuthenticationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择组织用户：列出账号关联的组织用户（按组织路径），选中的用户换取token后成为当前用户
 */
public class UcChooseOrgActivity extends UcResultActivity {

    private static final String TAG = "UcChooseOrgActivity";

    /**
     * Kept in the same order as the adapter rows, so a tapped position maps to its path. It
     * changes only on the UI thread.
     */
    private final List<NodePath> mPaths = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_choose_list);
        setTitle(R.string.uc_component_choose_organization);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.lv_choose);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(mPaths.get(position).getUid());
            }
        });
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A failed load leaves this list empty rather than null, so the UI block below
                // simply adds no rows.
                final List<NodePath> paths = new ArrayList<>();
                try {
                    paths.addAll(OrgUtil.getUserNodePath());
                } catch (Exception e) {
                    Logger.w(TAG, "getUserNodePath:" + e.getMessage());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPaths.addAll(paths);
                        for (NodePath path : paths) {
                            // A null path counts as size 0. For example, a path of three nodes
                            // shows the name at index 2, while an empty path shows the uid as
                            // text.
                            int size = path.getPath() == null ? 0 : path.getPath().size();
                            mAdapter.add(size == 0 ? String.valueOf(path.getUid()) : path.getPath().get(size - 1).getNodeName());
                        }
                    }
                });
            }
        });
    }

    private void choose(final long uid) {
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean chosen = true;
                try {
                    // The org user id is set before the token exchange. An exception from either
                    // call shows the failure toast and keeps the page open.
                    OrgUtil.setOrgUserId(uid, 0);
                    UCAuthenticationManager.getInstance().exchangeOrgToken(uid);
                } catch (Exception e) {
                    Logger.w(TAG, "choose:" + e.getMessage());
                    chosen = false;
                }
                final boolean ok = chosen;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            setPageResult(RESULT_OK, null);
                            finish();
                        } else {
                            // The failure reuses the message string from the identity choice.
                            GlobalToast.showToast(UcChooseOrgActivity.this, R.string.uc_component_choose_identity_fail,
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }
}
