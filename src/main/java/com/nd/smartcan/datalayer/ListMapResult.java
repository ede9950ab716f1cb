/*
 * Holds a list of IDataObject records as a paged result set, with a pointer that starts at -1 and
 * is moved by next(), moveTo() and fixPointer(). The field accessors read from the record under
 * the pointer, after mapping the requested name through the alias map. Records come from a
 * database Cursor, from an existing list, or from raw maps wrapped as MapObject. The page, page
 * size and next-source flags decide canLoadMore(). A single record can be split into a new
 * ListMapDataSource that carries the JS convert file and context, or wrapped further in a
 * DataLayerBase; model() and getPojo() return the current record as a map, JSON string, IDataItem
 * or POJO.
 */
package com.nd.smartcan.datalayer;

import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.database.DbHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.DataItemImp;
import com.nd.smartcan.core.restful.IDataItem;
import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.tools.PojoConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *<p>
 *<li>Description: 列表List<Map>类型数据的处理类</li>
 */
public class ListMapResult implements IDataResult {
    private static final String TAG = ListMapResult.class.getSimpleName();
    /**
     * getPojo compares the requested class name with this to choose conversion to JSON text.
     */
    private static final String STRING_TYPE = "java.lang.String";
	
    // 所有结果项的集合
    protected List<IDataObject> mAllItems;

	// 当前页码
	protected int mPage = -1;
	
	// 每页记录数
	protected int mPageSize = 20;
	
	// 总记录数
	protected int mTotal = 0;
	
	// 别名映射
	protected Map<String,String> mAlias;
    
	// 是否有下一数据源
	protected boolean mHasNextSource = false;
	
	// 当前数据源中是否可以加载更多
    private boolean mCanLoadMoreInCurrentDs = false;
	
	// 当前游标, 初始值为-1
    protected int mPointer = -1;
    
    // 全局其它字段
    protected Map<String, Object> mGlobal;
    
    protected Map<Integer,IDataObject> mAllItemIndex;
    
	// js转换文件路径名
	protected String mJsConvertFile = null;
    
	// js上下文对象
	protected Object mJsContext = null;
	
	protected Map<String, String> mActionField;
	
    /**
     *<p>Description: 创建空的结果集</p> 
     */    
	public ListMapResult() {
		this.mAllItems = new ArrayList<IDataObject>();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
    /**
     *<p>Description: 从Cursor中读取数据</p> 
     * @param cursor 指定的cursor
     */  	
	public ListMapResult(Cursor cursor) {
		this.mAllItems = new ArrayList<IDataObject>();
        // Reads every row after the cursor's current position, so a fresh cursor gives all rows;
        // the cursor is left open here.
        while(cursor.moveToNext()) {
        	Map<String,Object> row = DbHelper.getResultDictionary(cursor);
        	this.mAllItems.add(new MapObject(row));
        }
        this.mPointer = -1; // 重置游标
	}
	
    /**
     *<p>Description: 从IDataObject列表中读取数据</p> 
     * @param allItems IDataObject列表
     */  		
	public ListMapResult(List<IDataObject> allItems) {
		// The list is kept by reference, so addItem and addResult also change the caller's list.
		this.mAllItems = allItems;
        this.mPointer = -1; // 重置游标
	}
	
	 /**
	  *<p>Description: 从Map列表中读取数据</p> 
	  * @param allItems Map列表
	  */  			
	public ListMapResult(List<Map<String,Object>> allItems,boolean isRawMap) {
		// isRawMap is never read; it only gives this constructor a signature apart from the
		// List<IDataObject> one, which erases to the same type.
		this.mAllItems = new ArrayList<IDataObject>();
		for(Map<String,Object> theMap: allItems){
			MapObject theObj=new MapObject(theMap);
			this.mAllItems.add(theObj);
		}
        this.mPointer = -1; // 重置游标
	}
	
	@Override
	public final void setPage(int page) {
		this.mPage = page;
	}

	@Override
	public final int getPage() {
		return this.mPage;
	}

	@Override
	public final void setPageSize(int pagesize) {
		this.mPageSize = pagesize;
	}
	
	@Override
	public void setTotal(int total) {
		this.mTotal = total;
	}
	
	@Override
	public int total() {
		return this.mTotal;
	}

	@Override
	public void setAlias(Map<String,String> alias) {
		this.mAlias = alias;
	}

	@Override
	public Map<String,String> alias() {
		return this.mAlias;
	}

	@Override
	public void setActionField(Map<String, String> actionField) {
		this.mActionField = actionField;
	}

	@Override
	public Map<String, String> actionField() {
		return this.mActionField;
	}

	@Override
	public IDataObject itemAtIndex(int index) {
		List<IDataObject> allItems = this.allItems();
        // Out-of-range indexes give null; for example, index -1 (pointer not yet moved) returns
        // null instead of throwing.
        return ((index >= 0) && (index < allItems.size()))? allItems.get(index): null;
	}

	@Override
	public void addItem(IDataObject item) {
		this.mAllItems.add(item);
	}
	
	@Override
	public void addResult(List<IDataObject> result) {
		this.mAllItems.addAll(result);
	}

	@Override
	public List<IDataObject> allItems() {
		return this.mAllItems;
	}
	
	@Override
	public int count() {
		return this.mAllItems.size();
	}	

	@Override
	public boolean next() {
		// 往后移
		if(this.mPointer + 1 < this.mAllItems.size()) {
			this.mPointer++;
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isPointerAtBegin() {
		// 判断指针是否在最前面
		return (this.mPointer == -1);
	}
	
	/**
	 * Only turns -1 into 0, so model() and getPojo() read the first record when iteration has not
	 * started, and leave an advanced pointer alone.
	 */
	@Override
	public void fixPointer() {
		// 如果指针处于最前面，把指针往后移动一格
		if (this.mPointer == -1)
			this.mPointer = 0;
	}
	
	@Override
	public void moveTo(int index) {
		// 设置当前的浏览位置，超出范围时取边界值
        if(index >= this.count()) {
        	// Clamps to the last item: with 5 items, moveTo(9) sets the pointer to 4.
        	index = this.count() - 1;
        }
        // Negative input becomes 0; on an empty list 0 - 1 gives -1, which also becomes 0, so
        // accessors then find no item and return null.
        this.mPointer = (index < 0)? 0: index;
	}

	@Override
	public String rawData() {
		return "";
	}
	
	@Override
	public Map<String, Object> resultDictionary() {
		Map<String,Object> aa=null;
		// Returns null when the pointer is outside the list or the stored item is null; otherwise
		// the item's own result map.
		if(this.mPointer >= 0 && this.mPointer < this.mAllItems.size()) {
			if(!mAllItems.isEmpty()){
				IDataObject item=this.mAllItems.get(this.mPointer);
				if(item!=null){
					aa=item.resultMap();
				}
			}
		}
		return aa;
	}

	@Override
	public String nameForField(String field) {
		return "";
	}
	
	@Override
	public Object objectForField(String field) {
        field = this.getField(field);
        // The field name is mapped through the alias map first, so the stored key may differ from
        // the name asked for. Returns null when the pointer is before the start or past the end.
        return (this.mPointer >= 0 && this.mPointer < this.mAllItems.size())? this.mAllItems.get(this.mPointer).get(field) == null ? null
        		: this.mAllItems.get(this.mPointer).get(field): null;
	}

	@Override
	public String stringForField(String field, String defaultValue) {
		Object val = this.objectForField(field);
		return (val == null)? defaultValue: val.toString();
	}
	
	@Override
	public String i18nStringForField(String field, String defaultValue) {
		// 不做多语言处理
		return this.stringForField(field, defaultValue);
	}
	
	@Override
	public int intForField(String field, int defaultValue) {
        Object val = this.objectForField(field);
        // An empty string counts as missing; text such as "42" gives 42, while non-numeric text
        // makes Integer.valueOf throw NumberFormatException.
        return ((val == null) || (val.equals("")))? defaultValue: Integer.valueOf(val.toString());
	}
	
	@Override
	public long longForField(String field, long defaultValue) {
        Object val = this.objectForField(field);
        // Same rule as intForField: null or "" gives the default, and any other text must parse as
        // a long.
        return ((val == null) || (val.equals("")))? defaultValue: Long.valueOf(val.toString());
	}

	@Override
	public IActionInterface actionForField(String field, Object controller) {
		// 不支持
		return null;
	}
	
	@Override
	public boolean canLoadMore() {
		// Checked in order: a next source gives true; page size 0 gives false; page -1 (no page
		// set yet) gives true; otherwise the current-source flag decides. With page 2, size 20, no
		// next source and the flag false, the result is false.
		return this.hasNextSource()? true: (this.mPageSize == 0)? false: (this.mPage != -1)? this.canLoadMoreInCurrentDs(): true;
	}
	
	@Override
	public boolean hasNextSource() {
		return this.mHasNextSource;
	}
    
	@Override
	public void setHasNextSource(boolean flag) {
		this.mHasNextSource = flag;
	}

	@Override
	public void setCanLoadMoreInCurrentDs(boolean flag) {
		this.mCanLoadMoreInCurrentDs = flag;
	}

	@Override
	public boolean canLoadMoreInCurrentDs() {
		return this.mCanLoadMoreInCurrentDs;
	}
	
    /**
     *<p>Description: 获取实体字段的映射值</p> 
     * @param field 实体字段
     * @return 映射值
     */    	
	protected String getField(String field) {
        // Names with no alias pass through unchanged; with alias {"title":"name"}, "title" is
        // looked up as "name".
        if (this.mAlias != null) {
			String alias = this.mAlias.get(field);
			field = (alias == null)? field: alias;
        }
        return field;
	}
	
    /**
     *<p>Description: 根据当前记录生成数据源</p> 
      * @return 数据源实体(ListMapDataSource)
     */    	
    protected ListMapDataSource makeDataSourceWithCurrentRecord() {
        return this.makeDataSourceWithIndex(this.mPointer);
    }
	
    /**
     *<p>Description: 根据特定索引值生成数据源</p> 
     * @param index 指定的索引值
     * @return 数据源实体(ListMapDataSource)
     */    	
    protected ListMapDataSource makeDataSourceWithIndex(int index) {
    	// The record object itself is put in the new source's list, not a copy.
    	final IDataObject record = this.itemAtIndex(index);
        if (record == null) {
        	Logger.e(this.getClass(), "No valid record to make datasource");
            return null;
        }
        List<IDataObject> res = new ArrayList<IDataObject>();
        res.add(record);
        ListMapDataSource ds = new ListMapDataSource(res);
        ds.setJsConvertorFile(this.mJsConvertFile);
        if (this.mJsContext != null) {
        	ds.setJsContext(this.mJsContext);
        }
        // Asks the new source for its first page with no completion callback before returning it.
        ds.nextPageWithCompletion(null);
        return ds;
    }
	
	/* 根据当前游标记录生成数据 供外部使用*/
	@Override
	public DataLayerBase makeDataLayerWithCurrentRecord(final String dsName) {
		return this.makeDataLayerWithIndex(dsName,this.mPointer);
	}
	
	/* 根据索引index生成数据源 供外部使用*/
	@Override
	public DataLayerBase makeDataLayerWithIndex(final String dsName,int index) {
        // When the index is invalid, ds is null and that null is still added under dsName.
        ListMapDataSource ds = this.makeDataSourceWithIndex(index);
        DataLayerBase dl = new DataLayerBase();
        dl.addDataSource(dsName, ds);
        return dl;
	}
    
	
    /**
     *<p>Description: 设置js转换文件</p> 
     * @param jsfile 转换的js文件名称
     */    	
	@Override
	public void setJsConvertFile(String jsfile) {
		this.mJsConvertFile = jsfile;
	}
	
    /**
     *<p>Description: 设置js转换的契约上下文</p> 
     * @param context js转换运行的契约上下文
     */    	
	@Override
	public void setJsContext(Object context) {
		this.mJsContext = context;
	}

    /**
     *<p>Description: 获取model结果</p> 
     * @return model结果
     */  	
	public Map<String, Object> model() {
		// Has the side effect of moving the pointer from -1 to 0.
		this.fixPointer();
        IDataObject item = this.itemAtIndex(this.mPointer);
        return (item == null)? null: item.resultMap();
	}

	//扩展项 Pojo
	@Override
	public <T> T getPojo(Class<T> pojoClass) {
		Map<String, Object> mapResult;
		T pojoResult;
		this.fixPointer();
		IDataObject item = this.itemAtIndex(this.mPointer);
		if (item == null) {
			pojoResult=null;
		} else {
			mapResult = item.resultMap();	
			
			// A String target gives the record's map as JSON text.
			if (pojoClass!=null && pojoClass.getName().equals(STRING_TYPE)) {
				JSONObject jsonRet = null;	
				try {
					jsonRet = JsonUtils.map2jsonObj(mapResult);
				} catch (JSONException e) {
					Logger.w(TAG, "catch JSONException : " + e.getMessage());
					jsonRet = null;
				}
				@SuppressWarnings("unchecked")
				T jsonStr = (T)jsonRet.toString();
				pojoResult=jsonStr;
			} else if(pojoClass!=null && pojoClass.equals(IDataItem.class)){
				// An IDataItem target wraps the record's JSON in a DataItemImp; a JSONException is
				// logged and gives null.
				try {
					JSONObject jsonStr=JsonUtils.map2jsonObj(mapResult);
					@SuppressWarnings("unchecked")
					T dataItem=(T)new DataItemImp(jsonStr);
					pojoResult=dataItem;
				} catch (JSONException e) {
					Logger.w(TAG, "catch JSONException : " + e.getMessage());
					pojoResult=null;
				}
			}else{
				// Any other class, including a null pojoClass, goes to PojoConverter.
				pojoResult = PojoConverter.map2pojo(mapResult, pojoClass);
			}
		}	
		return pojoResult;
	}
    
    /**
     *<p>Description: 设置其它的字典值</p> 
     * @param global 其它的字典值
     */  	
	@Override
	public void setGlobal(Map<String, Object> global) {
        this.mGlobal = global;
	}

    /**
     *<p>Description: 获取其它的字典值</p> 
     * @return 其它的字典值
     */  	
	@Override
	public Map<String, Object> getGlobal() {
        return this.mGlobal;
	}
}
