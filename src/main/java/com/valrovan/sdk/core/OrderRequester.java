/*
 * Places payment orders. createOrder builds a cancelable OkHttpAsyncTask whose results reach the
 * caller through OrderCallbackWrapper. It then either sends the request at once or defers it until
 * the pay notice dialog closes. Which path it takes depends on whether FusionSdkContext.initResult
 * holds a non-empty pay notice, so initResult must be filled before any order is placed.
 */
package com.valrovan.sdk.core;

import android.content.Context;

import com.valrovan.activity.FusionNoticeDialogActivity;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.ResponseCallback;
import com.valrovan.sdk.common.config.SdkConfig;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.StringUtils;

public class OrderRequester {
    /**
     * Created lazily and shared process-wide; getInstance is synchronized, so concurrent first
     * calls still create one object.
     */
    private static OrderRequester instance;

    private OrderRequester() {
    }

    /**
     * The context argument is ignored, and the same instance is returned for every context.
     */
    public static synchronized OrderRequester getInstance(Context context) {
        if (instance == null) {
            instance = new OrderRequester();
        }
        return instance;
    }

    public void createOrder(Context context, long amount, String cpOrderId, String productName, String productDesc, String gameUserId, String gameServerId, String ext, String notifyUrl, ResponseCallback<OrderResponse> callback, boolean isValroVanOrder) {
        // The task is made before the branch so that the deferred path can hand this same task to
        // NoticeCloseHandler.
        OkHttpAsyncTask<OrderResponse> task = new OkHttpAsyncTask<>(new OrderCallbackWrapper(this, callback), OrderResponse.class, context, true);
        task.setCancelAble(true);
        if (!StringUtils.isEmpty(FusionSdkContext.initResult.getPayNotice())) {
            // The order request is sent once the pay notice dialog is closed
            FusionNoticeDialogActivity.showNoticeDialog(context, SdkConfig.noticeTitle, FusionSdkContext.initResult.getPayNotice(), new NoticeCloseHandler(this, isValroVanOrder, task, amount, cpOrderId, productName, productDesc, gameUserId, gameServerId, ext, notifyUrl));
        } else if (isValroVanOrder) {
            // The amount goes out as its decimal string, e.g. 600 becomes "600". isValroVanOrder only
            // picks the request builder.
            task.execute(NetMsgHandler.createValroVanOrderRequest(String.valueOf(amount), cpOrderId, productName, productDesc, gameUserId, gameServerId, ext, notifyUrl));
        } else {
            task.execute(NetMsgHandler.createOrderRequest(String.valueOf(amount), cpOrderId, productName, productDesc, gameUserId, gameServerId, ext, notifyUrl));
        }
    }
}
