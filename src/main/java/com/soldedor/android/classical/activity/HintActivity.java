/*
 * Shows a list of hint texts loaded through the data API, in query order or shuffled, with HTML
 * images inside each row. onCreateInit reads the image base path and the saved sort mode, attaches
 * the adapter and starts initData. The query callback keeps the full result in data, and
 * updateData builds dataCur, the list the adapter shows. A popup switches the mode, rebuilds
 * dataCur from data and saves the choice in shared preferences. Pending queries are held in a
 * composite subscription that onDestroy unsubscribes, and pull-to-refresh is enabled only while
 * the retry view is shown.
 */
package com.soldedor.android.classical.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldedor.android.classical.DictApp;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.base.LoadDataView;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.model.offlinepackage.Hint;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.HtmlDrawableUtils;
import com.soldedor.android.classical.utils.MUtil;
import com.soldedor.android.classical.utils.RxUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class HintActivity extends DictWrapActivity implements View.OnClickListener, LoadDataView {

    private static final String TAG = HintActivity.class.getName();

    @BindView(com.nd.pbl.pblcomponent.R.id.rv_business)
    ImageView ivBack;
    @BindView(com.nd.smartcan.appfactory.demo.R.id.rl_camera_root)
    ImageView mIvHeadTitle;
    @BindView(com.nd.smartcan.appfactory.demo.R.id.iv_camera_box)
    ListView lvHint;
    @BindView(com.nd.smartcan.appfactory.demo.R.id.iv_camera_back)
    TextView tvHintSort;
    /**
     * Sort mode: 0 shows hints in query order and any other value shuffles them. 1 is the default
     * here and in getSortData.
     */
    private int hintSortIndex = 1;

    /**
     * Full query result, kept unshuffled so that each mode change rebuilds from it.
     */
    private List<Hint> data = new ArrayList<>();
    /**
     * What the adapter displays: a copy of data, shuffled when hintSortIndex is not 0.
     */
    private List<Hint> dataCur = new ArrayList<>();
    private CompositeSubscription mCompositeSubscription;
    /**
     * Placeholder text for the image base path; imageUrl holds the path fetched in onCreateInit.
     */
    public static final String IMAGE_URL_REPALCE = "${ref_path}";
    public String imageUrl = "";

    /**
     * Adapter over dataCur. It reads the field on every call, so assigning a new list and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return dataCur == null ? 0 : dataCur.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder h;
            // Recycled rows keep their ViewHolder in the view tag, so inflation and view lookup
            // run only for new rows.
            if (v == null) {
                v = View.inflate(HintActivity.this, R.layout.activity_hint_item, null);
                h = new ViewHolder(v);
                v.setTag(h);
            } else {
                h = (ViewHolder) v.getTag();
            }
            String desc = dataCur.get(position).getDescription();
            // Renders the hint description into the row with the image base path and imageGetter.
            // The last argument is two full-width ideographic spaces.
            CommonUtils.knowledgeItemBind(HintActivity.this, h.tvContent,  position, desc, imageUrl, imageGetter, "\u3000\u3000");
            return v;
        }
    };

    /**
     * Resolves images referenced by the HTML in row text. For a URL containing ts.png it uses a
     * bundled icon; otherwise it asks HtmlDrawableUtils.getDrawableByUrl. If that gives nothing,
     * it loads the image from the network or a file and saves the result through
     * HtmlDrawableUtils.saveDrawable.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String url) {
            Drawable drawable = null;
            if (!TextUtils.isEmpty(url) && url.contains("ts.png")) {
                drawable = getResources().getDrawable(R.drawable.dict_hint_icon);
            } else {
                drawable = HtmlDrawableUtils.getDrawableByUrl(url);
            }
            if (drawable == null) {
                try {
                    // Online mode fetches over the network; offline mode treats url as a local
                    // file path.
                    if (!DictApp.getInstance().canOffline()) {
                        String[] tmp = url.split("/");
                        // Only the last path segment is encoded. For dir/a b.png the request goes
                        // to dir/ plus Uri.encode of a b.png, which gives dir/a%20b.png.
                        URL imgUrl = new URL(url.substring(0, url.lastIndexOf("/") + 1) + Uri.encode(tmp[tmp.length - 1]));
                        drawable = Drawable.createFromStream(imgUrl.openStream(), "");
                    } else {
                        drawable = Drawable.createFromStream(new FileInputStream(new File(url)), "");
                    }
                } catch (FileNotFoundException e) {
                    Log.i(TAG, "FileNotFoundException", e);
                    return null;
                } catch (IOException e) {
                    Log.i(TAG, "IOException", e);
                    return null;
                }
                if (drawable != null) {
                    HtmlDrawableUtils.saveDrawable(drawable, url);
                }
            }
            // Sizes: the ts.png icon is 54 by 26 dp, other images 16 by 16 dp, and an empty URL
            // keeps the drawable's intrinsic size.
            if (drawable != null) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("ts.png")) {
                        drawable.setBounds(0, 0, MUtil.dp2px(
                                getApplicationContext(), 54), MUtil.dp2px(
                                getApplicationContext(), 26));
                    } else {
                        drawable.setBounds(0, 0, MUtil.dp2px(
                                getApplicationContext(), 16), MUtil.dp2px(
                                getApplicationContext(), 16));
                    }
                } else {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                }
            }
            return drawable;
        }
    };

    @Override
    protected void onCreateInit(Bundle bundle) {
        super.onCreateInit(bundle);
        // An unsubscribed CompositeSubscription unsubscribes each subscription added to it at
        // once, so initData needs a live composite here.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        mIvHeadTitle.setBackgroundResource(R.drawable.dict_title_hint);

        // Pull-to-refresh reruns the whole query. hideRetry keeps it disabled until a failure
        // calls showRetry.
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // The image base path and sort mode are read before the adapter is attached and the first
        // load starts, so the first rows bound already use them.
        imageUrl = DictServiceFactory.getFactory()
                .getDataApi(this).getRefPath("image");
        hintSortIndex = getSortData();
        if (hintSortIndex == 0) {
            tvHintSort.setText(getString(R.string.sort_by_order));
        } else {
            tvHintSort.setText(getString(R.string.sort_by_random));
        }
        lvHint.setAdapter(adapter);
        initData();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_hint;
    }

    /**
     * Hides retry, starts the hint query and tracks its subscription. On success with a non-empty
     * list, that list replaces data and is shown. A null or empty result shows the empty view and
     * leaves data and dataCur as they were. On failure the retry view appears and pull-to-refresh
     * is enabled again.
     */
    private void initData() {
        hideRetry();
        showLoading();
        Subscription subscription = DictServiceFactory.getFactory().getDataApi(HintActivity.this)
                .queryHint(new CommandCallback<List<Hint>>() {
                    @Override
                    public void onSuccess(List<Hint> t) {
                        hideLoading();
                        if (t != null && t.size() > 0) {
                            rtNull.setVisibility(View.GONE);
                            lvHint.setVisibility(View.VISIBLE);
                            data = t;
                            updateData(data);
                        } else {
                            rtNull.setVisibility(View.VISIBLE);
                            lvHint.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFail(Throwable ex) {
                        Log.d(TAG, "Exception", ex);
                        //刷新停止
                        hideLoading();
                        showRetry();
                    }
                });
        // When the data API returns null there is nothing to track; only a real subscription is
        // kept for onDestroy.
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * Copies the list before any shuffle so that data keeps query order; with index 0 the copy is
     * shown as is. Example: data A,B,C in mode 1 may show C,A,B while data stays A,B,C, and
     * switching to mode 0 shows A,B,C again. A null or empty list changes nothing.
     */
    private void updateData(List<Hint> t) {
        if (t != null && t.size() > 0) {
            List<Hint> curHint = new ArrayList<>();
            curHint.addAll(t);
            if (hintSortIndex == 0) {
                dataCur = curHint;
            } else {
                dataCur = curHint;
                Collections.shuffle(dataCur);
            }
            adapter.notifyDataSetChanged();
            return;
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @Override
    @OnClick(R.id.tv_hint_sort)
    public void onClick(View v) {
        showSortPopupwindow(tvHintSort);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here, and the key is then still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Stopping the swipe spinner ends both the first load's indicator and a pull-to-refresh.
        srl_refresh.setRefreshing(false);
    }

    @Override
    public void showRetry() {
        // Retry and pull-to-refresh are toggled together, so refresh is possible only while the
        // retry view shows.
        rl_retry.setVisibility(View.VISIBLE);
        srl_refresh.setEnabled(true);
    }

    @Override
    public void hideRetry() {
        rl_retry.setVisibility(View.GONE);
        srl_refresh.setEnabled(false);
    }

    /**
     * Drops a popup under the sort label with order and random entries. The visible check icon
     * matches the current hintSortIndex.
     */
    private void showSortPopupwindow(View v) {
        View view = View.inflate(this, R.layout.activity_hint_popupwindow, null);
        final LinearLayout llOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        final LinearLayout llRandom = (LinearLayout) view.findViewById(R.id.ll_random);
        final ImageView ivOrderIcon = (ImageView) view.findViewById(R.id.iv_order_icon);
        final ImageView ivRandomIcon = (ImageView) view.findViewById(R.id.iv_random_icon);
        if (hintSortIndex == 0) {
            ivOrderIcon.setVisibility(View.VISIBLE);
            ivRandomIcon.setVisibility(View.INVISIBLE);
        } else {
            ivOrderIcon.setVisibility(View.INVISIBLE);
            ivRandomIcon.setVisibility(View.VISIBLE);
        }
        // The popup is focusable and outside-touchable and has a background drawable, so a tap
        // outside it or Back dismisses it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                , true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);

        llOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each choice rebuilds dataCur from data, saves the mode, updates the label and
                // icons, then dismisses the popup. Choosing random again reshuffles.
                hintSortIndex = 0;
                updateData(data);
                setSortData(hintSortIndex);
                tvHintSort.setText(getString(R.string.sort_by_order));
                ivOrderIcon.setVisibility(View.VISIBLE);
                ivRandomIcon.setVisibility(View.INVISIBLE);
                popupWindow.dismiss();
            }
        });
        llRandom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hintSortIndex = 1;
                updateData(data);
                setSortData(hintSortIndex);
                tvHintSort.setText(getString(R.string.sort_by_random));
                ivOrderIcon.setVisibility(View.INVISIBLE);
                ivRandomIcon.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });
    }

    private void setSortData(int sort) {
        // Stores the mode in the private sort_or_random preferences under hintSortIndex; commit
        // writes synchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("sort_or_random", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("hintSortIndex", sort);
        editor.commit();
    }

    private int getSortData() {
        SharedPreferences sharedPreferences = getSharedPreferences("sort_or_random", MODE_PRIVATE);
        // Returns the saved mode, or 1 (random) when nothing has been saved yet.
        return sharedPreferences.getInt("hintSortIndex", 1);
    }

    /**
     * Row holder whose TextView is filled in by HintActivity$ViewHolder_ViewBinding through
     * ButterKnife.bind.
     */
    class ViewHolder {
        @BindView(R.id.scrollIndicatorUp)
        TextView tvContent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @BindView(com.nd.smartcan.appfactory.demo.R.id.tv_hint_sort)
    RelativeLayout rl_loading;

    @BindView(R.id.info_layout)
    RelativeLayout rl_retry;

    @BindView(R.id.rl_take_word)
    SwipeRefreshLayout srl_refresh;

    @BindView(com.nd.smartcan.appfactory.demo.R.id.iv_show_bottom)
    RelativeLayout rtNull;

    /**
     * 釋放資源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending queries held in the composite so their callbacks no longer reach
        // this activity's views.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
