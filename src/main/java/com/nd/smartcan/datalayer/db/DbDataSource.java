/*
 * Runs one SQL template against an ISQLiteDb page by page and wraps each page as a ListMapResult.
 * Before every query, replaceArgument substitutes the inherited bind parameters into the template
 * and resolves its <delif:...> markers. nextPage then appends LIMIT/OFFSET, and getTotalCount
 * derives a COUNT(*) query from the same text. retrieveData, retrieveDataAsync and
 * nextPageWithCompletion each advance the inherited page counter, fetch the total and the page,
 * set the paging fields on mResult and add it to the accumulated results.
 */
package com.nd.smartcan.datalayer.db;

import android.database.Cursor;
import android.util.Log;

import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.ListMapResult;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DbDataSource extends DataSourceBase{
	@SuppressWarnings("unused")
	private static final String TAG = "DbDataSource";

	/**
	 * This initialiser runs for both constructors, so DbManager's database is fetched even when
	 * the second constructor then replaces it.
	 */
	private ISQLiteDb mDb = DbManager.instance().getDb();
	@SuppressWarnings("unused")
	private String mKeyField = "key";
	private String mSql;
	
	public DbDataSource(String sql){
		mSql = sql;
	}
	
	public DbDataSource(String sql, ISQLiteDb db){
		mDb = db;
		mSql = sql;
	}
	
	/**
	 * setKeyField
	 * @description 设置数据库链接时的的字段
	 * @param keyField 字段名
	 * @return void
	 */
	public void setKeyField(String keyField){
		this.mKeyField = keyField;
	}
	
	/**
	 * replaceArgument
	 * @description 将sql语句中的参数进行替换
	 * @param bindParam Map<String, Object>
	 * @param src String
	 * @return String 返回替换参数后的sql语句
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String replaceArgument(Map<String, Object> bindParam, String src){
		//1. 对需要重新替换的参数值进行重新替换
		
		if (bindParam != null){
			// Each key is replaced everywhere it occurs, in the map's iteration order. Numbers go
			// in as written, strings as they are, and maps and lists as JSON text. Anything else,
			// null included, goes in as an empty string. Non-numbers then have their quotes
			// doubled, so O'Brien becomes O''Brien.
			String sql = src;
		    Set<String> set = bindParam.keySet();
		    Iterator<String> keys = set.iterator();
			while(keys.hasNext()){
				String key = keys.next();
				String repStr = "";
				Object value = bindParam.get(key);
				if (value instanceof Number) {
					repStr = ((Number)value).toString();
				}
				else if (value instanceof String) {
					repStr = (String)value;
				}
				else if (value instanceof Map) {
					try {
						repStr = JsonUtils.map2jsonStr((Map)value);
					}
					catch(Exception ex) {
						Logger.w(DbDataSource.class, "convert bind map value to string failed for " + key);
					}
				}
				else if (value instanceof List) {
					try {
						repStr = JsonUtils.list2jsonStr((List)value);
					}
					catch(Exception ex) {
						Logger.w(DbDataSource.class, "convert bind list value to string failed for " + key);
					}
				}
				else {
					Logger.w(DbDataSource.class, "unsupport bind value type for " + key + " :");
				}
				if (!(value instanceof Number)) {
					repStr = escapeSqlLiteral(repStr);
				}
	
				sql = sql.replace(key, repStr);
			}
			
			//2. 替换参数
			//目前替换的规则，只是在a=a的情况下转化成1=1
			String regEx="<delif:([^ \\/]*) +([^\\/]*)\\/>";
	    	Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(sql);
			// A marker has the form <delif:cond clause/>, and its condition holds no space or
			// slash. In <delif:5=5 id=5/> the two sides are equal (ignoring case), so the marker
			// becomes ' 1=1 '. <delif:5=7 id=5/> becomes 'id=5'. A condition without '=' leaves
			// the marker in place.
			while(m.find()){
				String srcStr = m.group();
				String delif = m.group(1);
				String wc = m.group(2);
				
				
				int index = delif.indexOf("=");
				if (index != -1){
					String left = delif.substring(0, index);
					String right = delif.substring(index + 1);
					if(left.equalsIgnoreCase(right)){
						sql = sql.replace(srcStr, " 1=1 ");
					}else{
						sql = sql.replace(srcStr, wc);
					}
				}
			}
			
			Logger.d(DbDataSource.class,"after replace:" + sql);
			
			return sql;
		}
		
		// With no bind map the template comes back untouched, <delif> markers included.
		return src;
	}
	
	private static String escapeSqlLiteral(String value) {
		return value.replace("'", "''");
	}
	
	@Override
	public void nextPageWithCompletion(IDataSource.IDataSourceComplete completion) {
		mPage++;
		final int currentPage = mPage;
		final int currentPageSize = mPageSize;
		final int total = getTotalCount();
		mResult = nextPage(mPage);
		mResult.setTotal(total);
		mResult.setPage(currentPage);
		mResult.setPageSize(currentPageSize);
		mResult.setHasNextSource(false);
		mResult.setAlias(mAlias);
		mResult.setActionField(mActionField);
		
		// Pages are zero-based, so page p ends at row (p+1)*size. With a total of 45 and a size of
		// 20, page 1 ends at row 40 and more rows remain; page 2 ends at 60, so none do.
		if(total > (currentPage +1)*currentPageSize){
			mResult.setCanLoadMoreInCurrentDs(true);
		}else{
			mResult.setCanLoadMoreInCurrentDs(false);
		}
		
		addToAllResult(mResult);
		if (completion != null) completion.completion(this);
	}
	
	
	/**
	 * nextPage
	 * @description 加载下一页数据
	 * @param page int 将要加载的数据页码
	 * @return ListMapResult
	 */
	protected ListMapResult nextPage(int page){
		String sql = replaceArgument(mBindParam, mSql);
		if(mPageSize > 0){
			// The offset counts whole pages: size 20 and page 2 give ' limit 20 offset 40'. A size
			// of 0 or less fetches every row.
			sql = sql + String.format(" limit %1$d offset %2$d", mPageSize, mPageSize*page);
		}
		Log.d("frame",sql);
		
		Cursor result = mDb.rawQuery(sql,null);
		return SdkManager.sharedManager().DataSourceFactory().makeListResult(result);
	}
	
	
	@Override
	public boolean hasRefreshResult() {
		return false;
	}

	@Override
	public boolean haveNextPage() {
		return false;
	}


	/**
	 * getTotalCount
	 * @description 获取总的数据数量
	 * @return int  如果未取得，则为0
	 */
	private int getTotalCount(){
		String sql = replaceArgument(mBindParam, mSql);
		
		//得到从from开始的位置
		Matcher fromMatcher = Pattern.compile("\\sfrom\\s", Pattern.CASE_INSENSITIVE).matcher(sql);
		// The count query keeps the text from the first whitespace-bounded 'from', in any case, up
		// to the last lowercase 'order by'. For example, 'select a from t where x=1 order by a'
		// becomes 'select count(*)  from t where x=1 '.
		int start = fromMatcher.find() ? fromMatcher.start() : -1;
		//得到order by的位置
		int end = sql.lastIndexOf("order by");
		//如果sql中并没有order by的情况下
		String countSql;
		if(end == -1){
			countSql = sql.substring(start);
		}else{
			countSql= sql.substring(start,end);
		}
		//获取查询count数量的sql语句
		countSql = "select count(*) " + countSql;
		// Stays 0 when the cursor is null or has no row.
		int count = 0;
		Cursor result = mDb.rawQuery(countSql,null);
		//如果获取到count的数据存在
		if (result != null) {
			//从获取的数据中，得到第一个参数
			if(result.moveToNext()){
				count = result.getInt(0);
			}
			result.close();
		}
		
		return count;
	}


	@Override
	public IDataResult retrieveData(boolean forceRequest) throws SdkException {
		mPage++;
		final int currentPage = mPage;
		final int currentPageSize = mPageSize;
		final int total = getTotalCount();
		mResult = nextPage(mPage);
		mResult.setTotal(total);
		mResult.setPage(currentPage);
		mResult.setPageSize(currentPageSize);
		mResult.setHasNextSource(false);
		//设置别名
		mResult.setAlias(mAlias);
		//设置Action主键
		mResult.setActionField(mActionField);
		//总数超过已加载的数量时，允许在同一个数据源中访问下一页
		if(total > (currentPage +1)*currentPageSize){
			mResult.setCanLoadMoreInCurrentDs(true);
		}else{
			mResult.setCanLoadMoreInCurrentDs(false);
		}
		addToAllResult(mResult);
		return mResult;
	}

	@Override
	public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener,
			boolean forceRequest) {
		mPage++;
		final int currentPage = mPage;
		final int currentPageSize = mPageSize;
		// The page counter moves on the caller's thread. Both queries and the two listener calls,
		// onCacheDataRetrieve then done, run on this new thread.
		Thread thread = new Thread(){
			@Override
			public void run() {
				final int total = getTotalCount();
				mResult = nextPage(mPage);
				mResult.setTotal(total);
				mResult.setPage(currentPage);
				mResult.setPageSize(currentPageSize);
				mResult.setHasNextSource(false);
				//设置别名
				mResult.setAlias(mAlias);
				//设置Action主键
				mResult.setActionField(mActionField);
				//总数超过已加载的数量时，允许在同一个数据源中访问下一页
				if(total > (currentPage +1)*currentPageSize){
					mResult.setCanLoadMoreInCurrentDs(true);
				}else{
					mResult.setCanLoadMoreInCurrentDs(false);
				}
				addToAllResult(mResult);
				listener.onCacheDataRetrieve(DbDataSource.this, mResult, false, null);
				listener.done(DbDataSource.this);
			}
		};
		thread.start();
	}

	@Override
	public void nextPageAsync(IDataSource.IDataSourceRetrieveListener listener) {
		
	}

	@Override
	public IDataResult nextPage(boolean forceRequest) throws SdkException {
		return null;
	}
	
}
