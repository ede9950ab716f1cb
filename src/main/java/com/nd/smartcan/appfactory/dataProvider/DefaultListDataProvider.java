/*
 * Serves an in-memory list of string maps as an ICursor list provider, returning either all rows
 * or only the rows whose values equal every condition given. Both queries copy each matching row
 * into a new list before wrapping it in a ListCursor, so a cursor's close clears only its own
 * list. The source list itself is kept by reference, not copied, and onDestroy clears it, which
 * the caller sees too. The page and pageSize arguments are accepted but do not affect the result.
 */
package com.nd.smartcan.appfactory.dataProvider;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 默认 List Map类型实现   内部实现, 不对第三方提供
 */
@Deprecated
public class DefaultListDataProvider extends ListDataProviderBase
{

    private String mName = null;           //名字
    private ArrayList<String> mFilterList = null;    //过滤表达式
    private List<HashMap<String, String>> mSoure = null;     //模拟数据源

    public DefaultListDataProvider(String name, List<String> filterList, List<HashMap<String, String>> soure)
    {
        //检查参数
        DataProviderUtils.checkParamValid(name, filterList);


        //如果 data为{}
        if(soure == null || soure.size()<=0)
        {
            // An empty source is rejected here, so the checks in the query methods only fail once
            // the list has been emptied, for example by onDestroy.
            throw new IllegalStateException("data 没有值");
        }

        //如果有过滤 表达式,则 新建一个
        mName = name;
        if (filterList != null)
        {
            mFilterList = new ArrayList<String>(filterList);
        }
        // Kept by reference: rows the caller later adds to or removes from this list show up in
        // query results.
        mSoure = soure;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getProviderFilter()
    {
        return  mFilterList!=null?(ArrayList<String>)mFilterList.clone():null;
    }

    @Override
    public String getProviderName()
    {
        return mName;
    }

    @Override
    public ICursor query()
    {
        //确保不在UI线程
        DataProviderUtils.checkIsNotMianLoop();

        //必须存在 数据源
        if(mSoure == null || mSoure.isEmpty())
        {
            // Throwing null raises a NullPointerException.
            throw  null;
        }
        List<HashMap<String, String>> returnData = new ArrayList<HashMap<String, String>>();

        for(HashMap<String, String> elementMap : mSoure)
        {
            // Each row is a shallow clone, so editing or clearing the returned rows does not
            // change the source rows.
            returnData.add((HashMap<String, String>)elementMap.clone());
        }
        return new ListCursor(returnData);
    }

    @Deprecated
    @Override
    public ICursor query(Map<String, String> whereCon, int page, int pageSize)
    {
        ICursor cursor = null;
        //确保不在UI线程
        DataProviderUtils.checkIsNotMianLoop();
        //没有条件则返回全部
        if(whereCon==null || whereCon.isEmpty())
        {
            // With no conditions this returns every row, regardless of page and pageSize.
            cursor = this.query();
            return cursor;
        }
        
        //必须存在 数据源
        if(mSoure == null || mSoure.isEmpty())
        {
            throw  null;
        }

        List<HashMap<String, String>> returnData = new ArrayList<HashMap<String, String>>();

        //添加 满足条件的项目
        for(HashMap<String, String> elementMap : mSoure)
        {
            // A row is kept only if every condition key matches; e.g. {type:"a"} keeps {type:"a",
            // id:"1"} but not {id:"2"}.
            boolean isContain = this.isContain(whereCon, elementMap);

            if(isContain)
            {
                returnData.add((HashMap<String, String>)(elementMap.clone()));
            }
        }

        return new ListCursor(returnData);
    }

    /**
     * Treats a null condition value as "key absent or null": it matches a row whose value is null
     * or missing and fails a row that has any value.
     */
    private boolean isContain(Map<String, String> whereCon, HashMap<String, String> source)
    {
        boolean result = true;

        //检测 是否 必须的所有 条件 都满足
        Set<String> keys = whereCon.keySet();
        for(String key : keys)
        {
            String value1 = whereCon.get(key);
            String value2 = source.get(key);

            //条件是空,当前不为空
            if(value1 == null && value2 != null)
            {
                result = false;
                break;
            }

            //条件不空,当前为空
            if(value1 != null && value2 == null)
            {
                result = false;
                break;
            }

            // Covers two non-null values that differ; the check above already handled a row with
            // no value.
            if(value1 != null && !value1.equals(value2))
            {
                result = false;
                break;
            }
        }

        return result;
    }

    @Override
    public void onDestroy()
    {
        if (mFilterList != null)
        {
            mFilterList.clear();
        }
        if(mSoure != null)
        {
            // Clears the list passed to the constructor, so the caller's list is emptied as well
            // and later queries throw.
            mSoure.clear();
        }
        super.onDestroy();
    }
}
