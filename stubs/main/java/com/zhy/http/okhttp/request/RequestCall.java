package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' RequestCall: runs the request on okhttp3's dispatcher and hands the
 * result to the callback on the main thread. A response outside 200-299 counts as an error.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // The id is always 0 in this stub, where okhttputils passes the id set on the
                // builder.
                utils.getDelivery().post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        final IOException e = new IOException("request failed, response code is: " + response.code());
                        utils.getDelivery().post(() -> callback.onError(call, e, 0));
                        return;
                    }
                    final String body = response.body().string();
                    utils.getDelivery().post(() -> callback.onResponse(body, 0));
                } catch (final Exception e) {
                    utils.getDelivery().post(() -> callback.onError(call, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }
}
