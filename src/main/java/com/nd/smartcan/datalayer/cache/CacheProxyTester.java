/*
 * Exercises the cache proxy end to end by building a list or detail CacheProxy against a test
 * server. It wraps that proxy in a CacheProxyDataSource registered as "base" in a DataLayerBase
 * and loads it asynchronously. When loading finishes, onDataReady switches to a refreshed result
 * if one exists. For expired cache it only logs the current rows. Otherwise it logs each page and
 * requests the next until the result reports nothing more to load.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.network.HttpWrapper;

import org.json.JSONException;

public class CacheProxyTester {

	public CacheProxyTester()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void testListCache()
	{
		HttpWrapper client = new HttpWrapper("http://192.168.58.149/a.php");
		CacheProxy proxy = CacheProxyFactory.initListRequestWithHttpWrapper(client, new Api("tester", "test"));
		// Sets the sort and key field, a 600 expire value and the request parameter names for last
		// sequence, page and page size.
		proxy.setSortField("key");
		proxy.setKeyField("key");
		proxy.setExpire(600);
		proxy.setApiParamNameForLastSeq("_lastSeq");
		proxy.setApiParamNameForPage("_page");
		proxy.setApiParamNameForPageSize("_pageSize");
		final CacheProxyDataSource ds = new CacheProxyDataSource(proxy);
		// Page size 3 keeps pages small so paging across a few rows is exercised.
		ds.setPageSize(3);
		final DataLayerBase dl = new DataLayerBase();
		dl.addDataSource("base", ds);
		dl.retrieveDataAsync(new IDataLayer.VoidBlock(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			public void triggerBlock()
			{
				onDataReady(dl);
			}
		});
		
	}

	
	public void onDataReady(DataLayerBase dl)
	{		
		IDataSource ds = dl.dataSourceForName("base");
		// Switching to the refresh result first means the rows displayed below are the refreshed
		// ones when they exist.
		if(ds.hasRefreshResult())
		{
			Logger.i(this.getClass(), "cacheProxy has refresh result  !");
			ds.useRefreshResult();
		}
		if(ds.cacheExpire())
		{
			Logger.i(this.getClass(), "cacheProxy need refresh , show pull to refresh!");
			display(dl);
		}
		else
		{
			nextPage(dl);
		}
	}
	
	protected void display(DataLayerBase dl)
	{
		IDataSource ds = dl.dataSourceForName("base");
		IDataResult res = ds.result();
		// Walks the result's cursor from before the first row, logging each record's dictionary.
		while(res.next())
		{
			Logger.i(this.getClass(),"cacheProxy result=" + res.resultDictionary());
		}
	}
	
	protected void nextPage(final DataLayerBase dl)
	{
		// Logs the current page and, if more can load, requests the next with a completion that
		// calls back here, so the recursion stops at the first page that reports no more.
		display(dl);
		if(dl.dataSourceForName("base").result().canLoadMoreInCurrentDs())
		{
			dl.dataSourceForName("base").nextPageWithCompletion(new IDataSource.IDataSourceComplete()
			{
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				public void completion(IDataSource ds)
				{
					nextPage(dl);
				}
			});
		}
	}

	public void testDetailCache()
	{
		
		HttpWrapper client = new HttpWrapper("http://192.168.58.149/jsonDetail.php",true);
		try {
			
			// addPostField can throw JSONException; a failure is logged and the request still goes
			// ahead without the remaining fields.
			client.addPostField("_lastSeq", "120");
			client.addPostField("_otherField", "field111");
		} catch (JSONException e) {
			Logger.w(this.getClass(), e.getMessage() + "");
		}	
		CacheProxy proxy = CacheProxyFactory.initDetailRequestWithHttpWrapper(client, new Api("tester", "test"));
		proxy.setKeyField("key");
		proxy.setExpire(600);
		CacheProxyDataSource ds = new CacheProxyDataSource(proxy);
		ds.setPageSize(3);
		final DataLayerBase dl = new DataLayerBase();
		dl.addDataSource("base", ds);
		dl.retrieveDataAsync(new IDataLayer.VoidBlock(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			public void triggerBlock()
			{
				onDataReady(dl);
			}
		});	
	}
	
}
