/*
 * Both public methods build the same eight-field order and differ only in path. Each delegates to
 * orderRequest, which prefixes the path with the server URL current at call time.
 */
package com.valrovan.sdk.oknet;

import com.valrovan.sdk.common.config.SdkConfig;
import com.valrovan.sdk.dto.BaseRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetMsgHandler {

    public static BaseRequest createOrderRequest(String amount, String cpOrderId, String productName, String productDesc, String gameUserId, String gameServerId, String ext, String notifyUrl) {
        return orderRequest("/order/create", amount, cpOrderId, productName, productDesc, gameUserId, gameServerId, ext, notifyUrl);
    }

    public static BaseRequest createValroVanOrderRequest(String amount, String cpOrderId, String productName, String productDesc, String gameUserId, String gameServerId, String ext, String notifyUrl) {
        return orderRequest("/valrovan/order/create", amount, cpOrderId, productName, productDesc, gameUserId, gameServerId, ext, notifyUrl);
    }

    private static BaseRequest orderRequest(String path, String amount, String cpOrderId, String productName, String productDesc, String gameUserId, String gameServerId, String ext, String notifyUrl) {
        // Insertion order is kept, so the body always runs from amount to notify_url;
        // OrderRequesterTest compares the exact string.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("amount", amount);
        params.put("cp_order_id", cpOrderId);
        params.put("product_name", productName);
        params.put("product_desc", productDesc);
        params.put("game_user_id", gameUserId);
        params.put("game_server_id", gameServerId);
        params.put("ext", ext);
        params.put("notify_url", notifyUrl);
        return new BaseRequest(SdkConfig.serverUrl + path, params);
    }
}
