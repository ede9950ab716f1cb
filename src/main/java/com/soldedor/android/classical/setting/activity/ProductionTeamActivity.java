/*
 * Shows a static HTML page bundled with the app under a titled toolbar.
 */
package com.soldedor.android.classical.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.view.CommonToolBar;

public class ProductionTeamActivity extends DictWrapActivity implements View.OnClickListener {
   @BindView(R.id.toolbar)
   CommonToolBar mToolBar;

   @BindView(R.id.wv_produciton_team)
   WebView mWvContent;

   @Override
   protected void onCreateInit(Bundle savedInstanceState) {
      mToolBar.setTitle(getString(R.string.dict_title_productionteam));
      mWvContent.loadUrl("file:///android_asset/production_team.html");
   }

   @Override
   protected int getLayout() {
      return R.layout.activity_production_team;
   }
}
