package com.weltatro.android;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The SDK's HTTP: form posts to the ad server's host and plain fetches of the URLs ads name.
 */
public class HttpPostData1373231979 {

    /**
     * Posts the fields as a form to the stored host, asking for gzip; returns the answer's entity,
     * or null when the post fails or the server does not answer 200.
     */
    static HttpEntity postData(List nameValuePairs, Context context) {
        try {
            HttpPost post = new HttpPost(SetPreferences1373231979.getHost(context));
            post.setHeader("Accept-Encoding", "gzip");
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpEntity entity = execute(post);
            if (entity == null) {
                return null;
            }
            Header encoding = entity.getContentEncoding();
            if (encoding != null && encoding.getValue().contains("gzip")) {
                return new GzipHttpEntity(entity);
            }
            return entity;
        } catch (Exception e) {
            Constants.sendException(e);
            return null;
        }
    }

    /** Fetches the URL with the given headers, if any; null when that fails. */
    static InputStream submitHttpRequest(String url, Header[] headers, Context context) {
        try {
            HttpGet get = new HttpGet(url);
            if (headers != null) {
                get.setHeaders(headers);
            }
            HttpEntity entity = execute(get);
            return entity == null ? null : entity.getContent();
        } catch (Exception e) {
            Constants.sendException(e);
            return null;
        }
    }

    private static HttpEntity execute(HttpUriRequest request) throws Exception {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        HttpClient client = new DefaultHttpClient(params);
        HttpResponse response = client.execute(request);
        if (response.getStatusLine().getStatusCode() != 200) {
            return null;
        }
        return response.getEntity();
    }
}
