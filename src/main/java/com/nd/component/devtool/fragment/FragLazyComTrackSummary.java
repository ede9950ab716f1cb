/*
 * Lists the map that LazyComTrackMgr.readData returns, one row per top-level key, and opens a
 * detail page for a tapped row. onCreate sets an empty two-line adapter and starts LoadDataTask,
 * which reads the map off the main thread and hands it to updateData if this fragment is still
 * added. mList and mDatas are shared: rows are built from mDatas, and a tap maps its row back to a
 * key in mDatas to fetch that entry's stack description. The options menu forwards send and remove
 * commands to the same manager.
 */
package com.nd.component.devtool.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nd.component.R;
import com.nd.component.devtool.DevToolFragmentActivity;
import com.nd.component.utils.MainComponentUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.lazyInit.LazyComTrackMgr;
import com.nd.smartcan.appfactory.utils.EasyMapVisitor;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FragLazyComTrackSummary extends ListFragment {
    public static final String TAG = FragLazyComTrackSummary.class.getSimpleName();
    /**
     * Rows for the adapter, each holding KEY_CALLEE (the data key) and KEY_CALLER (formatted
     * caller text); onListItemClick reads the key back by position.
     */
    List<HashMap<String, String>> mList = new ArrayList<>();
    /**
     * Map last passed to updateData, null until LoadDataTask delivers.
     */
    Map<String, Object> mDatas;

    /**
     * Adapter keys: the callee fills text1 and the caller fills text2 of simple_list_item_2.
     */
    static final String KEY_CALLER = "caller";
    static final String KEY_CALLEE = "callee";

    public FragLazyComTrackSummary() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a DevToolFragmentActivity or this cast throws; the title is set only
        // when an action bar exists.
        if (((DevToolFragmentActivity)getActivity()).getSupportActionBar() != null) {
            ((DevToolFragmentActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.maincomponent_devtool_component_track_result_list));
        }

        // Without this, onCreateOptionsMenu is never called.
        setHasOptionsMenu(true);

        // The list starts empty; rows appear once LoadDataTask finishes.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), mList, android.R.layout.simple_list_item_2,
                new String[]{KEY_CALLEE, KEY_CALLER}, new int[]{android.R.id.text1, android.R.id.text2});
        setListAdapter(adapter);

        FragLazyComTrackSummary.LoadDataTask task = new FragLazyComTrackSummary.LoadDataTask(this);
        // THREAD_POOL_EXECUTOR keeps the read from waiting behind tasks on AsyncTask's default
        // serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (MainComponentUtils.isRelease(getActivity())) {
            Toast.makeText(getActivity(), R.string.maincomponent_devtool_not_debuggable, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.devtool_lazy_track, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // True for the two handled items; any other item gets the superclass result.
        boolean rst = true;
        if (menuItem.getItemId() == R.id.send_to_myself) {
            Logger.d(TAG, "menuItem sendToMyself is clicked");
            LazyComTrackMgr.getInstance().send2Self();
        } else if (menuItem.getItemId() == R.id.rm_lazy_track_file) {
            Logger.d(TAG, "remove result");
            LazyComTrackMgr.getInstance().rmResult();
        } else {
            rst = super.onOptionsItemSelected(menuItem);
        }
        return rst;
    }

    /**
     * Must run on the main thread as it changes mList and the adapter. A null map is stored but
     * keeps the current rows; otherwise mList is refilled, one row per key, in key iteration
     * order.
     */
    @MainThread
    void updateData(Map<String, Object> datas) {
        mDatas = datas;

        if (mDatas != null) {
            Set<String> keys = mDatas.keySet();

            if (keys != null) {
                mList.clear();

                EasyMapVisitor visitor = new EasyMapVisitor(mDatas);
                for (String key : keys) {
                    // Each value is read as a nested map under its key; a missing or empty field
                    // shows as unknown.
                    String strCallerCom = visitor.begin().path(key).path("callerComponnet").getString();
                    if (StringUtils.isEmpty(strCallerCom)) {
                        strCallerCom = "unknown";
                    }
                    String strCallerEntry = visitor.begin().path(key).path("callerClassEntry").getString();
                    if (StringUtils.isEmpty(strCallerEntry)) {
                        strCallerEntry = "unknown";
                    }

                    // Builds two lines, e.g. component com.a and entry Foo give "<caller name
                    // label>:com.a" then "<class name label>:Foo".
                    StringBuilder sb = new StringBuilder(getString(R.string.maincomponent_devtool_component_caller_name));
                    sb.append(":").append(strCallerCom).append("\n");
                    sb.append(getString(R.string.maincomponent_devtool_component_caller_classname)).append(":").append(strCallerEntry);
                    String strCaller = sb.toString();

                    HashMap<String, String> map = new HashMap<>();
                    map.put(KEY_CALLEE, key);
                    map.put(KEY_CALLER, strCaller);
                    mList.add(map);
                }

                // A fresh adapter over the rebuilt mList makes the ListView redraw every row.
                SimpleAdapter adapter = new SimpleAdapter(getActivity(), mList, android.R.layout.simple_list_item_2,
                        new String[]{KEY_CALLEE, KEY_CALLER}, new int[]{android.R.id.text1, android.R.id.text2});
                setListAdapter(adapter);
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Log.d(TAG, "ITEM " + position + " is clicked");

        if (position < 0 || position >= mList.size()) {
            Log.d(TAG, "invalid pos");
            return;
        }

        String callee = mList.get(position).get(KEY_CALLEE);
        EasyMapVisitor visitor = new EasyMapVisitor(mDatas);
        // If this yields null, the detail page shows its own fallback text.
        String strDesc = visitor.begin().path(callee).path("stackDesc").getString();

        FragLazyComTrackDetail itemFrag = new FragLazyComTrackDetail();
        Bundle args = new Bundle();
        args.putString(FragLazyComTrackDetail.KEY_CONTENT, strDesc);
        itemFrag.setArguments(args);

        // Replaces what fills dev_tool_container and adds a back stack entry, so Back returns to
        // this list.
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.dev_tool_container, itemFrag);
        trans.addToBackStack(null);
        trans.commit();
    }

    /**
     * Holds its fragment only weakly, so a pending read does not keep it from being collected.
     */
    static class LoadDataTask extends AsyncTask<Void, Void, Void> {
        Map<String, Object> map;
        WeakReference<FragLazyComTrackSummary> mHostFrag;

        LoadDataTask(FragLazyComTrackSummary frag) {
            mHostFrag = new WeakReference<>(frag);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread; the result waits in map for onPostExecute.
            map = LazyComTrackMgr.getInstance().readData();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            FragLazyComTrackSummary frag = mHostFrag.get();
            // Skips delivery if the fragment was collected or detached, since updateData needs its
            // activity.
            if (frag != null && frag.isAdded()) {
                frag.updateData(map);
            }
        }
    }

}
