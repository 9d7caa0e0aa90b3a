package com.anythink.expressad.foundation.net.request.listener;

/**
 * Stand-in for the ad SDK's listener of a text request, which can't be had here.
 */
public abstract class StringRequestListener {
    public abstract void onResult(String str);

    public abstract void onComplete();
}
