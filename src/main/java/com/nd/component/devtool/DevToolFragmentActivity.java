package com.nd.component.devtool;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.nd.component.R;
import com.nd.component.devtool.fragment.FragLazyComTrackSummary;

/**
 * The debug tool of the main component ("develop" page): the list of the lazily initialised
 * components and who asked for each.
 */
public class DevToolFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.dev_tool_container);
        setContentView(content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dev_tool_container, new FragLazyComTrackSummary())
                    .commit();
        }
    }
}
