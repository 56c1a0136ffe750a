/*
 * Callable that a loader submits to its pool. It runs the prepared GET on the prepared client and
 * passes the response to the parent's handleResponse, whose value becomes the Future's result.
 * start sets all three fields before submitting it.
 */
package jp.ad.feed;

import android.util.Log;

import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class LoadTask implements Callable {
    
    @Override
    public Object call() throws Exception {
        if (AdConfig.logLevel > 1) {
            Log.v("aid", " loader.call() ; parent:" + parent);
        }
        HttpResponse response = client.execute(request);
        if (AdConfig.logLevel > 0) {
            Log.v("aid", " loader.call() ; respoonse:" + response);
        }
        return parent.handleResponse(response, this);
    }
    
    protected HttpLoader parent;
    
    protected DefaultHttpClient client;
    protected HttpGet request;

}
