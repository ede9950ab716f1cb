/*
 * Base IFileDownloader that opens HTTP and HTTPS downloads through HttpURLConnection. Every
 * connection gets the caller's request properties as headers, "Accept-Encoding: identity", and
 * fixed 5 s connect and 20 s read timeouts. Redirects are handled here instead of by the platform,
 * with up to MAX_REDIRECT_COUNT extra requests. The body is wrapped with its content length in a
 * ContentLengthInputStream. On failure the server's error body and status go into a
 * SelfIOException. Other schemes go to getStreamFromOtherSource, which throws unless a subclass
 * overrides it.
 */
package com.nd.smartcan.content.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.download.IFileDownloader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class PlatFormSelfBaseFileDownLoader implements IFileDownloader{
    /**
     * Buffer size for the BufferedInputStream that wraps the response body.
     */
    protected static final int BUFFER_SIZE = 32 * 1024; // 32 Kb
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5 * 1000;
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 20 * 1000;
    /**
     * Cap on the extra requests made in the redirect loop.
     */
    protected static final int MAX_REDIRECT_COUNT = 5;
    /**
     * Timeouts are fixed constants, so every connection from this class uses the same values.
     */
    private final int connectTimeout = DEFAULT_HTTP_CONNECT_TIMEOUT;
    private final int readTimeout = DEFAULT_HTTP_READ_TIMEOUT;
    private Context mContext;
    /**
     * {@value}
     */
    protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    private static final String ERROR_UNSUPPORTED_SCHEME = "UIL doesn't support scheme(protocol) by default [%s]. You should implement this support yourself (BaseFileDownLoader.getStreamFromOtherSource(...))";
    private static final String TAG = PlatFormSelfBaseFileDownLoader.class.getSimpleName();

    public PlatFormSelfBaseFileDownLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public PlatFormSelfBaseFileDownLoader(Context context) {

        mContext = context;
    }
    
	@Override
	public ContentLengthInputStream getStream(String downUrl, Object extra,
			Map<String, Object> requestPropertyHashMap) throws IOException 
	{
		ContentLengthInputStream streamfile = null;
		// HTTP and HTTPS go to the network path; any other scheme goes to
		// getStreamFromOtherSource.
		switch (Scheme.ofUri(downUrl)) {
			case HTTP:
			case HTTPS:
				streamfile = getStreamFromNetwork(downUrl, extra, requestPropertyHashMap);
				break;
			default:
				streamfile = getStreamFromOtherSource(downUrl,extra);
				break;
		}
		
		return streamfile;
	}
	
    /**
     * Retrieves stream of a file by <b>non</b>-network scheme uri
     *
     * @param downUrl  Download URI
     * @param extra    Auxiliary object; can be null
     * @return stream of the file
     * @throws IOException if some I/O error occurs during getting the stream
     */
    protected ContentLengthInputStream getStreamFromOtherSource(String downUrl, Object extra) throws IOException {
        // The exception is unchecked, so handlers that catch only IOException do not catch it.
        throw new UnsupportedOperationException(String.format(ERROR_UNSUPPORTED_SCHEME, downUrl));
    }
    
    /**
     * @param imageUri  Download URI
     * @param extra     Auxiliary object; can be null
     * @return stream of the file together with its content length
     * @throws IOException if some I/O error occurs during network request or if no Internet permission
     */
    protected ContentLengthInputStream getStreamFromNetwork(String imageUri, Object extra,
    		Map<String, Object> requestPropertyHashMap) throws IOException {
    	String sLocation = imageUri;
        HttpURLConnection conn = createConnection(sLocation, extra, requestPropertyHashMap);
        conn.connect();

        int redirectCount = 0;
        //不让系统去处理跳转301，302等情况
        conn.setInstanceFollowRedirects(false);
        // Any 3xx status counts as a redirect, for example 302/100 == 3.
        if (conn.getResponseCode()/100 == 3)
        {
        	sLocation = conn.getHeaderField("Location");
        	// A new connection is opened only when the Location header is non-empty.
        	if(!TextUtils.isEmpty(sLocation))
        	{
	        	conn.disconnect();
	        	conn = createConnection(sLocation, extra, requestPropertyHashMap);
	        	conn.connect();
        	}
        	int responseCode = conn.getResponseCode();
        	// The loop stops on 200, 206, 403 or 404, or after five more requests. The last
        	// connection is then read whatever its status.
        	while(redirectCount < MAX_REDIRECT_COUNT
        			//200和206表示成功，不再跳转
        			&& responseCode != 200 
        			&& responseCode != 206
        			//403和404禁止跳转
        			&& responseCode != 403
        			&& responseCode != 404)
        	{
        		redirectCount++;
        		conn = createConnection(sLocation, extra, requestPropertyHashMap);
        		responseCode = conn.getResponseCode();
        	}
        }

        InputStream imageStream;
        try {
        	imageStream = conn.getInputStream();
        } catch( IOException e ) {
        	// The error body is read as text and attached with the status code, so callers can
        	// branch on codes such as 404 or 403.
        	String errorStr = inputStream2String(new BufferedInputStream(conn.getErrorStream()));
        	SelfIOException selfIOException = new SelfIOException(e.getMessage(), e.getCause());
        	selfIOException.setResponseCode(conn.getResponseCode());
        	selfIOException.setExtendMessage(errorStr);
        	throw selfIOException;
        }

        // getContentLength is -1 when the server sends no length. For a Range request it is the
        // remaining length, which the resume check compares with the full size.
        return new ContentLengthInputStream(new BufferedInputStream(imageStream, BUFFER_SIZE),
        		conn.getContentLength());
    }
    
    /**
     * Joins the stream's lines without line separators. A read error is logged, and the text read
     * up to that point is returned.
     */
    private static String inputStream2String(InputStream is) {
        InputStreamReader inputStreamReader = new InputStreamReader(is);
        BufferedReader in = new BufferedReader(inputStreamReader);
        StringBuffer buffer = new StringBuffer();
        String line = "";
        try {
            while ((line = in.readLine()) != null){
                buffer.append(line);
            }
        } catch (IOException e) { 
        	if(e != null) {
        		Log.e(TAG, Log.getStackTraceString(e));
        	}
		} finally {   
			try {
				inputStreamReader.close();
				in.close(); 
			} catch (IOException e) {
				if(e != null) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}
		}
        return buffer.toString();
 }

    
    /**
     * Create {@linkplain HttpURLConnection HTTP connection} for incoming
     * URL
     *
     * @param url     URL to connect to
     * @param extra   Auxiliary object; can be null
     * @return connection with request properties and timeouts set
     * @throws IOException if the connection cannot be opened
     */
    protected HttpURLConnection createConnection(String url, Object extra,
												 Map<String, Object> requestPropertyHashMap)
    		throws IOException
    {
        // The URL is percent-encoded before java.net.URL parses it, keeping only ALLOWED_URI_CHARS
        // and alphanumerics literal.
        String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
        Logger.i("download url is", encodedUrl);
        HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
        // Requesting an unencoded body keeps the reported content length equal to the bytes
        // actually read.
        conn.setRequestProperty("Accept-Encoding", "identity");
        if (requestPropertyHashMap != null &&  requestPropertyHashMap.size() > 0)
        {
              Iterator iter = requestPropertyHashMap.entrySet().iterator();
              while(iter.hasNext())
              {
                  Map.Entry entry = (Map.Entry) iter.next();
                  String key = (String) entry.getKey();
                  // Keys and values are cast to String, so a non-String entry throws
                  // ClassCastException.
                  String value = (String) entry.getValue();
                  conn.setRequestProperty(key,value);
              }
        }
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }
}
