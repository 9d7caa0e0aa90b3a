/*
 * Call getBuilder or postStringBuilder, then content for a POST, then build, then execute. build
 * must come after content, because it fixes the body from the content at that moment. Every
 * instance shares one OkHttpClient, so its connection pool and threads are reused.
 */
package com.welsalia.common.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds a GET or a JSON POST and runs it asynchronously. The reply is parsed off the main thread;
 * the callback runs on the main thread. A status other than 2xx or an unparsable body is an error.
 */
public class HttpBuiler {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Request.Builder builder;
    private final boolean post;
    /**
     * Stays empty until content is called, so a POST built without it sends an empty JSON body.
     */
    private String content = "";

    private HttpBuiler(String url, Object tag, boolean post) {
        builder = new Request.Builder().url(url).tag(tag);
        this.post = post;
    }

    public static HttpBuiler getBuilder(String url, Object tag) {
        return new HttpBuiler(url, tag, false);
    }

    public static HttpBuiler postStringBuilder(String url, Object tag) {
        return new HttpBuiler(url, tag, true);
    }

    public HttpBuiler content(String content) {
        this.content = content;
        return this;
    }

    /**
     * On a POST, each call to build calls post again, which replaces the body with the current
     * content.
     */
    public HttpBuiler build() {
        if (post) {
            builder.post(RequestBody.create(JSON, content));
        }
        return this;
    }

    public <T> void execute(final GenericsCallback<T> callback) {
        // OkHttp calls back on its own threads, so each result is posted to the main thread
        // through this handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Parsed here on OkHttp's thread, with the target type read from the
                    // callback's anonymous subclass. Reading the body consumes it, so it can be
                    // read only once.
                    final T data = callback.parse(response.body().string());
                    // Gson returns null for an empty body; this check turns that into an error
                    // instead of a null onResponse.
                    if (data == null) {
                        throw new IOException("empty reply");
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(data, 0);
                        }
                    });
                } catch (Exception e) {
                    // Every failure after a reply, including Gson's runtime exceptions, is wrapped
                    // as an IOException and takes the same path as a network failure. That makes
                    // onError the callback's only error path.
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                } finally {
                    // Closing in finally releases the connection whether or not parsing succeeded.
                    response.close();
                }
            }
        });
    }
}
