/*
 * Turns an asynchronous CacheDao list fetch into a blocking query for a list provider. Each query
 * builds a new DefaultCacheDao whose list definition uses the configured URL and expiry. The dao's
 * listAllData starts the fetch with a DefaultListener and waits on a latch for that listener's
 * first callback. The listener and dao share mList and mBegin. The received JSON strings are
 * converted to maps and wrapped in a ListCursor, or null is returned when nothing arrived. Queries
 * must run off the main thread.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.os.Handler;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * 用同步的方式实现的 DataProvider<br>
 * 注意：<br>
 * 1 . 必须外部在 工作线程调用 query 各种方法<br>
 * 2 . 底层实现是 使用 DefaultCacheDao<br>
 * 3 . 无论传入多少过滤方式，最终都会链接到默认的 DefaultCacheDao 中去<br>
 */
public class DefaultCacheDaoListDataProvider extends ListDataProviderBase{
    private final static String TAG = "DefaultCacheDaoDataProviderBase";

    private String mName;
    
    /**
     * Private copy of the filters given to the constructor, or null when they were null.
     * getProviderFilter hands out clones of it.
     */
    private ArrayList<String> mFilterList;
    
    private String mUrl;
    
    /**
     * Latest list delivered by a callback. listAllData resets it to null before each fetch and
     * reads it after the wait.
     */
    private List<String> mList;

    /** 过期时间 */
    private int mExpireTime = 60*10 ; 
    
    /**
     * Replaced on every query and not read elsewhere in this class.
     */
    private DefaultCacheDao mCacheDao;
    
    /**
     * Recreated per request under the provider lock; callbacks count it down, and the first of
     * cache data, server data, error or done releases the waiter.
     */
    private CountDownLatch mBegin ;
    

    class DefaultListener implements IListDataRetrieveListener<String>{
        
        DefaultListener(){
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return null;
        }

        @Override
        public void onCacheDataRetrieve(List<String> dataList,
                Map<String, Object> params, boolean fromWeb) {
            Logger.i(TAG ,
                    "IListDataRetrieveListener : onCacheDataRetrieve");

            // Cache results release the waiter at once, so a query can return cached rows before
            // any server data arrives.
            mList = dataList;
            mBegin.countDown();
        }

        @Override
        public void onServerDataRetrieve(List<String> dataList,
                Map<String, Object> params) {
            Logger.i(TAG ,
                    "IListDataRetrieveListener : onServerDataRetrieve");
            
            // Because the latch count is one, a server callback that comes after a cache callback
            // no longer wakes the waiter. It still replaces mList and calls notifyChange.
            mList = dataList;
            
            notifyChange();
            mBegin.countDown();
        }

        @Override
        public void onException(Exception exception) {
            // mList is not touched, so unless an earlier callback set it, listAllData returns
            // null.
            Logger.w(TAG , "IListDataRetrieveListener : onException , " +
        			exception.getMessage());
            exception.printStackTrace();
            mBegin.countDown();
        }

        @Override
        public void done(){
            Logger.i(TAG ,
                    "IListDataRetrieveListener : done");
            mBegin.countDown();
        }
        
    }    
    
    class DefaultCacheDao extends CacheDao<String>{

        DefaultCacheDao(){
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected String getResourceUri(){
            return null;
        }

        /**
         * 重新定义了默认的 DataSourceDefine<br>
         * 主要是用来控制链接的值
         */
        @Override
        protected DataSourceDefine getDefaultListDefine(){
            return super.getDefaultListDefine()
                        .withApi(mUrl)
                        .withExpire(mExpireTime)
                        ;
        }
        
        /**
         * Holds the provider lock for the whole fetch and parse, so the shared mList and mBegin
         * belong to one request at a time. It returns null on empty data, interruption, JSON
         * errors, or a 10 second timeout with nothing received. Example: mList ["{\"id\":1}"]
         * gives [{id="1"}].
         */
        public List<HashMap<String, String>> listAllData(IListDataRetrieveListener<String> listener, Map<String, Object> params, boolean pauseForNetWork){
            
            synchronized (DefaultCacheDaoListDataProvider.this) {
                
                try {
                    mBegin = new CountDownLatch(1);
                    mList = null;
                    super.list(listener, params, pauseForNetWork);
                    // 最多等待 10 秒的回调结果
                    mBegin.await(10,  TimeUnit.SECONDS);
                    
                    if(mList != null && !mList.isEmpty()){
                        List<HashMap<String, String>> listData = new ArrayList<HashMap<String,String>>();
                        
                        for(int i = 0 ,len = mList.size() ; i < len ;i ++){
                            String info = mList.get(i);
                            Map<String, String> tmpData = DataProviderUtils.Json2Map(info);
                            // Json2Map returns a HashMap, so the cast holds. An empty string
                            // element yields a null entry in the result.
                            listData.add((HashMap<String, String>) tmpData);
                        }
                        return listData;
                    }
                    else{
                        return null;
                    }
                    
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Logger.w(TAG, "catch InterruptedException : "+e.getMessage());
                }catch (JSONException e) {
                    e.printStackTrace();
                    Logger.w(TAG, "catch JSONException : "+e.getMessage());
                }
            }
            
            return null;
        }
    }

    /**
     * 构造函数.<br>
     * @param name 提供者的名字
     * @param filter 提供者的过滤方式
     * @param url
     * @param expire
     */
    public DefaultCacheDaoListDataProvider(String name, List<String> filter, String url,
            int expire){
        
        // Invalid names or filters and an empty URL throw IllegalStateException before any field
        // is set.
        DataProviderUtils.checkParamValid(name, filter);
        if(TextUtils.isEmpty(url)){
            throw new IllegalStateException("url 为空");
        }
        
        mName = name;
        if(filter != null){
            this.mFilterList = new ArrayList<String>(filter);
        }
        this.mUrl = url;
        
        // 600 is both the default and the floor. Example: expire 300 keeps 600, while 1200 sets
        // 1200.
        if(expire > 60 * 10 ){
            mExpireTime = expire;
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getProviderFilter() {
        // Cloning keeps callers from changing the internal filter list.
        return mFilterList != null ? (ArrayList<String>)mFilterList.clone() : null;
    }

    @Override
    public String getProviderName() {
        return mName;
    }

    /**
     * Blocks the calling worker thread for up to 10 seconds. It returns null instead of an empty
     * cursor when no rows come back.
     */
    @Override
    public ICursor query() {
        // 不允许在主线程调用
        DataProviderUtils.checkIsNotMianLoop();
        
        
        // A new dao per call; queries on one provider share mList and mBegin, so each dao locks
        // the provider.
        mCacheDao = new DefaultCacheDao();
        // No parameters are passed, and pauseForNetWork is false.
        List<HashMap<String, String>> list = mCacheDao.listAllData(new DefaultListener(), null, false);
        ListCursor dbCursor = null;
        // 检测数据
        if(list != null && !list.isEmpty()){
            dbCursor = new ListCursor(list);
        }
        else{
            Logger.w(TAG, "query 返回数据为空");
        }
        return dbCursor;
    }
    
    /**
     * Copies args into the request parameters. It then adds "offset" when offset is 0 or more and
     * "limit" when maxSize is positive, replacing any same-named args. Example: offset 0 with
     * maxSize 0 sends only offset=0.
     */
    @Override
    public ICursor query(Map<String, String> args, int offset, int maxSize) {
        DataProviderUtils.checkIsNotMianLoop();
        
        mCacheDao = new DefaultCacheDao();
        Map<String, Object> params = new HashMap<String, Object>();
        if(args != null && ! args.isEmpty()){
            for(Map.Entry<String, String> tmpArg : args.entrySet()){
                params.put(tmpArg.getKey(), tmpArg.getValue());
            }
        }
        
        if(offset >= 0){
            params.put("offset", offset);
        }
        
        if(maxSize > 0){
            params.put("limit", maxSize);
        }
        
        List<HashMap<String, String>> list = mCacheDao.listAllData(new DefaultListener(), params, false);
        ListCursor dbCursor = null;
        // 检测数据
        if(list != null && !list.isEmpty()){
            dbCursor = new ListCursor(list);
        }
        else{
            Logger.w(TAG, "query 返回数据为空");
        }
        return dbCursor;
    }
    /**
     * After this, getProviderFilter returns an empty list rather than null.
     */
    @Override
    public void onDestroy() {
        if(mFilterList != null){
            mFilterList.clear();
        }
        super.onDestroy();
    }
}
