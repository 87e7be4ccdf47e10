/*
 * Dialog button handler that logs the certification URL from OfficialContext.certResult and then
 * opens the certification web view over the tracker's activity. The log labels the 0 and true
 * arguments as time and is_force.
 */
package com.valrovan.sdk.core;

import android.content.DialogInterface;
import android.util.Log;

import com.valrovan.official.activity.CertWebviewActivity;
import com.valrovan.official.common.OfficialContext;

class CertRedirectClickListener implements DialogInterface.OnClickListener {
    final PlayTimeTracker tracker;

    CertRedirectClickListener(PlayTimeTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i("FangChenMi", "time = 0, url = " + OfficialContext.certResult.getUrl() + ", is_force = true");
        // The URL is read again from the static certResult rather than reused from the log line,
        // so both reads see the same field.
        CertWebviewActivity.showCertUI(this.tracker.activity, 0, OfficialContext.certResult.getUrl(), true);
    }
}
