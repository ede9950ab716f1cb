package com.nd.android.im.remind.ui.view.base;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the reminder screens: the toolbar's up arrow closes the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
