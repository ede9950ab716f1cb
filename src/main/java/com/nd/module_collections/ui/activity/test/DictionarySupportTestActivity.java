/*
 * A test screen with two full-width buttons that open the catalog page for one fixed dictionary
 * source through AppFactory page routing. One button adds sort=score,time to the page URI; the
 * other leaves sort out.
 */
package com.nd.module_collections.ui.activity.test;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Test page of the collections' dictionary support: opens the catalog pages of a dictionary, as
 * the dictionary opens them (by score, then time, and by time).
 */
public class DictionarySupportTestActivity extends CommonBaseCompatActivity {

    /**
     * Ends in "source=", so the source is appended raw, without URL encoding. Any further query
     * pairs follow it with "&".
     */
    private static final String CATALOG_PAGE = "cmp://com.nd.social.collection/collection_catalog_page?from=dictionary&source=";
    private static final String SOURCE = "新编学生字典";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_test_main);
        ViewGroup root = (ViewGroup) findViewById(R.id.rootLayout);
        // For example, this builds CATALOG_PAGE + SOURCE + "&sort=score,time"; the second button
        // uses CATALOG_PAGE + SOURCE alone.
        addButton(root, SOURCE + " (score,time)", CATALOG_PAGE + SOURCE + "&sort=score,time");
        addButton(root, SOURCE + " (time)", CATALOG_PAGE + SOURCE);
    }

    /**
     * Each button is appended at the end of root, in call order, at full width and wrapping
     * height. A click routes to the page captured here.
     */
    private void addButton(ViewGroup root, String text, final String page) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(DictionarySupportTestActivity.this, page);
            }
        });
        root.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
