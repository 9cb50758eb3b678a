package com.weltatro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows and opens the SDK's ads. Started from a notification or shortcut (actions web, call, sms,
 * intent) it opens the ad at once; from DeliveryReceiver1373231979 it shows a dialogue ad, the
 * app wall or an interstitial banner first.
 */
public class Ads1373231979 extends Activity implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {

    BannerAd ad;
    WebView webView;
    Dialog dialog;
    boolean touchMoved;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = String.valueOf(intent.getAction());
        if (action.startsWith("dialogue")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(intent.getStringExtra("title"))
                    .setMessage(intent.getStringExtra("text"))
                    .setPositiveButton(intent.getStringExtra("actionBtn"), this)
                    .setNegativeButton(intent.getStringExtra("dismissBtn"),
                            new AdsFinishClickListener(this))
                    .setOnCancelListener(this);
            String imageurl = intent.getStringExtra("imageurl");
            if (imageurl != null) {
                webView = imageView(imageurl, intent.getStringExtra("imagewidth"),
                        intent.getStringExtra("imageheight"));
                builder.setView(webView);
            }
            dialog = builder.create();
            dialog.setOnDismissListener(new AdsDismissListener(this));
            dialog.show();
        } else if ("appwall".equals(action)) {
            webView = new WebView(this);
            webView.loadUrl(intent.getStringExtra("url"));
            setContentView(webView);
            String callbackurl = intent.getStringExtra("callbackurl");
            if (callbackurl != null) {
                startService(new Intent(this, Service1373231979.class).putExtra("type", "callback")
                        .putExtra("callbackurl", callbackurl));
            }
        } else if ("interstitial".equals(action)) {
            ad = (BannerAd) intent.getSerializableExtra("banner");
            if (ad.getBannerurl() != null) {
                webView = new WebView(this);
                webView.loadUrl(ad.getBannerurl());
            } else {
                webView = imageView(ad.getBannerimageurl(), String.valueOf(ad.getBannerWidth()),
                        String.valueOf(ad.getBannerHeight()));
            }
            webView.setOnTouchListener(new AdsTouchListener(this));
            dialog = new Dialog(this);
            dialog.setContentView(webView);
            dialog.setOnDismissListener(new AdsDismissListener(this));
            dialog.setOnCancelListener(this);
            dialog.show();
        } else {
            openAd();
            finish();
            return;
        }
        // expirytime, in seconds, is an int for dialogue ads, a String for the wall and a long
        // in the banner
        Object expirytime = ad != null ? ad.getExpirytime() : intent.getExtras().get("expirytime");
        long seconds = expirytime == null ? 0 : Long.parseLong(expirytime.toString());
        if (seconds > 0) {
            handler.postDelayed(new AdsExpiryTask(this), seconds * 1000);
        }
    }

    /** An image in a WebView, sized when the ad gives a width and a height. */
    private WebView imageView(String imageurl, String width, String height) {
        WebView view = new WebView(this);
        String size = width != null && height != null && !"0".equals(width) && !"0".equals(height)
                ? " width=\"" + width + "\" height=\"" + height + "\"" : "";
        view.loadDataWithBaseURL(null, "<html><body style=\"margin:0\"><img src=\"" + imageurl
                + "\"" + size + "></body></html>", "text/html", "UTF-8", null);
        return view;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /** The dialogue ad's action button. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        openAd();
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    /** Reports the click and opens the ad: the page, the dialer, the composer or the target. */
    void openAd() {
        Intent intent = getIntent();
        Intent open;
        if (ad != null) {
            recordClick(this, ad.getCreativeId());
            open = adIntent(ad.getAdtype(), ad.getUrl(), ad.getPhonenumber(), ad.getSmsbody(),
                    ad.getDirect());
        } else {
            recordClick(this, intent.getStringExtra("creativeid"));
            String adtype = intent.getAction().replaceFirst("^dialogue", "");
            open = "intent".equals(adtype) ? targetIntent(intent) : adIntent(adtype,
                    intent.getStringExtra("url"), intent.getStringExtra("phonenumber"),
                    intent.getStringExtra("smsbody"), intent.getStringExtra("direct"));
        }
        if (open == null) {
            return;
        }
        try {
            startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Constants.sendException(e);
        }
    }

    /** Reports a click on the ad to the server and keeps its time. */
    static void recordClick(Context context, String creativeId) {
        SetPreferences1373231979.setTimeOfClick(context, System.currentTimeMillis());
        context.startService(new Intent(context, Service1373231979.class).putExtra("type", "clicked")
                .putExtra("creativeid", creativeId));
    }

    /**
     * What opens a web, market, call or sms ad. The user places the call or sends the text:
     * "direct" opens the dialer or the composer for the number itself, otherwise the number is
     * offered to whatever handles it.
     */
    static Intent adIntent(String adtype, String url, String phonenumber, String smsbody,
                           String direct) {
        boolean isDirect = "1".equals(direct);
        if ("call".equals(adtype)) {
            return new Intent(isDirect ? Intent.ACTION_DIAL : Intent.ACTION_VIEW,
                    Uri.parse("tel:" + phonenumber));
        }
        if ("sms".equals(adtype)) {
            return new Intent(isDirect ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW,
                    Uri.parse((isDirect ? "smsto:" : "sms:") + phonenumber))
                    .putExtra("sms_body", smsbody);
        }
        return url == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** The intent ad's target action with its package, extras (objects of names and values) and flags. */
    private static Intent targetIntent(Intent intent) {
        Intent open = new Intent(intent.getStringExtra("target"));
        open.setPackage(intent.getStringExtra("package"));
        try {
            String extras = intent.getStringExtra("extras");
            JSONArray array = new JSONArray(extras == null ? "[]" : extras);
            for (int i = 0; i < array.length(); i++) {
                JSONObject extra = array.getJSONObject(i);
                for (Iterator<String> names = extra.keys(); names.hasNext(); ) {
                    String name = names.next();
                    open.putExtra(name, extra.getString(name));
                }
            }
            String flags = intent.getStringExtra("flags");
            if (flags != null) {
                open.setFlags(Integer.decode(flags));
            }
        } catch (Exception e) {
            Constants.sendException(e);
        }
        return open;
    }
}
