package com.jallatix.base.request;

import android.text.TextUtils;

import com.jallatix.base.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base request run by the scheduler. run() opens the connection, retries the response call, then
 * hands the result to handleResponse or onFailure. All outcomes go to the listener.
 */
public abstract class HttpRequest implements Runnable {
	private AdEventListener listener;
    protected String url = "";
    protected boolean cancelled = false;
    protected int maxRetries = 0;
    protected long retryDelayMs;
    protected int timeoutMs;
    protected String charset;
    protected UUID requestId;
    protected JSONObject responseHeaders;
    protected JSONObject params;
    protected boolean readBody;
    protected String userAgent = "JallaTixSDK";
    protected int priority;
    protected int poolType;
    
    protected abstract HttpURLConnection openConnection() throws IOException;
    // Hook methods
	protected void onHttpError(int statusCode, HttpURLConnection conn) {
		if (this.listener != null) {
			this.listener.onHttpError(this, statusCode, conn);
		}
	}
    public final void setListener(AdEventListener listener) {
		this.listener = listener;
	}
	protected abstract void onFailure(final Exception e, String errorInfo);
	/**
     * Processes the service response.
     * @param conn
     */
    protected void handleResponse(HttpURLConnection conn) {
        JSONObject resultData = new JSONObject();
        if(conn!=null) {
            try {
    	        final int responseCode = conn.getResponseCode();
    	        resultData.put("stateCode", responseCode);
    	        // Only 200 counts as success. Any other code, including other 2xx codes, goes to
    	        // onHttpError instead.
    	        if (responseCode == 200) {
    	        	if(readBody){
        	            InputStream in = conn.getInputStream();
        	            byte[] buffer = new byte[4096];
        	            // The whole body is decoded at once, so a character split between reads stays whole.
        	            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        	            int len = 0;
        	            while ((len = in.read(buffer)) != -1) {
        	                bytes.write(buffer, 0, len);
        	            }
        	            in.close();
        	            final String result = bytes.toString(charset);
        	            // An empty body leaves "response" absent, not set to an empty string.
        	            if (!TextUtils.isEmpty(result)) {
        	            	resultData.put("response", result);
        	            }
    	        	}
    	            addResponseHeaders(resultData, conn.getHeaderFields());
    	            onSuccess(resultData);
    	        }else{
    	        	onHttpError(responseCode, conn);
    	        }
            }catch(Exception e) {
            	// errorInfo is "http:" plus the line number of this frame, followed by the
            	// exception text.
            	String errorInfo = "http:" + new Throwable().getStackTrace()[0].getLineNumber() + ":"+e.toString();
            	reportError(e, errorInfo);
            }
        }
    }
    protected void onSuccess(JSONObject resultData) {
		if (this.listener != null) {
			this.listener.onRequestComplete(this, resultData);
		}
	}
    /**
     * Processes and adds each of the response headers.
     * 
     * @param resultData the result object that receives the headers
     * @param headers the response header fields
     * @throws JSONException
     */
    protected final void addResponseHeaders(JSONObject resultData, Map<?, ?> headers) throws JSONException {
        responseHeaders = new JSONObject();
        for (Object key : headers.keySet()) {
        	// HttpURLConnection maps the status line under a null key. Null keys and null values
        	// are skipped so the JSON puts do not fail.
        	if(key!=null&&headers.get(key)!=null)
        		responseHeaders.put((String) key, headers.get(key));
        }
        resultData.put("responseHeaders", responseHeaders);
    }
	public final String getUrl(){
		return this.url;
	}
	protected void reportError(final Exception e, String errorInfo) {
	    if (this.listener != null) {
	    	this.listener.onRequestError(this, e, errorInfo);
	    }
    }
	/**
	 * Creates a new HTTP request.
	 * @param url  URL to request
	 * @param params  Extra request properties
	 * @param priority  Queue priority, higher values run first
	 * @param readBody  Whether the response body is read
	 * @param timeoutSeconds Timeout for the request in seconds
	 * @param charset  Charset of the request
	 */
    protected HttpRequest(String url, JSONObject params, int priority, boolean readBody, int timeoutSeconds, String charset) {
        this.url = url;
        this.params = params;
        this.priority = priority;
        this.readBody = readBody;
        // Seconds are multiplied as a long before narrowing to int. For example, 5 becomes 5000
        // ms.
        this.timeoutMs = (int) (1000L * timeoutSeconds);
        this.requestId = UUID.randomUUID();
        // A non-positive delay means retries follow each other without sleeping.
        this.retryDelayMs = -1L;
        this.charset = charset;
    }
	public final int getPriority() {
        return priority;
    }

    /**
     * The boolean result of enqueue is dropped. When the pending list is full, the request never
     * runs and no callback fires.
     */
    public final void execute() {
        RequestScheduler.getInstance().enqueue(this);
    }
	@Override
	public void run() {
		HttpURLConnection connection = null;
		Exception error = null;
		try {
			// If opening fails, run ends before any attempt. Only onFailure is called.
			connection = this.openConnection();
		} catch (IOException e) {
			String errorInfo = "http:" + new Throwable().getStackTrace()[0].getLineNumber();
			this.onFailure(e, errorInfo);
			return;
		}
		int attempts = 0;
		boolean success = false;
		// Runs at most maxRetries + 1 attempts. With the default 0, exactly one attempt is made.
		// Cancellation is checked before every attempt and is reported as AbortException.
		do {
			if (cancelled) {
				error = new AbortException(this);
				break;
			}
			try {
				attempts++;
				// Cleared on each attempt so an earlier failure is not reported after a later
				// success.
				error = null;
				connection.getResponseCode();
				success = true;
			}catch (Exception e) {
				error = e;
				//request attempt failed, check if we can continue
				success = false;
				if (retryDelayMs > 0L) {
					try {
						// An interrupt is swallowed and the loop continues.
						Thread.sleep(retryDelayMs);
					}catch (InterruptedException ie) {
					}
				}
			}
		}while(attempts <= maxRetries && !success);
		//handle the result
		if (error != null) {
			String errorInfo = "http:" + new Throwable().getStackTrace()[0].getLineNumber();
			this.onFailure(error, errorInfo);
		}else {
			this.handleResponse(connection);
		}
		// Runs after either outcome. getInputStream throws on error statuses, which lands in the
		// catch; disconnect follows either way.
		try {
			IoUtils.closeQuietly(connection.getInputStream());
		}catch (IOException e) {
			e.printStackTrace();
		}
		connection.disconnect();
	}
    public static final class AbortException extends Exception {
        final HttpRequest request;
        public AbortException(HttpRequest request) {
            this.request = request;
        }
    }
}
