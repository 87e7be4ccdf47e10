/*
 * Drives the SDK as a game would, waiting on the main looper after each step. The steps are a
 * plain order, then an order held behind a pay notice that is closed by a click, then play-time
 * reports that are started and stopped. The callback counts onFinish calls, which follow errors
 * too, so the waits pass even when no server answers.
 */
package com.valrovan.example;

import static com.valrovan.sdk.core.OrderRequesterTest.awaitMain;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.valrovan.activity.FusionNoticeDialogActivity;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.ResponseCallback;
import com.valrovan.sdk.common.config.SdkConfig;
import com.valrovan.sdk.core.OrderRequester;
import com.valrovan.sdk.core.PlayTimeTracker;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.error.SdkError;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A game's part, run under Robolectric against the order server stub (see README). Not a test:
 * surefire's default pattern skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // -DserverUrl=... sets the address; otherwise SdkConfig's default is kept.
        SdkConfig.serverUrl = System.getProperty("serverUrl", SdkConfig.serverUrl);
        AtomicInteger finished = new AtomicInteger();
        ResponseCallback<OrderResponse> printer = new ResponseCallback<OrderResponse>() {
            public void onFinish() {
                System.out.println("onFinish");
                finished.incrementAndGet();
            }

            public void onSuccess(OrderResponse resp) {
                System.out.println("onSuccess: order " + resp.getOrder_id() + " for " + resp.getCp_order_id() + ", amount " + resp.getAmount());
            }

            public void onError(SdkError error) {
                System.out.println("onError: " + error.getCode() + " " + error.getMessage());
            }
        };
        // With the last argument false, the order goes to /order/create with amount "600", as
        // OrderRequesterTest checks for the same arguments.
        OrderRequester.getInstance(activity).createOrder(activity, 600, "game-order-1", "60 gems", "a bag of gems", "player-1", "server-1", "", "https://game.example/notify", printer, false);
        awaitMain(() -> finished.get() == 1);

        FusionSdkContext.initResult.setPayNotice("Payments are final.");
        OrderRequester.getInstance(activity).createOrder(activity, 3000, "game-order-2", "monthly card", "30 days", "player-1", "server-1", "", "https://game.example/notify", printer, true);
        // The pay notice makes the order start FusionNoticeDialogActivity first. Robolectric only
        // records that start, so the activity is built from the recorded intent. Child 2 of its
        // layout is the close button, and clicking it finishes the notice, whose listener lets the
        // held order go on.
        FusionNoticeDialogActivity notice = Robolectric.buildActivity(FusionNoticeDialogActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        System.out.println("pay notice shown: " + notice.getIntent().getStringExtra("content") + "; the player closes it");
        ((ViewGroup) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        awaitMain(() -> finished.get() == 2);

        AtomicInteger reports = new AtomicInteger();
        // A report comes after each 2 s of play; the wait ends after two full periods.
        PlayTimeTracker.start(activity, 2, seconds -> System.out.println("play time report " + reports.incrementAndGet() + ": " + seconds + " s"));
        awaitMain(() -> reports.get() == 2);
        PlayTimeTracker.stop();
        System.out.println("stopped");
        // Stop reports the partial period, so a third report follows.
        awaitMain(() -> reports.get() == 3);
    }
}
