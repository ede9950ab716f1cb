/*
 * Adapts a DAO request and its header builder to the extended-request delegate interface, so
 * callers can read headers, method, host and URL and add headers back. Reads come from the request
 * or from a snapshot of the builder. Writes go straight into the shared builder, so headers added
 * through setRequestHead show up in later getHeaders calls.
 */
package com.nd.smartcan.frame.smtDao.preprocess;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.frame.smtDao.DaoHeader;
import com.nd.smartcan.frame.smtDao.DaoRequest;
import com.nd.smartcan.frame.smtDao.DaoUtils;
import com.nd.smartcan.frame.smtDao.NewDaoConstants;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 请求易用性功能委托
 * 
 * <p><strong>Class :</strong> {@link ExtendedRequestDelegateImp}</p>
 * 
 * <p><strong>Set :</strong> {@link com.nd.smartcan.frame.smtDao.preprocess }.</p>
 * 
 * <p><strong>Description:</strong> 请求易用性功能委托 <br></p>
 * 
 */
public final class ExtendedRequestDelegateImp implements IExtendedRequestDelegate {
	/** 请求头部信息 */
	private final DaoHeader.Builder header;
	/** 请求信息 */
	private final DaoRequest request;

	public ExtendedRequestDelegateImp(DaoHeader.Builder header, DaoRequest request) {
		this.header = header;
		this.request = request;
	}

	@Override
	public List<Header> getHeaders() {
		if (null != header) {
			// A DaoHeader is built from the builder on every call, so the list reflects whatever
			// has been added up to that moment.
			final DaoHeader data = new DaoHeader(header);
			final Set<String> keys = data.names();
			if (null != keys && keys.size() > 0) {
				final List<Header> list = new ArrayList<Header>();
				for(String key:keys){
					final Header temp = new BasicHeader(key, data.get(key));
					list.add(temp);
				}
				return list;
			}
		}

		// Null, not an empty list, is returned when there is no builder or the built header holds
		// no names.
		return null;
	}

	@Override
	public int getMethod() {
		return NewDaoConstants.getMethodInt(request.method());
	}

	@Override
	public String getHost() {
		if (null != request) {
			try {
				// The host comes from java.net.URL parsing; a malformed URL is logged and the
				// method falls through to return null.
				URL parsedUrl = new URL(request.url());
				return parsedUrl.getHost();
			} catch (MalformedURLException e) {
				Logger.e("ExtendedRequestDelegateImp", e.getMessage());
			}
		}

		return null;
	}

	@Override
	public String getURI() {
		return (null != request) ? request.url() : null;
	}

	@Override
	public void setRequestHead(String name, String value) {
		Logger.i("ExtendedRequestDelegateImp", "业务添加头部 name={"+name+"}");
		if (null != this.header) {
			// Special handling for cookie
	         if (name.equalsIgnoreCase("Cookie")) {
                 // A Cookie value is split at its first '='. For example, "sid=a=b" gives name
                 // "sid" and value "a=b". A value with no '=' sets the Cookie header to null
                 // instead.
                 int index = value.indexOf('=');
                 if (index == -1) {
                	 this.header.set("Cookie", null);
                 } else {
                     String cName = value.substring(0, index);
                     String cValue = value.substring(index + 1);
                     DaoUtils.addNewCookie(this.header, cName, cValue);
                 }
	         } else {
	        	 // Non-cookie headers go through add rather than set, unlike the no-'=' cookie
	        	 // case above.
	        	 this.header.add(name, value);
	         }
		} else {
			Logger.e("ExtendedRequestDelegateImp", "添加头部失败 header is null ");
		}
	}
}
