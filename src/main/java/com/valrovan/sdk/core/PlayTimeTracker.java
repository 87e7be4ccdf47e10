/*
 * Counts active play time in the background and applies daily anti-addiction limits. start()
 * launches one task on the thread pool. Its loop counts unpaused seconds in periods of the
 * starting length and publishes each period's total to the UI thread. There, checkAntiAddiction
 * reports the total to the listener, adds it to today's sum in the "time_record" preferences, and
 * at 10800 or 18000 seconds shows a notice or a forced-logout dialog based on certResult's
 * force_cert_status. pause(), resume() and stop() set flags that the loop reads once per tick.
 */
package com.valrovan.sdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.valrovan.official.common.OfficialContext;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.util.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayTimeTracker extends AsyncTask<Long, Long, Long> {
    private static PlayTimeTracker instance;
    /**
     * Host for the dialogs and the preferences; the logout listeners also finish it, which is why
     * it has package visibility.
     */
    Activity activity;
    private AntiAddictionManager.OnPlayTimeListener listener;
    /**
     * While true, ticks pass without being counted, so a period stretches in real time.
     */
    private boolean paused = false;
    /**
     * Length of each counting period in seconds, taken from the first execute argument.
     */
    private long remainingSeconds;
    private boolean stopped = false;

    @SuppressLint("NewApi")
    public static void start(Activity activity, long initialSeconds, AntiAddictionManager.OnPlayTimeListener listener) {
        // A start call made while a tracker exists is ignored entirely, including its activity and
        // listener.
        if (instance == null) {
            instance = new PlayTimeTracker();
            instance.paused = false;
            instance.stopped = false;
            instance.listener = listener;
            instance.activity = activity;
            try {
                // Running on the shared pool keeps this endless loop from blocking AsyncTasks that
                // use the default serial executor.
                instance.executeOnExecutor(THREAD_POOL_EXECUTOR, initialSeconds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void pause() {
        if (instance != null) {
            instance.paused = true;
        }
    }

    public static void resume() {
        if (instance != null) {
            instance.paused = false;
        }
    }

    /**
     * Flags the running task and drops the static reference at once, so start() can create a new
     * tracker before the old loop sees the flag.
     */
    public static void stop() {
        if (instance != null) {
            instance.stopped = true;
        }
        instance = null;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Long doInBackground(Long... params) {
        // For example, start(activity, 60, l) makes each period 60 counted seconds; if 10 of those
        // ticks are paused, the period takes about 70 real seconds.
        this.remainingSeconds = params[0];
        // Counts down one period, reports the seconds played in it, then starts over
        while (true) {
            long remaining = this.remainingSeconds;
            long playedSeconds = 0;
            while (remaining > 0) {
                try {
                    // An interrupt is only logged, and that tick still counts unless the tracker
                    // is paused.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (this.stopped) {
                    // Returns the seconds counted in the unfinished period, which onPostExecute
                    // passes to the listener, because publishProgress never sent them.
                    return playedSeconds;
                }
                if (!this.paused) {
                    playedSeconds++;
                    remaining--;
                }
            }
            // Delivered to onProgressUpdate on the main thread, which is why the dialogs can be
            // built in checkAntiAddiction.
            publishProgress(playedSeconds);
        }
    }

    @Override
    protected void onPostExecute(Long result) {
        if (this.listener != null) {
            this.listener.onPlayTime(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        checkAntiAddiction(values);
    }

    protected void checkAntiAddiction(Long... values) {
        if (this.listener != null) {
            // The listener hears about each period before any limit check, even when
            // anti-addiction is off.
            this.listener.onPlayTime(values[0]);
        }
        if (FusionSdkContext.initResult.isAntiAddiction()) {
            Log.i("FangChenMi", "FusionSdkContext.initResult.isAntiAddiction()");
            PreferenceHelper pHelper = new PreferenceHelper(this.activity, "time_record");
            // Keys come from the local calendar day, so the total starts over at local midnight;
            // the suffixes 180 and 300 make that day's shown-flag keys.
            String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
            String date180 = dateStr + "180";
            String date300 = dateStr + "300";
            // Example: a stored 10750 plus a 60-second period gives 10810, which crosses 10800 and
            // triggers the 180-minute check but not the 18000 one.
            long time = pHelper.getLong(dateStr, 0);
            // The total is saved before the checks, so it keeps growing even when a check returns
            // early.
            pHelper.putLong(dateStr, time + values[0]);
            Log.i("FangChenMi", "dateStr = " + dateStr + ", time = " + time + ", show300 = " + pHelper.getBoolean(date300, false) + ", show180 = " + pHelper.getBoolean(date180, false));
            AlertDialog.Builder dialog;
            // 300 minutes played today
            if (time + values[0] >= 18000 && !pHelper.getBoolean(date300, false)) {
                // With status 2 neither block shows anything, because the 180-minute check also
                // skips status 2.
                if (OfficialContext.certResult.getForce_cert_status() != 2) {
                    Log.i("FangChenMi", "if (time + values[0] >= 300 * 60 && pHelper.getBoolean(date300, false)");
                    if (OfficialContext.certResult.getForce_cert_status() == 1) {
                        dialog = new AlertDialog.Builder(this.activity);
                        dialog.setTitle("防沉迷系统");
                        dialog.setMessage("你今天累计游戏在线时间已超过300分钟，即将被强制下线。");
                        dialog.setPositiveButton("下线", new ForceLogoutPositiveListener(this));
                        AlertDialog alertDialog = dialog.create();
                        // The dialog can't be cancelled, so back or outside taps don't close it;
                        // only the button, which exits the process, does.
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                    if (OfficialContext.certResult.getForce_cert_status() == 0) {
                        dialog = new AlertDialog.Builder(this.activity);
                        dialog.setTitle("防沉迷系统");
                        dialog.setMessage("你今天累计游戏在线时间已超过300分钟，即将被强制下线。");
                        dialog.setNegativeButton("下线", new ForceLogoutNegativeListener(this));
                        AlertDialog d = dialog.create();
                        d.setCancelable(false);
                        d.show();
                    }
                    // Returns for every status except 2, so the 180-minute check is skipped once
                    // the 300-minute branch runs.
                    return;
                }
            }
            // 180 minutes played today
            if (time + values[0] >= 10800 && !pHelper.getBoolean(date180, false)) {
                if (OfficialContext.certResult.getForce_cert_status() != 2) {
                    Log.i("FangChenMi", "time + values[0] >= 180 * 60 && pHelper.getBoolean(date180, false)");
                    // The flag is set before the dialog shows, so this notice appears at most once
                    // per day.
                    pHelper.putBoolean(date180, true);
                    if (OfficialContext.certResult.getForce_cert_status() == 1) {
                        dialog = new AlertDialog.Builder(this.activity);
                        dialog.setTitle("防沉迷系统");
                        dialog.setMessage("你今天累计游戏在线时间已超过180分钟，游戏内经验及掉落均减半。");
                        dialog.setNegativeButton("确定", new PlayTimeAckListener(this));
                        dialog.create().show();
                    }
                    if (OfficialContext.certResult.getForce_cert_status() == 0) {
                        dialog = new AlertDialog.Builder(this.activity);
                        dialog.setTitle("防沉迷系统");
                        dialog.setMessage("你今天累计游戏在线时间已超过180分钟，游戏内经验及掉落均减半。");
                        // Status 0 adds a button that opens the certification page through
                        // CertRedirectClickListener.
                        dialog.setPositiveButton("前往实名认证", new CertRedirectClickListener(this));
                        dialog.setNegativeButton("确定", new PlayTimeAckDialogListener(this));
                        dialog.create().show();
                    }
                    return;
                }
            }
        }
    }
}
