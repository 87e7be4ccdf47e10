/*
 * Gson sets the private fields by their JSON names, so a key missing from the answer leaves its
 * getter returning null.
 */
package com.valrovan.sdk.dto;

/**
 * The server's JSON answer to an order, filled by Gson.
 */
public class OrderResponse {
    private String order_id;
    private String cp_order_id;
    private String amount;

    public String getOrder_id() {
        return order_id;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getAmount() {
        return amount;
    }
}
