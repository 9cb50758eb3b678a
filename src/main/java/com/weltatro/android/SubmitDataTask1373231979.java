/*
 * Posts one parameter list in the background, keeps the response body as a string and hands it to
 * the callback on the UI thread. Only params[0] is sent. The Boolean result is not passed on, so
 * the callback receives the body, or null when the post failed.
 */
package com.weltatro.android;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;

public class SubmitDataTask1373231979 extends AsyncTask<List, Integer, Boolean> {

	private Context context;
	
	private final AsyncTaskCompleteListener1373231979 callback;
	
	private List listData;
	
	private String resultString;
	
	public SubmitDataTask1373231979(Context context, AsyncTaskCompleteListener1373231979 callback) {
	    this.context = context;
	    this.callback = callback;
	}
	
    protected Boolean doInBackground(List... params) {

    	this.listData = params[0];
    	HttpEntity entity;

        try {
            entity = HttpPostData1373231979.postData(listData,context);
           // A null entity means there is no body; the task returns false and resultString stays
           // null.
           if(entity != null){        	   
                InputStreamReader is = new InputStreamReader(entity.getContent(), "UTF-8");
                int ch;
                StringBuffer sb = new StringBuffer();
                // Read as UTF-8, one char at a time.
                while((ch = is.read()) != -1) {
                       sb.append((char) ch);
                }
                is.close();
                String result = sb.toString();
                Constants.LogNetworkServer(result,context);

               resultString =result;
                
                return true;
            }
            else{
            	return false;
            }
        }
        catch(IOException e) {
            Constants.sendException(e);

            return false;
        }
        catch(Throwable e) {
            return false;

        }
    }

    protected void onPostExecute(Boolean result) {

        // callback may be null, in which case the result is dropped.
        if (callback != null) {
        	callback.onTaskComplete(resultString);
        }
    }

}
