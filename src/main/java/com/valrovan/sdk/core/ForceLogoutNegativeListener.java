/*
 * Button handler for the forced-logout dialog: it finishes the tracker's activity and then ends
 * the whole process.
 */
package com.valrovan.sdk.core;

import android.content.DialogInterface;

class ForceLogoutNegativeListener implements DialogInterface.OnClickListener {
    final PlayTimeTracker tracker;

    ForceLogoutNegativeListener(PlayTimeTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        tracker.activity.finish();
        // finish() on its own would leave the process and the tracker task running.
        System.exit(0);
    }
}
