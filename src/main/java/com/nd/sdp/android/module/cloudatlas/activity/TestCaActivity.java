/*
 * Test screen whose View-taking handlers send fixed sample values to CloudAtlas, logging each call
 * first. One handler sets the component id. The others call the overloads of onEventByCompId with
 * that id, the event id, and then a label, a map, or a map plus a value.
 */
package com.nd.sdp.android.module.cloudatlas.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.cloudatlas.CloudAtlas;

import java.util.HashMap;
import java.util.Map;

public class TestCaActivity extends AppCompatActivity {

    private static final String TAG = "TestCaActivity";

    String componentId = "componentId1111";
    String id = "id1111";
    String label = "label1111";
    Map<String, String> infoMap = new HashMap<>();
    int value = 33333;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ca);

        // The map is filled here, so onEvent3 and onEvent4 always send these two entries.
        infoMap.put("aaaa","1111");
        infoMap.put("bbbb","2222");
    }

    /**
     * The onEvent handlers pass componentId explicitly, so they do not depend on this having been
     * called first.
     */
    public void setComponent(View v){

        Log.i(TAG,"setComponentId:"+componentId);
        CloudAtlas.setComponentId(componentId);

    }

    public void onEvent1(View v){
        Log.i(TAG,"onEventByCompId,componentId:"+componentId+",id:"+id);
        CloudAtlas.onEventByCompId(componentId,id);
    }
    public void onEvent2(View v){
        Log.i(TAG,"onEventByCompId,componentId:"+componentId+",id:"+id+",label:"+label);
        CloudAtlas.onEventByCompId(componentId,id,label);
    }


    public void onEvent3(View v){
        Log.i(TAG,"onEventByCompId,componentId:"+componentId+",id:"+id+",infoMap:"+infoMap);
        CloudAtlas.onEventByCompId(componentId,id,infoMap);
    }

    public void onEvent4(View v){
        Log.i(TAG,"onEventByCompId,componentId:"+componentId+",id:"+id+",infoMap:"+infoMap+",value"+value);
        // This is the fullest overload: component id, event id, the two-entry map and the integer
        // 33333.
        CloudAtlas.onEventByCompId(componentId,id,infoMap,value);
    }

}
