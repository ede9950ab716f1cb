/*
 * Shows the current user's organization nodes and makes the tapped one the current node. The nodes
 * load on the network executor and are applied on the UI thread. There, mNodes and the adapter are
 * filled in the same order, so a list position indexes both. Choosing also runs on the network
 * executor. On success the result is RESULT_OK and the page closes; on failure a toast shows and
 * the list stays open for another try.
 */
package com.nd.sdp.uc.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择身份：列出当前用户所在的组织节点，选中的节点成为当前节点
 */
public class UcChooseIdentityActivity extends UcResultActivity {

    private static final String TAG = "UcChooseIdentityActivity";

    /**
     * Kept in adapter order, so row N is mNodes.get(N). It changes only on the UI thread.
     */
    private final List<OrgNode> mNodes = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_choose_list);
        setTitle(R.string.uc_component_choose_identity);
        // A fresh mutable list is passed so that add() works when the nodes arrive later.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.lv_choose);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(mNodes.get(position).getNodeId());
            }
        });
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Fetched off the UI thread; the list and the adapter are touched only in the
                // runOnUiThread block below.
                final List<OrgNode> nodes = UcComponentUtils.getNodeItems();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNodes.addAll(nodes);
                        for (OrgNode node : nodes) {
                            mAdapter.add(node.getNodeName());
                        }
                    }
                });
            }
        });
    }

    private void choose(final long nodeId) {
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Any exception from setCurrentNode counts as a failure, including a
                // NullPointerException from a null current user. A failure only shows a toast.
                boolean chosen = true;
                try {
                    UCManager.getInstance().getCurrentUser().setCurrentNode(nodeId);
                } catch (Exception e) {
                    Logger.w(TAG, "choose:" + e.getMessage());
                    chosen = false;
                }
                // The inner Runnable can capture only effectively final locals, and chosen is
                // assigned twice, so this final copy is needed.
                final boolean ok = chosen;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            setPageResult(RESULT_OK, null);
                            finish();
                        } else {
                            GlobalToast.showToast(UcChooseIdentityActivity.this, R.string.uc_component_choose_identity_fail,
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }
}
