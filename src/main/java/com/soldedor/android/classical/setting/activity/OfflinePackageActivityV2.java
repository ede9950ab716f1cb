/*
 * Shows the list of offline packages returned by the HTTP service, switching between loading,
 * retry/empty, content and pay panels around it. onCreateInit sets up the pay layout, the list
 * adapter and pull-to-refresh, then calls getUpdatePackageInfo. That method's callback filters the
 * response, replaces mPackageList and refreshes the adapter, which reads mPackageList directly.
 * Each row can ask the activity to swap the content panel for the pay layout or to show a re-login
 * dialog, and a successful payment swaps them back. Network subscriptions are collected in
 * mCompositeSubscription and dropped in onDestroy.
 */
package com.soldedor.android.classical.setting.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.base.LoadDataView;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.OfflinePackageEntity;
import com.soldedor.android.classical.pay.PayLayout;
import com.soldedor.android.classical.setting.widget.OfflinePackageItem;
import com.soldedor.android.classical.utils.RxUtil;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.PayReLoginDialog;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 离线包管理
 */
public class OfflinePackageActivityV2 extends DictWrapActivity implements View.OnClickListener, LoadDataView {
   private static final String TAG = OfflinePackageActivityV2.class.getSimpleName();


   @BindView(R.id.ll_tips)
   LinearLayout ll_loading;
   @BindView(R.id.ll_cancle_layout)
   LinearLayout ll_retry;
   @BindView(R.id.tv_call_and_copy)
   TextView tvRetryTip;
   @BindView(R.id.rl_take_word)
   SwipeRefreshLayout srl_refresh;
   @BindView(R.id.toolbar)
   CommonToolBar mToolBar;

   @BindView(R.id.lv_offline_package)
   ListView mLvOfflinePackage;
   @BindView(R.id.pay_layout)
   PayLayout mPayLayout;
   @BindView(R.id.ll_offline_content)
   LinearLayout mLlOfflineContent;

   private PayReLoginDialog mPayReLoginDialog;

   /**
    * Replaced as a whole on each successful query, and null if the service returns null; the
    * adapter reads it on every getCount and getView call.
    */
   public List<OfflinePackageEntity.OfflinepkgInfo> mPackageList = new ArrayList<>();

   private OfflinePackageAdatper mAdapter;

   /**
    * String resource shown by showRetry, where 0 keeps the layout's own text. Only the
    * empty-result path sets it and nothing resets it, so once set, a later failure shows the same
    * empty-list message.
    */
   private int errorTip;

   private CompositeSubscription mCompositeSubscription;

   @Override
   protected int getLayout() {
      return R.layout.activity_offline_package;
   }

   @Override
   protected void onCreateInit(Bundle savedInstanceState) {
      super.onCreateInit(savedInstanceState);
      // The container must exist before the first getUpdatePackageInfo call below, which adds its
      // subscription to it.
      mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
      mToolBar.setTitle(getString(R.string.offline_package_download));

      mPayLayout.setFreeTipVisible(true);
      mPayLayout.setFreeTip(getString(R.string.dict_offline_activate_tip));
      // Payment success hides the pay panel and restores the list content; a failed payment leaves
      // the pay panel showing.
      mPayLayout.setOnPayStateListener(new PayLayout.OnPayStateListener() {
         @Override
         public void onPaySuccess() {
            mPayLayout.setVisibility(View.GONE);
            mLlOfflineContent.setVisibility(View.VISIBLE);
         }

         @Override
         public void onPayFail() {

         }
      });


      mAdapter = new OfflinePackageAdatper();
      mLvOfflinePackage.setAdapter(mAdapter);
      // The gesture re-runs the same query. It only works while the retry panel is up, because
      // hideRetry disables the layout and showRetry enables it.
      srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
            getUpdatePackageInfo();
         }
      });
      getUpdatePackageInfo();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Runs on every resume, not only on create, so the pay layout re-checks its state whenever
      // the user comes back to this screen.
      if (mPayLayout != null) {
         mPayLayout.checkWXPayState();
      }
   }

   /**
    * 查询离线包升级信息
    */
   private void getUpdatePackageInfo() {
      // Hiding retry also disables pull-to-refresh during the request; both callbacks call
      // hideLoading, which also stops the swipe spinner.
      hideRetry();
      showLoading();
      // The request is sent with an empty parameter list.
      List<OfflinePackageEntity.ParamItems> paramItems = new ArrayList<>();
      Subscription subscription = DictServiceFactory.getFactory().getHttpApi(this).postOfflinepkgUpdateInfo(paramItems, new CommandCallback<List<OfflinePackageEntity.OfflinepkgInfo>>() {
         @Override
         public void onSuccess(List<OfflinePackageEntity.OfflinepkgInfo> offlinepkgInfos) {
            hideLoading();
            // Filtering happens before the list is assigned, so the adapter never sees null
            // entries or zero-size packages; a response holding a null entry, a size-0 package and
            // a size-5 package leaves one row.
            offlinepkgInfos = filterOffLinePkg(offlinepkgInfos);
            mPackageList = offlinepkgInfos;
            mAdapter.notifyDataSetChanged();
            // A null or empty result is handled like a failure: the empty-package message is
            // stored and the retry panel is shown, which re-enables pull-to-refresh.
            if (mPackageList == null || mPackageList.isEmpty()) {
               errorTip = R.string.empty_offline_packages;
               showRetry();
            }
         }

         @Override
         public void onFail(Throwable e) {
            Log.i(TAG, "Exception", e);
            hideLoading();
            // errorTip is not changed here, so the tip shows whatever message was last set.
            showRetry();
         }
      });
      // Adding the subscription to the composite lets onDestroy cancel a request that is still
      // running.
      mCompositeSubscription.add(subscription);
   }

   /**
    * 过滤掉为空或大小不大于0的离线包
    */
   private List<OfflinePackageEntity.OfflinepkgInfo> filterOffLinePkg(List<OfflinePackageEntity.OfflinepkgInfo> packages) {
      // Returns null unchanged. Otherwise returns a new list holding only the non-null entries
      // with getSize() > 0, in their original order.
      if (packages != null) {
         List<OfflinePackageEntity.OfflinepkgInfo> packageList = new ArrayList<>();
         for (int i = 0; i < packages.size(); i++) {
            OfflinePackageEntity.OfflinepkgInfo info = packages.get(i);
            if (info != null && info.getSize() > 0) {
               packageList.add(info);
            }
         }
         packages = packageList;
      }
      return packages;
   }

   @Override
   public void showLoading() {
      ll_loading.setVisibility(View.VISIBLE);
   }

   @Override
   public void hideLoading() {
      srl_refresh.setRefreshing(false);
      ll_loading.setVisibility(View.GONE);
   }

   @Override
   public void showRetry() {
      ll_retry.setVisibility(View.VISIBLE);
      srl_refresh.setEnabled(true);
      // Zero means no message was chosen, so the layout's text stays.
      if (errorTip != 0) {
         tvRetryTip.setText(errorTip);
      }
   }

   @Override
   public void hideRetry() {
      ll_retry.setVisibility(View.GONE);
      srl_refresh.setEnabled(false);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Cancels pending requests so their callbacks do not reach views after the activity is
      // destroyed.
      RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
   }

   /**
    * Adapter over the outer mPackageList with no copy of its own; calling notifyDataSetChanged
    * after the list is replaced is what makes new data appear.
    */
   public class OfflinePackageAdatper extends BaseAdapter {
      private static final String DOWNLOAD_LIST = "DOWNLOAD_LIST";

      private boolean isReaderDownload = false;

      @Override
      public int getCount() {
         // A null list and an empty list both give zero rows.
         return mPackageList != null && mPackageList.size() > 0 ? mPackageList.size() : 0;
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
      public View getView(int position, View convertView, ViewGroup parent) {
         OfflinePackageItem packageItem = null;
         // A new OfflinePackageItem stores itself as its own tag, so a recycled convertView
         // returns the same item through getTag.
         if (convertView == null) {
            convertView = new OfflinePackageItem(OfflinePackageActivityV2.this);
            packageItem = (OfflinePackageItem) convertView;
            convertView.setTag(packageItem);
         } else {
            packageItem = (OfflinePackageItem) convertView.getTag();
         }
         packageItem.setData(mPackageList.get(position));
         // A fresh listener is set on every bind and replaces the one left from the row's previous
         // position.
         packageItem.setOnOfflineItemClickListener(new OfflinePackageItem.OnOfflineItemClickListener() {
            @Override
            public void OnShowPayLayout() {
               mLlOfflineContent.setVisibility(View.GONE);
               mPayLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnShowReloginDialog() {
               // The dialog is created once and then reused; its listener is attached only when it
               // is created.
               if (mPayReLoginDialog == null) {
                  mPayReLoginDialog = new PayReLoginDialog();
                  mPayReLoginDialog.setOnReLoginClickListener(new PayReLoginDialog.OnReLoginClickListener() {
                     @Override
                     public void onReLogin() {
                        // The login page opens only when no user is signed in.
                        if (UCManager.getInstance().getCurrentUser() == null) {
                           AppFactory.instance().goPage(mActivity, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
                        }
                     }

                     @Override
                     public void onDialogCancel() {
                        if (mPayLayout != null) {
                           mPayLayout.setLoginTip();
                        }
                     }
                  });
               }
               // Shows the dialog only when it is not already added, visible or being removed, so
               // repeated taps do not add the same fragment twice.
               if (!mPayReLoginDialog.isAdded() && !mPayReLoginDialog.isVisible() && !mPayReLoginDialog.isRemoving()) {
                  mPayReLoginDialog.show(getSupportFragmentManager(), "");
               }
            }
         });
         // The last row hides its divider and every other row shows one.
         if (getCount() > 0) {
            if (position == mPackageList.size() - 1) {
               packageItem.setItemDivideEnable(false);
            } else {
               packageItem.setItemDivideEnable(true);
            }
         }

         return convertView;
      }
   }
}
