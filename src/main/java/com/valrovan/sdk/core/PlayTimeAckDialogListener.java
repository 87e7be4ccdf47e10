/*
 * Negative button handler for the 180-minute notice shown when force_cert_status is 0; it does
 * nothing, so the click just dismisses the dialog.
 */
package com.valrovan.sdk.core;

import android.content.DialogInterface;

class PlayTimeAckDialogListener implements DialogInterface.OnClickListener {
    final PlayTimeTracker tracker;

    PlayTimeAckDialogListener(PlayTimeTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
