/*
 * Hosts an AccountFragment in the activity_home layout, adding it only when the activity starts
 * fresh.
 */
package com.soldedor.android.classical.setting.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictActivity;
import com.soldedor.android.classical.setting.fragment.AccountFragment;
import com.nd.sdp.imapp.fix.Hack;

public class AccountActivity  extends DictActivity {
    /**
     * All three fields are assigned only in onCreateImpl on a fresh start and stay null after the
     * activity is recreated.
     */
    private transient FragmentManager fragmentManager;
    private transient FragmentTransaction transaction,replaceTransaction;

    public AccountActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
           // On recreation savedInstanceState is non-null and the fragment manager restores the
           // earlier fragment itself, so adding another here would stack a duplicate.
           if (savedInstanceState == null) {
              /**
               * Create a new Fragment to be placed in the activity layout
               */
               AccountFragment settingFragment = new AccountFragment();

               fragmentManager = getSupportFragmentManager();
               transaction = fragmentManager.beginTransaction();

               // The tag accountFragment lets other code find this instance through
               // findFragmentByTag.
               replaceTransaction = transaction.replace(R.id.fragment_container,settingFragment,
                       "accountFragment");
                   replaceTransaction.commit();
        }

    }
}
