/*
 * Passes each order callback (finish, success or error) straight to the caller's callback, and
 * skips the call when that callback is null. This lets createOrder take a null callback. The
 * stored requester is not read here.
 */
package com.valrovan.sdk.core;

import com.valrovan.sdk.common.ResponseCallback;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.error.SdkError;

class OrderCallbackWrapper implements ResponseCallback<OrderResponse> {
    final OrderRequester requester;
    final ResponseCallback<OrderResponse> callback;

    OrderCallbackWrapper(OrderRequester requester, ResponseCallback<OrderResponse> callback) {
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        if (this.callback != null) {
            this.callback.onFinish();
        }
    }

    @Override
    public void onSuccess(OrderResponse resp) {
        if (this.callback != null) {
            this.callback.onSuccess(resp);
        }
    }

    @Override
    public void onError(SdkError error) {
        if (this.callback != null) {
            this.callback.onError(error);
        }
    }
}
