/*
 * Walks a list of string maps one row at a time, in the manner of a database cursor. The position
 * starts before the first row at -1, the move methods change it, and the getters read columns of
 * the row at that position. Moves and reads go through one lock, and checkOk decides whether the
 * position names a real row, so reads before the first move or on an empty list return null. The
 * list is used as given, not copied, and close clears it, so it should belong to this cursor
 * alone. Numeric getters parse the stored text on each read.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 针对Map类型 的游标实现
 */
public class ListCursor implements ICursor
{
    private List<HashMap<String, String>> mSourceList = null;
    private Object lock = new Object();

    //游标 当前指向的项目 默认是-1  没有moveToxx方法 还没调用的时候
    private int index = -1;

    public ListCursor(List<HashMap<String, String>> soure)
    {
        // The constructor accepts null; every method then behaves as for an empty cursor, with
        // getCount returning 0.
        mSourceList = soure;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }
    public int getCount()
    {
        // Not taken under the lock; the methods that need a stable count call it while already
        // holding the lock.
        return mSourceList == null ? 0 : mSourceList.size();
    }

    public boolean hasNext()
    {
        boolean result = false;

        synchronized (lock)
        {
            // Allows the before-first state even though checkOk rejects index -1, so the first row
            // counts as next; on an empty list count-1 is -1 and the comparison fails.
            if(mSourceList!=null &&(index==-1||checkOk()))
            {
                int count = this.getCount();
                //当前位置 是否是最末尾
                if(index<(count-1))
                {
                    result = true;
                }
            }
            return result;
        }
    }

    @Override
    public boolean moveToNext()
    {
        boolean result = false;

        synchronized (lock)
        {
            //当前位置是-1时 移动到 0
            if(mSourceList!=null &&(index==-1||checkOk()))
            {
                int count = this.getCount();
                //当前位置 是否是最末尾
                if (index < (count - 1))
                {
                    // Example with three rows: successive calls move -1 to 0, 1 and 2 and return
                    // true, then return false and leave the index at 2.
                    index++;
                    result = true;
                }
            }
            return result;
        }
    }

    public boolean moveToPrevious()
    {
        boolean result = false;

        synchronized (lock)
        {

            // Needs a real current row; from -1 or from row 0 nothing moves and false is returned.
            if (mSourceList != null && checkOk())
            {
                //当前位置 不是第一条
                if (index > 0)
                {
                    index--;
                    result = true;
                }
            }
            return result;
        }
    }

    public boolean moveToFirst()
    {
        boolean result = false;

        synchronized (lock)
        {
            if (mSourceList != null && this.getCount() > 0)
            {
                // On an empty list getCount is 0 and this returns false, so moveToFirst cannot
                // leave the before-first state by itself.
                index = 0;
                result = true;
            }
            return result;
        }
    }

    public boolean moveToLast()
    {
        boolean result = false;

        synchronized (lock)
        {
            if (mSourceList != null && this.getCount() > 0)
            {
                int count = this.getCount();
                // For three rows this sets the index to 2.
                index = count - 1;
                result = true;
            }
            return result;
        }
    }

    //数据源 不能是空 , 当前指向的位置 必须在范围内
    private boolean checkOk()
    {
        boolean result = false;

        if(mSourceList != null)
        {
            int count = this.getCount();
            // A position is valid only for 0 ≤ index ≤ count-1; both the -1 start and an index
            // past a shrunk list fail.
            if(count!=0 && index>=0 && index<=(count-1))
            {
                result = true;
            }
        }

        return result;
    }

    public Map<String, String> toMap()
    {
        HashMap<String, String> map = null;
        synchronized (lock)
        {
            //先检查 索引 当前的-1 和 末尾都不可以进行 读取操作
            if (checkOk())
            {
                HashMap<String, String> data = mSourceList.get(index);
                if (data != null)
                {
                    // Returns a shallow copy, so editing the map does not change the row held by
                    // the cursor.
                    map = (HashMap<String, String>) data.clone();
                }
            }
            return map;
        }
    }

    public Float getFloat(String key) throws NumberFormatException
    {
        Float value = null;
        if(!TextUtils.isEmpty(key))
        {
            synchronized (lock)
            {
                //先检查 索引 当前的-1 和 末尾都不可以进行 读取操作
                if (checkOk())
                {
                    HashMap<String, String> data = mSourceList.get(index);
                    if (data != null)
                    {
                        String dataString = data.get(key);
                        // A missing column gives Float.valueOf(null), which throws
                        // NullPointerException; non-numeric text throws NumberFormatException.
                        value = Float.valueOf(dataString);
                    }
                }
            }
        }
        return value;
    }

    public String getString(String key)
    {
        String value = null;
        if(!TextUtils.isEmpty(key))
        {
            synchronized (lock)
            {
                //先检查 索引 当前的-1 和 末尾都不可以进行 读取操作
                if (checkOk())
                {
                    HashMap<String, String> data = mSourceList.get(index);
                    if (data != null)
                    {
                        // Returns null both for a missing column and when there is no current row.
                        value = data.get(key);
                    }
                }
            }
        }
        return value;
    }

    public Integer getInt(String key) throws NumberFormatException
    {
        Integer value = null;
        if(!TextUtils.isEmpty(key))
        {
            synchronized (lock)
            {
                //先检查 索引 当前的-1 和 末尾都不可以进行 读取操作
                if (checkOk())
                {
                    HashMap<String, String> data = mSourceList.get(index);
                    if (data != null)
                    {
                        String dataString = data.get(key);
                        // A missing column, or text such as "1.5", throws NumberFormatException.
                        value = Integer.valueOf(dataString);
                    }
                }
            }
        }
        return value;
    }

    public Long getLong(String key) throws NumberFormatException
    {
        Long value = null;
        if(!TextUtils.isEmpty(key))
        {
            synchronized (lock)
            {
                //先检查 索引 当前的-1 和 末尾都不可以进行 读取操作
                if (checkOk())
                {
                    HashMap<String, String> data = mSourceList.get(index);
                    if (data != null)
                    {
                        String dataString = data.get(key);
                        // Throws NumberFormatException for a missing column or for text that is
                        // not a long.
                        value = Long.valueOf(dataString);
                    }
                }
            }
        }
        return value;
    }

    @Override
    public void close()
    {
        if(mSourceList != null)
        {
            // Clears the list itself, which also empties it for any other holder of the same list;
            // afterwards getCount is 0 and every read returns null.
            mSourceList.clear();
        }
    }
}
