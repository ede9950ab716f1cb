/*
 * Keeps the device's public IP address current by querying the service's ip endpoint. init starts
 * a dedicated "ca_ip" handler thread and registers a connectivity receiver. Each change to an
 * available network posts a lookup to that thread, whose result goes to CloudAtlasImpl.setIp,
 * while losing the network clears the stored IP. resolveNetIpSync does the same lookup on the
 * caller's thread and stores the result in the current RunningEnv instead. resolveNetIp does
 * nothing until init has run.
 */
package com.nd.cloudatlas.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;

import com.nd.cloudatlas.CloudAtlasImpl;
import com.nd.cloudatlas.CollectedDataPersister;
import com.nd.cloudatlas.ENV_TYPE;
import com.nd.cloudatlas.data.RunningEnv;
import com.nd.cloudatlas.debug.DebugHelper;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络状况监测
 */
public final class NetworkResolver {
    /**
     * Bound to the ca_ip thread's looper, so posted lookups run there one at a time in posting
     * order. A burst of connectivity changes therefore queues sequential requests instead of
     * running them in parallel.
     */
    private static Handler sUploadHelper;
    /**
     * Guards init so the thread is created and the receiver registered only on the first call.
     */
    private static boolean sHasInit = false;
    private static BroadcastReceiver sReceiver = new BroadcastReceiver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                LogProxy.d("网络状态改变，获取ip");
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // A null NetworkInfo means no active network. Both that case and an unavailable
                // network clear the IP instead of attempting a lookup.
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    LogProxy.d("当前网络：" + name);
                    resolveNetIp();
                } else {
                    LogProxy.d("无可用网络");
                    CloudAtlasImpl.setIp(null);
                }
            }
        }
    };

    private NetworkResolver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化上下文，需要调用
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        if (!sHasInit) {
            HandlerThread uploadThread = new HandlerThread("ca_ip"); //专用于ip地址
            uploadThread.start();
            sUploadHelper = new Handler(uploadThread.getLooper());
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered with the context passed to the first call; later calls with other
            // contexts register nothing.
            context.registerReceiver(sReceiver, filter);
            sHasInit = true;
        }
    }

    private static String getIp(){
        InputStream inStream = null;
        String ipStr = null;
        URL infoUrl = null;
        HttpURLConnection urlconn = null;
        try {
            infoUrl = new URL(ENV_TYPE.FORMAL.getHost() + "v0.1/ip");
            URLConnection connection = infoUrl.openConnection();
            urlconn = (HttpURLConnection) connection;
            // A lookup can block its thread for up to 20 s to connect plus up to 10 s for each
            // read wait.
            urlconn.setConnectTimeout(20000);
            urlconn.setReadTimeout(10000);
            // Any status other than 200 leaves the result null without reading the body.
            if(urlconn.getResponseCode() == 200){
                inStream = urlconn.getInputStream();
                //将输入流转换为字符串
                BufferedReader reader = new BufferedReader(new InputStreamReader( inStream, "utf-8"));
                StringBuilder sb = new StringBuilder();

                // Lines are joined without separators, which leaves a JSON body such as
                // {"ip":"..."} parseable.
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        sb.append(line);
                }
                JSONObject jsonObject = new JSONObject(sb.toString());
                // A missing or JSON-null ip field leaves the result null, as do a non-200 status
                // and every exception caught below.
                if(!jsonObject.isNull("ip")){
                    ipStr = jsonObject.getString("ip");
                }
            }
        } catch (MalformedURLException e) {
            LogProxy.w(e.getMessage());
            LogProxy.e("resolveNetIp MalformedURLException",e);
        } catch (UnsupportedEncodingException e) {
            LogProxy.w(e.getMessage());
            LogProxy.e("resolveNetIp UnsupportedEncodingException",e);
        } catch (IOException e) {
            LogProxy.w(e.getMessage());
            LogProxy.e("resolveNetIp IOException",e);
        } catch (JSONException e) {
            LogProxy.w(e.getMessage());
            LogProxy.e("resolveNetIp JSONException",e);
        } finally {
            // The connection is disconnected on both branches, after the stream has been closed
            // when one was opened.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    LogProxy.w(e.getMessage());
                    LogProxy.e("resolveNetIp closeinStream IOException", e);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogProxy.e("resolveNetIp closeinStream Exception",e);
                }
                finally {
                    urlconn.disconnect();
                }
            }
            else{
                urlconn.disconnect();
            }

        }
        LogProxy.d("ip:" + ipStr);
        return ipStr;
    }

    public static void resolveNetIpSync() {
        try {
            RunningEnv currentEnv = CollectedDataPersister.getCurrentEnv();
            // Runs the request on the calling thread, blocking it for the whole lookup, unlike
            // resolveNetIp.
            currentEnv.setIp(getIp());
        } catch (Exception e) {
            LogProxy.w(e.getMessage());
            // Failures are passed to ExceptionReporter and logged, then swallowed, except in debug
            // mode where the exception is rethrown to the caller.
            ExceptionReporter.onSdkException(8);
            if (DebugHelper.isDebugMode()) {
                throw e;
            }
        }
    }

    /**
     * 开启新线程获取ip
     */
    public static void resolveNetIp() {
        // Skipped silently before init, since the handler does not exist yet.
        if (sHasInit) {
            sUploadHelper.post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    String ip = getIp();
                    CloudAtlasImpl.setIp(ip);
                }
            });
        }
    }

}
