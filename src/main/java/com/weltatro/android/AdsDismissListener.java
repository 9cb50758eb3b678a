/*
 * When the ad dialog is dismissed, this stops and destroys its WebView and then dismisses
 * ads.dialog. Each step has its own try, so a failure in the first still lets the second run.
 */
package com.weltatro.android;

import android.content.DialogInterface;

class AdsDismissListener implements DialogInterface.OnDismissListener {
    final Ads1373231979 ads;

    AdsDismissListener(Ads1373231979 ads) {
        this.ads = ads;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            if (ads.webView != null) {
                ads.webView.stopLoading();
                ads.webView.removeAllViews();
                ads.webView.destroy();
            }
        } catch (Throwable e) {
        }

        try {
            if (ads.dialog != null) {
                ads.dialog.dismiss();
            }
        } catch (Throwable e) {
        }

    }

}
