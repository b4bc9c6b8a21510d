/*
 * Wraps a plain HTTP GET and returns the response body stream. The caller must close it.
 */
package com.zenmenix.bbsframework.update;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 对于HTTP请求的简单封装
 * 
 */
public final class HttpUtil {
    /**
     * 获取HTTP请求的内容
     */
    public static InputStream openStream(String url){
	InputStream inputStream = null;
	// Any failure, network or otherwise, makes the method return null instead of throwing, so
	// callers must test for null.
	try {
	    HttpClient client = new DefaultHttpClient();

	    HttpGet request = new HttpGet(url);
	    HttpResponse response = client.execute(request);
	    inputStream = response.getEntity().getContent();
	} catch (Exception e) {
	    CancelException cancel = new CancelException();
	    cancel.setMessage(e.getLocalizedMessage());
	}

	return inputStream;
    }
}
