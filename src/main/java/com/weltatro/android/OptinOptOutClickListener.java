/*
 * Opt-out button handler. When online, it sets the static optOutValue to "optout" and starts ads
 * with the flag false and the action "optout". When offline, it passes a null action and leaves
 * optOutValue unchanged. Both paths dismiss the dialog and finish the activity.
 */
package com.weltatro.android;

import android.view.View;

class OptinOptOutClickListener implements View.OnClickListener {
    final OptinActivity1373231979.OptinDialog dialog;

    OptinOptOutClickListener(OptinActivity1373231979.OptinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // Connectivity is checked with the activity here, not with dialog.context as in the
            // opt-in handler.
            if (Constants.checkInternetConnection(dialog.activity)) {
                OptinActivity1373231979.optOutValue = "optout";
                dialog.dismiss();
                WeltaTro1373231979.startAdWithAction(dialog.activity.getApplicationContext(), false,
                        "optout");
                dialog.activity.finish();
            } else {
                dialog.dismiss();
                WeltaTro1373231979.startAdWithAction(dialog.activity.getApplicationContext(), false,
                        null);
                dialog.activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
