/*
 * Opt-in button handler. It closes the dialog and starts ads with the flag true, passing the
 * action "optin" when a connection is available and null otherwise, then finishes the activity.
 */
package com.weltatro.android;

import android.view.View;

class OptinOptInClickListener implements View.OnClickListener {
    final OptinActivity1373231979.OptinDialog dialog;

    OptinOptInClickListener(OptinActivity1373231979.OptinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The dialog is dismissed before the connectivity check, so it closes even if a later
            // call throws.
            dialog.dismiss();
            if (Constants.checkInternetConnection(dialog.context)) {
                WeltaTro1373231979.startAdWithAction(dialog.activity.getApplicationContext(), true,
                        "optin");
                dialog.activity.finish();
            } else {
                WeltaTro1373231979.startAdWithAction(dialog.activity.getApplicationContext(), true,
                        null);
                dialog.activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
