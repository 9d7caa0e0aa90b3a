package com.welsalia.common.net;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;

/**
 * Answer of one request, on the main thread. T is read from the anonymous subclass.
 */
public abstract class GenericsCallback<T> {
    private final JsonGenericsSerializator serializator;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        this.serializator = serializator;
    }

    T parse(String body) {
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return serializator.transform(body, type.getActualTypeArguments()[0]);
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
