/*
 * Holds every order argument captured when the pay notice dialog is shown, and sends the order
 * through the already-built task when that dialog closes. This is how createOrder delays the
 * request until the user dismisses the notice.
 */
package com.valrovan.sdk.core;

import com.valrovan.activity.FusionNoticeDialogActivity;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;

class NoticeCloseHandler implements FusionNoticeDialogActivity.OnNoticeListener {
    final OrderRequester requester;
    /**
     * Picks createValroVanOrderRequest over createOrderRequest when onClose builds the request.
     */
    final boolean isValroVanOrder;
    /**
     * Built by createOrder as cancelable, with the wrapped callback, before the dialog appears;
     * onClose only executes it.
     */
    final OkHttpAsyncTask<OrderResponse> task;
    final long amount;
    final String cpOrderId;
    final String productName;
    final String productDesc;
    final String gameUserId;
    final String gameServerId;
    final String ext;
    final String notifyUrl;

    NoticeCloseHandler(OrderRequester requester, boolean isValroVanOrder, OkHttpAsyncTask<OrderResponse> task, long amount, String cpOrderId, String productName, String productDesc, String gameUserId, String gameServerId, String ext, String notifyUrl) {
        this.requester = requester;
        this.isValroVanOrder = isValroVanOrder;
        this.task = task;
        this.amount = amount;
        this.cpOrderId = cpOrderId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.gameUserId = gameUserId;
        this.gameServerId = gameServerId;
        this.ext = ext;
        this.notifyUrl = notifyUrl;
    }

    @Override
    public void onClose() {
        // Same branch as the direct path in createOrder, so an order reads the same whether or not
        // a notice was shown first.
        if (this.isValroVanOrder) {
            this.task.execute(NetMsgHandler.createValroVanOrderRequest(String.valueOf(this.amount), this.cpOrderId, this.productName, this.productDesc, this.gameUserId, this.gameServerId, this.ext, this.notifyUrl));
        } else {
            this.task.execute(NetMsgHandler.createOrderRequest(String.valueOf(this.amount), this.cpOrderId, this.productName, this.productDesc, this.gameUserId, this.gameServerId, this.ext, this.notifyUrl));
        }
    }
}
