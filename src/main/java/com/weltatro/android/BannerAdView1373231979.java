package com.weltatro.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The banner an app puts in its layout, from code or from XML (demoMode="true" asks for demo
 * ads). While attached it fetches a banner, shows it until its expirytime, loads the next one
 * after its nextmessagecheck, and opens the ad on a tap.
 */
public class BannerAdView1373231979 extends FrameLayout {

    final Context context;
    final boolean demoMode;
    volatile BannerAd currentAd;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable showAdRunnable = new BannerAdShowTask(this);
    final Runnable noAdRunnable = new BannerAdShowTask(this);
    volatile Thread fetchThread;
    boolean mIsInForeground;
    boolean touchMoved;
    volatile Bitmap bannerImage;
    private final BannerAdFlipper flipper;
    private final BannerAdInstallReceiver installReceiver = new BannerAdInstallReceiver(this);
    private Timer timer;

    public BannerAdView1373231979(Context context, boolean demoMode) {
        this(context, null, demoMode);
    }

    public BannerAdView1373231979(Context context, AttributeSet attrs) {
        this(context, attrs, attrs.getAttributeBooleanValue(null, "demoMode", false));
    }

    private BannerAdView1373231979(Context context, AttributeSet attrs, boolean demoMode) {
        super(context, attrs);
        this.context = context;
        this.demoMode = demoMode;
        flipper = new BannerAdFlipper(this, context);
        addView(flipper);
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        context.registerReceiver(installReceiver,
                new IntentFilter("com.pushbox.action.ACTION_INSTALL"));
        loadNextAd();
    }

    @Override
    protected void onDetachedFromWindow() {
        context.unregisterReceiver(installReceiver);
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mIsInForeground = visibility == VISIBLE;
    }

    /**
     * Fetches the next banner on its own thread, one fetch at a time, unless the user opted out of
     * ads; any thread may call it.
     */
    synchronized void loadNextAd() {
        if (fetchThread == null && SetPreferences1373231979.isOptIn(context)) {
            fetchThread = new Thread(new BannerAdFetchTask(this));
            fetchThread.start();
        }
    }

    void resume() {
        loadNextAd();
    }

    /**
     * Shows currentAd, on the main thread: an HTML banner at once, an image banner once its image
     * is fetched; none for an empty ad. Then schedules the next load and the hiding.
     */
    void showAd() {
        BannerAd ad = currentAd;
        stopTimer();
        timer = new Timer(true);
        timer.schedule(new BannerAdLoadTimerTask(this), ad.getNextmessagecheck());
        if (ad.getExpirytime() > 0) {
            timer.schedule(new BannerAdHideTimerTask(this), ad.getExpirytime() * 1000);
        }
        bannerImage = null;
        if (ad.getBannerurl() != null) {
            WebView webView = new WebView(context);
            webView.setWebViewClient(new BannerAdWebViewClient(this));
            webView.setOnTouchListener(new BannerAdTouchListener(this));
            webView.loadUrl(ad.getBannerurl());
            show(webView);
        } else {
            updateAd();
            if (ad.getBannerimageurl() != null) {
                new Thread(new BannerAdImageTask(this, ad)).start();
            }
        }
    }

    /** Shows the fetched image banner, or nothing once the ad is gone; on the main thread. */
    void updateAd() {
        BannerAd ad = currentAd;
        if (ad == null || bannerImage == null) {
            show(null);
            return;
        }
        ImageView image = new ImageView(context);
        image.setImageBitmap(bannerImage);
        float density = getResources().getDisplayMetrics().density;
        if (ad.getBannerWidth() > 0 && ad.getBannerHeight() > 0) {
            image.setLayoutParams(new LayoutParams((int) (ad.getBannerWidth() * density),
                    (int) (ad.getBannerHeight() * density)));
        }
        image.setOnTouchListener(new BannerAdTouchListener(this));
        show(image);
    }

    private void show(View view) {
        flipper.removeAllViews();
        if (view != null) {
            flipper.addView(view);
        }
        setVisibility(view != null ? VISIBLE : GONE);
    }

    /** Takes the banner away after its expirytime; called from the timer's thread. */
    void hideAd() {
        currentAd = null;
        handler.post(new BannerAdUpdateTask(this));
    }

    void recordClick() {
        Ads1373231979.recordClick(context, currentAd.getCreativeId());
    }

    void openAd() {
        BannerAd ad = currentAd;
        Intent open = Ads1373231979.adIntent(ad.getAdtype(), ad.getUrl(), ad.getPhonenumber(),
                ad.getSmsbody(), ad.getDirect());
        if (open != null) {
            context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
