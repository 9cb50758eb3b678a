package com.weltatro.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Asks the user, with the server's text, to opt in to the SDK's ads or out of them.
 */
public class OptinActivity1373231979 extends Activity {

    static String optOutValue;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new OptinDialog(this);
        dialog.show();
    }

    static class OptinDialog extends Dialog implements DialogInterface.OnCancelListener {
        final Context context;
        final OptinActivity1373231979 activity;

        OptinDialog(OptinActivity1373231979 activity) {
            super(activity);
            this.context = activity;
            this.activity = activity;
            setContentView(R.layout.weltatro_optin);
            ((TextView) findViewById(R.id.optin_text))
                    .setText(SetPreferences1373231979.getOptInDialogText(activity));
            findViewById(R.id.optin_button).setOnClickListener(new OptinOptInClickListener(this));
            findViewById(R.id.optout_button).setOnClickListener(new OptinOptOutClickListener(this));
            setOnCancelListener(this);
        }

        /** Closed without a choice: the activity goes, and the server may ask again. */
        @Override
        public void onCancel(DialogInterface dialog) {
            new Handler(Looper.getMainLooper()).post(new OptinDismissTask(activity));
        }
    }
}
