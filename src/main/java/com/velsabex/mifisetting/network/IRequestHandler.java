/*
 * Callbacks through which FileRequest reports progress counts, final results and failures, told
 * apart by tag strings.
 */
package com.velsabex.mifisetting.network;

import android.content.Context;

import com.velsabex.mifisetting.common.CommonMessage;

public interface IRequestHandler {

    void onBussinessSuccess(String tag, Object result);
    void onBussinessSuccessWithToast(CommonMessage obj);
    void onBussinessError(String tag, String msg);
    void onProgress(int currentProgress);
    void onNetworkFailure();
    Context getContext();
}
