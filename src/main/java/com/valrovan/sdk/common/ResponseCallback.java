/*
 * OkHttpAsyncTask makes these calls on the main thread, with T as the parsed answer.
 */
package com.valrovan.sdk.common;

import com.valrovan.sdk.error.SdkError;

/**
 * Handed in by the game; onSuccess or onError comes first, then onFinish.
 */
public interface ResponseCallback<T> {
    void onFinish();

    void onSuccess(T resp);

    void onError(SdkError error);
}
