/*
 * Confirm button handler for the 180-minute notice shown when force_cert_status is 1; it does
 * nothing, so the click just dismisses the dialog.
 */
package com.valrovan.sdk.core;

import android.content.DialogInterface;

class PlayTimeAckListener implements DialogInterface.OnClickListener {
    final PlayTimeTracker tracker;

    PlayTimeAckListener(PlayTimeTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
