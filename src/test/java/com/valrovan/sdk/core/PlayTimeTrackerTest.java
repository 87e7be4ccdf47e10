/*
 * Checks the play-time tracker's reports and its anti-addiction dialogs. Most tests skip the
 * timer: setUp wires a tracker to the activity, and play() feeds it one finished period through
 * checkAntiAddiction, then fetches the newest AlertDialog. Today's total lives in the
 * "time_record" preferences under the date as yyyy-MM-dd. 10800 s and 18000 s are 180 and 300
 * minutes.
 */
package com.valrovan.sdk.core;

import static com.valrovan.sdk.core.OrderRequesterTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.valrovan.official.activity.CertWebviewActivity;
import com.valrovan.official.common.OfficialContext;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.util.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeTrackerTest {
    private final List<Long> reports = new CopyOnWriteArrayList<>();
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private Activity activity;
    private PreferenceHelper record;
    private PlayTimeTracker tracker;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        record = new PreferenceHelper(activity, "time_record");
        // Fresh shared results for each test: anti-addiction on, force_cert_status 0 and no URL
        // unless a test sets them.
        FusionSdkContext.initResult = new FusionSdkContext.InitResult();
        FusionSdkContext.initResult.setAntiAddiction(true);
        OfficialContext.certResult = new OfficialContext.CertResult();
        tracker = new PlayTimeTracker();
        tracker.activity = activity;
    }

    @After
    public void tearDown() {
        PlayTimeTracker.stop();
    }

    private void idleFor(long millis) throws InterruptedException {
        // Waits a fixed time while the main looper keeps running; awaitMain's 10 s limit caps it.
        long end = System.nanoTime() + millis * 1000000;
        awaitMain(() -> System.nanoTime() > end);
    }

    private AlertDialog play(long seconds) {
        tracker.checkAntiAddiction(seconds);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The shown buttons' texts as "positive/negative". */
    private static String buttons(AlertDialog dialog) {
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // An AlertDialog button that was never set is hidden, so it reads as empty; only a
        // negative button gives text after the slash.
        return (positive.getVisibility() == View.VISIBLE ? positive.getText() : "") + "/" + (negative.getVisibility() == View.VISIBLE ? negative.getText() : "");
    }

    @Test
    public void reportsPeriodsSkipsPausedSecondsAndReportsTheRestOnStopWhilePaused() throws Exception {
        FusionSdkContext.initResult.setAntiAddiction(false);
        PlayTimeTracker.start(activity, 2, reports::add);
        awaitMain(() -> reports.size() == 1);
        PlayTimeTracker.pause();
        // 2.5 s paused, more than a period, yet no report comes, since paused seconds are not
        // counted.
        idleFor(2500);
        PlayTimeTracker.resume();
        idleFor(1000);
        PlayTimeTracker.pause();
        // Stopped while paused, with 1 s of the new period played; that second is reported.
        PlayTimeTracker.stop();
        awaitMain(() -> reports.size() == 2);
        // 2 for the full first period, 1 for the part before stop.
        assertEquals(List.of(2L, 1L), reports);
    }

    @Test
    public void finishedPeriodIsAddedToTodaysTotal() throws Exception {
        // 17999 + the 1 s period = 18000; with force_cert_status 2, no dialog is expected even at
        // that total.
        OfficialContext.certResult.setForce_cert_status(2);
        record.putLong(today, 17999);
        PlayTimeTracker.start(activity, 1, reports::add);
        awaitMain(() -> reports.size() == 1);
        assertEquals(18000, record.getLong(today, 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noticeAt180MinutesShowsOncePerDayAndItsPeriodIsCounted() {
        OfficialContext.certResult.setForce_cert_status(1);
        record.putLong(today, 10000);
        // 10000 + 900 = 10900 crosses 10800, so the notice shows, with only a negative button.
        AlertDialog notice = play(900);
        assertEquals("/确定", buttons(notice));
        assertEquals(10900, record.getLong(today, 0));
        // 11000 is still past 10800, but the notice does not show again that day; the period is
        // counted all the same.
        play(100);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(11000, record.getLong(today, 0));
    }

    @Test
    public void certLinkOpensTheForcedCertPage() {
        OfficialContext.certResult.setUrl("https://cert.example/page");
        // 10800 + 1 = 10801; with a URL set, the notice also offers a positive button to the cert
        // page.
        record.putLong(today, 10800);
        AlertDialog notice = play(1);
        assertEquals("前往实名认证/确定", buttons(notice));
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click is expected to start CertWebviewActivity with the URL and the force flag on,
        // so Back leaves it open.
        CertWebviewActivity page = Robolectric.buildActivity(CertWebviewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://cert.example/page", shadowOf(webView).getLastLoadedUrl());
        page.onBackPressed();
        assertFalse(page.isFinishing());
    }

    @Test
    public void forcedExitAt300MinutesCannotBeCancelled() {
        // 17999 + 1 = 18000, the 300-minute mark, gives an exit dialog that cannot be cancelled.
        record.putLong(today, 17999);
        OfficialContext.certResult.setForce_cert_status(1);
        AlertDialog exit = play(1);
        assertEquals("下线/", buttons(exit));
        assertFalse(shadowOf(exit).isCancelable());
        // With status 1 the exit text is on the positive button; with status 0 it moves to the
        // negative one.
        OfficialContext.certResult.setForce_cert_status(0);
        exit = play(1);
        assertEquals("/下线", buttons(exit));
        assertFalse(shadowOf(exit).isCancelable());
    }
}
