/*
 * Holds the shared state and default behaviour of data sources: paging counters, alias and
 * action-field maps, the JS converter file and context, bound arguments and two result slots.
 * mResult keeps the latest page and mAllResult gathers every page. Subclasses fill mResult and
 * pass it to addToAllResult, which creates the gathering result from the page's own class on first
 * use and copies the page's metadata into it. bindData rewrites ${name} placeholders inside the
 * raw definition map. reset puts mPage back to -1 and clears both slots.
 */
package com.nd.smartcan.datalayer;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * DataSource 基类.
 */
public abstract class DataSourceBase implements IDataSource {

    /**
     * -1 means no page has been loaded yet; CombineDataSource uses it to tell apart children that
     * were never loaded.
     */
    protected int mPage = -1;
    protected int mPageSize = 100;
    protected boolean mHasNextSource = false;
    protected boolean mHaveNextPage;
    protected Map<String, Object> mBindParam;
    protected IDataResult mAllResult;
    protected Map<String, String> mAlias;
    protected Map<String, String> mActionField;
    private IDataResult mListMapResult;
    protected IDataResult mResult;
    protected int mLastPageCondition;

    public DataSourceBase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getLastPageCondition() {
        return mLastPageCondition;
    }

    @Override
    public void setLastPageCondition(int lastPageCondition) {
        mLastPageCondition = lastPageCondition;
    }

    @Override
    public void setPageSize(int pagesize) {
        mPageSize = pagesize;
    }

    @Override
    public int getPageSize() {
        return mPageSize;
    }
    @Override
    public int getPage() {
        return mPage;
    }

    @Override
    public void setAlias(Map<String, String> alias) {
        mAlias = alias;
    }

    @Override
    public void setActionField(Map<String, String> actionField) {
        mActionField = actionField;
    }

    @Override
    public synchronized IDataResult result() {
        // With nothing gathered, the fallback from allResult is a new empty ListMapResult that is
        // not stored, so each such call returns a different object.
        if (mAllResult != null) {
            return mAllResult;
        } else if (mListMapResult != null){
            mListMapResult.setJsConvertFile(mJsConvertFile);
            if (mJsContext != null) {
                mListMapResult.setJsContext(mJsContext);
            }
            return mListMapResult;
        } else {
            return this.allResult();
        }
    }

    @Override
    public IDataResult allResult() {
        return mAllResult != null ? mAllResult : new ListMapResult();
    }

    /**
     * 把Map加入列表中
     * @param res 包含若干个Map节点的List
     */
    public void addResult(List<Map<String, Object>> res) {
        for (Map<String, Object> theMap : res) {
            MapObject theObj = new MapObject(theMap);
            mResult.addItem(theObj);
            mAllResult.addItem(theObj);
        }
    }

    @Override
    public void addToAllResult(IDataResult iDataResult) {
        //not exist create
        //exist append
        if (mAllResult == null) {
            try {
                // Builds the gathering result through the page class's no-argument constructor so
                // it has the same type. On failure a warning is logged and mAllResult stays null.
                mAllResult= iDataResult.getClass().newInstance();
            } catch (InstantiationException e) {
                Logger.w(this.getClass(), "" + e.getMessage());
            } catch (IllegalAccessException e) {
                Logger.w(this.getClass(), "" + e.getMessage());
            }
        }
        // Items are appended, while total, page, hasNextSource and canLoadMore are overwritten
        // with the latest page's values. For example, after pages 0 and 1 of 20 items each, the
        // result holds 40 items and reports page 1.
        mAllResult.addResult(iDataResult.allItems());
        mAllResult.setTotal(iDataResult.total());
        mAllResult.setPage(iDataResult.getPage());
        mAllResult.setPageSize(mPageSize);
        mAllResult.setHasNextSource(iDataResult.hasNextSource());
        mAllResult.setCanLoadMoreInCurrentDs(iDataResult.canLoadMoreInCurrentDs());
        mAllResult.setAlias(mAlias);
        mAllResult.setActionField(mActionField);
        mAllResult.setJsConvertFile(mJsConvertFile);
        mAllResult.setGlobal(iDataResult.getGlobal());
        if (mJsContext != null) {
            mAllResult.setJsContext(mJsContext);
        }
    }

    protected void clearAllResult() {
        mAllResult = null;
    }

    @Override
    public void bindArgument(String arg, Object value) {
        if (mBindParam == null) {
            mBindParam = new HashMap<>();
        }
        // The stored key wraps the name, so "uid" becomes "${uid}", matching the placeholder form
        // in definitions; binding the same name again replaces its value.
        mBindParam.put(String.format("${%1$s}", arg), value);
    }

    /**
     * Default refresh, cache and cancel behaviour: there is no refresh result, the cache never
     * expires and there is nothing to cancel.
     */
    @Override
    public boolean hasRefreshResult() {
        return false;
    }

    @Override
    public void useRefreshResult() {

    }

    @Override
    public boolean cacheExpire() {
        return false;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void reset() {
        mPage = -1;
        // Both slots are cleared, so the next addToAllResult starts a new gathering result.
        mResult = mAllResult = null;
    }

    protected String mJsConvertFile = null;
    protected Object mJsContext = null;

    @Override
    public void setJsConvertorFile(String jsfile) {
        mJsConvertFile = jsfile;
    }

    @Override
    public void setJsContext(Object context) {
        mJsContext = context;
    }

    @Override
    public String getJsConvertorFile() {
        return mJsConvertFile;
    }

    @Override
    public Object getJsContext() {
        return mJsContext;
    }

    @Override
    public void bindData(Map<String, String> dataMap, String ... params) {
        if (params == null || dataMap == null) {
            return;
        }
        // Matches ${word}; group 1 is the name that is looked up in dataMap.
        String regEx="\\$\\{(\\w+)\\}";
        Pattern p = Pattern.compile(regEx);
        for (String s : params) {
            // Each param is a dotted path into mRawDefine. For example, "api.url" reads
            // mRawDefine.get("api").get("url"). The walk stops at a missing key or at a node that
            // is not a map, and parent and lastKey track the map holding the last node reached.
            String[] keys = s.split("\\.");
            Object o = this.mRawDefine;
            Object parent = null;
            String lastKey = null;
            for (String key : keys) {
                if (o != null) {
                    parent = o;
                    lastKey = key;
                    o = o instanceof Map ? ((Map)o).get(key) : null;
                } else {
                    break;
                }
            }
            // Only a string leaf is rewritten, and the new string is put back into the definition
            // map in place. Names missing from dataMap keep their placeholder, so "/u/${uid}" with
            // uid=7 becomes "/u/7".
            if (o instanceof String ) {
                String str = (String) o;
                Matcher m = p.matcher((String)o);
                while(m.find()) {
                    String toReplaceString = m.group(1);
                    String value = dataMap.get(m.group(1));
                    if (value != null) {
                        str = str.replace("${" + toReplaceString + "}", value);
                    }
                }
                ((Map) parent).put(lastKey, str);
            }
        }
    }

    protected Map<String, Object> mRawDefine;

    /**
     * Set Raw Define Map
     * @param ds Json Def
     */
    @Override
    public void setRawDefine(Map<String, Object> ds) {
        mRawDefine = ds;
    }

    /**
     * Options are not supported here: setting is ignored and getOptions returns null.
     */
    @Override
    public void setOptions(Map<String, Object> options) {

    }

    @Override
    public Map<String, Object> getOptions() {
        return null;
    }

    @Override
    public void clearOptions() {

    }

    /**
     * 应用上一层数据源(或业务)传递来的过滤条件
     * @param param
     */
    @Override
    public void applyParam(Map<String, Object> param) {
        // Each entry goes through bindArgument, so the keys end up wrapped as ${key}; a null map
        // is ignored.
        if (param != null) {
            Set<String> keySet = param.keySet();
            for (String key : keySet) {
                bindArgument(key, param.get(key));
            }
        }
    }
}
