/*
 * Runs in AsyncTask's order. onPreExecute, on the main thread, shows the optional dialog;
 * doInBackground makes the blocking call and returns either a T or an SdkError as one Object;
 * onPostExecute, back on the main thread, dismisses the dialog, picks the callback by the result's
 * type and ends with onFinish. setCancelAble must be called before execute to take effect.
 */
package com.valrovan.sdk.oknet;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valrovan.sdk.common.ResponseCallback;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.error.SdkError;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * POSTs a BaseRequest's form values in the background and parses the JSON body into T; the
 * result is an SdkError when the server refuses or cannot be reached.
 */
public class OkHttpAsyncTask<T> extends AsyncTask<BaseRequest, Void, Object> {
    /**
     * One client serves all tasks, so they share its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final ResponseCallback<T> callback;
    private final Class<T> clazz;
    private final Context context;
    private final boolean showLoading;
    private boolean cancelAble;
    private ProgressDialog loading;

    public OkHttpAsyncTask(ResponseCallback<T> callback, Class<T> clazz, Context context, boolean showLoading) {
        this.callback = callback;
        this.clazz = clazz;
        this.context = context;
        this.showLoading = showLoading;
    }

    public void setCancelAble(boolean cancelAble) {
        this.cancelAble = cancelAble;
    }

    @Override
    protected void onPreExecute() {
        if (this.showLoading) {
            this.loading = new ProgressDialog(this.context);
            this.loading.setCancelable(this.cancelAble);
            this.loading.show();
        }
    }

    @Override
    protected Object doInBackground(BaseRequest... requests) {
        FormBody.Builder form = new FormBody.Builder();
        // Only the first request passed to execute is sent.
        for (Map.Entry<String, String> param : requests[0].getParams().entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(requests[0].getUrl()).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            // The body is read before the status check, so a refused answer's text becomes the
            // error message, e.g. a 400 gives SdkError(400, body).
            String body = response.body().string();
            if (!response.isSuccessful()) {
                return new SdkError(response.code(), body);
            }
            return new Gson().fromJson(body, this.clazz);
        } catch (Exception e) {
            // Any exception in the call or in parsing, such as a refused connection or unparsable
            // JSON, becomes code -1 with the exception's text.
            return new SdkError(-1, String.valueOf(e));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Object result) {
        if (this.loading != null) {
            this.loading.dismiss();
        }
        if (result instanceof SdkError) {
            this.callback.onError((SdkError) result);
        } else {
            this.callback.onSuccess((T) result);
        }
        // This is reached after either branch, so onFinish is always the last call; the tests wait
        // on it.
        this.callback.onFinish();
    }
}
