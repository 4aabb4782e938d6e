/* Stand-in for okhttputils' RequestCall (see OkHttpUtils). */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private long connTimeOut = 10000;
    private long readTimeOut = 10000;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        // The id is always 0, and no onBefore or onAfter hooks run, unlike okhttputils, which
        // passes the id set on the builder and calls both around the request.
        final int id = 0;
        OkHttpUtils.getOkHttpClient().newBuilder()
                .connectTimeout(connTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                .build().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliverError(callback, call, e, id);
                    }

                    @Override
                    public void onResponse(final Call call, Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                throw new IOException("request failed, response's code is : " + response.code());
                            }
                            final T result = callback.parseNetworkResponse(response, id);
                            OkHttpUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(result, id);
                                }
                            });
                        } catch (Exception e) {
                            deliverError(callback, call, e, id);
                        } finally {
                            response.close();
                        }
                    }
                });
    }

    private static void deliverError(final Callback<?> callback, final Call call, final Exception e, final int id) {
        OkHttpUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
