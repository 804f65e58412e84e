/*
 * OkHttp callback that turns a response into a NetWordResult and routes it to a BaseCallBack on
 * the main thread. begin posts onBegin, and finish posts the outcome and then onEnd in one task.
 * Posts to the main looper run in order, so calling begin before the call is enqueued puts onBegin
 * first.
 */
package com.selrono.wx100_112.http;

import android.os.Handler;
import android.os.Looper;

import com.selrono.wx100_112.http.request.NetWorkStringUtil;
import com.selrono.wx100_112.utils.GsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Decodes the backend's answer and hands it to a BaseCallBack on the main thread: onBegin, then
 * onSuccess (code SUCCESS) or onFail (any other code, or no answer), then onEnd.
 */
public class NetWorkCallBack implements Callback {
    public interface BaseCallBack {
        void onBegin();

        void onSuccess(NetWordResult result);

        void onFail(NetWordResult result, String msg);

        void onEnd();
    }

    private final BaseCallBack callBack;

    public NetWorkCallBack(BaseCallBack callBack) {
        this.callBack = callBack;
    }

    public void begin() {
        new Handler(Looper.getMainLooper()).post(callBack::onBegin);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure becomes code -1, which never equals SUCCESS, and a null message
        // becomes the text "null".
        finish(new NetWordResult(-1, String.valueOf(e.getMessage()), null));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String json = NetWorkStringUtil.responseString(response.body() != null ? response.body().string() : null);
        NetWordResult result = GsonUtil.GsonToBean(json, NetWordResult.class);
        // When the decoded body yields no result object, the HTTP status code and message are used
        // instead.
        finish(result != null ? result : new NetWordResult(response.code(), response.message(), null));
    }

    private void finish(NetWordResult result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result.code == NetWordResult.SUCCESS) {
                callBack.onSuccess(result);
            } else {
                callBack.onFail(result, String.valueOf(result.msg));
            }
            callBack.onEnd();
        });
    }
}
