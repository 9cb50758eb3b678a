/*
 * Sends the install action to the server, applies the next check time and host from a reply that
 * holds them, then marks the SDK installed and broadcasts the install action. Any Exception in the
 * try, including one caused by a null response, skips marking and broadcasting and is only
 * reported. conversionStarted is cleared at the end of run.
 */
package com.weltatro.android;

import android.content.Intent;

import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class InstallPingTask implements Runnable {

	@Override
	public void run() {
		
		List nameValuePairs = SetPreferences1373231979.setValues(WeltaTro1373231979.context);
		nameValuePairs.add(nameValuePairs.size()-1,new BasicNameValuePair("action", "install"));
		HttpEntity entity = HttpPostData1373231979.postData(nameValuePairs, WeltaTro1373231979.context);
		try {
			// A null entity throws NullPointerException here, which takes the catch below.
			InputStreamReader is = new InputStreamReader(entity.getContent(), "UTF-8");
			int ch;
			StringBuffer sb = new StringBuffer();
			// Read as UTF-8, one char at a time.
			while((ch = is.read()) != -1) {
				sb.append((char) ch);
			}
			is.close();
			String resultString = sb.toString();
			// A reply lacking either key still counts as installed; only the reset time and host
			// are skipped.
			if (resultString.contains("nextmessagecheck")
					&& resultString.contains("host")) {
				JSONObject resultJSON = new JSONObject(resultString);
				long nextMessageCheckTime = Service1373231979.getNextMessageCheckTime(
						resultJSON, WeltaTro1373231979.context);

				SetPreferences1373231979.setResetTime(WeltaTro1373231979.context,
						nextMessageCheckTime);
				String host = Service1373231979.getOptional(resultJSON, "host");
				if (host != null) {
					SetPreferences1373231979.setHost(host, WeltaTro1373231979.context);
				}
			}
			Constants.LogNetworkServer(resultString, WeltaTro1373231979.context);
			WeltaTro1373231979.markSdkInstalled(WeltaTro1373231979.context);
			// BannerAdInstallReceiver listens for this broadcast and resumes a foreground banner.
			WeltaTro1373231979.context.sendBroadcast(new Intent(
					"com.pushbox.action.ACTION_INSTALL"));
		} catch (Exception e) {
			Constants.sendException(e);
		}
		WeltaTro1373231979.conversionStarted = false;
	}

}
