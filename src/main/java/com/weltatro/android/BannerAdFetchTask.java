/*
 * Runs on a worker thread to fetch one banner ad, parse the JSON reply and hand the result to the
 * banner view through its handler. Every outcome replaces bannerAdView.currentAd. A parsed banner
 * posts showAdRunnable. An unlisted channel, a reply lacking the expected keys, a null response or
 * an Exception each post noAdRunnable with a blank ad that keeps a refresh interval. When the
 * static WeltaTro listener is set, a matching task is posted on its handler to report the outcome.
 */
package com.weltatro.android;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class BannerAdFetchTask implements Runnable {

    final BannerAdView1373231979 bannerAdView;

    BannerAdFetchTask(BannerAdView1373231979 bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    @Override
    public void run() {
        try {
            // setValues builds the base request parameters. Each add below inserts before the
            // final entry, so that entry stays last. An empty list gives index -1 and throws,
            // which lands in the error fallback.
            List setValues = SetPreferences1373231979.setValues(bannerAdView.context);
            // demoMode picks which action value is sent to the server.
            if (bannerAdView.demoMode) {
                setValues.add(setValues.size() - 1, new BasicNameValuePair("action",
                        "getdemomessage"));
            } else {
                setValues.add(setValues.size() - 1, new BasicNameValuePair("action", "getmessage"));
            }
            setValues.add(setValues.size() - 1, new BasicNameValuePair("adchannel", "banner"));
            // A null entity takes the empty-response branch at the bottom.
            HttpEntity result = HttpPostData1373231979.postData(setValues, bannerAdView.context);
            if (result != null) {
                InputStream is = result.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder builder = new StringBuilder();
                String line = null;
                // readLine drops line breaks, so a multi-line body is joined into one string
                // before parsing.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
                String resultString = builder.toString();
                Constants.LogNetworkServer(resultString, bannerAdView.context);
                BannerAd ad = new BannerAd();
                // Only a body containing both key names is parsed as JSON; anything else is
                // treated as no ad. This is a plain substring test, so the words may appear
                // anywhere in the text.
                if (resultString.contains("nextmessagecheck") && resultString.contains("host")) {
                    // A malformed body throws here and takes the fallback below.
                    JSONObject object = new JSONObject(resultString);
                    // An Exception inside this block is only reported through sendException. No
                    // no-ad runnable is posted for it, and currentAd keeps whatever it held
                    // before.
                    try {
                        ad.setAdchannel(Service1373231979.getOptional(object, "adchannel"));
                        // A missing or non-numeric messageid is ignored and does not stop the rest
                        // of the ad from being parsed.
                        try {
                            String messageIdstr = Service1373231979.getOptional(object, "messageid");
                            if (messageIdstr != null) {
                                long messageId = Long.parseLong(messageIdstr);
                                // The id task decides the adServed value from the id itself, as
                                // described in WeltaTroAdServedWithIdTask.
                                if(WeltaTro1373231979.listener != null){
                                	WeltaTro1373231979.handler.post(new WeltaTroAdServedWithIdTask(this, messageId));
                                }
                            }
                        } catch (Throwable ex) {
                        }
                        // Only these four channels produce a shown ad. A null or other channel
                        // goes to the else branch, which records the interval and posts
                        // noAdRunnable.
                        if ("interstitialbanner".equals(ad.getAdchannel())
                                || "banner".equals(ad.getAdchannel())
                                || "bannerimage".equals(ad.getAdchannel())
                                || "interstitialbannerimage".equals(ad.getAdchannel())) {

                            // The server value is in seconds and stored as milliseconds, e.g. 90
                            // becomes 90000; a missing or non-numeric value leaves 60000.
                            Long nmc = 60000L;
                            try {
                                nmc = Long
                                        .parseLong(object.get("nextmessagecheck").toString()) * 1000;
                            } catch (Exception e) {

                            }
                            ad.setNextmessagecheck(nmc);
                            // expirytime is stored as given, with no seconds-to-milliseconds
                            // conversion, unlike nextmessagecheck. An unparsable value is skipped.
                            String expirystr = Service1373231979.getOptional(object, "expirytime");
                            if (expirystr != null) {
                                try {
                                    ad.setExpirytime(Long.parseLong(expirystr));
                                } catch (Throwable ex) {
                                }
                            }
                            // A returned host is saved to preferences before the ad is handed to
                            // the view.
                            String host = Service1373231979.getOptional(object, "host");
                            if (host != null) {
                                SetPreferences1373231979.setHost(host, bannerAdView.context);
                            }
                            String showoptindialog = Service1373231979.getOptional(object,
                                    "showoptindialog");
                            String optindialogtext = Service1373231979.getOptional(object,
                                    "optindialogtext");
                            // The opt-in flag is only ever set to true here; a false or missing
                            // value leaves the stored preference unchanged. The dialog text is
                            // saved only alongside a true flag.
                            if ("true".equals(showoptindialog)) {
                                SetPreferences1373231979.setShowOptInDialog(bannerAdView.context, true);
                                if (optindialogtext != null) {
                                    SetPreferences1373231979.setOptInDialogText(bannerAdView.context, optindialogtext);
                                }
                            }
                            ad.setAdtype(Service1373231979.getOptional(object, "adtype"));
                            ad.setCreativeId(Service1373231979.getOptional(object,
                                    "creativeid"));
                            // Text banners read bannerurl, while image banners read bannerimageurl
                            // plus a width and height.
                            if ("interstitialbanner".equals(ad.getAdchannel())
                                    || "banner".equals(ad.getAdchannel())) {
                                ad.setBannerurl(Service1373231979.getOptional(object,
                                        "bannerurl"));
                            } else if ("interstitialbannerimage".equals(ad.getAdchannel())
                                    || "bannerimage".equals(ad.getAdchannel())) {
                                ad.setBannerimageurl(Service1373231979.getOptional(object,
                                        "bannerimageurl"));
                                // A missing size key passes null to Integer.parseInt, which throws
                                // NumberFormatException. That exception is swallowed, so the size
                                // stays unset.
                                try {
                                    ad.setBannerWidth(Integer.parseInt(Service1373231979
                                            .getOptional(object, "bannerwidth")));
                                } catch (Throwable ex) {
                                }
                                try {
                                    ad.setBannerHeight(Integer.parseInt(Service1373231979
                                            .getOptional(object, "bannerheight")));
                                } catch (Throwable ex) {
                                }
                            }
                            // adtype decides which click-target fields are copied; an unknown or
                            // missing adtype copies none of them.
                            if ("web".equals(ad.getAdtype())) {
                                ad.setUrl(Service1373231979.getOptional(object, "url"));
                            } else if ("market".equals(ad.getAdtype())) {
                                ad.setUrl(Service1373231979.getOptional(object, "url"));
                            } else if ("call".equals(ad.getAdtype())) {
                                ad.setPhonenumber(Service1373231979.getOptional(object,
                                        "phonenumber"));
                                ad.setDirect(Service1373231979.getOptional(object,
                                        "direct"));
                                ad.setUrl(Service1373231979.getOptional(object, "url"));
                            } else if ("sms".equals(ad.getAdtype())) {
                                ad.setPhonenumber(Service1373231979.getOptional(object,
                                        "phonenumber"));
                                ad.setSmsbody(Service1373231979.getOptional(object,
                                        "smsbody"));
                                ad.setDirect(Service1373231979.getOptional(object,
                                        "direct"));
                                ad.setUrl(Service1373231979.getOptional(object, "url"));
                            }
                            // The ad is stored on the view, and display is handed to the view's
                            // handler rather than done on this worker thread.
                            bannerAdView.currentAd = ad;
                            bannerAdView.handler.post(bannerAdView.showAdRunnable);
                        } else {
                            // For an unlisted channel the interval is parsed the same way, with
                            // the same 60000 fallback. For example, "30" gives 30000.
                            Long nmc = 60000L;
                            try {
                                nmc = Long
                                        .parseLong(object.get("nextmessagecheck").toString()) * 1000;
                            } catch (Exception e) {

                            }

                            ad.setNextmessagecheck(nmc);
                            bannerAdView.currentAd = ad;

                            bannerAdView.handler.post(bannerAdView.noAdRunnable);

                            if (WeltaTro1373231979.listener != null) {
                                // This outcome is reported with BannerAdFetchSuccessTask, which
                                // passes false to adServed.
                                WeltaTro1373231979.handler.post(new BannerAdFetchSuccessTask(this));
                            }
                        }
                        // A tracking intent is sent to Service1373231979 after both channel
                        // branches. On the unlisted-channel path, creativeid is null because it is
                        // only read for the listed channels.
                        Intent intent = new Intent(bannerAdView.context, Service1373231979.class);
                        intent.putExtra("type", "tracking");
                        intent.putExtra("creativeid", ad.getCreativeId());

                        bannerAdView.context.startService(intent);

                    } catch (Exception e) {
                        Constants.sendException(e);
                    }
                } else {

                    // The blank ad keeps the last known interval, or 60000 ms when there is no
                    // current ad. For example, a previous 90000 stays 90000.
                    if (bannerAdView.currentAd != null) {
                        ad.setNextmessagecheck(bannerAdView.currentAd.getNextmessagecheck());
                    } else {
                        ad.setNextmessagecheck(60000L);
                    }
                    bannerAdView.currentAd = ad;
                    bannerAdView.handler.post(bannerAdView.noAdRunnable);

                    if (WeltaTro1373231979.listener != null) {
                        WeltaTro1373231979.handler.post(new BannerAdFetchNoAdTask(this));
                    }
                }
            } else {
                // A null response is handled like a no-ad reply but is reported with
                // BannerAdFetchEmptyTask.
                BannerAd ad = new BannerAd();
                if (bannerAdView.currentAd != null) {
                    ad.setNextmessagecheck(bannerAdView.currentAd.getNextmessagecheck());
                } else {
                    ad.setNextmessagecheck(60000L);
                }
                bannerAdView.currentAd = ad;
                bannerAdView.handler.post(bannerAdView.noAdRunnable);

                if (WeltaTro1373231979.listener != null) {
                    WeltaTro1373231979.handler.post(new BannerAdFetchEmptyTask(this));
                }
            }
        } catch (Exception e) {

            // Any Exception outside the inner block, including a malformed JSON body or a failed
            // read, falls back the same way and is then logged and reported.
            BannerAd ad = new BannerAd();
            if (bannerAdView.currentAd != null) {
                ad.setNextmessagecheck(bannerAdView.currentAd.getNextmessagecheck());
            } else {
                ad.setNextmessagecheck(60000L);
            }
            bannerAdView.currentAd = ad;
            bannerAdView.handler.post(bannerAdView.noAdRunnable);
            if (WeltaTro1373231979.listener != null) {
                WeltaTro1373231979.handler.post(new BannerAdFetchErrorTask(this));
            }

            Constants.Log("Message Fetching Failed.....", e);
            Constants.sendException(e);
        }
        // This is reached after every path above, since all Exceptions are caught; an Error would
        // skip it.
        bannerAdView.fetchThread = null;
    }
}
