/*
 * Demo screen for exercising the APM library by hand. Toggle buttons switch block, network and
 * crash monitoring on and off through PlutoApm. Plain buttons trigger test events: a five-second
 * main-thread sleep, a divide-by-zero crash, a manually reported network record, an OkHttp GET
 * through the APM interceptor when one is found, a unique-ID change and PlutoApm.setDebug(true).
 * onCreate wires every view to this activity, which dispatches by view ID in onClick and
 * onCheckedChanged.
 */
package com.nd.apmfunction;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.pluto.apm.PlutoApm;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.transition.InvadeNetworkSupport;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FunctionActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "FunctionActivity";
    private ToggleButton btn_switch_block;
    private ToggleButton btn_switch_network;
    private ToggleButton btn_switch_crash;
    /**
     * Starts at 1 and is incremented before each setUniqueID call, so the first switch sends "2",
     * the next "3", and so on.
     */
    int uid=1;
    /**
     * Set on the first successful lookup in httpGet; it stays null if no interceptor matches, and
     * then every later call searches again.
     */
    Interceptor apmOkHttp3Interceptor=null;

    public FunctionActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        findViewById(R.id.btn_block).setOnClickListener(this);
        findViewById(R.id.btn_okhttp_get).setOnClickListener(this);
        findViewById(R.id.btn_http_submit).setOnClickListener(this);
        findViewById(R.id.btn_crash).setOnClickListener(this);
        findViewById(R.id.btn_switch_uid).setOnClickListener(this);
        findViewById(R.id.btn_print_logcat).setOnClickListener(this);
        btn_switch_block = (ToggleButton) findViewById(R.id.btn_switch_block);
        btn_switch_block.setOnCheckedChangeListener(this);
        btn_switch_network = (ToggleButton) findViewById(R.id.btn_switch_network);
        btn_switch_network.setOnCheckedChangeListener(this);
        btn_switch_crash = (ToggleButton) findViewById(R.id.btn_switch_crash);
        btn_switch_crash.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each toggle first shows its new state as a message, then enables or disables the
        // matching monitor; other IDs are ignored.
        int id = compoundButton.getId();
        if (id == R.id.btn_switch_block) {
            RemindUtils.instance.showMessage(this, "btn_switch_block=" + isChecked);
            if(isChecked){
                PlutoApm.enableBlockMonitor();
            }else {
                PlutoApm.disableBlockMonitor();
            }
        } else if (id == R.id.btn_switch_network) {
            RemindUtils.instance.showMessage(this, "btn_switch_network=" + isChecked);
            if(isChecked){
                PlutoApm.enableNetworkMonitor();
            }else {
                PlutoApm.disableNetworkMonitor();
            }
        } else if (id == R.id.btn_switch_crash) {
            RemindUtils.instance.showMessage(this, "btn_switch_crash=" + isChecked);
            if(isChecked){
                PlutoApm.enableCrashMonitor();
            }else {
                PlutoApm.disableCrashMonitor();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_block) {
            makeAnr();
        } else if (id == R.id.btn_http_submit) {
            httpSubmit();
        } else if (id == R.id.btn_okhttp_get) {
            httpGet();
        } else if (id == R.id.btn_crash) {
            makeCrash();
        } else if (id == R.id.btn_switch_uid) {
            switchUid();
        } else if (id == R.id.btn_print_logcat) {
            printLogcat();
        }
    }

    private void httpSubmit() {
        // Reports a fixed sample request record straight to the network collector, without making
        // any real network call.
        InvadeNetworkSupport.collectNetwork(FunctionActivity.this,"http://apm-sample.example","Get","nonono",300,1000,400,100,null,null);
    }

    private void printLogcat() {
        PlutoApm.setDebug(true);
    }

    private void switchUid() {
        uid++;
        PlutoApm.setUniqueID(String.valueOf(uid));
    }

    public void httpGet() {
        if(apmOkHttp3Interceptor==null) {
            // The loaded interceptors are matched only by simple class name, so only a class named
            // exactly ApmOkHttp3Interceptor is picked.
            Iterator<Interceptor> iter = AnnotationServiceLoader.load(Interceptor.class).iterator();
            if (iter != null) {
                while (iter.hasNext()) {//遍历所有拦截器注入器
                    Interceptor temp = iter.next();
                    if (temp!=null&&"ApmOkHttp3Interceptor".equals(temp.getClass().getSimpleName())) {
                        apmOkHttp3Interceptor = temp;
                        break;
                    }
                }
            }
        }
        // If no matching interceptor was found, the client is built without one.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (apmOkHttp3Interceptor != null) {
            builder.addInterceptor(apmOkHttp3Interceptor);
        }
        // A fresh client is built on every call; only the interceptor instance is kept between
        // calls.
        OkHttpClient client = builder.build();
        Request request = new Request.Builder()
                .addHeader("t1","1111")
                .addHeader("t2","2222")
                .addHeader("t3","3333")
                .addHeader("t4","4444")
                .get()
                .url("https://www.baidu.com")
                .build();

        final Call call = client.newCall(request);
        // enqueue returns at once and OkHttp runs the callbacks on its own threads, where they
        // only log the outcome.
        call.enqueue(new Callback() {
            private final static String TAG = "HttpGet";

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory, and the text is logged at error level
                // under the HttpGet tag.
                String json = response.body().string();
                Log.e(TAG, json);
            }
        });
    }

    private void makeAnr() {
        try {
            // onClick runs on the main thread, so this 5 * 1000 ms sleep freezes the UI for five
            // seconds.
            Thread.sleep(5 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void makeCrash() {
        // Integer division by zero throws ArithmeticException, which nothing here catches, so it
        // propagates as an uncaught exception.
        int o = 1/0;
    }

}
