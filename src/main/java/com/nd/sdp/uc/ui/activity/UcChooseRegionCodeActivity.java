/*
 * Lets the user pick a country or region for a mobile number from a resource string array shown
 * through SortAdapter. The picked dialing code comes back as the int extra RegionCode with
 * RESULT_OK.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.adapter.SortAdapter;
import com.nd.sdp.uc.ui.bean.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机号的国家或地区：按首字母分组的列表，选中后返回区号（extra RegionCode，如 86）
 */
public class UcChooseRegionCodeActivity extends UcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_choose_list);
        setTitle(R.string.uc_component_choose_region_code);
        // 每项为 “首字母|名称|区号”
        final List<SortModel> models = new ArrayList<>();
        for (String item : getResources().getStringArray(R.array.uc_component_region_codes)) {
            // split takes a regex, so the pipe is escaped. Each entry needs at least three parts
            // for the index 2 access.
            String[] parts = item.split("\\|");
            // The code is stored with a leading plus for display; for example, a third part of 86
            // gives the value +86.
            models.add(new SortModel(parts[1], "+" + parts[2], parts[0]));
        }
        ListView listView = (ListView) findViewById(R.id.lv_choose);
        listView.setAdapter(new SortAdapter(this, models));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // substring(1) drops the plus added above, so +86 becomes the int 86.
                data.putExtra("RegionCode", Integer.parseInt(models.get(position).getValue().substring(1)));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
