package com.nd.commonResource.activity;

import android.app.Activity;

/**
 * The common resources' screen base that BaseHeaderActivity extends (it is not in the tree):
 * a plain Activity, as BaseHeaderActivity uses only findViewById and finish from it.
 */
public class BaseActivity extends Activity {
}
