/*
 * Contract for a fetched result set: a list of IDataObject records with a movable pointer, paging
 * state, and typed field readers that take defaults. It also carries global values, field aliases
 * and action fields, can report raw data and a script context, and can build a DataLayerBase from
 * the current or an indexed record. Items are added one at a time or as a list and read back
 * through itemAtIndex or allItems.
 */
package com.nd.smartcan.datalayer.interfaces;

import com.nd.smartcan.datalayer.DataLayerBase;

import java.util.List;
import java.util.Map;

public interface IDataResult {
	public boolean next();
	
	public String nameForField(String field);
	public int total();
	public int count();
	/**
	 * Interface members are public even without the modifier, so this and the two DataLayerBase
	 * factories are as visible as the rest.
	 */
	IDataObject itemAtIndex(int index);
	public void moveTo(int position);
	/**
	 * Typed readers take a fallback value as their second argument, and the string and object
	 * readers come below.
	 */
	public int intForField(String string, int defVal);
	public long longForField(String inField, long defVal);

	public String i18nStringForField(String string, String defVal);

	public boolean hasNextSource();

	public void setHasNextSource(boolean hasNextSource);
	public Map<String, Object> getGlobal();
	public Map<String, Object> resultDictionary();
	
	public void addItem(IDataObject item);
	
	public void addResult(List<IDataObject> item);
	
	public List<IDataObject> allItems();
	
	public void setPageSize(int pageSize);
	
	public void setPage(int page);
	
	/**
	 * Only total has a setter here, while count has none, so count is left to the implementing
	 * class.
	 */
	public void setTotal(int total);

	public boolean canLoadMore();

	public void setJsConvertFile(String convertFile);
	public String rawData();

    public boolean isPointerAtBegin();

    public void setCanLoadMoreInCurrentDs(boolean loadMoreInCurrentDs);

    public int getPage();

    public void setGlobal(Map<String, Object> global);

    public void setAlias(Map<String, String> alias);

    public Map<String, String> alias();

    public void fixPointer();

    public void setActionField(Map<String, String> act);

    public Map<String, String> actionField();

    public IActionInterface actionForField(String fieldName, Object param);

    /**
     * Both factories build a DataLayerBase under the given data source name, one from the current
     * record and one from the record at index.
     */
    DataLayerBase makeDataLayerWithCurrentRecord(String dataSourceName);

    DataLayerBase makeDataLayerWithIndex(String dataSourceName,
            int index);

    public void setJsContext(Object jsContext);

    /**
     * 获取 object 参数值
     */
    public Object objectForField(String fieldName);
    
    /**
     * 获取 string 参数值
     */
    public String stringForField(String field, String defaultValue);
    
    public boolean canLoadMoreInCurrentDs();

    /**
     * The Class argument fixes the return type, so callers need no cast.
     */
    public <T> T getPojo(Class<T> clazz);
 
}
