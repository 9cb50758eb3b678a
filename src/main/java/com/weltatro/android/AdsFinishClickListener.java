/*
 * Dialog button handler that finishes the Ads1373231979 instance, whichever button was pressed.
 */
package com.weltatro.android;

import android.content.DialogInterface;

class AdsFinishClickListener implements DialogInterface.OnClickListener {
    final Ads1373231979 ads;

    AdsFinishClickListener(Ads1373231979 ads) {
        this.ads = ads;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ads.finish();
    }
}
