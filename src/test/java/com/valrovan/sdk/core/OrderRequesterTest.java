/*
 * Checks order creation against a MockWebServer: the posted path and body, the parsed answer, the
 * pay-notice detour and error reports. Each test points serverUrl at the mock and resets the
 * shared init result. It then waits for onFinish by running the main looper, where the answer is
 * delivered.
 */
package com.valrovan.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrovan.activity.FusionNoticeDialogActivity;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.ResponseCallback;
import com.valrovan.sdk.common.config.SdkConfig;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.error.SdkError;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderRequesterTest {
    private final MockWebServer server = new MockWebServer();
    private final Log log = new Log();
    private Activity activity;

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void awaitMain(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s in all; each round runs what is queued on the
        // paused main looper, such as onPostExecute.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails the test when the wait timed out.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Records the calls as one string, e.g. "success SDK-1 finish", so one assert checks both
     * their kind and their order.
     */
    static class Log implements ResponseCallback<OrderResponse> {
        final StringBuilder events = new StringBuilder();

        public void onFinish() {
            events.append("finish");
        }

        public void onSuccess(OrderResponse resp) {
            events.append("success ").append(resp.getOrder_id()).append(' ');
        }

        public void onError(SdkError error) {
            events.append("error ").append(error.getCode()).append(' ');
        }

        /**
         * True once onFinish has run, since it is always the last call.
         */
        boolean finished() {
            return events.toString().endsWith("finish");
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        SdkConfig.serverUrl = "http://localhost:" + server.getPort();
        // A fresh InitResult, so a pay notice set by one test cannot hold another test's order.
        FusionSdkContext.initResult = new FusionSdkContext.InitResult();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void order(ResponseCallback<OrderResponse> callback, boolean isValroVanOrder) {
        OrderRequester.getInstance(activity).createOrder(activity, 600, "cp1", "gems", "desc", "u1", "s1", "ext", "notify", callback, isValroVanOrder);
    }

    @Test
    public void orderPostsTheEightValuesAndParsesTheAnswer() throws Exception {
        // Only order_id is given, so the other fields of the answer stay null.
        server.enqueue(new MockResponse().setBody("{\"order_id\":\"SDK-1\"}"));
        order(log, false);
        awaitMain(log::finished);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /order/create", request.getMethod() + " " + request.getPath());
        // Eight fields in NetMsgHandler's order, URL-encoded; amount 600 is passed as an int and
        // arrives as "600".
        assertEquals("amount=600&cp_order_id=cp1&product_name=gems&product_desc=desc&game_user_id=u1&game_server_id=s1&ext=ext&notify_url=notify", request.getBody().readUtf8());
        assertEquals("success SDK-1 finish", log.events.toString());
    }

    @Test
    public void valroVanOrderGoesToItsOwnEndpoint() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"order_id\":\"VV-1\"}"));
        order(log, true);
        awaitMain(log::finished);
        assertEquals("/valrovan/order/create", server.takeRequest().getPath());
        assertEquals("success VV-1 finish", log.events.toString());
    }

    @Test
    public void payNoticeHoldsTheOrderUntilClosed() throws Exception {
        FusionSdkContext.initResult.setPayNotice("notice text");
        server.enqueue(new MockResponse().setBody("{\"order_id\":\"VV-2\"}"));
        order(log, true);
        // Runs the main looper once, so anything the order posted has run before the request count
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.getRequestCount());
        // Builds the notice from the intent the order started, so its onCreate reads the same
        // extras.
        FusionNoticeDialogActivity notice = Robolectric.buildActivity(FusionNoticeDialogActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        // The title comes from SdkConfig.noticeTitle and the content from the pay notice.
        assertEquals(SdkConfig.noticeTitle + "/notice text", ((TextView) layout.getChildAt(0)).getText() + "/" + ((TextView) layout.getChildAt(1)).getText());
        // Child 2 is the close button; its click runs finish, and so the listener that sends the
        // order.
        layout.getChildAt(2).performClick();
        awaitMain(log::finished);
        assertTrue(notice.isFinishing());
        assertEquals("/valrovan/order/create", server.takeRequest().getPath());
        assertEquals("success VV-2 finish", log.events.toString());
    }

    @Test
    public void refusedOrUnreachableOrderReportsTheError() throws Exception {
        // One 400 for each order, so neither can take the other's answer, whichever is sent first.
        server.enqueue(new MockResponse().setResponseCode(400));
        server.enqueue(new MockResponse().setResponseCode(400));
        // A null callback; the test only expects this order not to disturb the next.
        order(null, false);
        order(log, false);
        awaitMain(log::finished);
        assertEquals("error 400 finish", log.events.toString());
        // With the server down the connection fails, and the error code is -1.
        server.shutdown();
        Log unreachable = new Log();
        order(unreachable, false);
        awaitMain(unreachable::finished);
        assertEquals("error -1 finish", unreachable.events.toString());
    }
}
