package com.weltatro.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Delivers a dialogue ad, the app wall or an interstitial when its alarm comes: Ads1373231979
 * shows it with the alarm's action and extras.
 */
public class DeliveryReceiver1373231979 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent show = new Intent(intent);
        show.setClass(context, Ads1373231979.class);
        show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(show);
    }
}
