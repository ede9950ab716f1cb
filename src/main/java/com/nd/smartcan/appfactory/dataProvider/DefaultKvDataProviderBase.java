/*
 * Holds a private copy of a string key-value map and serves typed reads from it. The two upDate
 * methods write into that copy and report changed keys to observers through notifyChange in
 * KvDataProviderBase. A write counts as a change only when the new value differs from the stored
 * one, with null treated as a distinct value, and unchanged keys raise no notification. Numeric
 * getters parse the stored text on each call. onDestroy empties the map and the filters, then has
 * the base class clear its observer table.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于Map实现的 Kv Provider实现
 *
 *
 *[!!!注意 内部实现, 不建议第三方使用]
 */
public class DefaultKvDataProviderBase extends KvDataProviderBase
{

    private HashMap<String, String> mData = null;     //数据源

    private String mName = null;           //名字
    private ArrayList<String> mFilterList = null;    //过滤表达式
    /**
     * 初始化参数
     *
     * @param name 非null
     * @param filterList 可以 null
     */
    public DefaultKvDataProviderBase(String name, List<String> filterList, HashMap<String, String> data)
    {
        //检查参数
        DataProviderUtils.checkParamValid(name, filterList);


        //如果 data为{}
        if(data == null || data.isEmpty())
        {
            // An absent or empty map is rejected, so a provider always starts with at least one
            // entry.
            throw new IllegalStateException("data 没有值");
        }

        //如果有过滤 表达式,则 新建一个
        mName = name;
        if (filterList != null)
        {
            mFilterList = new ArrayList<String>(filterList);
        }
        // Shallow clone: later puts and removes on the caller's map do not affect this provider.
        mData = (HashMap<String, String>)data.clone();
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void upDate(String key, String value) {
        if(key != null)
        {
            String current = mData.get(key);

            // Set by the three checks below, which together mean "value differs from current"; a
            // non-null value over an absent key passes two of them and is stored twice with the
            // same result. Example: with current "1", value "1" changes nothing, while value "2"
            // or null is stored and notified.
            boolean haveChange = false;

            //值是空,当前不为空
            if(value == null && current != null)
            {
                haveChange = true;
                // Storing null keeps the key in the map with a null value rather than removing it.
                mData.put(key, value);
            }

            //值不空,当前为空
            if(value != null && current == null)
            {
                haveChange = true;
                mData.put(key, value);
            }

            if(value != null && !value.equals(current))
            {
                haveChange = true;
                mData.put(key, value);
            }

            //发生了 变化
            if(haveChange)
            {
                this.notifyChange(key, value);
            }
        }
    }

    @Override
    public void upDate(Map<String, String> data) {
        if(data != null && !data.isEmpty())
        {
            // Collects only the keys that actually changed, so observers get one notification
            // covering all of them rather than one per key.
            HashMap<String, String> haveChange = new HashMap<String, String>();
            //挨个比较  挨个检查,一旦发现发生了变化,把map里面的值设置为最新的
            for(String key : data.keySet())
            {
                String newValue = data.get(key);
                String current = mData.get(key);

                //值是空,当前不为空
                if(newValue == null && current != null)
                {
                    haveChange.put(key, newValue);
                    mData.put(key, newValue);
                }

                //值不空,当前为空
                if(newValue != null && current == null)
                {
                    haveChange.put(key,newValue);
                    mData.put(key, newValue);
                }

                if(newValue != null && !newValue.equals(current))
                {
                    haveChange.put(key, newValue);
                    mData.put(key, newValue);
                }
            }

            if(!haveChange.isEmpty())
            {
                // Observers of keys that did not change are not called.
                this.notifyChange(haveChange);
            }
        }
    }

    @Override
    public List<String> getProviderFilter()
    {
        return mFilterList!=null?(ArrayList<String>)mFilterList.clone():null;
    }

    @Override
    public String getProviderName()
    {
        return mName;
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException
    {
        Float value = null;
        if(!TextUtils.isEmpty(key) && mData!=null)
        {
            String data = mData.get(key);
            // A missing key reaches Float.valueOf as null, which throws NullPointerException;
            // non-numeric text throws NumberFormatException.
            value = Float.valueOf(data);
        }
        return value;
    }

    @Override
    public String getString(String key)
    {
        return !TextUtils.isEmpty(key) && mData != null ? mData.get(key):null;
    }

    @Override
    public Integer getInt(String key) throws NumberFormatException
    {
        Integer value = null;
        if(!TextUtils.isEmpty(key) && mData!=null)
        {
            String data = mData.get(key);
            // For a missing key Integer.valueOf(null) throws NumberFormatException, as does text
            // such as "1.5".
            value = Integer.valueOf(data);
        }
        return value;
    }

    @Override
    public Long getLong(String key) throws NumberFormatException
    {
        Long value = null;
        if(!TextUtils.isEmpty(key) && mData!=null)
        {
            String data = mData.get(key);
            // As in getInt, a missing key or text outside the long range throws
            // NumberFormatException.
            value = Long.valueOf(data);
        }
        return value;
    }

    @Override
    public void onDestroy()
    {
        if(mData != null)
        {
            // The map is cleared but kept, so afterwards getString returns null for every key.
            mData.clear();
        }
        if(mFilterList != null)
        {
            mFilterList.clear();
        }
        super.onDestroy();
    }
}
