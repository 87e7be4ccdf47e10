/*
 * The fields are final, but the map is kept as passed, so its iteration order becomes the order of
 * the posted form fields.
 */
package com.valrovan.sdk.dto;

import java.util.Map;

/**
 * A URL and the form values posted to it.
 */
public class BaseRequest {
    private final String url;
    private final Map<String, String> params;

    public BaseRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
