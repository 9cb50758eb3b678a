package com.weltatro.android;

class OptinDismissTask implements Runnable {
    final OptinActivity1373231979 activity;

    OptinDismissTask(OptinActivity1373231979 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog may not exist; the activity finishes either way.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.finish();
    }
}
